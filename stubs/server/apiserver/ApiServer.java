// Stand-in for the app's API server (accounts, profiles, photos, match lists, charges and the pages
// its WebViews load): a small in-memory HTTP server for tests and local runs, not the real service.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final long MIN_USER_ID = 1120000L; // XYUserProfile.min_user_id
    static final int PAGE_SIZE = 10;
    static final int RAND_USERS = 5;
    static final List<String> INT_FIELDS = Arrays.asList("age", "weight", "height", "workCityCode",
            "nativeCityCode");
    static final List<String> STRING_FIELDS = Arrays.asList("nickname", "phone", "sexValue",
            "marriage", "education", "income", "constellation", "nation", "bloodType", "shengxiao",
            "introduction", "car", "house", "nativePlace", "wantBaby", "longDistance", "college",
            "collegeMajor", "character", "job", "hobbies", "matchAge", "matchHeight",
            "matchEducation", "matchAlbum", "matchMarriage", "matchNation", "matchLocation");

    /** Products offered by the pay pages: id -> {page, title, amount in fen}. */
    static final Map<String, Object[]> PRODUCTS = new LinkedHashMap<>();
    static {
        PRODUCTS.put("coin_60", new Object[]{"coinpay", "60约币", 600});
        PRODUCTS.put("coin_300", new Object[]{"coinpay", "300约币", 3000});
        PRODUCTS.put("coin_680", new Object[]{"coinpay", "680约币", 6800});
        PRODUCTS.put("chat_30", new Object[]{"chatpay", "写信包月(30天)", 3000});
        PRODUCTS.put("chat_90", new Object[]{"chatpay", "写信包季(90天)", 7800});
        PRODUCTS.put("yue_30", new Object[]{"yuepay", "综合会员(30天，含300约币)", 5000});
    }

    static class User {
        long id;
        String username, password, token;
        JsonObject profile = new JsonObject();
        List<Photo> photos = new ArrayList<>();

        long profileId() { return profile.get("id").getAsLong(); }
        long userId() { return profile.get("user_id").getAsLong(); }
        double activeAt() { return profile.get("activeAt").getAsDouble(); }
        String sex() { return profile.has("sexValue") ? profile.get("sexValue").getAsString() : ""; }
        int city() { return profile.has("workCityCode") ? profile.get("workCityCode").getAsInt() : 0; }
        boolean matchMaker() { return profile.has("matchMaker") && profile.get("matchMaker").getAsBoolean(); }
        Photo avatar() {
            for (Photo p : photos) if (p.avatar) return p;
            return null;
        }
    }

    static class Photo {
        long id;
        byte[] data;
        int width, height;
        boolean avatar;
    }

    static class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String detail) { super(detail); this.status = status; }
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final int cityCode;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Set<Long> askedForPhotos = new LinkedHashSet<>();
    private final List<JsonObject> charges = new ArrayList<>();
    private final List<JsonObject> payReports = new ArrayList<>();
    private final Map<String, String> pages = new HashMap<>();
    private long nextAccountId = 1, nextProfileId = 1001, nextUserId = MIN_USER_ID + 1, nextPhotoId = 1,
            nextChargeId = 1;

    private ApiServer(int port, int cityCode) throws IOException {
        this.cityCode = cityCode;
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        buildPages();
    }

    public static ApiServer start(int port, int cityCode) throws IOException {
        ApiServer server = new ApiServer(port, cityCode);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java apiserver.ApiServer PORT [CITY_CODE]");
            System.exit(2);
        }
        ApiServer server = start(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("ApiServer listening on port " + server.port());
    }

    // ---- plain accessors for tests ----

    public synchronized JsonObject registerUser(JsonObject profileFields) {
        return userJson(register(profileFields), localBase(), true);
    }

    public synchronized long addPhoto(long userId, byte[] jpeg, int width, int height, boolean avatar) {
        User u = findBy("user_id", userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        return storePhoto(u, jpeg, width, height, avatar).id;
    }

    public synchronized JsonObject profileOfUser(long userId) {
        User u = findBy("user_id", userId);
        return u == null ? null : profileJson(u, localBase());
    }

    public synchronized List<JsonObject> payReports() { return new ArrayList<>(payReports); }

    public synchronized List<JsonObject> charges() { return new ArrayList<>(charges); }

    public synchronized Set<Long> askedForPhotos() { return new LinkedHashSet<>(askedForPhotos); }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex, body);
            }
        } catch (ApiError e) {
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "server error: " + e);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String[] seg = path.split("/");
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        String base = requestBase(ex);

        // calls without a token
        if (path.startsWith("static/")) {
            String page = pages.get(path);
            if (page == null) throw new ApiError(404, "no such page");
            need(method, "GET");
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        if (seg.length == 3 && seg[0].equals("media") && seg[1].equals("photos")) {
            need(method, "GET");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(_thumb)?\\.jpg").matcher(seg[2]);
            Photo p = m.matches() ? findPhoto(Long.parseLong(m.group(1))) : null;
            if (p == null) throw new ApiError(404, "no such photo");
            return new Reply(200, "image/jpeg", p.data);
        }
        switch (path) {
            case "auth/register": {
                need(method, "POST");
                JsonObject fields = objectOf(jsonBody(body).get("profile"));
                if (fields == null) throw new ApiError(400, "profile is required");
                return json(200, userJson(register(fields), base, true));
            }
            case "auth/login": {
                need(method, "POST");
                JsonObject b = jsonBody(body);
                String name = stringOf(b, "username"), pass = stringOf(b, "password");
                for (User u : users) {
                    if (u.username.equals(name) && u.password.equals(pass)) return json(200, userJson(u, base, true));
                }
                throw new ApiError(400, "wrong username or password");
            }
            case "rest/ip": {
                need(method, "GET");
                return json(200, obj("ip", new JsonPrimitive(ex.getRemoteAddress().getAddress().getHostAddress())));
            }
            case "rest/ip_b": {
                need(method, "GET");
                return json(200, obj("ip", new JsonPrimitive(hostPort(ex.getLocalAddress()))));
            }
            case "rest/ip_location": {
                need(method, "GET");
                JsonObject data = obj("city_id", new JsonPrimitive(cityCode));
                data.addProperty("region_id", cityCode / 10000 * 10000);
                return json(200, obj("data", data));
            }
        }

        User me = authorize(ex);
        if (seg.length >= 2 && seg[0].equals("rest") && seg[1].equals("profiles")) {
            return profiles(method, seg, query, body, me, base);
        }
        if (seg.length >= 2 && seg[0].equals("rest") && seg[1].equals("photos")) {
            if (seg.length == 2) {
                need(method, "POST");
                return json(200, uploadPhoto(ex, body, me, base));
            }
            if (seg.length == 3) {
                need(method, "DELETE");
                long id = parseId(seg[2]);
                Photo p = findPhoto(id);
                if (p == null) throw new ApiError(404, "no such photo");
                if (!me.photos.remove(p)) throw new ApiError(403, "not your photo");
                return json(200, profileJson(me, base));
            }
        }
        switch (path) {
            case "rest/match_maker": {
                if (method.equals("POST")) {
                    me.profile.addProperty("matchMaker", true);
                } else {
                    need(method, "DELETE");
                    me.profile.addProperty("matchMaker", false);
                }
                return json(200, profileJson(me, base));
            }
            case "pay/createCharge": {
                need(method, "POST");
                return json(200, createCharge(jsonBody(body)));
            }
            case "rest/monitor/pay": {
                need(method, "POST");
                payReports.add(jsonBody(body));
                return json(200, new JsonObject());
            }
        }
        throw new ApiError(404, "not found: " + path);
    }

    private Reply profiles(String method, String[] seg, Map<String, String> query, byte[] body, User me,
                           String base) {
        String what = seg.length > 2 ? seg[2] : "";
        if (seg.length == 3 && what.equals("match")) {
            need(method, "GET");
            boolean mute = "true".equals(query.get("mute"));
            String next = query.getOrDefault("next", "");
            List<User> list = new ArrayList<>();
            for (User u : othersOf(me)) {
                if (!(mute && u.matchMaker()) && (next.isEmpty() || afterCursor(u, next))) list.add(u);
            }
            List<User> page = list.subList(0, Math.min(PAGE_SIZE, list.size()));
            User last = page.isEmpty() ? null : page.get(page.size() - 1);
            JsonObject answer = obj("list", profilesJson(page, base));
            answer.addProperty("next", list.size() > PAGE_SIZE ? last.activeAt() + "_" + last.profileId() : "");
            return json(200, answer);
        }
        if (seg.length == 3 && what.equals("local")) {
            need(method, "GET");
            List<User> list = new ArrayList<>();
            int mine = me.city();
            for (User u : othersOf(me)) {
                if (mine >= 100000 && mine <= 999999 && u.city() / 100 == mine / 100) list.add(u);
            }
            return json(200, obj("list", profilesJson(list, base)));
        }
        if (seg.length == 3 && what.equals("active")) {
            need(method, "POST");
            me.profile.addProperty("activeAt", now());
            return json(200, profileJson(me, base));
        }
        if (seg.length == 4 && (what.equals("user") || what.equals("askfor_photos"))) {
            need(method, "GET");
            User u = findBy("user_id", parseId(seg[3]));
            if (u == null) throw new ApiError(404, "no such user");
            if (what.equals("user")) return json(200, profileJson(u, base));
            askedForPhotos.add(u.userId());
            return json(200, new JsonObject());
        }
        if (seg.length == 3) {
            User u = findBy("id", parseId(what));
            if (u == null) throw new ApiError(404, "no such profile");
            if (method.equals("PUT")) {
                if (u != me) throw new ApiError(403, "not your profile");
                setFields(me.profile, jsonBody(body), false);
            } else {
                need(method, "GET");
            }
            return json(200, profileJson(u, base));
        }
        throw new ApiError(404, "not found");
    }

    // ---- logic ----

    private User register(JsonObject fields) {
        String sex = fields.has("sexValue") && fields.get("sexValue").isJsonPrimitive()
                ? fields.get("sexValue").getAsString() : "";
        if (!sex.equals("m") && !sex.equals("f")) throw new ApiError(400, "sexValue must be m or f");
        User u = new User();
        u.id = nextAccountId++;
        u.profile.addProperty("id", nextProfileId++);
        u.profile.addProperty("user_id", nextUserId++);
        u.profile.addProperty("activeAt", now());
        u.profile.addProperty("matchMaker", false);
        setFields(u.profile, fields, true);
        u.username = "xy" + u.userId();
        u.password = randomText("abcdefghjkmnpqrstuvwxyz23456789", 8);
        u.token = randomText("0123456789abcdef", 40);
        users.add(u);
        return u;
    }

    /** Copies the known profile fields of {@code sent} into {@code profile}; 400 on a wrong type. */
    private static void setFields(JsonObject profile, JsonObject sent, boolean registering) {
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            boolean isNull = v.isJsonNull();
            JsonPrimitive p = v.isJsonPrimitive() ? v.getAsJsonPrimitive() : null;
            if (INT_FIELDS.contains(key)) {
                if (p == null || !p.isNumber()) throw new ApiError(400, key + " must be a number");
                profile.addProperty(key, p.getAsInt());
            } else if (STRING_FIELDS.contains(key) || (registering && key.equals("channel"))) {
                if (isNull) { profile.remove(key); continue; }
                if (p == null || !p.isString()) throw new ApiError(400, key + " must be a string");
                if (key.equals("sexValue") && !p.getAsString().matches("[mf]")) {
                    throw new ApiError(400, "sexValue must be m or f");
                }
                profile.addProperty(key, p.getAsString());
            } else if (registering && key.equals("matchMaker")) {
                if (p == null || !p.isBoolean()) throw new ApiError(400, "matchMaker must be true or false");
                profile.addProperty(key, p.getAsBoolean());
            } else if (key.equals("birthday")) {
                if (isNull) { profile.remove(key); continue; }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                format.setLenient(false);
                try {
                    if (p == null || !p.isString() || !p.getAsString().matches("\\d{4}-\\d{2}-\\d{2}")) {
                        throw new ParseException("", 0);
                    }
                    format.parse(p.getAsString());
                } catch (ParseException ignored) {
                    throw new ApiError(400, "birthday must be yyyy-MM-dd");
                }
                profile.addProperty(key, p.getAsString());
            }
        }
    }

    private Photo storePhoto(User u, byte[] data, int width, int height, boolean avatar) {
        Photo p = new Photo();
        p.id = nextPhotoId++;
        p.data = data;
        p.width = width;
        p.height = height;
        p.avatar = avatar;
        if (avatar) for (Photo other : u.photos) other.avatar = false;
        u.photos.add(p);
        return p;
    }

    private JsonObject uploadPhoto(HttpExchange ex, byte[] body, User me, String base) {
        Map<String, byte[]> parts = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        byte[] file = parts.get("path");
        if (file == null || file.length == 0) throw new ApiError(400, "path (the image file) is required");
        int width = intPart(parts, "width"), height = intPart(parts, "height");
        String avatar = parts.containsKey("avatar") ? new String(parts.get("avatar"), StandardCharsets.UTF_8).trim() : "false";
        storePhoto(me, file, width, height, avatar.equalsIgnoreCase("true"));
        return profileJson(me, base);
    }

    private JsonObject createCharge(JsonObject b) {
        String channel = stringOf(b, "channel"), productId = stringOf(b, "productId");
        Object[] product = PRODUCTS.get(productId);
        if (channel == null || channel.isEmpty()) throw new ApiError(400, "channel is required");
        if (product == null) throw new ApiError(400, "unknown productId");
        if (!b.has("uid") || !b.get("uid").isJsonPrimitive()) throw new ApiError(400, "uid is required");
        JsonObject charge = new JsonObject();
        charge.addProperty("chargeId", "ch_" + nextChargeId++);
        charge.addProperty("channel", channel);
        charge.addProperty("productId", productId);
        charge.add("uid", b.get("uid"));
        if (b.has("market")) charge.add("market", b.get("market"));
        charge.addProperty("subject", (String) product[1]);
        charge.addProperty("amount", (Integer) product[2]);
        charge.addProperty("paid", false);
        charges.add(charge);
        return charge;
    }

    private List<User> othersOf(User me) {
        String other = me.sex().equals("f") ? "m" : "f";
        List<User> list = new ArrayList<>();
        for (User u : users) if (u != me && u.sex().equals(other)) list.add(u);
        list.sort((a, b) -> a.activeAt() != b.activeAt() ? Double.compare(b.activeAt(), a.activeAt())
                : Long.compare(b.profileId(), a.profileId()));
        return list;
    }

    /** The cursor is "activeAt_profileId" of the last profile sent; later ones sort after it. */
    private static boolean afterCursor(User u, String cursor) {
        String[] parts = cursor.split("_");
        try {
            double at = Double.parseDouble(parts[0]);
            long id = Long.parseLong(parts[1]);
            return u.activeAt() < at || (u.activeAt() == at && u.profileId() < id);
        } catch (RuntimeException e) {
            throw new ApiError(400, "bad next cursor");
        }
    }

    private User authorize(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.startsWith("Token ")) {
            String token = header.substring(6).trim();
            for (User u : users) if (u.token.equals(token)) return u;
        }
        throw new ApiError(401, "Invalid token.");
    }

    private User findBy(String field, long value) {
        for (User u : users) if (u.profile.get(field).getAsLong() == value) return u;
        return null;
    }

    private Photo findPhoto(long id) {
        for (User u : users) for (Photo p : u.photos) if (p.id == id) return p;
        return null;
    }

    // ---- JSON answers ----

    private JsonObject userJson(User u, String base, boolean withRandUsers) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("p", u.password);
        o.addProperty("auth_token", u.token);
        o.add("profile", profileJson(u, base));
        JsonObject config = new JsonObject();
        config.addProperty("ignoreMMWhenPayed", false);
        o.add("userConfig", config);
        if (withRandUsers) {
            List<User> withAvatar = new ArrayList<>();
            for (User other : othersOf(u)) if (other.avatar() != null) withAvatar.add(other);
            Collections.shuffle(withAvatar, random);
            o.add("rand_users", profilesJson(withAvatar.subList(0, Math.min(RAND_USERS, withAvatar.size())), base));
        }
        o.addProperty("ignore_mm", false);
        return o;
    }

    private JsonObject profileJson(User u, String base) {
        JsonObject o = u.profile.deepCopy();
        JsonArray photos = new JsonArray();
        for (Photo p : u.photos) {
            JsonObject j = new JsonObject();
            j.addProperty("id", p.id);
            j.addProperty("active", true);
            j.addProperty("path", photoUrl(base, p));
            j.addProperty("avatar", p.avatar);
            j.addProperty("varified", true);
            j.addProperty("width", p.width);
            j.addProperty("height", p.height);
            photos.add(j);
        }
        o.add("photos", photos);
        Photo avatar = u.avatar();
        if (avatar != null) o.addProperty("avatar", photoUrl(base, avatar));
        o.addProperty("avatarVarified", avatar != null);
        return o;
    }

    private JsonArray profilesJson(List<User> list, String base) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(profileJson(u, base));
        return a;
    }

    private static String photoUrl(String base, Photo p) {
        return base + "/media/photos/" + p.id + ".jpg";
    }

    // ---- helpers ----

    private String localBase() { return "http://127.0.0.1:" + port(); }

    /** "http://host:port" as the client addressed this server. */
    private static String requestBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null && !host.isEmpty() ? host : hostPort(ex.getLocalAddress()));
    }

    private static String hostPort(InetSocketAddress address) {
        InetAddress a = address.getAddress();
        String host = a.getHostAddress();
        return (host.contains(":") ? "[" + host + "]" : host) + ":" + address.getPort();
    }

    private static void need(String method, String wanted) {
        if (!method.equals(wanted)) throw new ApiError(405, "method " + method + " not allowed");
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new ApiError(404, "not found: " + s);
        }
    }

    private static double now() { return System.currentTimeMillis() / 1000.0; }

    private String randomText(String alphabet, int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return b.toString();
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject jsonBody(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonObject o = objectOf(JsonParser.parseString(text));
            if (o != null) return o;
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new ApiError(400, "the body must be a JSON object");
    }

    private static JsonObject objectOf(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String detail) {
        return json(status, obj("detail", new JsonPrimitive(detail)));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int intPart(Map<String, byte[]> parts, String name) {
        try {
            return Integer.parseInt(new String(parts.get(name), StandardCharsets.UTF_8).trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, name + " must be a number");
        }
    }

    /** The parts of a multipart/form-data body by field name (file parts hold the file's bytes). */
    static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        java.util.regex.Matcher m = contentType == null ? null
                : java.util.regex.Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (m == null || !contentType.toLowerCase().startsWith("multipart/form-data") || !m.find()) {
            throw new ApiError(400, "multipart/form-data expected");
        }
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2]; // a leading CRLF makes the first delimiter like the others
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break; // closing delimiter
            int headersStart = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart - 2);
            int next = headersEnd < 0 ? -1 : indexOf(data, delimiter, headersEnd + 4);
            if (headersStart < 2 || next < 0) throw new ApiError(400, "malformed multipart body");
            String headers = new String(data, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.UTF_8);
            java.util.regex.Matcher name = java.util.regex.Pattern
                    .compile("(?i)content-disposition:[^\r\n]*?[; ]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(data, headersEnd + 4, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- pages ----

    private void buildPages() {
        pages.put("static/app/terms.html", page("服务条款",
                "<h1>相约服务条款</h1>"
                + "<p>欢迎使用相约。注册即表示您同意以下条款。</p>"
                + "<ol><li>您须年满18周岁，并保证所填资料真实。</li>"
                + "<li>请勿发布违法、色情、欺诈或骚扰他人的内容，违者将被封号。</li>"
                + "<li>您上传的照片和资料仅用于交友展示，我们不会向第三方出售您的个人信息。</li>"
                + "<li>付费服务一经开通不予退款，服务期限以页面说明为准。</li>"
                + "<li>与他人线下见面请注意人身和财产安全。</li></ol>"));
        pages.put("static/app/match_maker.html", page("红娘服务",
                "<h1>红娘服务</h1>"
                + "<p>开通红娘服务后，我们会帮您联系可能对您感兴趣的异性，对方感兴趣时可能直接回复您。</p>"
                + "<p>开通后您也能收到开通了红娘服务的异性的来信；关闭后我们不再帮您联系异性，并屏蔽这类来信。</p>"
                + "<p>红娘服务可随时在“设置-红娘服务”中开启或关闭。</p>"));
        pages.put("static/pay/coinpay.html", payPage("coinpay", "约币购买"));
        pages.put("static/pay/chatpay.html", payPage("chatpay", "写信包月"));
        pages.put("static/pay/yuepay.html", payPage("yuepay", "综合购买"));
        pages.put("static/pay/success.html", page("支付成功", "<h1>支付成功</h1><p>感谢您的购买。</p>"));
    }

    private static String payPage(String name, String title) {
        StringBuilder b = new StringBuilder("<h1>" + title + "</h1>");
        for (Map.Entry<String, Object[]> e : PRODUCTS.entrySet()) {
            Object[] p = e.getValue();
            if (!p[0].equals(name)) continue;
            String call = "PINGPP_ANDROID_SDK.callPay('%s', '" + e.getKey() + "')";
            b.append("<div class=\"product\"><p>").append(p[1]).append("：")
                    .append(String.format("%.2f", (Integer) p[2] / 100.0)).append("元</p>")
                    .append("<button onclick=\"").append(String.format(call, "alipay")).append("\">支付宝支付</button> ")
                    .append("<button onclick=\"").append(String.format(call, "wx")).append("\">微信支付</button></div>");
        }
        return page(title, b.toString());
    }

    private static String page(String title, String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body>" + content + "</body></html>";
    }
}
