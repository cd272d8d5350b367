/*
 * Drives a red-packet share area. initView binds the layout and registers this object as its click
 * listener. initData fills the share fields from a ShareModelVo and shows or hides the area. A
 * click opens the web share dialog. initView must run before initData, because initData writes to
 * the views that initView binds. When a serial number was given, each click also posts a
 * sendRedenvelopes request, and nothing here reads its reply.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.model.ShareModelVo;
import com.dorvino.pelvavik.model.request.SendRedenvelopesRequest;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.utils.ShareUtils;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//添加领红包功能
public class SendRedPacketArea implements View.OnClickListener {
    /**
     * Stays empty until initData sees a non-empty share_url; the other share fields stay null
     * until then.
     */
    private String shareUrl = "";
    private String shareTitle;
    private String shareContent;
    private String shareImage;

    private Context mContext;

    private RelativeLayout mRedPacketLayout;
    private TextView mTextRedPacket;
    private TextView mPacketTxt;

    /**
     * Stays empty unless the two-argument constructor supplies it; an empty value stops the
     * red-packet request from being sent on click.
     */
    private String serialNum = "";

    public SendRedPacketArea(Context context) {
        this.mContext = context;
    }

    public SendRedPacketArea(Context context, String serialNum) {
        this.mContext = context;
        this.serialNum = serialNum;
    }

    /**
     * Breaks a long prompt after its fifteenth character. A 20-character text becomes 15
     * characters, a newline, then the last 5. Texts of 15 characters or fewer pass unchanged, and
     * null or empty gives an empty string.
     */
    private String getSharePromptMsg(String sharePromptMsg) {
        if (TextUtils.isEmpty(sharePromptMsg)) {
            return "";
        } else if (sharePromptMsg.length() <= 15) {
            return sharePromptMsg;
        } else {
            return sharePromptMsg.substring(0, 15) + "\n" + sharePromptMsg.substring(15);
        }
    }

    private void requestSendReDenvelopes() {
        SendRedenvelopesRequest request = new SendRedenvelopesRequest();
        request.serial_num = serialNum;

        String sendRedPacketUrl = LeConstant.API.URL_BASE + "/orderPaySuccess/sendRedenvelopes/";

        LeHttpHelper helper = new LeHttpHelper(mContext);
        // The reply only reaches the base listener; nothing in this class inspects the response.
        helper.post(sendRedPacketUrl, request, BaseResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String json, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(json, httpContext);
            }
        });
    }

    /**
     * A null or empty share_url hides the whole area and leaves any earlier share fields
     * untouched.
     */
    public void initData(ShareModelVo shareModelVo) {
        if (!TextUtils.isEmpty(shareModelVo.share_url)) {
            mRedPacketLayout.setVisibility(View.VISIBLE);
            shareUrl = shareModelVo.share_url;
            shareTitle = shareModelVo.share_title;
            shareContent = shareModelVo.share_content;
            shareImage = shareModelVo.share_pic;
            mPacketTxt.setText(getSharePromptMsg(shareModelVo.sharePromptMsg));
        } else {
            mRedPacketLayout.setVisibility(View.GONE);
        }
    }

    public void initView(View view) {
        mRedPacketLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_red_packet);
        mPacketTxt = (TextView) view.findViewById(R.id.textview_packet_txt);

        mRedPacketLayout.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.relativelayout_red_packet) {
            if (!TextUtils.isEmpty(serialNum)) {//分享时需要放入的接口
                requestSendReDenvelopes();
            }
            // Runs on every click of the area, whether or not the red-packet request was sent.
            ShareUtils.displayShareDialog(ShareUtils.SHARE_SOURCE_WEB, mContext, shareTitle, shareContent, shareImage, shareUrl);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
