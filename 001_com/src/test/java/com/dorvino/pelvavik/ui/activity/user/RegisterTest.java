package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dalsaza.libs.core.comm.utils.MD5;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration in two steps: the mobile and its SMS code on RegisterActivity, then the password on RegisterStepActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void aNewMobileRegistersWithAPasswordAndIsSignedIn() throws Exception {
        String mobile = "13900000021";
        ApiServer server = AccountSteps.start();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.editText_register_phone)).setText(mobile);
        TextView send = register.findViewById(R.id.textView_send_code);
        send.performClick();
        // the picture-code dialog: the stand-in asks no picture code, any entry goes on
        Dialog picture = ShadowDialog.getLatestDialog();
        assertTrue("no picture-code dialog", StandIns.await(5000, () -> picture != null && picture.isShowing()));
        ((EditText) picture.findViewById(R.id.dialog_et_verifycode)).setText("0000");
        picture.findViewById(R.id.tv_btn_confirm).performClick();
        assertTrue("no code was sent", StandIns.await(10000, () -> send.getText().toString().endsWith("秒")));
        ((EditText) register.findViewById(R.id.editText_sms_verification)).setText(AccountSteps.sentCode(server, mobile));
        register.findViewById(R.id.button_step_register).performClick();

        Activity step = StandIns.follow(10000);
        assertTrue(String.valueOf(step), step instanceof RegisterStepActivity);
        ((EditText) step.findViewById(R.id.editText_baby_birthday)).setText("2024-03-01");
        ((EditText) step.findViewById(R.id.editText_set_password)).setText("star2024");
        step.findViewById(R.id.button_submit_register).performClick();

        assertTrue("not signed in", StandIns.await(10000, () -> TokenOperation.isLogin(step)));
        // the app goes on to the home page with the registration's mark
        Intent[] home = new Intent[1];
        assertTrue("no home page", StandIns.await(10000, () -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertEquals("REGISTER_SUCCESS", home[0].getStringExtra("REGISTER_SUCCESS"));
        synchronized (server.data) {
            JsonObject user = server.data.userByToken(TokenOperation.getToken(step));
            assertEquals(mobile, user.get("mobile").getAsString());
            assertEquals("2024-03-01", user.get("baby_birthday").getAsString());
        }
        // the new account signs in with its password
        JsonObject byPassword = new JsonObject();
        byPassword.addProperty("username", mobile);
        byPassword.addProperty("password", MD5.MD5Encode("star2024").toLowerCase());
        assertNotNull(AccountSteps.call(server, "user/fastLoginUser", null, byPassword).get("token"));
        server.stop();
    }
}
