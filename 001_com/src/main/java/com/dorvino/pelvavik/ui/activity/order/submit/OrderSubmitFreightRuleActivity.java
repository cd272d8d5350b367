/*
 * Shows the delivery-fee rules page. onCreate titles the page, finds the text view and calls
 * requestFreightRule, which shows a progress overlay and POSTs an empty BaseRequest to the
 * freight-note endpoint. On success the first note's content is rendered as HTML, and an empty
 * list shows an empty-state view instead. Any other result code shows an error view whose click
 * repeats the whole request.
 */
package com.dorvino.pelvavik.ui.activity.order.submit;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dalsaza.libs.core.comm.view.dialog.DialogUiBuilder;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.ui.BaseActivity;

import java.util.ArrayList;

public class OrderSubmitFreightRuleActivity extends BaseActivity {

    @Override
    protected int onLayoutInflate() {
        return R.layout.activity_order_submit_freight_rule;
    }

    private TextView mTextFreightRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationController.setTitle("配送服务收费标准");
        mTextFreightRule = (TextView) findViewById(R.id.tv_freight_rule);
        requestFreightRule();
    }

    private void requestFreightRule() {
        getDialogHUB().showTransparentProgress(); // 显示加载中
        RequestOptions loginOptions = new RequestOptions();
        loginOptions.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(OrderSubmitFreightRuleActivity.this, loginOptions);
        String url = LeConstant.API.URL_BASE + "order/getValidityFreightNoteList/";
        httpHelper.post(url, new BaseRequest(), FreightRuleResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String content, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(content, httpContext);
                // Only this CODE_OK branch calls dismiss on the progress overlay; the error branch
                // goes straight to showNotErrorView.
                if (httpContext.code == LeConstant.CODE.CODE_OK) {
                    getDialogHUB().dismiss();
                    FreightRuleResponse obj = (FreightRuleResponse) httpContext.getResponseObject();
                    ArrayList<FreightRuleItem> freight_note_list = obj.freight_note_list;
                    if (freight_note_list != null && freight_note_list.size() > 0) {
                        // Only the first note is shown, even when several are returned. For
                        // example, two notes with contents A and B display only A. A null or empty
                        // note_content becomes an empty string, so Html.fromHtml never receives
                        // null.
                        mTextFreightRule.setText(Html.fromHtml(!TextUtils.isEmpty(obj.freight_note_list.get(0).note_content) ? obj.freight_note_list.get(0).note_content : ""));
                    } else {
                        // The message view's layout is swapped for the shared empty-list layout,
                        // whose text is set to 暂无数据 when the inflated root is an EmptyLayout.
                        getDialogHUB().setMessageViewUiBuilder(new DialogUiBuilder() {
                            @Override
                            public View onViewCreate(@NonNull LayoutInflater inflater) {
                                return inflater.inflate(R.layout.view_recyclerview_empty, null, false);
                            }

                            @Override
                            public void onViewDraw(@NonNull View view, String tag) {
                                if (view instanceof EmptyLayout) {
                                    ((EmptyLayout) view).setEmptyContent("暂无数据");
                                }
                            }
                        });
                        mDialogHUB.showMessageView("", null);// 显示没有数据布局
                    }

                } else {
                    // error
                    getDialogHUB().showNotErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying re-enters requestFreightRule, which shows the progress
                            // overlay again and builds a new helper and request.
                            requestFreightRule();
                        }
                    });
                }
            }
        });
    }

    /**
     * Result type passed to httpHelper.post and read back through getResponseObject.
     */
    class FreightRuleResponse {
        ArrayList<FreightRuleItem> freight_note_list;
    }

    /**
     * One note entry; of its fields, only note_content is read on this page.
     */
    class FreightRuleItem {
        public String id;
        public String note_name;
        public String note_content;
        public String begin_time;
        public String end_time;
    }
}
