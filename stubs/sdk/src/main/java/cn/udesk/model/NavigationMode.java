// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// A navigation entry of the chat screen (name, id).
package cn.udesk.model;

public class NavigationMode {
    private final String name;
    private final int id;

    public NavigationMode(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
