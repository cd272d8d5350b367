// Stands in for the shop's API gateway: the B2C gateway (/app-gateway/), the O2O gateway
// (/o2o-app-gateway/) and the PHP base (/), on 127.0.0.1. Requests are the envelope
// {header: ProtocolHeader, body}; answers are {header:{res_code,message}, body}, computed by one
// handler per path from the request and the state in ShopData. Signatures are not verified.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiServer {
    public static final String B2C = "app-gateway/", O2O = "o2o-app-gateway/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final AtomicInteger SERVED = new AtomicInteger();

    /** An answer sent as it is, without the envelope (pictures, files, configs read whole). */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Answers one path: returns the response body, or throws ApiError for a non-zero res_code. */
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    public static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path (without base), query, envelope header and body. */
    public static final class Call {
        public final String path;
        public final Map<String, String> query;
        public final JsonObject header, body;
        public final ShopData data;

        Call(String path, Map<String, String> query, JsonObject header, JsonObject body, ShopData data) {
            this.path = path;
            this.query = query;
            this.header = header;
            this.body = body;
            this.data = data;
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) return query.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public int num(String name, int def) {
            try {
                String s = str(name);
                return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user named by the header's token, or null. */
        public JsonObject user() {
            JsonElement t = header.get("token");
            return t == null || t.isJsonNull() ? null : data.userByToken(t.getAsString());
        }

        public JsonObject requireUser() throws ApiError {
            JsonObject u = user();
            if (u == null) throw new ApiError(ShopData.CODE_NOT_LOGIN, "请先登录");
            return u;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    public final ShopData data;
    private HttpServer server;

    public ApiServer(ShopData data) {
        this.data = data;
        StartRoutes.register(this);
        ProductApi.register(this);
        OrderApi.register(this);
        DiscoveryApi.register(this);
        UserApi.register(this);
        MyOrderApi.register(this);
        ReviewCouponApi.register(this);
        MemberApi.register(this);
        StoreApi.register(this);
        DistributionApi.register(this);
        O2oOrderApi.register(this);
        MerchantApi.register(this);
        StaffApi.register(this);
        RefundApi.register(this);
        PreSaleApi.register(this);
        CartExtraApi.register(this);
        ContentApi.register(this);
        AccountExtraApi.register(this);
        FilesApi.register(this);
        PopApi.register(this);
        CheckoutApi.register(this);
        CartGroups.register(this);
        CartKindApi.register(this);
        QuanziApi.register(this);
    }

    /** Registers a B2C path; O2O paths go as "o2o/..." and PHP paths as "php/...". */
    public ApiServer route(String path, Handler handler) {
        routes.put(normalise(path), handler);
        return this;
    }

    /** A page's envelope {name: rows, count, page_index, page_size, is_end}; rows are filled by the caller. */
    static JsonObject page(Call c, int count, String name, JsonArray rows) {
        int index = Math.max(1, c.num("page_index", 1)), size = Math.max(1, c.num("page_size", 20));
        JsonObject b = new JsonObject();
        b.add(name, rows);
        b.addProperty("count", count);
        b.addProperty("page_index", index);
        b.addProperty("page_size", size);
        b.addProperty("is_end", index * size >= count);
        return b;
    }

    /** The handler registered for a path (another stand-in may hand a request over to it). */
    Handler handler(String path) {
        return routes.get(normalise(path));
    }

    static String normalise(String path) {
        String p = path.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** Maps a request path to a route key: B2C paths bare, O2O under "o2o/", the rest under "php/". */
    static String routeKey(String rawPath) {
        String p = normalise(rawPath) + "/";
        if (p.startsWith(B2C)) return normalise(p.substring(B2C.length()));
        if (p.startsWith(O2O)) return "o2o/" + normalise(p.substring(O2O.length()));
        return "php/" + normalise(p);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(ShopData.load());
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the app's base-URL property: http://127.0.0.1:PORT/ */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        if (QuanziApi.files(ex)) return;
        int status = 200;
        JsonObject out = new JsonObject(), head = new JsonObject();
        out.add("header", head);
        String key = routeKey(ex.getRequestURI().getPath());
        // PHP GETs carry the encoded request as the last path segment (system/initialize/<json>).
        Handler h = routes.get(key);
        String tail = null;
        // so do sign-URL GETs (user/putValidateCode/mobile=..&transtype=..&sign=..)
        if (h == null && key.indexOf('/') > 0 && (json(key.substring(key.lastIndexOf('/') + 1)) != null || key.substring(key.lastIndexOf('/') + 1).contains("="))) {
            h = routes.get(key.substring(0, key.lastIndexOf('/')));
            tail = key.substring(key.lastIndexOf('/') + 1);
        }
        // the pictures under img/ are answered by one route
        if (h == null && key.startsWith("php/img/")) h = routes.get("php/img");
        try {
            if (h == null) {
                status = 404;
                throw new ApiError(404, "no such path: " + key);
            }
            Map<String, String> query = params(ex.getRequestURI().getRawQuery());
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject env = envelope(raw, query, tail);
            JsonObject header = env.has("header") && env.get("header").isJsonObject() ? env.getAsJsonObject("header") : new JsonObject();
            JsonObject body = env.has("body") && env.get("body").isJsonObject() ? env.getAsJsonObject("body") : new JsonObject();
            Object result;
            synchronized (data) {
                result = h.handle(new Call(key, query, header, body, data));
            }
            if (result instanceof Raw) {
                send(ex, 200, ((Raw) result).type, ((Raw) result).bytes);
                return;
            }
            head.addProperty("res_code", 0);
            head.addProperty("message", "ok");
            head.addProperty("time_stamp", String.valueOf(System.currentTimeMillis()));
            out.add("body", GSON.toJsonTree(result));
            if (key.equals("php/quan.php")) QuanziApi.flat(out);
        } catch (ApiError e) {
            head.addProperty("res_code", e.code);
            head.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            head.addProperty("res_code", 500);
            head.addProperty("message", String.valueOf(e));
            e.printStackTrace();
        }
        if (status != 200 && !key.startsWith("php/img/")) System.err.println("api: " + status + " " + ex.getRequestURI());
        // links and images in the data file name the stand-in itself as ${base}
        String host = ex.getRequestHeaders().getFirst("Host");
        byte[] bytes = GSON.toJson(out).replace("${base}", host == null ? base() : "http://" + host + "/").getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        SERVED.incrementAndGet();
    }

    /** Answers sent by every stand-in of this process (a test waits for the app's requests to settle). */
    public static int served() {
        return SERVED.get();
    }

    /**
     * Finds the request envelope: the raw body as JSON, or a form/query/path value holding JSON
     * or Base64 JSON. An object without header/body is taken as the body; plain form fields too.
     */
    static JsonObject envelope(String raw, Map<String, String> query, String tail) {
        Map<String, String> fields = new LinkedHashMap<>(query);
        if (tail != null && json(tail) == null) fields.putAll(params(tail));
        JsonObject found = json(raw);
        if (found == null && raw.contains("=")) fields.putAll(params(raw));
        if (found == null && tail != null) found = json(tail);
        for (String v : fields.values()) {
            if (found == null) found = json(v);
        }
        if (found == null) {
            found = new JsonObject();
            for (Map.Entry<String, String> f : fields.entrySet()) found.addProperty(f.getKey(), f.getValue());
        }
        if (found.has("header") || found.has("body")) return found;
        JsonObject env = new JsonObject();
        env.add("body", found);
        return env;
    }

    private static JsonObject json(String s) {
        if (s == null || (s = s.trim()).isEmpty()) return null;
        if (!s.startsWith("{")) {
            try {
                s = new String(Base64.getMimeDecoder().decode(s.replace(' ', '+').replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in on " + s.base() + " (port " + s.port() + ")");
    }
}
