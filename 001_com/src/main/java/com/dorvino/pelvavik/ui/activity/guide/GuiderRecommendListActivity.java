/*
 * Shows guider remarks for one product SKU as a paged list, with a header of recommendation tags
 * above it. The SKU comes in through the intent built by invokeActivity. onCreate connects the
 * paging adapter to requestGuiderList, adds the tag header and calls requestLabel. Tags are kept
 * in labelList, and the header's change button rotates through them with nextLabels, which keeps
 * hasShowLabel and nextLabelList between clicks. A login bus event reloads the first page of
 * remarks.
 */
package com.dorvino.pelvavik.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.GuiderRemarkVo;
import com.dorvino.pelvavik.model.request.ProductFetchGuiderLabelRequest;
import com.dorvino.pelvavik.model.request.ProductFetchGuiderListRequest;
import com.dorvino.pelvavik.model.response.ProductFetchGuiderLabelResponse;
import com.dorvino.pelvavik.model.response.ProductFetchGuiderListResponse;
import com.dorvino.pelvavik.ui.adapter.ProductRecommendGuiderAdapter;
import com.dalsaza.libs.core.comm.bus.BusEventObserver;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.WarpViewGroup;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 乐友顾问说列表
 */
public class GuiderRecommendListActivity extends BaseActivity implements BusEventObserver {

    private ProductRecommendGuiderAdapter adapter;

    /**
     * Intent extra key that invokeActivity writes and onCreate reads back for the product SKU.
     */
    private static String INTENT_PRODUCT_SKU = "intent_product_sku";

    private WarpViewGroup itemLayout;

    /**
     * 标签
     */
    private List<String> labelList;

    /**
     * 换一换用
     */
    private List<String> nextLabelList;

    /**
     * 已展示的标签数
     */
    private int hasShowLabel;

    /**
     * SKU read from the intent; onBusEvent and the paging listener reuse it for every list
     * request.
     */
    private String sku;

    /**
     * Starts this screen for the given SKU; if the SKU is null or empty, onCreate sets only the
     * title.
     */
    public static void invokeActivity(Context mContext, String sku) {
        Intent intent = new Intent(mContext, GuiderRecommendListActivity.class);
        intent.putExtra(INTENT_PRODUCT_SKU, sku);
        NavigationUtil.navigationTo(mContext, intent);
    }

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_product_guider_recommend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("乐友顾问说");

        sku = getIntent().getStringExtra(INTENT_PRODUCT_SKU);

        // No request can be built without a SKU, so the screen keeps its title and gets no list,
        // tags or bus registration.
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        // Login events reach onBusEvent, which reloads page 1.
        BusManager.getInstance().register("event_login_receiver", this);


        final ListView listView = (ListView) findViewById(R.id.lv_product_guider_recommend);

