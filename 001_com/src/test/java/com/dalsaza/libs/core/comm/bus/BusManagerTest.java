package com.dalsaza.libs.core.comm.bus;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusManagerTest {

    private static class Recorder implements BusEventObserver {
        final List<String> got = new ArrayList<>();

        @Override
        public void onBusEvent(String event, Object message) {
            got.add(event + "=" + message);
        }
    }

    @Test
    public void deliversOnlyToObserversRegisteredForTheEvent() throws Exception {
        Recorder cart = new Recorder();
        Recorder login = new Recorder();
        BusManager.getDefault().register("EVENT_SHOPPINGCART_COUNT_CHANGED", cart);
        BusManager.getInstance().register("EVENT_CHANGE_LOGIN", login);

        BusManager.getDefault().postEvent("EVENT_SHOPPINGCART_COUNT_CHANGED", 3);
        Thread poster = new Thread(() -> BusManager.getDefault().postEvent("EVENT_CHANGE_LOGIN", "login_success"));
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[EVENT_SHOPPINGCART_COUNT_CHANGED=3]", cart.got.toString());
        assertEquals("[EVENT_CHANGE_LOGIN=login_success]", login.got.toString());

        BusManager.getDefault().unRegister("EVENT_SHOPPINGCART_COUNT_CHANGED", cart);
        BusManager.getDefault().onActivityDestroy(login);
        BusManager.getDefault().postEvent("EVENT_SHOPPINGCART_COUNT_CHANGED", 4);
        BusManager.getDefault().postEvent("EVENT_CHANGE_LOGIN", "logout");
        assertEquals(1, cart.got.size());
        assertEquals(1, login.got.size());
    }
}
