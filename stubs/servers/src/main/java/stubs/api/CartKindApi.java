// Stands in for the shop's API gateway: the carts beside the mall cart - flash delivery (mtshoppingcart), scan-and-go
// (smgShoppingcart, one per shop) and the online store's (webStoreShoppingcart, one per shop) - served by the mall
// cart's own handlers, which key the cart by the path's prefix (ShopData.findCart(Call)); the merge of a guest's cart
// into the signed-in user's after login; the scan-and-go product look-up, settlement, order and its pick-up code;
// the flash delivery categories and the home's flash delivery bar.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class CartKindApi {
    /** res_code: the order has not been paid (its pick-up code is not given out) */
    static final int CODE_NOT_PAID = 999001;

    private CartKindApi() {
    }

    static void register(ApiServer s) {
        ApiServer.Handler sync = s.handler(ShopData.Cart.MAIN + "/synAllShoppingCart");
        for (String kind : new String[]{"mtshoppingcart", "smgShoppingcart", "webStoreShoppingcart"}) {
            for (String path : new String[]{"getCartAllData", "synAllShoppingCart", "getCartCount", "postShoppingCart"}) {
                if (s.handler(kind + "/" + path) == null) s.route(kind + "/" + path, s.handler(ShopData.Cart.MAIN + "/" + path));
            }
            s.route(kind + "/synShoppingCart", c -> sync.handle(oneLine(c)));
            s.route(kind + "/mergeShoppingCart", CartKindApi::merge);
        }
        s.route(ShopData.Cart.MAIN + "/mergeShoppingCart", CartKindApi::merge);

        // SimpleProductDetailsRequest{skus, shop_id} -> SimpleProductDetailsResponse: the scanned codes' products (a code is a sku)
        s.route("lyproduct/getSMGProductInfo", c -> {
            JsonArray products = new JsonArray();
            JsonElement skus = c.body.get("skus");
            if (skus != null && skus.isJsonArray()) {
                for (JsonElement sku : skus.getAsJsonArray()) {
                    JsonObject p = c.data.product(sku.getAsString());
                    if (p == null) continue;
                    JsonObject v = c.data.productVo(p);
                    v.add("marketing_title", p.get("name"));
                    JsonArray images = new JsonArray();
                    images.add(p.get("image"));
                    v.add("images", images);
                    v.addProperty("stock", String.valueOf(p.has("stock") ? p.get("stock").getAsInt() : 0));
                    products.add(v);
                }
            }
            JsonObject b = new JsonObject();
            b.add("products", products);
            return b;
        });
        // the scan-and-go order is settled and submitted as the mall's (OrderApi), as a store order (order_type 4) of the
        // scanning shop; its lines leave the shop's scan-and-go cart
        s.route("smgorder/anyOrderInfo", c -> scanOrder(c, OrderApi.settle(c, c.requireUser())));
        s.route("smgorder/anySubmitOrder", c -> {
            // the mall cart keeps its lines
            c.body.addProperty("igone_shoppingcart", true);
            JsonObject b = (JsonObject) OrderApi.submit(c);
            ShopData.Cart cart = c.data.findCart("smgShoppingcart", c.num("shops", 0), 0, c.user());
            JsonElement ordered = c.body.get("skulist");
            if (cart != null && ordered != null && ordered.isJsonArray()) {
                for (JsonElement l : ordered.getAsJsonArray()) cart.lines.remove(l.getAsJsonObject().get("sku").getAsString());
            }
            return b;
        });
        // OrderScanCodePaySuccessResponse: a paid order's amount, pay time and pick-up bar code (its serial's digits)
        s.route("smgorder/getOrderPayInfo", c -> {
            for (JsonObject o : ShopData.of(c.data.orders, c.requireUser())) {
                if (!o.get("serial_num").getAsString().equals(c.str("serial_num"))) continue;
                if (!"paid".equals(o.get("status").getAsString())) throw new ApiServer.ApiError(CODE_NOT_PAID, "订单未支付");
                if (!o.has("pay_time")) o.addProperty("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                JsonObject b = new JsonObject();
                b.addProperty("order_bar_code", o.get("serial_num").getAsString().replaceAll("\\D", ""));
                b.add("order_time", o.get("pay_time"));
                b.add("cost_money", o.get("payable_amount"));
                return b;
            }
            throw new ApiServer.ApiError(OrderApi.CODE_CASHIER_BLOCKED, "没有这个订单");
        });

        // CategoryRequest{shopIdList, isMeet} -> CateGoryResponse: the flash store's categories, those of the goods it stocks
        s.route("solr/product/meetCategoryFacet", c -> {
            JsonObject store = null;
            for (JsonObject st : StoreApi.stores(c.data)) if (st.get("shop_id").getAsString().equals(c.str("shopIdList"))) store = st;
            JsonArray cats = new JsonArray();
            for (JsonElement e : c.data.arr("categories")) {
                JsonObject cat = e.getAsJsonObject().deepCopy();
                JsonArray subs = new JsonArray();
                for (JsonElement l : cat.getAsJsonArray("catelist")) {
                    for (JsonElement sub : l.getAsJsonObject().getAsJsonArray("sub_list")) {
                        if (stocks(c.data, store, sub.getAsJsonObject().get("sub_category_id").getAsInt())) subs.add(sub);
                    }
                }
                cat.add("sub_list", subs);
                if (subs.size() > 0) cats.add(cat);
            }
            JsonObject b = new JsonObject();
            b.add("categorys", cats);
            return b;
        });
        // the home's flash delivery bar (lightning_boardcast): one line per one-hour store; a tap opens the flash home
        ApiServer.Handler home = s.handler("content/getNewIndex");
        s.route("content/getNewIndex", c -> {
            JsonObject b = (JsonObject) home.handle(c);
            JsonArray bar = new JsonArray();
            for (JsonObject st : StoreApi.stores(c.data)) {
                if (!st.has("one_hour") || st.get("one_hour").getAsInt() != 1) continue;
                JsonObject line = new JsonObject();
                line.addProperty("image", "");
                line.addProperty("content", "闪电送：" + st.get("shop_name").getAsString() + " 最快1小时达");
                bar.add(line);
            }
            b.add("lightning_boardcast", bar);
            return b;
        });
    }

    /** Whether the store stocks a product of the sub-category (any store when none is named). */
    private static boolean stocks(ShopData data, JsonObject store, int subCategory) {
        for (JsonObject p : data.products()) {
            if (p.get("category_id").getAsInt() != subCategory) continue;
            JsonObject stock = store == null || !store.has("stock") ? null : store.getAsJsonObject("stock");
            if (store == null || stock != null && stock.has(p.get("sku").getAsString())) return true;
        }
        return false;
    }

    /**
     * ShoppingCartProductSyncRequest{sku, quantity, hander_type}: one line changed as the cart sync does it - quantity
     * added (or taken off when negative); hander_type 1 with a negative quantity takes the line out. Its is_check is
     * always sent (0 when the app sets none), so a line's check is left to the cart.
     */
    private static ApiServer.Call oneLine(ApiServer.Call c) {
        JsonObject line = new JsonObject();
        line.addProperty("sku", c.str("sku"));
        int qty = c.num("quantity", 1), type = c.num("hander_type", 0);
        line.addProperty("hander_type", type == 1 && qty < 0 ? 2 : qty < 0 ? 4 : 1);
        line.addProperty("quantity", Math.abs(qty));
        JsonArray lines = new JsonArray();
        lines.add(line);
        c.body.add("hander_cart", lines);
        return c;
    }

    /**
     * ShoppingCartMergeRequest{cart_id}: after login the guest's cart of this kind (cart_id, owned by nobody) becomes the
     * user's; when the user already has one, the guest's lines are added to it.
     */
    private static Object merge(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.requireUser(), b = new JsonObject();
        String kind = c.path.substring(0, c.path.indexOf('/'));
        ShopData.Cart guest = c.data.carts.get(c.num("cart_id", 0)), mine = c.data.findCart(kind, 0, 0, user);
        if (guest != null && guest.userId == null && guest.kind.equals(kind)) {
            if (mine == null) {
                guest.userId = user.get("user_id").getAsString();
                mine = guest;
            } else {
                for (Map.Entry<String, int[]> l : guest.lines.entrySet()) {
                    int[] to = mine.lines.computeIfAbsent(l.getKey(), k -> new int[]{0, 1});
                    to[0] += l.getValue()[0];
                }
                c.data.carts.remove(guest.id);
            }
        }
        b.addProperty("cart_id", mine == null ? 0 : mine.id);
        return b;
    }

    /** RefreshOrderInfo of a scan-and-go order: a store order (order_type 4) picked up in the scanning shop. */
    private static JsonObject scanOrder(ApiServer.Call c, JsonObject b) {
        JsonObject shop = new JsonObject();
        for (JsonObject st : StoreApi.stores(c.data)) {
            if (st.get("shop_id").getAsInt() == c.num("shops", 0)) {
                shop.add("shop_id", st.get("shop_id"));
                shop.add("shop_name", st.get("shop_name"));
                shop.add("address", st.get("address"));
            }
        }
        b.addProperty("order_type", 4);
        b.add("shop_info", shop);
        return b;
    }
}
