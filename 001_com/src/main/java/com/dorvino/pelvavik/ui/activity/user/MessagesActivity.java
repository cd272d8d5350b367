/*
 * Shows the promotion message list as pages fetched from the server through a list binder,
 * starting at page 1. The binder calls the data provider with each page number. A successful
 * response sets the promotion type's status to "0", then hands the page and a has-more flag back
 * to the binder. Tapping an item routes its action string through the URL parser and records a
 * click event. A login event asks the binder to reload.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.adapter.MessageListAdapter;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils;
import com.pelvavik.library.le_library.comm.handler.UserLoginStatusHandler;
import com.pelvavik.library.le_library.comm.operation.MessageOperation;
import com.pelvavik.library.le_library.model.MessageVo;
import com.dorvino.pelvavik.model.request.MessageRequest;
import com.pelvavik.library.le_library.model.response.MessageResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.pelvavik.library.le_library.ui.core.inter.ListViewDataBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MessagesActivity extends BaseActivity implements UserLoginStatusHandler {

    /**
     * Owns the list's paging and adapter wiring. It is created in onCreate, so onUserLogin checks
     * for null in case login arrives before that.
     */
    private ListViewDataBinder<MessageVo> listViewDataBinder;

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_empty_listview_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        navigationController.setTitle("优惠促销");
        // Swaps the message view for the no-message layout. onViewDraw ignores the message text,
        // so the layout is shown unchanged whatever message is passed.
        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
            @Override
            public View onViewCreate(@NonNull LayoutInflater inflater) {
                return inflater.inflate(R.layout.dialog_no_message, null);
            }

            @Override
            public void onViewDraw(@NonNull View rootView, String message) {

            }
        });
        listViewDataBinder = new ListViewDataBinder<MessageVo>() {
            @Override
            public int getStartPage() {
                // Paging starts at 1, which is the first page number the provider receives.
                return 1;
            }
        };

        listViewDataBinder.bind(mContentView, this, true, new ListViewDataBinder.IDataBinder<MessageVo>() {


            @NonNull
            @Override
            public BaseFrameAdapter<MessageVo> initAdapter() {
                return new MessageListAdapter(getContext());
            }

            @NonNull
            @Override
            public ListViewDataBinder.IDataProvider initDataProvider() {
                return new ListViewDataBinder.IDataProvider() {
                    @Override
                    public void onDataRequest(int page) {
                        getIntent();
                        // The second argument is fixed at 1 and only the page varies. The smart
                        // listener holds the binder so it can report request outcomes to it.
                        MessageOperation.pullNewMessageList(getContext(), 1, page, new ListViewDataBinder.SmartRequestListener(listViewDataBinder) {
                            @Override
                            public void onRequestSuccess(@NonNull String key, @NonNull HttpContext httpContext) {
                                MessageResponse response = (MessageResponse) httpContext.getResponseObject();
                                // The status update runs after every successful page, not only the
                                // first.
                                MessageOperation.updateMessageStatus(getContext(), MessageRequest.TYPE_PROMOTION, "0");
                                // is_end is inverted into the binder's has-more flag: false means
                                // another page may be requested.
                                listViewDataBinder.getDataSetterImpl().setData(response.body.message_list, !response.body.is_end);
                            }
                        });
                    }
                };
            }

            @Override
            public void onListViewSetter(@NonNull ListView listView) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item is read from the parent's adapter at the clicked position. Its
                        // action_char drives both navigation and the push-click tracking event,
                        // which carries a fixed in-app-message label.
                        MessageVo vo = (MessageVo) parent.getAdapter().getItem(position);
                        UrlParser.getInstance().parser(getActivity(), vo.action_char);
                        AppTrackUtils.trackPushClicked(getContext(), vo.title, vo.content, vo.action_char, "站内信");
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
            }
        });
    }

    @Override
    public void onUserLogin() {
        if (listViewDataBinder != null) {
            // Reloading is left to the binder's own requestData entry point.
            listViewDataBinder.requestData();
        }
    }
}
