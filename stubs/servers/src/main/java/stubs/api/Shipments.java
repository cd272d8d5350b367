// Stands in for the shop's API gateway: the parcels of a paid order and their tracking (the order detail's ship_infos,
// the personal centre's newest_express). Which warehouse ships a product (by its category) with which carrier, and
// the steps a parcel goes through, come from express.json: a parcel passes each step once the minutes since its
// order was first seen paid reach the step's, and is signed for when the order is received.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Shipments {
    private static final JsonObject DATA = ShopData.resource("express.json");
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private Shipments() {
    }

    /**
     * The order's parcels as ShipInfo (one per warehouse holding its products, traces newest first); none unless paid
     * (a pre-sale deposit does not ship) or received. products: the order's lines as the detail lists them (sku, ...);
     * city: the consignee's.
     */
    static JsonArray packages(ShopData data, JsonObject order, JsonArray products, String city) {
        JsonArray out = new JsonArray();
        String status = str(order, "status");
        if (!"paid".equals(status) && !"received".equals(status) || "deposit".equals(str(order, "stage"))) return out;
        String now = new SimpleDateFormat(TIME, Locale.ROOT).format(new Date());
        if (!order.has("express_start")) order.addProperty("express_start", now);
        if ("received".equals(status) && !order.has("express_signed")) order.addProperty("express_signed", now);
        for (JsonElement w : DATA.getAsJsonArray("warehouses")) {
            JsonObject house = w.getAsJsonObject();
            JsonArray lines = new JsonArray();
            for (JsonElement p : products) if (warehouse(data, str(p.getAsJsonObject(), "sku")) == house) lines.add(p);
            if (lines.size() == 0) continue;
            JsonObject ship = new JsonObject();
            JsonArray traces = traces(order, house, city, "received".equals(status));
            ship.addProperty("ship_id", str(house, "prefix") + str(order, "order_id") + out.size());
            ship.add("deliver_staff_name", house.get("carrier"));
            ship.add("express_state", traces.get(0).getAsJsonObject().get("state"));
            ship.add("expresstraces", traces);
            ship.add("order_products", lines);
            out.add(ship);
        }
        return out;
    }

    /** UserInfoResponse.newest_express: the parcels of the user's latest paid (not yet received) order, as ExpressTraceVo. */
    static JsonArray newest(ShopData data, JsonObject user) {
        JsonArray out = new JsonArray();
        List<JsonObject> orders = ShopData.of(data.orders, user);
        for (int i = orders.size() - 1; i >= 0 && out.size() == 0; i--) {
            JsonObject o = orders.get(i);
            if (!"paid".equals(str(o, "status"))) continue;
            JsonArray lines = new JsonArray();
            if (o.has("products")) lines = o.getAsJsonArray("products");
            for (JsonElement e : packages(data, o, lines, "")) {
                JsonObject ship = e.getAsJsonObject(), v = new JsonObject(), last = ship.getAsJsonArray("expresstraces").get(0).getAsJsonObject();
                JsonArray images = new JsonArray();
                for (JsonElement l : ship.getAsJsonArray("order_products")) images.add(str(l.getAsJsonObject(), "img"));
                v.add("order_id", o.get("order_id"));
                v.add("ship_id", ship.get("ship_id"));
                v.add("express_company_name", ship.get("deliver_staff_name"));
                v.add("express_tag", last.get("tag"));
                v.add("express_desc", last.get("ope_remark"));
                v.add("express_time", last.get("ope_time"));
                v.add("express_traces", ship.get("expresstraces"));
                v.add("product_imgs", images);
                out.add(v);
            }
        }
        return out;
    }

    /**
     * The steps the parcel has passed, newest first (ExpressTraceInfo, with the step's state and tag): the first at
     * once, the others as their minutes pass, all of them (the last one, without minutes, at the receipt) once received.
     */
    private static JsonArray traces(JsonObject order, JsonObject house, String city, boolean received) {
        long start = time(str(order, "express_start")), now = received ? time(str(order, "express_signed")) : System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonElement e : DATA.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject(), t = new JsonObject();
            long at = step.has("minutes") ? start + step.get("minutes").getAsLong() * 60000 : now;
            if (!received && (!step.has("minutes") || at > now && out.size() > 0)) break;
            t.addProperty("ope_remark", str(step, "remark").replace("{warehouse}", str(house, "name")).replace("{carrier}", str(house, "carrier"))
                    .replace("{city}", city.isEmpty() ? "目的地" : city).replace("{mobile}", str(house, "mobile")));
            if (step.has("call")) t.add("mobile", house.get("mobile"));
            t.addProperty("ope_time", new SimpleDateFormat(TIME, Locale.ROOT).format(new Date(Math.min(at, now))));
            t.add("state", step.get("state"));
            t.add("tag", step.get("tag"));
            out.add(t);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
        return newestFirst;
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat(TIME, Locale.ROOT).parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The warehouse that stocks the sku's category (the first one for an unknown sku). */
    private static JsonObject warehouse(ShopData data, String sku) {
        JsonArray houses = DATA.getAsJsonArray("warehouses");
        JsonObject product = data.product(sku);
        for (JsonElement w : houses) {
            for (JsonElement cat : w.getAsJsonObject().getAsJsonArray("categories")) {
                if (product != null && cat.getAsInt() == product.get("category_id").getAsInt()) return w.getAsJsonObject();
            }
        }
        return houses.get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
