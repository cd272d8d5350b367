package com.pelvavik.library.le_library.comm.network;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.comm.network.filter.LeRequestPackingFilter;
import com.pelvavik.library.le_library.model.UserVo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The envelope {header, body} the app sends, with the signed-in user's token in the header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEnvelopeTest {
    public static class QueryRequest {
        public String sku;
    }

    private HttpServer server;
    private String url;
    private volatile String received;
    private HttpContext answered;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/q", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            received = buf.toString("UTF-8");
            byte[] out = "{\"header\":{\"res_code\":0},\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/q";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private JsonObject send(Context context, Object request) throws InterruptedException {
        answered = null;
        new LeHttpHelper(context).post(url, request, QueryRequest.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String u, HttpContext c) {
                answered = c;
            }
        });
        for (int i = 0; i < 200 && answered == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return JsonParser.parseString(received).getAsJsonObject();
    }

    @Test
    public void signedInTokenTravelsInTheHeaderUntilLogout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserVo user = new UserVo();
        user.user_id = "10001";
        user.token = "tk-1";
        user.isLogin = 1;
        TokenOperation.saveUser(context, user);
        assertTrue(TokenOperation.isLogin(context));

        QueryRequest request = new QueryRequest();
        request.sku = "100001";
        JsonObject sent = send(context, request);
        JsonObject header = sent.getAsJsonObject("header");
        assertEquals("tk-1", header.get("token").getAsString());
        assertEquals("default", header.get("transaction_type").getAsString());
        assertEquals("100001", sent.getAsJsonObject("body").get("sku").getAsString());
        // the screens read their own request back out of the envelope
        assertSame(request, ((LeRequestPackingFilter.LeRequest) answered.getRequestObject()).body);

        TokenOperation.saveUser(context, null);
        assertFalse(TokenOperation.isLogin(context));
        assertFalse(send(context, request).getAsJsonObject("header").has("token"));

        user.token = null;
        TokenOperation.saveUser(context, user);
        assertFalse("a user without a token is not signed in", TokenOperation.isLogin(context));
    }
}
