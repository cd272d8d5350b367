// Stands in for the shop's API gateway: the account's further paths (registration steps, channel source, rule authorization, Xingbei authorization, guide messages, IM contacts, a product's guides).
// Registration goes through UserApi's own registration (its form tokens and codes, the users in ShopData);
// the install channel comes from the user agent by accountextra.json's rules; the guides (their IM
// accounts, the products they recommend) are stores.json's staff with staff.json's details, as StaffApi
// reads them; rule switches and channel sources stay with the user in ShopData.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class AccountExtraApi {
    private AccountExtraApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("accountextra.json"), more = ShopData.resource("staff.json").getAsJsonObject("staff");
        Map<String, JsonObject> guides = StaffApi.staff(s.data, more);
        // registration, first step: a mobile with an account already goes back to the login screen
        s.route("user/checkRegisterMobile", c -> {
            if (userByMobile(c.data, c.str("mobile")) != null) throw new ApiServer.ApiError(UserApi.CODE_REJECTED, "该手机号已注册，请直接登录");
            return new JsonObject();
        });
        // registration, second step (PHP base): UserApi's registration checks the form token of the verified
        // code and creates the user; the password (lowercase MD5 hex, as the data keeps it), the baby's
        // birthday and the channel source stay with the new account
        ApiServer.Handler registerUser = s.handler("user/postRegisterUser");
        s.route("php/user/appRegister", c -> {
            String password = c.str("password");
            if (password == null || password.isEmpty()) throw new ApiServer.ApiError(UserApi.CODE_REJECTED, "请设置密码");
            JsonObject session = (JsonObject) registerUser.handle(c);
            JsonObject user = c.data.user(session.get("user_id").getAsString());
            user.addProperty("password", password.toLowerCase());
            for (String k : new String[]{"baby_birthday", "src"}) if (c.str(k) != null && !c.str(k).isEmpty()) user.addProperty(k, c.str(k));
            return session;
        });

        // install channel: the first rule whose agent text the user agent holds; no src when none does
        s.route("sys/getUserSrc", c -> {
            String agent = c.str("user_agent") == null ? "" : c.str("user_agent");
            JsonObject b = new JsonObject();
            for (JsonElement r : extra.getAsJsonArray("channels")) {
                if (agent.contains(r.getAsJsonObject().get("agent").getAsString())) {
                    b.add("src", r.getAsJsonObject().get("src"));
                    break;
                }
            }
            return b;
        });
        // the app reports the channel it stored: kept with a signed-in user who has none yet
        s.route("sys/putUserSrcDb", c -> {
            String src = c.str("src");
            if (src == null || src.isEmpty()) throw new ApiServer.ApiError(1, "渠道来源为空");
            JsonObject user = c.user();
            if (user != null && !user.has("src")) user.addProperty("src", src);
            JsonObject b = new JsonObject();
            b.addProperty("src", src);
            return b;
        });
        // a rule switch of the signed-in user (switchType) turned on (onOff 1) or off (0), kept with the user
        s.route("user/userRuleAuthorization", c -> {
            JsonObject user = c.requireUser();
            String type = c.str("switchType");
            int onOff = c.num("onOff", -1);
            if (type == null || type.isEmpty() || (onOff != 0 && onOff != 1)) throw new ApiServer.ApiError(1, "参数错误");
            if (!user.has("rule_switches")) user.add("rule_switches", new JsonObject());
            user.getAsJsonObject("rule_switches").addProperty(type, onOff);
            return new JsonObject();
        });
        // Xingbei trial: a one-user auth code and the trial link carrying it, which the app opens
        s.route("xb/authorization", c -> {
            c.requireUser();
            String code = UUID.randomUUID().toString().replace("-", "");
            JsonObject b = new JsonObject();
            b.addProperty("data", extra.get("xingbei_url").getAsString() + code);
            return b;
        });

        // a guide's welcome message to the user after the guide was named (staff_id 10000: the shop's own fan lock);
        // the IM message itself is the IM stand-in's: here the guide is checked
        s.route("php/im/sendImMsg", c -> {
            c.requireUser();
            String staffId = c.str("staff_id") == null ? "" : c.str("staff_id").trim();
            if (!"10000".equals(staffId) && !guides.containsKey(staffId)) throw new ApiServer.ApiError(StaffApi.CODE_NO_STAFF, "导购编号不存在");
            return new JsonObject();
        });
        // IM contacts: the guides among the asked IM accounts (users: a list; im_id: one; a group has none here)
        s.route("php/contacts/getContacts", c -> {
            Set<String> ids = new LinkedHashSet<>();
            JsonElement users = c.body.get("users");
            if (users != null && users.isJsonArray()) for (JsonElement u : users.getAsJsonArray()) ids.add(u.getAsString());
            return contacts(guides, ids);
        });
        s.route("php/im/getContactList", c -> {
            Set<String> ids = new LinkedHashSet<>();
            if (c.str("im_id") != null) for (String id : c.str("im_id").split(",")) ids.add(id.trim());
            return contacts(guides, ids);
        });

        // a product's guides (PHP product/...): the labels they give it, and the guides recommending it with their note, a page of them
        s.route("php/product/getProductLabels", c -> {
            Set<String> labels = new LinkedHashSet<>();
            for (JsonObject g : guides.values()) {
                JsonObject note = note(more, g, c.str("product_sku"));
                if (note != null && note.has("labels")) for (JsonElement l : note.getAsJsonArray("labels")) labels.add(l.getAsString());
            }
            JsonObject b = new JsonObject();
            b.add("recommend_labels", ApiServer.GSON.toJsonTree(labels));
            return b;
        });
        s.route("php/product/getProductStaffs", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject g : guides.values()) {
                JsonObject note = note(more, g, c.str("product_sku"));
                if (note == null) continue;
                JsonObject vo = new JsonObject();
                for (String k : new String[]{"staff_id", "im_id", "nick_name", "staff_icon", "staff_store", "work_age", "staff_summary", "store_lag", "store_lan"}) {
                    if (g.has(k)) vo.add(k, g.get(k));
                }
                vo.add("product_remark", note.get("info"));
                all.add(vo);
            }
            int limit = Math.max(1, c.num("limit", 15));
            JsonObject page = StartRoutes.page(all, Math.max(1, c.num("offset", 1)), limit), b = new JsonObject();
            b.add("staff_list", page.get("list"));
            b.addProperty("total_page", (all.size() + limit - 1) / limit);
            return b;
        });
    }

    private static JsonObject userByMobile(ShopData data, String mobile) {
        if (mobile == null) return null;
        for (JsonElement u : data.arr("users")) {
            JsonObject user = u.getAsJsonObject();
            if (user.has("mobile") && mobile.trim().equals(user.get("mobile").getAsString())) return user;
        }
        return null;
    }

    /** The guide's note on the product (staff.json), or null when the guide does not recommend it. */
    private static JsonObject note(JsonObject more, JsonObject guide, String sku) {
        JsonObject x = more.has(guide.get("staff_id").getAsString()) ? more.getAsJsonObject(guide.get("staff_id").getAsString()) : null;
        if (sku == null || x == null || !x.has("products")) return null;
        for (JsonElement p : x.getAsJsonArray("products")) if (sku.trim().equals(p.getAsJsonObject().get("sku").getAsString())) return p.getAsJsonObject();
        return null;
    }

    /** UserContactsResponse: IM account -> the guide as a contact (UserIndexContacts). */
    private static JsonObject contacts(Map<String, JsonObject> guides, Set<String> imIds) {
        JsonObject map = new JsonObject();
        for (JsonObject g : guides.values()) {
            if (!g.has("im_id") || !imIds.contains(g.get("im_id").getAsString())) continue;
            JsonObject vo = new JsonObject();
            vo.add("user_im_id", g.get("im_id"));
            vo.add("staff_id", g.get("staff_id"));
            vo.add("nick_name", g.get("nick_name"));
            vo.add("user_image", g.get("staff_icon"));
            vo.addProperty("is_bind", g.has("is_bind") ? g.get("is_bind").getAsInt() : 0);
            vo.add("user_remark", g.get("staff_summary"));
            List<String> labels = new ArrayList<>();
            if (g.has("staff_store")) labels.add(g.get("staff_store").getAsString());
            vo.add("labels", ApiServer.GSON.toJsonTree(labels));
            map.add(g.get("im_id").getAsString(), vo);
        }
        JsonObject b = new JsonObject();
        b.addProperty("total_count", map.size());
        b.add("contacts", map);
        return b;
    }

}
