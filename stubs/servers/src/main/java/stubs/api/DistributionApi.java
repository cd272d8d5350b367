// Stands in for the shop's API gateway: the distribution paths (distribution home, commissions, withdrawal).
// Commissions are computed from the signed-in user's orders in ShopData (as OrderApi's submission and MyOrderApi
// leave them): each product line earns its price x quantity x the sku's commission ratio (distribution.json). An unpaid
// order earns nothing yet; a paid one is pending (待到账), a received one credited (已到账), a cancelled one expired
// (已失效). Credited commission less what was withdrawn can be withdrawn to the Alipay account of the user's withdrawal
// identity (real name, ID number, Alipay account), which is kept here per user together with the withdrawals.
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

final class DistributionApi {
    /** res_code: no real-name authentication on file */
    static final int CODE_NO_AUTH = 1020001;
    /** res_code: no (or another) Alipay account bound */
    static final int CODE_NO_ALIPAY = 1020002;
    /** res_code: the amount is not a positive amount within the available commission */
    static final int CODE_BAD_AMOUNT = 1020003;
    /** res_code: the withdrawal serial number is unknown or used (a repeated submission) */
    static final int CODE_BAD_SERIAL = 1020004;
    /** res_code: no such withdrawal */
    static final int CODE_NO_TRANSFER = 1020005;

    private DistributionApi() {
    }

    /** The state of one user: withdrawal identity, withdrawals (newest last), the serial number handed out last. */
    private static final class Account {
        final JsonObject auth = new JsonObject();
        final List<JsonObject> withdrawals = new ArrayList<>();
        String serial;
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("distribution.json");
        Map<String, Account> accounts = new HashMap<>();
        // when an order was first seen here (created) and first seen received (completed), by serial_num
        Map<String, Long> created = new HashMap<>(), completed = new HashMap<>();
        int[] nextTransfer = {1};

