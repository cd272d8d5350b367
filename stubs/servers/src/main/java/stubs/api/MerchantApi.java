// Stands in for the shop's API gateway: the O2O merchant paths (merchant list, info and description, booking, merchant comments, O2O product details).
// The merchants, their service packages (products), boutique goods (special products), comments and booking forms are
// merchants.json's; the package ids are o2oorder.json's, so a package opened here is the one the O2O order paths sell.
// Kept here per server: each user's bookings (made with the booking form or the older booking dialog), the merchant
// reports and the comments each user has liked. A booking is for one of the shop's bookable packages, on a day from
// today up to (not including) the first of the month date_num months on, not on the shop's closing weekday, with
// every form field filled; it gets an 8-digit booking code, and the merchant page then shows that booking.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class MerchantApi {
    /** res_code: no such merchant, or no such package / boutique good of the merchant */
    static final int CODE_NO_MERCHANT = 2017001;
    /** res_code: the booking cannot be taken (no booking at this shop, package, day or form field wrong) */
    static final int CODE_BAD_BOOKING = 2017002;
    /** res_code: a report without content */
    static final int CODE_BAD_REPORT = 2017003;

    /** Per server: user_id -> bookings, user_id -> reports, user_id -> liked comment ids. */
    private static final Map<ShopData, State> STATE = new WeakHashMap<>();

    private static final class State {
        final Map<String, List<JsonObject>> bookings = new HashMap<>(), reports = new HashMap<>();
        final Map<String, Set<Integer>> likes = new HashMap<>();
        int nextBooking = 6000;
    }

    private MerchantApi() {
    }

    /**
     * The user's bookings on this server, oldest first: MyBookingVo's fields (booking_code, shop_name, shop_address,
     * shop_tel, createtime, code, remarks, mobile, image) plus shop_id, product_id, product_name and booking_date.
     */
    public static List<JsonObject> bookings(ShopData data, JsonObject user) {
        return ShopData.of(state(data).bookings, user);
    }

    /** The user's merchant reports on this server ({shop_id, content, time}), oldest first. */
    public static List<JsonObject> reports(ShopData data, JsonObject user) {
        return ShopData.of(state(data).reports, user);
    }

    private static State state(ShopData data) {
        synchronized (STATE) {
            State s = STATE.get(data);
            if (s == null) STATE.put(data, s = new State());
            return s;
        }
    }

    static void register(ApiServer s) {
        JsonObject file = ShopData.resource("merchants.json");
        List<JsonObject> merchants = new ArrayList<>();
        for (JsonElement e : file.getAsJsonArray("merchants")) merchants.add(e.getAsJsonObject());

        // MerchantRequest{city_name, category_id, region_id, sort_type, now_longitude, now_dimension, page_index, page_size}
        // -> MerchantResponse: the city's merchants of the category/region (0: any), by distance (1, when a location is
        // given), average price high to low (2) or low to high (3), one page; with the categories and the banners
        s.route("o2o/merchant/getMerchantList", c -> {
            String city = c.str("city_name");
            int category = c.num("category_id", 0), region = c.num("region_id", 0), sort = c.num("sort_type", 1);
            double[] at = where(c);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : merchants) {
                if (city != null && !city.isEmpty() && !city.equals(str(m, "city")) && !city.equals(str(m, "city") + "市")) continue;
                if (category > 0 && m.get("category_id").getAsInt() != category) continue;
                if (region > 0 && m.get("region_id").getAsInt() != region) continue;
                found.add(m);
            }
            if (sort == 2 || sort == 3) {
                Comparator<JsonObject> byPrice = Comparator.comparingDouble(m -> m.get("average_price").getAsDouble());
                found.sort(sort == 2 ? byPrice.reversed() : byPrice);
            } else if (at != null) {
                found.sort(Comparator.comparingDouble(m -> km(m, at)));
            }
            JsonArray rows = new JsonArray();
            JsonObject b = ApiServer.page(c, found.size(), "merchants", rows);
            for (JsonObject m : slice(found, b)) rows.add(newMerchantVo(m, at));
            JsonArray categorys = new JsonArray();
            for (JsonElement e : file.getAsJsonArray("categories")) categorys.add(e);
            b.add("categorys", categorys);
            b.add("images", file.getAsJsonArray("banners"));
            return b;
        });
        // MerchantDetailRequest{shop_id, has_products_info, has_comments_info} -> MerchantDetailResponse: the merchant
        // page: slides, basic info, packages, the first 4 boutique goods, the first 2 comments, and the booking state
        // (shop_booking: the booking offer, with the user's latest booking at this shop, if any)
        s.route("o2o/merchant/getMerchantDesc", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0));
            JsonObject b = new JsonObject(), u = c.user();
            for (String k : new String[]{"shop_id", "shop_name", "unit", "area", "average_price", "instructions", "address", "contact_number", "point", "least_category"}) b.add(k, m.get(k));
            b.add("images", images(m.getAsJsonArray("images")));
            b.add("flex_slider", images(m.getAsJsonArray("images")));
            b.addProperty("is_simple", m.getAsJsonArray("products").size() == 0);
            b.addProperty("product_count", m.getAsJsonArray("products").size());
            if (!"false".equals(c.str("has_products_info"))) {
                JsonArray products = new JsonArray();
                for (JsonElement p : m.getAsJsonArray("products")) products.add(productVo(p.getAsJsonObject()));
                b.add("products", products);
            }
            List<JsonObject> comments = comments(m, null);
            b.addProperty("comment_total", comments.size());
            if (!"false".equals(c.str("has_comments_info"))) b.add("comments", commentVos(c, comments.subList(0, Math.min(2, comments.size()))));
            JsonArray specials = new JsonArray();
            for (JsonElement p : m.getAsJsonArray("special_products")) {
                if (specials.size() < 4) specials.add(specialVo(p.getAsJsonObject()));
            }
            b.add("special_products", specials);
            b.addProperty("special_count", m.getAsJsonArray("special_products").size());
            if (m.has("booking")) {
                JsonObject offer = m.getAsJsonObject("booking"), sb = new JsonObject();
                sb.addProperty("is_booking", 1);
                sb.add("booking_title", offer.get("booking_title"));
                sb.add("booking_desc", offer.get("booking_desc"));
                sb.addProperty("mobile", u == null ? "" : str(u, "mobile"));
                JsonObject mine = null;
                if (u != null) {
                    for (JsonObject k : bookings(c.data, u)) if (k.get("shop_id").getAsInt() == m.get("shop_id").getAsInt()) mine = k;
                }
                if (mine != null) {
                    sb.add("booking_id", mine.get("booking_code"));
                    sb.add("code", mine.get("code"));
                    sb.add("booking_time", mine.get("booking_date"));
                }
                b.add("shop_booking", sb);
            }
            b.add("share", share(m.get("shop_name").getAsString(), str(m, "least_category") + " · " + str(m, "area"), "o2o/shop/" + m.get("shop_id").getAsInt(), str(m, "image")));
            return b;
        });
        // MerchantDetailRequest{shop_id} -> O2oMerchantInfoVo: the merchant's info page (its columns of text and
        // images); report_result tells the signed-in user that a report of theirs on this merchant is being handled
        s.route("o2o/merchant/getMerchantInfo", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0));
            JsonObject b = new JsonObject(), u = c.user();
            for (String k : new String[]{"shop_name", "point", "unit", "average_price", "address", "contact_number"}) b.add(k, m.get(k));
            b.add("share", share(m.get("shop_name").getAsString(), str(m, "images_info"), "o2o/shop/" + m.get("shop_id").getAsInt(), str(m, "image")));
            JsonArray columns = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("columns")) {
                JsonObject col = e.getAsJsonObject(), v = new JsonObject();
                v.add("column_title", col.get("column_title"));
                v.add("column_desc", col.get("column_desc"));
                v.add("images", images(col.getAsJsonArray("images")));
                columns.add(v);
            }
            b.add("columns", columns);
            if (u != null) {
                for (JsonObject r : reports(c.data, u)) {
                    if (r.get("shop_id").getAsInt() == m.get("shop_id").getAsInt()) b.addProperty("report_result", "您的举报已提交，我们会尽快处理");
                }
            }
            return b;
        });
        // MerchantReportRequet{shop_id, content} -> BaseResponse: the signed-in user's report on the merchant is kept
        s.route("o2o/merchant/putReport", c -> {
            JsonObject u = c.requireUser(), m = merchant(merchants, c.num("shop_id", 0));
            String content = c.str("content");
            if (content == null || content.trim().isEmpty()) throw new ApiServer.ApiError(CODE_BAD_REPORT, "请填写举报内容");
            JsonObject r = new JsonObject();
            r.add("shop_id", m.get("shop_id"));
            r.addProperty("content", content.trim());
            r.addProperty("time", now());
            reports(c.data, u).add(r);
            return new JsonObject();
        });
        // MerchantBookingInfoRequest{shop_id} -> MerchantBookingInfoResponse: the bookable packages, each with its
        // booking form, how many months ahead it can be booked and the closed days in that range
        s.route("o2o/bookingInfo/bookingConfig", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0));
            if (!m.has("booking")) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "该商户暂不支持预约");
            JsonObject offer = m.getAsJsonObject("booking");
            JsonArray products = new JsonArray();
            for (JsonElement e : offer.getAsJsonArray("products")) {
                JsonObject bp = e.getAsJsonObject(), v = new JsonObject(), param = new JsonObject();
                v.add("product_id", bp.get("product_id"));
                v.add("product_name", product(m, bp.get("product_id").getAsInt()).get("product_name"));
                param.add("date_num", bp.get("date_num"));
                JsonArray closed = new JsonArray();
                LocalDate today = LocalDate.now(), end = endDay(bp);
                for (LocalDate d = today; d.isBefore(end); d = d.plusDays(1)) if (closed(offer, d)) closed.add(d.toString());
                param.add("disabled_date", closed);
                param.add("booking_form", bp.getAsJsonArray("booking_form"));
                v.add("parameter_info", param);
                products.add(v);
            }
            JsonObject b = new JsonObject();
            b.add("products", products);
            return b;
        });
        // The booking form: RequestBookingFormRequest{shop_id, product_id, booking_date (yyyy-MM-dd), form[{form_id,
        // form_value}]} -> MerchantBookingRecResponse{code}. The older dialog: MerchantBookingRequest{shop_id,
        // booking_id, mobile} -> MerchantBookingResponse{products: the shop's packages}. Both need the signed-in user.
        s.route("o2o/booking/submitBooking", c -> {
            JsonObject u = c.requireUser(), m = merchant(merchants, c.num("shop_id", 0));
            if (!m.has("booking")) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "该商户暂不支持预约");
            JsonObject offer = m.getAsJsonObject("booking");
            State st = state(c.data);
            JsonObject k = new JsonObject();
            k.addProperty("booking_code", ++st.nextBooking);
            k.add("shop_id", m.get("shop_id"));
            k.add("shop_name", m.get("shop_name"));
            k.add("shop_address", m.get("address"));
            k.add("shop_tel", m.get("contact_number"));
            k.addProperty("createtime", now());
            k.addProperty("code", String.format(Locale.ROOT, "%08d", (st.nextBooking * 7919L + m.get("shop_id").getAsInt() * 104729L) % 100000000L));
            k.add("image", image(str(m, "image")));
            JsonArray remarks = new JsonArray();
            if (c.body.has("booking_date") || c.body.has("form")) {
                JsonObject bp = null;
                for (JsonElement e : offer.getAsJsonArray("products")) {
                    if (e.getAsJsonObject().get("product_id").getAsInt() == c.num("product_id", 0)) bp = e.getAsJsonObject();
                }
                if (bp == null) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "请选择预约项目");
                LocalDate day;
                try {
                    day = LocalDate.parse(c.str("booking_date"));
                } catch (DateTimeParseException | NullPointerException e) {
                    throw new ApiServer.ApiError(CODE_BAD_BOOKING, "请选择预约时间");
                }
                if (day.isBefore(LocalDate.now()) || !day.isBefore(endDay(bp))) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "该日期不在可预约范围内");
                if (closed(offer, day)) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "该日期商户休息，请选择其他日期");
                for (JsonObject old : bookings(c.data, u)) {
                    if (old.get("shop_id").equals(m.get("shop_id")) && day.toString().equals(str(old, "booking_date"))) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "您已预约该日期");
                }
                Map<String, String> values = new HashMap<>();
                if (c.body.has("form") && c.body.get("form").isJsonArray()) {
                    for (JsonElement e : c.body.getAsJsonArray("form")) values.put(str(e.getAsJsonObject(), "form_id"), str(e.getAsJsonObject(), "form_value").trim());
                }
                for (JsonElement e : bp.getAsJsonArray("booking_form")) {
                    JsonObject f = e.getAsJsonObject();
                    String v = values.get(str(f, "form_id"));
                    if (v == null || v.isEmpty()) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "请填写" + str(f, "form_name"));
                    if ("mobile".equals(str(f, "form_id")) && !v.matches("1\\d{10}")) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "请填写正确的手机号");
                    if (f.has("content_list") && !f.getAsJsonArray("content_list").contains(new com.google.gson.JsonPrimitive(v))) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "请选择" + str(f, "form_name"));
                    remarks.add(str(f, "form_name") + "：" + v);
                }
                JsonObject p = product(m, bp.get("product_id").getAsInt());
                k.add("product_id", p.get("product_id"));
                k.add("product_name", p.get("product_name"));
                k.addProperty("booking_date", day.toString());
                k.addProperty("mobile", values.containsKey("mobile") ? values.get("mobile") : str(u, "mobile"));
                k.add("remarks", remarks);
                bookings(c.data, u).add(k);
                JsonObject b = new JsonObject();
                b.add("code", k.get("code"));
                return b;
            }
            String mobile = c.str("mobile");
            if (mobile == null || !mobile.trim().matches("1\\d{10}")) throw new ApiServer.ApiError(CODE_BAD_BOOKING, "请填写正确的手机号");
            k.addProperty("mobile", mobile.trim());
            remarks.add(offer.get("booking_title").getAsString());
            k.add("remarks", remarks);
            bookings(c.data, u).add(k);
            JsonArray products = new JsonArray();
            for (JsonElement p : m.getAsJsonArray("products")) products.add(productVo(p.getAsJsonObject()));
            JsonObject b = new JsonObject();
            b.add("products", products);
            return b;
        });
        // MerchantCommentListRequest{shop_id, product_id (none: all the shop's), page_index, page_size} ->
        // CommentListResponse: the comments, newest first, with the signed-in user's likes
        s.route("o2o/comment/getShopCommentList", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0));
            Integer product = c.str("product_id") == null ? null : c.num("product_id", 0);
            List<JsonObject> all = comments(m, product);
            JsonArray rows = new JsonArray();
            JsonObject b = ApiServer.page(c, all.size(), "comments", rows);
            rows.addAll(commentVos(c, slice(all, b)));
            return b;
        });
        // O2oEvaluationRequest{shop_id, product_id, point, content, images} without an order (order_id -1: the review of a package from its
        // page, or of the shop): kept among the merchant's comments, not as a consumer's; with an order_id it evaluates the order
        ApiServer.Handler orderEvaluation = s.handler("o2o/comment/putEvaluate");
        s.route("o2o/comment/putEvaluate", c -> {
            if (c.num("order_id", 0) > 0) return orderEvaluation.handle(c);
            JsonObject u = c.requireUser(), m = merchant(merchants, c.num("shop_id", 0)), k = new JsonObject();
            if (c.num("product_id", 0) > 0) product(m, c.num("product_id", 0));
            if (c.str("content") == null || c.str("content").trim().isEmpty()) throw new ApiServer.ApiError(CODE_BAD_REPORT, "请填写评价内容");
            int id = 0;
            for (JsonObject o : merchants) for (JsonObject old : comments(o, null)) id = Math.max(id, old.get("comment_id").getAsInt());
            k.addProperty("comment_id", id + 1);
            k.addProperty("product_id", Math.max(0, c.num("product_id", 0)));
            k.addProperty("user_name", str(u, "nick_name"));
            k.addProperty("point", c.num("point", 10));
            k.addProperty("add_time", now());
            k.addProperty("content", c.str("content"));
            k.addProperty("praise_num", 0);
            k.addProperty("is_consumer", false);
            k.add("images", c.body.has("images") && c.body.get("images").isJsonArray() ? c.body.get("images") : new JsonArray());
            m.getAsJsonArray("comments").add(k);
            return O2oOrderApi.toEvaluate(c.data, u);
        });
        // CommentLikeRequest{comment_id} -> CommentLikeResponse: the signed-in user's like on the comment is turned on or off
        s.route("o2o/comment/putSetCommentBetter", c -> {
            JsonObject u = c.requireUser(), found = null;
            int id = c.num("comment_id", 0);
            for (JsonObject m : merchants) for (JsonObject k : comments(m, null)) if (k.get("comment_id").getAsInt() == id) found = k;
            if (found == null) throw new ApiServer.ApiError(CODE_NO_MERCHANT, "评论不存在");
            Set<Integer> liked = state(c.data).likes.computeIfAbsent(u.get("user_id").getAsString(), x -> new HashSet<>());
            if (!liked.remove(id)) liked.add(id);
            JsonObject b = new JsonObject();
            b.addProperty("has_better", liked.contains(id));
            b.addProperty("better_num_format", String.valueOf(likes(c, found)));
            return b;
        });
        // O2oProductListRequest{shop_id, page_index, page_size} -> O2oProductListResponse: the shop's packages
        s.route("o2o/product/getProductList", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0));
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("products")) all.add(e.getAsJsonObject());
            JsonArray rows = new JsonArray();
            JsonObject b = ApiServer.page(c, all.size(), "products", rows);
            for (JsonObject p : slice(all, b)) {
                JsonObject v = productVo(p);
                v.add("unit", p.get("unit"));
                rows.add(v);
            }
            return b;
        });
        // ProductDetailRequest{shop_id, product_id, now_longitude, now_dimension} -> ProductDetailResponse: the package,
        // its merchant (with the distance), the other merchants of the same category, the first 2 comments on it
        s.route("o2o/product/getProductInfo", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0)), p = product(m, c.num("product_id", 0));
            double[] at = where(c);
            JsonObject b = new JsonObject();
            for (String k : new String[]{"product_name", "price", "instructions", "sell_num", "product_desc"}) b.add(k, p.get(k));
            b.add("main_image", images(p.getAsJsonArray("main_image")));
            b.add("images", images(p.getAsJsonArray("main_image")));
            b.add("promotions", promotions(p));
            b.add("merchant", merchantVo(m, at));
            JsonArray others = new JsonArray();
            for (JsonObject o : merchants) {
                if (o != m && o.get("category_id").equals(m.get("category_id"))) others.add(merchantVo(o, at));
            }
            b.add("merchants", others);
            List<JsonObject> comments = comments(m, p.get("product_id").getAsInt());
            b.addProperty("comment_total", comments.size());
            b.add("comments", commentVos(c, comments.subList(0, Math.min(2, comments.size()))));
            b.add("share", share(p.get("product_name").getAsString(), m.get("shop_name").getAsString() + " ￥" + p.get("price").getAsString(),
                    "o2o/product/" + p.get("product_id").getAsInt(), str(p, "image")));
            return b;
        });
        // O2oProductInfoRequest{shop_id, product_id} -> O2oProductInfoResponse: the package's description images
        s.route("o2o/product/getProductImageDesc", c -> {
            JsonObject p = product(merchant(merchants, c.num("shop_id", 0)), c.num("product_id", 0));
            JsonObject b = new JsonObject();
            b.add("images", images(p.getAsJsonArray("desc_images")));
            return b;
        });
        // FeatureListRequest{shop_id, page_index, page_size} -> FeatureListResponse: the shop's boutique goods
        s.route("o2o/product/getSpecialProductList", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0));
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("special_products")) all.add(e.getAsJsonObject());
            JsonArray rows = new JsonArray();
            JsonObject b = ApiServer.page(c, all.size(), "special_products", rows);
            for (JsonObject p : slice(all, b)) rows.add(specialVo(p));
            return b;
        });
        // FeatureDetailRequest{shop_id, product_id} -> FeatureDetailResponse: one boutique good, with the shop's phone
        s.route("o2o/product/getSpecialProductInfo", c -> {
            JsonObject m = merchant(merchants, c.num("shop_id", 0)), p = null;
            for (JsonElement e : m.getAsJsonArray("special_products")) {
                if (e.getAsJsonObject().get("product_id").getAsInt() == c.num("product_id", 0)) p = e.getAsJsonObject();
            }
            if (p == null) throw new ApiServer.ApiError(CODE_NO_MERCHANT, "该商品已下架");
            JsonObject b = new JsonObject();
            for (String k : new String[]{"product_id", "product_name", "product_price", "product_subtitle"}) b.add(k, p.get(k));
            b.add("slide_images", images(p.getAsJsonArray("slide_images")));
            b.add("detail_images", images(p.getAsJsonArray("detail_images")));
            b.add("telephone", m.get("contact_number"));
            b.add("share", share(p.get("product_name").getAsString(), str(p, "product_subtitle"), "o2o/special/" + p.get("product_id").getAsInt(), str(p, "image")));
            return b;
        });
    }

    private static JsonObject merchant(List<JsonObject> merchants, int shopId) throws ApiServer.ApiError {
        for (JsonObject m : merchants) if (m.get("shop_id").getAsInt() == shopId) return m;
        throw new ApiServer.ApiError(CODE_NO_MERCHANT, "商户不存在");
    }

    private static JsonObject product(JsonObject m, int productId) throws ApiServer.ApiError {
        for (JsonElement e : m.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("product_id").getAsInt() == productId) return e.getAsJsonObject();
        }
        throw new ApiServer.ApiError(CODE_NO_MERCHANT, "该套餐已下架");
    }

    /** NewMerchantVo: a row of the merchant list, with the packages and their promotion tags. */
    private static JsonObject newMerchantVo(JsonObject m, double[] at) {
        JsonObject v = merchantVo(m, at);
        JsonArray tags = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject(), t = new JsonObject();
            t.add("product_id", p.get("product_id"));
            t.add("product_name", p.get("product_name"));
            JsonArray promotions = new JsonArray();
            for (JsonElement tag : p.getAsJsonArray("promotions")) {
                JsonObject pt = new JsonObject();
                pt.add("promotion_tag", tag);
                promotions.add(pt);
            }
            t.add("promotions", promotions);
            tags.add(t);
        }
        v.add("products", tags);
        v.add("shop_images", images(m.getAsJsonArray("images")));
        v.addProperty("shop_product_num", m.getAsJsonArray("products").size());
        v.add("shop_images_info", m.get("images_info"));
        return v;
    }

    /**
     * MerchantVo: the merchant's card, its distance from the location given (empty without one). Without the
     * package tags: the package page hands these cards on in an Intent, and the tags do not parcel.
     */
    private static JsonObject merchantVo(JsonObject m, double[] at) {
        JsonObject v = new JsonObject();
        v.add("image", image(str(m, "image")));
        for (String k : new String[]{"shop_id", "shop_name", "area", "least_category", "point", "average_price", "unit", "address", "contact_number"}) v.add(k, m.get(k));
        v.addProperty("distance", at == null ? "" : distance(km(m, at)));
        return v;
    }

    /** ProductVo / O2oProductVo: a package row. */
    private static JsonObject productVo(JsonObject p) {
        JsonObject v = new JsonObject();
        v.add("image", image(str(p, "image")));
        for (String k : new String[]{"product_id", "product_name", "sell_num", "price"}) v.add(k, p.get(k));
        v.add("promotions", promotions(p));
        return v;
    }

    private static JsonArray promotions(JsonObject p) {
        JsonArray out = new JsonArray();
        for (JsonElement tag : p.getAsJsonArray("promotions")) {
            JsonObject v = new JsonObject();
            v.add("promotion_tag", tag);
            v.add("product_name", p.get("product_name"));
            v.addProperty("product_id", p.get("product_id").getAsString());
            out.add(v);
        }
        return out;
    }

    /** SpecialProductVo: a boutique good's card. */
    private static JsonObject specialVo(JsonObject p) {
        JsonObject v = new JsonObject();
        v.add("list_image", image(str(p, "image")));
        for (String k : new String[]{"product_id", "product_name", "product_price"}) v.add(k, p.get(k));
        return v;
    }

    /** The merchant's comments (on one package, when given), newest first. */
    private static List<JsonObject> comments(JsonObject m, Integer productId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("comments")) {
            if (productId == null || e.getAsJsonObject().get("product_id").getAsInt() == productId) out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparing((JsonObject k) -> k.get("add_time").getAsString()).reversed());
        return out;
    }

    /** CommentVo: a comment, is_better for a top-rated one, has_better when the signed-in user liked it. */
    private static JsonArray commentVos(ApiServer.Call c, List<JsonObject> comments) {
        JsonObject u = c.user();
        Set<Integer> liked = u == null ? new HashSet<>() : state(c.data).likes.getOrDefault(u.get("user_id").getAsString(), new HashSet<>());
        JsonArray out = new JsonArray();
        for (JsonObject k : comments) {
            JsonObject v = new JsonObject();
            for (String f : new String[]{"comment_id", "user_name", "point", "add_time", "content", "is_consumer"}) v.add(f, k.get(f));
            v.addProperty("head_portrait", "");
            v.addProperty("is_better", k.get("point").getAsInt() >= 9);
            v.addProperty("has_better", liked.contains(k.get("comment_id").getAsInt()));
            int n = likes(c, k);
            v.addProperty("praise_num", n);
            v.addProperty("better_num_format", String.valueOf(n));
            v.add("images", images(k.getAsJsonArray("images")));
            out.add(v);
        }
        return out;
    }

    /** The comment's likes: those in the data file plus the users' on this server. */
    private static int likes(ApiServer.Call c, JsonObject comment) {
        int n = comment.get("praise_num").getAsInt(), id = comment.get("comment_id").getAsInt();
        for (Set<Integer> liked : state(c.data).likes.values()) if (liked.contains(id)) n++;
        return n;
    }

    /** The first day a package can no longer be booked: the first of the month date_num months on. */
    private static LocalDate endDay(JsonObject bookingProduct) {
        return LocalDate.now().withDayOfMonth(1).plusMonths(bookingProduct.get("date_num").getAsInt());
    }

    /** Whether the shop is closed that day (its closing weekday, 1 Monday .. 7 Sunday). */
    private static boolean closed(JsonObject offer, LocalDate day) {
        return offer.has("closed_weekday") && day.getDayOfWeek().getValue() == offer.get("closed_weekday").getAsInt();
    }

    private static JsonObject share(String title, String content, String path, String image) {
        JsonObject v = new JsonObject();
        v.addProperty("enable", true);
        v.addProperty("share_title", title);
        v.addProperty("share_content", content);
        v.addProperty("share_link", "${base}" + path);
        v.addProperty("share_image_url", image);
        return v;
    }

    private static JsonObject image(String url) {
        JsonObject v = new JsonObject();
        v.addProperty("url", url);
        return v;
    }

    private static JsonArray images(JsonArray urls) {
        JsonArray out = new JsonArray();
        if (urls != null) for (JsonElement e : urls) out.add(image(e.getAsString()));
        return out;
    }

    /** The request's location {latitude, longitude} (now_dimension, now_longitude), or null when none (or 0,0). */
    private static double[] where(ApiServer.Call c) {
        try {
            double la = Double.parseDouble(c.str("now_dimension")), lo = Double.parseDouble(c.str("now_longitude"));
            return la == 0 && lo == 0 ? null : new double[]{la, lo};
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static double km(JsonObject m, double[] at) {
        double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(m.get("latitude").getAsDouble());
        double dla = la2 - la1, dln = Math.toRadians(m.get("longitude").getAsDouble() - at[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dln / 2) * Math.sin(dln / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String distance(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }


    private static <T> List<T> slice(List<T> all, JsonObject page) {
        int size = page.get("page_size").getAsInt(), from = (page.get("page_index").getAsInt() - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
