// Stand-in for the app's backend (api.php, generateShareLink.php, send_push.php, /uploads) and the video-link service: one in-memory HTTP server for tests.
package com.jalvabex.stub;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvabex.utils.Constants;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Binds 127.0.0.1 on a free port and keeps all state in memory. Users are keyed by the Firebase
 * uid the app sends as its token. Failures that a caller only sees through the HTTP code answer
 * non-2xx; the others answer 200 with success false.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd MMM yyyy, HH:mm", Locale.US).withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final String base;
    private final JsonObject seed;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final TreeMap<Integer, Post> posts = new TreeMap<>(Comparator.reverseOrder());
    private final Set<String> follows = new LinkedHashSet<>();
    private final List<Download> downloads = new ArrayList<>();
    private final Map<String, Long> withdrawn = new HashMap<>();
    private final List<JsonObject> pushes = new ArrayList<>(), reports = new ArrayList<>(), withdrawals = new ArrayList<>();
    private final Random random = new Random();
    private Set<Integer> adIds;
    private int postSeq, fileSeq;

    private static class User {
        String uid, name, email, bio = "", fcm, image;
        boolean google;
    }

    private static class Post {
        int id, category, shares, downloads;
        String owner, title, description = "", tags = "", video, thumb = "";
        long time;
        final Set<String> likes = new HashSet<>();
    }

    private static class Download {
        String owner;
        long time, cents;
    }

    private static class Upload {
        final String name, type;
        final byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            String spec = f.getValue().getAsString();
            files.put(f.getKey(), spec.startsWith("#") ? png(Integer.parseInt(spec.substring(1), 16))
                    : spec.equals("mp4") ? mp4(64 * 1024) : spec.getBytes(UTF_8));
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/", the value for jalvabex.base_url and jalvabex.social_api_url. */
    public String url() {
        return base;
    }

    /** A backend user, as signup would make it, with the fcm token "fcm-" + uid. */
    public synchronized void addUser(String uid, String name, String email) {
        User u = new User();
        u.uid = uid;
        u.name = name;
        u.email = email;
        u.fcm = "fcm-" + uid;
        users.put(uid, u);
    }

    /** A post of an existing user with the seeded sample video and thumbnail; returns its id. */
    public synchronized int addPost(String ownerUid, String title, String description, String tags, int categoryId) {
        Post p = newPost(known(ownerUid).uid);
        p.title = title;
        p.description = description;
        p.tags = tags;
        p.category = categoryId;
        p.video = base + "uploads/videos/sample.mp4";
        p.thumb = "thumbnails/sample.png";
        posts.put(p.id, p);
        return p.id;
    }

    /** Stores a file served at url() + path, e.g. "uploads/videos/a.mp4" or "pages/a.html"; returns its URL. */
    public String putFile(String path, byte[] data) {
        files.put(path, data);
        return base + path;
    }

    /** Only these ad ids are picked by fetch-random-ad; none answers "no ad". */
    public synchronized void useAds(int... ids) {
        adIds = new HashSet<>();
        for (int id : ids) adIds.add(id);
    }

    public synchronized List<JsonObject> pushes() {
        return new ArrayList<>(pushes);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JsonObject> withdrawals() {
        return new ArrayList<>(withdrawals);
    }

    private static String readSeed() throws IOException {
        return Files.readString(Path.of("stubs/server/com/jalvabex/stub/seed.json"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") || ex.getRequestMethod().equals("HEAD")) {
                serveFile(ex, path.substring(1));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/v1/social/autolink")) {
                autolink(ex, body);
                return;
            }
            Map<String, Object> in = parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body);
            JsonObject out;
            try {
                synchronized (this) {
                    out = api(path, in);
                }
            } catch (Fail f) {
                send(ex, f.code, result(false, f.getMessage()));
                return;
            }
            send(ex, 200, out);
        } catch (RuntimeException e) {
            send(ex, 500, result(false, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String path, Map<String, Object> in) {
        switch (path) {
            case "/generateShareLink.php": {
                Post p = post(num(in, "postId", 0));
                String owner = str(in, "postOwnerToken");
                if (owner != null && !owner.equals(p.owner)) throw new Fail(404, "Post not found");
                p.shares++;
                JsonObject r = result(true, "Share link created");
                r.addProperty("share_url", shareLink(p.id, p.owner));
                return r;
            }
            case "/send_push.php": {
                User to = users.get(str(in, "token"));
                if (to == null || blank(to.fcm)) throw new Fail(404, "No device token for this user");
                JsonObject push = new JsonObject();
                push.addProperty("to", to.uid);
                push.addProperty("fcm_token", to.fcm);
                for (String k : List.of("title", "body", "type", "targetId")) push.addProperty(k, str(in, k));
                pushes.add(push);
                return result(true, "Push sent");
            }
        }
        if (!path.startsWith("/api.php/")) throw new Fail(404, "Unknown endpoint " + path);
        String action = path.substring("/api.php/".length());
        String token = str(in, "token");
        User me = token == null ? null : users.get(token);
        switch (action) {
            case "signup": {
                if (blank(token) || blank(str(in, "name")) || blank(str(in, "email")))
                    return result(false, "Name, email and token are required");
                boolean created = me == null;
                if (created) {
                    addUser(token, str(in, "name").trim(), str(in, "email").trim());
                    me = users.get(token);
                    me.bio = or(str(in, "bio"), "");
                    me.google = "true".equalsIgnoreCase(str(in, "isGoogleUser"));
                }
                me.fcm = or(str(in, "fcm_token"), me.fcm);
                return userInfo(me, created ? "Signup successful" : "User already exists");
            }
            case "login":
                if (me == null) return result(false, "User not found");
                me.fcm = or(str(in, "fcm_token"), me.fcm);
                return userInfo(me, "Login successful");
            case "update-profile":
                if (me == null) return result(false, "User not found");
                if (blank(str(in, "name"))) return result(false, "Name is required");
                me.name = str(in, "name").trim();
                me.bio = or(str(in, "bio"), me.bio);
                return userInfo(me, "Profile updated");
            case "upload-profile-image": {
                Upload f = upload(in);
                if (me == null) return result(false, "User not found");
                if (f == null) return result(false, "No image received");
                me.image = store("profile/" + me.uid + "_", f);
                JsonObject r = result(true, "Profile image updated");
                r.addProperty("profile_image_url", me.image);
                r.addProperty("image_url", me.image);
                return r;
            }
            case "fetch-website-links":
                return with(result(true, "Links fetched"), "links", seed.get("links"));
            case "fetch-settings":
                return with(result(true, "Settings fetched"), "settings", seed.get("settings"));
            case "fetch-categories":
                return with(result(true, "Categories fetched"), "categories", seed.get("categories"));
            case "fetch-payment-methods":
                return with(result(true, "Payment methods fetched"), "data", seed.get("payment_methods"));
            case "upload-post":
            case "update-video-post":
                return savePost(in, action.equals("update-video-post"));
            case "delete-video-post": {
                Post p = post(num(in, "postId", 0));
                if (!p.owner.equals(known(token).uid)) throw new Fail(403, "You can only delete your own posts");
                posts.remove(p.id);
                return result(true, "Post deleted");
            }
            case "fetch-video-posts": {
                int category = num(in, "categoryId", 0);
                return postList(in, token, p -> category == 0 || p.category == category);
            }
            case "fetch-user-video-posts":
                return postList(in, token, p -> p.owner.equals(token));
            case "search-posts": {
                String q = or(str(in, "search"), "").trim().toLowerCase(Locale.ROOT);
                return postList(in, token, p -> (p.title + "\n" + p.description + "\n" + p.tags).toLowerCase(Locale.ROOT).contains(q));
            }
            case "fetch-post-details": {
                Post p = post(num(in, "postId", 0));
                String owner = str(in, "postOwnerToken");
                if (!blank(owner) && !owner.equals(p.owner)) throw new Fail(404, "Post not found");
                JsonObject r = result(true, "Post fetched");
                r.add("post", postJson(p, str(in, "postViewerToken")));
                return r;
            }
            case "like-dislike-post": {
                String uid = known(token).uid;
                Post p = post(num(in, "post_id", 0));
                boolean liked = !p.likes.remove(uid) && p.likes.add(uid);
                JsonObject r = result(true, liked ? "Post liked" : "Post unliked");
                r.addProperty("is_liked", liked);
                r.addProperty("likes", p.likes.size());
                return r;
            }
            case "get-user-profile": {
                if (me == null) return with(result(false, "User not found"), "posts", new JsonArray());
                String viewer = str(in, "viewer_token");
                JsonObject r = result(true, "Profile fetched");
                r.add("user", userJson(me, viewer));
                r.add("posts", posts(posts.values().stream().filter(p -> p.owner.equals(token)), viewer));
                return r;
            }
            case "follow-unfollow": {
                User a = known(str(in, "user_id")), b = users.get(str(in, "target_user_id"));
                if (b == null) throw new Fail(404, "User not found");
                if (a == b) throw new Fail(400, "You cannot follow yourself");
                String edge = a.uid + "\n" + b.uid;
                boolean following = !follows.remove(edge) && follows.add(edge);
                JsonObject r = result(true, following ? "Followed" : "Unfollowed");
                r.addProperty("is_following", following);
                return r;
            }
            case "get-followers":
            case "get-following": {
                boolean followers = action.equals("get-followers");
                String key = followers ? "followers" : "following";
                if (me == null) return with(result(false, "User not found"), key, new JsonArray());
                JsonArray list = new JsonArray();
                for (String edge : follows) {
                    String[] e = edge.split("\n");
                    if (e[followers ? 1 : 0].equals(me.uid)) list.add(userJson(users.get(e[followers ? 0 : 1]), me.uid));
                }
                return with(result(true, "Users fetched"), key, list);
            }
            case "remove-follower":
                if (me == null) return result(false, "User not found");
                if (!follows.remove(str(in, "followerToken") + "\n" + me.uid)) return result(false, "This user does not follow you");
                return result(true, "Follower removed");
            case "report-post": {
                String uid = known(str(in, "user_id")).uid;
                Post p = post(num(in, "post_id", 0));
                if (blank(str(in, "report_text"))) throw new Fail(400, "Report text is required");
                JsonObject report = new JsonObject();
                report.addProperty("id", reports.size() + 1);
                report.addProperty("user_id", uid);
                report.addProperty("post_id", p.id);
                report.addProperty("report_text", str(in, "report_text"));
                reports.add(report);
                return with(result(true, "Report submitted"), "report", report);
            }
            case "fetch-random-ad": {
                String position = str(in, "position");
                List<JsonElement> pool = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("ads")) {
                    JsonObject ad = e.getAsJsonObject();
                    if ((adIds == null || adIds.contains(ad.get("id").getAsInt()))
                            && (position == null || position.equals(ad.get("position").getAsString()))) pool.add(ad);
                }
                if (pool.isEmpty()) return result(false, "No ad available");
                return with(result(true, "Ad fetched"), "ad", pool.get(random.nextInt(pool.size())));
            }
            case "fetch-ad-networks":
                for (JsonElement e : seed.getAsJsonArray("ad_networks")) {
                    if (e.getAsJsonObject().get("name").getAsString().equals(str(in, "name")))
                        return with(result(true, "Ad network fetched"), "data", e);
                }
                return result(false, "Ad network not found");
            case "withdrawal-request":
                return withdraw(in);
            case "record-download": {
                User u = users.get(str(in, "user_id"));
                Post p = posts.get(num(in, "post_id", 0));
                if (u == null || p == null) return result(false, u == null ? "User not found" : "Post not found");
                p.downloads++;
                Download d = new Download();
                d.owner = p.owner;
                d.time = now();
                d.cents = Math.round(seed.getAsJsonObject("settings").get("earning_per_download").getAsDouble() * 100);
                downloads.add(d);
                return result(true, "Download recorded");
            }
            case "fetch-user-stats": {
                String uid = known(token).uid;
                int days = num(in, "days", 0);
                long from = days > 0 ? now() - days * DAY_MS : Long.MIN_VALUE, count = 0, cents = 0;
                for (Download d : downloads) {
                    if (d.owner.equals(uid) && d.time >= from) {
                        count++;
                        cents += d.cents;
                    }
                }
                JsonObject stats = new JsonObject();
                stats.addProperty("total_downloads", count);
                stats.addProperty("total_earnings", cents / 100.0);
                stats.addProperty("available_balance", balance(uid) / 100.0);
                return with(result(true, "Stats fetched"), "stats", stats);
            }
            default:
                throw new Fail(404, "Unknown action " + action);
        }
    }

    private JsonObject savePost(Map<String, Object> in, boolean update) {
        String uid = known(str(in, "token")).uid;
        Post p;
        if (update) {
            p = post(num(in, "post_id", num(in, "postId", num(in, "id", 0))));
            if (!p.owner.equals(uid)) throw new Fail(403, "You can only edit your own posts");
        } else {
            p = newPost(uid);
        }
        p.title = or(str(in, "title"), p.title);
        p.description = or(str(in, "description"), p.description);
        p.tags = or(str(in, "tags"), p.tags);
        p.video = or(str(in, "video_url"), p.video);
        p.category = num(in, "category_id", num(in, "categoryId", p.category));
        Upload f = upload(in);
        if (f != null && (String.valueOf(f.type).startsWith("video/") || f.name.matches("(?i).*\\.(mp4|mov|webm|mkv|3gp)"))) {
            p.video = base + "uploads/" + store("videos/" + p.id + "_", f);
        } else if (f != null) {
            p.thumb = store("thumbnails/" + p.id + "_", f);
        }
        if (blank(p.title) || blank(p.video)) throw new Fail(400, "Title and video are required");
        posts.put(p.id, p);
        JsonObject r = result(true, update ? "Post updated" : "Post uploaded");
        r.addProperty("post_id", p.id);
        return r;
    }

    private JsonObject withdraw(Map<String, Object> in) {
        User u = users.get(str(in, "user_id"));
        if (u == null) return result(false, "User not found");
        JsonObject method = null;
        for (JsonElement e : seed.getAsJsonArray("payment_methods")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(str(in, "payment_method_id"))) method = e.getAsJsonObject();
        }
        if (method == null) return result(false, "Unknown payment method");
        for (String k : List.of("name", "link", "email", "wallet_id")) {
            if (method.get(k).getAsBoolean() && blank(str(in, k))) return result(false, "Please enter your " + k.replace('_', ' '));
        }
        long cents;
        try {
            cents = new BigDecimal(or(str(in, "amount"), str(in, "t_amount")).trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
        } catch (RuntimeException e) {
            return result(false, "Enter a valid amount");
        }
        if (cents <= 0) return result(false, "Amount must be greater than zero");
        if (cents > balance(u.uid)) return result(false, "Amount exceeds your available balance");
        withdrawn.merge(u.uid, cents, Long::sum);
        JsonObject w = new JsonObject();
        w.addProperty("user_id", u.uid);
        w.addProperty("payment_method_id", method.get("id").getAsInt());
        for (String k : List.of("name", "link", "email", "wallet_id")) w.addProperty(k, str(in, k));
        w.addProperty("amount", cents / 100.0);
        withdrawals.add(w);
        return result(true, "Withdrawal request submitted");
    }

    private long balance(String uid) {
        long cents = -withdrawn.getOrDefault(uid, 0L);
        for (Download d : downloads) if (d.owner.equals(uid)) cents += d.cents;
        return cents;
    }

    private Post newPost(String owner) {
        Post p = new Post();
        p.id = ++postSeq;
        p.owner = owner;
        p.time = now();
        return p;
    }

    private User known(String uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw new Fail(401, "Unknown user");
        return u;
    }

    private Post post(int id) {
        Post p = posts.get(id);
        if (p == null) throw new Fail(404, "Post not found");
        return p;
    }

    private JsonObject postList(Map<String, Object> in, String viewer, Predicate<Post> filter) {
        int offset = Math.max(0, num(in, "offset", 0)), limit = Math.max(0, num(in, "limit", 20));
        return with(result(true, "Posts fetched"), "posts", posts(posts.values().stream().filter(filter).skip(offset).limit(limit), viewer));
    }

    private JsonArray posts(Stream<Post> stream, String viewer) {
        JsonArray list = new JsonArray();
        stream.forEach(p -> list.add(postJson(p, viewer)));
        return list;
    }

    private JsonObject postJson(Post p, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("token", p.owner);
        o.addProperty("title", p.title);
        o.addProperty("description", p.description);
        o.addProperty("tags", p.tags);
        o.addProperty("category_id", p.category);
        o.addProperty("thumbnail_url", p.thumb);
        o.addProperty("video_url", p.video);
        o.addProperty("post_time", TIME.format(Instant.ofEpochMilli(p.time)));
        o.addProperty("likes", p.likes.size());
        o.addProperty("comments", 0);
        o.addProperty("shares", p.shares);
        o.addProperty("downloads_count", p.downloads);
        o.addProperty("is_liked", viewer != null && p.likes.contains(viewer));
        o.add("user", userJson(users.get(p.owner), viewer));
        return o;
    }

    /** The user as others see it; is_following tells whether viewer follows them. */
    private JsonObject userJson(User u, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("token", u.uid);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("bio", u.bio);
        o.addProperty("profile_image_url", u.image);
        o.addProperty("profile_image", u.image);
        o.addProperty("posts_count", posts.values().stream().filter(p -> p.owner.equals(u.uid)).count());
        o.addProperty("followers_count", follows.stream().filter(e -> e.endsWith("\n" + u.uid)).count());
        o.addProperty("following_count", follows.stream().filter(e -> e.startsWith(u.uid + "\n")).count());
        o.addProperty("is_following", follows.contains(viewer + "\n" + u.uid));
        return o;
    }

    private JsonObject userInfo(User u, String message) {
        JsonObject o = userJson(u, null);
        o.remove("is_following");
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.addProperty("fcm_token", u.fcm);
        o.addProperty("is_google_user", u.google);
        return o;
    }

    private String store(String prefix, Upload f) {
        String path = prefix + (++fileSeq) + "_" + f.name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put("uploads/" + path, f.data);
        return path;
    }

    /** Payload: standard Base64 of {"id","owner"} with '/' escaped for the path; signature: hex HMAC-SHA256 of the payload. */
    private static String shareLink(int id, String owner) {
        String json = "{\"id\":" + id + ",\"owner\":" + GSON.toJson(owner) + "}";
        String payload = Base64.getEncoder().encodeToString(json.getBytes(UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Constants.SECRET.getBytes(UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(UTF_8))) hex.append(String.format("%02x", b));
            return "https://videoapp.example/post/" + payload.replace("/", "%2F") + "." + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = files.get(path);
        if (data == null) {
            send(ex, 404, result(false, "Not found"));
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", mime(name));
        // Files under plain/ come as from a plain server: whole (Range ignored), without a length, named with a further parameter.
        boolean plain = path.startsWith("plain/");
        if (!plain) h.set("Accept-Ranges", "bytes");
        if (path.startsWith("uploads/")) h.set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        if (plain) h.set("Content-Disposition", "attachment; filename=" + name + "; filename*=UTF-8''" + name);
        int from = 0, to = data.length - 1, code = 200;
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (range.matches() && !plain) {
            from = Integer.parseInt(range.group(1));
            if (!range.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(range.group(2)));
            if (from > to) {
                h.set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int length = to - from + 1;
        if (ex.getRequestMethod().equals("HEAD")) {
            h.set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, plain ? 0 : length == 0 ? -1 : length);
        // Sent at about 32 MB/s, as over a fast link, so a download lasts long enough to be followed.
        for (int at = from; at < from + length; at += 64 * 1024) {
            ex.getResponseBody().write(data, at, Math.min(64 * 1024, from + length - at));
            try { Thread.sleep(2); } catch (InterruptedException e) { throw new IOException(e); }
        }
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** The video-link service: reads the og: tags of the page at the posted URL. */
    private void autolink(HttpExchange ex, byte[] body) throws IOException {
        if (blank(ex.getRequestHeaders().getFirst("x-rapidapi-key"))) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Missing x-rapidapi-key");
            send(ex, 401, o);
            return;
        }
        JsonObject r = new JsonObject();
        JsonArray medias = new JsonArray();
        String url = null;
        try {
            url = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().get("url").getAsString().trim();
            URL page = URI.create(url).toURL();
            HttpURLConnection c = (HttpURLConnection) page.openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() >= 400) throw new IOException("HTTP " + c.getResponseCode());
            String type = String.valueOf(c.getContentType()).toLowerCase(Locale.ROOT);
            r.addProperty("source", source(page.getHost()));
            if (type.startsWith("video/")) {
                c.disconnect();
                r.addProperty("title", page.getPath().replaceAll(".*/|\\.[^.]*$", ""));
                medias.add(media(0, url, null, type));
            } else {
                Map<String, List<String>> og = new LinkedHashMap<>();
                String html;
                try (InputStream in = c.getInputStream()) {
                    html = new String(in.readAllBytes(), UTF_8);
                }
                Matcher tag = Pattern.compile("(?is)<meta\\b[^>]*>").matcher(html);
                while (tag.find()) {
                    Map<String, String> a = new HashMap<>();
                    Matcher attr = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')").matcher(tag.group());
                    while (attr.find()) a.put(attr.group(1).toLowerCase(Locale.ROOT), unescape(attr.group(2) != null ? attr.group(2) : attr.group(3)));
                    String key = or(a.get("property"), a.get("name"));
                    if (key != null && a.get("content") != null) og.computeIfAbsent(key.toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(a.get("content"));
                }
                Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
                r.addProperty("title", or(first(og, "og:title"), title.find() ? unescape(title.group(1).trim()) : null));
                r.addProperty("author", or(first(og, "article:author"), first(og, "og:site_name")));
                String image = first(og, "og:image");
                r.addProperty("thumbnail", image == null ? "" : URI.create(url).resolve(image).toString());
                Set<String> videos = new LinkedHashSet<>();
                for (String k : List.of("og:video", "og:video:url", "og:video:secure_url")) {
                    for (String v : og.getOrDefault(k, List.of())) videos.add(URI.create(url).resolve(v).toString());
                }
                String height = first(og, "og:video:height");
                for (String v : videos) medias.add(media(medias.size(), v, height == null ? null : height + "p", first(og, "og:video:type")));
            }
        } catch (Exception e) {
            r.addProperty("message", "Could not read " + url + ": " + e.getMessage());
        }
        r.addProperty("url", url);
        r.addProperty("error", medias.size() == 0);
        r.add("medias", medias);
        send(ex, 200, r);
    }

    private static JsonObject media(int id, String url, String quality, String type) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(id));
        m.addProperty("url", url);
        m.addProperty("quality", or(quality, "Original"));
        m.addProperty("type", "video");
        String ext = type != null && type.contains("/") ? type.replaceAll(".*/|;.*", "") : url.replaceAll("[?#].*", "").replaceAll(".*\\.", "");
        m.addProperty("extension", ext.matches("[A-Za-z0-9]{1,5}") ? ext.toLowerCase(Locale.ROOT) : "mp4");
        return m;
    }

    private static String source(String host) {
        String h = host == null ? "" : host.toLowerCase(Locale.ROOT).replaceFirst("^(www|m)\\.", "");
        String[][] known = {{"youtu", "YouTube"}, {"instagram", "Instagram"}, {"tiktok", "TikTok"}, {"facebook", "Facebook"}, {"fb.watch", "Facebook"}, {"twitter", "Twitter"}};
        for (String[] k : known) if (h.contains(k[0])) return k[1];
        return h.isEmpty() ? "Unknown" : h;
    }

    private static String first(Map<String, List<String>> og, String key) {
        List<String> v = og.get(key);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static Map<String, Object> parseBody(String type, byte[] body) {
        Map<String, Object> m = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(type));
        if (String.valueOf(type).startsWith("multipart/") && boundary.find()) {
            byte[] delim = ("--" + boundary.group(1)).getBytes(ISO_8859_1);
            for (int at = indexOf(body, delim, 0); at >= 0; ) {
                int start = at + delim.length + 2, next = indexOf(body, delim, start);
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                Matcher ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                if (name != null) m.put(name, file == null ? new String(data, UTF_8) : new Upload(file, ct.find() ? ct.group(1) : null, data));
                at = next;
            }
            return m;
        }
        for (String kv : new String(body, UTF_8).split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Upload upload(Map<String, Object> in) {
        for (Object v : in.values()) if (v instanceof Upload) return (Upload) v;
        return null;
    }

    private static String str(Map<String, Object> in, String key) {
        Object v = in.get(key);
        return v instanceof String ? (String) v : null;
    }

    private static int num(Map<String, Object> in, String key, int fallback) {
        try {
            return Integer.parseInt(str(in, key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String or(String s, String fallback) {
        return s != null ? s : fallback;
    }

    private static long now() {
        return Instant.now().toEpochMilli();
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /** A solid-colour 64x64 PNG. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) raw.writeBytes(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** An MP4-shaped file (ftyp box, then an mdat box of filler) of the given size, for downloads and Range requests. */
    private static byte[] mp4(int size) {
        ByteBuffer b = ByteBuffer.allocate(size);
        b.putInt(24).put("ftypisom".getBytes(ISO_8859_1)).putInt(512).put("isommp41".getBytes(ISO_8859_1));
        b.putInt(size - 24).put("mdat".getBytes(ISO_8859_1));
        while (b.hasRemaining()) b.put((byte) b.position());
        return b.array();
    }
}
