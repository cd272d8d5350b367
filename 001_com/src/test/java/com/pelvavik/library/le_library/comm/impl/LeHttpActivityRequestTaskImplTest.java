package com.pelvavik.library.le_library.comm.impl;

import android.app.Application;
import android.os.Looper;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeHttpActivityRequestTaskImplTest {

    @Test
    public void queuedRequestsReachTheListener() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] out = "{\"header\":{\"res_code\":0},\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final List<String> done = new ArrayList<>();
        try {
            LeHttpActivityRequestTaskImpl task = new LeHttpActivityRequestTaskImpl(RuntimeEnvironment.getApplication());
            task.setRequestListener(new RequestListener() {
                @Override
                public void onHttpRequestComplete(String businessCode, HttpContext httpContext) {
                    done.add(businessCode);
                }
            });
            task.putRequest(base + "a", null, BaseResponse.class);
            task.putRequest(base + "b", null, BaseResponse.class);
            task.request();
            for (int i = 0; i < 300 && done.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        assertEquals(2, done.size());
    }
}
