/*
 * Lets a user rate and review one product from an order, or add a follow-up comment to an existing
 * review. The launch intent decides which score rows, media picker and text rules apply. On
 * submit, the chosen media is compressed and one upload is started per file. Each upload's result
 * is counted through a Handler, and once the count reaches the file total the review is posted
 * with the uploaded URLs in selection order. The isUploading flag, the upload counters and
 * uploadMap are shared by these steps: they are reset by each compression pass and after the
 * server replies.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.SignMoneyOperation;
import com.dorvino.pelvavik.comm.view.mediaselector.MediaSelectorView;
import com.dorvino.pelvavik.comm.view.mediaselector.OnMediaCompressListener;
import com.dorvino.pelvavik.comm.view.mediaselector.SelectorType;
import com.dorvino.pelvavik.model.request.EvaluateSubmitRequest;
import com.dorvino.pelvavik.ui.activity.product.evaluate.EvaluateSuccessActivity;
import com.dorvino.pelvavik.ui.activity.product.evaluate.QuickWordAdapter;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.O2oUploadOperation;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.view.DialogViewHelper;
import com.pelvavik.library.le_library.comm.view.RatingBarView;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class ProductEvaluateActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Callers can match this code in their own onActivityResult and read RESULT_CODE_PRODUCT_ID
     * from the returned intent.
     */
    public static final int REQUEST_CODE_EVALUATE = 10001;

    public static final String INTENT_ORDER_SOURCE = "INTENT_ORDER_SOURCE";
    public static final String INTENT_ORDER_ID_BUNDLE = "intent_order_id_bundle";
    public static final String INTENT_PRODUCT_ID_BUNDLE = "intent_product_id_bundle";
    public static final String INTENT_PRODUCT_NAME_BUNDLE = "intent_product_name_bundle";
    public static final String INTENT_PRODUCT_SKU_BUNDLE = "intent_product_sku_bundle";
    public static final String INTENT_PRODUCT_IMAGE_BUNDLE = "intent_product_image_bundle";
    public static final String INTENT_IS_ADD_COMMENT = "INTENT_IS_ADD_COMMENT";

    /**
     * Read only in add-comment mode, where a missing extra becomes -1.
     */
    public static final String INTENT_REVIEW_ID = "INTENT_REVIEW_ID";

    public static final String RESULT_CODE_PRODUCT_ID = "RESULT_CODE_PRODUCT_ID";


    private MediaSelectorView mediaSelectorView;
    private EditText contentView;

    /**
     * 上传文件总个数
     */
    private int imageUploadCount;
    /**
     * 本地文件个数总数
     */
    private int localFileCount;
    /**
     * Maps a file's index in the compressed list to its remote URL. Only successful uploads get an
     * entry, so the keys can have gaps.
     */
    private Map<Integer, String> uploadMap = new HashMap<>();
    public static final int UPLOAD_CHECK = 0x00;

    /**
     * Starts this screen for a result under REQUEST_CODE_EVALUATE. When the caller is an Activity,
     * its own signActivityID extra is copied across; from any other Context that extra is absent.
     */
    public static void invokeActivity(Context context, int source, int reviewId, Boolean isAddComment, int orderId, int productId, String productName, String productImage, String productSKU) {
        Intent intent = new Intent();

        intent.putExtra(INTENT_ORDER_SOURCE, source);
        intent.putExtra(INTENT_REVIEW_ID, reviewId);

        intent.putExtra(INTENT_ORDER_ID_BUNDLE, orderId);
        intent.putExtra(INTENT_PRODUCT_ID_BUNDLE, productId);
        intent.putExtra(INTENT_PRODUCT_NAME_BUNDLE, productName);
        intent.putExtra(INTENT_PRODUCT_IMAGE_BUNDLE, productImage);
        intent.putExtra(INTENT_PRODUCT_SKU_BUNDLE,productSKU);

        intent.putExtra(INTENT_IS_ADD_COMMENT, isAddComment);

        if (context instanceof Activity) {
            intent.putExtra("signActivityID", (((Activity) context).getIntent().getStringExtra("signActivityID")));
        }
        NavigationUtil.navigationToForResult(context, ProductEvaluateActivity.class, intent, REQUEST_CODE_EVALUATE);
    }

    /**
     * Each UPLOAD_CHECK counts one finished upload, whether it succeeded or failed; e.g. with 3
     * files, the third message makes the count 3 and triggers the submit. The counting runs on
     * this Handler's looper, which is the thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_CHECK:
                    imageUploadCount++;
                    if (imageUploadCount >= localFileCount) {
                        requestSubmitEvaluate();
                    }
                    break;
            }
        }
    };

    /**
     * 是否正在上传中
     */
    private boolean isUploading = false;

    private int orderSource;//订单来源
    private boolean isAddComment;//是否是追加评论

    private int orderId;
    private int productId;
    private String productName;
    private String sku;

    /**
     * Used as the exit dialog's no-button listener, so confirming the dialog finishes the screen
     * before the click is reported.
     */
    @SensorsDataInstrumented
    private void closeActivity(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Empty text leaves at once; otherwise a dialog warns that the draft is not kept. Only the
     * no-button, labelled as confirm, gets a listener here, and it closes the screen.
     */
    @Override
    protected boolean onPressBackMenu() {
        String content = ((EditText) findViewById(R.id.edit_content)).getText().toString();
        if(TextUtils.isEmpty(content)){
            finish();
        }else {
            DialogViewHelper.DialogViewBuilder builder = new DialogViewHelper.DialogViewBuilder();
            builder.setOkBtn("取消");
            builder.setNoBtn("确定");
            builder.setNoListener(this::closeActivity);
            builder.setHideCloseBtn(true);
            builder.setMarginLeft(ViewUtil.dip2px(this, 40));
            builder.setMarginRight(ViewUtil.dip2px(this, 40));
            builder.setAnimation(0);
            builder.setMessage("取消本次评价内容不会保存，确定退出？");
            DialogViewHelper.buildLeDialog(this, builder).show();
        }
        return true;
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_product_evaluate_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("评价晒单");

        //快捷短语添加
        Intent intent = getIntent();
        // The default source 0 shows none of the extra score rows in doMainPartLayout.
        orderSource = intent.getIntExtra(INTENT_ORDER_SOURCE, 0);
        RecyclerView wordLisView = findViewById(R.id.rv_word);
        QuickWordAdapter quickWordAdapter = new QuickWordAdapter(this::appendQuickWord);
        quickWordAdapter.setNewData(Arrays.asList("品质有保证", "物流很快","乐友母婴专业", "下次还来", "服务很好"));
        wordLisView.setAdapter(quickWordAdapter);

        this.isAddComment = intent.getBooleanExtra(INTENT_IS_ADD_COMMENT, false);

        // -1 marks a missing id, and either missing id stops setup below.
        orderId = intent.getIntExtra(INTENT_ORDER_ID_BUNDLE, -1);
        productId = intent.getIntExtra(INTENT_PRODUCT_ID_BUNDLE, -1);
        productName = intent.getStringExtra(INTENT_PRODUCT_NAME_BUNDLE);
        sku = intent.getStringExtra(INTENT_PRODUCT_SKU_BUNDLE);
        String image = intent.getStringExtra(INTENT_PRODUCT_IMAGE_BUNDLE);

        // Returning here skips buildView and the layout setup, so no submit button or text watcher
        // exists. Clicking the message finishes the screen.
        if (orderId == -1 || productId == -1) {
            getDialogHUB().showMessageView("数据异常", new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }

        buildView();
        doInitProductLayout(image, productName);
        doMainPartLayout();
    }

    /**
     * Appends the phrase and a full-width comma to the current text; e.g. "好" plus "下次还来" gives
     * "好下次还来，". setText fires the text watcher, so the 500-character cap and the counter still
     * apply.
     */
    private Unit  appendQuickWord(String word) {
        contentView.setText(new Formatter().format("%s%s，", contentView.getText(), word).toString());
        return null;
    }

    /**
     * In add-comment mode, blank or whitespace-only text is refused with a toast; a first review
     * may be submitted with empty text. The button is disabled before requestSubmit and is enabled
     * again on a compression error, an upload failure or a server reply. After an upload failure
     * re-enables it, the isUploading guard still blocks a second pass.
     */
    private void buildView() {
        navigationController.setRightButton(SpannableUtil.setTextColor(ProductEvaluateActivity.this, "提交", R.color.le_color_text_accent), new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) findViewById(R.id.edit_content);


                if (isAddComment && TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showMessage(ProductEvaluateActivity.this, "评论内容不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                navigationController.getRightButton().setEnabled(false);
                requestSubmit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Loads the product image with a placeholder drawable passed to the loader, and shows the
     * product name.
     */
    private void doInitProductLayout(String image, String title) {
        ImageHelper.with(this)
                .load(image, R.drawable.seat_goods231x231)
                .into(R.id.iv_icon);

        ViewHelper.get(this)
                .id(com.dorvino.pelvavik.busmodule.R.id.tv_title)
                .text(title);
    }

    /**
     * Picks score rows by order source: 1 shows the post and package rows, 2 the shop-service row,
     * 3 the distribution-service row, and any other value none. requestSubmitEvaluate reads the
     * same rows through the same switch, so a new source needs both places changed.
     */
    private void doMainPartLayout() {
        //判断展示哪一个部分
        LinearLayout llPostScore = findViewById(R.id.ll_post_score);
        LinearLayout llPackageScore = findViewById(R.id.ll_package_score);
        LinearLayout llShopService = findViewById(R.id.ll_shop_service);
        LinearLayout llDistributionService = findViewById(R.id.ll_distribution_service);
        switch (orderSource) {
            case 1:
                llPostScore.setVisibility(View.VISIBLE);
                llPackageScore.setVisibility(View.VISIBLE);
                break;
            case 2:
                llShopService.setVisibility(View.VISIBLE);
                break;
            case 3:
                llDistributionService.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        mediaSelectorView = (MediaSelectorView) findViewById(R.id.view_media_selector);
        //追加评论时隐藏图片选择和评分
        if (isAddComment) {
            mediaSelectorView.setVisibility(View.GONE);
            findViewById(R.id.ll_score_layout).setVisibility(View.GONE);
        } else {
            mediaSelectorView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_score_layout).setVisibility(View.VISIBLE);

        }
        // The listener below carries the flow on from compression, either to uploading or to
        // direct submission.
        mediaSelectorView.setSelectorType(SelectorType.ALL);
        mediaSelectorView.setOnCompressListener(new OnMediaCompressListener() {
            @Override
            public void onStart() {
                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onFinish(@NotNull ArrayList<String> uploadFiles) {
                // isUploading stays true until the server replies, blocking new submissions. The
                // map and counters are reset so results from an earlier pass cannot mix in.
                getDialogHUB().showTransparentProgress();
                isUploading = true;
                if (uploadMap != null) {
                    uploadMap.clear();
                } else {
                    uploadMap = new HashMap<>();
                }
                imageUploadCount = 0;
                // localFileCount is the target the handler counts up to, and it also bounds the
                // index loop that builds img_list.
                localFileCount = uploadFiles.size();
                requestUploadFiles(uploadFiles);
            }

            @Override
            public void onError() {
                // Nothing is uploaded, so the button is enabled again for another try.
                navigationController.getRightButton().setEnabled(true);
                getDialogHUB().dismiss();
                ToastUtils.showMessage(getActivity(), "有图片格式不对哦~");
            }

            @Override
            public void onNoCompress() {
                // With nothing to compress, the review is posted at once without going through the
                // upload counter.
                requestSubmitEvaluate();
            }
        });
        contentView = findViewById(R.id.edit_content);
        contentView.setOnTouchListener(this);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the text at 500 characters, so pasting 520 drops the last 20. The delete
                // fires this watcher again, which then finds 500 characters and only refreshes the
                // counter to "500/500".
                if (s.length() > 500) {
                    s.delete(500, s.length());
                }
                ViewHelper.get(ProductEvaluateActivity.this)
                        .id(R.id.tv_content_count)
                        .text(s.length() + "/" + 500);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The media selector gets the result first, so picked files reach it before the base class
        // handles the result.
        mediaSelectorView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * While the text box has content to scroll, its parent is asked not to intercept touches, so a
     * drag moves the text; on ACTION_UP the parent may intercept again. Returning false leaves the
     * event to the box's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (R.id.edit_content == view.getId()) {
            if (canVerticalScroll((EditText) view)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * maxS is the text layout height minus the inner visible height; e.g. layout 600, view 300 and
     * paddings 20+20 give 600-260=340, and any scrollY from 0 to 340 returns true. Text that fits
     * gives a zero or negative range: zero returns early, and a negative range fails both tests at
     * scrollY 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        int s = editText.getScrollY();
        int maxS = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (maxS == 0) {
            return false;
        }
        return (s > 0) || (s < (maxS - 1));
    }

    private void requestSubmit() {
        // Ignored while a pass is running. compressImage starts the chain through the compression
        // listener.
        if (isUploading) return;
        mediaSelectorView.compressImage();
    }

    /**
     * Each callback, success or failure, posts one UPLOAD_CHECK, which lets the handler's count
     * reach localFileCount. A failure leaves no map entry for its position.
     */
    private void requestUploadFiles(List<String> fileList) {
        for (int i = 0; i < fileList.size(); i ++) {
            // Captured per file, so each URL is stored under its list index whatever order the
            // uploads finish in.
            final int position = i;
            O2oUploadOperation.upload(this, "leyouoss/a/o/", fileList.get(i), new O2oUploadOperation.OnUploadListener() {
                @Override
                public void uploadFailure(String msg) {
                    navigationController.getRightButton().setEnabled(true);
                    handler.sendEmptyMessage(UPLOAD_CHECK);
                }

                @Override
                public void uploadSuccess(String remoteUrl) {
                   uploadMap.put(position, remoteUrl);
                   handler.sendEmptyMessage(UPLOAD_CHECK);
                }
            });
        }
    }

    /**
     * Because uploadMap is keyed by list index, img_list follows selection order, not completion
     * order; e.g. with three files where the second fails, it holds the first and third URLs.
     */
    private void requestSubmitEvaluate() {
        EvaluateSubmitRequest request = new EvaluateSubmitRequest();//提交评论类
        if (uploadMap != null && uploadMap.size() > 0) {
            request.img_list = new ArrayList<>();
            // Reads the indices 0..localFileCount-1 in order and skips those whose upload failed.
            for (int i = 0; i < localFileCount; i ++) {
                if (uploadMap.get(i) != null) {
                    request.img_list.add(uploadMap.get(i));
                }
            }
        }
        request.order_id = orderId;
        request.prod_id = productId + "";
        request.header_img_url = BabyHelper.getBabyImg(this);
        request.source = orderSource;

        // A follow-up sends review_id and rev_text_good without any rating, matching the hidden
        // score layout.
        if (isAddComment) {
            request.review_id= getIntent().getIntExtra(INTENT_REVIEW_ID, -1);
            request.rev_text_good = contentView.getText().toString().trim();

        } else {
            request.rev_text = contentView.getText().toString().trim();
            // Ratings are scaled by *2/10; e.g. 3 gives 0.6 and 5 gives 1.0, sent as the strings
            // "0.6" and "1.0".
            request.qual_rating = ((RatingBarView) findViewById(R.id.view_product_score)).getRating() * 2 / 10f + "";
            // Sources 2 and 3 send their single service score in logistics_rating. Source 1 sends
            // both logistics and package ratings, and other sources send only the quality rating.
            switch (orderSource) {
                case 1:
                    request.logistics_rating = ((RatingBarView) findViewById(R.id.view_post_score)).getRating() * 2 / 10f + "";
                    request.package_rating = ((RatingBarView) findViewById(R.id.view_package_score)).getRating() * 2 / 10f + "";
                    break;
                case 2:
                    request.logistics_rating = ((RatingBarView) findViewById(R.id.view_shop_service)).getRating() * 2 / 10f + "";
                    break;
                case 3:
                    request.logistics_rating = ((RatingBarView) findViewById(R.id.view_distribution_service)).getRating() * 2 / 10f + "";
                    break;
            }
        }

        final RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("post");
        new LeHttpHelper(this, requestOptions).post(LeConstant.API.URL_BASE + "product/addComments/", request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestBegin(@NonNull String url) {
                super.onHttpRequestBegin(url);

                getDialogHUB().showTransparentProgress();
            }

            @Override
            public void onHttpRequestComplete(@NonNull String url, @NonNull HttpContext context) {
                super.onHttpRequestSuccess(url, context);
                getDialogHUB().dismiss();
                isUploading = false;
                navigationController.getRightButton().setEnabled(true);
                // On success: the sign-money operation runs with the evaluate type, then a toast,
                // an analytics event with sku and name, a bus event and the success screen for
                // this order. RESULT_OK with the product id is set before finishing.
                if (context.code == 0) {
                    SignMoneyOperation.do2Money(getContext(), SignMoneyOperation.INSTANCE.getTYPE_DO_EVALUATE());
                    ToastUtils.showMessage(getContext(), "评论成功");
                    HashMap<String, Object> json = new HashMap<>();
                    json.put("commodityID", sku);
                    json.put("commodityName", productName);
                    AppTrackHelper.INSTANCE.onEvent(getContext(), "comment", json);
                    BusManager.getDefault().postEvent("EVENT_EVALUATION_SUCCESS", null);
                    EvaluateSuccessActivity.jump(ProductEvaluateActivity.this, orderId);

                    Intent intent = new Intent();
                    intent.putExtra(RESULT_CODE_PRODUCT_ID, productId);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        });
    }
}
