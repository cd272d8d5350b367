/*
 * Lists a user's point records one page at a time, marking each with "+" or "-" by the business
 * type set through setType. The paging adapter calls back for the next page number, and
 * requestIntegralData posts that page to the server. On success it posts the total to the bus,
 * appends the rows and decides whether more pages may follow. After every response it either
 * dismisses the progress view or, if the list is still empty, shows a message with a retry that
 * asks for page 1.
 */
package com.dorvino.pelvavik.ui.fragment.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.PointDetailDTO;
import com.dorvino.pelvavik.model.request.UserIntegralDataRequest;
import com.dorvino.pelvavik.model.response.UserIntegralDataResponse;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.helper.FrameUiHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.ui.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class UserIntegralListFragment extends BaseFragment implements FrameUiHelper.IUiErrorHandler {

    private IntegralAdapter mAdapter;
    /**
     * 0 means income rows shown with "+"; any other value means "-" rows. It is read both when
     * requesting and when binding rows.
     */
    private int mType;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_empty_listview_layout;
    }

    @Override
    protected void onLazyCreate(View view) {
        super.onLazyCreate(view);
        // The progress view stays up until the first response either dismisses it or replaces it
        // with the empty message.
        getDialogHUB().showProgress();

        ListView mListView = (ListView) findViewById(R.id.active_list);

        mAdapter = new IntegralAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // requestIntegralData is called only from this listener and from the empty-view retry, so
        // loading starts when the adapter asks for page 1.
        mAdapter.setStartPage(1);
        mAdapter.setOnPagingListener(new BasePagingFrameAdapter.PagingListener<PointDetailDTO>() {

            @Override
            public void onNextPageRequest(BasePagingFrameAdapter<PointDetailDTO> adapter, int nextPage) {

                requestIntegralData(nextPage);
            }
        });
    }

    public void requestIntegralData(int page_index) {
        LeHttpHelper httpHelper = new LeHttpHelper(getActivity());
        UserIntegralDataRequest userIntegralDataRequest = new UserIntegralDataRequest();
        userIntegralDataRequest.business_type = mType;
        userIntegralDataRequest.page_index = page_index;
        // Pages hold 20 rows, fixed.
        userIntegralDataRequest.page_size = 20;
        httpHelper.doPost(LeConstant.API.URL_BASE + "point/getPointDetails/", userIntegralDataRequest, UserIntegralDataResponse.class,
                new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String result, HttpContext httpContext) {
                        super.onHttpRequestComplete(result, httpContext);
                        // A null activity means the fragment is no longer attached, so the
                        // response is dropped before any view is touched.
                        if (getActivity() == null) {
                            return;
                        }

                        UserIntegralDataResponse response = (UserIntegralDataResponse) httpContext.getResponseObject();
                        if (response.header.res_code == 0) {
                            // The total is posted on every successful page, not only the first, so
                            // observers see the latest value.
                            BusManager.getInstance().postEvent("EVENT_INTEGRAL_TOTAL_CHANGED", response.body.point_totle);
                            mAdapter.addData(response.body.point_details);
                            UserIntegralDataResponse.UserIntegralBody responseBody = response.body;
                            // Another page is expected only when the server says it is not the end
                            // and this page had rows. For example, page 3 with is_end false but
                            // zero rows still calls noMorePage, so paging stops.
                            if (!responseBody.is_end) {
                                List<PointDetailDTO> point_details = responseBody.point_details;
                                if (point_details != null && !point_details.isEmpty()) {
                                    mAdapter.mayHaveNextPage();
                                } else {
                                    mAdapter.noMorePage();
                                }
                            } else {
                                mAdapter.noMorePage();
                            }
                        } else {
                            // On an error code, only a log line is written; the rows and paging
                            // state are left as they were, and the empty check below still runs.
                            LogUtils.i("point", "error code:" + response.header.res_code);
                        }


                        // Checked after both success and error, so a failed first page also shows
                        // the message with its retry.
                        if (mAdapter.isEmpty()) {

                            // Type 0 gets the first label and any other type the second, matching
                            // the sign used in the rows.
                            String titleStr = mType == 0 ? "收入" : "支出";
                            getDialogHUB().showMessageView("没有积分" + titleStr + "记录", new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // The retry asks for page 1, where normal paging starts.
                                    requestIntegralData(1);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        } else {
                            getDialogHUB().dismiss();
                        }
                    }
                });
    }

    private class IntegralAdapter extends BasePagingFrameAdapter<PointDetailDTO> {

        public IntegralAdapter(Context context) {
            super(context);
        }

        @Override
        public View onViewCreate(int position, LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.adapter_user_integral_item, parent, false);
        }

        @Override
        public void onViewAttach(int position, PointDetailDTO pointDetailDTO, View convertView) {

            TextView titleTextView = ViewHolder.get(convertView, R.id.textview_title);
            TextView timeTextView = ViewHolder.get(convertView, R.id.textview_time);
            TextView pointTextView = ViewHolder.get(convertView, R.id.textview_point);
            titleTextView.setText(pointDetailDTO.info);
            timeTextView.setText(pointDetailDTO.create_date_time);
            // The sign comes from mType and the point is turned into text by concatenation; for
            // example, mType 1 and point 30 show "-30".
            pointTextView.setText((mType == 0 ? "+" : "-") + pointDetailDTO.point + "");
        }
    }

    /**
     * Must be called before the first page is requested, since both the request and the row signs
     * read mType.
     */
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public int onSetErrorViewImageRes() {
        return R.drawable.integral;
    }
}
