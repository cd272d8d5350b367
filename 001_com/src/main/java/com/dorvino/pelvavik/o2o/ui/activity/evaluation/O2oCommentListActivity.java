/*
 * Shows a paged, pull-to-refresh list of comments for one shop, optionally narrowed to one
 * product, whose ids come from the Intent built by invokeActivity. Pages of ten are fetched
 * through CommentOperation.requestCommentList: a pull asks for page 1, and the adapter's paging
 * listener asks for later pages. The shared callback replaces or appends rows depending on the
 * page index the server reports, and it also sets the adapter's paging state. The activity listens
 * on the bus for the evaluation-success event and refreshes itself. Its navigation button opens
 * the evaluation screen for the same shop and product.
 */
package com.dorvino.pelvavik.o2o.ui.activity.evaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.comm.constant.O2oEvaluationConstant;
import com.dorvino.pelvavik.o2o.comm.operation.CommentOperation;
import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.request.MerchantCommentListRequest;
import com.dorvino.pelvavik.o2o.model.response.CommentListResponse;
import com.dorvino.pelvavik.o2o.ui.adapter.O2oCommentAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.PullViewHelper;
import com.pelvavik.library.le_library.config.TestImage;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.ui.BaseActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 商家商品评论列表
 */
public class O2oCommentListActivity extends BaseActivity implements BusEventObserver{

    /**
     * Intent extra key for the shop id; initData reads it with -1 as the default.
     */
    public static final String INTENT_TENANT_ID_BUNDLE = "intent_tenant_id_bundle";

    /**
     * Intent extra key for the product id; invokeActivity omits it when the product id is -1.
     */
    public static final String INTENT_PRODUCT_ID_BUNDLE = "intent_product_id_bundle";

    /**
     * Pull-to-refresh container. Each callback calls refreshComplete on it, and onBusEvent calls
     * autoRefresh.
     */
    private PtrFrameLayout refreshView;

    /**
     * Ids read from the Intent, -1 when missing. They go to the adapter and into every
     * MerchantCommentListRequest.
     */
    private int shopId;
    private int productId;

    /**
     * Product image and title, passed unchanged to the evaluation screen; null when the extras are
     * absent.
     */
    private String productImage;
    private String productTitle;

    /**
     * Layout for this screen; it must contain lv_tenant_comment_list and view_refresh, which
     * onCreate looks up.
     */
    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_o2o_merchant_comment_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before the adapter is built, because the adapter receives shopId and
        // productId as int values at construction.
        initData();

        navigationController.setRightButton(initNavigation());

        // Lets onBusEvent reload the list after an evaluation; onDestroy removes the registration
        // using the same key.
        BusManager.getInstance().register("EVENT_O2O_EVALUATION_SUCCESS",this);

        ListView listView = (ListView) findViewById(R.id.lv_tenant_comment_list);
        final O2oCommentAdapter adapter = new O2oCommentAdapter(O2oCommentListActivity.this,shopId,productId);
        // Paging starts at 1, the same index the pull handler requests and the one the callback
        // treats as a reset.
        adapter.setStartPage(1);
        adapter.setOnPagingListener(new CommentListPagingListener());
        listView.setAdapter(adapter);

        // The progress HUD is dismissed only in the request callback, so it stays up until a
        // response arrives.
        getDialogHUB().showProgress();
        refreshView = (PtrFrameLayout) this.findViewById(R.id.view_refresh);
        PullViewHelper.bindView(getActivity(), refreshView, new PullViewHelper.PullListener<PtrFrameLayout>() {
            @Override
            public void onPull(PtrFrameLayout view) {
                // A pull always reloads from the first page, so the callback sees page_index 1 and
                // replaces the rows instead of appending.
                int pageIndex = 1;
                int pageSize = 10;
                requestCommentList(adapter, pageIndex, pageSize);
            }

            @Override
            public void onStartPull() {

            }

            @Override
            public void onStopPull() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusManager.getInstance().unRegister("EVENT_O2O_EVALUATION_SUCCESS",this);
    }

    /**
     * 导航栏
     */
    private View initNavigation(){
        LayoutInflater inflater = LayoutInflater.from(O2oCommentListActivity.this);
        View navigationView = inflater.inflate(R.layout.layout_o2o_merchant_right_title_view, null);

        navigationView.findViewById(R.id.iv_tenant_share_view).setVisibility(View.GONE);
        navigationView.findViewById(R.id.iv_tenant_report_view).setVisibility(View.GONE);

        navigationView.findViewById(R.id.iv_tenant_comment_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fields are read at click time, so the ids and product info loaded by
                // initData are the ones used.
                O2oEvaluationActivity.invokeActivity(O2oCommentListActivity.this, shopId, productId,productImage,productTitle);
            }
        });

