package com.pelvavik.library.le_library.comm.network;

import android.app.Application;
import android.os.Looper;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.pelvavik.library.le_library.comm.impl.LeRequestListener;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** LeRequestListener's split of an answer: res_code 0 / other res_code / no answer from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeRequestListenerSplitTest {

    private final List<String> calls = new ArrayList<>();

    private void send(String url) throws InterruptedException {
        int before = calls.size();
        new LeHttpHelper(RuntimeEnvironment.getApplication()).doPost(url, null, BaseResponse.class, new LeRequestListener() {
            @Override
            public void onRequestSuccess(String response, HttpContext c) {
                calls.add("success");
            }

            @Override
            public void onRequestFailed(String response, HttpContext c) {
                calls.add("failed " + c.code);
            }

            @Override
            public void onNetError(String response, HttpContext c) {
                calls.add("netError");
            }
        });
        for (int i = 0; i < 300 && calls.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void answersSplitIntoSuccessFailureAndNetError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String code = ex.getRequestURI().getPath().endsWith("ok") ? "0" : "1002";
            byte[] out = ("{\"header\":{\"res_code\":" + code + ",\"message\":\"m\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        try {
            send(base + "ok");
            send(base + "soldout");
            send("http://127.0.0.1:" + closedPort + "/ok");
        } finally {
            server.stop(0);
        }
        assertEquals("[success, failed 1002, netError]", calls.toString());
    }
}
