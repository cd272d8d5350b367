// Stands in for the shop's API gateway: the account paths (SMS/voice codes the stand-in issues and
// keeps instead of sending, code and password login, registration, password reset, profile edit),
// shipping addresses and their region tree, favourite products and followed shops, the message
// lists and statuses, and real-name records; computed from the request, the users in ShopData,
// the passwords, regions and messages in account.json, and the in-memory state.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

final class UserApi {
    /** res_code: the mobile has no account yet, the app goes on to registration. */
    static final int CODE_NEW_USER = 100701;
    /** res_code: password login for an unknown account, the app switches to code login. */
    static final int CODE_NO_ACCOUNT = 100710;
    /** res_code: wrong code, password or form token. */
    static final int CODE_REJECTED = 100700;

    private UserApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("account.json");
        for (JsonElement a : extra.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject(), user = s.data.user(account.get("user_id").getAsString());
            if (user == null) continue;
            for (Map.Entry<String, JsonElement> e : account.entrySet()) user.add(e.getKey(), e.getValue());
        }
        // mobile -> the code last "sent" to it; mobile -> the form token of a verified code
        Map<String, String> codes = new HashMap<>(), formTokens = new HashMap<>();
        // user_id -> real-name records, followed shops
        Map<String, List<JsonObject>> realNames = new HashMap<>(), shops = new HashMap<>();
        for (JsonElement a : extra.getAsJsonArray("accounts")) {
            JsonObject user = s.data.user(a.getAsJsonObject().get("user_id").getAsString());
            if (user != null && a.getAsJsonObject().has("real_names")) for (JsonElement r : a.getAsJsonObject().getAsJsonArray("real_names")) ShopData.of(realNames, user).add(r.getAsJsonObject().deepCopy());
        }
        AtomicLong nextId = new AtomicLong(1000);
        SecureRandom random = new SecureRandom();

