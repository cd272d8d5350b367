// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
// A navigation entry of the merchant chat screen (name, id).
package cn.udesk.multimerchant.model;

public class UdeskMultimerchantNavigationMode {
    private final String name;
    private final int id;

    public UdeskMultimerchantNavigationMode(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
