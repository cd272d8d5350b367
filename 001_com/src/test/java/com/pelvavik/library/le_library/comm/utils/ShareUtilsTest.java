package com.pelvavik.library.le_library.comm.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.prileza.entity.ShareEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareUtilsTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAeCAIAAADRv8uKAAAAKUlEQVR4nO3NoQ0AAAwCMP5/ensBh2lS31wysVnFYrFYLBaLxWKxWFx5Pp2rjeB5c/4AAAAASUVORK5CYII=";

    @Test
    public void aProductShareWithAnImageUrlGetsAnEntityAndThenTheDownloadedImage() throws Exception {
        final byte[] png = Base64.decode(PNG, Base64.DEFAULT);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
        });
        server.start();
        ShareEntity entity;
        Bitmap first;
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
            entity = ShareUtils.getEntity(RuntimeEnvironment.getApplication(), ShareUtils.SHARE_SOURCE_PRODUCT,
                    "t", "c", url, "http://127.0.0.1/p", "100");
            assertNotNull(entity);
            first = entity.getImage();
            for (int i = 0; i < 250 && entity.getImage() == first; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        assertNotSame(first, entity.getImage());
    }
}
