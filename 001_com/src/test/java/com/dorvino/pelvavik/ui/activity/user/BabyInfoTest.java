package com.dorvino.pelvavik.ui.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.model.request.RegisterCompleteRequest;
import com.dorvino.pelvavik.quanzi.ui.release.PersonalEditorActivity;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.comm.helper.BabyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The baby file filled in from the pay-success tip is kept by the shop and shown on the home baby module. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoTest {

    @Test
    public void theBabyFileEnteredIsWhatTheHomeBabyModuleShows() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        ApiServer server = session.api;
        String token = server.data.login(session.user.get("user_id").getAsString());
        assertEquals("", AccountSteps.call(server, "content/getBabyInfo", token, new JsonObject()).getAsJsonObject("baby_info").get("baby_name").getAsString());

        // as OrderPaySuccessActivity's tip does with the my/ifSupplementBabyInfo answer (no baby file yet: bid 0)
        RegisterCompleteRequest vo = new RegisterCompleteRequest();
        vo.is_supplement = true;
        vo.type_sel = "1";
        vo.nativeIdentityName = "有宝宝";
        vo.bid = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputBabyInfoActivity.class).putExtra("registerVo", vo);
        InputBabyInfoActivity screen = Robolectric.buildActivity(InputBabyInfoActivity.class, intent).setup().get();

        ((TextView) screen.findViewById(R.id.edittext_baby_nickname)).setText("小米粒");
        screen.findViewById(R.id.radiobutton_woman).performClick();
        screen.findViewById(R.id.rb_second_child).performClick();
        // the birthday: the picker opens on today; one year back on the year wheel, then 确定
        screen.findViewById(R.id.textview_baby_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = CheckoutSession.find(picker.getWindow().getDecorView(), NumberPicker.class);
        year.setValue(year.getValue() - 1);
        clickText(picker.getWindow().getDecorView(), "确定");
        LocalDate born = LocalDate.now().minusYears(1);
        assertEquals(born.toString(), ((TextView) screen.findViewById(R.id.textview_baby_birthday)).getText().toString());
        screen.findViewById(R.id.imageView_select_agree).performClick();
        assertTrue("save not enabled", screen.findViewById(R.id.button_login).isEnabled());
        screen.findViewById(R.id.button_login).performClick();
        assertTrue("the screen stayed open", StandIns.await(10000, screen::isFinishing));

        JsonObject baby = AccountSteps.call(server, "content/getBabyInfo", token, new JsonObject()).getAsJsonObject("baby_info");
        assertEquals("小米粒", baby.get("baby_name").getAsString());
        assertEquals("0", baby.get("baby_sex").getAsString());
        assertEquals("1岁", baby.get("baby_age").getAsString());
        assertEquals("二宝", baby.get("baby_content").getAsString());
        server.stop();
    }

    @Test
    public void theDressToggleWithNoPictureAsksForOneAndTurnsTheDressOn() {
        BabyDressActivity dress = Robolectric.buildActivity(BabyDressActivity.class).setup().get();
        dress.findViewById(R.id.button_baby_dress).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dress).getNextStartedActivityForResult();
        assertNotNull("no picture asked for", pick);
        assertEquals(PersonalEditorActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(dress).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("Avatar", "http://127.0.0.1/baby.jpg"));
        assertTrue("the dress is not on", BabyHelper.getBabyDressStatus(dress));
    }

    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text, v);
        v.performClick();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
