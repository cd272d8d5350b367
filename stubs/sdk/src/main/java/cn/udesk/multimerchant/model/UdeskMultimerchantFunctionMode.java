// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
// An extra function of the merchant chat screen (name, id, icon).
package cn.udesk.multimerchant.model;

public class UdeskMultimerchantFunctionMode {
    private final String name;
    private final int id;
    private final int iconSrc;

    public UdeskMultimerchantFunctionMode(String name, int id, int iconSrc) {
        this.name = name;
        this.id = id;
        this.iconSrc = iconSrc;
    }

    public int getId() {
        return id;
    }
}
