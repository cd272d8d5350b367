// Stands in for the shop's API gateway: its data (catalogue, categories, home modules, stores,
// users) read from shop.json, and its in-memory state (sessions, carts, orders, addresses,
// favourites, coupons) that the handlers read and change.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class ShopData {
    /** res_code for a call that needs a signed-in user. */
    public static final int CODE_NOT_LOGIN = 100;
    /** System property naming another data file (default: the shop.json resource). */
    public static final String DATA_PROPERTY = "pelvavik.api.data";

    public final JsonObject root;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    public final Map<Integer, Cart> carts = new HashMap<>();
    /** Per user_id: orders, addresses, favourites, coupons (unused), the coupons orders used. */
    public final Map<String, List<JsonObject>> orders = new HashMap<>(), addresses = new HashMap<>(),
            favourites = new HashMap<>(), coupons = new HashMap<>(), usedCoupons = new HashMap<>();
    private int nextCartId = 1000;

    public ShopData(JsonObject root) {
        this.root = root;
        for (JsonElement p : arr("products")) products.put(p.getAsJsonObject().get("sku").getAsString(), p.getAsJsonObject());
    }

    public static ShopData load() throws IOException {
        String file = System.getProperty(DATA_PROPERTY);
        InputStream in = file != null ? Files.newInputStream(Paths.get(file)) : ShopData.class.getResourceAsStream("shop.json");
        if (in == null) throw new IOException("shop.json not found");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new ShopData(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    /** One of the data files beside shop.json (the further stand-ins' own data). */
    static JsonObject resource(String name) {
        try (Reader r = new InputStreamReader(ShopData.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public JsonObject obj(String name) {
        return root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
    }

    public JsonArray arr(String name) {
        return root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
    }

    public JsonObject product(String sku) {
        return sku == null ? null : products.get(sku);
    }

    public Iterable<JsonObject> products() {
        return products.values();
    }

    /** A catalogue item under the field names the app's product models read. */
    public JsonObject productVo(JsonObject p) {
        JsonObject v = p.deepCopy();
        String name = p.get("name").getAsString(), image = p.get("image").getAsString(), price = p.get("price").getAsString();
        v.addProperty("prod_title", name);
        v.addProperty("sale_price", price);
        v.addProperty("price_for_estimate", price);
        v.addProperty("url", image);
        v.addProperty("image_url", image);
        v.addProperty("le_image", image);
        // ProductInvalidStatus: 0 normal, 1 out of stock
        v.addProperty("product_status", p.has("stock") && p.get("stock").getAsInt() <= 0 ? 1 : 0);
        return v;
    }

    public JsonObject user(String userId) {
        for (JsonElement u : arr("users")) {
            if (u.getAsJsonObject().get("user_id").getAsString().equals(userId)) return u.getAsJsonObject();
        }
        return null;
    }

    /** Opens a session for the user and returns its token. */
    public String login(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    public JsonObject userByToken(String token) {
        String id = sessions.get(token);
        return id == null ? null : user(id);
    }

    public static <T> List<T> of(Map<String, List<T>> perUser, JsonObject user) {
        String id = user.get("user_id").getAsString();
        List<T> l = perUser.get(id);
        if (l == null) perUser.put(id, l = new ArrayList<>());
        return l;
    }

    /** The main cart with this id, else the signed-in user's main cart, else null. */
    public Cart findCart(int cartId, JsonObject user) {
        return findCart(Cart.MAIN, 0, cartId, user);
    }

    /** findCart, or a new main cart owned by the user (if any). */
    public Cart cart(int cartId, JsonObject user) {
        return cart(Cart.MAIN, 0, cartId, user);
    }

    /** The cart a cart path serves: the kind its first segment names, of the request's shop_id where that kind is per shop. */
    public Cart findCart(ApiServer.Call c) {
        return findCart(kind(c), shop(c), c.num("cart_id", 0), c.user());
    }

    public Cart cart(ApiServer.Call c) {
        return cart(kind(c), shop(c), c.num("cart_id", 0), c.user());
    }

    private static String kind(ApiServer.Call c) {
        return c.path.substring(0, c.path.indexOf('/'));
    }

    /** The scan-and-go and store carts are kept per shop. */
    private static int shop(ApiServer.Call c) {
        String kind = kind(c);
        return kind.equals("smgShoppingcart") || kind.equals("webStoreShoppingcart") ? c.num("shop_id", 0) : 0;
    }

    /** The cart of this kind and shop with this id, else the signed-in user's one, else null. */
    public Cart findCart(String kind, int shop, int cartId, JsonObject user) {
        Cart c = carts.get(cartId);
        if (c != null && c.kind.equals(kind) && c.shop == shop) return c;
        if (user == null) return null;
        for (Cart k : carts.values()) if (k.kind.equals(kind) && k.shop == shop && user.get("user_id").getAsString().equals(k.userId)) return k;
        return null;
    }

    /** findCart, or a new cart of this kind and shop owned by the user (if any). */
    public Cart cart(String kind, int shop, int cartId, JsonObject user) {
        Cart c = findCart(kind, shop, cartId, user);
        if (c != null) return c;
        c = new Cart(nextCartId++, user == null ? null : user.get("user_id").getAsString(), kind, shop);
        carts.put(c.id, c);
        return c;
    }

    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public final class Cart {
        /** The mall cart's kind; the flash (mtshoppingcart), scan-and-go (smgShoppingcart) and store (webStoreShoppingcart) carts are the others. */
        public static final String MAIN = "shoppingcart";
        public final int id;
        /** null for a guest's cart until a merge after login gives it to the user */
        public String userId;
        /** the path prefix the cart is served under, and its shop (0 for the kinds that are not per shop) */
        public final String kind;
        public final int shop;
        /** sku -> {quantity, is_check} */
        public final Map<String, int[]> lines = new LinkedHashMap<>();
        /** promotion_id -> the gifts picked for it (sku -> quantity); a promotion not in it gives its first gift */
        public final Map<Integer, Map<String, Integer>> gifts = new HashMap<>();

        Cart(int id, String userId, String kind, int shop) {
            this.id = id;
            this.userId = userId;
            this.kind = kind;
            this.shop = shop;
        }

        public int count(boolean checkedOnly) {
            int n = 0;
            for (int[] l : lines.values()) if (!checkedOnly || l[1] == 1) n += l[0];
            return n;
        }

        public double total() {
            double t = 0;
            for (Map.Entry<String, int[]> l : lines.entrySet()) {
                if (l.getValue()[1] == 1) t += Double.parseDouble(product(l.getKey()).get("price").getAsString()) * l.getValue()[0];
            }
            return t;
        }
    }
}
