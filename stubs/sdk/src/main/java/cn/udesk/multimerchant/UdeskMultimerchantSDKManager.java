// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
package cn.udesk.multimerchant;

import android.content.Context;

import java.util.List;

import cn.udesk.multimerchant.callback.IEntryChatCallback;
import cn.udesk.multimerchant.callback.IInitCallBack;
import cn.udesk.multimerchant.callback.IMerchantUnreadMsgCnt;
import cn.udesk.multimerchant.callback.IMessageArrived;
import cn.udesk.multimerchant.core.HttpCallBack;
import cn.udesk.multimerchant.core.bean.Products;
import cn.udesk.multimerchant.model.CustomerInfo;
import cn.udesk.multimerchant.model.UdeskMultimerchantFunctionMode;
import cn.udesk.multimerchant.model.UdeskMultimerchantNavigationMode;
import cn.udesk.multimerchant.presenter.ChatActivityPresenter;

public class UdeskMultimerchantSDKManager {
    /** A tap on a merchant in the chat (cardId 0: the merchant itself). */
    public interface IViewClickCallback {
        void onClick(String merchantId, int cardId);
    }

    /** A tap on a navigation entry of the chat screen. */
    public interface NavigationItemClickCallBack {
        void callBack(Context context, ChatActivityPresenter presenter, UdeskMultimerchantNavigationMode mode);
    }

    /** A tap on an extra function of the chat screen. */
    public interface ExtraFunctionItemClickCallBack {
        void callBack(Context context, ChatActivityPresenter presenter, UdeskMultimerchantFunctionMode mode);
    }

    private static final UdeskMultimerchantSDKManager INSTANCE = new UdeskMultimerchantSDKManager();

    public static UdeskMultimerchantSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String sign, String time) {
    }

    public void setProducts(Products products) {
    }

    /** Initialising ends here, and fails: there is no Udesk service. */
    public void setCustomerInfo(CustomerInfo info, IInitCallBack callBack) {
        if (callBack != null) {
            callBack.initSuccess(false);
        }
    }

    public void setIViewClickCallback(IViewClickCallback callback) {
    }

    public void setNavigationModes(List<UdeskMultimerchantNavigationMode> modes) {
    }

    public void setNavigationItemClickCallBack(NavigationItemClickCallBack callBack) {
    }

    public void setExtraFunctions(List<UdeskMultimerchantFunctionMode> modes, ExtraFunctionItemClickCallBack callBack) {
    }

    public void getMerchantUnReadMsg(String merchantEuid, IMerchantUnreadMsgCnt callback) {
    }

    public void getMerchants(HttpCallBack callBack) {
        callBack.onFail(new IllegalStateException("no Udesk service"));
    }

    public void setMessageArrived(IMessageArrived messageArrived) {
    }

    public void setEntryChatCallback(IEntryChatCallback callback) {
    }

    /** No chat screen opens. */
    public void entryChat(Context context, String merchantId) {
    }
}
