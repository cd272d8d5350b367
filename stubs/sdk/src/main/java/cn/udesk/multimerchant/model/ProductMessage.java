// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
// A product or order card sent in a merchant chat: name, image and styled text lines.
package cn.udesk.multimerchant.model;

import java.util.List;

public class ProductMessage {
    public String name;
    public String imgUrl;
    public List<ParamsBean> params;

    /** One styled line: text, colour (#RRGGBB), size, line break after it. */
    public static class ParamsBean {
        public String text;
        public String color;
        public int size;
        public boolean isBreakX;
    }
}
