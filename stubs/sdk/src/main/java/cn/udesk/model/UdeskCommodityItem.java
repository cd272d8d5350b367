// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// A product card shown in the chat.
package cn.udesk.model;

public class UdeskCommodityItem {
    public String title;
    public String subTitle;
    public String thumbHttpUrl;
    public String commodityUrl;
}