        // image captcha: none is asked (code null), so the app sends the SMS code straight away
        s.route("sys/getValidateCode", c -> new JsonObject());
        s.route("sys/putValidateCode", c -> new JsonObject());
        ApiServer.Handler send = c -> {
            String mobile = mobile(c.str("mobile"));
            codes.put(mobile, String.valueOf(1000 + random.nextInt(9000)));
            JsonObject b = new JsonObject();
            b.addProperty("code", 0);
            b.addProperty("prompt", "验证码已发送至 " + mobile);
            return b;
        };
        s.route("user/putValidateCode", send);
        s.route("user/putVoiceValidateCode", send);
        // the developer-mode code (and what a test reads): the code last sent, one issued if none
        s.route("user/getMobileIdentifyCode", c -> {
            String mobile = mobile(c.str("mobile"));
            if (!codes.containsKey(mobile)) send.handle(c);
            JsonObject b = new JsonObject();
            b.addProperty("mobile_code", codes.get(mobile));
            return b;
        });
        s.route("user/getVerifyCode", c -> {
            String mobile = mobile(c.str("mobile"));
            checkCode(codes, mobile, c.str("validate_code"));
            return formToken(formTokens, mobile);
        });
        s.route("user/fastLoginUser", c -> {
            String username = c.str("username"), password = c.str("password");
            JsonObject user = userByName(c.data, username);
            if (password != null && !password.isEmpty()) {
                if (user == null) throw new ApiServer.ApiError(CODE_NO_ACCOUNT, "账号不存在，请使用验证码登录");
                checkPassword(user, password);
            } else {
                checkCode(codes, mobile(username), c.str("validate_code"));
                if (user == null) throw new ApiServer.ApiError(CODE_NEW_USER, "");
                codes.remove(mobile(username));
            }
            bindWeChat(c, user);
            return session(c, user);
        });
        s.route("user/postRegisterUser", c -> {
            String mobile = mobile(c.str("mobile")), token = c.str("form_token");
            if (token == null || !token.equals(formTokens.get(mobile))) throw new ApiServer.ApiError(CODE_REJECTED, "验证已过期，请重新获取验证码");
            if (userByName(c.data, mobile) != null) throw new ApiServer.ApiError(CODE_REJECTED, "该手机号已注册");
            formTokens.remove(mobile);
            codes.remove(mobile);
            JsonObject user = new JsonObject();
            user.addProperty("user_id", String.valueOf(10001 + c.data.arr("users").size()));
            user.addProperty("mobile", mobile);
            user.addProperty("nick_name", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            user.addProperty("user_level", "V1");
            user.addProperty("points", 0);
            user.addProperty("balance", "0.00");
            user.addProperty("avatar", "");
            if (c.str("baby_name") != null) user.addProperty("baby_file", c.str("baby_name"));
            if (c.str("baby_birthday") != null && !c.str("baby_birthday").trim().isEmpty()) user.addProperty("baby_birthday", c.str("baby_birthday").trim());
            // the app sends the password's MD5 hex; kept lowercase as account.json keeps them, for password login
            if (c.str("password") != null && !c.str("password").isEmpty()) user.addProperty("password", c.str("password").toLowerCase(Locale.ROOT));
            if (!c.data.root.has("users")) c.data.root.add("users", new JsonArray());
            c.data.arr("users").add(user);
            bindWeChat(c, user);
            return session(c, user);
        });
        // find password: the account's mobile and email, and a form token for the reset
        s.route("user/getUserByUserName", c -> {
            JsonObject user = userByName(c.data, c.str("username"));
            if (user == null) throw new ApiServer.ApiError(CODE_NO_ACCOUNT, "账号不存在");
            String mobile = user.get("mobile").getAsString();
            JsonObject b = formToken(formTokens, mobile);
            b.add("uid", user.get("user_id"));
            b.addProperty("mobile", mobile);
            if (user.has("email")) b.add("email", user.get("email"));
            return b;
        });
        s.route("php/user/putChangePwd", c -> {
            String mobile = mobile(c.str("mobile")), token = c.str("form_token");
            JsonObject user = userByName(c.data, mobile);
            if (user == null) throw new ApiServer.ApiError(CODE_NO_ACCOUNT, "账号不存在");
            if (token != null && !token.equals(formTokens.get(mobile))) throw new ApiServer.ApiError(CODE_REJECTED, "验证已过期，请重新获取验证码");
            checkCode(codes, mobile, c.str("validate_code"));
            codes.remove(mobile);
            formTokens.remove(mobile);
            user.addProperty("password", c.str("password"));
            return new JsonObject();
        });
        s.route("php/user/login", c -> {
            JsonObject user = userByName(c.data, c.str("username"));
            if (user == null) throw new ApiServer.ApiError(CODE_NO_ACCOUNT, "账号不存在");
            checkPassword(user, c.str("password"));
            return session(c, user);
        });
        s.route("user/putNicknameEmail", c -> {
            JsonObject user = c.requireUser();
            if (c.str("nickname") != null) user.addProperty("nick_name", c.str("nickname"));
            if (c.str("email") != null) user.addProperty("email", c.str("email"));
            return new JsonObject();
        });

        // addresses: the list comes back default first; a new or edited address heads the answer of postAddress
        // each with its lightning_info: status 1 when the one-hour store asked for (shop_id, else any) serves it as the
        // lightning home measures it (ContentApi.serving), else 3
        List<JsonObject> stores = StoreApi.stores(s.data);
        s.route("user/getAddresses", c -> {
            JsonArray out = new JsonArray();
            List<JsonObject> asked = new ArrayList<>();
            for (JsonObject st : stores) if (st.get("shop_id").getAsString().equals(c.str("shop_id"))) asked.add(st);
            for (JsonElement e : addressList(ShopData.of(c.data.addresses, c.requireUser()), null).getAsJsonArray("address_list")) {
                JsonObject a = e.getAsJsonObject().deepCopy(), info = new JsonObject();
                JsonObject serving = ContentApi.serving(asked.isEmpty() ? stores : asked, ContentApi.coordinates(a), a);
                info.addProperty("lightning_status", serving == null ? 3 : 1);
                info.addProperty("shop_id", serving == null ? "-1" : serving.get("shop_id").getAsString());
                a.add("lightning_info", info);
                out.add(a);
            }
            return one("address_list", out);
        });
        s.route("user/postAddress", c -> {
            List<JsonObject> list = ShopData.of(c.data.addresses, c.requireUser());
            String id = c.str("address_id");
            JsonObject a = null;
            for (JsonObject e : list) if (e.get("address_id").getAsString().equals(id)) a = e;
            if (a == null) {
                a = new JsonObject();
                a.addProperty("address_id", String.valueOf(nextId.incrementAndGet()));
                a.addProperty("is_default", list.isEmpty() ? 1 : 0);
                list.add(a);
            }
            for (String k : new String[]{"consignee", "mobile", "province", "province_id", "city", "city_id", "area", "area_id",
                    "add_detail", "post_code", "poi_name", "poi_address", "door_number", "latitude", "longitude"}) {
                if (c.str(k) != null) a.addProperty(k, c.str(k));
            }
            return addressList(list, a);
        });
        s.route("user/deleteAddress", c -> {
            List<JsonObject> list = ShopData.of(c.data.addresses, c.requireUser());
            boolean wasDefault = false;
            for (Iterator<JsonObject> i = list.iterator(); i.hasNext(); ) {
                JsonObject a = i.next();
                if (a.get("address_id").getAsString().equals(c.str("address_id"))) {
                    wasDefault = a.get("is_default").getAsInt() == 1;
                    i.remove();
                }
            }
            if (wasDefault && !list.isEmpty()) list.get(0).addProperty("is_default", 1);
            return addressList(list, null);
        });
        s.route("user/updateDefaultAddress", c -> {
            List<JsonObject> list = ShopData.of(c.data.addresses, c.requireUser());
            boolean set = c.num("is_default", 0) == 1;
            for (JsonObject a : list) {
                boolean match = a.get("address_id").getAsString().equals(c.str("address_id"));
                if (match) a.addProperty("is_default", set ? 1 : 0);
                else if (set) a.addProperty("is_default", 0);
            }
            return new JsonObject();
        });
        s.route("user/getLevelAddress", c -> one("address_level_list", extra.get("regions")));

        // favourite products (entries keep the sku, as the product pages read them) and followed shops
        s.route("my/addMyAttention", c -> {
            addFavourite(c, c.requireUser(), c.num("prod_id", 0), c.str("prod_amount"));
            return new JsonObject();
        });
        s.route("my/addMyAttentions", c -> {
            JsonObject user = c.requireUser();
            for (JsonElement m : marks(c)) addFavourite(c, user, num(m.getAsJsonObject(), "prod_id"), str(m.getAsJsonObject(), "prod_amount"));
            return new JsonObject();
        });
        s.route("my/removeMarkProduct", c -> {
            removeFavourite(ShopData.of(c.data.favourites, c.requireUser()), c.num("prod_id", 0));
            return new JsonObject();
        });
        s.route("my/removeMarkProducts", c -> {
            List<JsonObject> list = ShopData.of(c.data.favourites, c.requireUser());
            for (JsonElement m : marks(c)) removeFavourite(list, num(m.getAsJsonObject(), "prod_id"));
            return new JsonObject();
        });
        s.route("my/getProductMarkList", c -> {
            JsonArray all = new JsonArray();
            List<JsonObject> list = ShopData.of(c.data.favourites, c.requireUser());
            for (int i = list.size() - 1; i >= 0; i--) all.add(list.get(i));
            JsonObject b = StartRoutes.page(all, c.num("page_index", 1), c.num("page_size", 20));
            b.add("pro_list", b.remove("list"));
            return b;
        });
        // followed shops: a tap on a shop's follow button toggles it
        s.route("user/popShopFwi", c -> {
            List<JsonObject> list = ShopData.of(shops, c.requireUser());
            String id = c.str("pop_shop_id");
            if (!list.removeIf(f -> f.get("pop_shop_id").getAsString().equals(id))) {
                JsonObject f = new JsonObject();
                f.addProperty("pop_shop_id", c.num("pop_shop_id", 0));
                f.addProperty("id", c.num("pop_shop_id", 0));
                f.addProperty("pop_shop_name", "店铺" + id);
                for (JsonElement st : c.data.arr("stores")) {
                    if (id != null && id.equals(str(st.getAsJsonObject(), "shop_id"))) f.add("pop_shop_name", st.getAsJsonObject().get("shop_name"));
                }
                f.addProperty("fans_qty", 1);
                f.addProperty("fans_qty_val", "1人关注");
                list.add(f);
            }
            return new JsonObject();
        });
        s.route("user/getPopFwiInfoList", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject f : ShopData.of(shops, c.requireUser())) all.add(f);
            JsonObject b = StartRoutes.page(all, c.num("page_index", 1), c.num("page_size", 20));
            b.add("pop_fwi_info", b.remove("list"));
            return b;
        });
        s.route("user/cancelPopFwi", c -> {
            List<JsonObject> list = ShopData.of(shops, c.requireUser());
            JsonElement ids = c.body.get("ids");
            if (ids != null && ids.isJsonArray()) for (JsonElement id : ids.getAsJsonArray()) list.removeIf(f -> f.get("pop_shop_id").getAsInt() == id.getAsInt());
            return new JsonObject();
        });

        // messages: one page of a notice type (my/getPushInfo) or message type (PHP user/getMessage)
        ApiServer.Handler messages = c -> {
            c.requireUser();
            String type = c.str("notice_type") != null ? c.str("notice_type") : c.str("type");
            int page = c.num("page_index", c.num("pageno", 1));
            JsonArray all = new JsonArray();
            for (JsonElement m : extra.getAsJsonArray("messages")) {
                if (m.getAsJsonObject().get("notice_type").getAsString().equals(type)) all.add(m);
            }
            JsonObject b = StartRoutes.page(all, page, 20);
            b.add("message_list", b.remove("list"));
            return b;
        };
        s.route("my/getPushInfo", messages);
        s.route("php/user/getMessage", messages);
        s.route("php/user/getUserMsgStatus", c -> {
            c.requireUser();
            JsonObject b = new JsonObject();
            b.addProperty("count", "0");
            b.addProperty("account_count", "0");
            return b;
        });
        s.route("php/user/setUserMsgStatus", c -> new JsonObject());

        // real-name records of the signed-in user
        s.route("realNameAuthentication/getRealNameList", c -> one("real_name_list", ApiServer.GSON.toJsonTree(ShopData.of(realNames, c.requireUser()))));
        s.route("realNameAuthentication/deleteRealNameAuthentication", c -> {
            ShopData.of(realNames, c.requireUser()).removeIf(r -> r.get("real_name_id").getAsString().equals(c.str("real_name_id")));
            return new JsonObject();
        });
        s.route("realNameAuthentication/updateIsDefaultAuthentication", c -> {
            for (JsonObject r : ShopData.of(realNames, c.requireUser())) {
                r.addProperty("is_default", r.get("real_name_id").getAsString().equals(c.str("real_name_id")) ? 1 : 0);
            }
            return new JsonObject();
        });
    }

    private static String mobile(String m) {
        return m == null ? "" : m.trim();
    }

    private static JsonObject userByName(ShopData data, String name) {
        if (name == null) return null;
        for (JsonElement u : data.arr("users")) {
            JsonObject user = u.getAsJsonObject();
            if (name.trim().equals(str(user, "mobile")) || name.trim().equals(str(user, "user_id"))) return user;
        }
        return null;
    }

    private static void checkCode(Map<String, String> codes, String mobile, String code) throws ApiServer.ApiError {
        String sent = codes.get(mobile);
        if (sent == null || code == null || !sent.equals(code.trim())) throw new ApiServer.ApiError(CODE_REJECTED, "验证码错误");
    }

    /** The password arrives as the lowercase MD5 hex the app computes; the data keeps the same. */
    private static void checkPassword(JsonObject user, String password) throws ApiServer.ApiError {
        if (password == null || !user.has("password") || !user.get("password").getAsString().equalsIgnoreCase(password)) {
            throw new ApiServer.ApiError(CODE_REJECTED, "账号或密码错误");
        }
    }

    private static JsonObject formToken(Map<String, String> formTokens, String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        formTokens.put(mobile, token);
        JsonObject b = new JsonObject();
        b.addProperty("form_token", token);
        return b;
    }

    /** A WeChat sign-in's ids given with a code login or registration stay with the account. */
    private static void bindWeChat(ApiServer.Call c, JsonObject user) {
        for (String k : new String[]{"openid", "unionid"}) if (c.str(k) != null) user.addProperty(k, c.str(k));
    }

    /** UserVo: a new session's token and the user as the app keeps it. */
    private static JsonObject session(ApiServer.Call c, JsonObject user) {
        JsonObject b = new JsonObject();
        b.add("user_id", user.get("user_id"));
        b.addProperty("token", c.data.login(user.get("user_id").getAsString()));
        b.add("mobile", user.get("mobile"));
        b.add("nickname", user.get("nick_name"));
        b.add("avatar", user.get("avatar"));
        b.addProperty("staff_id", c.num("staff_id", 0));
        return b;
    }

    private static JsonObject addressList(List<JsonObject> list, JsonObject first) {
        JsonArray out = new JsonArray();
        if (first != null) out.add(first);
        for (JsonObject a : list) if (a != first && a.get("is_default").getAsInt() == 1) out.add(a);
        for (JsonObject a : list) if (a != first && a.get("is_default").getAsInt() != 1) out.add(a);
        return one("address_list", out);
    }

    private static JsonArray marks(ApiServer.Call c) {
        JsonElement m = c.body.get("add_marks");
        return m != null && m.isJsonArray() ? m.getAsJsonArray() : new JsonArray();
    }

    private static void addFavourite(ApiServer.Call c, JsonObject user, int prodId, String amount) throws ApiServer.ApiError {
        JsonObject p = null;
        for (JsonObject e : c.data.products()) if (prodId(e) == prodId) p = e;
        if (p == null) throw new ApiServer.ApiError(ProductApi.CODE_SOLD_OUT, "商品不存在");
        List<JsonObject> list = ShopData.of(c.data.favourites, user);
        for (JsonObject f : list) if (f.get("prod_id").getAsInt() == prodId) return;
        JsonObject f = c.data.productVo(p);
        f.addProperty("prod_id", prodId);
        f.add("prod_name", p.get("name"));
        f.add("img_url", p.get("image"));
        f.addProperty("mark_amount", amount == null || amount.isEmpty() ? p.get("price").getAsString() : amount);
        f.add("prod_amount", p.get("price"));
        f.addProperty("mark_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        // 0 on sale, 1 out of stock
        f.addProperty("status", p.has("stock") && p.get("stock").getAsInt() <= 0 ? 1 : 0);
        list.add(f);
    }

    private static void removeFavourite(List<JsonObject> list, int prodId) {
        list.removeIf(f -> f.get("prod_id").getAsInt() == prodId);
    }

    private static int prodId(JsonObject product) {
        String sku = product.get("sku").getAsString();
        try {
            return Integer.parseInt(sku);
        } catch (NumberFormatException e) {
            return Math.abs(sku.hashCode());
        }
    }

    private static JsonObject one(String name, JsonElement value) {
        JsonObject b = new JsonObject();
        b.add(name, value);
        return b;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String name) {
        try {
            String s = str(o, name);
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
