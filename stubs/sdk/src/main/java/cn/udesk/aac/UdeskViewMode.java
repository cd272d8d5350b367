// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// The open chat's sender; as no chat ever opens, the app never holds one.
package cn.udesk.aac;

import cn.udesk.model.UdeskCommodityItem;
import udesk.core.model.Product;

public class UdeskViewMode {
    public void sendTxtMessage(String text) {
    }

    public void sendProductMessage(Product product) {
    }

    public void sendCommodityMessage(UdeskCommodityItem item) {
    }
}
