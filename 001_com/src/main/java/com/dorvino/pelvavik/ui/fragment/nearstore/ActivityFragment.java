/*
 * Shows one shop's activity list, loaded in a single request with no further pages. The host
 * passes the shop id through setShopId, then calls getData, which fetches the activities with
 * NearStoreOperation and fills the inner adapter. Each row opens the activity's web page when
 * tapped. Results and failures are also announced on BusManager, and getHeight posts the list's
 * measured height, so these calls belong after onLazyCreate has built the list and adapter.
 */
package com.dorvino.pelvavik.ui.fragment.nearstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.NearStoreOperation;
import com.dorvino.pelvavik.comm.view.MyInScrollListView;
import com.dorvino.pelvavik.model.NearStoreActivityVo;
import com.dorvino.pelvavik.model.response.NearStoreActivityResponse;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.BaseFrameFragment;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 门店活动列表
 */

public class ActivityFragment extends BaseFrameFragment {

    ListView listView;
    /**
     * Measured list height; refreshed after a non-empty load and by getHeight, but only getHeight
     * posts it.
     */
    int height = 0;
    /**
     * Sent as-is with the request; stays null until setShopId is called.
     */
    private String shopId;
    NearStoreActivityAdapter adapter;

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
        adapter = new NearStoreActivityAdapter(getContext());
        listView.setAdapter(adapter);
        // No paging listener is registered here, unlike the staff list, so loading happens only
        // through getData.
        adapter.setStartPage(1);
    }

    /**
     * Scrolls the list back to its first row.
     */
    public void setPosition() {
        listView.smoothScrollToPosition(0);
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    /**
     * Needs onLazyCreate to have run first, since the result handler writes into adapter and
     * listView.
     */
    public void getData() {
        getNearStoreActivity();
    }

    private void getNearStoreActivity() {
        // Dismissed at the start of the completion callback, whatever the outcome.
        getDialogHUB().showTransparentProgress();
        NearStoreOperation.getStoreActivities(getContext(), shopId, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String result, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(result, httpContext);
                getDialogHUB().dismiss();

                NearStoreActivityResponse resp = (NearStoreActivityResponse) httpContext.getResponseObject();

                if (resp != null) {
                    // A non-empty list replaces all rows; an empty or missing list keeps the old
                    // rows and shows the message view over them instead.
                    if (resp.activites != null && resp.activites.size() > 0) {
                        adapter.resetData(resp.activites);
                        // Measured after resetData so the new rows count in the height.
                        height = ViewUtil.getListViewHeight(listView);
                    } else {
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
                        // The hint text is the server's message from the HttpContext, drawn by the
                        // builder set just above.
                        getDialogHUB().showMessageView(httpContext.message, null);
                    }
                    // Posted with 1 for both the filled and the empty case, whenever a response
                    // object was parsed.
                    BusManager.getDefault().postEvent("EVENT_NEAR_STORE_STAFF_NO_MORE_PAGE", 1);
                } else {
                    // With no response object and a code of 0, nothing further is shown or posted.
                    if (httpContext.code != 0) {
                        BusManager.getDefault().postEvent("EVENT_NEAR_STORE_FAILED", "");
                        getDialogHUB().showNotErrorView(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                // Retries the same shop request, with the progress overlay shown
                                // again.
                                getNearStoreActivity();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Needs listView to exist; unlike the height stored after a load, this value is posted on the
     * bus.
     */
    public void getHeight() {
        height = ViewUtil.getListViewHeight(listView);
        BusManager.getDefault().postEvent("EVENT_NEAR_STORE_HEIGHT", height);
    }

    public class NearStoreActivityAdapter extends BasePagingFrameAdapter<NearStoreActivityVo> {

        public NearStoreActivityAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, @NonNull LayoutInflater inflater, ViewGroup parent) {
            View itemView = inflater.inflate(R.layout.adapter_store_activity_layout, parent, false);
            return itemView;
        }

        @Override
        public void onViewAttach(int position, @NonNull final NearStoreActivityVo data, View convertView) {

            ImageView activityImage = ViewHolder.get(convertView, R.id.activity_image);
            TextView activityName = ViewHolder.get(convertView, R.id.activity_name);
            TextView activityCount = ViewHolder.get(convertView, R.id.activity_count);
            TextView activityTime = ViewHolder.get(convertView, R.id.activity_time);
            ImageView giftIcon = ViewHolder.get(convertView, R.id.gift_icon);

            ImageHelper.with(getContext()).load(data.activity_image, R.drawable.seat_adv288x231).into(activityImage);
            activityName.setText(data.activity_name);
            activityTime.setText(data.activity_time);
            // For apply_number 25 the text is "已有25人报名"; the character after "有" is index 2 and
            // "人" is index 4, so indices 2 to 4 cover "25" and only the number takes the warning
            // color.
            String count = "已有" + data.apply_number + "人报名";
            // Reset before the check below because rows are reused; a gift-less activity would
            // otherwise keep the icon shown for an earlier row.
            giftIcon.setVisibility(View.GONE);
            activityCount.setText(SpannableUtil.setTextColor(getContext(), count, count.indexOf("有") + 1, count.indexOf("人"), R.color.le_color_text_warn));

            if (data.has_gift) {
                giftIcon.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // data is final so each row's listener opens its own activity_url.
                    WebViewActivity.push(getContext(), data.activity_url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });


        }
    }


}
