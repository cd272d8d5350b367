// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// An extra function of the chat screen (name, id, icon).
package cn.udesk.model;

public class FunctionMode {
    private final String name;
    private final int id;
    private final int iconSrc;

    public FunctionMode(String name, int id, int iconSrc) {
        this.name = name;
        this.id = id;
        this.iconSrc = iconSrc;
    }

    public int getId() {
        return id;
    }
}
