package com.dorvino.pelvavik.o2o.ui.activity.merchant;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.o2o.R;
import com.dorvino.pelvavik.o2o.model.MerchantVo;
import com.dorvino.pelvavik.o2o.model.ProductVo;
import com.dorvino.pelvavik.o2o.model.SpecialItemBean;
import com.dorvino.pelvavik.o2o.ui.activity.StoresMainActivity;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oEvaluationActivity;
import com.dorvino.pelvavik.o2o.ui.activity.evaluation.O2oEvaluationSuccessActivity;
import com.dorvino.pelvavik.o2o.ui.activity.product.O2oProductDetailActivity;
import com.google.gson.JsonObject;
import com.savvi.rangedatepicker.CalendarPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import stubs.api.MerchantApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The O2O merchants: the stores home lists the stand-in's merchants; a merchant opens on its page (name, packages),
 * from which a package and the boutique goods open; its booking form books a package on a day, and the booking code the success page shows is the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMerchantFromTheListIsShownAndBooked() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        StoresMainActivity stores = Robolectric.buildActivity(StoresMainActivity.class).setup().get();
        ListView list = stores.getListView();
        assertTrue("no merchants listed", StandIns.await(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3));
        MerchantVo first = (MerchantVo) list.getAdapter().getItem(0);
        assertEquals("星禾亲子游泳馆", first.shop_name);

        // a tap on the row opens the merchant's page
        list.getAdapter().getView(0, null, list).performClick();
        Activity next = StandIns.follow(10000);
        assertTrue(String.valueOf(next), next instanceof MerchantDetailActivity);
        MerchantDetailActivity detail = (MerchantDetailActivity) next;
        TextView name = detail.findViewById(R.id.tv_tenant_name);
        assertTrue("merchant page not filled", StandIns.await(10000, () -> "星禾亲子游泳馆".equals(name.getText().toString())));
        // on a phone screen the banner, the phone and the title bar's share get an area (the page scrolls)
        View banner = detail.findViewById(R.id.view_cb_banner), phone = detail.findViewById(R.id.iv_tenant_phone);
        View share = detail.navigationController.getRightView().findViewById(R.id.iv_tenant_share_view);
        assertTrue(StandIns.describe(detail), StandIns.await(5000, () -> banner.getHeight() > 0 && phone.getHeight() > 0 && share.getWidth() > 0));
        ListView packages = detail.findViewById(R.id.lv_tenant_group);
        assertEquals(2, packages.getAdapter().getCount());
        assertEquals("宝宝游泳体验课（单次）", ((ProductVo) packages.getAdapter().getItem(0)).product_name);
        assertEquals("宝宝游泳月卡（8次）", ((ProductVo) packages.getAdapter().getItem(1)).product_name);
        assertEquals("(2个)", ((TextView) detail.findViewById(R.id.tv_tenant_group_count)).getText().toString());

        // a package opens on its own page, with its merchant
        packages.performItemClick(packages.getAdapter().getView(1, null, packages), 1, 1);
        next = StandIns.follow(10000);
        assertTrue(String.valueOf(next), next instanceof O2oProductDetailActivity);
        TextView product = next.findViewById(R.id.tv_o2o_product_name);
        assertTrue("package page not filled", StandIns.await(10000, () -> "宝宝游泳月卡（8次）".equals(product.getText().toString())));
        assertEquals("星禾亲子游泳馆", ((TextView) next.findViewById(R.id.tv_o2o_product_shop_name)).getText().toString());

        // the boutique goods: all three, two to a row
        detail.findViewById(R.id.rl_feature_layout).performClick();
        next = StandIns.follow(10000);
        assertTrue(String.valueOf(next), next instanceof FeatureListActivity);
        ListView features = ((FeatureListActivity) next).getListView();
        assertTrue("no boutique goods", StandIns.await(10000, () -> features.getAdapter() != null && features.getAdapter().getCount() == 2));
        assertEquals("充气颈圈", ((SpecialItemBean) features.getAdapter().getItem(0)).getRightItem().getProduct_name());
        assertNull(((SpecialItemBean) features.getAdapter().getItem(1)).getRightItem());

        // booking: the form of the first bookable package, a day the shop is open, then submit
        detail.findViewById(R.id.bt_submit).performClick();
        next = StandIns.follow(10000);
        assertTrue(String.valueOf(next), next instanceof MerchantBookingActivity);
        MerchantBookingActivity booking = (MerchantBookingActivity) next;
        CalendarPickerView calendar = booking.findViewById(R.id.calendar_view);
        LinearLayout header = booking.header;
        assertEquals("宝宝游泳体验课（单次）", ((TextView) header.getChildAt(0).findViewById(R.id.content_text)).getText().toString());
        assertEquals(4, header.getChildCount());
        ((EditText) header.getChildAt(1).findViewById(R.id.content_edit)).setText("李雷");
        ((EditText) header.getChildAt(2).findViewById(R.id.content_edit)).setText("13800000001");
        // the month-age option as its picker writes it
        ((TextView) header.getChildAt(3).findViewById(R.id.content_text)).setText("6-12个月");
        LocalDate day = LocalDate.now().plusDays(1);
        if (day.getDayOfWeek() == DayOfWeek.MONDAY) day = day.plusDays(1);
        tapDay(calendar, day);
        booking.findViewById(R.id.submit_button).performClick();

        next = StandIns.follow(10000);
        assertTrue(String.valueOf(next), next instanceof MerchantBookingSuccessNewActivity);
        List<JsonObject> bookings = MerchantApi.bookings(session.api.data, session.user);
        assertEquals(1, bookings.size());
        JsonObject made = bookings.get(0);
        assertEquals(1, made.get("shop_id").getAsInt());
        assertEquals(2001, made.get("product_id").getAsInt());
        assertEquals(day.toString(), made.get("booking_date").getAsString());
        assertEquals("13800000001", made.get("mobile").getAsString());
        String shown = String.join("", StandIns.texts(next.findViewById(R.id.code_layout)));
        assertEquals(made.get("code").getAsString(), shown);

        // back on the merchant page the booking and its code show
        detail = Robolectric.buildActivity(MerchantDetailActivity.class, detail.getIntent()).setup().get();
        TextView info = detail.findViewById(R.id.booking_info);
        assertTrue("booking not shown", StandIns.await(10000, () -> info.getText().toString().contains(made.get("code").getAsString())));
        session.api.stop();
    }

    /** Taps the day's cell in the calendar, as a user picks the booking day. */
    private static void tapDay(CalendarPickerView calendar, LocalDate day) {
        ListAdapter months = calendar.getAdapter();
        LocalDate now = LocalDate.now();
        int month = (day.getYear() - now.getYear()) * 12 + day.getMonthValue() - now.getMonthValue();
        // the booking form is the list's header row
        View view = months.getView(calendar.getHeaderViewsCount() + month, null, calendar);
        View cell = find((ViewGroup) view, String.valueOf(day.getDayOfMonth()));
        assertNotNull("no cell for " + day, cell);
        cell.performClick();
        assertNotNull(calendar.getSelectedDate());
    }

    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) return v;
            if (v instanceof ViewGroup) {
                View found = find((ViewGroup) v, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A review written from a package's page (no order behind it) is kept; the package page then shows it. */
    @Test
    public void aReviewWrittenFromAPackagePageIsStoredAndShown() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        O2oProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), 1, 2002);
        Activity page = StandIns.follow(5000);
        TextView name = page.findViewById(R.id.tv_o2o_product_name);
        assertTrue("package page not filled", StandIns.await(10000, () -> "宝宝游泳月卡（8次）".equals(name.getText().toString())));
        page.findViewById(R.id.iv_tenant_comment_view).performClick();
        Activity review = StandIns.follow(5000);
        assertTrue(String.valueOf(review), review instanceof O2oEvaluationActivity);
        ((EditText) review.findViewById(R.id.edit_content)).setText("月卡很划算，教练很专业");
        ((O2oEvaluationActivity) review).navigationController.getRightButton().performClick();
        Activity done = StandIns.follow(10000);
        assertTrue(String.valueOf(done), done instanceof O2oEvaluationSuccessActivity);

        O2oProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), 1, 2002);
        Activity again = StandIns.follow(5000);
        assertTrue(StandIns.describe(again), StandIns.await(10000, () -> StandIns.texts(again.getWindow().getDecorView()).contains("月卡很划算，教练很专业")));
        session.api.stop();
    }
}
