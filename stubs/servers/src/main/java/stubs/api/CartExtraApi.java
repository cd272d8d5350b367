// Stands in for the shop's API gateway: the cart's further paths (rebate skus, gifts by coupons, all promotions, share info, moving lines to favourites, removing gifts, the store cart count, coupons for points).
// Computed from the carts (ShopData.carts), the catalogue, the signed-in user's points, favourites and coupons, and the
// promotions, exchange gifts, rebate rate and points coupon of cartextra.json; shared carts are kept here.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CartExtraApi {
    /** res_code: the cart has no such line / gift, or nothing was given. */
    static final int CODE_NO_LINE = 6001003;
    /** res_code: not enough points for the coupons asked for. */
    static final int CODE_NO_POINTS = 6001004;
    private static final long DAY = 24L * 3600 * 1000;

    private CartExtraApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("cartextra.json");
        // share_id -> the shared cart (shop_id, cart_type, share_product_list)
        Map<String, JsonObject> shares = new HashMap<>();

        // MoveToFavoriteRequest: each line of sku_list becomes a favourite (as my/addMyAttention keeps them) and leaves the cart
        s.route("shoppingcart/moveToFavorites", c -> {
            JsonObject user = c.requireUser();
            ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), user);
            JsonElement list = c.body.get("sku_list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiServer.ApiError(CODE_NO_LINE, "没有要移入收藏的商品");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject(), p = product(c.data, str(l, "sku"), num(l, "prod_id"));
                if (p == null) continue;
                addFavourite(c.data, user, p);
                if (cart != null) cart.lines.remove(p.get("sku").getAsString());
            }
            return new JsonObject();
        });
        // a gift line of a promotion taken out of the cart: a cart line, else a gift of a met 满赠 (CartGroups)
        s.route("shoppingcart/removeGift", c -> {
            ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), c.user());
            if (cart != null && cart.lines.remove(c.str("sku")) != null) return new JsonObject();
            return CartGroups.dropGift(c, cart);
        });
        // ShoppingCartPromotionResponse: the cart line of the sku and the promotions of cartextra.json that hold it
        s.route("shoppingcart/getShoppingCartAllPromotion", c -> {
            ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), c.user());
            String sku = c.str("sku");
            if (cart == null || !cart.lines.containsKey(sku)) throw new ApiServer.ApiError(CODE_NO_LINE, "购物车中没有这个商品");
            JsonArray discount = new JsonArray(), other = new JsonArray(), tags = new JsonArray();
            for (JsonElement e : extra.getAsJsonArray("promotions")) {
                JsonObject pr = e.getAsJsonObject();
                if (!pr.getAsJsonArray("skus").contains(new com.google.gson.JsonPrimitive(sku))) continue;
                JsonObject v = new JsonObject();
                for (String k : new String[]{"promotion_id", "promotion_type", "title", "content"}) v.add(k, pr.get(k));
                // checked: the promotion the line takes part in (CartGroups)
                JsonObject current = CartGroups.promotionOf(extra.getAsJsonArray("promotions"), sku, cart.lines.get(sku));
                v.addProperty("is_check", current != null && current.get("promotion_id").equals(pr.get("promotion_id")) ? 1 : 0);
                (pr.get("discount").getAsBoolean() ? discount : other).add(v);
                tags.add(pr.get("title"));
            }
            JsonObject b = new JsonObject();
            b.add("cart_product", line(c.data, sku, cart.lines.get(sku)));
            b.add("discount_promotion_list", discount);
            b.add("un_discount_promotion_list", other);
            b.add("tag_list", tags);
            return b;
        });
        // ShareShoppingCartRequest in, ShareShoppingCartResponse out: the shared lines are kept under a new share_id
        s.route("shoppingcart/insertShoppingcartShareInfo", c -> {
            JsonElement list = c.body.get("share_product_list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiServer.ApiError(CODE_NO_LINE, "请选择要分享的商品");
            String id = "SC" + (shares.size() + 1);
            JsonObject share = new JsonObject();
            share.addProperty("shop_id", c.num("shop_id", 0));
            share.addProperty("cart_type", c.num("cart_type", 0));
            share.add("share_product_list", list);
            shares.put(id, share);
            JsonObject b = new JsonObject();
            b.addProperty("share_id", id);
            return b;
        });
        ApiServer.Handler rebate = c -> rebate(c, extra.get("rebate_points_per_yuan").getAsDouble());
        s.route("cartHandle/getCartRebateSkuData", rebate);
        s.route("cartHandle/getCartRebateSkuDataNew", rebate);
        // ExchangeProductResponse: the gifts a gift/exchange coupon (promotion_id) can be exchanged for, at 0
        s.route("coupons/getGiftsByCoupons", c -> {
            JsonObject found = null;
            for (JsonElement e : extra.getAsJsonArray("exchange_coupons")) {
                if (e.getAsJsonObject().get("promotion_id").getAsInt() == c.num("promotion_id", 0)) found = e.getAsJsonObject();
            }
            if (found == null) throw new ApiServer.ApiError(CODE_NO_LINE, "该优惠券没有可兑换的商品");
            JsonArray products = new JsonArray();
            for (JsonElement sku : found.getAsJsonArray("gifts")) {
                JsonObject p = c.data.product(sku.getAsString());
                if (p == null) continue;
                JsonObject v = c.data.productVo(p);
                v.addProperty("prod_id", prodId(p));
                products.add(v);
            }
            JsonObject b = new JsonObject();
            b.add("products", products);
            b.add("skillproducts", new JsonArray());
            b.add("remind_title", found.get("remind_title"));
            return b;
        });
        // ShoppingCartCountResponse of the store cart badge: the shop's store cart (ShopData keeps one per shop)
        s.route("webStoreShoppingcart/getCartCount", c -> {
            ShopData.Cart cart = c.data.findCart(c);
            JsonObject b = new JsonObject();
            b.addProperty("cart_id", cart == null ? 0 : cart.id);
            b.addProperty("num", cart == null ? 0 : cart.count(c.num("is_check", 0) == 1));
            return b;
        });
        // coupons_amount coupons of cartextra.json's point_coupon, each bought with its points from the user's points
        s.route("point/putCouponsByPoint", c -> {
            JsonObject user = c.requireUser(), t = extra.getAsJsonObject("point_coupon");
            int n = c.num("coupons_amount", 0), cost = n * t.get("points").getAsInt();
            int points = user.has("points") ? user.get("points").getAsInt() : 0;
            if (n <= 0) throw new ApiServer.ApiError(CODE_NO_POINTS, "每" + t.get("points").getAsInt() + "积分兑换一张优惠券");
            if (points < cost) throw new ApiServer.ApiError(CODE_NO_POINTS, "积分不足");
            user.addProperty("points", points - cost);
            List<JsonObject> mine = ShopData.of(c.data.coupons, user);
            SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
            long now = System.currentTimeMillis();
            for (int i = 0; i < n; i++) {
                String id = "P" + user.get("user_id").getAsString() + "-" + now + "-" + (mine.size() + 1);
                JsonObject k = new JsonObject();
                k.addProperty("coupon_id", id);
                k.addProperty("coupon_no", id);
                for (String f : new String[]{"promotion_id", "title", "info", "coupon_money", "limited_amount"}) k.add(f, t.get(f));
                k.add("value", t.get("coupon_money"));
                k.addProperty("start_date_time", day.format(new Date(now)));
                k.addProperty("end_date_time", day.format(new Date(now + t.get("valid_days").getAsInt() * DAY)));
                mine.add(k);
            }
            return new JsonObject();
        });
    }

    /** CartRebateSkuNewDataResponse: the cart's lines with the points each returns, and the total. */
    private static JsonObject rebate(ApiServer.Call c, double perYuan) {
        ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), c.user());
        JsonArray products = new JsonArray();
        double total = 0;
        int size = 0;
        if (cart != null) {
            for (Map.Entry<String, int[]> l : cart.lines.entrySet()) {
                JsonObject p = c.data.product(l.getKey()), d = new JsonObject();
                double money = Double.parseDouble(p.get("price").getAsString()) * l.getValue()[0];
                long points = Math.round(Math.floor(money * perYuan));
                d.add("product_size", p.get("name"));
                d.addProperty("quantity", String.valueOf(l.getValue()[0]));
                d.addProperty("rebate_money", points + "积分");
                d.add("sale_price", p.get("price"));
                d.add("image", p.get("image"));
                d.add("marketing_title", p.get("name"));
                products.add(d);
                total += points;
                size += l.getValue()[0];
            }
        }
        JsonObject group = new JsonObject(), b = new JsonObject();
        group.addProperty("shop_name", "自营");
        group.add("cart_product_list", products);
        JsonArray groups = new JsonArray();
        if (products.size() > 0) groups.add(group);
        b.addProperty("product_size", size);
        b.addProperty("cashback_desc", "购物车商品预计返" + (long) total + "积分");
        b.add("group_list", groups);
        return b;
    }

    /** ShoppingCartProductSingleVo of a cart line. */
    private static JsonObject line(ShopData data, String sku, int[] l) {
        JsonObject p = data.product(sku), v = data.productVo(p);
        v.addProperty("prod_id", prodId(p));
        v.addProperty("quantity", l[0]);
        v.addProperty("is_check", l[1]);
        return v;
    }

    /** The catalogue product of the sku, else of the prod_id. */
    private static JsonObject product(ShopData data, String sku, int prodId) {
        JsonObject p = data.product(sku);
        if (p != null) return p;
        for (JsonObject e : data.products()) if (prodId != 0 && prodId(e) == prodId) return e;
        return null;
    }

    /** A favourite as UserApi's my/addMyAttention keeps it (my/getProductMarkList lists these). */
    private static void addFavourite(ShopData data, JsonObject user, JsonObject p) {
        List<JsonObject> list = ShopData.of(data.favourites, user);
        int prodId = prodId(p);
        for (JsonObject f : list) if (f.get("prod_id").getAsInt() == prodId) return;
        JsonObject f = data.productVo(p);
        f.addProperty("prod_id", prodId);
        f.add("prod_name", p.get("name"));
        f.add("img_url", p.get("image"));
        f.add("mark_amount", p.get("price"));
        f.add("prod_amount", p.get("price"));
        f.addProperty("mark_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        // 0 on sale, 1 out of stock
        f.addProperty("status", p.has("stock") && p.get("stock").getAsInt() <= 0 ? 1 : 0);
        list.add(f);
    }

    /** The catalogue's prod_id of a product (as ProductApi and UserApi give it). */
    private static int prodId(JsonObject p) {
        String sku = p.get("sku").getAsString();
        try {
            return Integer.parseInt(sku);
        } catch (NumberFormatException e) {
            return Math.abs(sku.hashCode());
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        try {
            String s = str(o, name);
            return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
