package com.dorvino.pelvavik;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.model.UserVo;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.api.ApiServer;
import stubs.api.ShopData;

/**
 * A shopper signed in to a fresh stand-in API server (the data file's user 10001), for the cart, checkout
 * and pay tests: the app is pointed at the server, and the shopper's cart, address and orders can be set
 * up and read back on the server side.
 */
public final class CheckoutSession {
    public final ApiServer api;
    public final JsonObject user;

    private CheckoutSession(ApiServer api, JsonObject user) {
        this.api = api;
        this.user = user;
    }

    public static CheckoutSession start() throws IOException {
        ApiServer api = ApiServer.start(0);
        System.setProperty(StandIns.API, api.base());
        StandIns.pointApp();
        UserVo vo = new UserVo();
        vo.user_id = "10001";
        vo.token = api.data.login(vo.user_id);
        vo.isLogin = 1;
        TokenOperation.saveUser(RuntimeEnvironment.getApplication(), vo);
        return new CheckoutSession(api, api.data.user(vo.user_id));
    }

    /** The shopper's cart on the server. */
    public ShopData.Cart cart() {
        synchronized (api.data) {
            return api.data.cart(0, user);
        }
    }

    public double price(String sku) {
        return Double.parseDouble(api.data.product(sku).get("price").getAsString());
    }

    /** A default delivery address on file. */
    public void addAddress() {
        JsonObject a = new JsonObject();
        a.addProperty("address_id", "1");
        a.addProperty("consignee", "小星");
        a.addProperty("mobile", "13800000001");
        a.addProperty("province", "北京");
        a.addProperty("city", "北京");
        a.addProperty("area", "朝阳区");
        a.addProperty("add_detail", "示例路1号");
        a.addProperty("is_default", 1);
        ShopData.of(api.data.addresses, user).add(a);
    }

    /** An unpaid order of the given amount, as order submission leaves it. */
    public JsonObject addUnpaidOrder(String serial, String amount) {
        JsonObject o = new JsonObject();
        o.addProperty("order_id", 5001);
        o.addProperty("serial_num", serial);
        o.addProperty("status", "unpaid");
        o.addProperty("payable_amount", amount);
        ShopData.of(api.data.orders, user).add(o);
        return o;
    }

    /** The first view of this type under root (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
