// Stands in for the shop's API gateway: the order list and order detail paths (my orders by app and by store, one order's info, delete, confirm receipt, invoice, pre-sale orders).
// The orders are the signed-in user's orders in ShopData (as OrderApi's submission leaves them: order_id, serial_num,
// status unpaid/paid, payable_amount, the settled product lines); an order goes on from paid to received by a confirmed
// receipt, and leaves the list when a received (or cancelled) order is deleted.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MyOrderApi {
    /** res_code: no such order of the signed-in user */
    static final int CODE_NO_ORDER = 1016001;
    /** res_code: the order is not in a state for this operation */
    static final int CODE_WRONG_STATE = 1016002;
    /** res_code: the order has no electronic invoice */
    static final int CODE_NO_INVOICE = 1016003;
    static final String SHOP = "星禾商城";

    private MyOrderApi() {
    }

    static void register(ApiServer s) {
        // the time an order was first seen here, by serial (submission does not record one)
        Map<String, String> submitted = new HashMap<>();
        s.route("myorder/getMySerialOrdersByApp", c -> list(c, submitted, false));
        s.route("myorder/getMySerialOrdersByStore", c -> list(c, submitted, true));
        // OrderDetailResponse: by order_id (paid orders), else by serial_num (store and unpaid orders)
        s.route("myorder/getMyOrderInfo", c -> detail(c, submitted));
        s.route("myorder/getMySerialOrderInfo", c -> detail(c, submitted));
        // refund/confirmRecept (OrderReceiptRequest order_id): a paid order is received
        s.route("refund/confirmRecept", c -> {
            JsonObject o = find(c, null, c.str("order_id"));
            if (!"paid".equals(str(o, "status"))) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该订单不能确认收货");
            o.addProperty("status", "received");
            return new JsonObject();
        });
        // order/delMyOrderBySerialNum (serial_num): a finished (received or cancelled) order leaves the list
        s.route("order/delMyOrderBySerialNum", c -> {
            JsonObject o = find(c, c.str("serial_num"), null);
            if (code(o) != 3 && code(o) != 5) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该订单不能删除");
            ShopData.of(c.data.orders, c.requireUser()).remove(o);
            return new JsonObject();
        });
        // invoice/loadInvoice (order_id): the electronic invoice of an order, once one is issued (an order's pdf_url);
        // order submission asks for no invoice, so its orders have none
        s.route("invoice/loadInvoice", c -> {
            JsonObject o = find(c, null, c.str("order_id"));
            if (str(o, "pdf_url").isEmpty()) throw new ApiServer.ApiError(CODE_NO_INVOICE, "该订单未开具电子发票");
            JsonObject b = new JsonObject();
            b.add("pdf_url", o.get("pdf_url"));
            return b;
        });
        // pre-sale orders (ext_type bm/ym/y5): order submission makes none, so these list and find only such orders
        s.route("myorder/getMyPreOrderList", c -> {
            List<JsonObject> pre = new ArrayList<>();
            for (JsonObject o : ShopData.of(c.data.orders, c.requireUser())) if (preSale(o)) pre.add(o);
            int index = Math.max(1, c.num("page_index", 1)), size = Math.max(1, c.num("page_size", 10));
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(pre.size(), index * size); i++) page.add(preSaleItem(c, pre.get(i), submitted));
            JsonObject b = new JsonObject();
            b.add("my_orders", page);
            b.addProperty("page_index", index);
            b.addProperty("page_size", size);
            b.addProperty("count", pre.size());
            b.addProperty("end", index * size >= pre.size());
            return b;
        });
        // NewPreSellOrderDetailResponse: PreSaleApi's pre-sale detail with the list item's serials, the products under
        // the shop (the detail lists pop_shop_list) and the list's buttons as OperationVo (status: the code's number)
        s.route("myorder/getMyPreOrderDetailNew", c -> {
            JsonObject o = find(c, c.str("serial_num"), c.str("order_Id"));
            if (!preSale(o)) throw new ApiServer.ApiError(CODE_NO_ORDER, "没有这个预售订单");
            JsonObject item = preSaleItem(c, o, submitted), b = PreSaleApi.preDetail(c, o), shop = new JsonObject();
            for (String k : new String[]{"serial_num", "ext_type", "pre_serial_num", "pre_order_id", "presell_id"}) if (item.has(k)) b.add(k, item.get(k));
            shop.addProperty("shop_name", SHOP);
            shop.add("order_products", b.get("order_products"));
            JsonArray shops = new JsonArray(), ops = new JsonArray();
            shops.add(shop);
            b.add("pop_shop_list", shops);
            for (JsonElement e : item.getAsJsonArray("operations")) {
                JsonObject op = new JsonObject();
                op.addProperty("status", Integer.parseInt(e.getAsString()));
                ops.add(op);
            }
            b.add("operations", ops);
            return b;
        });
    }

    /**
     * A pre-sale order as OrderDefaultItemVo / NewPreSellOrderDetailResponse read it: the products on the order itself.
     * pre_order_status (as PreSellOrderDetailParameterVo reads it): 0 deposit to pay, 1 deposit paid and the balance
     * due, 2 paid in full; pre_serial_num the deposit serial PreSaleApi keeps (the order's own for a deposit order).
     * A paid deposit order is listed without a serial of its own: its 去支付 opens the balance submission for
     * pre_serial_num (greyed with the start time, pay_time, before the balance window opens).
     */
    private static JsonObject preSaleItem(ApiServer.Call c, JsonObject o, Map<String, String> submitted) {
        JsonObject v = head(o, submitted);
        String stage = str(o, "stage"), status = str(o, "status");
        boolean balanceDue = "deposit".equals(stage) && "paid".equals(status);
        v.add("order_id", o.get("order_id"));
        v.addProperty("ext_type", str(o, "ext_type"));
        v.addProperty("pre_order_status", "paid".equals(status) && !"deposit".equals(stage) ? 2 : balanceDue || "balance".equals(stage) ? 1 : 0);
        v.addProperty("pre_serial_num", o.has("pre_serial_num") ? str(o, "pre_serial_num") : str(o, "serial_num"));
        v.addProperty("pre_order_id", str(o, "order_id"));
        if (o.has("presell_id")) v.add("presell_id", o.get("presell_id"));
        if (o.has("pre_serial_num") || "deposit".equals(stage)) v.addProperty("deposit_serial_num", str(v, "pre_serial_num"));
        if (balanceDue) {
            v.addProperty("serial_num", "");
            v.addProperty("order_status", "1");
            v.addProperty("status_desc", "待支付尾款");
            v.addProperty("orders_total_fee", str(o, "balance_amount"));
            JsonArray pay = new JsonArray();
            pay.add("0001");
            v.add("operations", pay);
            try {
                long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(str(o, "balance_start")).getTime();
                if (System.currentTimeMillis() < start) v.addProperty("pay_time", start);
            } catch (java.text.ParseException e) {
                // no balance window recorded: payable now
            }
        }
        v.add("products", products(c, o));
        return v;
    }

    /** OrderListResponse: the tab's orders (1 all, 2 unpaid, 3 to receive, 4 to review; 99 store orders), newest first, one page. */
    private static Object list(ApiServer.Call c, Map<String, String> submitted, boolean store) throws ApiServer.ApiError {
        JsonObject user = c.requireUser();
        int status = c.num("order_status", 1), index = Math.max(1, c.num("page_index", 1)), size = Math.max(1, c.num("page_size", 10));
        List<JsonObject> all = ShopData.of(c.data.orders, user), shown = new ArrayList<>();
        boolean anyPreSale = false;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            anyPreSale |= preSale(o);
            if (preSale(o) || store != (source(o) == 2)) continue;
            int code = code(o);
            if (store || status == 1 || (status == 2 && code == 1) || (status == 3 && code == 2) || (status == 4 && code == 3)) shown.add(o);
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(shown.size(), index * size); i++) page.add(order(c, shown.get(i), submitted));
        JsonObject b = new JsonObject();
        b.add("my_orders", page);
        b.addProperty("count", shown.size());
        b.addProperty("page_index", index);
        b.addProperty("page_size", size);
        b.addProperty("is_end", index * size >= shown.size());
        // the pre-sale entrance shows while the user has pre-sale orders
        b.addProperty("pre_order_flag", anyPreSale);
        return b;
    }

    /** One order of the list: the serial order with its one child order holding the product lines. */
    private static JsonObject order(ApiServer.Call c, JsonObject o, Map<String, String> submitted) {
        JsonObject v = head(o, submitted), child = head(o, submitted);
        child.add("order_id", o.get("order_id"));
        child.addProperty("order_total_fee", str(o, "payable_amount"));
        child.add("order_products", products(c, o));
        JsonArray children = new JsonArray();
        children.add(child);
        v.add("myorders", children);
        return v;
    }

    private static JsonObject head(JsonObject o, Map<String, String> submitted) {
        JsonObject v = new JsonObject();
        int code = code(o);
        v.addProperty("serial_num", str(o, "serial_num"));
        v.addProperty("order_status", String.valueOf(code));
        v.addProperty("status_desc", desc(code));
        v.addProperty("order_source", source(o));
        v.addProperty("orders_total_fee", str(o, "payable_amount"));
        v.addProperty("ext_desc", source(o) == 2 ? "门店订单" : SHOP);
        v.addProperty("submit_time", submitTime(o, submitted));
        v.add("operations", operations(code));
        return v;
    }

    /** The order's product lines under the names ProductOrderBaseVo / OrderDetailProductVo read. */
    private static JsonArray products(ApiServer.Call c, JsonObject o) {
        JsonArray out = new JsonArray();
        JsonElement lines = o.get("products");
        if (lines == null || !lines.isJsonArray()) return out;
        for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject(), p = new JsonObject();
            String sku = str(l, "sku");
            JsonObject product = c.data.product(sku);
            p.addProperty("sku", sku);
            // the catalogue holds single skus: a sku is its own spu (as ProductApi answers)
            p.addProperty("spu", sku);
            try {
                p.addProperty("product_id", Integer.parseInt(sku));
            } catch (NumberFormatException ignored) {
                // a non-numeric sku has no product id
            }
            p.addProperty("quantity", l.has("qty") ? l.get("qty").getAsInt() : 1);
            p.addProperty("marketing_title", product != null ? str(product, "name") : str(l, "marketing_title"));
            p.addProperty("product_name", str(p, "marketing_title"));
            p.addProperty("sale_price", str(l, "sale_price"));
            p.addProperty("price", str(l, "sale_price"));
            p.addProperty("le_image", str(l, "img"));
            p.addProperty("main_image", str(l, "img"));
            p.addProperty("image_url", str(l, "img"));
            out.add(p);
        }
        return out;
    }

    /** OrderDetailResponse of the order named by order_id or serial_num. */
    private static JsonObject detail(ApiServer.Call c, Map<String, String> submitted) throws ApiServer.ApiError {
        JsonObject o = find(c, c.str("serial_num"), c.str("order_id"));
        int code = code(o);
        JsonObject b = new JsonObject();
        b.addProperty("order_status", String.valueOf(code));
        b.addProperty("status_desc", desc(code));
        b.addProperty("order_source", source(o));
        b.addProperty("order_total_fee", str(o, "payable_amount"));
        b.addProperty("order_submit_time", submitTime(o, submitted));
        b.addProperty("ext_desc", source(o) == 2 ? "门店订单" : SHOP);
        b.addProperty("receive_status", code == 3);
        // after-sale (0006) of a paid or received order: online, and for a store order also at the store
        b.addProperty("can_refund_online", code == 2 || code == 3);
        b.addProperty("can_refund_by_store", source(o) == 2 && (code == 2 || code == 3));
        b.add("operations", operations(code));
        b.add("order_products", products(c, o));
        if (o.has("pay_method")) b.add("order_paid_way", o.get("pay_method"));
        JsonArray payments = new JsonArray();
        for (String[] k : new String[][]{{"商品金额", str(o, "payable_amount")}, {"运费", "0.00"}}) {
            JsonObject d = new JsonObject();
            d.addProperty("name", k[0]);
            d.addProperty("value", "¥" + k[1]);
            payments.add(d);
        }
        b.add("payment_details", payments);
        String addressId = str(o, "address_id"), city = "";
        for (JsonObject a : ShopData.of(c.data.addresses, c.requireUser())) {
            if (!addressId.isEmpty() && addressId.equals(str(a, "address_id"))) {
                b.addProperty("order_receiver_name", str(a, "consignee"));
                b.addProperty("mobile", str(a, "mobile"));
                b.addProperty("order_receiver_address", str(a, "province") + str(a, "city") + str(a, "area") + str(a, "add_detail"));
                city = str(a, "city");
            }
        }
        b.add("ship_infos", Shipments.packages(c.data, o, b.getAsJsonArray("order_products"), city));
        return b;
    }

    /** The signed-in user's order with this serial number (or, without one, this order id). */
    private static JsonObject find(ApiServer.Call c, String serial, String orderId) throws ApiServer.ApiError {
        for (JsonObject o : ShopData.of(c.data.orders, c.requireUser())) {
            if (serial != null && !serial.isEmpty() ? serial.equals(str(o, "serial_num")) : orderId != null && orderId.equals(str(o, "order_id"))) return o;
        }
        throw new ApiServer.ApiError(CODE_NO_ORDER, "没有这个订单");
    }

    /** The app's order_status: 1 unpaid, 2 to receive (paid), 3 received, 5 cancelled. */
    private static int code(JsonObject o) {
        switch (str(o, "status")) {
            case "paid":
                return 2;
            case "received":
                return 3;
            case "cancelled":
                return 5;
            default:
                return 1;
        }
    }

    private static String desc(int code) {
        return code == 1 ? "待付款" : code == 2 ? "待收货" : code == 3 ? "已完成" : "已取消";
    }

    /**
     * The buttons: 0002 cancel, 0001 pay, 0006 after-sale (RefundApi takes paid and received orders), 0007 confirm
     * receipt, 0005 review, 0004 buy again, 0009 delete (the list shows the codes it knows).
     */
    private static JsonArray operations(int code) {
        JsonArray a = new JsonArray();
        String[] ops = code == 1 ? new String[]{"0002", "0001"} : code == 2 ? new String[]{"0006", "0007"} : code == 3 ? new String[]{"0006", "0005", "0004", "0009"} : new String[]{"0004", "0009"};
        for (String op : ops) a.add(op);
        return a;
    }

    private static int source(JsonObject o) {
        return o.has("order_source") ? o.get("order_source").getAsInt() : 0;
    }

    private static boolean preSale(JsonObject o) {
        String t = str(o, "ext_type");
        return t.equals("bm") || t.equals("ym") || t.equals("y5");
    }

    private static String submitTime(JsonObject o, Map<String, String> submitted) {
        if (o.has("submit_time")) return str(o, "submit_time");
        return submitted.computeIfAbsent(str(o, "serial_num"), k -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
