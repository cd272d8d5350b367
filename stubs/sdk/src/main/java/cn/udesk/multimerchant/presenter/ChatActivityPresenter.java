// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
// The open merchant chat; as no chat ever opens, the app never holds one.
package cn.udesk.multimerchant.presenter;

import cn.udesk.multimerchant.core.HttpCallBack;
import cn.udesk.multimerchant.model.ProductMessage;

public class ChatActivityPresenter {
    public void sendTxtMessage(String text) {
    }

    public void sendProductMessage(ProductMessage message) {
    }

    /** Asks whether the agent offers a survey; callBack may be null. */
    public void getHasSurvey(HttpCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(new IllegalStateException("no Udesk service"));
        }
    }
}
