// Stands in for the shop's API gateway: the member centre paths (member code, points, feedback and complaints, invoices, sign-in calendar, sign tasks and store sign-in orders, user extend info, surveys).
// Computed from the signed-in user in ShopData (points, balance, nick name, avatar, coupons, orders),
// the points history, new-user gift, survey reasons and sign-in rewards and assisting friends in member.json, and the
// in-memory state kept here (feedback, complaints, surveys, invoice titles, sign-in days and award balance, sign tasks rewarded).
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

final class MemberApi {
    private MemberApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("member.json");
        JsonObject sign = extra.getAsJsonObject("sign");
        // user_id -> points records (newest first), feedback, complaints, survey answers, invoice titles, signed days (yyyy-MM-dd)
        Map<String, List<JsonObject>> points = new HashMap<>(), feedback = new HashMap<>(), complaints = new HashMap<>(),
                surveys = new HashMap<>(), invoices = new HashMap<>(), signed = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : extra.getAsJsonObject("point_history").entrySet()) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) l.add(r.getAsJsonObject());
            points.put(e.getKey(), l);
        }
        // user_id -> sign-in award balance (yuan), sign reminder on (1) / off (2)
        Map<String, Double> signBalance = new HashMap<>();
        // user_id -> the sign balance's changes, newest first ({content, time, amount_type 1 in / 2 out, amount})
        Map<String, List<JsonObject>> cashLog = new HashMap<>();
        Map<String, Integer> signPush = new HashMap<>();
        // user_id -> the sign tasks rewarded, as "sign_activity_id yyyy-MM-dd"
        Map<String, Set<String>> tasksDone = new HashMap<>();
        AtomicInteger nextId = new AtomicInteger(100);

        // points history: business_type 0 the income records, otherwise the spending ones (as positive amounts)
        s.route("point/getPointDetails", c -> {
            JsonObject user = c.requireUser();
            boolean income = c.num("business_type", 0) == 0;
            JsonArray all = new JsonArray();
            for (JsonObject r : ShopData.of(points, user)) {
                int p = r.get("point").getAsInt();
                if (income != p > 0) continue;
                JsonObject shown = r.deepCopy();
                shown.addProperty("point", Math.abs(p));
                all.add(shown);
            }
            JsonObject b = StartRoutes.page(all, Math.max(1, c.num("page_index", 1)), c.num("page_size", 20));
            JsonObject out = new JsonObject();
            out.addProperty("point_totle", user.has("points") ? user.get("points").getAsInt() : 0);
            out.add("point_details", b.get("list"));
            out.add("is_end", b.get("is_end"));
            return out;
        });

        // member code page: the user's points and balances, coupons, and the new-user gift while no order was placed
        s.route("my/getUserCodeInfo", c -> {
            JsonObject user = c.requireUser(), b = new JsonObject();
            b.addProperty("points", user.has("points") ? user.get("points").getAsString() : "0");
            b.add("balance", user.get("balance"));
            b.addProperty("back_cash_balance", ShopData.money(signBalance.getOrDefault(id(user), 0.0)));
            b.add("nick_name", user.get("nick_name"));
            b.add("head_img", user.get("avatar"));
            List<JsonObject> mine = ShopData.of(c.data.coupons, user);
            if (!mine.isEmpty()) {
                JsonArray details = new JsonArray();
                for (JsonObject k : mine) {
                    JsonObject d = new JsonObject();
                    d.add("id", k.get("coupon_id"));
                    d.add("coupon_id", k.get("coupon_id"));
                    d.add("amount", k.get("coupon_money"));
                    d.add("info", k.has("info") ? k.get("info") : k.get("coupon_money"));
                    d.add("title", k.get("title"));
                    d.addProperty("coupon_type", 0);
                    if (k.has("start_date_time")) d.add("start_date_time", k.get("start_date_time"));
                    if (k.has("end_date_time")) d.add("end_date_time", k.get("end_date_time"));
                    details.add(d);
                }
                JsonObject list = new JsonObject();
                list.addProperty("name", "我的优惠券");
                list.addProperty("coupon_num", mine.size());
                list.add("detail_list", details);
                b.add("coupons_list", list);
            }
            if (ShopData.of(c.data.orders, user).isEmpty()) b.add("is_new_user_gift", extra.get("new_user_gift"));
            return b;
        });
        // the member code's clock sync: the app reads the time from the answer's header
        s.route("my/getAppInfo", c -> {
            JsonObject b = new JsonObject();
            b.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
            return b;
        });

        // feedback and complaints are kept with the user
        s.route("my/postFeedback", c -> {
            JsonObject user = c.requireUser();
            String text = c.str("feedback");
            if (text == null || text.trim().isEmpty()) throw new ApiServer.ApiError(1, "内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("feedback_id", nextId.incrementAndGet());
            f.addProperty("feedback", text);
            f.addProperty("create_date_time", now("yyyy-MM-dd HH:mm:ss"));
            ShopData.of(feedback, user).add(f);
            return new JsonObject();
        });
        s.route("my/postComplaint", c -> {
            JsonObject user = c.requireUser();
            if (c.str("complaint_type") == null || c.str("complaint_params") == null || c.str("complaint_params").isEmpty()) {
                throw new ApiServer.ApiError(1, "请选择投诉对象后提交");
            }
            JsonObject f = new JsonObject();
            f.addProperty("complaint_id", nextId.incrementAndGet());
            for (String k : new String[]{"complaint_type", "complaint_params", "complaint_content"}) if (c.str(k) != null) f.addProperty(k, c.str(k));
            f.add("images", c.body.has("images") && c.body.get("images").isJsonArray() ? c.body.get("images") : new JsonArray());
            f.addProperty("create_date_time", now("yyyy-MM-dd HH:mm:ss"));
            ShopData.of(complaints, user).add(f);
            return new JsonObject();
        });

        // nick name and head image: empty fields in the update leave the old value
        s.route("user/getUserExtendInfo", c -> showInfo(c.requireUser()));
        s.route("user/updateUserShowInfo", c -> {
            JsonObject user = c.requireUser();
            String nick = c.str("nick_name"), img = c.str("img_name");
            if (nick != null && !nick.trim().isEmpty()) {
                if (nick.trim().length() > 20) throw new ApiServer.ApiError(1, "昵称不能超过20个字");
                user.addProperty("nick_name", nick.trim());
            }
            if (img != null && !img.isEmpty()) user.addProperty("avatar", img);
            return showInfo(user);
        });

        // invoice titles: invoice_id 0 adds one, another id edits it; the first (or one marked so) is the default
        s.route("userInvoiceBase/listUserInvoice", c -> invoiceList(ShopData.of(invoices, c.requireUser())));
        s.route("userInvoiceBase/modifyUserInvoice", c -> {
            List<JsonObject> list = ShopData.of(invoices, c.requireUser());
            String title = c.str("invoice_title");
            if (title == null || title.trim().isEmpty()) throw new ApiServer.ApiError(1, "请填写发票抬头");
            int id = c.num("invoice_id", 0);
            JsonObject inv = null;
            for (JsonObject e : list) if (e.get("invoice_id").getAsInt() == id) inv = e;
            if (inv == null && id != 0) throw new ApiServer.ApiError(1, "发票抬头不存在");
            if (inv == null) {
                inv = new JsonObject();
                inv.addProperty("invoice_id", nextId.incrementAndGet());
                inv.addProperty("is_default", list.isEmpty());
                list.add(inv);
            }
            inv.addProperty("invoice_title", title.trim());
            for (String k : new String[]{"invoice_num", "invoice_address", "invoice_telephone", "invoice_bank", "invoice_bank_account"}) {
                if (c.str(k) != null) inv.addProperty(k, c.str(k).trim());
            }
            if ("true".equals(c.str("is_default"))) for (JsonObject e : list) e.addProperty("is_default", e == inv);
            return new JsonObject();
        });
        s.route("userInvoiceBase/deleteInvoiceBase", c -> {
            List<JsonObject> list = ShopData.of(invoices, c.requireUser());
            int id = c.num("invoice_id", 0);
            boolean wasDefault = false;
            for (JsonObject e : list) if (e.get("invoice_id").getAsInt() == id) wasDefault = e.get("is_default").getAsBoolean();
            list.removeIf(e -> e.get("invoice_id").getAsInt() == id);
            if (wasDefault && !list.isEmpty()) list.get(0).addProperty("is_default", true);
            return invoiceList(list);
        });

        // satisfaction survey: the dislike reasons of a source; an answer is kept (reasons must belong to the source)
        s.route("product/getSatisfactionSurveyConfig", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement r : extra.getAsJsonArray("survey_reasons")) {
                if (r.getAsJsonObject().get("feedback_source").getAsInt() == c.num("feedback_source", -1)) list.add(r);
            }
            JsonObject b = new JsonObject();
            b.add("list", list);
            return b;
        });
        s.route("product/insertSatisfactionSurvey", c -> {
            int source = c.num("feedback_source", -1), result = c.num("feedback_results", -1);
            if (result != 0 && result != 1) throw new ApiServer.ApiError(1, "请选择满意或不满意");
            JsonArray detail = c.body.has("feedback_detail") && c.body.get("feedback_detail").isJsonArray() ? c.body.getAsJsonArray("feedback_detail") : new JsonArray();
            for (JsonElement id : detail) {
                boolean known = false;
                for (JsonElement r : extra.getAsJsonArray("survey_reasons")) {
                    JsonObject o = r.getAsJsonObject();
                    known |= o.get("feedback_id").getAsInt() == id.getAsInt() && o.get("feedback_source").getAsInt() == source;
                }
                if (!known) throw new ApiServer.ApiError(1, "反馈原因不存在");
            }
            JsonObject answer = c.body.deepCopy();
            answer.addProperty("create_date_time", now("yyyy-MM-dd HH:mm:ss"));
            JsonObject user = c.user();
            surveys.computeIfAbsent(user == null ? "" : id(user), k -> new ArrayList<>()).add(answer);
            return new JsonObject();
        });

        // sign-in calendar (PHP base): this week's days, one sign-in a day for an award to the sign balance,
        // the balance exchanged for coupons, and the reminder switch
        s.route("php/sign/getSignNew", c -> {
            JsonObject user = c.requireUser(), b = new JsonObject();
            String uid = id(user);
            b.addProperty("sign_status", ShopData.of(signed, user).stream().anyMatch(d -> d.get("date").getAsString().equals(now("yyyy-MM-dd"))) ? 1 : 0);
            b.addProperty("sign_push_status", signPush.getOrDefault(uid, 2));
            b.addProperty("balance", ShopData.money(signBalance.getOrDefault(uid, 0.0)));
            b.add("sign_list", week(ShopData.of(signed, user)));
            b.add("share_msg", sign.get("share_msg"));
            // the assist block: the friends who helped (member.json's sign.assists) - 0 helping, 2 none yet (its slogan invites)
            List<JsonObject> helpers = assists(sign, uid);
            double helped = 0;
            JsonArray shown = new JsonArray();
            for (JsonObject a : helpers) {
                helped += a.get("value").getAsDouble();
                if (shown.size() < 5) shown.add(a);
            }
            b.addProperty("assist_status", helpers.isEmpty() ? 2 : 0);
            b.addProperty("assist_des", helpers.isEmpty() ? "邀请好友助力，一起领奖励金" : helpers.size() + "位好友已为你助力，累计获得" + ShopData.money(helped) + "元");
            b.addProperty("assist_list_des", "累计获得零钱(元)：" + ShopData.money(helped));
            b.add("assist_list", shown);
            return b;
        });
        // AssistListResponse: a page of the friends who helped
        s.route("php/sign/getAssistList", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject a : assists(sign, id(c.requireUser()))) all.add(a);
            JsonObject b = StartRoutes.page(all, Math.max(1, c.num("page_index", 1)), c.num("page_size", 10));
            b.add("assist_list", b.remove("list"));
            return b;
        });
        // AwardDetailResponse: a page of the sign balance's changes, newest first
        s.route("php/sign/getCashInfo", c -> {
            JsonArray all = new JsonArray();
            for (JsonObject r : ShopData.of(cashLog, c.requireUser())) all.add(r);
            JsonObject b = StartRoutes.page(all, Math.max(1, c.num("page_index", 1)), c.num("page_size", 10));
            b.add("detail_list", b.remove("list"));
            return b;
        });
        s.route("php/sign/signNew", c -> {
            JsonObject user = c.requireUser();
            List<JsonObject> days = ShopData.of(signed, user);
            String today = now("yyyy-MM-dd");
            for (JsonObject d : days) if (d.get("date").getAsString().equals(today)) throw new ApiServer.ApiError(1, "今天已经签到过了，分享给好友继续领奖励");
            JsonObject day = new JsonObject();
            day.addProperty("date", today);
            days.add(day);
            JsonArray list = week(days);
            double award = sign.get("daily_award").getAsDouble();
            boolean fullWeek = true;
            for (JsonElement d : list) fullWeek &= "1".equals(d.getAsJsonObject().get("status").getAsString());
            if (fullWeek) award += sign.get("week_award").getAsDouble();
            double balance = signBalance.getOrDefault(id(user), 0.0) + award;
            signBalance.put(id(user), balance);
            ShopData.of(cashLog, user).add(0, cash(fullWeek ? "签到奖励（含本周全勤奖励）" : "签到奖励", 1, award));
            JsonObject b = new JsonObject();
            b.addProperty("sign_reward", 0);
            b.addProperty("first_sign_type", 0);
            b.addProperty("sign_balance", ShopData.money(award));
            b.addProperty("balance", ShopData.money(balance));
            b.add("sign_list", list);
            b.addProperty("content", "签到成功，获得" + ShopData.money(award) + "元奖励金" + (fullWeek ? "（含本周全勤奖励）" : ""));
            return b;
        });
        // a task of the sign-in page done (SignMoneyOperation: buss_id the task's signActivityID, member.json's sign.tasks):
        // its award goes to the sign balance once a day
        s.route("sign/finishSignTask", c -> {
            JsonObject user = c.requireUser(), task = null;
            for (JsonElement t : sign.getAsJsonArray("tasks")) if (t.getAsJsonObject().get("sign_activity_id").getAsString().equals(c.str("buss_id"))) task = t.getAsJsonObject();
            if (task == null) throw new ApiServer.ApiError(1, "任务不存在");
            if (!tasksDone.computeIfAbsent(id(user), k -> new HashSet<>()).add(c.str("buss_id") + " " + now("yyyy-MM-dd"))) throw new ApiServer.ApiError(1, "今天已领取过该任务奖励");
            double award = task.get("award").getAsDouble(), balance = signBalance.getOrDefault(id(user), 0.0) + award;
            signBalance.put(id(user), balance);
            ShopData.of(cashLog, user).add(0, cash(task.get("title").getAsString(), 1, award));
            JsonObject b = new JsonObject();
            b.addProperty("balance", ShopData.money(balance));
            return b;
        });
        // a store sign-in order (a confirm-order link with signActivityID: the submit page's activity_id): settled and submitted
        // as the ordinary order (OrderApi), of the goods of that activity only (member.json's sign.goods_activities)
        s.route("signInOrder/signInOrderInfo", c -> OrderApi.settle(signGoods(sign, c), c.requireUser()));
        s.route("signInOrder/anySubmitSignOrder", c -> OrderApi.submit(signGoods(sign, c)));
        // WithdrawDetailResponse: the sign balance and the coupons it buys; coupon_progress is the share still missing
        // from the balance to the cheapest coupon's cost (the app's bar shows 100 minus it, the share reached)
        s.route("php/sign/getCash", c -> {
            double balance = signBalance.getOrDefault(id(c.requireUser()), 0.0), cheapest = Double.MAX_VALUE;
            JsonArray list = new JsonArray();
            for (JsonElement e : sign.getAsJsonArray("coupons")) {
                JsonObject k = e.getAsJsonObject(), v = new JsonObject();
                double cost = k.get("cost").getAsDouble(), limit = k.get("limited_amount").getAsDouble();
                cheapest = Math.min(cheapest, cost);
                v.add("coupon_id", k.get("coupon_id"));
                v.add("title", k.get("title"));
                // info is the amount the card shows, or 包邮 for a free-shipping coupon
                v.addProperty("info", k.get("info").getAsString().contains("包邮") ? "包邮" : k.get("coupon_money").getAsString());
                v.add("value", k.get("coupon_money"));
                v.add("limited_amount", k.get("limited_amount"));
                v.addProperty("condition", limit > 0 ? "满" + new java.math.BigDecimal(k.get("limited_amount").getAsString()).stripTrailingZeros().toPlainString() + "元可用" : "无门槛");
                v.addProperty("limit_des", ShopData.money(cost) + "元奖励金兑换");
                v.addProperty("coupon_btn_desc", balance + 1e-9 < cost ? "奖励金不足" : "立即兑换");
                list.add(v);
            }
            JsonObject b = new JsonObject();
            b.addProperty("balance", ShopData.money(balance));
            b.add("coupon_list", list);
            b.add("brand_list", new JsonArray());
            b.addProperty("coupon_progress", list.size() == 0 ? 0 : 100 - (int) Math.min(100, Math.floor(balance * 100 / cheapest)));
            return b;
        });
        s.route("php/sign/getCoupons", c -> {
            JsonObject user = c.requireUser(), offer = null;
            for (JsonElement k : sign.getAsJsonArray("coupons")) {
                if (k.getAsJsonObject().get("coupon_id").getAsString().equals(c.str("coupon_id"))) offer = k.getAsJsonObject();
            }
            if (offer == null) throw new ApiServer.ApiError(1, "优惠券不存在");
            double balance = signBalance.getOrDefault(id(user), 0.0);
            // type 1 is the coupon chosen as a sign-in reward; 2 and 3 are bought with the sign balance
            if (c.num("coupon_type", 1) != 1) {
                double cost = offer.get("cost").getAsDouble();
                if (balance + 1e-9 < cost) throw new ApiServer.ApiError(1, "奖励金不足");
                balance -= cost;
                signBalance.put(id(user), balance);
                ShopData.of(cashLog, user).add(0, cash("兑换" + offer.get("info").getAsString(), 2, cost));
            }
            JsonObject coupon = new JsonObject();
            coupon.addProperty("coupon_id", offer.get("coupon_id").getAsString() + "-" + nextId.incrementAndGet());
            for (String k : new String[]{"info", "title", "coupon_money", "limited_amount"}) coupon.add(k, offer.get(k));
            ShopData.of(c.data.coupons, user).add(coupon);
            JsonObject info = new JsonObject();
            info.add("id", coupon.get("coupon_id"));
            info.add("info", offer.get("info"));
            info.add("value", offer.get("coupon_money"));
            info.add("limited_amount", offer.get("limited_amount"));
            JsonObject b = new JsonObject();
            b.add("coupon_info", info);
            b.addProperty("balance", ShopData.money(balance));
            return b;
        });
        s.route("php/user/updateReceiveSignMsgStatus", c -> {
            JsonObject user = c.requireUser();
            signPush.put(id(user), "true".equals(c.str("is_receive_message")) ? 1 : 2);
            return new JsonObject();
        });
    }

    /** The call, when its activity_id is one of sign.goods_activities and its skulist holds only that activity's goods. */
    private static ApiServer.Call signGoods(JsonObject sign, ApiServer.Call c) throws ApiServer.ApiError {
        JsonArray goods = null;
        for (JsonElement a : sign.getAsJsonArray("goods_activities")) {
            if (a.getAsJsonObject().get("sign_activity_id").getAsString().equals(c.str("activity_id"))) goods = a.getAsJsonObject().getAsJsonArray("skus");
        }
        if (goods == null) throw new ApiServer.ApiError(1, "签到活动不存在");
        JsonElement list = c.body.get("skulist");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new ApiServer.ApiError(OrderApi.CODE_NOTHING, "没有要结算的商品");
        for (JsonElement l : list.getAsJsonArray()) if (!goods.contains(l.getAsJsonObject().get("sku"))) throw new ApiServer.ApiError(1, "该商品不在签到活动中");
        return c;
    }

    /** BalanceInfoVo of a change of the sign balance, now. */
    private static JsonObject cash(String content, int type, double amount) {
        JsonObject r = new JsonObject();
        r.addProperty("content", content);
        r.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        r.addProperty("amount_type", type);
        r.addProperty("amount", Double.parseDouble(ShopData.money(amount)));
        return r;
    }

    /** AssistModel{name, avatar, value} of the friends who helped the user, from member.json's sign.assists. */
    private static List<JsonObject> assists(JsonObject sign, String userId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject all = sign.has("assists") ? sign.getAsJsonObject("assists") : new JsonObject();
        if (all.has(userId)) for (JsonElement a : all.getAsJsonArray(userId)) out.add(a.getAsJsonObject());
        return out;
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private static JsonObject showInfo(JsonObject user) {
        JsonObject b = new JsonObject();
        b.add("nick_name", user.get("nick_name"));
        b.add("head_img", user.get("avatar"));
        return b;
    }

    private static JsonObject invoiceList(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject e : list) if (e.get("is_default").getAsBoolean()) out.add(e);
        for (JsonObject e : list) if (!e.get("is_default").getAsBoolean()) out.add(e);
        JsonObject b = new JsonObject();
        b.add("invoice_list", out);
        return b;
    }

    /** This week, Monday to Sunday, as SignVo: "MM-dd", status "1" signed, "3" not signed. */
    private static JsonArray week(List<JsonObject> signedDays) {
        Calendar day = Calendar.getInstance();
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT), shown = new SimpleDateFormat("MM-dd", Locale.ROOT);
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String date = full.format(day.getTime());
            boolean done = signedDays.stream().anyMatch(d -> d.get("date").getAsString().equals(date));
            JsonObject v = new JsonObject();
            v.addProperty("date", shown.format(day.getTime()));
            v.addProperty("status", done ? "1" : "3");
            v.addProperty("multiple", 0);
            list.add(v);
        }
        return list;
    }
}
