// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
package cn.udesk;

import org.json.JSONException;
import org.json.JSONObject;

import udesk.core.model.OrderBean;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The order as a JSON object text; its fields keep their names. */
    public static String getOrderJson(OrderBean order) {
        try {
            return new JSONObject().put("name", order.name).put("order_at", order.order_at)
                    .put("price", order.price).put("order_no", order.order_no).put("status", order.status).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
