// Stands in for the shop's API gateway: the paths the product-detail screen calls (static, dynamic
// and image info, recommendations, expected price, related skus, freight, arrival reminder, spec
// picker) and adding a product to the cart, answered from the catalogue in ShopData.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ProductApi {
    /** res_code for a sku that is not (or no longer) on sale: the app shows its sold-out page. */
    static final int CODE_SOLD_OUT = 1002;

    private ProductApi() {
    }

    static void register(ApiServer s) {
        // user_id -> skus with an arrival reminder
        Map<String, Set<String>> reminders = new HashMap<>();
        s.route("lyproduct/getProductStaticInfo", c -> staticInfo(c, product(c)));
        s.route("lyproduct/getProductDynamicInfo", c -> {
            JsonObject p = product(c), b = new JsonObject(), u = c.user();
            String sku = p.get("sku").getAsString();
            b.addProperty("sku", sku);
            b.addProperty("prod_id", prodId(sku));
            // the sku's own name: a spec picked on the page shows its name (the page seeds a new sku from the first one)
            b.add("marketing_title", p.get("name"));
            b.add("sale_price", p.get("price"));
            b.add("list_price", p.get("list_price"));
            b.addProperty("stock", stock(p));
            b.addProperty("promotion_limit_type", 0);
            b.add("promotion_list", promotions(p));
            boolean focus = false;
            if (u != null) {
                for (JsonObject f : ShopData.of(c.data.favourites, u)) focus |= f.has("sku") && sku.equals(f.get("sku").getAsString());
            }
            b.addProperty("is_focus", focus);
            b.addProperty("sale_out_notify", u != null && reminders.getOrDefault(u.get("user_id").getAsString(), new HashSet<>()).contains(sku) ? 1 : 0);
            PreSaleApi.productInfo(c, p, b);
            return b;
        });
        s.route("lyproduct/getProductImageInfo", c -> {
            JsonObject p = product(c), b = new JsonObject(), detail = new JsonObject(), image = new JsonObject(), standards = new JsonObject();
            image.add("url", p.get("image"));
            image.addProperty("width", "750");
            image.addProperty("height", "750");
            image.addProperty("sort", 1);
            JsonArray images = new JsonArray();
            images.add(image);
            detail.addProperty("detail_new_flag", 0);
            detail.add("product_images", images);
            standards.add("商品编号", p.get("sku"));
            standards.add("商品名称", p.get("name"));
            b.add("sku", p.get("sku"));
            b.add("product_images_detail", detail);
            b.add("standards", standards);
            return b;
        });
        // the catalogue holds no clothing: no outfit anchors or hot areas (left out, which the app reads as none; an empty
        // hot-area list would have it mark up image details that a newly picked spec has not loaded yet)
        s.route("lyproduct/getClothingRecommend", c -> new JsonObject());
        // the sku's promotions (cartextra.json), no coupons: the expected price of one piece is the sale price
        s.route("lyproduct/getProductComeInPrice", c -> {
            JsonObject p = product(c), b = new JsonObject();
            b.add("promotion_list", promotions(p));
            b.add("can_receive_coupon_list", new JsonArray());
            b.addProperty("limit_count", 1);
            b.add("expect_price", p.get("price"));
            return b;
        });
        // the skus of the product's spec group (CartGroups.specGroup; a product of no group is its own), each with its
        // static info and stock: the page switches to one of them when its spec is picked
        s.route("product/getRelatedSkuInfo", c -> {
            JsonObject b = new JsonObject();
            for (JsonObject p : CartGroups.specGroup(c.data, product(c))) {
                JsonObject vo = staticInfo(c, p);
                vo.addProperty("stock", stock(p));
                b.add(p.get("sku").getAsString(), vo);
            }
            return b;
        });
        // the other products of the same category first, then the rest of the catalogue
        s.route("hotlist/LYRelatedRecommend", c -> {
            JsonObject p = product(c), group = new JsonObject(), b = new JsonObject();
            JsonArray same = new JsonArray(), rest = new JsonArray();
            for (JsonObject o : c.data.products()) {
                if (o.get("sku").equals(p.get("sku"))) continue;
                JsonObject vo = c.data.productVo(o);
                vo.add("prices", o.get("price"));
                (o.get("category_id").equals(p.get("category_id")) ? same : rest).add(vo);
            }
            same.addAll(rest);
            group.addProperty("recommend_title", "为你推荐");
            group.addProperty("recommend_type", 1);
            group.addProperty("is_all", 0);
            group.add("recommend_list", same);
            JsonArray recommends = new JsonArray();
            recommends.add(group);
            b.add("recommends", recommends);
            return b;
        });
        s.route("lyproduct/freightDescription", c -> {
            product(c);
            JsonObject f = new JsonObject(), b = new JsonObject();
            f.addProperty("freight_name", "运费");
            f.addProperty("freight_value", "满99元包邮");
            JsonArray list = new JsonArray();
            list.add(f);
            b.add("freight_list", list);
            return b;
        });
        // status 1 sets the reminder, 0 cancels it
        s.route("product/setUpReminder", c -> {
            JsonObject u = c.requireUser();
            String sku = product(c).get("sku").getAsString();
            Set<String> mine = reminders.computeIfAbsent(u.get("user_id").getAsString(), k -> new HashSet<>());
            if (c.num("status", 1) == 1) mine.add(sku);
            else mine.remove(sku);
            return new JsonObject();
        });
        // every sku of the product's spec group (CartGroups.specGroup), with the spec values that tell them apart
        s.route("product/getMeetProductImageColorsNew", c -> {
            JsonObject b = new JsonObject(), meet = new JsonObject();
            java.util.List<JsonObject> group = CartGroups.specGroup(c.data, product(c));
            for (JsonObject p : group) {
                JsonObject vo = new JsonObject();
                vo.add("sku", p.get("sku"));
                vo.add("prod_title", p.get("name"));
                vo.add("sale_price", p.get("price"));
                vo.add("image", p.get("image"));
                vo.addProperty("stock", stock(p));
                meet.add(p.get("sku").getAsString(), vo);
            }
            b.add("meet_product", meet);
            b.add("sku_attribute_big_list", CartGroups.specValues(group));
            // its spec names with their values, as the static info sends them: two or more names open the list's spec dialog
            b.add("sku_attribute_map", CartGroups.attributeMap(group));
            b.addProperty("min_quantity", "1");
            b.addProperty("max_quantity", "99");
            return b;
        });
        // PostShoppingCartRequest{sku, quantity, cart_id, ...}: adds to the cart (a new one when
        // cart_id names none and no user is signed in) and answers its id and item count
        s.route("shoppingcart/postShoppingCart", c -> {
            JsonObject p = product(c);
            int quantity = c.num("quantity", 1);
            if (quantity < 1) throw new ApiServer.ApiError(400, "数量有误");
            ShopData.Cart cart = c.data.cart(c);
            int[] line = cart.lines.get(p.get("sku").getAsString());
            int total = (line == null ? 0 : line[0]) + quantity;
            if (total > stock(p)) throw new ApiServer.ApiError(5001001, "库存不足");
            cart.lines.put(p.get("sku").getAsString(), new int[]{total, 1});
            JsonObject b = new JsonObject();
            b.addProperty("result", 0);
            b.addProperty("cart_id", cart.id);
            b.addProperty("cart_num", cart.count(false));
            return b;
        });
    }

    /** The static info (SkuInfoVo) of a catalogue product, as its page loads it and its spec group's answer holds it. */
    private static JsonObject staticInfo(ApiServer.Call c, JsonObject p) throws ApiServer.ApiError {
        JsonObject b = c.data.productVo(p);
        String sku = p.get("sku").getAsString(), name = p.get("name").getAsString();
        b.addProperty("spu", sku);
        b.addProperty("prod_id", prodId(sku));
        b.addProperty("marketing_title", name);
        b.addProperty("main_image", p.get("image").getAsString());
        JsonArray images = new JsonArray();
        images.add(p.get("image"));
        b.add("images", images);
        b.addProperty("min_quantity", "1");
        b.addProperty("max_quantity", "99");
        b.addProperty("is_ht", p.has("is_ht") && p.get("is_ht").getAsBoolean());
        b.addProperty("share_flag", true);
        // the spec picker's choices: the spec values of the product's spec group (as the cart's spec route sends them)
        b.add("sku_attribute_big_list", CartGroups.specValues(CartGroups.specGroup(c.data, p)));
        // and its spec names with their values (two or more names: a multi-spec product, see CartGroups.attributeMap)
        b.add("sku_attribute_map", CartGroups.attributeMap(CartGroups.specGroup(c.data, p)));
        // the product's reviews as ReviewCouponApi keeps them: the count and the newest three
        java.util.List<JsonObject> reviews = ReviewCouponApi.reviewsOf(c.data, sku);
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(3, reviews.size()); i++) first.add(reviews.get(i));
        b.addProperty("review_count", String.valueOf(reviews.size()));
        b.addProperty("review_count_txt", reviews.size() + "条");
        b.add("review_list", first);
        PreSaleApi.productInfo(c, p, b);
        return b;
    }

    /** The catalogue product named by the request's sku; a missing one is sold out. */
    private static JsonObject product(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject p = c.data.product(c.str("sku"));
        if (p == null) throw new ApiServer.ApiError(CODE_SOLD_OUT, "商品已下架");
        return p;
    }

    /** The promotions of cartextra.json that hold the product's sku (as the cart lists them): id, title and content. */
    private static JsonArray promotions(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : ShopData.resource("cartextra.json").getAsJsonArray("promotions")) {
            JsonObject pr = e.getAsJsonObject(), v = new JsonObject();
            if (!pr.getAsJsonArray("skus").contains(p.get("sku"))) continue;
            for (String k : new String[]{"promotion_id", "title", "content"}) v.add(k, pr.get(k));
            list.add(v);
        }
        return list;
    }

    private static int stock(JsonObject p) {
        JsonElement s = p.get("stock");
        return s == null ? 0 : s.getAsInt();
    }

    static int prodId(String sku) {
        try {
            return Integer.parseInt(sku);
        } catch (NumberFormatException e) {
            return Math.abs(sku.hashCode());
        }
    }
}
