/*
 * Runs the review screen for an O2O service: the user writes up to 500 characters of text, may
 * enter a cost, sets a star rating and may attach photos, then submits with the navigation bar's
 * right button. On submit, the photos are uploaded one by one. Each upload callback posts a
 * message to the main-thread Handler, which counts successes and failures and, once every picked
 * photo has reported, rebuilds the image list in pick order and calls requestData. Upload state in
 * successFile, failureFile and uploadMaps stays across submit attempts, so a retry skips photos
 * already sent. On success the screen opens the success page and finishes itself.
 */
package com.dorvino.pelvavik.o2o.ui.activity.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.constant.O2oEvaluationConstant;
import com.dorvino.pelvavik.o2o.comm.operation.O2oOrderOperation;
import com.dorvino.pelvavik.o2o.model.request.O2oEvaluationRequest;
import com.dorvino.pelvavik.o2o.model.response.O2oEvaluationResponse;
import com.dorvino.pelvavik.o2o.view.picturepick.PhotoPickerView;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.operation.O2oUploadOperation;
import com.pelvavik.library.le_library.comm.view.RatingBarView;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * O2O 服务订单评价界面
 */

public class O2oEvaluationActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Star rating; requestData doubles it before sending, so a rating of 4 goes out as point 8.
     */
    private RatingBarView barView;
    /**
     * Optional cost field. It is sent as price only when non-empty, and it is the view passed when
     * hiding the keyboard on submit.
     */
    private EditText cost_edit;
    /**
     * Read from the intent with default 0. Zero marks a review not tied to an order, which changes
     * which request fields are set and whether the bus event is posted after success.
     */
    public int orderId;
    public int shopId;
    private String productImage;
    private String productTitle;
    /**
     * Right navigation button used to submit. It is made unclickable while a submit is in progress
     * and clickable again on empty content or a failed request.
     */
    private View button;
    private EditText editContent;
    public int productId;

    /**
     * Photo picker whose getBitmapPath list sets both the positions used as uploadMaps keys and
     * the number of results the Handler waits for.
     */
    private PhotoPickerView mPhotoPickerView;
    /**
     * Message flow: UPLOAD_SUCCESS or UPLOAD_FAILED each lead to UPLOAD_CHECK, which posts
     * UPLOAD_OK once every photo has reported.
     */
    public static final int UPLOAD_SUCCESS = 0;// 上传成功
    public static final int UPLOAD_FAILED = 1;// 上传失败
    public static final int UPLOAD_OK = 2;// 上传完成，提交评价
    public static final int UPLOAD_CHECK = 3;// 检查上传结果
    // 完成后上传的图片集合   失败 成功回调集合
    List<String> uploadFile = new ArrayList<String>();
    /**
     * failureFile holds the local paths of failed uploads. successFile holds the names reported by
     * uploadSuccess.
     */
    List<String> failureFile = new ArrayList<String>();
    List<String> successFile = new ArrayList<String>();
    // 回调顺序问题 记录第几张上传成功  为了不乱 最终得到的是用户选择的时候图片的先后顺序  index
    Map<Integer, String> uploadMaps = new HashMap<Integer, String>();
    /**
     * Each holds the latest list size carried by a message, not a running increment.
     */
    private int failedSize = 0;
    private int successSize = 0;
    /**
     * Created without a Looper on the thread that builds the activity, so all upload results are
     * handled one at a time on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    successSize = (int) msg.obj;
                    handler.obtainMessage(UPLOAD_CHECK).sendToTarget();
                    break;
                case UPLOAD_FAILED:
                    failedSize = (int) msg.obj;
                    handler.obtainMessage(UPLOAD_CHECK).sendToTarget();
                    break;
                case UPLOAD_OK:
                    uploadFile.clear();
                    // Rebuilds the image list in the order the user picked, not the order uploads
                    // finished. uploadMaps is keyed by picker position, so index 2 finishing first
                    // still lands third. Positions whose upload failed have no entry and are skipped.
                    for (int i = 0; i < mPhotoPickerView.getBitmapPath().size(); i++) {
                        if (uploadMaps.get(i) != null) {
                            uploadFile.add(uploadMaps.get(i));
                        }
                    }
                    // True makes requestData attach uploadFile as the request's images.
                    requestData(true);
                    break;
                case UPLOAD_CHECK:
                    // Example: 3 photos picked, 2 succeed and 1 fails, so 2 + 1 >= 3 and the
                    // review is submitted with the 2 uploaded images. The failure count is then
                    // reset so a later attempt counts its failures afresh, while successSize stays
                    // because successFile is kept.
                    if (successSize + failedSize >= mPhotoPickerView.getBitmapPath().size()) {
                        handler.obtainMessage(UPLOAD_OK).sendToTarget();
                        failedSize = 0;
                        failureFile.clear();
                    }
                    break;
            }

        }
    };

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_evaluate_layout;
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O评论";
    }


// -----------------------------------------------------page life-----------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets the camera or gallery result first, so it can add the chosen photos.
        mPhotoPickerView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPhotoPickerView = (PhotoPickerView) findViewById(R.id.photoPicker);

        // The button is inflated here and placed in the navigation bar before its click listener
        // is attached further down.
        button = View.inflate(this, R.layout.activity_release_button_layout, null);
        navigationController.setRightButton(button);

        // createIntent leaves out -1 values, so an omitted id arrives here as 0.
        orderId = getIntent().getIntExtra("orderId", 0);
        shopId = getIntent().getIntExtra("shopId", 0);
        productId = getIntent().getIntExtra("productId", 0);
        productImage = getIntent().getStringExtra("productImage");
        productTitle = getIntent().getStringExtra("productTitle");

        ViewHelper.get(this).id(R.id.tv_title).text(productTitle);
        ImageHelper.with(this).load(productImage, R.drawable.seat_goods231x231).into(R.id.iv_icon);

        editContent = (EditText) findViewById(R.id.edit_content);
        editContent.setOnTouchListener(this);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Pasting 520 characters trims the text to 500. The delete fires this callback
                // again with length 500, which leaves the text unchanged and shows "500/500".
                if (editable.length() > 500) {
                    editable.delete(500, editable.length());
                }
                ViewHelper.get(O2oEvaluationActivity.this).id(R.id.tv_content_count).text(editable.length() + "/500");
            }
        });

        cost_edit = (EditText) findViewById(R.id.cost_edit);


        barView = (RatingBarView) findViewById(R.id.view_rbv_review);

        // Sets a 27-pixel right margin on the navigation bar's right view.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navigationController.getRightView().getLayoutParams();
        layoutParams.setMargins(0, 0, 27, 0);
        navigationController.getRightView().setLayoutParams(layoutParams);

        // The upload configuration is requested when the screen opens, before any upload can
        // start.
        O2oUploadOperation.getOssConfig(this);

        // A progress dialog covers picture compression. A compression failure only shows a toast
        // and does not dismiss the dialog here.
        mPhotoPickerView.setCompressListener(new PhotoPickerView.OnCompressListener() {
            @Override
            public void onCompressFinish() {
                getDialogHUB().dismiss();
            }

            @Override
            public void onCompressFailures() {
                ToastUtils.showMessage(getActivity(), "有图片格式不对哦~");
            }

            @Override
            public void onCompressStart() {
                getDialogHUB().showTransparentProgress();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both are set before validation so a second tap cannot start another submit. The
                // empty-content return restores both.
                button.setClickable(false);
                getDialogHUB().showTransparentProgress();
                DeviceUtil.hidKeyBoard(O2oEvaluationActivity.this, cost_edit, true);
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    ToastUtils.showMessage(O2oEvaluationActivity.this, "评论内容不能为空");
                    button.setClickable(true);
                    getDialogHUB().dismiss();
                    return;
                }
                // A null list skips uploading. An empty list still goes through uploadFiles, which
                // posts UPLOAD_CHECK directly; 0 + 0 >= 0 then leads to a submit with an empty
                // image list.
                if (mPhotoPickerView.getBitmapPath() != null) {
                    uploadFiles(mPhotoPickerView.getBitmapPath());
                } else {
                    requestData(false);
                }
            }
        });
    }

    /**
     * Starts one asynchronous upload for each picked path not yet in successFile. Results come
     * back only as Handler messages, so this method returns before any upload finishes.
     */
    public void uploadFiles(final List<String> filePaths) {

        boolean started = false;
        for (int i = 0; i < filePaths.size(); i++) {
            // A photo whose uploaded name (directory plus file name, as uploadSuccess reports it) is
            // already in successFile is not uploaded again. This lets a retry after a partial
            // failure send only the missing images.
            if (successFile.contains(O2oUploadOperation.DEFAULT_DIR + O2oUploadOperation.getFileName(filePaths.get(i)))) {
                continue;
            }
            // Captures the picker position so the success callback can store its result under that
            // index in uploadMaps.
            final int finalI = i;
            started = true;
            O2oUploadOperation.upload(this, filePaths.get(i), new O2oUploadOperation.OnUploadListener() {
                @Override
                public void uploadFailure(String fileName) {
                    // Failures for paths no longer in the picker list are dropped, so they are not
                    // counted toward the total.
                    if (!mPhotoPickerView.getBitmapPath().contains(fileName)) {
                        return;
                    }
                    // Avoids counting a repeated failure for the same path twice.
                    if (!failureFile.contains(fileName)) {
                        failureFile.add(fileName);
                    }
                    handler.obtainMessage(UPLOAD_FAILED, failureFile.size()).sendToTarget();
                }

                @Override
                public void uploadSuccess(String fileName) {
                    // A repeated success callback for the same name is ignored, so successSize
                    // cannot exceed the number of distinct uploads.
                    if (!successFile.contains(fileName)) {
                        uploadMaps.put(finalI, fileName);
                        successFile.add(fileName);
                        // Clears a failure recorded for this path on an earlier attempt, so it is
                        // not counted as both failed and succeeded.
                        if (failureFile.contains(filePaths.get(finalI))) {
                            failureFile.remove(filePaths.get(finalI));
                        }
                        handler.obtainMessage(UPLOAD_SUCCESS, successFile.size()).sendToTarget();
                    }
                }
            });
        }
        // When no upload starts (all photos already sent, or the list is empty), no callback will
        // ever arrive. The check is posted directly; for example, with 3 photos already in
        // successFile, successSize 3 >= 3 and the review is submitted.
        if (!started) {
            handler.obtainMessage(UPLOAD_CHECK).sendToTarget();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPhotoPickerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // -----------------------------------------------------request-----------------------------------------------------
    private void requestData(boolean isNeedUpload) {
        // Builds the review from the screen's current values and sends it.
        O2oEvaluationRequest request = new O2oEvaluationRequest();
        if (isNeedUpload)
            request.images = uploadFile;
        // Shop and product ids are sent in both cases; order_id is added only when the screen was
        // opened for an order.
        if (orderId != 0) {
            request.order_id = orderId;
            request.shop_id = shopId;
            request.product_id = productId;
        } else {
            request.shop_id = shopId;
            request.product_id = productId;
        }

        request.head_portrait = BabyHelper.getBabyImg(this);
        request.content = editContent.getText().toString();
        if (!TextUtils.isEmpty(cost_edit.getText()))
            request.price = cost_edit.getText().toString();
        // For example, a rating of 3.5 is sent as 7.
        request.point = barView.getRating() * 2;

        O2oOrderOperation.putEvaluate(this, request, new OperationHandler() {
            @Override
            public void onCallback(Object o) {
                // The response's orders list is passed on to the success page.
                O2oEvaluationResponse evaluationResponse = (O2oEvaluationResponse) o;
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("orders", evaluationResponse.orders);
                pushActivity(O2oEvaluationSuccessActivity.class, intent);
                // The event is posted only for reviews not tied to an order. Its value depends on
                // productId: 0 reports a shop review, anything else a product review.
                if (orderId == 0) {
                    BusManager.getInstance().postEvent("EVENT_O2O_EVALUATION_SUCCESS", productId == 0 ? O2oEvaluationConstant.O2O_EVALUATION_SHOP_SUCCESS : O2oEvaluationConstant.O2O_EVALUATION_PRODUCT_SUCCESS);
                }
                getDialogHUB().dismiss();
                finish();
            }

            @Override
            public void onFailed(int i, String s) {
                button.setClickable(true);
                getDialogHUB().dismiss();
            }
        });
    }

    // -----------------------------------------------------touch-----------------------------------------------------
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Content that exactly fills the view cannot scroll. Example: content 600 tall and visible
        // area 400 gives a difference of 200, and any scrollY from 0 to 200 returns true. When the
        // content is shorter, the difference is negative and scrollY 0 returns false.
        if (scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * While the text can scroll, the parent is asked not to take the gesture, so a drag scrolls
     * the text rather than the page. The request is released on ACTION_UP, and returning false
     * leaves normal EditText touch handling in place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.edit_content && canVerticalScroll(editContent)) {

            //禁止父控件拦截Touch

            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);

            }
        }

        return false;
    }

    /**
     * -1 means "leave out this extra" and empty strings are also left out. Omitted ids are then
     * read as 0 in onCreate.
     */
    private static Intent createIntent(int orderId, int shopId, int productId, String productImage, String productTitle) {
        Intent intent = new Intent();
        if (orderId != -1)
            intent.putExtra("orderId", orderId);
        if (shopId != -1)
            intent.putExtra("shopId", shopId);
        if (productId != -1)
            intent.putExtra("productId", productId);
        if (!TextUtils.isEmpty(productImage))
            intent.putExtra("productImage", productImage);
        if (!TextUtils.isEmpty(productTitle))
            intent.putExtra("productTitle", productTitle);
        return intent;
    }

    /**
     * Shop-only review: productId becomes -1, so it is read as 0 and the success event reports a
     * shop review.
     */
    public static void invokeActivity(Context context, int shopId, String productImage, String productTitle) {
        invokeActivity(context, shopId, -1, productImage, productTitle);
    }

    /**
     * orderId -1 is read as 0, so the review is not tied to an order.
     */
    public static void invokeActivity(Context context, int shopId, int productId, String productImage, String productTitle) {
        invokeActivity(context, -1, shopId, productId, productImage, productTitle);
    }

    public static void invokeActivity(Context context, int orderId, int shopId, int productId, String productImage, String productTitle) {
        // A user who is not logged in is sent to the login page through the URL router instead,
        // and this screen is not opened.
        if (TokenOperation.isLogin(context)) {
            NavigationUtil.navigationTo(context, O2oEvaluationActivity.class, createIntent(orderId, shopId, productId, productImage, productTitle));
        } else {
            UrlParser.getInstance().parser(context, "pelvavik://native?native=com.dorvino.pelvavik.ui.activity.user.LoginActivity");
        }
    }
}
