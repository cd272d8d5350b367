package com.dorvino.pelvavik.ui.activity.product;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.ui.activity.order.submit.OrderSubmitActivity;
import com.google.gson.JsonObject;
import com.pelvavik.library.le_library.comm.utils.PriceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import stubs.api.ApiServer;
import stubs.api.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product of the stand-in's catalogue opens with its name and price (and no stray "null"), turns to its details on a drag up at the foot of its info, its spec row opens and closes the spec layer, and "add to cart" puts it in the stand-in's cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsCatalogueProductAndAddsItToTheStandInCart() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        JsonObject product = server.data.product("100001");
        final String sku = product.get("sku").getAsString(), name = product.get("name").getAsString();
        final String price = PriceUtils.getPrice(product.get("price").getAsString());

        ProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), sku);
        final Activity detail = StandIns.follow(10000);
        assertTrue("no product detail opened", detail instanceof ProductDetailActivity);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> {
            List<String> shown = StandIns.texts(detail.getWindow().getDecorView());
            return shown.contains(name) && shown.contains(price);
        }));
        StandIns.settle(10000);
        assertFalse(StandIns.describe(detail), StandIns.texts(detail.getWindow().getDecorView()).contains("null"));
        // the spec row (the spec group has two specs, 段位 and 规格) opens the spec layer with its panel whole at the
        // window's foot, and the layer's close hides it
        View row = detail.findViewById(R.id.tv_product_select_color_size_layout), layer = detail.findViewById(R.id.rl_product_standard_bottom_layout);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, row::isShown));
        row.performClick();
        frames(detail);
        View panel = ((ViewGroup) layer).getChildAt(0);
        Rect whole = new Rect();
        assertTrue(whole + " of " + panel.getHeight(), layer.isShown() && panel.getGlobalVisibleRect(whole) && whole.height() == panel.getHeight()
                && whole.bottom == detail.getWindow().getDecorView().findViewById(android.R.id.content).getBottom());
        detail.findViewById(R.id.iv_close).performClick();
        frames(detail);
        assertFalse(layer.isShown());
        // on a phone the 收藏 entry has an area, and a drag up at the foot of the info turns to the details: the
        // 图文详情/参数规格/售后服务 pager on screen, the scroll-top arrow shown
        View follow = detail.findViewById(R.id.fl_follow_item);
        assertTrue(follow.getWidth() + "x" + follow.getHeight(), follow.getWidth() * follow.getHeight() > 0);
        ScrollView info = detail.findViewById(R.id.view_observable_scroll_layout);
        info.scrollTo(0, info.getChildAt(0).getHeight() - info.getHeight());
        dragUp(detail, detail.findViewById(R.id.view_slide_layout));
        Rect shown = new Rect();
        View pager = detail.findViewById(R.id.view_pager), slide = detail.findViewById(R.id.view_slide_layout);
        assertTrue(shown + " of " + slide.getHeight(), pager.getGlobalVisibleRect(shown) && shown.height() > slide.getHeight() / 2
                && detail.findViewById(R.id.imageView_scroll_top).isShown());

        // 加入购物车 asks for the spec in the layer, whose 加入购物车 adds the sku picked there
        detail.findViewById(R.id.button_cart_submit).performClick();
        assertTrue(layer.isShown());
        detail.findViewById(R.id.button_standard_cart_submit).performClick();
        assertTrue("the stand-in's cart did not get " + sku, StandIns.await(10000, () -> {
            synchronized (server.data) {
                for (ShopData.Cart cart : server.data.carts.values()) {
                    int[] line = cart.lines.get(sku);
                    if (line != null && line[0] == 1) return true;
                }
                return false;
            }
        }));
        server.stop();
    }

    /** On the product page: 立即购买 opens the spec picker offering the spec group's other spec (2段 → 1段); picked, the page shows its price and the order is for it. */
    @Test
    public void anotherSpecIsPickedOnTheProductPage() throws Exception {
        CheckoutSession shop = CheckoutSession.start();
        shop.addAddress();
        // the signed-in shopper's app is started (its main screen sets up the order module that 立即购买 goes through)
        StandIns.startApp(System.out);
        final String other = PriceUtils.getPrice(shop.api.data.product("100001").get("price").getAsString());
        ProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), "100002");
        final Activity detail = StandIns.follow(10000);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> StandIns.texts(detail.getWindow().getDecorView()).contains("有机婴儿奶粉 2段 800g")));
        StandIns.settle(10000);

        detail.findViewById(R.id.button_extra_submit).performClick();
        final View[] spec = new View[1];
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> (spec[0] = StandIns.find(detail.findViewById(R.id.rv_spu_content), R.id.tv_describe, "1段")) != null));
        spec[0].performClick();
        TextView price = detail.findViewById(R.id.tv_product_sale_price);
        assertTrue(price.getText().toString(), StandIns.await(10000, () -> other.contentEquals(price.getText().toString())));
        assertEquals("有机婴儿奶粉 1段 800g", ((TextView) detail.findViewById(R.id.tv_product_title)).getText().toString());

        detail.findViewById(R.id.button_standard_cart_submit).performClick();
        final Activity submit = StandIns.follow(10000);
        assertTrue(String.valueOf(submit), submit instanceof OrderSubmitActivity);
        assertTrue(StandIns.describe(submit), StandIns.await(10000, () -> StandIns.texts(submit.getWindow().getDecorView()).contains("有机婴儿奶粉 1段 800g")));
        shop.api.stop();
    }

    /** In the spec layer a quantity too long for a number, typed and sent with Done, is set back to the least one. */
    @Test
    public void aTooLongQuantityTypedInTheSpecLayerFallsBackToTheLeast() throws Exception {
        ApiServer server = ApiServer.start(0);
        System.setProperty(StandIns.API, server.base());
        StandIns.pointApp();
        ProductDetailActivity.invokeActivity(RuntimeEnvironment.getApplication(), "100001");
        final Activity detail = StandIns.follow(10000);
        View row = detail.findViewById(R.id.tv_product_select_color_size_layout);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, row::isShown));
        StandIns.settle(10000);
        row.performClick();
        EditText count = detail.findViewById(R.id.view_count_layout).findViewById(R.id.et_input_count);
        assertEquals("1", count.getText().toString());
        count.setText("12345678901");
        count.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1", count.getText().toString());
        server.stop();
    }

    /** A finger's drag up over the middle of the view, then the frames of the next second drawn. */
    private static void dragUp(Activity a, View over) {
        int[] at = new int[2];
        over.getLocationInWindow(at);
        float x = at[0] + over.getWidth() / 2f, y = at[1] + over.getHeight() * 3 / 4f;
        long down = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, y - over.getHeight() / 2f * i / 10, 0));
        }
        frames(a);
    }

    /** The frames of the next second drawn (so that a started animation ends, as on a phone). */
    private static void frames(Activity a) {
        Canvas frame = new Canvas(Bitmap.createBitmap(a.getWindow().getDecorView().getWidth(), a.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < 1000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(frame);
        }
    }
}