        adapter = new ProductRecommendGuiderAdapter(this);
        // Page numbers start at 1, and each page the adapter asks for is sent to requestGuiderList
        // with the current SKU.
        adapter.setStartPage(1);
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<GuiderRemarkVo>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<GuiderRemarkVo> pagingFrameAdapter, int toRequestPage) {
                requestGuiderList(pagingFrameAdapter, sku, toRequestPage);
            }
        });

        View view = LayoutInflater.from(this).inflate(R.layout.view_head_guider_tag_layout, null);

        view.findViewById(R.id.tv_view_change_tag).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // labelList stays null until requestLabel receives at least one tag, so before
                // that the button only records the click.
                if (labelList != null) {
                    nextLabels();
                    onIntiLabelsLayout(nextLabelList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        itemLayout = (WarpViewGroup) view.findViewById(R.id.view_tags_layout);

        // The header is added before setAdapter, because older ListView releases reject header
        // views added after an adapter is set.
        listView.addHeaderView(view);

        listView.setAdapter(adapter);

        requestLabel(sku);
    }

    /**
     * Builds nextLabelList as the tags not yet shown. The first call fills it with all of
     * labelList. Each call then drops the first getShowSize() entries and adds that count to
     * hasShowLabel. Example with 10 tags shown 4 at a time: after the first click 6 remain and the
     * sum is 4; after the second, 2 remain and the sum is 8. When those 2 are shown the sum
     * reaches 10, so hasShowLabel resets to 0 and the full list returns.
     */
    private void nextLabels() {

        if (nextLabelList == null) {
            nextLabelList = new ArrayList<>();
            nextLabelList.addAll(labelList);
        }

        // The list is copied first because nextLabelList is cleared and then rebuilt from the
        // copy.
        List<String>  temp=new ArrayList<>();
        temp.addAll(nextLabelList);
        nextLabelList.clear();

        int showSize = itemLayout.getShowSize();
        hasShowLabel += showSize;
        // The reset happens only when the running count exactly equals the tag count; the header
        // then starts over from the first tag.
        if (hasShowLabel == labelList.size()) {
            hasShowLabel = 0;
            nextLabelList.addAll(labelList);
            return;
        }

        for (int i = showSize; i < temp.size();i++) {
            nextLabelList.add(temp.get(i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 请求标签
     */
    private void requestLabel(String sku) {
        // The helper's request type is set to get, although doPost is the call that sends it.
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper leHttpHelper = new LeHttpHelper(GuiderRecommendListActivity.this, options);
        ProductFetchGuiderLabelRequest productFetchGuiderLabelRequest = new
                ProductFetchGuiderLabelRequest(sku);

        leHttpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "product" +
                        "/getProductLabels/", productFetchGuiderLabelRequest,
                ProductFetchGuiderLabelResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestBegin(@NonNull String cacheKey) {
                        super.onHttpRequestBegin(cacheKey);
                        // The transparent progress overlay stays up until the response arrives.
                        getDialogHUB().showTransparentProgress();
                    }

                    @Override
                    public void onHttpRequestComplete(String cacheKey, HttpContext context) {
                        super.onHttpRequestComplete(cacheKey, context);
                        getDialogHUB().dismiss();
                        ProductFetchGuiderLabelResponse response = (ProductFetchGuiderLabelResponse) context.getResponseObject();
                        // labelList is replaced only on a zero result code with at least one tag;
                        // otherwise the earlier tags and header stay as they are.
                        if (response.header.res_code == 0) {


                            String[] labels = response.body.recommend_labels;
                            if (labels != null && labels.length > 0) {

                                if (labelList == null) {
                                    labelList = new ArrayList<>();
                                }
                                // Clearing and refilling keeps the same list object that
                                // nextLabels copies from.
                                labelList.clear();

                                labelList.addAll(Arrays.asList(labels));
                                onIntiLabelsLayout(labelList);
                            }
                        }
                    }
                });

    }

    /**
     * 加载标签
     */
    private void onIntiLabelsLayout(List<String> list) {
        // Rebuilds the header's tags from the given list, inflating one tag view per non-null
        // entry and skipping null entries.
        if (itemLayout.getChildCount() > 0) {
            itemLayout.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0, len = list.size(); i < len; i++) {
            String s = list.get(i);
            if (s != null) {
                View view = inflater.inflate(R.layout.view_corner_yellow_tag_layout, null);

                ((TextView) view).setText(s);
                itemLayout.addView(view);
            }
        }
    }

    /**
     * Every bus event reloads page 1 into the adapter field; the event type is not checked.
     */
    @Override
    public void onBusEvent(String busType, Object param) {
        //请求数据
        requestGuiderList(adapter, sku, 1);
    }


    /**
     * 网络请求
     *
     * @param toRequestPage 这里特指page
     */
    private void requestGuiderList(final BasePagingFrameAdapter<GuiderRemarkVo> adapter, final String sku, final int toRequestPage) {

        // Only the first page shows the progress dialog; later pages load without it.
        if (toRequestPage == 1) {
            getDialogHUB().showProgress();
        }

        RequestOptions options = new RequestOptions();
        options.setRequestType("get");
        LeHttpHelper leHttpHelper = new LeHttpHelper(GuiderRecommendListActivity.this, options);
        ProductFetchGuiderListRequest productFetchGuiderListRequest = new ProductFetchGuiderListRequest();
        productFetchGuiderListRequest.product_sku = sku;
        // offset carries the page number, not a row offset.
        productFetchGuiderListRequest.limit = "15";
        productFetchGuiderListRequest.offset = toRequestPage + "";

        leHttpHelper.doPost(LeConstant.UrlConstant.PHP_URL_BASE + "product" +
                        "/getProductStaffs/", productFetchGuiderListRequest,
                ProductFetchGuiderListResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String cacheKey, HttpContext context) {
                        super.onHttpRequestComplete(cacheKey, context);
                        ProductFetchGuiderListResponse response = (ProductFetchGuiderListResponse) context.getResponseObject();
                        if (response.header.res_code == 0) {

                            getDialogHUB().dismiss();
                            List<GuiderRemarkVo> vos = response.body.staff_list;

                            // If the result is empty and the adapter holds no rows, the empty view
                            // appears and the method returns before any paging state is set. If
                            // rows already exist, it goes on below.
                            if (vos == null || vos.size() < 1) {
                                if (adapter.getCount() < 1) {
                                    showEmptyView();
                                    return;
                                }
                            }

                            // Page 1 replaces the rows, so a reload after login does not duplicate
                            // them; other pages append.
                            if (toRequestPage == 1) {
                                adapter.resetData(vos);
                            } else {
                                adapter.addData(vos);
                            }

                            // More pages are offered only when this page had rows and is not the
                            // last by total_page. With total_page 3, page 2 keeps paging and page
                            // 3 stops.
                            if (vos != null && vos.size() != 0 && response.body.total_page != toRequestPage) {
                                adapter.mayHaveNextPage();
                            } else {
                                adapter.noMorePage();
                            }
                        }

                        // The error view, whose retry asks for the same page again, appears only
                        // when nothing is listed yet; if rows are already shown, the failure
                        // leaves the list unchanged.
                        if (response.header.res_code != 0) {
                            if (adapter.getCount() == 0) {
                                getDialogHUB().dismiss();
                                getDialogHUB().showNotErrorView(new View.OnClickListener() {
                                    @SensorsDataInstrumented
                                    @Override
                                    public void onClick(View v) {
                                        requestGuiderList(adapter, sku, toRequestPage);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                        }
                    }
                });

    }

    /**
     * Builds an icon-and-message view, adds it at full size to the ListView's parent and sets it
     * as the empty view. While the adapter has no rows, ListView hides itself and shows this view
     * instead.
     */
    private void showEmptyView() {
        final ListView listView = (ListView) findViewById(R.id.lv_product_guider_recommend);
        View layoutInflater_child = LayoutInflater.from(GuiderRecommendListActivity.this).inflate(R.layout.frame_dialog_icon_message_layout, null);
        TextView tvMessageView = (TextView) layoutInflater_child.findViewById(R.id.tv_frame_message);
        ImageView ivImageView = (ImageView) layoutInflater_child.findViewById(R.id.iv_frame_image);
        tvMessageView.setText("暂无顾问列表");
        ivImageView.setImageResource(R.drawable.comment_empty_icon);
        ((ViewGroup) listView.getParent()).addView(layoutInflater_child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(layoutInflater_child);
    }

}