        // BaseRequest -> DistributionHomeResponse: banner, tips, rules, the products with the highest commission, channels
        s.route("content/getDistributionIndex", c -> {
            JsonObject b = new JsonObject(), u = c.user();
            b.add("banner", extra.getAsJsonArray("banner"));
            b.add("rule", extra.getAsJsonArray("rule"));
            b.add("dissertation", extra.getAsJsonArray("dissertation"));
            b.add("share", extra.getAsJsonObject("share"));
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject p : c.data.products()) products.add(p);
            products.sort((a, b2) -> Double.compare(commission(extra, b2, dbl(b2, "price"), 1), commission(extra, a, dbl(a, "price"), 1)));
            JsonArray recommend = new JsonArray(), tips = new JsonArray();
            for (JsonObject p : products) {
                double price = dbl(p, "price"), max = commission(extra, p, price, 1);
                // DistributionRecommendVo: commission_ratio in percent ("佣金5%"), commission_max as shown after "返佣 "
                JsonObject vo = new JsonObject();
                vo.add("sku", p.get("sku"));
                vo.add("name", p.get("name"));
                vo.add("img", p.get("image"));
                vo.addProperty("price", str(p, "price"));
                vo.addProperty("commission_max", "¥" + ShopData.money(max));
                vo.addProperty("commission_ratio", percent(ratio(extra, str(p, "sku"))));
                vo.addProperty("vip_price", "");
                recommend.add(vo);
                tips.add("分享" + str(p, "name") + "，每件可赚¥" + ShopData.money(max));
            }
            // the signed-in user's own commission comes first among the tips
            if (u != null) {
                double[] sums = sums(c, u, extra, created, completed);
                if (sums[0] + sums[1] > 0) {
                    JsonArray own = new JsonArray();
                    own.add("您已累计获得佣金¥" + ShopData.money(sums[1]) + "，待到账¥" + ShopData.money(sums[0]));
                    own.addAll(tips);
                    tips = own;
                }
            }
            b.add("tips", tips);
            b.add("recommend", recommend);
            // DistributionChannelVo: one text channel per top category; class_str is the shareSolr query term
            JsonArray channels = new JsonArray();
            for (JsonElement e : c.data.arr("categories")) {
                JsonObject cat = e.getAsJsonObject(), ch = new JsonObject();
                ch.addProperty("class_str", "ctyids:" + str(cat, "category_id"));
                ch.add("describe", cat.get("c_name"));
                ch.addProperty("describe_normal_color", "#333333");
                ch.addProperty("describe_choose_color", "#ff5000");
                ch.addProperty("status", 0);
                channels.add(ch);
            }
            b.add("channel_list", channels);
            return b;
        });
        // (no body) -> CommissionInfoResponse: withdrawn in total and today, available (credited less withdrawn)
        s.route("transfer/getMyCommissionInfo", c -> {
            JsonObject u = c.requireUser(), b = new JsonObject();
            Account a = account(accounts, u);
            double total = 0, today = 0;
            String day = day(System.currentTimeMillis());
            for (JsonObject w : a.withdrawals) {
                total += dbl(w, "money");
                if (day(w.get("time").getAsLong()).equals(day)) today += dbl(w, "money");
            }
            b.addProperty("withdrawal_total", round(total));
            b.addProperty("withdrawal_today", round(today));
            b.addProperty("withdrawal_available", available(c, u, a, extra, created, completed));
            return b;
        });
        // CommissionOrderReqeust(type 0 pending, 1 credited, 2 expired; page_index, page_size) -> MineCommissionOrderResponse
        s.route("transfer/selectOrderCommissionList", c -> {
            JsonObject u = c.requireUser();
            int type = c.num("type", 0);
            JsonArray all = new JsonArray();
            List<JsonObject> orders = new ArrayList<>(ShopData.of(c.data.orders, u));
            // newest first
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i);
                if (type(o) != type) continue;
                all.add(orderVo(extra, u, o, created, completed));
            }
            JsonObject page = StartRoutes.page(all, Math.max(1, c.num("page_index", 1)), c.num("page_size", 10) > 0 ? c.num("page_size", 10) : 10);
            JsonObject b = new JsonObject();
            b.add("commission_order_list", page.get("list"));
            b.add("is_end", page.get("is_end"));
            return b;
        });
        // BasePagingRequest -> CommissionDetailResponse: credited commissions (commission_fee 1) and withdrawals (0), newest first
        s.route("transfer/selectOrderCommissionDetail", c -> {
            JsonObject u = c.requireUser();
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject o : ShopData.of(c.data.orders, u)) {
                if (type(o) != 1) continue;
                JsonObject r = new JsonObject();
                r.addProperty("commission_fee", 1);
                r.addProperty("commission_date", completed(o, created, completed));
                r.addProperty("commission_desc", "订单" + str(o, "serial_num") + "佣金到账");
                r.addProperty("commission_money", ShopData.money(orderCommission(extra, o)));
                records.add(r);
            }
            for (JsonObject w : account(accounts, u).withdrawals) {
                JsonObject r = new JsonObject();
                r.addProperty("commission_fee", 0);
                r.add("commission_date", w.get("time"));
                r.addProperty("commission_desc", "提现到支付宝 " + str(w, "ali_pay_account"));
                r.add("commission_money", w.get("money"));
                records.add(r);
            }
            records.sort((a, b2) -> Long.compare(b2.get("commission_date").getAsLong(), a.get("commission_date").getAsLong()));
            JsonArray all = new JsonArray();
            for (JsonObject r : records) all.add(r);
            JsonObject page = StartRoutes.page(all, Math.max(1, c.num("page_index", 1)), c.num("page_size", 10) > 0 ? c.num("page_size", 10) : 10);
            JsonObject b = new JsonObject();
            b.add("commission_list", page.get("list"));
            b.add("is_end", page.get("is_end"));
            return b;
        });
        // BaseRequest -> DistributionWithdrawalResponse: the withdrawal identity, the available commission, a fresh serial number
        s.route("transfer/selectUserAuthentication", c -> {
            JsonObject u = c.requireUser(), b = new JsonObject();
            Account a = account(accounts, u);
            if (a.auth.size() > 0) b.add("auth_info", a.auth.deepCopy());
            b.addProperty("available_balance", available(c, u, a, extra, created, completed));
            a.serial = "WD" + id(u) + System.currentTimeMillis();
            b.addProperty("serial_no", a.serial);
            b.addProperty("rate", (float) dbl(extra, "service_rate"));
            b.addProperty("service_charge", "0.00");
            return b;
        });
        // ServiceTaxRateRequest(amount) -> ServiceTaxRateResponse: the fee taken on top of the amount, and the rate
        s.route("transfer/serviceTaxRate", c -> {
            double amount = parse(c.str("amount"));
            if (amount <= 0) throw new ApiServer.ApiError(CODE_BAD_AMOUNT, "请输入正确的金额");
            JsonObject b = new JsonObject();
            b.addProperty("service_charge", ShopData.money(fee(extra, amount)));
            b.addProperty("rate", percent(dbl(extra, "service_rate")) + "%");
            return b;
        });
        // BindAliPayRequest(ali_pay_account) / the authentication screen's AuthInfoVo(name, cert_number, ali_pay_account):
        // the given fields of the withdrawal identity are set; an account can be bound only after authentication
        s.route("transfer/updateUserAuthentication", c -> {
            JsonObject u = c.requireUser();
            Account a = account(accounts, u);
            String name = c.str("name"), cert = c.str("cert_number"), alipay = c.str("ali_pay_account");
            if (!empty(name) || !empty(cert)) {
                if (empty(name) || empty(cert) || !cert.matches("\\d{17}[\\dXx]")) throw new ApiServer.ApiError(CODE_NO_AUTH, "请输入正确的姓名和身份证号");
                a.auth.addProperty("name", name);
                a.auth.addProperty("cert_number", cert.toUpperCase(Locale.ROOT));
            }
            if (!empty(alipay)) {
                if (!a.auth.has("name")) throw new ApiServer.ApiError(CODE_NO_AUTH, "请先进行实名认证");
                a.auth.addProperty("ali_pay_account", alipay.trim());
            }
            return new JsonObject();
        });
        // DistributionWithdrawalRequest(type, money, ali_pay_account, serial_no) -> WithdrawalResponse: the commission goes
        // out to the bound account (the fee is taken on top, from the transfer, not from the commission)
        s.route("transfer/submitTransferOrder", c -> {
            JsonObject u = c.requireUser();
            Account a = account(accounts, u);
            if (!a.auth.has("name") || !a.auth.has("cert_number")) throw new ApiServer.ApiError(CODE_NO_AUTH, "请进行实名认证");
            if (!a.auth.has("ali_pay_account") || !str(a.auth, "ali_pay_account").equals(nz(c.str("ali_pay_account")).trim())) {
                throw new ApiServer.ApiError(CODE_NO_ALIPAY, "请绑定支付宝");
            }
            if (a.serial == null || !a.serial.equals(c.str("serial_no"))) throw new ApiServer.ApiError(CODE_BAD_SERIAL, "提现申请已提交，请勿重复提交");
            double money = round(parse(c.str("money"))), available = available(c, u, a, extra, created, completed);
            if (money <= 0 || money > available) throw new ApiServer.ApiError(CODE_BAD_AMOUNT, "可提现佣金不足");
            a.serial = null;
            JsonObject w = new JsonObject();
            String outTradeNo = "TR" + id(u) + (nextTransfer[0]++);
            w.addProperty("out_trade_no", outTradeNo);
            w.addProperty("money", ShopData.money(money));
            w.addProperty("service_charge", ShopData.money(fee(extra, money)));
            w.add("ali_pay_account", a.auth.get("ali_pay_account"));
            w.addProperty("time", System.currentTimeMillis());
            a.withdrawals.add(w);
            JsonObject b = new JsonObject();
            b.addProperty("outTradeNo", outTradeNo);
            b.addProperty("tradeStatus", "SUCCESS");
            b.addProperty("status", 1);
            return b;
        });
        // WithdrawalResultRequest(outTradeNo): known withdrawals of the user have gone through
        s.route("orderStatus/transferResultStatus", c -> {
            JsonObject u = c.requireUser();
            for (JsonObject w : account(accounts, u).withdrawals) {
                if (str(w, "out_trade_no").equals(c.str("outTradeNo"))) return new JsonObject();
            }
            throw new ApiServer.ApiError(CODE_NO_TRANSFER, "没有这笔提现");
        });
    }

    /** 0 pending (paid), 1 credited (received), 2 expired (cancelled), -1 none yet (unpaid). */
    private static int type(JsonObject o) {
        switch (str(o, "status")) {
            case "paid":
                return 0;
            case "received":
                return 1;
            case "cancelled":
                return 2;
            default:
                return -1;
        }
    }

    /** CommissionOrderVo: order_status 1 to receive, 2 completed, 3 cancelled. */
    private static JsonObject orderVo(JsonObject extra, JsonObject user, JsonObject o, Map<String, Long> created, Map<String, Long> completed) {
        JsonObject vo = new JsonObject();
        int type = type(o);
        vo.add("order_no", o.get("serial_num"));
        vo.addProperty("order_create_time", created(o, created));
        String mobile = str(user, "mobile");
        vo.addProperty("order_phone", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        vo.addProperty("order_status", type == 0 ? 1 : type == 1 ? 2 : 3);
        if (type == 1) {
            String time = time(completed(o, created, completed));
            vo.addProperty("over_time", time);
            vo.addProperty("accounting_date", time);
        }
        JsonArray products = new JsonArray();
        for (JsonObject l : lines(o)) {
            // CommissionProductVo: withdrawing is the line's commission, disbursements the amount it was earned on
            double price = dbl(l, "sale_price"), qty = Math.max(1, dbl(l, "qty"));
            JsonObject p = new JsonObject();
            p.add("sku", l.get("sku"));
            p.add("product_name", l.get("marketing_title"));
            p.add("main_image", l.get("img"));
            p.addProperty("quantity", (int) qty);
            p.addProperty("commission_ratio", String.valueOf(ratio(extra, str(l, "sku"))));
            p.addProperty("disbursements", ShopData.money(price * qty));
            p.addProperty("withdrawing", ShopData.money(commission(extra, l, price, qty)));
            products.add(p);
        }
        vo.add("product_list", products);
        return vo;
    }

    private static List<JsonObject> lines(JsonObject o) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement p = o.get("products");
        if (p != null && p.isJsonArray()) for (JsonElement e : p.getAsJsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    private static double orderCommission(JsonObject extra, JsonObject o) {
        double sum = 0;
        for (JsonObject l : lines(o)) sum += round(commission(extra, l, dbl(l, "sale_price"), Math.max(1, dbl(l, "qty"))));
        return round(sum);
    }

    /** {pending, credited} commission of the user's orders. */
    private static double[] sums(ApiServer.Call c, JsonObject user, JsonObject extra, Map<String, Long> created, Map<String, Long> completed) {
        double[] s = new double[2];
        for (JsonObject o : ShopData.of(c.data.orders, user)) {
            int type = type(o);
            if (type == 1) completed(o, created, completed);
            if (type == 0 || type == 1) s[type] += orderCommission(extra, o);
        }
        return s;
    }

    /** Credited commission less the withdrawals. */
    private static double available(ApiServer.Call c, JsonObject user, Account a, JsonObject extra, Map<String, Long> created, Map<String, Long> completed) {
        double out = 0;
        for (JsonObject w : a.withdrawals) out += dbl(w, "money");
        return round(Math.max(0, sums(c, user, extra, created, completed)[1] - out));
    }

    private static double commission(JsonObject extra, JsonObject product, double price, double qty) {
        return price * qty * ratio(extra, str(product, "sku"));
    }

    private static double ratio(JsonObject extra, String sku) {
        JsonObject ratios = extra.getAsJsonObject("commission_ratio");
        return ratios.has(sku) ? ratios.get(sku).getAsDouble() : dbl(extra, "default_ratio");
    }

    private static double fee(JsonObject extra, double amount) {
        return round(amount * dbl(extra, "service_rate"));
    }

    /** 0.05 -> "5", 0.006 -> "0.6" */
    private static String percent(double ratio) {
        String s = String.format(Locale.ROOT, "%.2f", ratio * 100);
        return s.replaceAll("\\.?0+$", "");
    }

    private static long created(JsonObject o, Map<String, Long> created) {
        return created.computeIfAbsent(str(o, "serial_num"), k -> System.currentTimeMillis());
    }

    private static long completed(JsonObject o, Map<String, Long> created, Map<String, Long> completed) {
        created(o, created);
        return completed.computeIfAbsent(str(o, "serial_num"), k -> System.currentTimeMillis());
    }

    private static Account account(Map<String, Account> accounts, JsonObject user) {
        return accounts.computeIfAbsent(id(user), k -> new Account());
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ms));
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double parse(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
