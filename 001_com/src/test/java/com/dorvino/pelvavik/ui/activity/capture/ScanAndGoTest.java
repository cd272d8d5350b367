package com.dorvino.pelvavik.ui.activity.capture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alipay.sdk.app.PayTask;
import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.MainActivity;
import com.dorvino.pelvavik.ui.activity.order.cashier.OrderCashierActivity;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitCodeActivity;
import com.dorvino.pelvavik.ui.activity.order.success.ScanCodePaySuccessActivity;
import com.dorvino.pelvavik.ui.activity.store.StoreListActivity;
import com.dorvino.pelvavik.ui.frame.BaseDialogFragment;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.model.QrShopVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two codes entered in a shop's scan-and-go page go, each from its product dialog, into the shop's scan-and-go
 * cart; the cart settles them as a store order, which is paid at the cashier (the Alipay stand-in told by the test to
 * answer paid) and leads to the order's pick-up code page. With no shop chosen yet, the home's scan button opens the
 * store list first, and the picked store's cart takes the codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndGoTest {

    @Test
    public void twoScannedCodesAreSettledAndPaidIntoThePickUpCodePage() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CaptureShoppingActivity.class)
                .putExtra(CaptureShoppingActivity.INTENT_SHOP_EXTRA, new QrShopVo(1, "星禾旗舰店", null, null, "示例路1号", null));
        CaptureShoppingActivity scan = Robolectric.buildActivity(CaptureShoppingActivity.class, open).setup().get();
        double total = scanTwoCodesAndSettle(scan, shop);

        Activity cashier = StandIns.follow(10000);
        assertTrue(String.valueOf(cashier), cashier instanceof OrderCashierActivity);
        List<JsonObject> orders = ShopData.of(shop.api.data.orders, shop.user);
        assertEquals(1, orders.size());
        assertEquals(ShopData.money(total), orders.get(0).get("payable_amount").getAsString());
        assertTrue("scanned lines stayed in the cart", cart(shop).lines.isEmpty());
        assertTrue(StandIns.await(10000, () -> ((ViewGroup) cashier.findViewById(R.id.ll_cashier_methods)).getChildCount() > 0));
        PayTask.answerForTests("9000");
        cashier.findViewById(R.id.tv_cashier_pay).performClick();

        Activity paid = StandIns.follow(10000);
        assertTrue(String.valueOf(paid), paid instanceof ScanCodePaySuccessActivity);
        assertEquals("paid", orders.get(0).get("status").getAsString());
        TextView code = paid.findViewById(R.id.tv_pay_code);
        assertTrue(StandIns.describe(paid), StandIns.await(10000, () -> code.getText().length() > 0));
        assertEquals(orders.get(0).get("serial_num").getAsString().replaceAll("\\D", ""), code.getText().toString());
        shop.api.stop();
    }

    @Test
    public void withNoShopChosenTheHomesScanButtonOpensTheStoreListAndThePickedStoresCartTakesTwoCodes() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = (MainActivity) StandIns.startApp(System.out);
        StandIns.settle(10000);
        main.findViewById(R.id.button_capture).performClick();
        Activity scan = StandIns.follow(10000);
        assertTrue(String.valueOf(scan), scan instanceof CaptureShoppingActivity);
        Activity stores = StandIns.follow(10000);
        assertTrue(String.valueOf(stores), stores instanceof StoreListActivity);
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        ListView list = stores.findViewById(R.id.lv_content);
        assertTrue("no stores listed", StandIns.await(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("星禾旗舰店".equals(((TextView) row.findViewById(R.id.tv_shop_name)).getText().toString())) row.performClick();
        }
        assertTrue(stores.isFinishing());
        shadowOf(scan).receiveResult(request.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());

        double total = scanTwoCodesAndSettle((CaptureShoppingActivity) scan, shop);
        Activity cashier = StandIns.follow(10000);
        assertTrue(String.valueOf(cashier), cashier instanceof OrderCashierActivity);
        List<JsonObject> orders = ShopData.of(shop.api.data.orders, shop.user);
        assertEquals(1, orders.size());
        assertEquals(ShopData.money(total), orders.get(0).get("payable_amount").getAsString());
        shop.api.stop();
    }

    /** Enters two codes in the scan page, each added from its product dialog, then settles the cart: the order page (shown) submitted; answers the cart's total. */
    private static double scanTwoCodesAndSettle(CaptureShoppingActivity scan, CheckoutSession shop) {
        StandIns.settle(5000);
        for (String code : new String[]{"100002", "200001"}) {
            ((EditText) scan.findViewById(R.id.et_code)).setText(code);
            scan.findViewById(R.id.btn_add).performClick();
            DialogFragment[] product = new DialogFragment[1];
            assertTrue("no product dialog for " + code, StandIns.await(10000,
                    () -> (product[0] = (DialogFragment) scan.getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.class.getName())) != null
                            && product[0].getView() != null));
            product[0].requireView().findViewById(R.id.tv_submit).performClick();
            assertTrue(code + " not in the cart", StandIns.await(10000, () -> cart(shop) != null && cart(shop).lines.containsKey(code)));
            StandIns.settle(5000);
        }
        double total = shop.price("100002") + shop.price("200001");
        assertEquals(total, cart(shop).total(), 0.001);

        View flow = scan.findViewById(R.id.view_shopping_flow);
        flow.findViewById(R.id.iv_shop).performClick();
        StandIns.settle(5000);
        flow.findViewById(R.id.btn_submit).performClick();
        Activity submit = StandIns.follow(10000);
        assertTrue(String.valueOf(submit), submit instanceof OrderSubmitCodeActivity);
        assertTrue(StandIns.describe(submit), StandIns.await(10000, () -> submit.findViewById(R.id.ll_submit_order_layout).getVisibility() == View.VISIBLE));
        StandIns.settle(10000);
        submit.findViewById(R.id.button_submit_order).performClick();
        return total;
    }

    /** The shopper's scan-and-go cart of shop 1 on the server. */
    private static ShopData.Cart cart(CheckoutSession shop) {
        synchronized (shop.api.data) {
            return shop.api.data.findCart("smgShoppingcart", 1, 0, shop.user);
        }
    }
}
