package com.dalsaza.libs.core.net.http;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalsaza.libs.core.net.http.cache.AutoCacheAdapter;
import com.dalsaza.libs.core.net.http.cache.RequestCacheAdapter;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.sun.net.httpserver.HttpExchange;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A request through the app's sender and core's HttpContext/RequestListener against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRoundTripTest {
    public static class Body {
        public String name;
    }

    private HttpServer server;
    private String base;
    private volatile String lastRequest;
    private final List<String> events = new ArrayList<>();
    private HttpContext result;
    private final AtomicInteger served = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> answer(ex, "{\"header\":{\"res_code\":0,\"message\":\"ok\"},\"body\":{\"name\":\"milk\"}}"));
        server.createContext("/limit", ex -> answer(ex, "{\"header\":{\"res_code\":5001016,\"message\":\"limit\"},\"body\":{}}"));
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            answer(ex, "{\"header\":{\"res_code\":0}}");
        });
        // the first answer of these is a success, every later one fails (res_code) or comes too late
        server.createContext("/onceThenFails", ex -> answer(ex, served.getAndIncrement() == 0
                ? "{\"header\":{\"res_code\":0,\"message\":\"ok\"},\"body\":{\"name\":\"milk\"}}"
                : "{\"header\":{\"res_code\":5001016,\"message\":\"limit\"},\"body\":{}}"));
        server.createContext("/onceThenSlow", ex -> {
            if (served.getAndIncrement() > 0) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                }
            }
            answer(ex, "{\"header\":{\"res_code\":0,\"message\":\"ok\"},\"body\":{\"name\":\"milk\"}}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void answer(HttpExchange ex, String json) throws java.io.IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        lastRequest = buf.toString("UTF-8");
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        } catch (java.io.IOException ignored) {
        }
    }

    private RequestListener recorder() {
        return new RequestListener() {
            @Override
            public void onHttpRequestSuccess(String url, HttpContext c) {
                events.add("success");
            }

            @Override
            public void onHttpRequestFailed(String url, HttpContext c) {
                events.add("failed");
            }

            @Override
            public void onHttpRequestTimeOut(String url, HttpContext c) {
                events.add("timeout");
            }

            @Override
            public void onHttpRequestCancel(String url, HttpContext c) {
                events.add("cancel");
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onHttpRequestComplete(String url, HttpContext c) {
                assertTrue("callbacks arrive on the main thread", Looper.myLooper() == Looper.getMainLooper());
                events.add("complete");
                result = c;
            }
        };
    }

    /** Runs the main looper until an answer (or cancel) arrived. */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 400 && !events.contains("complete") && !events.contains("cancel"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void successCarriesBodyAndSendsEnvelope() throws Exception {
        Body request = new Body();
        request.name = "query";
        new LeHttpHelper(context()).post(base + "ok", request, Body.class, recorder());
        awaitAnswer();
        assertEquals("[success, complete]", events.toString());
        assertEquals(LeConstant.CODE.CODE_OK, result.code);
        assertEquals("milk", result.<Body>getResponseObject().name);
        assertTrue(lastRequest, lastRequest.contains("\"header\"") && lastRequest.contains("\"body\":{\"name\":\"query\"}"));
    }

    @Test
    public void failingResCodeIsTheContextCode() throws Exception {
        new LeHttpHelper(context()).doPost(base + "limit", null, Body.class, recorder());
        awaitAnswer();
        assertEquals("[failed, complete]", events.toString());
        assertEquals(5001016, result.code);
        assertEquals("limit", result.message);
    }

    @Test
    public void noNetworkGivesNoNetCode() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        new LeHttpHelper(context()).post(base + "ok", null, Body.class, recorder());
        awaitAnswer();
        assertEquals(LeConstant.CODE.CODE_NO_NET, result.code);
        assertEquals(null, lastRequest);
    }

    @Test
    public void slowAnswerTimesOut() throws Exception {
        RequestOptions options = new RequestOptions();
        options.setTimeout(1);
        options.toastDisplay(false);
        new LeHttpHelper(context(), options).post(base + "slow", null, Body.class, recorder());
        awaitAnswer();
        assertEquals("[timeout, complete]", events.toString());
        assertEquals(LeConstant.CODE.CODE_SERVER_NO_RESPONSE, result.code);
    }

    @Test
    public void autoCacheAnswersAFailedRequestWithTheCachedCopyOnly() throws Exception {
        AutoCacheAdapter adapter = new AutoCacheAdapter(context(), new LeHttpHelper(context()));
        adapter.post(base + "onceThenFails", null, Body.class, recorder());
        awaitAnswer();
        assertEquals("[success, complete]", events.toString());
        events.clear();
        adapter.post(base + "onceThenFails", null, Body.class, recorder());
        awaitAnswer();
        assertEquals("the failure is replaced, not reported", "[success, complete]", events.toString());
        assertFalse(RequestCacheAdapter.isDataFromNet(result.getParams()));
        assertEquals("milk", result.<Body>getResponseObject().name);
    }

    @Test
    public void autoCacheAnswersATimedOutRequestWithTheCachedCopyOnly() throws Exception {
        RequestOptions options = new RequestOptions();
        options.setTimeout(1);
        options.toastDisplay(false);
        AutoCacheAdapter adapter = new AutoCacheAdapter(context(), new LeHttpHelper(context(), options));
        adapter.doPost(base + "onceThenSlow", null, Body.class, recorder());
        awaitAnswer();
        assertEquals("[success, complete]", events.toString());
        events.clear();
        adapter.doPost(base + "onceThenSlow", null, Body.class, recorder());
        awaitAnswer();
        assertEquals("the timeout is replaced, not reported", "[success, complete]", events.toString());
        assertFalse(RequestCacheAdapter.isDataFromNet(result.getParams()));
    }

    @Test
    public void cancelledRequestOnlyReportsCancel() throws Exception {
        LeHttpHelper helper = new LeHttpHelper(context());
        helper.post(base + "slow", null, Body.class, recorder());
        Thread.sleep(200);
        helper.cancel(base + "slow");
        awaitAnswer();
        assertEquals("[cancel]", events.toString());
    }
}
