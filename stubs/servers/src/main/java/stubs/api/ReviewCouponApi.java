// Stands in for the shop's API gateway: the review and coupon paths (product reviews, review submission, the user's
// add-comment list and merchant replies, my coupons, free coupons, coupon codes).
// Reviews: the seeds in reviews.json and the ones users submit, listed per product by level and page (and read by the
// other stand-ins through reviews(ShopData)). Coupons: the
// signed-in user's unused coupons are ShopData.coupons (the list checkout offers and takes a used one from); the free
// coupon campaigns and one-time codes of reviews.json hand out coupons into it.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ReviewCouponApi {
    /** res_codes: nothing to review (no such product, or not in the user's order), no such coupon/campaign/code, not available. */
    static final int CODE_CANNOT_REVIEW = 1301, CODE_NO_COUPON = 1401, CODE_COUPON_GONE = 1402;
    private static final long DAY = 24L * 3600 * 1000;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** ShopData -> its reviews (seeds and submitted ones, newest first), read by the other stand-ins. */
    private static final Map<ShopData, List<JsonObject>> REVIEWS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private ReviewCouponApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("reviews.json");
        // newest first
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement e : extra.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("review_id", reviews.size() + 1);
            r.addProperty("prod_id", r.get("sku").getAsString());
            r.addProperty("moduleType", 0);
            reviews.add(r);
        }
        REVIEWS.put(s.data, reviews);
        // user_id -> every coupon handed out to the user (used ones have left ShopData.coupons)
        Map<String, List<JsonObject>> issued = new HashMap<>();
        // user_id -> campaign types taken; codes exchanged (by anyone); campaign type -> coupons taken
        Map<String, Set<String>> takenBy = new HashMap<>();
        Set<String> usedCodes = new HashSet<>();
        Map<String, Integer> taken = new HashMap<>();
        for (JsonElement e : extra.getAsJsonArray("free_coupons")) {
            taken.put(e.getAsJsonObject().get("type").getAsString(), e.getAsJsonObject().get("taken").getAsInt());
        }

        s.route("product/getReviews", c -> {
            String id = c.str("productId");
            String level = c.str("level_id");
            List<JsonObject> ofProduct = reviewsOf(c.data, id), shown = new ArrayList<>();
            for (JsonObject r : ofProduct) if (inLevel(r, level)) shown.add(r);
            JsonArray levels = new JsonArray();
            for (JsonElement e : extra.getAsJsonArray("levels")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonObject r : ofProduct) if (inLevel(r, l.get("level_id").getAsString())) n++;
                l.addProperty("level_num", String.valueOf(n));
                levels.add(l);
            }
            JsonObject b = page(shown, c.num("page_index", 1), c.num("page_size", 10), "review_list");
            b.add("levels", levels);
            b.addProperty("is_popshop", false);
            return b;
        });

        // a first review of a product of one of the user's orders, or (review_id + rev_text_good) an add-on to it
        s.route("product/addComments", c -> {
            JsonObject user = c.requireUser();
            String userId = user.get("user_id").getAsString(), addOn = c.str("rev_text_good");
            int reviewId = c.num("review_id", 0);
            if (reviewId > 0 && addOn != null && !addOn.trim().isEmpty()) {
                for (JsonObject r : reviews) {
                    if (r.get("review_id").getAsInt() == reviewId && userId.equals(str(r, "member_id"))) {
                        r.addProperty("rev_text_good", addOn.trim());
                        r.addProperty("add_comment_time", daysSince(str(r, "review_date_time")));
                        return new JsonObject();
                    }
                }
                throw new ApiServer.ApiError(CODE_CANNOT_REVIEW, "没有找到要追加的评价");
            }
            String sku = orderedSku(c, user, c.str("prod_id"), c.str("order_id"));
            if (sku == null) throw new ApiServer.ApiError(CODE_CANNOT_REVIEW, "该订单中没有这件商品");
            for (JsonObject r : reviews) {
                if (userId.equals(str(r, "member_id")) && sku.equals(str(r, "sku")) && c.str("order_id").equals(str(r, "order_id"))) {
                    throw new ApiServer.ApiError(CODE_CANNOT_REVIEW, "该商品已评价");
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("review_id", reviews.size() + 1);
            r.addProperty("prod_id", c.str("prod_id"));
            r.addProperty("sku", sku);
            r.addProperty("order_id", c.str("order_id"));
            r.addProperty("member_id", userId);
            r.add("member_name", user.get("nick_name"));
            r.addProperty("moduleType", 0);
            String text = c.str("rev_text");
            r.addProperty("review_desc", text == null ? "" : text.trim());
            String score = c.str("qual_rating");
            r.addProperty("score", score == null || score.isEmpty() ? "1.0" : score);
            for (String k : new String[]{"title", "advantage", "shortcoming", "header_img_url"}) {
                if (c.str(k) != null) r.addProperty(k.equals("header_img_url") ? "header_imge_url" : k, c.str(k));
            }
            JsonArray imgs = new JsonArray();
            JsonElement list = c.body.get("img_list");
            if (list != null && list.isJsonArray()) for (JsonElement i : list.getAsJsonArray()) if (!i.isJsonNull()) imgs.add(i);
            r.add("imgs", imgs);
            r.addProperty("review_date_time", new SimpleDateFormat(TIME, Locale.ROOT).format(new Date()));
            reviews.add(0, r);
            return new JsonObject();
        });

        // OrderListResponse: the user's orders (newest first) holding a product the user reviewed and has not added to
        // yet, each such product carrying its review_id (the "可追评" list)
        s.route("myorder/getMySerialOrdersToApp", c -> {
            JsonObject user = c.requireUser();
            List<JsonObject> orders = ShopData.of(c.data.orders, user), shown = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject v = addable(c, user, reviews, orders.get(i));
                if (v != null) shown.add(v);
            }
            return counts(c, user, reviews, page(shown, c.num("page_index", 1), c.num("page_size", 10), "my_orders"));
        });

        // CommentMessageResponse: the user's reviews the merchant replied to (return_desc), newest first
        s.route("myorder/selectMerchantReply", c -> {
            JsonObject user = c.requireUser();
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject r : reviews) {
                if (!mine(r, user) || str(r, "return_desc").isEmpty()) continue;
                JsonObject v = new JsonObject(), p = c.data.product(str(r, "sku"));
                v.addProperty("rev_text", str(r, "review_desc"));
                v.add("return_desc", r.get("return_desc"));
                if (p != null) v.add("main_img", p.get("image"));
                replies.add(v);
            }
            return counts(c, user, reviews, page(replies, c.num("page_index", 1), c.num("page_size", 10), "return_desc"));
        });

        // business_type 0 unused, 1 used, 2 expired
        s.route("coupons/getCouponsDetails", c -> {
            JsonObject user = c.requireUser();
            List<JsonObject> held = ShopData.of(c.data.coupons, user), unused = new ArrayList<>(), used = new ArrayList<>(), expired = new ArrayList<>();
            for (JsonObject k : held) (expired(k) ? expired : unused).add(k);
            for (JsonObject k : ShopData.of(issued, user)) if (!held.contains(k) && !ShopData.of(c.data.usedCoupons, user).contains(k)) used.add(usedVo(c, user, k));
            for (JsonObject k : ShopData.of(c.data.usedCoupons, user)) used.add(usedVo(c, user, k));
            int type = c.num("business_type", 0);
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject k : type == 1 ? used : type == 2 ? expired : unused) {
                JsonObject v = k.deepCopy();
                v.addProperty("onlyRead", type != 0);
                shown.add(v);
            }
            JsonObject b = page(shown, c.num("page_index", 1), c.num("page_size", 20), "coupons_details");
            b.addProperty("not_user_count", unused.size());
            b.addProperty("user_count", used.size());
            b.addProperty("time_out_count", expired.size());
            return b;
        });

        s.route("coupons/getFreeCouponsList", c -> freeCoupons(extra, taken, c.user() == null ? new HashSet<>() : of(takenBy, c.user())));

        // takes one coupon of the campaign named by type (the answer is the list again, the campaign now taken)
        s.route("coupons/getFreeCoupons", c -> {
            JsonObject user = c.requireUser();
            String type = c.str("type");
            JsonObject campaign = null;
            for (JsonElement e : extra.getAsJsonArray("free_coupons")) if (e.getAsJsonObject().get("type").getAsString().equals(type)) campaign = e.getAsJsonObject();
            if (campaign == null) throw new ApiServer.ApiError(CODE_NO_COUPON, "该活动不存在");
            Set<String> mine = of(takenBy, user);
            if (mine.contains(type)) throw new ApiServer.ApiError(CODE_COUPON_GONE, "您已领取过该券");
            if (taken.get(type) >= campaign.get("initial_qty").getAsInt()) throw new ApiServer.ApiError(CODE_COUPON_GONE, "该券已领完");
            taken.put(type, taken.get(type) + 1);
            mine.add(type);
            give(c, issued, user, campaign);
            return freeCoupons(extra, taken, mine);
        });

        // a one-time code of reviews.json becomes a coupon of the user
        s.route("coupons/putCouponsByCodeNum", c -> {
            JsonObject user = c.requireUser();
            String code = c.str("code_num") == null ? "" : c.str("code_num").trim().toUpperCase(Locale.ROOT);
            JsonObject codes = extra.getAsJsonObject("coupon_codes");
            if (!codes.has(code)) throw new ApiServer.ApiError(CODE_NO_COUPON, "兑换码无效");
            if (!usedCodes.add(code)) throw new ApiServer.ApiError(CODE_COUPON_GONE, "兑换码已被使用");
            give(c, issued, user, codes.getAsJsonObject(code));
            return new JsonObject();
        });

        // the orders a used coupon of the user went into
        s.route("coupons/getOrderIdByCouponNumber", c -> {
            JsonObject user = c.requireUser(), k = null;
            for (JsonObject i : ShopData.of(issued, user)) {
                if (str(i, "coupon_id").equals(c.str("coupon_number")) || str(i, "coupon_no").equals(c.str("coupon_no"))) k = i;
            }
            if (k == null) throw new ApiServer.ApiError(CODE_NO_COUPON, "没有这张优惠券");
            JsonArray list = new JsonArray();
            for (JsonObject o : ordersWith(c, user, k)) {
                JsonObject n = new JsonObject();
                n.addProperty("order_id", str(o, "order_id"));
                n.add("serial_num", o.get("serial_num"));
                n.addProperty("type", 0);
                n.addProperty("state", "unpaid".equals(str(o, "status")) ? 0 : 1);
                list.add(n);
            }
            JsonObject b = new JsonObject();
            b.add("order_list", list);
            b.add("coupon_number", k.get("coupon_id"));
            return b;
        });
    }

    /** The reviews of the stand-in holding data (seeds and submitted ones, newest first); callers hold data's lock. */
    static List<JsonObject> reviews(ShopData data) {
        List<JsonObject> r = REVIEWS.get(data);
        return r == null ? new ArrayList<>() : r;
    }

    /** The reviews of a product, by prod_id or sku. */
    static List<JsonObject> reviewsOf(ShopData data, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reviews(data)) {
            if (r.get("prod_id").getAsString().equals(id) || r.get("sku").getAsString().equals(id)) out.add(r);
        }
        return out;
    }

    private static boolean mine(JsonObject r, JsonObject user) {
        return user.get("user_id").getAsString().equals(str(r, "member_id"));
    }

    /** The order as the add-comment list reads it (one child order of its reviewed, not yet added-to products), or null. */
    private static JsonObject addable(ApiServer.Call c, JsonObject user, List<JsonObject> reviews, JsonObject o) {
        JsonArray products = new JsonArray();
        String orderId = str(o, "order_id"), time = str(o, "submit_time");
        for (JsonObject r : reviews) {
            if (!mine(r, user) || !orderId.equals(str(r, "order_id")) || !str(r, "rev_text_good").isEmpty()) continue;
            JsonObject v = new JsonObject(), p = c.data.product(str(r, "sku"));
            v.add("sku", r.get("sku"));
            v.addProperty("product_id", prodIdOf(str(r, "sku")));
            v.add("review_id", r.get("review_id"));
            if (p != null) {
                v.add("marketing_title", p.get("name"));
                v.add("main_image", p.get("image"));
                v.add("le_image", p.get("image"));
            }
            products.add(v);
            if (time.isEmpty()) time = str(r, "review_date_time");
        }
        if (products.size() == 0) return null;
        JsonObject child = new JsonObject(), v = new JsonObject();
        child.add("order_id", o.get("order_id"));
        child.add("serial_num", o.get("serial_num"));
        child.add("order_products", products);
        JsonArray children = new JsonArray();
        children.add(child);
        v.add("serial_num", o.get("serial_num"));
        v.addProperty("ext_desc", MyOrderApi.SHOP);
        v.addProperty("submit_time", time);
        v.add("myorders", children);
        return v;
    }

    /** The review centre's tab counts: received orders with a product still to review, orders to add to, any merchant reply. */
    private static JsonObject counts(ApiServer.Call c, JsonObject user, List<JsonObject> reviews, JsonObject b) {
        int toReview = 0, toAdd = 0;
        boolean replied = false;
        for (JsonObject r : reviews) replied |= mine(r, user) && !str(r, "return_desc").isEmpty();
        for (JsonObject o : ShopData.of(c.data.orders, user)) {
            if (addable(c, user, reviews, o) != null) toAdd++;
            if (!"received".equals(str(o, "status")) || !o.has("products")) continue;
            boolean open = false;
            for (JsonElement e : o.getAsJsonArray("products")) {
                String sku = str(e.getAsJsonObject(), "sku");
                boolean done = false;
                for (JsonObject r : reviews) done |= mine(r, user) && sku.equals(str(r, "sku")) && str(o, "order_id").equals(str(r, "order_id"));
                open |= c.data.product(sku) != null && !done;
            }
            if (open) toReview++;
        }
        b.addProperty("count", toReview);
        b.addProperty("add_comment_count", toAdd);
        b.addProperty("reply_count", replied);
        return b;
    }

    /** level 0 (or none) all, 4 with pictures, 3 satisfied (score >= 0.8), 2 fair (>= 0.6), 1 unsatisfied. */
    private static boolean inLevel(JsonObject r, String level) {
        if (level == null || level.isEmpty() || "0".equals(level)) return true;
        if ("4".equals(level)) return r.has("imgs") && r.getAsJsonArray("imgs").size() > 0;
        double score = Double.parseDouble(r.get("score").getAsString());
        int l = score >= 0.8 ? 3 : score >= 0.6 ? 2 : 1;
        return String.valueOf(l).equals(level);
    }

    /** One page (1-based) of the list, with the paging fields. */
    private static JsonObject page(List<JsonObject> all, int index, int size, String name) {
        index = Math.max(index, 1);
        size = size > 0 ? size : 10;
        JsonArray items = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) items.add(all.get(i));
        JsonObject b = new JsonObject();
        b.add(name, items);
        b.addProperty("count", all.size());
        b.addProperty("page_index", index);
        b.addProperty("page_size", size);
        b.addProperty("is_end", index * size >= all.size());
        return b;
    }

    /** The sku of the catalogue product prodId when it is in the user's order orderId, else null. */
    private static String orderedSku(ApiServer.Call c, JsonObject user, String prodId, String orderId) {
        if (prodId == null || orderId == null) return null;
        for (JsonObject o : ShopData.of(c.data.orders, user)) {
            if (!orderId.equals(str(o, "order_id")) || !o.has("products")) continue;
            for (JsonElement p : o.getAsJsonArray("products")) {
                String sku = str(p.getAsJsonObject(), "sku");
                if (c.data.product(sku) != null && (sku.equals(prodId) || prodId.equals(String.valueOf(prodIdOf(sku))))) return sku;
            }
        }
        return null;
    }

    /** The catalogue's prod_id of a sku (as ProductApi gives it). */
    private static int prodIdOf(String sku) {
        try {
            return Integer.parseInt(sku);
        } catch (NumberFormatException e) {
            return Math.abs(sku.hashCode());
        }
    }

    /** A new coupon of the template (campaign or code) in the user's coupons. */
    private static void give(ApiServer.Call c, Map<String, List<JsonObject>> issued, JsonObject user, JsonObject t) {
        List<JsonObject> mine = ShopData.of(issued, user);
        int id = 70000 + mine.size() + 1;
        String money = t.get("coupon_money").getAsString(), limit = t.get("limited_amount").getAsString();
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
        long now = System.currentTimeMillis();
        JsonObject k = new JsonObject();
        k.addProperty("id", id);
        k.addProperty("coupon_id", String.valueOf(id));
        k.addProperty("coupon_no", "CP" + user.get("user_id").getAsString() + id);
        k.addProperty("number_code", "CP" + user.get("user_id").getAsString() + id);
        k.add("promotion_id", t.get("promotion_id"));
        k.add("title", t.get("title"));
        k.add("info", t.get("info"));
        k.addProperty("coupon_money", money);
        k.addProperty("value", money);
        k.addProperty("amount", money);
        k.addProperty("type", 1);
        k.addProperty("coupon_type", 0);
        k.addProperty("coupon_value_type", 1);
        k.addProperty("limited_amount", limit);
        k.addProperty("condition", condition(limit));
        k.addProperty("coupons_explain", t.get("title").getAsString() + "，" + t.get("info").getAsString());
        k.addProperty("start_date_time", day.format(new Date(now)));
        k.addProperty("end_date_time", day.format(new Date(now + t.get("valid_days").getAsInt() * DAY)));
        mine.add(k);
        ShopData.of(c.data.coupons, user).add(k);
    }

    /** Whole days from the time (yyyy-MM-dd HH:mm:ss) to now. */
    private static int daysSince(String time) {
        try {
            return (int) ((System.currentTimeMillis() - new SimpleDateFormat(TIME, Locale.ROOT).parse(time).getTime()) / DAY);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** "满199元可用" for a limit of 199.00, "无门槛" for none. */
    private static String condition(String limit) {
        java.math.BigDecimal l = new java.math.BigDecimal(limit);
        return l.signum() > 0 ? "满" + l.stripTrailingZeros().toPlainString() + "元可用" : "无门槛";
    }

    /** Past its end day. */
    private static boolean expired(JsonObject k) {
        String end = str(k, "end_date_time");
        return !end.isEmpty() && end.compareTo(new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT).format(new Date())) < 0;
    }

    /** A used coupon with the serial of the order it went into (if the order names it). */
    private static JsonObject usedVo(ApiServer.Call c, JsonObject user, JsonObject k) {
        List<JsonObject> orders = ordersWith(c, user, k);
        if (orders.isEmpty()) return k;
        JsonObject v = k.deepCopy();
        v.add("serial_num", orders.get(0).get("serial_num"));
        return v;
    }

    /** The user's orders that record this coupon's coupon_id. */
    private static List<JsonObject> ordersWith(ApiServer.Call c, JsonObject user, JsonObject k) {
        List<JsonObject> out = new ArrayList<>();
        String id = str(k, "coupon_id");
        for (JsonObject o : ShopData.of(c.data.orders, user)) {
            if (id.equals(str(o, "coupon_id"))) out.add(o);
        }
        return out;
    }

    /** The free coupon campaigns as the coupon centre lists them, for a user who took the ones in mine. */
    private static JsonObject freeCoupons(JsonObject extra, Map<String, Integer> taken, Set<String> mine) {
        JsonArray list = new JsonArray();
        for (JsonElement e : extra.getAsJsonArray("free_coupons")) {
            JsonObject t = e.getAsJsonObject(), v = new JsonObject();
            String type = t.get("type").getAsString(), limit = t.get("limited_amount").getAsString();
            int initial = t.get("initial_qty").getAsInt(), surplus = initial - taken.get(type);
            boolean have = mine.contains(type);
            v.add("promotion_id", t.get("promotion_id"));
            v.addProperty("coupon_jump_id", 0);
            v.addProperty("type", type);
            v.add("title", t.get("title"));
            v.add("info", t.get("info"));
            v.addProperty("value_name", String.valueOf((int) Double.parseDouble(t.get("coupon_money").getAsString())));
            v.addProperty("coupon_value_type", 1);
            v.addProperty("max_discounts_amount_val", condition(limit));
            v.addProperty("time_range", "领取后" + t.get("valid_days").getAsInt() + "天内有效");
            v.addProperty("initial_qty", initial);
            v.addProperty("surplus", surplus);
            v.addProperty("num_cost", 0);
            v.addProperty("voucher_flag", 1);
            v.addProperty("has_receive", have);
            v.addProperty("gettimes", have ? 1 : 0);
            v.addProperty("status", have ? "received" : surplus <= 0 ? "received_all" : "available");
            v.addProperty("has_receive_percentage", "已领" + (100 * (initial - surplus) / Math.max(1, initial)) + "%");
            list.add(v);
        }
        JsonObject b = new JsonObject();
        b.add("receive_coupon_vo", list);
        return b;
    }

    private static Set<String> of(Map<String, Set<String>> perUser, JsonObject user) {
        return perUser.computeIfAbsent(user.get("user_id").getAsString(), k -> new HashSet<>());
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
