/*
 * Lists a shop's staff in pages of ten, each row showing the staff member's profile, a follow
 * button and up to two of their products. onLazyCreate builds the list and registers a paging
 * listener, so the adapter asks for pages through getNearStoreGuide, which loads them with
 * NearStoreOperation and either replaces (page 1) or appends rows. When the last page arrives or a
 * load fails, an event is posted on BusManager; getHeight posts the list's measured height the
 * same way. The host must call setShopId before the first page is requested, as the id is read on
 * every request.
 */
package com.dorvino.pelvavik.ui.fragment.nearstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.GuideOperation;
import com.dorvino.pelvavik.comm.operation.NearStoreOperation;
import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dorvino.pelvavik.comm.view.MyInScrollListView;
import com.dorvino.pelvavik.model.NearStoreStaff;
import com.dorvino.pelvavik.model.response.NearStoresResponse;
import com.pelvavik.im_library.operation.OperationCallback;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.pelvavik.library.le_library.comm.view.TagCloudView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 门店顾问列表
 */
public class NearStoreFragment extends BaseFrameFragment {

    ListView listView;
    /**
     * Last measured height; only written in getHeight, and posted as 0 if the list was never
     * created.
     */
    int height = 0;
    private String shopId;
    NearStoreStaffAdapter adapter;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_near_store_detail;
    }

    @Override
    public void onLazyOnResume(Context context) {

    }

    @Override
    protected void onLazyCreate(View layout) {
        // The cast needs the layout's guide_listView to be a MyInScrollListView, or this throws
        // ClassCastException.
        listView = (MyInScrollListView) findViewById(R.id.guide_listView);
        adapter = new NearStoreStaffAdapter(getContext());
        listView.setAdapter(adapter);
        // Paging starts at 1, which is the page number getNearStoreGuide treats as a fresh load.
        adapter.setStartPage(1);
        adapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<NearStoreStaff>() {
            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<NearStoreStaff> adapter, int page) {
                // Each page the adapter asks for goes straight to the request; the adapter is told
                // afterwards, through mayHaveNextPage or noMorePage, whether more pages exist.
                getNearStoreGuide(page);
            }
        });
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setPosition() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * page is final because the callback below reads it to decide between replacing and appending
     * rows.
     */
    private void getNearStoreGuide(final int page) {
        // Only the first page covers the screen with a progress view; later pages load behind the
        // visible list, though dismiss is still called for them.
        if (page == 1) {
            getDialogHUB().showProgress();
        }
        // The page number and the page size of 10 are sent as strings.
        NearStoreOperation.getStoreStaffs(getContext(), shopId, page + "", "10", new OperationHandler() {
            @Override
            public void onCallback(Object dataObject) {
                getDialogHUB().dismiss();

                NearStoresResponse resp = (NearStoresResponse) dataObject;

                // A non-empty page 1 replaces all rows, so a reload drops earlier pages; a
                // non-empty later page is appended.
                if (resp.staff_info != null && resp.staff_info.size() > 0) {
                    if (page == 1) {
                        adapter.resetData(resp.staff_info);
                    } else {
                        adapter.addData(resp.staff_info);
                    }
                } else {
                    // An empty later page leaves the list unchanged; only an empty first page
                    // shows the "暂无顾问" message view.
                    if (page == 1) {
                        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
                            @Override
                            public View onViewCreate(@NonNull LayoutInflater inflater) {
                                View view = inflater.inflate(R.layout.activity_empty_view_layout, null);

                                return view;
                            }

                            @Override
                            public void onViewDraw(@NonNull View view, String hint) {
                                view.findViewById(R.id.imageview_icon).setBackgroundResource(R.drawable.public_empty01);
                                ((TextView) view.findViewById(R.id.textview_message)).setText(hint);
                            }
                        });
                        getDialogHUB().showMessageView("暂无顾问", null);
                    }
                }

                // For total_page 3, pages 1 and 2 keep paging open and page 3 closes it; a
                // total_page of 0 or 1 closes it after page 1.
                if (page < resp.total_page) {
                    adapter.mayHaveNextPage();
                } else {
                    adapter.noMorePage();
                    // Posted with 0 here, while the activity list posts 1 under the same event
                    // name.
                    BusManager.getDefault().postEvent("EVENT_NEAR_STORE_STAFF_NO_MORE_PAGE", 0);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failure posts the event and replaces the content with an error view whose tap
                // retries.
                BusManager.getDefault().postEvent("EVENT_NEAR_STORE_FAILED", "");
                getDialogHUB().showNotErrorView(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Retries with the page number the adapter reports from getPage.
                        getNearStoreGuide(adapter.getPage());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }
        });
    }


    /**
     * Status 1 means followed: the button is selected, white and reads "聊一下"; any other value
     * shows the unselected "加关注" style.
     */
    private void updateFollowUI(int status, TextView tvFollow) {
        if (status == 1) {
            tvFollow.setSelected(true);
            // Without an attached activity the resources are not reached here, so only the color
            // change is skipped; text and selection still update.
            if (getActivity() != null) {
                tvFollow.setTextColor(getActivity().getResources().getColor(R.color.le_color_white));
            }

            tvFollow.setText("聊一下");
        } else {
            tvFollow.setSelected(false);
            if (getActivity() != null) {
                tvFollow.setTextColor(getActivity().getResources().getColor(R.color.le_color_text_accent));
            }

            tvFollow.setText("加关注");
        }
    }


    /**
     * Rows are reused, so onViewAttach resets every view it may hide or change before applying the
     * current staff member.
     */
    public class NearStoreStaffAdapter extends BasePagingFrameAdapter<NearStoreStaff> {

        public NearStoreStaffAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_store_detail_layout, parent, false);
        }

        @Override
        public void onViewAttach(int position, final NearStoreStaff data, View convertView) {
            // Each row has two product slots, top and bottom; product_info entries beyond the
            // second are not shown.
            final View[] goodsViews = new View[2];
            goodsViews[0] = ViewHolder.get(convertView, R.id.top_layout);
            goodsViews[1] = ViewHolder.get(convertView, R.id.bottom_layout);

            final RelativeLayout goodsLayout = ViewHolder.get(convertView, R.id.product_layout);
            RelativeLayout staffInfo = ViewHolder.get(convertView, R.id.view_staff_info);
            // Both the staff info area and the more-goods strip open the same staff detail page
            // for staff_id.
            staffInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    GuideInfoActivity.invokeActivity(getContext(), data.staff_id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            final LinearLayout moreGoods = ViewHolder.get(convertView, R.id.more_goods);
            moreGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    GuideInfoActivity.invokeActivity(getContext(), data.staff_id);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            final View goodsLine = ViewHolder.get(convertView, R.id.goodsLayout_line);
            TextView tvStaffName = ViewHolder.get(convertView, R.id.tv_staff_nickname);
            tvStaffName.setText(data.nick_name);
            TextView tvStaffInfo = ViewHolder.get(convertView, R.id.tv_staff_info);
            tvStaffInfo.setText("工号 " + data.staff_id);

            TextView tvStaffStore = ViewHolder.get(convertView, R.id.tv_staff_store);
            // For score 7 the text is "获得了7个赞"; "了" is at index 2 so the color starts at 3, and
            // "个" is at 4, so only "7" takes the accent color.
            String follow = "获得了" + data.score + "个赞";
            tvStaffStore.setText(SpannableUtil.setTextColor(getContext(), follow, follow.indexOf("了") + 1, follow.indexOf("个"), R.color.le_color_text_accent));


            final TextView tvFollow = ViewHolder.get(convertView, R.id.tv_follow);
            // Applied on every bind so a reused button matches this row's is_follow.
            updateFollowUI(data.is_follow, tvFollow);
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Only a not-yet-followed staff member triggers a request; tapping an already
                    // followed button does nothing beyond tracking.
                    if (data.is_follow == 0) {
                        // If checkAndLogin returns false, no follow request is sent.
                        if (UserOperation.checkAndLogin(getActivity())) {
                            getDialogHUB().showTransparentProgress();
                            // The current is_follow, which is always "0" inside this branch, is
                            // sent as the status string.
                            GuideOperation.followStaff(getActivity(), data.staff_id, data.is_follow + "", new OperationCallback() {
                                @Override
                                public void onCallBack(boolean isSuccess, String message, Object bean) {
                                    getDialogHUB().dismiss();

                                    if (isSuccess) {
                                        // Stored on the data object so later rebinds of this row
                                        // keep the followed state; tvFollow is final so the
                                        // callback can update it.
                                        data.is_follow = 1;
                                        updateFollowUI(data.is_follow, tvFollow);
                                    }
                                }
                            });
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            View imgBind = ViewHolder.get(convertView, R.id.bind_img);
            // Hidden first so a reused row does not keep a bind badge from another staff member.
            imgBind.setVisibility(View.GONE);
            if (data.is_bind == 1) {
                imgBind.setVisibility(View.VISIBLE);
            }

            ImageHelper.with(getContext()).load(data.staff_icon, R.drawable.smallest_head_no).transform(new GlideCircleTransform(getContext())).into((ImageView) ViewHolder.get(convertView, R.id.iv_staff_icon));


            // All product views are made visible before the checks below, undoing what a previous
            // bind of this reused row may have hidden.
            goodsLayout.setVisibility(View.VISIBLE);
            goodsViews[1].setVisibility(View.VISIBLE);
            moreGoods.setVisibility(View.VISIBLE);
            goodsLine.setVisibility(View.VISIBLE);
            if (data.product_info != null && data.product_info.size() != 0) {
                // With one product only the top slot is filled; the second slot, the more-goods
                // strip and the divider are hidden.
                if (data.product_info.size() == 1) {
                    goodsViews[1].setVisibility(View.GONE);
                    moreGoods.setVisibility(View.GONE);
                    goodsLine.setVisibility(View.GONE);
                }
                // Stops at whichever is smaller, the product count or the two slots, so a list of
                // five fills both slots and a list of one fills only the top.
                for (int i = 0; i < data.product_info.size() && i < goodsViews.length; i++) {
                    TextView goodsName = ViewHolder.get(goodsViews[i], R.id.goods_name);
                    goodsName.setText(data.product_info.get(i).product_name);

                    TextView goodsPrice = ViewHolder.get(goodsViews[i], R.id.goods_price);
                    // Empty price or remark clears the text, so a reused row does not show
                    // another product's value.
                    if (!TextUtils.isEmpty(data.product_info.get(i).product_money)) {
                        goodsPrice.setText("￥" + data.product_info.get(i).product_money);
                    } else {
                        goodsPrice.setText("");
                    }

                    TextView goodsDescription = ViewHolder.get(goodsViews[i], R.id.goods_description);
                    if (!TextUtils.isEmpty(data.product_info.get(i).product_remark)) {
                        goodsDescription.setText(data.product_info.get(i).product_remark);
                    } else {
                        goodsDescription.setText("");
                    }

                    // The anonymous listener needs a final copy of the index to pick this slot's
                    // product when tapped.
                    final int finalI = i;
                    goodsViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {


                            // Opens the product's detail with its sku and the staff id of this
                            // row.
                            ProductDetailActivity.invokeActivity(getActivity(), data.product_info.get(finalI).product_sku, data.staff_id);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                    TagCloudView tagCloudView = ViewHolder.get(goodsViews[i], R.id.ll_tags);
                    if (data.product_info.get(i).product_lables != null && data.product_info.get(i).product_lables.size() > 0) {
                        tagCloudView.setVisibility(View.VISIBLE);
                        tagCloudView.setTags(data.product_info.get(i).product_lables);
                    } else {
                        // Hidden when the product has no labels; shown again above when a reused
                        // row is bound to a product with labels.
                        tagCloudView.setVisibility(View.GONE);
                    }
                    ImageView imgProduct = ViewHolder.get(goodsViews[i], R.id.goods_img);
                    ImageHelper.with(getContext()).load(data.product_info.get(i).product_image, R.drawable.seat_goods231x231).into(imgProduct);
                }

            } else {
                // No products hides the whole product area, including both slots.
                goodsLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Before onLazyCreate the list is null, so the last stored height (initially 0) is posted
     * instead of a new measurement.
     */
    public void getHeight() {
        if (listView != null) {
            height = ViewUtil.getListViewHeight(listView);
        }
        BusManager.getDefault().postEvent("EVENT_NEAR_STORE_HEIGHT", height);
    }
}