        return navigationView;
    }

    /**
     * Reads the launch extras, and a missing int extra yields -1, which marks a shop-wide list.
     * For example, invokeActivity(ctx, 12, img, title) puts no product extra, so productId becomes
     * -1 and the request is built with (12, -1).
     */
    private void initData() {
         shopId = getIntent().getIntExtra(INTENT_TENANT_ID_BUNDLE, -1);

         productId = getIntent().getIntExtra(INTENT_PRODUCT_ID_BUNDLE, -1);

        productImage = getIntent().getStringExtra("productImage");

        productTitle = getIntent().getStringExtra("productTitle");
    }

    /**
     * Requests each further page the adapter asks for, always with ten rows per page.
     */
    private class CommentListPagingListener implements BasePagingFrameAdapter.PagingListener {

        @Override
        public void onNextPageRequest(BasePagingFrameAdapter adapter, int pageIndex) {
            int pageSize = 10;
            requestCommentList(adapter, pageIndex, pageSize);
        }
    }

    /**
     * Shop-wide variant: it passes -1, so no product id is put into the Intent.
     */
    public static void invokeActivity(Context context, int shopId, String productImage, String productTitle) {
        invokeActivity(context, shopId, -1, productImage, productTitle);
    }

    public static void invokeActivity(Context context, int shopId, int productId, String productImage, String productTitle) {
        Intent intent = new Intent(context, O2oCommentListActivity.class);
        intent.putExtra(INTENT_TENANT_ID_BUNDLE, shopId);
        // Leaving the extra out for -1 makes initData fall back to -1, so sender and receiver
        // agree on "no product".
        if (productId != -1) {
            intent.putExtra(INTENT_PRODUCT_ID_BUNDLE, productId);
        }
        intent.putExtra("productImage",productImage);
        intent.putExtra("productTitle",productTitle);
        NavigationUtil.navigationTo(context, intent);
    }

    @Override
    public String getCustomPageTopic() {
        return "O2O评论列表";
    }

    /**
     * Sends one page request and handles its result in a shared callback. The adapter is passed in
     * so the pull and paging paths both update the same list.
     */
    private void requestCommentList(final BasePagingFrameAdapter adapter, final int page_index, int page_size) {

        CommentOperation.requestCommentList(this, page_index, page_size, new MerchantCommentListRequest(shopId, productId), new OperationHandler<HttpContext>() {
                    @Override
                    public void onCallback(HttpContext context) {
                        // The refresh indicator and the progress HUD are cleared on every
                        // callback, whether or not the data is usable.
                        refreshView.refreshComplete();
                        getDialogHUB().dismiss();

                        // A nonzero code is handled like a missing body, so both cases end up in
                        // the error branch below.
                        CommentListResponse response = context.code == 0 ? (CommentListResponse) context.getResponseObject() : null;

                        List<CommentVo> vos = response != null ? response.comments : null;

                        if(response != null && vos != null){
                            // The review placeholder appears only when the page is empty and the
                            // adapter has no rows. An empty page while rows exist still goes to
                            // resetData or addData, so an empty page 1 clears the list.
                            if (vos.size() == 0 && adapter.getCount() < 1) {
                                showWarnLayout();
                            } else {
                                // The page index echoed by the server, not the requested one,
                                // decides between replacing and appending.
                                if (response.page_index == 1) {
                                    adapter.resetData(vos);
                                } else {
                                    adapter.addData(vos);
                                }
                            }

                            // The paging state is updated even when the placeholder was shown.
                            if (response.is_end) {
                                adapter.noMorePage();
                            } else {
                                adapter.mayHaveNextPage();
                            }
                        }else {
                            // An error replaces the screen only when there is nothing to show;
                            // when rows are present, the list is left as it is.
                            if (adapter.getCount() < 1) {
                                getDialogHUB().showNotErrorView(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // The retry repeats the same page with the fixed size of
                                        // ten.
                                        requestCommentList(adapter, page_index, 10);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String md) {

                    }
                }

        );

    }

    /**
     * Replaces the HUD's message view with the order-list review layout. onViewDraw is empty, so
     * the message argument is never drawn.
     */
    private void showWarnLayout() {
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(LayoutInflater inflater) {
                return inflater.inflate(R.layout.frame_dialog_order_list_review_layout, null);
            }

            @Override
            public void onViewDraw(View view, String message) {
            }

        });

        getDialogHUB().showMessageView("", null);
    }

    @Override
    public void onBusEvent(String key, Object value) {
        // Reacts only to the all-success value, which O2oEvaluationSuccessActivity posts under
        // this key from its onDestroy.
        if(key.equals("EVENT_O2O_EVALUATION_SUCCESS")){
            if(value instanceof Integer && (Integer)value == O2oEvaluationConstant.O2O_EVALUATION_ALL_SUCCESS){
                // Starts the pull-to-refresh on refreshView, whose pull listener reloads page 1.
                refreshView.autoRefresh();
            }
        }
    }

    /**
     * In-memory generator of fake CommentListResponse pages over 99 comments. It is built once as
     * an eager singleton and returned by newInstance.
     */
    static private class TestResponse {
        private static TestResponse mInstance = new TestResponse();
        private int totalDataCount = 99;
        private List<CommentVo> vos;

        private TestResponse() {
            createDataList();
        }

        /**
         * Builds the 99 fake comments. Avatars cycle through TestImage.mUrls by j % 10, odd j are
         * consumers, even j are marked better, and praise_num is j + 100. Each content repeats one
         * sentence a random 1 to 10 times, and each comment gets a random 1 to 9 images.
         * TestImage.mUrls needs at least ten entries.
         */
        private void createDataList() {
            List<CommentVo> vos = new ArrayList<>();

            for (int j = 0; j < totalDataCount; j++) {
                CommentVo vo = new CommentVo();
                vo.head_portrait = TestImage.mUrls[j % 10];
                vo.user_name = "80后妈妈" + j;
                vo.is_consumer = j % 2 == 1;

                vo.point = j;

                vo.add_time = "2016-12-1" + j;

                Random sentenceRandom = new Random();
                int sentenceCount = sentenceRandom.nextInt(10) + 1;
                StringBuffer buffer = new StringBuffer();
                for (int k = 0; k < sentenceCount; k++) {
                    buffer.append("一直很想给宝宝拍照片一直很想给宝宝拍照片一直很想给宝宝拍");
                }
                vo.content = buffer.toString();
                vo.praise_num = j + 100;
                vo.is_better = j % 2 == 0;

                List<ImageVo> imageVos = new ArrayList<>();
                Random photoRandom = new Random();
                int photoCount = photoRandom.nextInt(9) + 1;

                for (int imageIndex = 0; imageIndex < photoCount; imageIndex++) {
                    ImageVo imageVo = new ImageVo();
                    imageVo.url = TestImage.mUrls[imageIndex % 10];
                    imageVos.add(imageVo);
                }

                vo.images = imageVos;
                vos.add(vo);
                // The same list reference is assigned on each pass, so after the loop vos holds
                // all 99 items.
                this.vos = vos;
            }
        }

        /**
         * Slices one page out of vos by absolute position and skips positions past the end. For
         * example, page 10 with size 10 covers positions 90 to 99; 99 is dropped, which gives 9
         * items.
         */
        private List<CommentVo> loopData(int page_index, int page_size) {
            ArrayList<CommentVo> newList = new ArrayList<CommentVo>();

            for (int i = 0; i < page_size; i++) {
                int nowDataPosition = (page_index - 1) * page_size + i;

                if (nowDataPosition < totalDataCount) {
                    newList.add(vos.get(nowDataPosition));
                }

            }

            return newList;

        }

        public static TestResponse newInstance() {

            return mInstance;
        }

        public CommentListResponse generateResponse(int page_index, int page_size) {
            CommentListResponse response = new CommentListResponse();

            response.count = totalDataCount;

            // For example, page 9 of size 10 gives 90 < 99, so it is not the end; page 10 gives
            // 100 >= 99, so it is.
            response.is_end = page_index * page_size >= totalDataCount;

            response.page_index = page_index;

            response.page_size = page_size;

            response.comments = loopData(page_index, page_size);

            return response;
        }
    }

}
