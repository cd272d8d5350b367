// Stands in for the obretor push gateway, the server the app's push SDK (002_obretor) keeps a socket to, and for
// that SDK's plug-in update check (/update/check_update.php). On 127.0.0.1. A frame is a 10-byte header (command
// short, badge number int, body length int, big-endian) and a JSON body, RC4 encrypted with the protocol key as one
// stream per connection and direction. Register (1) issues a token; login (2) accepts a token issued here (others
// get 2002, upon which the client drops its token and registers again); heartbeats (4) get a bodyless ack; tags
// (8 add, 9 delete) are kept per token; the other requests are answered with result 0. send() pushes a message
// (command 3) to a logged-in client, which acks it with command 3.
package stubs.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class PushGateway implements Closeable {
    private static final byte[] KEY = "obretor-push-gateway".getBytes(StandardCharsets.US_ASCII);
    /** The SDK's own plug-in version; an update check is answered with it unless offerPlugin set a newer one. */
    public static final int SDK_VERSION = 18300;

    private final ServerSocket server;
    private final HttpServer updates;
    private final AtomicLong nextToken = new AtomicLong(100001);
    private final AtomicInteger nextMessage = new AtomicInteger(1);
    private final Set<Long> issued = ConcurrentHashMap.newKeySet();
    private final Map<Long, Client> online = new ConcurrentHashMap<>();
    private final Map<Long, Set<Short>> tags = new ConcurrentHashMap<>();
    private final Map<Long, Integer> acks = new ConcurrentHashMap<>();
    private volatile int pluginVersion = SDK_VERSION;
    private volatile byte[] plugin;

    private PushGateway() throws IOException {
        InetAddress local = InetAddress.getLoopbackAddress();
        server = new ServerSocket(0, 50, local);
        updates = HttpServer.create(new InetSocketAddress(local, 0), 0);
        updates.createContext("/update/", this::update);
        updates.start();
        Thread accept = new Thread(this::accept, "push-gateway");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the gateway on free ports of 127.0.0.1. */
    public static PushGateway start() throws IOException {
        return new PushGateway();
    }

    /** The value of the SDK's setting obretor.gateway. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    /** The value of the SDK's setting obretor.update.base. */
    public String updateBase() {
        return "http://127.0.0.1:" + updates.getAddress().getPort();
    }

    /** Waits up to timeoutMs for a logged-in client; its token, or 0. */
    public long awaitClient(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (online) {
            while (online.isEmpty() && System.currentTimeMillis() < end) online.wait(100);
            return online.isEmpty() ? 0 : online.keySet().iterator().next();
        }
    }

    /** Pushes message (the app's text, e.g. its JSON) to the client logged in with token; false if it is not. */
    public boolean send(long token, String message) {
        Client client = online.get(token);
        if (client == null) return false;
        JsonObject body = new JsonObject();
        body.addProperty("mt", 1);
        body.addProperty("md", System.currentTimeMillis());
        body.addProperty("ad", nextMessage.getAndIncrement());
        body.addProperty("mc", message);
        body.addProperty("if", 0);
        return client.write(3, body);
    }

    public Set<Short> tags(long token) {
        return tags.getOrDefault(token, Set.of());
    }

    /** How many pushed messages the client with token has acked. */
    public int acks(long token) {
        return acks.getOrDefault(token, 0);
    }

    /** Makes the update check offer jar as plug-in version (signed with its MD5). */
    public void offerPlugin(int version, byte[] jar) {
        plugin = jar;
        pluginVersion = version;
    }

    @Override
    public void close() {
        updates.stop(0);
        try {
            server.close();
        } catch (IOException ignored) {
        }
        online.values().forEach(Client::close);
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Thread thread = new Thread(new Client(server.accept()), "push-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void update(HttpExchange exchange) throws IOException {
        byte[] answer;
        if (exchange.getRequestURI().getPath().endsWith(".jar") && plugin != null) {
            answer = plugin;
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("version", pluginVersion);
            if (plugin != null) {
                json.addProperty("url", updateBase() + "/update/obretor_plugin.jar");
                json.addProperty("sign", Base64.getEncoder().encodeToString(md5(plugin).getBytes(StandardCharsets.UTF_8)));
            }
            answer = json.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** RC4 key stream of one direction of a connection. */
    private static final class Rc4 {
        private final int[] s = new int[256];
        private int x, y;

        Rc4() {
            for (int k = 0; k < 256; k++) s[k] = k;
            for (int k = 0, m = 0; k < 256; k++) {
                m = (m + s[k] + (KEY[k % KEY.length] & 0xff)) & 0xff;
                int t = s[k]; s[k] = s[m]; s[m] = t;
            }
        }

        byte[] apply(byte[] data) {
            byte[] out = data.clone();
            for (int k = 0; k < out.length; k++) {
                x = (x + 1) & 0xff;
                y = (y + s[x]) & 0xff;
                int t = s[x]; s[x] = s[y]; s[y] = t;
                out[k] ^= (byte) s[(s[x] + s[y]) & 0xff];
            }
            return out;
        }
    }

    /** One connection: reads the client's frames and answers them. */
    private final class Client implements Runnable {
        private final Socket socket;
        private final Rc4 in = new Rc4(), out = new Rc4();
        private long token;

        Client(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (DataInputStream input = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    byte[] head = new byte[10];
                    input.readFully(head);
                    ByteBuffer header = ByteBuffer.wrap(in.apply(head));
                    int command = header.getShort();
                    header.getInt();
                    byte[] body = new byte[header.getInt()];
                    input.readFully(body);
                    JsonObject json = body.length == 0 ? new JsonObject()
                            : JsonParser.parseString(new String(in.apply(body), StandardCharsets.UTF_8)).getAsJsonObject();
                    handle(command, json);
                }
            } catch (IOException | RuntimeException e) {
                close();
            }
        }

        private void handle(int command, JsonObject body) {
            switch (command) {
                case 1 -> {
                    long issuedToken = nextToken.getAndIncrement();
                    issued.add(issuedToken);
                    JsonObject answer = result(0);
                    answer.addProperty("tk", issuedToken);
                    write(1, answer);
                }
                case 2 -> {
                    long presented = body.has("tk") ? body.get("tk").getAsLong() : 0;
                    if (!issued.contains(presented)) {
                        write(2, result(2002));
                        return;
                    }
                    token = presented;
                    synchronized (online) {
                        online.put(token, this);
                        online.notifyAll();
                    }
                    write(2, result(0));
                }
                case 3 -> acks.merge(token, 1, Integer::sum);
                case 4 -> write(4, null);
                case 8, 9 -> {
                    Set<Short> kept = tags.computeIfAbsent(token, t -> ConcurrentHashMap.newKeySet());
                    JsonArray changed = body.has("tg") ? body.getAsJsonArray("tg") : new JsonArray();
                    for (JsonElement tag : changed) {
                        if (command == 8) kept.add(tag.getAsShort()); else kept.remove(tag.getAsShort());
                    }
                    write(command, result(0));
                }
                default -> write(command, result(0));
            }
        }

        private JsonObject result(int code) {
            JsonObject json = new JsonObject();
            json.addProperty("rc", code);
            return json;
        }

        /** Sends one frame; a null body makes a bodyless ack. */
        synchronized boolean write(int command, JsonObject body) {
            byte[] json = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
            ByteBuffer frame = ByteBuffer.allocate(10 + json.length).putShort((short) command).putInt(0).putInt(json.length).put(json);
            try {
                socket.getOutputStream().write(out.apply(frame.array()));
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            if (token != 0) online.remove(token, this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
