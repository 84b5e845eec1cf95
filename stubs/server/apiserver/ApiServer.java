// Stand-in for the app's API server (accounts, profiles, photos, match lists, charges and the pages
// its WebViews load): a small in-memory HTTPS server for tests and local runs, not the real service.
// Its key is the JVM's default (javax.net.ssl.keyStore): the self-signed one the build makes.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * An in-memory HTTPS server in which every request goes through handle, which reads the body and
 * then runs route under the server's lock, so the users, photos, charges and reports lists are
 * never touched by two requests at once. Requests for pages, photos, register, login and the ip
 * calls need no token. All other calls go through authorize, which matches "Token <token>" against
 * each user. Answers are JSON apart from the fixed HTML pages and the raw photo bytes. An ApiError
 * becomes its own status with a "detail" message, and any other runtime failure becomes 500.
 */
public class ApiServer {
    static final long MIN_USER_ID = 1120000L; // XYUserProfile.min_user_id
    static final int PAGE_SIZE = 10;
    static final int RAND_USERS = 5;
    /** The profile fields a client may set. */
    static final List<String> FIELDS = Arrays.asList("nickname", "phone", "sexValue", "age", "weight",
            "height", "workCityCode", "nativeCityCode", "birthday", "marriage", "education", "income",
            "constellation", "nation", "bloodType", "shengxiao", "introduction", "car", "house", "nativePlace",
            "wantBaby", "longDistance", "college", "collegeMajor", "character", "job", "hobbies", "matchAge",
            "matchHeight", "matchEducation", "matchAlbum", "matchMarriage", "matchNation", "matchLocation",
            "matchMaker", "channel");
    static final Map<String, String> PAGES = Map.of(
            "static/app/terms.html", page("<h1>相约服务条款</h1><p>注册即表示您同意本条款：须年满18周岁，资料真实，"
                    + "不得发布违法或骚扰他人的内容。</p>"),
            "static/app/match_maker.html", page("<h1>红娘服务</h1><p>开通后我们会帮您联系可能对您感兴趣的异性，"
                    + "可随时在设置中关闭。</p>"),
            "static/pay/coinpay.html", payPage("约币购买", "coin_60"),
            "static/pay/chatpay.html", payPage("写信包月", "chat_30"),
            "static/pay/yuepay.html", payPage("综合会员", "yue_30"),
            "static/pay/success.html", page("<h1>支付成功</h1>"));

    static class User {
        long id;
        String username, password, token;
        JsonObject profile = new JsonObject();
        List<Photo> photos = new ArrayList<>();

        long profileId() { return profile.get("id").getAsLong(); }
        long userId() { return profile.get("user_id").getAsLong(); }
        double activeAt() { return profile.get("activeAt").getAsDouble(); }
        String sex() { return profile.get("sexValue").getAsString(); }
        int city() { return profile.get("workCityCode").getAsInt(); }
        boolean matchMaker() { return profile.get("matchMaker").getAsBoolean(); }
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

    private final HttpsServer http;
    private final int cityCode;
    private final SecureRandom random = new SecureRandom();
    private final List<User> users = new ArrayList<>();
    private final Set<Long> askedForPhotos = new HashSet<>();
    private final List<JsonObject> charges = new ArrayList<>();
    private final List<JsonObject> payReports = new ArrayList<>();
    private long nextPhotoId = 1;

