package com.renrovel.apptrack;

import android.app.Application;

import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.model.UserVo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppTrackHelperTest {

    @Test
    public void aClickOfASignedInUserCarriesTheUserAndTheCampaignParameter() throws Exception {
        final List<String> clicks = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().endsWith("click")) clicks.add(ex.getRequestURI().getRawQuery());
            ex.sendResponseHeaders(200, 2);
            try (OutputStream os = ex.getResponseBody()) {
                os.write("OK".getBytes());
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            AppTrack_2783.setShowLog(false);
            SZ_AppTrack.set_VIEW_URL_(base + "view");
            SZ_AppTrack.set_CLICK_URL_(base + "click");
            Application app = RuntimeEnvironment.getApplication();
            AppTrack_2783.countAppOpen(app);
            UserVo user = new UserVo();
            user.user_id = "u4711";
            TokenOperation.saveUser(app, user);

            AppTrackHelper.get().countClick(app, "cart", "", "pay", AppTrackHelper.CLICK_OZPRM, "cmp=7");
            for (int i = 0; i < 250 && clicks.isEmpty(); i++) Thread.sleep(20);
        } finally {
            server.stop(0);
        }
        assertTrue(clicks.toString(), !clicks.isEmpty() && clicks.get(0).contains("u4711") && clicks.get(0).contains("ozClickPrm"));
    }
}
