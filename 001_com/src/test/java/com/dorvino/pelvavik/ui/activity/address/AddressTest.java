package com.dorvino.pelvavik.ui.activity.address;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.user.AccountSteps;
import com.pelvavik.library.le_library.comm.view.EmptyLayout;
import com.pelvavik.library.le_library.model.AddressVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An address added on the new-address form (the personal centre's 收货地址 box; region from the stand-in, map point from the place search) is listed, and 添加新地址 shows for the next. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /** Taps the row of the region picker's list that shows the name. */
    private static boolean pick(ListView regions, String name) {
        ListAdapter a = regions.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, regions);
            if (name.equals(((TextView) row.findViewById(R.id.textview_choose_area)).getText().toString())) return row.performClick();
        }
        return false;
    }

    @Test
    public void anAddressAddedOnTheFormIsListed() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        AddressManageActivity manage = openManage();
        Activity form = openForm(manage);
        pickRegion(form, "广东省", "广州市", "天河区");
        assertEquals("广东省 广州市 天河区", ((TextView) form.findViewById(R.id.textview_new_address_area)).getText().toString());

        pickMapPlace(form, "天河城");
        form.findViewById(R.id.button_new_address_submit).performClick();

        assertTrue("the form did not close", StandIns.await(10000, form::isFinishing));
        assertTrue("not listed", StandIns.await(10000, () -> manage.addressListView.getAdapter() != null && manage.addressListView.getAdapter().getCount() == 1));
        AddressVo listed = (AddressVo) manage.addressListView.getAdapter().getItem(0);
        assertEquals("张三", listed.consignee);
        assertEquals("天河路208号天河城3单元501", listed.add_detail);
        // the bottom 添加新地址, hidden by the empty page, is back for a second address
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_add_address).getVisibility());
        server.stop();
    }

    /** Opens 收货地址 from the personal centre on a user with no address yet. */
    private static AddressManageActivity openManage() throws Exception {
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.openTab(main, 4);
        AccountSteps.openBox(main, "收货地址");
        AddressManageActivity manage = (AddressManageActivity) StandIns.follow(10000);
        assertTrue("no empty list shown", StandIns.await(10000, () -> manage.isEmpty));
        return manage;
    }

    /** Opens the empty list's add button's form and fills the consignee, mobile and detail. */
    private static Activity openForm(AddressManageActivity manage) throws Exception {
        EmptyLayout empty = manage.findViewById(R.id.layout_empty_address);
        empty.getChildAt(empty.getChildCount() - 1).performClick();
        Activity form = StandIns.follow(10000);
        assertTrue(String.valueOf(form), form instanceof AddressNewActivity);
        ((EditText) form.findViewById(R.id.edittext_new_address_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edittext_new_address_mobile)).setText(AccountSteps.MOBILE);
        ((EditText) form.findViewById(R.id.edittext_new_address_detail)).setText("3单元501");
        return form;
    }

    /** The map's place search: the one tip for the typed words, picked and answered to the form's map request. */
    private static void pickMapPlace(Activity form, String words) throws Exception {
        form.findViewById(R.id.rl_map_layout).performClick();
        Activity map = StandIns.follow(10000);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ((EditText) map.findViewById(R.id.et_search)).setText(words);
        ListView tips = map.findViewById(R.id.listview_search);
        assertTrue("no tips: " + StandIns.describe(map), StandIns.await(10000, () -> tips.getAdapter() != null && tips.getAdapter().getCount() == 1));
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        assertTrue(map.isFinishing());
        shadowOf(form).receiveResult(request.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    /** Picks the three region levels on the form's region picker. */
    private static void pickRegion(Activity form, String... names) throws Exception {
        form.findViewById(R.id.layout_new_address_area).performClick();
        FragmentManager fragments = ((FragmentActivity) form).getSupportFragmentManager();
        for (String name : names) {
            assertTrue(name, StandIns.await(10000, () -> {
                Fragment picker = fragments.findFragmentByTag("address");
                return picker != null && picker.getView() != null && pick(picker.getView().findViewById(R.id.lv_content), name);
            }));
        }
    }

    @Test
    public void aMapPointIsDroppedWhenAnotherRegionIsPicked() throws Exception {
        ApiServer server = CheckoutSession.start().api;
        Activity form = openForm(openManage());
        pickRegion(form, "广东省", "广州市", "天河区");
        pickMapPlace(form, "天河城");

        // another district clears the map point of 天河区, so the form asks for a new one
        pickRegion(form, "广东省", "广州市", "越秀区");
        assertEquals("广东省 广州市 越秀区", ((TextView) form.findViewById(R.id.textview_new_address_area)).getText().toString());
        form.findViewById(R.id.button_new_address_submit).performClick();
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
        StandIns.await(2000, () -> false);
        assertFalse("the form closed", form.isFinishing());
        server.stop();
    }
}
