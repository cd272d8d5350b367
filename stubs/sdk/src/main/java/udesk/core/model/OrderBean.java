// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// An order sent to the service desk.
package udesk.core.model;

public class OrderBean {
    public String name;
    public String order_at;
    public String price;
    public Integer order_no;
    public String status;
}
