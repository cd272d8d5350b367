// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// A product card sent in the chat: link, image, name, extra values and styled text lines.
package udesk.core.model;

import org.json.JSONObject;

import java.util.List;

public class Product {
    public String url;
    public String imgUrl;
    public String name;
    public JSONObject customParameters;
    public List<ParamsBean> params;

    /** One styled line: text, colour (#RRGGBB), size, folded, line break after it. */
    public static class ParamsBean {
        public String text;
        public String color;
        public int size;
        public boolean isFold;
        public boolean isBreakX;
    }
}
