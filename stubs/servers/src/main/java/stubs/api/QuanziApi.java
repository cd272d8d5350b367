// Stands in for the community's server (quan.php?mod=..., im/register, lemaquan/... and its uploaded files): users with
// profiles (the shop's users, a signed-in app user included, and quanzi.json's own), topics, posts, comments, likes,
// follows of users and topics, all kept in memory from quanzi.json; every mod's answer is computed from that state.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class QuanziApi {
    /** res_code: a post or comment only its author deletes. */
    static final int CODE_NOT_AUTHOR = 1;
    /** res_code: no such user, post, comment or topic. */
    static final int CODE_NOT_FOUND = 2;
    static final int PAGE = 10;
    private static final String FILES = "quan_files/";
    /** Uploaded files by name (served back as they came). */
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_FILE = new AtomicInteger();

    private final ShopData data;
    private final JsonObject root = ShopData.resource("quanzi.json");
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), topics = new LinkedHashMap<>();
    private final List<JsonObject> posts = new ArrayList<>(), comments = new ArrayList<>();
    /** post_id -> uids that like it; uid -> followed uids; uid -> followed topic ids. */
    private final Map<String, Set<String>> praises = new HashMap<>(), follows = new HashMap<>(), topicFollows = new HashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    private QuanziApi(ShopData data) {
        this.data = data;
        for (JsonElement e : root.getAsJsonArray("users")) users.put(e.getAsJsonObject().get("uid").getAsString(), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("topics")) topics.put(e.getAsJsonObject().get("topic_id").getAsString(), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("posts")) posts.add(timed(e.getAsJsonObject().deepCopy()));
        for (JsonElement e : root.getAsJsonArray("comments")) comments.add(timed(e.getAsJsonObject().deepCopy()));
        sets(root.getAsJsonObject("praises"), praises);
        sets(root.getAsJsonObject("follows"), follows);
        sets(root.getAsJsonObject("topic_follows"), topicFollows);
    }

    static void register(ApiServer s) {
        QuanziApi q = new QuanziApi(s.data);
        Map<String, ApiServer.Handler> mods = q.mods();
        // quan.php?mod=<mod>: the mod is in the query, or (comments) a form field
        s.route("php/quan.php", c -> {
            String mod = c.query.containsKey("mod") && !c.query.get("mod").isEmpty() ? c.query.get("mod") : c.str("mod");
            ApiServer.Handler h = mods.get(mod);
            if (h == null) throw new ApiServer.ApiError(404, "no such mod: " + mod);
            return h.handle(c);
        });
        // HuanXinIMIDRequest(user_id) -> the user's IM account (made on first asking)
        s.route("php/im/register", c -> {
            JsonObject b = new JsonObject(), u = q.profile(c.str("user_id"));
            b.addProperty("user_id", u.get("uid").getAsString());
            b.addProperty("im_id", "quan" + u.get("uid").getAsString());
            b.addProperty("im_password", Integer.toHexString(("quan" + u.get("uid").getAsString()).hashCode()));
            return b;
        });
        // json={"body":{"userId":...}} -> the products of the user's orders (GoodsResponse[]), to tag a picture with
        s.route("php/lemaquan/getUserOrdersProducts", c -> {
            Set<String> skus = new LinkedHashSet<>();
            for (JsonObject o : c.data.orders.getOrDefault(c.str("userId"), new ArrayList<>())) skus(o, skus);
            JsonArray a = new JsonArray();
            for (String sku : skus) if (c.data.product(sku) != null) a.add(goods(c.data, c.data.product(sku)));
            return a;
        });
        // json={"body":{"queryList":["comblex_search:<key>"],"start":offset,"rows":n}} -> {data: GoodsResponse[]} whose name holds the key
        s.route("php/lemaquan/productQuery", c -> {
            String key = "";
            if (c.body.has("queryList") && c.body.getAsJsonArray("queryList").size() > 0) key = c.body.getAsJsonArray("queryList").get(0).getAsString();
            key = key.substring(key.indexOf(':') + 1).trim().toLowerCase(Locale.ROOT);
            JsonArray hits = new JsonArray();
            for (JsonObject p : c.data.products()) if (p.get("name").getAsString().toLowerCase(Locale.ROOT).contains(key)) hits.add(goods(c.data, p));
            int start = Math.max(0, c.num("start", 0)), rows = Math.max(1, c.num("rows", PAGE));
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(hits.size(), start + rows); i++) page.add(hits.get(i));
            JsonObject b = new JsonObject();
            b.add("data", page);
            b.addProperty("count", hits.size());
            return b;
        });
    }

    /** quan.php answers also carry the body's fields beside the header (half its callers parse the whole answer as the model). */
    static void flat(JsonObject out) {
        if (!out.has("body") || !out.get("body").isJsonObject()) return;
        for (Map.Entry<String, JsonElement> e : out.getAsJsonObject("body").entrySet()) if (!out.has(e.getKey())) out.add(e.getKey(), e.getValue());
    }

    /**
     * Before ApiServer reads a request: answers a GET of an uploaded file with its bytes (true), and keeps the file of a
     * multipart quan.php upload, handing the request on as the form "file=<name>&type=..." (false: served as usual).
     */
    static boolean files(HttpExchange ex) throws IOException {
        String path = ApiServer.normalise(ex.getRequestURI().getPath());
        if (path.startsWith(FILES)) {
            byte[] b = UPLOADS.get(path.substring(FILES.length()));
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (b != null) os.write(b);
            }
            return true;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!path.equals("quan.php") || type == null || !type.startsWith("multipart/form-data")) return false;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> part : multipart(readAll(ex.getRequestBody()), boundary).entrySet()) {
            String value;
            if (part.getValue() instanceof byte[]) {
                String ext = part.getKey().contains(".") ? part.getKey().substring(part.getKey().lastIndexOf('.')) : "";
                value = "f" + NEXT_FILE.incrementAndGet() + ext.replaceAll("[^.A-Za-z0-9]", "");
                UPLOADS.put(value, (byte[]) part.getValue());
                form.append(form.length() == 0 ? "" : "&").append("file=").append(value);
            } else {
                form.append(form.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(part.getKey(), "UTF-8"))
                        .append('=').append(java.net.URLEncoder.encode((String) part.getValue(), "UTF-8"));
            }
        }
        ex.setStreams(new ByteArrayInputStream(form.toString().getBytes(StandardCharsets.UTF_8)), null);
        return false;
    }

    private Map<String, ApiServer.Handler> mods() {
        Map<String, ApiServer.Handler> m = new HashMap<>();
        // FindIndexRequest(page from 0) -> FindResponse: banners, hot topics as tags (type 1) and the sorts (type 2), the topics with their newest posts
        // (the topic of the newest post first), today's star (the user whose posts got most likes)
        m.put("apiIndex", c -> {
            String me = actor(c);
            JsonObject b = new JsonObject();
            b.add("banner", root.getAsJsonArray("banners"));
            JsonArray tags = hotTags(topics.keySet());
            for (JsonElement e : root.getAsJsonArray("sorts")) {
                JsonObject tag = new JsonObject();
                tag.add("title", e.getAsJsonObject().get("name"));
                tag.add("topic_id", e.getAsJsonObject().get("sort_id"));
                tag.addProperty("type", 2);
                tags.add(tag);
            }
            b.add("hotLabel", tags);
            List<JsonObject> ts = new ArrayList<>(topics.values());
            ts.sort(Comparator.comparingLong((JsonObject t) -> -newest(id(t, "topic_id"))));
            JsonArray list = new JsonArray();
            for (JsonObject t : page(ts, c)) list.add(topicItem(t, me));
            b.add("topic", list);
            JsonObject star = null;
            for (String uid : users.keySet()) if (star == null || likes(uid) > star.get("praise_num").getAsInt()) star = talent(uid, me);
            b.add("todayKidStart", star);
            return b;
        });
        // AttentionIndexRequest(page) -> AttentionResponse: two topics to follow, and the posts of the users and topics the
        // caller follows and the caller's own, newest first
        m.put("apiAttention", c -> {
            String me = actor(c);
            Set<String> people = me == null ? new LinkedHashSet<>() : follows.getOrDefault(me, new LinkedHashSet<>());
            Set<String> tops = me == null ? new LinkedHashSet<>() : topicFollows.getOrDefault(me, new LinkedHashSet<>());
            List<JsonObject> feed = new ArrayList<>();
            for (JsonObject p : newestFirst(posts)) {
                if (id(p, "uid").equals(me) || people.contains(id(p, "uid")) || tops.contains(id(p, "topic_id"))) feed.add(p);
            }
            JsonObject b = new JsonObject();
            JsonArray hot = new JsonArray(), out = new JsonArray();
            for (JsonElement e : hotTags(topics.keySet())) {
                if (hot.size() == 2) break;
                JsonObject t = topics.get(e.getAsJsonObject().get("topic_id").getAsString()), l = new JsonObject();
                l.add("topic_id", t.get("topic_id"));
                l.add("title", t.get("title"));
                l.add("pic", t.get("pic"));
                l.addProperty("isFollow", flag(me != null && tops.contains(id(t, "topic_id"))));
                hot.add(l);
            }
            for (JsonObject p : page(feed, c)) out.add(post(p, me));
            b.add("images", new JsonArray());
            b.add("hotTopic", hot);
            b.add("hotPostData", out);
            return b;
        });
        // FabulousRequest(post_id) -> FabulousResponse: the caller's like toggled, and the post's likes
        m.put("apiPraise", c -> {
            String me = requireActor(c);
            JsonObject p = findPost(c.str("post_id"));
            Set<String> who = praises.computeIfAbsent(id(p, "post_id"), k -> new LinkedHashSet<>());
            if (!who.remove(me)) who.add(me);
            JsonObject b = new JsonObject();
            b.addProperty("isPraise", who.contains(me) ? 1 : 0);
            b.addProperty("praise_num", String.valueOf(who.size()));
            return b;
        });
        // MyAttentionRequest(uid) -> the users uid follows (MyAttentionResponse[])
        m.put("apiAttentionList", c -> {
            String me = actor(c), of = c.str("uid") == null || c.str("uid").isEmpty() ? me : c.str("uid");
            JsonArray a = new JsonArray();
            for (String uid : follows.getOrDefault(of, new LinkedHashSet<>())) a.add(card(uid, me));
            return a;
        });
        // MyAttentionRequest(uid) -> the fans of uid (MyAttentionResponse[])
        m.put("apiFollowList", c -> {
            String me = actor(c), of = c.str("uid") == null || c.str("uid").isEmpty() ? me : c.str("uid");
            JsonArray a = new JsonArray();
            for (String uid : fans(of)) a.add(card(uid, me));
            return a;
        });
        // FollowRequest(follow_uid) -> FollowResponse: the caller's follow of that user toggled
        m.put("apiFollowUser", c -> {
            String me = requireActor(c), other = id(profile(c.str("follow_uid")), "uid");
            if (other.equals(me)) throw new ApiServer.ApiError(CODE_NOT_AUTHOR, "不能关注自己");
            Set<String> f = follows.computeIfAbsent(me, k -> new LinkedHashSet<>());
            if (!f.remove(other)) f.add(other);
            return following(f.contains(other));
        });
        // FollowTopicRequest(topic_id) -> FollowResponse: the caller's follow of the topic toggled
        m.put("apiFollowTopic", c -> {
            String me = requireActor(c), t = id(topic(c.str("topic_id")), "topic_id");
            Set<String> f = topicFollows.computeIfAbsent(me, k -> new LinkedHashSet<>());
            if (!f.remove(t)) f.add(t);
            return following(f.contains(t));
        });
        // DialogCategoryRequest(topic_id = a sort, type 1 most liked / 2 newest, page) -> DialogCategoryResponse: the
        // sort's name and the posts of its topics
        m.put("apiSortName", c -> {
            String me = actor(c);
            JsonObject sort = sort(c.str("topic_id")), b = new JsonObject();
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement e : sort.getAsJsonArray("topics")) ids.add(e.getAsString());
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject p : newestFirst(posts)) if (ids.contains(id(p, "topic_id"))) in.add(p);
            if ("1".equals(c.str("type"))) in.sort(Comparator.comparingInt(p -> -praises.getOrDefault(id(p, "post_id"), new LinkedHashSet<>()).size()));
            JsonArray list = new JsonArray();
            for (JsonObject p : page(in, c)) list.add(post(p, me));
            b.add("sortName", sort.get("name"));
            b.add("topidData", list);
            return b;
        });
        // DialogHotLabelRequest(topic_id = a sort) -> the sort's topics as tags, most posts first
        m.put("apiSortNameHotTopic", c -> {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonElement e : sort(c.str("topic_id")).getAsJsonArray("topics")) ids.add(e.getAsString());
            return hotTags(ids);
        });
        // PostDetailsRequest(post_id) -> PostDetailsResponse: the post with its pictures' tags and counts
        m.put("apiPostInfo", c -> {
            JsonObject p = findPost(c.str("post_id")), b = post(p, actor(c));
            b.add("pic", p.has("pics") ? p.getAsJsonArray("pics") : new JsonArray());
            b.addProperty("isPraise", b.get("isPraise").getAsString().equals("1") ? 1 : 0);
            b.addProperty("isFollow", b.get("isFollow").getAsString().equals("1") ? 1 : 0);
            // the catalogue products its pictures are tagged with (product_id "sku|sku")
            JsonArray products = new JsonArray();
            for (String sku : id(p, "product_id").split("\\|")) {
                JsonObject shop = data.product(sku.trim());
                if (shop == null) continue;
                JsonObject g = goods(data, shop);
                g.add("price", shop.get("price"));
                g.add("listprice", shop.get("list_price"));
                products.add(g);
            }
            b.add("productInfo", products);
            return b;
        });
        // CommentListRequest(post_id, page) -> the post's comments (CommentListResponse[]), a page of first-level ones
        // each with its replies under children
        m.put("apiPostInfoComment", c -> {
            String postId = id(findPost(c.str("post_id")), "post_id");
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject k : comments) if (id(k, "post_id").equals(postId) && id(k, "to_comment_id").equals("0")) top.add(k);
            JsonArray a = new JsonArray();
            for (JsonObject k : page(newestFirst(top), c)) a.add(comment(k));
            return a;
        });
        // form: uid, post_id, to_uid, content, to_comment_id ("0": on the post) -> DialogResponse (is_status 1 added, 0 refused)
        m.put("apiAddComment", c -> {
            String me = actor(c), content = c.str("content") == null ? "" : c.str("content").trim();
            if (me == null) return refused("请先登录");
            if (content.isEmpty()) return refused("评论内容不能为空");
            JsonObject p = findPost(c.str("post_id")), k = new JsonObject();
            String parent = c.str("to_comment_id") == null || c.str("to_comment_id").isEmpty() ? "0" : c.str("to_comment_id");
            if (!parent.equals("0")) findComment(parent);
            k.addProperty("comment_id", String.valueOf(nextId.incrementAndGet()));
            k.add("post_id", p.get("post_id"));
            k.addProperty("uid", me);
            k.addProperty("to_comment_id", parent);
            k.addProperty("content", content);
            k.addProperty("time", System.currentTimeMillis());
            comments.add(k);
            JsonObject b = post(p, me);
            b.addProperty("is_status", 1);
            b.add("comment_id", k.get("comment_id"));
            return b;
        });
        // DeleteCommentRequest(comment_id): by the comment's or the post's author only; its replies go with it
        m.put("apiDeleteCm", c -> {
            String me = requireActor(c);
            JsonObject k = findComment(c.str("comment_id"));
            if (!id(k, "uid").equals(me) && !id(findPost(id(k, "post_id")), "uid").equals(me)) throw new ApiServer.ApiError(CODE_NOT_AUTHOR, "只能删除自己的评论");
            Set<String> gone = new LinkedHashSet<>();
            gone.add(id(k, "comment_id"));
            for (int n = 0; n != gone.size(); ) {
                n = gone.size();
                for (JsonObject r : comments) if (gone.contains(id(r, "to_comment_id"))) gone.add(id(r, "comment_id"));
            }
            comments.removeIf(r -> gone.contains(id(r, "comment_id")));
            return following(false);
        });
        // DeletePostsRequest(post_id): by its author only
        m.put("apiDeletePost", c -> {
            String me = requireActor(c);
            JsonObject p = findPost(c.str("post_id"));
            if (!id(p, "uid").equals(me)) throw new ApiServer.ApiError(CODE_NOT_AUTHOR, "只能删除自己的帖子");
            posts.remove(p);
            comments.removeIf(k -> id(k, "post_id").equals(id(p, "post_id")));
            praises.remove(id(p, "post_id"));
            return following(false);
        });
        // form: uid, type (1 pictures, 2 video), pic ("url|url"), av_url, topic_id (none: the default topic), message,
        // product_id, data (the pictures' [{pic,tags,width,height}]) -> DialogResponse of the new post (is_status 1), or refused
        m.put("apiAddPost", c -> {
            String me = actor(c), message = c.str("message") == null ? "" : c.str("message").trim();
            if (me == null) return refused("请先登录");
            String pic = c.str("pic") == null ? "" : c.str("pic").trim(), type = "2".equals(c.str("type")) ? "2" : "1";
            if (message.isEmpty() && pic.isEmpty()) return refused("内容或图片至少添加一个");
            String topicId = c.str("topic_id") == null || c.str("topic_id").isEmpty() ? root.get("default_topic").getAsString() : c.str("topic_id");
            JsonObject p = new JsonObject();
            p.addProperty("post_id", String.valueOf(nextId.incrementAndGet()));
            p.addProperty("uid", id(profile(me), "uid"));
            p.addProperty("topic_id", id(topic(topicId), "topic_id"));
            p.addProperty("type", type);
            p.addProperty("message", message);
            p.addProperty("product_id", c.str("product_id") == null ? "" : c.str("product_id"));
            p.addProperty("is_best", "0");
            p.addProperty("time", System.currentTimeMillis());
            JsonArray pics = new JsonArray();
            try {
                JsonElement d = JsonParser.parseString(c.str("data") == null ? "[]" : c.str("data"));
                if (d.isJsonArray()) pics = d.getAsJsonArray();
            } catch (RuntimeException e) {
                // pictures without their tags: from pic below
            }
            if (type.equals("2")) {
                p.addProperty("av_url", c.str("av_url") == null || c.str("av_url").isEmpty() ? pic : c.str("av_url"));
                p.addProperty("video", pic);
                pics = new JsonArray();
            } else if (pics.size() == 0) {
                for (String u : pic.split("\\|")) {
                    if (u.isEmpty()) continue;
                    JsonObject one = new JsonObject();
                    one.addProperty("pic", u);
                    one.add("tags", new JsonArray());
                    pics.add(one);
                }
            }
            p.add("pics", pics);
            posts.add(p);
            JsonObject b = post(p, me);
            b.addProperty("is_status", 1);
            return b;
        });
        // multipart file (handed on by files() as its stored name) -> {pic: the file's URL}
        m.put("uploadFile", c -> {
            if (c.str("file") == null || !UPLOADS.containsKey(c.str("file"))) throw new ApiServer.ApiError(CODE_NOT_FOUND, "上传失败");
            JsonObject b = new JsonObject();
            b.addProperty("pic", "${base}" + FILES + c.str("file"));
            b.addProperty("type", c.str("type"));
            return b;
        });
        // uid, name, pic -> the user's community name and picture changed (a shop user's nick name and avatar)
        m.put("apiUpUserInfo", c -> {
            String me = requireActor(c);
            JsonObject shop = data.user(me), own = users.get(me);
            JsonObject target = shop != null ? shop : own;
            if (target == null) throw new ApiServer.ApiError(CODE_NOT_FOUND, "用户不存在");
            if (c.str("name") != null && !c.str("name").trim().isEmpty()) target.addProperty(shop != null ? "nick_name" : "username", c.str("name").trim());
            if (c.str("pic") != null && !c.str("pic").trim().isEmpty()) target.addProperty("avatar", c.str("pic").trim());
            JsonObject b = new JsonObject(), u = userInfo(me, me);
            b.add("userInfo", u);
            b.add("name", u.get("username"));
            b.add("pic", u.get("avatar"));
            return b;
        });
        // TodayKidStarRequest -> the community's users, most liked first (TalentResponse[])
        m.put("apiMoreTodayKidStart", c -> {
            String me = actor(c);
            List<String> ids = new ArrayList<>(users.keySet());
            ids.sort(Comparator.comparingInt(u -> -likes(u)));
            JsonArray a = new JsonArray();
            for (String uid : ids) a.add(talent(uid, me));
            return a;
        });
        // DialogDetailRequest(topic_id, type 1 most liked / 2 newest / 3 best, page) -> TopicInfoResponse
        m.put("apiTopicinfo", c -> {
            String me = actor(c);
            JsonObject t = topic(c.str("topic_id")), info = t.deepCopy(), b = new JsonObject();
            List<JsonObject> in = newestFirst(inTopic(id(t, "topic_id")));
            info.addProperty("post_num", String.valueOf(in.size()));
            info.addProperty("isEnd", flag(open(t)));
            info.addProperty("isFollow", flag(me != null && topicFollows.getOrDefault(me, new LinkedHashSet<>()).contains(id(t, "topic_id"))));
            if ("1".equals(c.str("type"))) in.sort(Comparator.comparingInt(p -> -praises.getOrDefault(id(p, "post_id"), new LinkedHashSet<>()).size()));
            if ("3".equals(c.str("type"))) in.removeIf(p -> !"1".equals(id(p, "is_best")));
            JsonArray list = new JsonArray();
            for (JsonObject p : page(in, c)) list.add(post(p, me));
            b.add("topicInfo", info);
            b.add("comm", list);
            return b;
        });
        // PersonalDataRequest(uid) -> PersonalDataResponse: the user's profile and counters
        m.put("apiToUserInfo", c -> {
            JsonObject b = new JsonObject();
            b.add("userInfo", userInfo(c.str("uid"), actor(c)));
            return b;
        });
        // PersonalDataPostListRequest(uid, type 1 posts / 2 followed topics, page) -> {postData}
        m.put("apiUserInfo", c -> {
            String me = actor(c), of = id(profile(c.str("uid")), "uid");
            JsonArray list = new JsonArray();
            if ("2".equals(c.str("type"))) {
                List<JsonObject> ts = new ArrayList<>();
                for (String t : topicFollows.getOrDefault(of, new LinkedHashSet<>())) ts.add(topics.get(t));
                for (JsonObject t : page(ts, c)) {
                    JsonObject item = new JsonObject();
                    item.add("topic_id", t.get("topic_id"));
                    item.add("title", t.get("title"));
                    item.add("pic", t.get("pic"));
                    item.addProperty("picCount", String.valueOf(inTopic(id(t, "topic_id")).size()));
                    list.add(item);
                }
            } else {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject p : newestFirst(posts)) if (id(p, "uid").equals(of)) mine.add(p);
                for (JsonObject p : page(mine, c)) list.add(post(p, me));
            }
            JsonObject b = new JsonObject();
            b.add("postData", list);
            return b;
        });
        // ShareInfoRequest(post_id / topic_id / uid) -> ShareInfoResponse of the post, else the topic, else the user
        m.put("apiShare", c -> {
            JsonObject b = new JsonObject();
            String postId = c.str("post_id"), topicId = c.str("topic_id");
            if (postId != null && !postId.isEmpty()) {
                JsonObject p = findPost(postId), v = post(p, null);
                b.addProperty("title", id(profile(id(p, "uid")), "username") + "的帖子");
                b.add("content", v.get("message"));
                b.addProperty("pic", v.getAsJsonArray("pic").size() > 0 ? v.getAsJsonArray("pic").get(0).getAsString() : "");
                b.addProperty("url", "${base}quanzi/post/" + postId + ".html");
            } else if (topicId != null && !topicId.isEmpty() && topics.containsKey(topicId)) {
                JsonObject t = topics.get(topicId);
                b.add("title", t.get("title"));
                b.add("content", t.get("summary"));
                b.add("pic", t.get("pic"));
                b.addProperty("url", "${base}quanzi/topic/" + topicId + ".html");
            } else {
                JsonObject u = profile(c.str("uid"));
                b.add("title", u.get("username"));
                b.add("content", u.get("baby_age"));
                b.add("pic", u.get("avatar"));
                b.addProperty("url", "${base}quanzi/user/" + id(u, "uid") + ".html");
            }
            return b;
        });
        // -> ChartletResponse: the stickers for a picture
        m.put("apiChartlet", c -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : root.getAsJsonArray("stickers")) {
                JsonObject i = new JsonObject();
                i.add("pic", e);
                a.add(i);
            }
            JsonObject b = new JsonObject();
            b.add("pic", a);
            return b;
        });
        return m;
    }

    /** The acting user: the signed-in one (token), else the request's uid. */
    private String actor(ApiServer.Call c) {
        JsonObject u = c.user();
        if (u == null && c.str("token") != null) u = data.userByToken(c.str("token"));
        if (u != null) return u.get("user_id").getAsString();
        String uid = c.str("uid");
        return uid == null || uid.isEmpty() || (data.user(uid) == null && !users.containsKey(uid)) ? null : uid;
    }

    private String requireActor(ApiServer.Call c) throws ApiServer.ApiError {
        String me = actor(c);
        if (me == null) throw new ApiServer.ApiError(ShopData.CODE_NOT_LOGIN, "请先登录");
        return me;
    }

    /** A community user: quanzi.json's own, or a shop user (its nick name and avatar, quanzi.json's profile added). */
    JsonObject profile(String uid) throws ApiServer.ApiError {
        JsonObject p = uid == null ? null : users.get(uid);
        if (p != null) return p;
        JsonObject shop = uid == null ? null : data.user(uid);
        if (shop == null) throw new ApiServer.ApiError(CODE_NOT_FOUND, "用户不存在");
        JsonObject more = root.getAsJsonObject("profiles").has(uid) ? root.getAsJsonObject("profiles").getAsJsonObject(uid) : new JsonObject();
        p = more.deepCopy();
        p.addProperty("uid", uid);
        p.add("username", shop.has("nick_name") ? shop.get("nick_name") : shop.get("mobile"));
        p.addProperty("avatar", shop.has("avatar") ? shop.get("avatar").getAsString() : "");
        if (!p.has("baby_age")) p.addProperty("baby_age", "");
        return p;
    }

    private JsonObject userInfo(String uid, String me) throws ApiServer.ApiError {
        JsonObject u = profile(uid).deepCopy();
        u.addProperty("attention", String.valueOf(follows.getOrDefault(id(u, "uid"), new LinkedHashSet<>()).size()));
        u.addProperty("follow", String.valueOf(fans(id(u, "uid")).size()));
        u.addProperty("praise", String.valueOf(likes(id(u, "uid"))));
        u.addProperty("post_num", String.valueOf(postsOf(id(u, "uid")).size()));
        u.addProperty("isFollow", flag(me != null && follows.getOrDefault(me, new LinkedHashSet<>()).contains(id(u, "uid"))));
        return u;
    }

    /** A post as the lists read it: its author, texts, picture URLs, counts, the caller's like and follow, two comments. */
    private JsonObject post(JsonObject p, String me) throws ApiServer.ApiError {
        JsonObject v = new JsonObject(), author = profile(id(p, "uid"));
        String postId = id(p, "post_id");
        Set<String> likedBy = praises.getOrDefault(postId, new LinkedHashSet<>());
        v.addProperty("post_id", postId);
        v.add("uid", author.get("uid"));
        v.add("username", author.get("username"));
        v.add("avatar", author.get("avatar"));
        v.add("baby_age", author.get("baby_age"));
        v.add("type", p.get("type"));
        v.add("message", p.get("message"));
        v.add("content", p.get("message"));
        JsonArray pics = new JsonArray();
        if (p.has("pics")) for (JsonElement e : p.getAsJsonArray("pics")) pics.add(e.getAsJsonObject().get("pic"));
        v.add("pic", pics);
        v.addProperty("picCount", String.valueOf(pics.size()));
        v.addProperty("av_url", p.has("av_url") ? p.get("av_url").getAsString() : "");
        v.addProperty("video", p.has("video") ? p.get("video").getAsString() : "");
        v.add("topic_id", p.get("topic_id"));
        v.add("title", topics.containsKey(id(p, "topic_id")) ? topics.get(id(p, "topic_id")).get("title") : null);
        v.addProperty("dateline", time(p.get("time").getAsLong()));
        v.addProperty("praise_num", String.valueOf(likedBy.size()));
        List<JsonObject> ks = new ArrayList<>();
        for (JsonObject k : comments) if (id(k, "post_id").equals(postId)) ks.add(k);
        v.addProperty("comment_num", String.valueOf(ks.size()));
        v.addProperty("isPraise", flag(me != null && likedBy.contains(me)));
        v.addProperty("isFollow", flag(me != null && follows.getOrDefault(me, new LinkedHashSet<>()).contains(id(p, "uid"))));
        v.add("is_best", p.get("is_best"));
        v.add("product_id", p.get("product_id"));
        JsonArray two = new JsonArray();
        for (JsonObject k : newestFirst(ks)) {
            if (two.size() == 2) break;
            JsonObject s = new JsonObject();
            s.add("comment_id", k.get("comment_id"));
            // CommentResponse reads the id under this spelling
            s.add("cooment_id", k.get("comment_id"));
            s.add("uid", k.get("uid"));
            s.add("username", profile(id(k, "uid")).get("username"));
            s.add("content", k.get("content"));
            two.add(s);
        }
        v.add("comment", two);
        return v;
    }

    /** A comment with its author and, under children, its replies (oldest first). */
    private JsonObject comment(JsonObject k) throws ApiServer.ApiError {
        JsonObject v = new JsonObject(), author = profile(id(k, "uid"));
        v.add("comment_id", k.get("comment_id"));
        v.add("post_id", k.get("post_id"));
        v.add("uid", author.get("uid"));
        v.add("username", author.get("username"));
        v.add("avatar", author.get("avatar"));
        v.add("content", k.get("content"));
        v.addProperty("dateline", time(k.get("time").getAsLong()));
        JsonArray children = new JsonArray();
        for (JsonObject r : comments) if (id(r, "to_comment_id").equals(id(k, "comment_id"))) children.add(comment(r));
        v.add("children", children);
        return v;
    }

    /** A topic in the find feed: its texts, whether it runs still (1) and its three newest posts' first pictures. */
    private JsonObject topicItem(JsonObject t, String me) {
        JsonObject v = new JsonObject();
        for (String f : new String[]{"topic_id", "title", "subtitle", "summary", "endtime"}) v.add(f, t.get(f));
        List<JsonObject> in = newestFirst(inTopic(id(t, "topic_id")));
        v.addProperty("isTopciEnd", open(t) ? 1 : 0);
        v.addProperty("isTopicEnd", flag(open(t)));
        v.addProperty("picCount", String.valueOf(in.size()));
        v.addProperty("isFollow", flag(me != null && topicFollows.getOrDefault(me, new LinkedHashSet<>()).contains(id(t, "topic_id"))));
        JsonArray post = new JsonArray();
        for (JsonObject p : in) {
            if (post.size() == 3) break;
            post.add(firstPicture(p));
        }
        v.add("post", post);
        return v;
    }

    /** A user card of the star and talent lists: likes received, posts, the caller's follow, the newest three posts. */
    private JsonObject talent(String uid, String me) throws ApiServer.ApiError {
        JsonObject u = profile(uid), v = new JsonObject();
        v.add("uid", u.get("uid"));
        v.add("username", u.get("username"));
        v.add("avatar", u.get("avatar"));
        v.addProperty("fashonlable", u.has("fashonlable") ? u.get("fashonlable").getAsString() : "");
        v.addProperty("praise_num", likes(uid));
        v.addProperty("countNumber", String.valueOf(postsOf(uid).size()));
        v.addProperty("isFollow", me != null && follows.getOrDefault(me, new LinkedHashSet<>()).contains(uid) ? 1 : 0);
        JsonArray pic = new JsonArray();
        for (JsonObject p : newestFirst(postsOf(uid))) {
            if (pic.size() == 3) break;
            pic.add(firstPicture(p));
        }
        v.add("pic", pic);
        return v;
    }

    /** A post as one picture (Image): its first picture, else its video's cover. */
    private static JsonObject firstPicture(JsonObject p) {
        JsonObject i = new JsonObject();
        i.add("post_id", p.get("post_id"));
        i.add("type", p.get("type"));
        i.addProperty("av_url", p.has("av_url") ? p.get("av_url").getAsString() : "");
        JsonArray pics = p.has("pics") ? p.getAsJsonArray("pics") : new JsonArray();
        i.addProperty("pic", pics.size() > 0 ? pics.get(0).getAsJsonObject().get("pic").getAsString() : p.has("av_url") ? p.get("av_url").getAsString() : "");
        return i;
    }

    /** A row of the follow and fans lists (MyAttentionResponse). */
    private JsonObject card(String uid, String me) throws ApiServer.ApiError {
        JsonObject u = profile(uid), v = new JsonObject();
        v.add("uid", u.get("uid"));
        v.add("username", u.get("username"));
        v.add("avatar", u.get("avatar"));
        v.addProperty("post_num", String.valueOf(postsOf(uid).size()));
        v.addProperty("followsNum", String.valueOf(fans(uid).size()));
        v.addProperty("isFollow", flag(me != null && follows.getOrDefault(me, new LinkedHashSet<>()).contains(uid)));
        return v;
    }

    /** The topics as tags ({title, topic_id, type 1: opens the topic}), most posts first. */
    private JsonArray hotTags(Set<String> ids) {
        List<JsonObject> ts = new ArrayList<>();
        for (String t : ids) if (topics.containsKey(t)) ts.add(topics.get(t));
        ts.sort(Comparator.comparingInt(t -> -inTopic(id(t, "topic_id")).size()));
        JsonArray a = new JsonArray();
        for (JsonObject t : ts) {
            JsonObject tag = new JsonObject();
            tag.add("title", t.get("title"));
            tag.add("topic_id", t.get("topic_id"));
            tag.addProperty("type", 1);
            a.add(tag);
        }
        return a;
    }

    private JsonObject following(boolean on) {
        JsonObject b = new JsonObject();
        b.addProperty("is_follow", on ? 1 : 0);
        return b;
    }

    private static JsonObject refused(String message) {
        JsonObject b = new JsonObject();
        b.addProperty("is_status", 0);
        b.addProperty("message", message);
        return b;
    }

    private JsonObject findPost(String postId) throws ApiServer.ApiError {
        for (JsonObject p : posts) if (id(p, "post_id").equals(postId)) return p;
        throw new ApiServer.ApiError(CODE_NOT_FOUND, "帖子不存在");
    }

    private JsonObject findComment(String commentId) throws ApiServer.ApiError {
        for (JsonObject k : comments) if (id(k, "comment_id").equals(commentId)) return k;
        throw new ApiServer.ApiError(CODE_NOT_FOUND, "评论不存在");
    }

    private JsonObject topic(String topicId) throws ApiServer.ApiError {
        if (topicId == null || !topics.containsKey(topicId)) throw new ApiServer.ApiError(CODE_NOT_FOUND, "话题不存在");
        return topics.get(topicId);
    }

    private JsonObject sort(String sortId) throws ApiServer.ApiError {
        for (JsonElement e : root.getAsJsonArray("sorts")) if (id(e.getAsJsonObject(), "sort_id").equals(sortId)) return e.getAsJsonObject();
        throw new ApiServer.ApiError(CODE_NOT_FOUND, "栏目不存在");
    }

    private List<JsonObject> inTopic(String topicId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : posts) if (id(p, "topic_id").equals(topicId)) l.add(p);
        return l;
    }

    private List<JsonObject> postsOf(String uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : posts) if (id(p, "uid").equals(uid)) l.add(p);
        return l;
    }

    private Set<String> fans(String uid) {
        Set<String> s = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(uid)) s.add(e.getKey());
        return s;
    }

    /** Likes the user's posts received. */
    private int likes(String uid) {
        int n = 0;
        for (JsonObject p : postsOf(uid)) n += praises.getOrDefault(id(p, "post_id"), new LinkedHashSet<>()).size();
        return n;
    }

    /** Time of the topic's newest post (0: none). */
    private long newest(String topicId) {
        long t = 0;
        for (JsonObject p : inTopic(topicId)) t = Math.max(t, p.get("time").getAsLong());
        return t;
    }

    /** Newest first; the later added first among equal times. */
    private static List<JsonObject> newestFirst(List<JsonObject> l) {
        List<JsonObject> s = new ArrayList<>(l);
        java.util.Collections.reverse(s);
        s.sort(Comparator.comparingLong((JsonObject p) -> -p.get("time").getAsLong()));
        return s;
    }

    /** The page asked for (page from 0, ten a page). */
    private static <T> List<T> page(List<T> all, ApiServer.Call c) {
        int from = Math.max(0, c.num("page", 0)) * PAGE;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static boolean open(JsonObject t) {
        return time(t.get("endtime").getAsString() + " 23:59") > System.currentTimeMillis();
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String id(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("quanzi.json: bad time " + s, e);
        }
    }

    /** A data file's post or comment with its dateline as a time. */
    private static JsonObject timed(JsonObject o) {
        o.addProperty("time", time(o.get("dateline").getAsString()));
        return o;
    }

    private static void sets(JsonObject from, Map<String, Set<String>> to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            Set<String> s = to.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>());
            for (JsonElement v : e.getValue().getAsJsonArray()) s.add(v.getAsString());
        }
    }

    /** Collects the skus anywhere in an order. */
    private static void skus(JsonElement e, Set<String> out) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) skus(x, out);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if (f.getKey().equals("sku") && f.getValue().isJsonPrimitive()) out.add(f.getValue().getAsString());
            else skus(f.getValue(), out);
        }
    }

    /** A product as the tag search lists it (GoodsResponse). */
    private static JsonObject goods(ShopData data, JsonObject p) {
        JsonObject g = new JsonObject();
        String brand = data.arr("brands").size() > 0 ? data.arr("brands").get(0).getAsJsonObject().get("name").getAsString() : "";
        g.add("sku", p.get("sku"));
        g.add("title", p.get("name"));
        g.add("mainphoto", p.get("image"));
        g.addProperty("mfct_name", brand);
        g.addProperty("mfctname", brand);
        return g;
    }

    /** The parts of a multipart body: field name -> text, or file name -> bytes. */
    private static Map<String, Object> multipart(byte[] body, String boundary) {
        Map<String, Object> parts = new LinkedHashMap<>();
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2, next = indexOf(body, mark, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = value(head, "name"), file = value(head, "filename");
            if (file != null) parts.put(file.isEmpty() ? "upload" : file, content);
            else if (name != null) parts.put(name, new String(content, StandardCharsets.UTF_8));
            at = next;
        }
        return parts;
    }

    private static String value(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] b, byte[] m, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - m.length; i++) {
            for (int j = 0; j < m.length; j++) if (b[i + j] != m[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