    private ApiServer(int port, int cityCode) throws IOException {
        this.cityCode = cityCode;
        // The server listens only on the loopback address, so only processes on the same machine
        // can reach it; port 0 lets the system pick a free port, which port() then reports.
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try {
            http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port, int cityCode) throws IOException {
        ApiServer server = new ApiServer(port, cityCode);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** java apiserver.ApiServer PORT [CITY_CODE] */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.parseInt(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("ApiServer listening on port " + server.port());
    }

    // ---- plain accessors for tests ----

    public synchronized JsonObject registerUser(JsonObject profileFields) {
        return userJson(register(profileFields), localBase());
    }

    public synchronized long addPhoto(long userId, byte[] jpeg, int width, int height, boolean avatar) {
        return storePhoto(find("user_id", userId), jpeg, width, height, avatar).id;
    }

    public synchronized JsonObject profileOfUser(long userId) {
        return profileJson(find("user_id", userId), localBase());
    }

    public synchronized List<JsonObject> payReports() { return new ArrayList<>(payReports); }

    public synchronized List<JsonObject> charges() { return new ArrayList<>(charges); }

    public synchronized Set<Long> askedForPhotos() { return new HashSet<>(askedForPhotos); }

    // ---- HTTPS ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex, body);
            }
        } catch (ApiError e) {
            reply = json(e.status, obj("detail", new JsonPrimitive(e.getMessage())));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, obj("detail", new JsonPrimitive("server error: " + e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private Reply route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "https://" + host;

        // calls without a token
        if (PAGES.containsKey(path)) {
            return new Reply(200, "text/html; charset=utf-8", PAGES.get(path).getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("media/photos/")) {
            Photo p = findPhoto(Long.parseLong(path.replaceAll(".*/|(_thumb)?\\.jpg$", "")));
            if (p == null) throw new ApiError(404, "no such photo");
            return new Reply(200, "image/jpeg", p.data);
        }
        switch (path) {
            case "auth/register":
                return json(userJson(register(jsonBody(body).getAsJsonObject("profile")), base));
            case "auth/login": {
                JsonObject b = jsonBody(body);
                for (User u : users) {
                    if (u.username.equals(b.get("username").getAsString())
                            && u.password.equals(b.get("password").getAsString())) {
                        return json(userJson(u, base));
                    }
                }
                throw new ApiError(400, "wrong username or password");
            }
            case "rest/ip":
                return json(obj("ip", new JsonPrimitive(ex.getRemoteAddress().getAddress().getHostAddress())));
            case "rest/ip_b":
                return json(obj("ip", new JsonPrimitive(host)));
            case "rest/ip_location": {
                JsonObject data = obj("city_id", new JsonPrimitive(cityCode));
                data.addProperty("region_id", cityCode / 10000 * 10000);
                return json(obj("data", data));
            }
        }

        User me = authorize(ex);
        String[] seg = path.split("/");
        if (path.startsWith("rest/profiles/")) {
            return profiles(method, seg, ex.getRequestURI().getRawQuery(), body, me, base);
        }
        switch (path) {
            case "rest/photos":
                return json(uploadPhoto(ex, body, me, base));
            case "rest/match_maker":
                me.profile.addProperty("matchMaker", method.equals("POST"));
                return json(profileJson(me, base));
            // This stub records and echoes the charge with a numbered chargeId (the first is
            // "ch_1") and paid set to false, and nothing in this file ever changes paid to true.
            case "pay/createCharge": {
                JsonObject charge = jsonBody(body);
                charge.addProperty("chargeId", "ch_" + (charges.size() + 1));
                charge.addProperty("paid", false);
                charges.add(charge);
                return json(charge);
            }
            case "rest/monitor/pay":
                payReports.add(jsonBody(body));
                return json(new JsonObject());
        }
        if (path.startsWith("rest/photos/")) {
            long id = Long.parseLong(seg[2]);
            if (!me.photos.removeIf(p -> p.id == id)) throw new ApiError(404, "no such photo of yours");
            return json(profileJson(me, base));
        }
        throw new ApiError(404, "not found: " + path);
    }

    private Reply profiles(String method, String[] seg, String query, byte[] body, User me, String base) {
        switch (seg[2]) {
            case "match": {
                Map<String, String> q = parseQuery(query);
                boolean mute = "true".equals(q.get("mute"));
                String next = q.getOrDefault("next", "");
                List<User> list = new ArrayList<>();
                for (User u : othersOf(me)) {
                    if (!(mute && u.matchMaker()) && (next.isEmpty() || afterCursor(u, next))) list.add(u);
                }
                List<User> page = list.subList(0, Math.min(PAGE_SIZE, list.size()));
                User last = page.isEmpty() ? null : page.get(page.size() - 1);
                JsonObject answer = obj("list", profilesJson(page, base));
                // The next cursor is "activeAt_profileId" of the last profile on the page, and it
                // is set only when more than PAGE_SIZE profiles matched. For example, with 12
                // matches and the tenth having activeAt 1700.5 and id 1004, next is "1700.5_1004",
                // and afterCursor then keeps only the profiles that sort after it.
                answer.addProperty("next", list.size() > PAGE_SIZE ? last.activeAt() + "_" + last.profileId() : "");
                return json(answer);
            }
            case "local": {
                List<User> list = new ArrayList<>();
                for (User u : othersOf(me)) {
                    if (me.city() >= 100000 && u.city() / 100 == me.city() / 100) list.add(u);
                }
                return json(obj("list", profilesJson(list, base)));
            }
            case "active":
                me.profile.addProperty("activeAt", now());
                return json(profileJson(me, base));
            case "user":
                return json(profileJson(find("user_id", Long.parseLong(seg[3])), base));
            case "askfor_photos":
                askedForPhotos.add(find("user_id", Long.parseLong(seg[3])).userId());
                return json(new JsonObject());
        }
        User u = find("id", Long.parseLong(seg[2]));
        if (method.equals("PUT")) {
            if (u != me) throw new ApiError(403, "not your profile");
            setFields(me.profile, jsonBody(body));
        }
        return json(profileJson(u, base));
    }

    // ---- logic ----

    private User register(JsonObject fields) {
        User u = new User();
        u.id = users.size() + 1;
        u.profile.addProperty("id", 1000 + u.id);
        u.profile.addProperty("user_id", MIN_USER_ID + u.id);
        u.profile.addProperty("activeAt", now());
        u.profile.addProperty("matchMaker", false);
        setFields(u.profile, fields);
        u.username = "xy" + u.userId();
        u.password = randomText("abcdefghjkmnpqrstuvwxyz23456789", 8);
        u.token = randomText("0123456789abcdef", 40);
        users.add(u);
        return u;
    }

    private static void setFields(JsonObject profile, JsonObject sent) {
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            if (FIELDS.contains(e.getKey())) profile.add(e.getKey(), e.getValue());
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
        Map<String, String> parts = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        storePhoto(me, parts.get("path").getBytes(StandardCharsets.ISO_8859_1), Integer.parseInt(parts.get("width")),
                Integer.parseInt(parts.get("height")), Boolean.parseBoolean(parts.get("avatar")));
        return profileJson(me, base);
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
        double at = Double.parseDouble(parts[0]);
        return u.activeAt() < at || (u.activeAt() == at && u.profileId() < Long.parseLong(parts[1]));
    }

    private User authorize(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        for (User u : users) if (("Token " + u.token).equals(header)) return u;
        throw new ApiError(401, "Invalid token.");
    }

    private User find(String field, long value) {
        for (User u : users) if (u.profile.get(field).getAsLong() == value) return u;
        throw new ApiError(404, "no such profile");
    }

    private Photo findPhoto(long id) {
        for (User u : users) for (Photo p : u.photos) if (p.id == id) return p;
        return null;
    }

    // ---- JSON answers ----

    private JsonObject userJson(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("p", u.password);
        o.addProperty("auth_token", u.token);
        o.add("profile", profileJson(u, base));
        o.add("userConfig", new JsonObject());
        List<User> withAvatar = new ArrayList<>();
        for (User other : othersOf(u)) if (other.avatar() != null) withAvatar.add(other);
        Collections.shuffle(withAvatar, random);
        o.add("rand_users", profilesJson(withAvatar.subList(0, Math.min(RAND_USERS, withAvatar.size())), base));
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

    private String localBase() { return "https://127.0.0.1:" + port(); }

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
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Reply json(JsonElement body) { return json(200, body); }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return q;
    }

    /** The parts of a multipart/form-data body by field name, as ISO-8859-1 text (file parts too). */
    private static Map<String, String> parseMultipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int data = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (data >= 0 && name.find()) parts.put(name.group(1), part.substring(data + 4, part.length() - 2));
        }
        return parts;
    }

    private static String payPage(String title, String productId) {
        String call = "PINGPP_ANDROID_SDK.callPay('%s', '" + productId + "')";
        return page("<h1>" + title + "</h1><button onclick=\"" + String.format(call, "alipay") + "\">支付宝支付</button> "
                + "<button onclick=\"" + String.format(call, "wx") + "\">微信支付</button>");
    }

    private static String page(String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + content + "</body></html>";
    }
}
