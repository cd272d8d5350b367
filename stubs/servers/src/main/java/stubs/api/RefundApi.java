// Stands in for the shop's API gateway: the after-sale paths (refund price, refund and return applications, return notes, cancelling an application, cancelling an order).
// An application is kept per user and refers to one of the user's orders in ShopData (as OrderApi's submission leaves
// them: order_id, serial_num, status unpaid/paid/received/cancelled, products with sku/qty/sale_price). Paid and received
// orders take applications for the quantities not yet in an open application; amounts are the order lines' prices.
// application_status: 0 待审核, 1 待退货, 2 待商家收货 (return note sent), 3 已完成, 4 已拒绝, 5 已撤销.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RefundApi {
    /** res_code: no such order / application of the signed-in user */
    static final int CODE_NOT_FOUND = 1017001;
    /** res_code: the order or application is not in a state for this operation */
    static final int CODE_WRONG_STATE = 1017002;
    /** res_code: the request names nothing (left) to return, or lacks a required field */
    static final int CODE_BAD_REQUEST = 1017003;
    static final int PENDING = 0, TO_RETURN = 1, RETURNING = 2, CANCELLED = 5;
    static final String[] STATUS = {"待审核", "待退货", "待商家收货", "已完成", "已拒绝", "已撤销"};
    /** RefundReasonDto value -> name; "其他" needs a description (the screen checks it) */
    static final String[][] REASONS = {{"101", "七天无理由退货"}, {"102", "商品质量问题"}, {"103", "发错货/漏发"}, {"104", "不想要了"}, {"199", "其他"}};
    static final String REFUND_ONLY = "001", RETURN_AND_REFUND = "002";

    private RefundApi() {
    }

    static void register(ApiServer s) {
        // per user_id: the applications, oldest first
        Map<String, List<JsonObject>> applications = new HashMap<>();
        int[] nextId = {7001};
        // BulkReturnResponse: the order's returnable lines (refund/queryRefundSku: all, or the one sku;
        // refund/queryProductList: the sku_list with the asked quantities, or all for an empty list)
        s.route("refund/queryRefundSku", c -> {
            JsonObject o = order(c, c.str("order_id"));
            Map<String, Integer> asked = new LinkedHashMap<>();
            String sku = c.str("sku");
            if (sku != null && !sku.isEmpty()) asked.put(sku, c.num("quantity", 0));
            return returnable(c, applications, o, asked);
        });
        s.route("refund/queryProductList", c -> returnable(c, applications, order(c, c.str("order_id")), asked(c.body.get("sku_list"))));
        // SaleAfterCountResponse: the amount of the lines asked (return_product_list, else sku/quantity, else all that is
        // returnable), the reasons, the types the order's state allows, and the contact of the order's address
        s.route("refund/queryRefundPrice", c -> {
            JsonObject o = order(c, c.str("order_id"));
            Map<String, Integer> asked = asked(c.body.get("return_product_list"));
            if (asked.isEmpty() && c.str("sku") != null) asked.put(c.str("sku"), c.num("quantity", 0));
            Map<String, Integer> lines = lines(c, applications, o, asked);
            JsonObject b = new JsonObject();
            JsonArray products = new JsonArray();
            int count = 0;
            for (Map.Entry<String, Integer> l : lines.entrySet()) {
                products.add(product(c, line(o, l.getKey()), l.getValue()));
                count += l.getValue();
            }
            b.addProperty("refund_price", ShopData.money(amount(o, lines)));
            b.addProperty("quantity", count);
            b.add("products", products);
            b.addProperty("total_price", str(o, "payable_amount"));
            b.addProperty("express_price", "0.00");
            JsonArray reasons = new JsonArray(), types = new JsonArray();
            for (String[] r : REASONS) reasons.add(dto(r[0], r[1]));
            boolean received = !"false".equals(c.str("receive_status"));
            String state = c.str("order_status");
            if (!received) {
                types.add(dto(REFUND_ONLY, "仅退款"));
            } else if ("3".equals(state) || "4".equals(state)) {
                types.add(dto(REFUND_ONLY, "仅退款"));
                types.add(dto(RETURN_AND_REFUND, "退货退款"));
            } else {
                // the screen asks for the goods' state here: not received is a refund only
                types.add(dto(REFUND_ONLY, "未收到货"));
                types.add(dto(RETURN_AND_REFUND, "已收到货"));
            }
            b.add("refund_reasons", reasons);
            b.add("refund_types", types);
            for (JsonObject a : ShopData.of(c.data.addresses, c.requireUser())) {
                if (str(a, "address_id").equals(str(o, "address_id"))) {
                    b.addProperty("link_man", str(a, "consignee"));
                    b.addProperty("phone", str(a, "mobile"));
                }
            }
            return b;
        });
        // SaleInfoVo -> SubmitRefundResponse: a new application (待审核) for the products named, at the order's prices
        s.route("refund/addRefundApplicationInfo", c -> {
            JsonObject user = c.requireUser(), o = order(c, c.str("order_id"));
            String reason = name(c.str("refund_reason"));
            if (reason == null) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "请选择退货原因");
            if ("其他".equals(reason) && empty(c.str("refund_info"))) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "请填写退货说明");
            if (empty(c.str("link_man")) || empty(c.str("phone"))) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "请填写联系人和电话");
            Map<String, Integer> asked = asked(c.body.get("refund_application_products"));
            if (asked.isEmpty()) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "请选择退货商品");
            Map<String, Integer> lines = lines(c, applications, o, asked);
            JsonObject a = new JsonObject();
            a.addProperty("refund_id", nextId[0]++);
            a.addProperty("order_id", str(o, "order_id"));
            a.addProperty("application_status", PENDING);
            String type = RETURN_AND_REFUND.equals(c.str("refund_type")) ? RETURN_AND_REFUND : REFUND_ONLY;
            a.addProperty("refund_type", type);
            a.addProperty("refund_type_description", type.equals(REFUND_ONLY) ? "仅退款" : "退货退款");
            a.addProperty("refund_reason", c.str("refund_reason"));
            a.addProperty("refund_reason_description", reason);
            a.addProperty("refund_info", c.str("refund_info") == null ? "" : c.str("refund_info"));
            a.addProperty("all_refund", "true".equals(c.str("all_refund")));
            a.addProperty("link_man", c.str("link_man"));
            a.addProperty("phone", c.str("phone"));
            if (c.body.get("refund_application_images") instanceof JsonArray) a.add("refund_application_images", c.body.get("refund_application_images"));
            JsonArray products = new JsonArray();
            for (Map.Entry<String, Integer> l : lines.entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("sku", l.getKey());
                p.addProperty("quantity", l.getValue());
                products.add(p);
            }
            a.add("products", products);
            a.addProperty("refund_price", ShopData.money(amount(o, lines)));
            a.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            ShopData.of(applications, user).add(a);
            JsonObject b = new JsonObject();
            b.add("refund_id", a.get("refund_id"));
            return b;
        });
        // SaleAfterListResponse: the user's applications, newest first, one page
        s.route("refund/queryRefundApplicationList", c -> {
            List<JsonObject> all = ShopData.of(applications, c.requireUser());
            int index = Math.max(1, c.num("page_index", 1)), size = Math.max(1, c.num("page_size", 20));
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - (index - 1) * size; i >= 0 && i > all.size() - 1 - index * size; i--) page.add(info(c, all.get(i)));
            JsonObject paging = new JsonObject(), b = new JsonObject();
            paging.addProperty("page_index", index);
            paging.addProperty("page_size", size);
            paging.addProperty("count", all.size());
            paging.addProperty("is_end", index * size >= all.size());
            b.add("paging_response", paging);
            b.add("refund_application_info", page);
            return b;
        });
        // SaleAfterInfo of one application
        s.route("refund/queryRefundApplicationInfo", c -> info(c, application(c, applications)));
        // SaleAfterCancelVo: an application not yet with the merchant (待审核 / 待退货) is withdrawn; its quantities are returnable again
        s.route("refund/cancelRefundApplication", c -> {
            JsonObject a = application(c, applications);
            int st = a.get("application_status").getAsInt();
            if (st != PENDING && st != TO_RETURN) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该申请不能撤销");
            a.addProperty("application_status", CANCELLED);
            return new JsonObject();
        });
        // SaleAfterExpressVo: the return parcel of a return-and-refund application (待审核 / 待退货) -> 待商家收货
        s.route("refund/addGoodsReturnedNote", c -> {
            JsonObject a = application(c, applications);
            int st = a.get("application_status").getAsInt();
            if (!RETURN_AND_REFUND.equals(str(a, "refund_type")) || (st != PENDING && st != TO_RETURN)) {
                throw new ApiServer.ApiError(CODE_WRONG_STATE, "该申请不需要寄回商品");
            }
            if (empty(c.str("express_company")) || empty(c.str("express_number"))) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "请填写物流公司和运单号");
            JsonObject note = new JsonObject();
            for (String k : new String[]{"express_company", "express_number", "express_price", "express_image"}) note.addProperty(k, c.str(k) == null ? "" : c.str(k));
            note.addProperty("express_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            a.add("goods_returned_note", note);
            a.addProperty("application_status", RETURNING);
            JsonObject b = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(info(c, a));
            b.add("refund_application_info", list);
            return b;
        });
        // OrderBaseRequest serial_num: an unpaid order is cancelled
        s.route("order/cancelorder", c -> {
            JsonObject o = null;
            for (JsonObject k : ShopData.of(c.data.orders, c.requireUser())) if (str(k, "serial_num").equals(c.str("serial_num"))) o = k;
            if (o == null) throw new ApiServer.ApiError(CODE_NOT_FOUND, "没有这个订单");
            if (!"unpaid".equals(str(o, "status"))) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该订单不能取消");
            o.addProperty("status", "cancelled");
            return new JsonObject();
        });
        // CheckOrderStatusRequest: for a paid (flash delivery) order awaiting a rider, the buyer's choice if none comes:
        // 1 forward to courier, 2 cancel the order; recorded on the order once
        s.route("mtOrder/changeMtOrderType", c -> {
            JsonObject o = order(c, c.str("order_id"));
            int choice = c.num("order_status", 0);
            if (choice != 1 && choice != 2) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "请选择处理方式");
            if (!"paid".equals(str(o, "status")) || o.has("flash_status_type")) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该订单不能修改配送方式");
            o.addProperty("flash_status_type", String.valueOf(choice));
            return new JsonObject();
        });
    }

    /** The signed-in user's order with this order_id, in a state that takes after-sale requests (paid or received). */
    private static JsonObject order(ApiServer.Call c, String orderId) throws ApiServer.ApiError {
        for (JsonObject o : ShopData.of(c.data.orders, c.requireUser())) {
            if (orderId != null && orderId.equals(str(o, "order_id"))) {
                String st = str(o, "status");
                if (!st.equals("paid") && !st.equals("received")) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该订单不能申请售后");
                return o;
            }
        }
        throw new ApiServer.ApiError(CODE_NOT_FOUND, "没有这个订单");
    }

    private static JsonObject application(ApiServer.Call c, Map<String, List<JsonObject>> applications) throws ApiServer.ApiError {
        String id = c.str("refund_id");
        for (JsonObject a : ShopData.of(applications, c.requireUser())) if (str(a, "refund_id").equals(id)) return a;
        throw new ApiServer.ApiError(CODE_NOT_FOUND, "没有这个售后申请");
    }

    /** sku -> quantity of a list of product objects (quantity 0 or missing: as much as returnable). */
    private static Map<String, Integer> asked(JsonElement list) {
        Map<String, Integer> out = new LinkedHashMap<>();
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "sku").isEmpty()) out.merge(str(p, "sku"), p.has("quantity") ? p.get("quantity").getAsInt() : 0, Integer::sum);
        }
        return out;
    }

    /** The quantity of this sku on the order not in an open (not cancelled or refused) application. */
    private static int left(ApiServer.Call c, Map<String, List<JsonObject>> applications, JsonObject o, String sku) throws ApiServer.ApiError {
        JsonObject line = line(o, sku);
        int n = line == null ? 0 : line.has("qty") ? line.get("qty").getAsInt() : 1;
        for (JsonObject a : ShopData.of(applications, c.requireUser())) {
            int st = a.get("application_status").getAsInt();
            if (!str(a, "order_id").equals(str(o, "order_id")) || st == CANCELLED || st == 4) continue;
            for (JsonElement p : a.getAsJsonArray("products")) if (sku.equals(str(p.getAsJsonObject(), "sku"))) n -= p.getAsJsonObject().get("quantity").getAsInt();
        }
        return n;
    }

    /** The lines asked (all of the order when none is named), each at most its returnable quantity; none left is an error. */
    private static Map<String, Integer> lines(ApiServer.Call c, Map<String, List<JsonObject>> applications, JsonObject o, Map<String, Integer> asked) throws ApiServer.ApiError {
        Map<String, Integer> out = new LinkedHashMap<>();
        if (asked.isEmpty()) {
            for (JsonElement l : products(o)) {
                String sku = str(l.getAsJsonObject(), "sku");
                int n = left(c, applications, o, sku);
                if (n > 0) out.put(sku, n);
            }
        } else {
            for (Map.Entry<String, Integer> e : asked.entrySet()) {
                int n = left(c, applications, o, e.getKey());
                if (n <= 0) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "该商品没有可退的数量");
                out.put(e.getKey(), e.getValue() <= 0 ? n : Math.min(n, e.getValue()));
            }
        }
        if (out.isEmpty()) throw new ApiServer.ApiError(CODE_BAD_REQUEST, "没有可退货的商品");
        return out;
    }

    /** BulkReturnResponse.product_list: quantity = returnable, check_quantity = the quantity asked. */
    private static JsonObject returnable(ApiServer.Call c, Map<String, List<JsonObject>> applications, JsonObject o, Map<String, Integer> asked) throws ApiServer.ApiError {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> l : lines(c, applications, o, asked).entrySet()) {
            JsonObject line = line(o, l.getKey()), p = product(c, line, left(c, applications, o, l.getKey()));
            p.addProperty("check_quantity", l.getValue());
            p.add("order_id", o.get("order_id"));
            try {
                p.addProperty("product_id", Integer.parseInt(l.getKey()));
            } catch (NumberFormatException ignored) {
                // a non-numeric sku has no product id
            }
            p.addProperty("main_image", str(line, "img"));
            p.addProperty("aftermarket", true);
            list.add(p);
        }
        JsonObject b = new JsonObject();
        b.add("product_list", list);
        return b;
    }

    /** An order line under the names ProductBaseVo / OrderDetailProductVo read. */
    private static JsonObject product(ApiServer.Call c, JsonObject line, int quantity) {
        JsonObject p = new JsonObject(), catalogue = c.data.product(str(line, "sku"));
        String name = catalogue != null ? str(catalogue, "name") : str(line, "marketing_title");
        p.addProperty("sku", str(line, "sku"));
        p.addProperty("quantity", quantity);
        p.addProperty("prod_title", name);
        p.addProperty("marketing_title", name);
        p.addProperty("sale_price", str(line, "sale_price"));
        p.addProperty("le_image", str(line, "img"));
        p.addProperty("image_url", str(line, "img"));
        return p;
    }

    /** SaleAfterInfo: the application with its products drawn from the order lines. */
    private static JsonObject info(ApiServer.Call c, JsonObject a) throws ApiServer.ApiError {
        JsonObject v = a.deepCopy(), o = null;
        for (JsonObject k : ShopData.of(c.data.orders, c.requireUser())) if (str(k, "order_id").equals(str(a, "order_id"))) o = k;
        JsonArray products = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject(), line = o == null ? null : line(o, str(p, "sku"));
            products.add(line == null ? p : product(c, line, p.get("quantity").getAsInt()));
        }
        v.add("products", products);
        String status = STATUS[a.get("application_status").getAsInt()];
        v.addProperty("application_status_description", status);
        v.addProperty("application_status_info", status);
        // kept with the application, not read by the app
        for (String k : new String[]{"all_refund", "link_man", "phone"}) v.remove(k);
        return v;
    }

    private static JsonArray products(JsonObject o) {
        return o.has("products") && o.get("products").isJsonArray() ? o.getAsJsonArray("products") : new JsonArray();
    }

    private static JsonObject line(JsonObject o, String sku) {
        for (JsonElement l : products(o)) if (str(l.getAsJsonObject(), "sku").equals(sku)) return l.getAsJsonObject();
        return null;
    }

    private static double amount(JsonObject o, Map<String, Integer> lines) {
        double t = 0;
        for (Map.Entry<String, Integer> l : lines.entrySet()) t += Double.parseDouble(str(line(o, l.getKey()), "sale_price")) * l.getValue();
        return t;
    }

    private static JsonObject dto(String value, String name) {
        JsonObject d = new JsonObject();
        d.addProperty("value", value);
        d.addProperty("name", name);
        d.addProperty("can_set_express_price", false);
        return d;
    }

    private static String name(String reason) {
        for (String[] r : REASONS) if (r[0].equals(reason)) return r[1];
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
