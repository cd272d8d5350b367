package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dalsaza.libs.core.comm.utils.MD5;
import com.google.gson.JsonObject;
import com.dorvino.pelvavik.model.response.UserInfoResponse;
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation;
import com.dorvino.pelvavik.model.request.PostShoppingCartRequest;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.LightningShoppingCartFragment;
import com.dorvino.pelvavik.ui.fragment.shoppingcart.ShoppingCartUrlProvider;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** SMS-code login into the personal centre (a guest's carts then the user's), registration of a new mobile, password reset with password sign-in, email edit, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Waits for the app's "code sent" countdown, then reads the code the stand-in sent. */
    private static String sentCode(ApiServer server, TextView sendButton, String mobile) throws Exception {
        assertTrue("no code was sent", StandIns.await(10000, () -> sendButton.getText().toString().endsWith("秒")));
        return AccountSteps.sentCode(server, mobile);
    }

    /** On the login screen: the mobile, the agreement, "send code", the sent code in the four boxes, "log in". */
    private static void logInByCode(ApiServer server, Activity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.edittext_username)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.imageView_select_agree)).setChecked(true);
        TextView send = login.findViewById(R.id.textview_send_sms_code);
        send.performClick();
        String code = sentCode(server, send, mobile);
        ViewGroup boxes = login.findViewById(R.id.view_verification);
        for (int i = 0; i < 4; i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        login.findViewById(R.id.button_login).performClick();
    }

    @Test
    public void smsCodeLoginKeepsTheTokenAndThePersonalCentreShowsTheUser() throws Exception {
        ApiServer server = AccountSteps.start();
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(main, 4);
        main.findViewById(R.id.ll_user_un_login_head).performClick();
        Activity login = StandIns.follow(10000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        logInByCode(server, login, AccountSteps.MOBILE);

        assertTrue("not signed in", StandIns.await(10000, () -> TokenOperation.isLogin(main)));
        synchronized (server.data) {
            assertEquals(AccountSteps.MOBILE, server.data.userByToken(TokenOperation.getToken(main)).get("mobile").getAsString());
        }
        assertTrue(login.isFinishing());
        StandIns.openTab(main, 0);
        StandIns.openTab(main, 4);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> StandIns.texts(main.getWindow().getDecorView()).contains("小星")));
        // and once more, the signed-in centre being shown already
        StandIns.openTab(main, 0);
        StandIns.openTab(main, 4);
        assertTrue(StandIns.describe(main), StandIns.await(10000, () -> StandIns.texts(main.getWindow().getDecorView()).contains("小星")));
        server.stop();
    }

    /** What a guest put in the mall cart and the flash cart is the user's after signing in (the carts are merged). */
    @Test
    public void theGuestsCartsBelongToTheUserAfterLogin() throws Exception {
        ApiServer server = AccountSteps.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        new ShoppingCartOperation(new ShoppingCartUrlProvider()).postShoppingCart(app, new PostShoppingCartRequest("100002", 1), r -> { });
        new ShoppingCartOperation(LightningShoppingCartFragment.getLightningShoppingCartUrlProvider(app)).postShoppingCart(app, new PostShoppingCartRequest("200001", 2), r -> { });
        int[] carts = new int[2];
        assertTrue("no guest carts", StandIns.await(10000, () -> (carts[0] = ShoppingCartOperation.ShoppingCartProvider.getCartId(app, 1)) != 0
                && (carts[1] = ShoppingCartOperation.ShoppingCartProvider.getCartId(app, 2)) != 0));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInByCode(server, login, AccountSteps.MOBILE);
        assertTrue("the guest's carts stayed unowned", StandIns.await(10000, () -> {
            synchronized (server.data) {
                return "10001".equals(server.data.carts.get(carts[0]).userId) && "10001".equals(server.data.carts.get(carts[1]).userId);
            }
        }));
        synchronized (server.data) {
            assertEquals(2, server.data.carts.get(carts[1]).lines.get("200001")[0]);
        }
        server.stop();
    }

    /** The cart fetch that follows a sign-in fails on the server (HTTP 500); the user stays signed in and the app goes on. */
    @Test
    public void aFailedCartFetchAfterLoginLeavesTheUserSignedIn() throws Exception {
        ApiServer server = AccountSteps.start();
        server.route("shoppingcart/getCartAllData", c -> {
            throw new IllegalStateException("cart store down");
        });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInByCode(server, login, AccountSteps.MOBILE);

        assertTrue("not signed in", StandIns.await(10000, () -> TokenOperation.isLogin(login)));
        StandIns.settle(5000);
        assertTrue(TokenOperation.isLogin(login));
        server.stop();
    }

    @Test
    public void aNewMobileVerifiedByCodeRegistersOnTheIdentityScreenAndSignsIn() throws Exception {
        ApiServer server = AccountSteps.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInByCode(server, login, "13900000009");
        Activity identity = identityScreen();
        identity.findViewById(R.id.ll_no_plain).performClick();

        assertTrue("not signed in", StandIns.await(10000, () -> TokenOperation.isLogin(login)));
        synchronized (server.data) {
            assertEquals("13900000009", server.data.userByToken(TokenOperation.getToken(login)).get("mobile").getAsString());
        }
        assertTrue("the login screen stayed", login.isFinishing());
        server.stop();
    }

    @Test
    public void aNewMobileRegistersAsAParentWithTheBabysNameAndBirthday() throws Exception {
        ApiServer server = AccountSteps.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logInByCode(server, login, "13900000019");
        Activity identity = identityScreen();
        // the grid's first identity: 有宝宝
        GridView identities = identity.findViewById(R.id.gridview_identity);
        identities.getAdapter().getView(0, null, identities).findViewById(R.id.imageview_identity).performClick();
        Activity baby = StandIns.follow(10000);
        assertTrue(String.valueOf(baby), baby instanceof InputBabyInfoActivity);
        ((TextView) baby.findViewById(R.id.edittext_baby_nickname)).setText("小米粒");
        // the text the birthday picker writes
        ((TextView) baby.findViewById(R.id.textview_baby_birthday)).setText("2025-06-01");
        assertTrue("register not enabled", baby.findViewById(R.id.button_login).isEnabled());
        baby.findViewById(R.id.button_login).performClick();

        assertTrue("not signed in", StandIns.await(10000, () -> TokenOperation.isLogin(login)));
        synchronized (server.data) {
            JsonObject user = server.data.userByToken(TokenOperation.getToken(login));
            assertEquals("13900000019", user.get("mobile").getAsString());
            assertEquals("小米粒", user.get("baby_file").getAsString());
            assertEquals("2025-06-01", user.get("baby_birthday").getAsString());
        }
        server.stop();
    }

    @Test
    public void aPasswordResetBySmsCodeSignsInWithTheNewPassword() throws Exception {
        ApiServer server = AccountSteps.start();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class).putExtra("findPwd", "修改密码");
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, open).setup().get();
        ((EditText) find.findViewById(R.id.editText_find_username)).setText(AccountSteps.MOBILE);
        TextView send = find.findViewById(R.id.textview_send_sms_code);
        send.performClick();
        ((EditText) find.findViewById(R.id.edittext_ems_code)).setText(sentCode(server, send, AccountSteps.MOBILE));
        ((EditText) find.findViewById(R.id.editText_login_password)).setText("newpass99");
        find.findViewById(R.id.button_find_step).performClick();

        assertTrue("not signed in", StandIns.await(10000, () -> TokenOperation.isLogin(find)));
        JsonObject byNewPassword = new JsonObject();
        byNewPassword.addProperty("username", AccountSteps.MOBILE);
        byNewPassword.addProperty("password", MD5.MD5Encode("newpass99").toLowerCase());
        assertNotNull(AccountSteps.call(server, "user/fastLoginUser", null, byNewPassword));
        server.stop();
    }

    @Test
    public void anEmailEditedInTheAccountManagerIsKeptAndShown() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        UserInfoResponse.UserInfoBody info = new UserInfoResponse.UserInfoBody();
        info.nick_name = "小星";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserAccountManagerActivity.class).putExtra(AppSettingActivity.BUNDLE_USERINFO, info);
        UserAccountManagerActivity account = Robolectric.buildActivity(UserAccountManagerActivity.class, open).setup().get();
        account.findViewById(R.id.view_changed_email).performClick();
        Activity edit = StandIns.follow(10000);
        ((EditText) edit.findViewById(R.id.edit_main)).setText("star@example.com");
        edit.findViewById(R.id.button_submit).performClick();

        assertTrue("not saved", StandIns.await(10000, edit::isFinishing));
        assertEquals("star@example.com", ((TextView) account.findViewById(R.id.textview_email)).getText().toString());
        synchronized (server.data) {
            assertEquals("star@example.com", server.data.user("10001").get("email").getAsString());
        }
        server.stop();
    }

    @Test
    public void loggingOutInTheSettingsForgetsTheUser() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.button_logout).performClick();
        assertFalse(TokenOperation.isLogin(settings));
        assertTrue(settings.isFinishing());
        server.stop();
    }

    /** The identity screen that a new mobile's code sign-in opens. */
    private static Activity identityScreen() {
        Activity identity = StandIns.follow(10000);
        assertTrue(String.valueOf(identity), identity instanceof SelectIdentityActivity);
        return identity;
    }
}
