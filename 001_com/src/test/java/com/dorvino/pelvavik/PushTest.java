package com.dorvino.pelvavik;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorvino.pelvavik.comm.operation.PushOperation;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.obretor.push.PushCore;
import com.obretor.push.connection.PushWorker;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.model.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.push.PushGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the app registers with the push gateway at start-up and keeps the token it is given; a message
 * the gateway pushes shows as a notification whose tap opens the message's link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void startedAppKeepsItsTokenAndAPushedMessageOpensItsLinkWhenTapped() throws Exception {
        try (PushGateway gateway = PushGateway.start()) {
            System.setProperty(PushCore.GATEWAY_SETTING, gateway.address());
            StandIns.pointApp();
            StandIns.startApp(System.out);
            Application app = RuntimeEnvironment.getApplication();
            long token = gateway.awaitClient(15000);
            assertTrue(StandIns.await(5000, () -> String.valueOf(token).equals(PushOperation.getPushToken(app))));

            assertTrue(gateway.send(token, "{\"title\":\"奶粉特惠\",\"content\":\"限时直降\","
                    + "\"action_char\":\"https://m.shop.example/product/single/sku/100001.html\"}"));
            ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            assertTrue(StandIns.await(5000, () -> notifications.size() == 1));
            Notification shown = notifications.getAllNotifications().get(0);
            assertEquals("奶粉特惠", shadowOf(shown).getContentTitle().toString());
            assertTrue(StandIns.await(2000, () -> gateway.acks(token) == 1));

            UserVo user = new UserVo();
            user.isLogin = 1;
            user.token = "signed-in";
            TokenOperation.saveUser(app, user); // a signed-in user's tap opens the link itself
            while (shadowOf(app).getNextStartedActivity() != null) {
                // screens the start opened are not the tap's
            }
            shown.contentIntent.send();
            Intent[] opened = new Intent[1];
            assertTrue(StandIns.await(5000, () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
            assertEquals(ProductDetailActivity.class.getName(), opened[0].getComponent().getClassName());
            assertEquals("100001", opened[0].getStringExtra("INTENT_PRODUCT_SKU_BUNDLE"));
        } finally {
            PushWorker.stopWork();
            System.clearProperty(PushCore.GATEWAY_SETTING);
        }
    }
}
