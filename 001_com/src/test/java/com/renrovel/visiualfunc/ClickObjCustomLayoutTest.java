package com.renrovel.visiualfunc;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renrovel.util.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The panel for naming a tapped element: saving a changed name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickObjCustomLayoutTest {
    private HttpServer server;
    /** The stand-in answers an update only once the test lets it. */
    private final CountDownLatch answer = new CountDownLatch(1);
    private ClickObjCustomLayout panel;

    @Before
    public void openPanel() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/circle/updateClickObj", ex -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            byte[] out = "{\"result\":\"true\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        StartPhoneCustom.serveraddress = "http://127.0.0.1:" + server.getAddress().getPort();
        StartPhoneCustom.objConfigInfoOnActivity.clear();

        Application app = RuntimeEnvironment.getApplication();
        Constant.setContext(app);
        Constant.screenWidth = 320;
        Constant.screenHeight = 470;
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        shown.setContentView(new LinearLayout(shown));
        shadowOf(Looper.getMainLooper()).idle();
        SZ_ActivityManager.setCurrentActivity(shown);
        ClickObjectInfo tapped = new ClickObjectInfo();
        tapped.key = "cart_pay";
        tapped.xpath = "/LinearLayout[0]/Button[1]";
        tapped.text = "去结算";
        tapped.width = 40;
        tapped.height = 20;
        CustomCircleView.touchOnObjectInfo = tapped;
        panel = new ClickObjCustomLayout(app);
        CustomCircleView.clickObjCustomLayout = panel;
    }

    @After
    public void stopServer() {
        answer.countDown();
        server.stop(0);
    }

    private Button saveButton() {
        LinearLayout buttons = (LinearLayout) panel.findViewWithTag("buttonBottom");
        return (Button) buttons.getChildAt(0);
    }

    @Test
    public void savingANewNameLeavesTheScreenRunningAndShowsTheServersAnswer() throws Exception {
        panel.editText.setText("结算按钮");
        long start = System.nanoTime();
        saveButton().performClick();
        long tapMillis = (System.nanoTime() - start) / 1_000_000;
        assertTrue("the tap returned after " + tapMillis + " ms", tapMillis < 1000);
        assertNull("nothing is shown before the server answers", ShadowToast.getTextOfLatestToast());

        answer.countDown();
        for (int i = 0; i < 250 && panel.saveResult.isEmpty(); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("配置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("结算按钮", StartPhoneCustom.objConfigInfoOnActivity.get("cart_pay"));
    }

    @Test
    public void withNoAnswerWithinTwoAndAHalfSecondsTheTimeoutIsShown() throws Exception {
        panel.editText.setText("结算按钮");
        saveButton().performClick();
        Thread.sleep(2600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("网络超时！", ShadowToast.getTextOfLatestToast());
        // the late answer lands on this panel, not on the next test's
        answer.countDown();
        for (int i = 0; i < 250 && panel.saveResult.isEmpty(); i++) Thread.sleep(20);
    }
}
