/*
 * Answers the app's API paths from memory rather than as a live backend: the state is read from
 * seed.json at start-up, changed only by the handlers below and lost when the process ends.
 * Sign-in, SMS codes, billing and file uploads are imitated rather than carried out, so the
 * responses carry the fields the app's beans read but not the values a real service would produce.
 * Files are made from their keys on request, so a known key always yields the same bytes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Ctx;

import static stubserver.StubServer.OPTIONAL;
import static stubserver.StubServer.PUBLIC;
import static stubserver.StubServer.USER;

/**
 * The server's state (seeded from stubserver/seed.json) and the handlers of the paths the app's
 * Retrofit interfaces declare. Callers hold the lock (this) while a handler runs.
 */
final class Api {

    /** Buckets: images and subtitles are public, videos private (served with a download token). */
    static final String IMG = "1", VIDEO = "2", SUB = "3";
    /** Every video file is this long: 4 MB, as video_size gives it. */
    static final int VIDEO_MB = 4, VIDEO_BYTES = VIDEO_MB * 1024 * 1024;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    final String fileHost;
    private final JsonObject settings;
    private final JsonArray systemMessages;
    private final Map<String, JsonObject> buckets = new LinkedHashMap<>(), channels = new LinkedHashMap<>(),
            areas = new LinkedHashMap<>(), upers = new LinkedHashMap<>(), users = new LinkedHashMap<>(),
            categories = new LinkedHashMap<>(), topics = new LinkedHashMap<>(), videos = new LinkedHashMap<>(),
            courses = new LinkedHashMap<>(), albums = new LinkedHashMap<>(), banners = new LinkedHashMap<>(),
            goods = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    /** Comments and replies (a reply has "parent"), oldest first. */
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /** Video or comment sid -> the users who like it. */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** User -> followed up-loader and topic sids (one set, keyed by uper_sid). */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** User -> followed users. */
    private final Map<String, Set<String>> userFollows = new HashMap<>();
    private final Map<String, Set<String>> watched = new HashMap<>();
    /** User -> punch date (yyyy-MM-dd) -> punch time (seconds). */
    private final Map<String, TreeMap<String, Long>> punches = new HashMap<>();
    /** User -> course sids punched. */
    private final Map<String, Set<String>> punchedCourses = new HashMap<>();
    private final Map<String, Integer> stages = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** "login|phone" or "bind|phone" -> the code sent. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> uploadKeys = new HashMap<>();
    private final Set<String> fileKeys = new HashSet<>();
    private final Set<String> downloadTokens = new HashSet<>();
    private final Random random = new Random();

    Api(String host) {
        this.fileHost = host + "/files";
        JsonObject seed;
        try (InputStream in = Api.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        settings = seed.getAsJsonObject("settings");
        systemMessages = seed.getAsJsonArray("system_messages");
        String[] names = {"buckets", "channels", "areas", "upers", "users", "categories", "topics", "videos",
                "courses", "albums", "banners", "goods"};
        List<Map<String, JsonObject>> maps = java.util.Arrays.asList(buckets, channels, areas, upers, users,
                categories, topics, videos, courses, albums, banners, goods);
        for (int i = 0; i < names.length; i++) {
            for (JsonElement e : seed.getAsJsonArray(names[i])) {
                JsonObject o = e.getAsJsonObject();
                maps.get(i).put(s(o, o.has("user_sid") ? "user_sid" : "sid"), o);
                for (String k : new String[]{"icon", "image", "badge", "avatar", "thumb"}) {
                    if (!s(o, k).isEmpty()) fileKeys.add(s(o, k));
                }
            }
        }
        for (JsonObject v : videos.values()) {
            String sid = s(v, "sid");
            fileKeys.add(thumbKey(sid));
            fileKeys.add(videoKey(sid));
            for (String lang : new String[]{"zh", "en", "bi"}) fileKeys.add(subKey(sid, lang));
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (String user : users.keySet()) deliverSystemMessages(user);
    }

    void register(StubServer s) {
        s.route("GET", "settings", PUBLIC, this::settings);
        s.route("GET", "channels", PUBLIC, c -> items(new ArrayList<>(channels.values()), this::channelJson));
        s.route("GET", "areas", PUBLIC, c -> items(new ArrayList<>(areas.values()), this::areaJson));
        s.route("GET", "banners", PUBLIC, c -> items(new ArrayList<>(banners.values()), this::bannerJson));
        s.route("GET", "goods", PUBLIC, c -> items(new ArrayList<>(goods.values()), this::goodsJson));
        s.route("POST", "auth/login-code", PUBLIC, c -> sendCode(c, "login"));
        s.route("POST", "auth/bind-code", USER, c -> sendCode(c, "bind"));
        s.route("POST", "auth/phone-login", PUBLIC, this::phoneLogin);
        s.route("POST", "auth/wechat-login", PUBLIC, this::wechatLogin);
        s.route("GET", "topics", OPTIONAL, this::topicTree);
        s.route("GET", "topics/info", OPTIONAL, this::topicInfo);
        s.route("GET", "topics/search", OPTIONAL, c -> search(c, topics.values(), "name", t -> topicJson(t, c.user)));
        s.route("GET", "videos", OPTIONAL, this::videoList);
        s.route("POST", "videos/list", OPTIONAL, this::videoList);
        s.route("GET", "videos/{video_sid}", OPTIONAL, c -> watch(c, c.vars[0]));
        s.route("POST", "videos/detail", OPTIONAL, this::videoDetail);
        s.route("POST", "videos/stats", OPTIONAL, this::videoStats);
        s.route("POST", "videos/status", OPTIONAL, this::videoStatus);
        s.route("POST", "videos/like", USER, c -> likeVideo(c, true));
        s.route("POST", "videos/unlike", USER, c -> likeVideo(c, false));
        s.route("POST", "videos/liked", OPTIONAL, this::likedVideos);
        s.route("POST", "videos/user", OPTIONAL, c -> videoPage(c, videosOf(c.need("user_sid", "uper_sid")), c.user));
        s.route("POST", "videos/followed", USER, this::followedVideos);
        s.route("POST", "videos/watched", USER, this::watchedVideos);
        s.route("POST", "videos/related", OPTIONAL, this::relatedVideos);
        s.route("POST", "videos/search", OPTIONAL, this::searchVideos);
        s.route("GET", "comments", OPTIONAL, this::commentList);
        s.route("POST", "comments", USER, this::postComment);
        s.route("POST", "comments/list", OPTIONAL, this::freeComments);
        s.route("GET", "comments/replies", OPTIONAL, this::replyList);
        s.route("POST", "comments/replies", USER, this::postComment);
        s.route("POST", "comments/like", USER, c -> likeComment(c, true));
        s.route("POST", "comments/unlike", USER, c -> likeComment(c, false));
        s.route("POST", "comments/replies/like", USER, c -> likeComment(c, true));
        s.route("POST", "comments/replies/unlike", USER, c -> likeComment(c, false));
        s.route("POST", "comments/delete", USER, this::deleteComment);
        s.route("GET", "uploaders/search", OPTIONAL, c -> search(c, upers.values(), "nickname", u -> searchUperJson(u, c)));
        s.route("GET", "uploaders/{uper_sid}", OPTIONAL, c -> uperJson(c.vars[0], c.user));
        s.route("GET", "uploaders/{uper_sid}/stats", OPTIONAL, c -> uperJson(c.vars[0], c.user));
        s.route("POST", "uploaders/relation", OPTIONAL, this::uperRelation);
        s.route("POST", "uploaders/status", OPTIONAL, this::uperRelation);
        s.route("POST", "uploaders/follow", USER, c -> followUper(c, c.need("uper_sid"), true));
        s.route("POST", "uploaders/unfollow", USER, c -> followUper(c, c.need("uper_sid"), false));
        s.route("POST", "uploaders/videos", OPTIONAL, c -> videoPage(c, videosOf(c.need("uper_sid")), c.user));
        s.route("GET", "manages/recommended", OPTIONAL, this::recommendedManages);
        s.route("POST", "manages/follow", USER, c -> followUper(c, c.need("manage_unique_id"), true));
        s.route("POST", "manages/unfollow", USER, c -> followUper(c, c.need("manage_unique_id"), false));
        s.route("POST", "manages/videos", OPTIONAL, this::manageVideos);
        s.route("GET", "users/search", OPTIONAL, c -> search(c, users.values(), "nickname", u -> searchUserJson(u, c)));
        s.route("GET", "users/{user_sid}", OPTIONAL, this::userInfo);
        s.route("POST", "users/me", USER, this::updateMe);
        s.route("POST", "users/me/avatar", USER, this::setAvatar);
        s.route("POST", "users/me/phone", USER, this::bindPhone);
        s.route("POST", "users/me/preferences", USER, this::preferences);
        s.route("GET", "users/me/fans", USER, this::fans);
        s.route("GET", "users/me/followed", USER, this::followed);
        s.route("GET", "users/me/likes", USER, this::myLikes);
        s.route("POST", "users/follow", USER, c -> followUser(c, true));
        s.route("POST", "users/unfollow", USER, c -> followUser(c, false));
        s.route("POST", "users/relation", OPTIONAL, this::userRelation);
        s.route("POST", "users/status", OPTIONAL, this::userRelation);
        s.route("GET", "albums", OPTIONAL, c -> list(render(albums.values(), a -> albumJson(a, c.user)), c));
        s.route("GET", "albums/liked", USER, this::likedAlbums);
        s.route("GET", "albums/search", OPTIONAL, c -> search(c, albums.values(), "name", a -> albumJson(a, c.user)));
        s.route("GET", "messages", USER, this::messageList);
        s.route("POST", "messages/read", USER, this::readMessages);
        s.route("POST", "orders", USER, this::createOrder);
        s.route("GET", "orders/{order_sid}", USER, this::getOrder);
        s.route("GET", "learn/courses/{course_sid}", OPTIONAL, c -> courseJson(find(courses, c.vars[0], "course"), c.user));
        s.route("POST", "learn/courses/{course_sid}/stage", USER, this::courseStage);
        s.route("POST", "learn/courses/{course_sid}/punch", USER, this::punch);
        s.route("GET", "learn/punches", USER, this::punchCalendar);
        s.route("GET", "files/buckets/{bucket_sid}", PUBLIC, c -> bucketJson(find(buckets, c.vars[0], "bucket")));
        s.route("POST", "files/download-token", PUBLIC, this::downloadToken);
        s.route("POST", "files/download", PUBLIC, this::download);
        s.route("POST", "files/upload-token", USER, this::uploadToken);
    }

    interface Render {
        JsonObject apply(JsonObject o);
    }

    // ---------------------------------------------------------------- tokens and users

    /** The user of a "Bearer" token (Base64 of "sid:access_token"), or null. */
    String userOfToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String plain = StubServer.unbase64(token);
        if (plain == null || plain.indexOf(':') < 0) return null;
        String sid = plain.substring(0, plain.indexOf(':'));
        String access = plain.substring(plain.indexOf(':') + 1);
        return sid.equals(tokens.get(access)) && users.containsKey(sid) ? sid : null;
    }

    private JsonObject login(JsonObject user, boolean isNew) {
        String access = newSid() + newSid();
        tokens.put(access, s(user, "user_sid"));
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", 30 * 24 * 3600);
        JsonObject u = userJson(user, s(user, "user_sid"));
        u.addProperty("is_new", isNew);
        JsonObject o = new JsonObject();
        o.add("token", token);
        o.add("user", u);
        return o;
    }

    private JsonObject newUser(String unionId, String phone) {
        String sid = newSid();
        JsonObject u = new JsonObject();
        u.addProperty("user_sid", sid);
        u.addProperty("union_id", unionId);
        u.addProperty("nickname", phone.length() >= 4 ? "用户" + phone.substring(phone.length() - 4) : "看世界用户" + sid.substring(0, 4));
        u.addProperty("sex", "0");
        u.addProperty("birthday", "");
        u.addProperty("mobilephone", phone);
        u.addProperty("province", "");
        u.addProperty("city", "");
        u.addProperty("intro", "");
        u.addProperty("english_level", 0);
        u.addProperty("is_guidance_passed", 0);
        u.addProperty("create_time", now());
        users.put(sid, u);
        deliverSystemMessages(sid);
        return u;
    }

    private JsonElement sendCode(Ctx c, String kind) {
        String phone = c.need("mobilephone");
        if (!phone.matches("\\d{5,15}")) {
            throw new ApiError(200, 40001, "手机号码不正确", msg("手机号码不正确"));
        }
        if ("bind".equals(kind)) {
            JsonObject owner = userByPhone(phone);
            if (owner != null && !s(owner, "user_sid").equals(c.user)) {
                throw new ApiError(200, 40901, "手机号码已被其他账号绑定", msg("手机号码已被其他账号绑定"));
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + "|" + phone, code);
        // No SMS is sent; the code shows here for whoever runs the server by hand.
        System.err.println("stubserver: " + kind + " code for " + phone + " is " + code);
        return msg("验证码已发送");
    }

    /** Sign-in is not rebuilt: any code works once one was asked for this phone number. */
    private JsonElement phoneLogin(Ctx c) {
        String phone = c.need("mobilephone");
        String captcha = c.str("captcha", "");
        if (!codes.containsKey("login|" + phone) || captcha.isEmpty()) {
            throw new ApiError(200, 40003, "验证码不正确");
        }
        codes.remove("login|" + phone);
        JsonObject user = userByPhone(phone);
        boolean isNew = user == null;
        if (isNew) user = newUser("", phone);
        return login(user, isNew);
    }

    /** Sign-in is not rebuilt: each WeChat code stands for one user (union id "wx_" + code). */
    private JsonElement wechatLogin(Ctx c) {
        // A real WeChat authorization code is single-use and new on every sign-in, while the
        // account's union id stays the same. Here the code itself becomes the union id, so signing
        // in again with a fresh code creates another user instead of finding the first one.
        String unionId = "wx_" + c.need("code");
        for (JsonObject u : users.values()) {
            if (unionId.equals(s(u, "union_id"))) return login(u, false);
        }
        return login(newUser(unionId, ""), true);
    }

    private JsonElement bindPhone(Ctx c) {
        String phone = c.need("mobilephone");
        String captcha = c.str("captcha", "");
        String key = codes.containsKey("bind|" + phone) ? "bind|" + phone : "login|" + phone;
        if (!codes.containsKey(key) || captcha.isEmpty()) throw new ApiError(400, 40003, "验证码不正确");
        JsonObject owner = userByPhone(phone);
        if (owner != null && !s(owner, "user_sid").equals(c.me())) {
            throw new ApiError(400, 40901, "手机号码已被其他账号绑定");
        }
        codes.remove(key);
        users.get(c.me()).addProperty("mobilephone", phone);
        return userJson(users.get(c.me()), c.me());
    }

    private JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone.equals(s(u, "mobilephone"))) return u;
        }
        return null;
    }

    private JsonElement userInfo(Ctx c) {
        String sid = "me".equals(c.vars[0]) ? c.me() : c.vars[0];
        return userJson(find(users, sid, "user"), c.user);
    }

    private JsonElement updateMe(Ctx c) {
        JsonObject u = users.get(c.me());
        for (String k : new String[]{"nickname", "intro", "sex", "birthday", "province", "city"}) {
            String v = c.str(k);
            if (v == null) continue;
            if ("nickname".equals(k) && v.trim().isEmpty()) throw new ApiError(400, 40001, "昵称不能为空");
            if ("sex".equals(k) && !v.matches("\\d+")) throw new ApiError(400, 40001, "参数错误: sex");
            u.addProperty(k, v);
        }
        return userJson(u, c.user);
    }

    private JsonElement preferences(Ctx c) {
        JsonObject u = users.get(c.me());
        if (c.str("english_level") != null) u.addProperty("english_level", c.num("english_level", 0));
        JsonElement cats = c.body.get("recommend_topic_category");
        if (cats != null && cats.isJsonArray()) u.add("recommend_topic_category", cats);
        // The interest screen sends this as its last step, so the guide counts as passed.
        u.addProperty("is_guidance_passed", 1);
        return userJson(u, c.user);
    }

    private JsonElement setAvatar(Ctx c) {
        String key = c.need("file_key");
        if (!c.me().equals(uploadKeys.get(key)) && !fileKeys.contains(key)) {
            throw new ApiError(404, 40400, "文件不存在");
        }
        fileKeys.add(key);
        users.get(c.me()).addProperty("avatar", key);
        return userJson(users.get(c.me()), c.me());
    }

    private JsonObject userJson(JsonObject u, String me) {
        String sid = s(u, "user_sid");
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        for (String k : new String[]{"user_sid", "union_id", "nickname", "sex", "birthday", "province", "city", "intro"}) {
            o.addProperty(k, s(u, k));
        }
        o.addProperty("description", s(u, "intro"));
        o.addProperty("mobilephone", sid.equals(me) ? s(u, "mobilephone") : "");
        o.addProperty("english_level", u.get("english_level").getAsInt());
        o.addProperty("is_guidance_passed", u.get("is_guidance_passed").getAsInt());
        o.addProperty("create_time", u.get("create_time").getAsLong());
        file(o, "avatar", s(u, "avatar"));
        o.addProperty("punch_day_count", days(sid).size());
        o.addProperty("fans_count", fansOf(sid).size());
        o.addProperty("follow_user_count", set(userFollows, sid).size());
        int uperCount = 0, topicCount = 0;
        for (String f : set(follows, sid)) {
            if (upers.containsKey(f)) uperCount++;
            if (topics.containsKey(f)) topicCount++;
        }
        o.addProperty("follow_uper_count", uperCount);
        o.addProperty("follow_topic_count", topicCount);
        o.addProperty("like_video_count", likedBy(sid).size());
        Set<String> commented = new HashSet<>();
        for (JsonObject cm : comments) {
            if (sid.equals(s(cm, "user_sid"))) commented.add(s(cm, "video_sid"));
        }
        o.addProperty("comment_video_count", commented.size());
        o.addProperty("is_followed", me != null && set(userFollows, me).contains(sid));
        JsonObject vip = new JsonObject();
        // Billing is not rebuilt and no order is ever paid, so nobody has VIP.
        vip.addProperty("end_time", 0);
        vip.addProperty("is_expired", 1);
        o.add("vip", vip);
        o.add("recommend_topic_category", u.has("recommend_topic_category") ? u.get("recommend_topic_category") : new JsonArray());
        return o;
    }

    private List<String> fansOf(String sid) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : userFollows.entrySet()) {
            if (e.getValue().contains(sid)) fans.add(e.getKey());
        }
        return fans;
    }

    private JsonElement followUser(Ctx c, boolean follow) {
        String target = c.need("user_sid");
        find(users, target, "user");
        if (target.equals(c.me())) throw new ApiError(400, 40002, "不能关注自己");
        if (follow) {
            if (set(userFollows, c.me()).add(target)) {
                JsonObject meta = actorMeta(c.me());
                meta.addProperty("title", s(users.get(c.me()), "nickname") + " 关注了你");
                notify(target, c.me(), "feed", "fans.followed", meta);
            }
        } else {
            set(userFollows, c.me()).remove(target);
        }
        return userRelation(c);
    }

    private JsonElement userRelation(Ctx c) {
        String target = c.need("user_sid");
        find(users, target, "user");
        boolean followed = c.user != null && set(userFollows, c.user).contains(target);
        boolean fan = c.user != null && set(userFollows, target).contains(c.user);
        JsonObject o = new JsonObject();
        o.addProperty("user_sid", target);
        o.addProperty("is_followed", followed);
        o.addProperty("is_fans", fan);
        o.addProperty("follow_state", followed ? 1 : 0);
        o.addProperty("fans_count", fansOf(target).size());
        return o;
    }

    private JsonElement fans(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (String fan : fansOf(c.me())) {
            JsonObject u = users.get(fan);
            JsonObject o = new JsonObject();
            o.addProperty("user_sid", fan);
            o.addProperty("nickname", s(u, "nickname"));
            o.addProperty("intro", s(u, "intro"));
            file(o, "avatar", s(u, "avatar"));
            o.addProperty("is_followed", set(userFollows, c.me()).contains(fan));
            out.add(o);
        }
        return list(out, c);
    }

    /** The followed up-loaders (MyLikeCenterBean, "关注的UP主列表"; the home strip opens them by sid). */
    private JsonElement myLikes(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (String sid : reversed(set(follows, c.me()))) {
            JsonObject u = uperJson(sid, c.me());
            JsonObject o = new JsonObject();
            o.addProperty("sid", sid);
            o.addProperty("user_sid", sid);
            o.addProperty("nickname", s(u, "nickname"));
            o.addProperty("description", s(u, "description"));
            for (String k : new String[]{"avatar_bucket_sid", "avatar_file_key"}) o.add(k, u.get(k));
            o.addProperty("isLike", 1);
            out.add(o);
        }
        return list(out, c);
    }

    /** What the signed-in user follows by uper_sid: topics (IPs) and up-loaders, latest first. */
    private JsonElement followed(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (String sid : reversed(set(follows, c.me()))) {
            JsonObject o = topics.containsKey(sid) ? topicJson(topics.get(sid), c.me()) : uperJson(sid, c.me());
            if (!topics.containsKey(sid)) {
                o.addProperty("name", s(o, "nickname"));
                o.addProperty("desc", s(o, "description"));
                o.addProperty("is_recommended", false);
            }
            out.add(o);
        }
        return list(out, c);
    }

    private JsonObject searchUserJson(JsonObject u, Ctx c) {
        JsonObject o = userJson(u, c.user);
        o.add("highlight", highlight("nickname", s(u, "nickname"), c.str("keyword", "")));
        o.addProperty("view_totals", set(watched, s(u, "user_sid")).size());
        return o;
    }

    // ---------------------------------------------------------------- up-loaders and topics

    /** An up-loader, or a topic (IP), which the app handles as an up-loader too. */
    private JsonObject uperJson(String sid, String me) {
        JsonObject u = upers.get(sid);
        JsonObject t = topics.get(sid);
        if (u == null && t == null) throw new ApiError(404, 40400, "up-loader not found");
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        o.addProperty("uper_sid", sid);
        o.addProperty("nickname", u != null ? s(u, "nickname") : s(t, "name"));
        o.addProperty("name", u != null ? s(u, "nickname") : s(t, "name"));
        o.addProperty("description", u != null ? s(u, "description") : s(t, "desc"));
        o.addProperty("intro", u != null ? s(u, "description") : s(t, "intro"));
        file(o, "avatar", u != null ? s(u, "avatar") : s(t, "icon"));
        file(o, "icon", u != null ? s(u, "avatar") : s(t, "icon"));
        boolean followed = me != null && set(follows, me).contains(sid);
        int fans = followersOf(sid);
        o.addProperty("fans_count", fans);
        o.addProperty("follow_count", fans);
        o.addProperty("follow_state", followed ? 1 : 0);
        o.addProperty("is_followed", followed);
        o.addProperty("is_topic", t != null);
        List<JsonObject> vids = videosOf(sid);
        long views = 0, liked = 0;
        for (JsonObject v : vids) {
            views += v.get("view_count").getAsLong();
            liked += set(likes, s(v, "sid")).size();
        }
        o.addProperty("video_published_count", vids.size());
        o.addProperty("video_count", vids.size());
        o.addProperty("video_viewed_count", views);
        o.addProperty("video_liked_count", liked);
        return o;
    }

    private JsonObject searchUperJson(JsonObject u, Ctx c) {
        JsonObject o = uperJson(s(u, "sid"), c.user);
        JsonObject h = highlight("nickname", s(u, "nickname"), c.str("keyword", ""));
        o.add("highlight", h);
        o.addProperty("nickname_highlight", h.get("nickname").getAsString());
        return o;
    }

    private int followersOf(String sid) {
        int n = 0;
        for (Set<String> f : follows.values()) {
            if (f.contains(sid)) n++;
        }
        return n;
    }

    private JsonElement followUper(Ctx c, String sid, boolean follow) {
        if (!upers.containsKey(sid) && !topics.containsKey(sid)) throw new ApiError(404, 40400, "up-loader not found");
        if (follow) {
            set(follows, c.me()).add(sid);
        } else {
            set(follows, c.me()).remove(sid);
        }
        return uperJson(sid, c.me());
    }

    private JsonElement uperRelation(Ctx c) {
        JsonObject u = uperJson(c.need("uper_sid"), c.user);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uper_sid", "is_followed", "follow_state", "fans_count"}) o.add(k, u.get(k));
        return o;
    }

    private JsonElement recommendedManages(Ctx c) {
        JsonArray out = new JsonArray();
        for (JsonObject u : upers.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("unique_id", s(u, "sid"));
            o.addProperty("nickname", s(u, "nickname"));
            file(o, "avatar", s(u, "avatar"));
            o.addProperty("is_like", c.user != null && set(follows, c.user).contains(s(u, "sid")) ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    /** The older free-video screens' list of an up-loader's videos (UpUserVideoListBean). */
    private JsonElement manageVideos(Ctx c) {
        String sid = c.need("unique_id", "uper_sid");
        JsonArray out = new JsonArray();
        for (JsonObject v : slice(render(videosOf(sid), v -> videoJson(v, c.user)), c)) {
            out.add(freeVideoJson(v));
        }
        return out;
    }

    private JsonObject topicJson(JsonObject t, String me) {
        String sid = s(t, "sid");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"sid", "name", "desc", "intro"}) o.addProperty(k, s(t, k));
        o.addProperty("category_sid", s(t, "category"));
        file(o, "icon", s(t, "icon"));
        o.addProperty("is_followed", me != null && set(follows, me).contains(sid));
        o.addProperty("follow_count", followersOf(sid));
        o.addProperty("video_count", videosOf(sid).size());
        o.addProperty("is_recommended", t.get("recommended").getAsBoolean());
        o.addProperty("create_time", t.get("create_time").getAsLong());
        return o;
    }

    /** Categories with their topics; "upers" repeats "topics" for the interest picker's bean. */
    private JsonElement topicTree(Ctx c) {
        Set<String> chosen = new HashSet<>();
        if (c.user != null && users.get(c.user).has("recommend_topic_category")) {
            for (JsonElement e : users.get(c.user).getAsJsonArray("recommend_topic_category")) chosen.add(e.getAsString());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cat : categories.values()) {
            JsonObject o = new JsonObject();
            String sid = s(cat, "sid");
            o.addProperty("sid", sid);
            o.addProperty("name", s(cat, "name"));
            o.addProperty("desc", s(cat, "desc"));
            o.addProperty("is_chosen", chosen.contains(sid));
            JsonArray list = new JsonArray();
            for (JsonObject t : topics.values()) {
                if (sid.equals(s(t, "category"))) list.add(topicJson(t, c.user));
            }
            o.add("topics", list);
            o.add("upers", list);
            out.add(o);
        }
        return items(out, null);
    }

    private JsonElement topicInfo(Ctx c) {
        String name = c.need("topic_name");
        for (JsonObject t : topics.values()) {
            if (name.equals(s(t, "name")) || name.equals(s(t, "sid"))) return topicJson(t, c.user);
        }
        throw new ApiError(404, 40400, "话题不存在");
    }

    // ---------------------------------------------------------------- videos

    private JsonObject videoJson(JsonObject v, String me) {
        String sid = s(v, "sid");
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        o.addProperty("zh_name", s(v, "zh_name"));
        o.addProperty("en_name", s(v, "en_name"));
        o.addProperty("uper_sid", s(v, "uper"));
        o.addProperty("is_liked", me != null && set(likes, sid).contains(me) ? 1 : 0);
        o.addProperty("view_count", String.valueOf(v.get("view_count").getAsLong()));
        o.addProperty("comment_count", String.valueOf(commentsOf(sid).size()));
        o.addProperty("like_count", String.valueOf(set(likes, sid).size()));
        o.addProperty("share_count", String.valueOf(v.get("share_count").getAsLong()));
        o.addProperty("publish_time", v.get("online_time").getAsLong());
        o.addProperty("online_time", v.get("online_time").getAsLong());
        o.addProperty("duration", v.get("duration").getAsInt());
        o.addProperty("is_free", v.get("is_free").getAsInt());
        o.addProperty("is_vip", v.get("is_vip").getAsInt());
        o.addProperty("is_recommended", v.get("recommended").getAsInt());
        JsonObject files = new JsonObject();
        int[][] sizes = {{360, 640}, {480, 854}, {720, 1280}};
        for (int[] size : sizes) files.add(size[0] + "p", rendition(v, size[0] + "p", size[1], size[0]));
        files.add("edu", rendition(v, "edu", 854, 480));
        o.add("video_file", files);
        JsonObject uper = upers.get(s(v, "uper"));
        o.addProperty("is_uper_followed", me != null && set(follows, me).contains(s(v, "uper")) ? 1 : 0);
        file(o, "uper_avatar", uper == null ? "" : s(uper, "avatar"));
        o.addProperty("uper_nickename", uper == null ? "" : s(uper, "nickname"));
        o.addProperty("uper_nickname", uper == null ? "" : s(uper, "nickname"));
        o.addProperty("log_id", "");
        o.addProperty("strategy_id", "");
        o.addProperty("retrieve_id", "");
        JsonObject topic = topics.get(s(v, "topic"));
        o.addProperty("is_topic_followed", me != null && set(follows, me).contains(s(v, "topic")) ? 1 : 0);
        if (topic != null) {
            JsonObject t = topicJson(topic, me);
            t.addProperty("is_followed", o.get("is_topic_followed").getAsInt());
            o.add("topic", t);
        }
        JsonObject course = courses.get(s(v, "course"));
        if (course != null) {
            JsonObject co = new JsonObject();
            co.addProperty("sid", s(course, "sid"));
            co.addProperty("is_online", 1);
            file(co, "thumb", thumbKey(sid));
            co.addProperty("learn_stage", me == null ? 0 : stages.getOrDefault(me + "|" + s(course, "sid"), 0));
            o.add("course", co);
        }
        JsonObject area = areas.get(s(v, "area"));
        if (area != null) {
            JsonObject a = new JsonObject();
            a.addProperty("sid", s(area, "sid"));
            a.addProperty("name", s(area, "name"));
            file(a, "badge", s(area, "badge"));
            o.add("area", a);
        }
        o.add("channel_sids", v.get("channels"));
        file(o, "thumb", thumbKey(sid));
        return o;
    }

    private JsonObject rendition(JsonObject v, String tag, int width, int height) {
        String sid = s(v, "sid");
        JsonObject r = new JsonObject();
        r.addProperty("video_sid", sid);
        r.addProperty("tag", tag);
        // All four renditions that videoJson builds share one video_file_key and the same size.
        // Unlike transcoded files, width and height are labels only, because every tag downloads
        // the same generated bytes.
        r.addProperty("step", 0);
        r.addProperty("size", VIDEO_BYTES);
        r.addProperty("duration", v.get("duration").getAsInt());
        r.addProperty("video_bucket_sid", VIDEO);
        r.addProperty("video_file_key", videoKey(sid));
        r.addProperty("subtitle_bucket_sid", SUB);
        r.addProperty("zhsubtitle_file_key", subKey(sid, "zh"));
        r.addProperty("ensubtitle_file_key", subKey(sid, "en"));
        r.addProperty("bisubtitle_file_key", subKey(sid, "bi"));
        r.addProperty("width", width);
        r.addProperty("height", height);
        r.addProperty("task_status", "finished");
        return r;
    }

    /** The older free-video beans' names for the same video (FreeVideoInfoBean, UpUserVideoListBean). */
    private JsonObject freeVideoJson(JsonObject o) {
        String sid = o.get("sid").getAsString();
        o.addProperty("unique_id", sid);
        o.addProperty("video_name", s(o, "en_name"));
        o.addProperty("video_name_zh", s(o, "zh_name"));
        o.addProperty("description", s(o, "zh_name"));
        o.addProperty("duration", String.valueOf(o.get("duration").getAsInt()));
        o.addProperty("publish_time", String.valueOf(o.get("online_time").getAsLong()));
        o.addProperty("video_size", String.valueOf(VIDEO_MB));
        o.addProperty("comment_totals", s(o, "comment_count"));
        o.addProperty("is_like", o.get("is_liked").getAsInt());
        o.addProperty("user_id", s(o, "uper_sid"));
        o.addProperty("video_bucket_sid", VIDEO);
        o.addProperty("video_file_key", videoKey(sid));
        o.addProperty("subtitle_bucket_sid", SUB);
        o.addProperty("subtitle_file_key", subKey(sid, "bi"));
        return o;
    }

    private List<JsonObject> videosOf(String uperOrTopic) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : sortedVideos(false)) {
            if (uperOrTopic.equals(s(v, "uper")) || uperOrTopic.equals(s(v, "topic"))) out.add(v);
        }
        return out;
    }

    private List<JsonObject> sortedVideos(boolean ascending) {
        List<JsonObject> out = new ArrayList<>(videos.values());
        Comparator<JsonObject> byTime = Comparator.comparingLong(v -> v.get("online_time").getAsLong());
        out.sort(ascending ? byTime : byTime.reversed());
        return out;
    }

    /** videos (GET, query) and videos/list (POST, body): newest first, filtered, paged. */
    private JsonElement videoList(Ctx c) {
        String channel = c.str("channel_sid", "");
        for (JsonObject ch : channels.values()) {
            if (channel.equals(s(ch, "name"))) channel = s(ch, "sid");
        }
        String area = c.str("area_sid", ""), topic = c.str("topic_sid", ""), uper = c.str("uper_sid", "");
        String free = c.str("is_free", ""), rec = c.str("is_recommended", "");
        // album_sid (AlbumVideoListActivity): only the videos the album links.
        JsonArray album = c.str("album_sid", "").isEmpty() ? null : find(albums, c.str("album_sid", ""), "album").getAsJsonArray("videos");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : sortedVideos("asc".equalsIgnoreCase(c.str("online_time", "")))) {
            if (!channel.isEmpty() && !v.getAsJsonArray("channels").contains(new JsonPrimitive(channel))) continue;
            if (!area.isEmpty() && !area.equals(s(v, "area"))) continue;
            if (!topic.isEmpty() && !topic.equals(s(v, "topic")) && !topic.equals(s(v, "uper"))) continue;
            if (!uper.isEmpty() && !uper.equals(s(v, "uper")) && !uper.equals(s(v, "topic"))) continue;
            if (!free.isEmpty() && flag(free) != (v.get("is_free").getAsInt() == 1)) continue;
            // is_free is asked only by the learn tab, whose rows are courses.
            if (!free.isEmpty() && !courses.containsKey(s(v, "course"))) continue;
            if (!rec.isEmpty() && flag(rec) != (v.get("recommended").getAsInt() == 1)) continue;
            if (album != null && !album.contains(v.get("sid"))) continue;
            out.add(v);
        }
        return videoPage(c, out, c.user);
    }

    private JsonObject videoPage(Ctx c, List<JsonObject> vids, String me) {
        String logId = c.str("log_id", newSid());
        List<JsonObject> rendered = render(vids, v -> videoJson(v, me));
        for (JsonObject o : rendered) o.addProperty("log_id", logId);
        JsonObject page = list(rendered, c);
        page.addProperty("log_id", logId);
        page.addProperty("strategy_id", c.str("scene_id", ""));
        page.addProperty("retrieve_id", "");
        return page;
    }

    /** A video by sid; a signed-in viewer's request counts as watching it. */
    private JsonObject watch(Ctx c, String sid) {
        JsonObject v = find(videos, sid, "video");
        v.addProperty("view_count", v.get("view_count").getAsLong() + 1);
        if (c.user != null) {
            set(watched, c.user).remove(sid);
            set(watched, c.user).add(sid);
        }
        return videoJson(v, c.user);
    }

    private JsonElement videoDetail(Ctx c) {
        JsonObject o = freeVideoJson(watch(c, c.need("video_sid", "unique_id", "video_unique_id")));
        JsonObject up = uperJson(s(o, "uper_sid"), c.user);
        JsonObject master = new JsonObject();
        master.addProperty("unique_id", s(up, "sid"));
        master.addProperty("nickname", s(up, "nickname"));
        master.addProperty("description", s(up, "description"));
        master.add("avatar_bucket_sid", up.get("avatar_bucket_sid"));
        master.add("avatar_file_key", up.get("avatar_file_key"));
        master.addProperty("is_like", up.get("follow_state").getAsInt());
        master.addProperty("like_count", String.valueOf(up.get("fans_count").getAsInt()));
        o.add("upMaster", master);
        o.add("up_master", master);
        return o;
    }

    private JsonElement videoStats(Ctx c) {
        JsonObject v = videoJson(find(videos, c.need("video_sid", "video_unique_id", "unique_id"), "video"), c.user);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"sid", "view_count", "comment_count", "like_count", "share_count"}) o.add(k, v.get(k));
        o.add("video_sid", v.get("sid"));
        return o;
    }

    private JsonElement videoStatus(Ctx c) {
        String sid = c.need("video_sid", "video_unique_id", "unique_id");
        JsonObject v = videoJson(find(videos, sid, "video"), c.user);
        JsonObject o = new JsonObject();
        o.addProperty("video_sid", sid);
        for (String k : new String[]{"is_liked", "is_uper_followed", "is_topic_followed", "like_count"}) o.add(k, v.get(k));
        return o;
    }

    private JsonElement likeVideo(Ctx c, boolean like) {
        String sid = find(videos, c.need("video_sid", "video_unique_id", "unique_id"), "video").get("sid").getAsString();
        if (like) {
            set(likes, sid).add(c.me());
        } else {
            set(likes, sid).remove(c.me());
        }
        return videoStatus(c);
    }

    private List<JsonObject> likedBy(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : sortedVideos(false)) {
            if (set(likes, s(v, "sid")).contains(user)) out.add(v);
        }
        return out;
    }

    private JsonElement likedVideos(Ctx c) {
        String user = c.str("user_sid", c.user);
        if (user == null) throw new ApiError(401, 40102, "登录失效");
        find(users, user, "user");
        return videoPage(c, likedBy(user), c.user);
    }

    private JsonElement followedVideos(Ctx c) {
        Set<String> f = set(follows, c.me());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : sortedVideos(false)) {
            if (f.contains(s(v, "uper")) || f.contains(s(v, "topic"))) out.add(v);
        }
        return videoPage(c, out, c.me());
    }

    private JsonElement watchedVideos(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (String sid : reversed(set(watched, c.me()))) out.add(videos.get(sid));
        return videoPage(c, out, c.me());
    }

    private JsonElement relatedVideos(Ctx c) {
        JsonObject v = find(videos, c.need("video_sid"), "video");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sortedVideos(false)) {
            if (o == v) continue;
            if (s(o, "topic").equals(s(v, "topic")) || s(o, "uper").equals(s(v, "uper"))) out.add(o);
        }
        return videoPage(c, out, c.user);
    }

    private JsonElement searchVideos(Ctx c) {
        String kw = c.str("keyword", "").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : sortedVideos(false)) {
            if (s(v, "zh_name").toLowerCase().contains(kw) || s(v, "en_name").toLowerCase().contains(kw)) out.add(v);
        }
        JsonObject page = videoPage(c, out, c.user);
        for (JsonElement e : page.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            o.add("highlight", highlight("zh_name", s(o, "zh_name"), c.str("keyword", "")));
        }
        return page;
    }

    // ---------------------------------------------------------------- comments

    private List<JsonObject> commentsOf(String videoSid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : comments) {
            if (videoSid.equals(s(cm, "video_sid")) && !cm.has("parent")) out.add(cm);
        }
        return out;
    }

    private List<JsonObject> repliesOf(String commentSid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cm : comments) {
            if (commentSid.equals(s(cm, "parent"))) out.add(cm);
        }
        return out;
    }

    private JsonObject commentById(String sid) {
        for (JsonObject cm : comments) {
            if (sid.equals(s(cm, "sid"))) return cm;
        }
        throw new ApiError(404, 40400, "评论不存在");
    }

    private JsonObject commentJson(JsonObject cm, String me) {
        String sid = s(cm, "sid");
        JsonObject author = users.get(s(cm, "user_sid"));
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        o.addProperty("comment_sid", cm.has("parent") ? s(cm, "parent") : sid);
        o.addProperty("video_sid", s(cm, "video_sid"));
        o.addProperty("uper_sid", s(cm, "user_sid"));
        o.addProperty("user_sid", s(cm, "user_sid"));
        o.addProperty("nickname", s(author, "nickname"));
        file(o, "avatar", s(author, "avatar"));
        o.addProperty("content", s(cm, "content"));
        o.addProperty("create_time", cm.get("create_time").getAsLong());
        o.addProperty("like_count", set(likes, sid).size());
        o.addProperty("is_liked", me != null && set(likes, sid).contains(me));
        if (cm.has("parent")) {
            o.addProperty("to_reply_sid", s(cm, "to_reply_sid"));
            o.addProperty("to_user_sid", s(cm, "to_user_sid"));
            o.addProperty("to_user_nickname", s(users.get(s(cm, "to_user_sid")), "nickname"));
        } else {
            List<JsonObject> replies = repliesOf(sid);
            o.addProperty("reply_count", replies.size());
            JsonArray arr = new JsonArray();
            for (JsonObject r : replies) arr.add(commentJson(r, me));
            o.add("replies", arr);
        }
        return o;
    }

    private JsonElement commentList(Ctx c) {
        String video = find(videos, c.need("video_sid", "video_unique_id"), "video").get("sid").getAsString();
        List<JsonObject> list = newestFirst(commentsOf(video));
        if (c.str("order_field", "").contains("like")) {
            list.sort((a, b) -> set(likes, s(b, "sid")).size() - set(likes, s(a, "sid")).size());
        }
        return list(render(list, cm -> commentJson(cm, c.user)), c);
    }

    private JsonElement replyList(Ctx c) {
        String parent = s(commentById(c.need("comment_sid")), "sid");
        return list(render(repliesOf(parent), cm -> commentJson(cm, c.user)), c);
    }

    /** A comment on a video, or (with comment_sid) a reply to a comment, in either version's names. */
    private JsonElement postComment(Ctx c) {
        String me = c.me();
        String content = c.need("content", "comment");
        if (content.trim().isEmpty()) throw new ApiError(400, 40001, "评论不能为空");
        JsonObject cm = new JsonObject();
        cm.addProperty("sid", newSid());
        cm.addProperty("user_sid", me);
        cm.addProperty("content", content);
        cm.addProperty("create_time", now());
        String parentSid = c.any("comment_sid", "comment_unique_id");
        if (parentSid != null) {
            JsonObject parent = commentById(parentSid);
            if (parent.has("parent")) parent = commentById(s(parent, "parent"));
            JsonObject target = parent;
            String toReply = c.any("to_reply_sid", "reply_sid");
            if (toReply != null) target = commentById(toReply);
            cm.addProperty("video_sid", s(parent, "video_sid"));
            cm.addProperty("parent", s(parent, "sid"));
            cm.addProperty("to_reply_sid", toReply == null ? "" : toReply);
            cm.addProperty("to_user_sid", s(target, "user_sid"));
            JsonObject meta = commentMeta(me, target, content);
            meta.addProperty("title", s(users.get(me), "nickname") + " 回复了你的评论");
            notify(s(target, "user_sid"), me, "feed", "comment.replied", meta);
        } else {
            cm.addProperty("video_sid", find(videos, c.need("video_sid", "video_unique_id", "unique_id"), "video").get("sid").getAsString());
        }
        comments.add(cm);
        return items(Collections.singletonList(cm), x -> commentJson(x, me));
    }

    private JsonElement likeComment(Ctx c, boolean like) {
        String me = c.me();
        JsonObject cm = commentById(c.need("comment_sid", "reply_sid", "comment_unique_id"));
        String sid = s(cm, "sid");
        if (like && set(likes, sid).add(me)) {
            JsonObject meta = commentMeta(me, cm, s(cm, "content"));
            meta.addProperty("title", s(users.get(me), "nickname") + " 赞了你的评论");
            notify(s(cm, "user_sid"), me, "feed", "comment.liked", meta);
        } else if (!like) {
            set(likes, sid).remove(me);
        }
        return items(Collections.singletonList(cm), x -> commentJson(x, me));
    }

    /** Deletes the signed-in user's own comment (with its replies) or reply; another's is refused. */
    private JsonElement deleteComment(Ctx c) {
        String me = c.me();
        JsonObject cm = commentById(c.need("comment_unique_id", "comment_sid", "reply_sid"));
        if (!me.equals(s(cm, "user_sid"))) throw new ApiError(403, 40300, "只能删除自己的评论");
        String sid = s(cm, "sid");
        comments.removeAll(repliesOf(sid));
        comments.remove(cm);
        likes.remove(sid);
        return new JsonObject();
    }

    /** The free-video page's comment list (FreeVideoCommentBean). */
    private JsonElement freeComments(Ctx c) {
        String video = find(videos, c.need("video_unique_id", "video_sid", "unique_id"), "video").get("sid").getAsString();
        JsonArray out = new JsonArray();
        for (JsonObject cm : newestFirst(commentsOf(video))) {
            JsonObject author = users.get(s(cm, "user_sid"));
            JsonObject o = new JsonObject();
            o.addProperty("unique_id", s(cm, "sid"));
            o.addProperty("nickname", s(author, "nickname"));
            o.addProperty("intro", s(author, "intro"));
            file(o, "avatar", s(author, "avatar"));
            o.addProperty("comment", s(cm, "content"));
            o.addProperty("push_time", String.valueOf(cm.get("create_time").getAsLong()));
            o.addProperty("like_count", String.valueOf(set(likes, s(cm, "sid")).size()));
            o.addProperty("is_like", c.user != null && set(likes, s(cm, "sid")).contains(c.user) ? 1 : 0);
            o.addProperty("is_myself", s(cm, "user_sid").equals(c.user) ? 1 : 0);
            List<JsonObject> replies = repliesOf(s(cm, "sid"));
            if (!replies.isEmpty()) {
                JsonObject r = replies.get(replies.size() - 1);
                JsonObject reply = new JsonObject();
                reply.addProperty("unique_id", s(r, "sid"));
                reply.addProperty("nickname", s(users.get(s(r, "user_sid")), "nickname"));
                reply.addProperty("comment", s(r, "content"));
                o.add("reply", reply);
            }
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- messages

    private void deliverSystemMessages(String user) {
        for (JsonElement e : systemMessages) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String action = s(m, "action");
            m.remove("action");
            JsonObject v = videos.get(s(m, "video_sid"));
            if (v != null) file(m, "video_thumb", thumbKey(s(v, "sid")));
            notify(user, null, "system", action, m);
        }
    }

    private JsonObject actorMeta(String actor) {
        JsonObject meta = new JsonObject();
        JsonObject u = users.get(actor);
        meta.addProperty("user_sid", actor);
        meta.addProperty("user_nickname", s(u, "nickname"));
        file(meta, "user_avatar", s(u, "avatar"));
        return meta;
    }

    private JsonObject commentMeta(String actor, JsonObject comment, String content) {
        JsonObject meta = actorMeta(actor);
        meta.addProperty("desc", content);
        meta.addProperty("comment_content", content);
        meta.addProperty("comment_sid", s(comment, "sid"));
        meta.addProperty("video_sid", s(comment, "video_sid"));
        file(meta, "video_thumb", thumbKey(s(comment, "video_sid")));
        return meta;
    }

    private void notify(String owner, String actor, String tag, String action, JsonObject metadata) {
        if (owner == null || owner.equals(actor) || !users.containsKey(owner)) return;
        JsonObject m = new JsonObject();
        m.addProperty("sid", newSid());
        m.addProperty("owner", owner);
        m.addProperty("tag", tag);
        m.addProperty("action", action);
        m.addProperty("in_time", now());
        m.addProperty("is_read", false);
        m.add("metadata", metadata);
        messages.add(m);
    }

    private List<JsonObject> messagesOf(String user, String tag) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (user.equals(s(m, "owner")) && (tag.isEmpty() || tag.equals(s(m, "tag")))) out.add(m);
        }
        Collections.reverse(out);
        return out;
    }

    private JsonElement messageList(Ctx c) {
        String tag = c.str("tag", "");
        String isRead = c.str("is_read", "");
        List<JsonObject> out = new ArrayList<>();
        int unread = 0;
        for (JsonObject m : messagesOf(c.me(), tag)) {
            boolean read = m.get("is_read").getAsBoolean();
            if (!read) unread++;
            if (isRead.isEmpty() || flag(isRead) == read) {
                JsonObject o = m.deepCopy();
                o.remove("owner");
                out.add(o);
            }
        }
        JsonObject page = list(out, c);
        page.addProperty("tag", tag);
        page.addProperty("unread_count", unread);
        return page;
    }

    private JsonElement readMessages(Ctx c) {
        Set<String> sids = new HashSet<>();
        JsonElement arr = c.body.get("message_sids");
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) sids.add(e.getAsString());
        }
        boolean all = sids.contains("all");
        String tag = c.str("tag", "");
        for (JsonObject m : messagesOf(c.me(), tag)) {
            if (all || sids.contains(s(m, "sid"))) m.addProperty("is_read", true);
        }
        return messageList(c);
    }

    // ---------------------------------------------------------------- learn, goods, orders, albums

    private JsonObject courseJson(JsonObject course, String me) {
        String sid = s(course, "sid");
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        o.addProperty("video_sid", s(course, "video"));
        o.add("sentences", course.get("sentences"));
        o.addProperty("learn_stage", me == null ? 0 : stages.getOrDefault(me + "|" + sid, 0));
        o.addProperty("is_punched_today", me != null && days(me).containsKey(today()) && set(punchedCourses, me).contains(sid));
        return o;
    }

    private JsonElement courseStage(Ctx c) {
        JsonObject course = find(courses, c.vars[0], "course");
        stages.put(c.me() + "|" + s(course, "sid"), c.num("stage", 0));
        return courseJson(course, c.me());
    }

    private JsonElement punch(Ctx c) {
        JsonObject course = find(courses, c.vars[0], "course");
        TreeMap<String, Long> days = days(c.me());
        if (!days.containsKey(today())) days.put(today(), now());
        set(punchedCourses, c.me()).add(s(course, "sid"));
        JsonObject o = courseJson(course, c.me());
        o.addProperty("punch_date", today());
        o.addProperty("punch_time", days.get(today()));
        o.addProperty("punch_day_count", days.size());
        return o;
    }

    private JsonElement punchCalendar(Ctx c) {
        String prefix = String.format("%04d-%02d", c.num("year", 0), c.num("month", 0));
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Long> e : days(c.me()).entrySet()) {
            if (!e.getKey().startsWith(prefix)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("punch_date", e.getKey());
            o.addProperty("punch_time", e.getValue());
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    private JsonElement settings(Ctx c) {
        JsonObject o = new JsonObject();
        String build = c.str("build", "");
        String upgrade = s(settings, "requireUpgrade");
        if (build.matches("\\d+") && Long.parseLong(build) < settings.get("min_build").getAsLong()) upgrade = "1";
        o.addProperty("$requireUpgrade", upgrade);
        o.addProperty("requireUpgrade", upgrade);
        Set<String> clocked = new LinkedHashSet<>();
        for (String sid : s(settings, "clockedVideoSids").split(",")) {
            if (!sid.isEmpty()) clocked.add(sid);
        }
        if (c.user != null) {
            for (String course : set(punchedCourses, c.user)) clocked.add(s(courses.get(course), "video"));
        }
        o.addProperty("clockedVideoSids", String.join(",", clocked));
        for (String k : new String[]{"download_url", "name", "description"}) o.addProperty(k, s(settings, k));
        o.addProperty("platform", c.str("platform", ""));
        return o;
    }

    private JsonElement createOrder(Ctx c) {
        JsonElement list = c.body.get("goods_list");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new ApiError(400, 40001, "缺少参数: goods_list");
        }
        long total = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = find(goods, s(item, "sid"), "goods");
            total += g.get("price").getAsLong() * (item.has("count") ? item.get("count").getAsInt() : 1);
        }
        JsonObject o = new JsonObject();
        String sid = newSid();
        o.addProperty("sid", sid);
        o.addProperty("order_sid", sid);
        o.addProperty("user_sid", c.me());
        o.addProperty("goods_type", c.str("goods_type", ""));
        o.addProperty("merchant_sid", c.str("merchant_sid", ""));
        o.addProperty("channel", c.str("channel", ""));
        o.add("metadata", c.body.has("metadata") ? c.body.get("metadata") : new JsonObject());
        o.add("goods_list", list);
        o.addProperty("total_fee", total);
        // Billing is not rebuilt: orders stay unpaid.
        o.addProperty("status", "unpaid");
        o.addProperty("is_paid", false);
        o.addProperty("create_time", now());
        orders.put(sid, o);
        return o;
    }

    private JsonElement getOrder(Ctx c) {
        JsonObject o = find(orders, c.vars[0], "order");
        if (!c.me().equals(s(o, "user_sid"))) throw new ApiError(404, 40400, "order not found");
        return o;
    }

    /** The signed-in user's liked albums (seeded as the user's liked_albums; a new user has none). */
    private JsonElement likedAlbums(Ctx c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : albums.values()) {
            if (likesAlbum(c.user, a)) out.add(albumJson(a, c.user));
        }
        return list(out, c);
    }

    private boolean likesAlbum(String me, JsonObject a) {
        JsonObject u = me == null ? null : users.get(me);
        return u != null && u.has("liked_albums") && u.getAsJsonArray("liked_albums").contains(a.get("sid"));
    }

    private JsonObject albumJson(JsonObject a, String me) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"sid", "name", "description"}) o.addProperty(k, s(a, k));
        file(o, "thumb", s(a, "thumb"));
        o.addProperty("is_online", 1);
        o.addProperty("online_time", a.get("online_time").getAsLong());
        o.addProperty("user_sid", s(a, "uper"));
        o.addProperty("video_count", a.getAsJsonArray("videos").size());
        long latest = 0;
        for (JsonElement v : a.getAsJsonArray("videos")) {
            latest = Math.max(latest, videos.get(v.getAsString()).get("online_time").getAsLong());
        }
        o.addProperty("latest_video_online_time", latest);
        o.addProperty("collect_count", 0);
        o.addProperty("is_liked", likesAlbum(me, a) ? 1 : 0);
        o.add("video_sids", a.get("videos"));
        return o;
    }

    private JsonObject channelJson(JsonObject ch) {
        JsonObject o = new JsonObject();
        o.addProperty("sid", s(ch, "sid"));
        o.addProperty("name", s(ch, "name"));
        file(o, "icon", s(ch, "icon"));
        return o;
    }

    private JsonObject areaJson(JsonObject a) {
        JsonObject o = channelJson(a);
        file(o, "image", s(a, "image"));
        file(o, "badge", s(a, "badge"));
        return o;
    }

    private JsonObject bannerJson(JsonObject b) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"sid", "name", "redirect_type", "redirect_args"}) o.addProperty(k, s(b, k));
        file(o, "image", s(b, "image"));
        return o;
    }

    private JsonObject goodsJson(JsonObject g) {
        return g.deepCopy();
    }

    // ---------------------------------------------------------------- files

    private JsonObject bucketJson(JsonObject b) {
        JsonObject o = new JsonObject();
        o.addProperty("sid", s(b, "sid"));
        o.addProperty("is_private", b.get("is_private").getAsBoolean());
        JsonObject d = new JsonObject();
        d.addProperty("host", fileHost);
        d.addProperty("protocol", "http");
        d.addProperty("weight", 1);
        JsonArray domains = new JsonArray();
        domains.add(d);
        o.add("domains", domains);
        return o;
    }

    private JsonElement downloadToken(Ctx c) {
        String key = c.need("file_key");
        find(buckets, c.need("bucket_sid"), "bucket");
        if (!fileKeys.contains(key)) throw new ApiError(404, 40400, "文件不存在");
        String token = newSid();
        downloadTokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("download_url", "http://" + fileHost + "/" + key + "?token=" + token);
        o.addProperty("download_token", token);
        o.addProperty("expire_time", now() + c.num("expire_in", 3000));
        return o;
    }

    private Object download(Ctx c) {
        find(buckets, c.need("bucket_sid"), "bucket");
        byte[] bytes = fileBytes(c.need("file_key"), null, true);
        if (bytes == null) throw new ApiError(404, 40400, "文件不存在");
        return bytes;
    }

    /** The Qiniu upload itself goes outside; this hands out the key the app later reports. */
    private JsonElement uploadToken(Ctx c) {
        // Unlike a storage service's upload token, upload_token here is a random sid that nothing
        // checks, and no upload reaches this server. setAvatar accepts the returned key. After
        // that, fileBytes serves the same fixed PNG for it as for every other .png key, not the
        // image the app sent.
        String key = "avatar/" + c.me() + "/" + newSid() + ".png";
        uploadKeys.put(key, c.me());
        JsonObject o = new JsonObject();
        o.addProperty("upload_token", newSid());
        o.addProperty("file_key", key);
        o.addProperty("module", c.str("module", ""));
        JsonObject bucket = new JsonObject();
        bucket.addProperty("sid", IMG);
        o.add("bucket", bucket);
        return o;
    }

    byte[] fileBytes(String key, String token) {
        return fileBytes(key, token, false);
    }

    /** Placeholder bytes for a known key; keys of the private bucket need a token. */
    private byte[] fileBytes(String key, String token, boolean trusted) {
        if (!fileKeys.contains(key)) return null;
        if (!trusted && key.startsWith("video/") && (token == null || !downloadTokens.contains(token))) return null;
        if (key.endsWith(".png")) return PNG;
        if (key.endsWith(".srt")) return subtitle(key);
        return placeholderVideo(key);
    }

    /** VIDEO_BYTES of the key's name, repeated. */
    private static byte[] placeholderVideo(String key) {
        // The result is text, not an MP4 container, although the key ends in .mp4 and contentType
        // reports video/mp4, so a player cannot decode it. Only its length matches the 4 MB that
        // size and video_size report.
        byte[] line = ("placeholder video " + key + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[VIDEO_BYTES];
        for (int i = 0; i < out.length; i++) out[i] = line[i % line.length];
        return out;
    }

    /** An .srt of the course sentences of the video (or its title), in the key's language. */
    private byte[] subtitle(String key) {
        String name = key.substring(key.indexOf('/') + 1);
        String sid = name.substring(0, name.indexOf('.'));
        String lang = name.substring(name.indexOf('.') + 1, name.lastIndexOf('.'));
        JsonObject v = videos.get(sid);
        List<String[]> lines = new ArrayList<>();
        JsonObject course = courses.get(s(v, "course"));
        if (course != null) {
            for (JsonElement e : course.getAsJsonArray("sentences")) {
                lines.add(new String[]{s(e.getAsJsonObject(), "subtitle_en"), s(e.getAsJsonObject(), "subtitle_zh")});
            }
        } else {
            lines.add(new String[]{s(v, "en_name"), s(v, "zh_name")});
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String text = "en".equals(lang) ? lines.get(i)[0] : "zh".equals(lang) ? lines.get(i)[1] : lines.get(i)[0] + "\n" + lines.get(i)[1];
            // Cue i (counting from 0) runs from 3i to 3i+3 seconds whatever the video's duration;
            // for example, the third cue runs from 00:00:06 to 00:00:09. Real subtitles are timed
            // to the speech; these follow line order only.
            sb.append(i + 1).append('\n').append(String.format("00:00:%02d,000 --> 00:00:%02d,000", i * 3, i * 3 + 3))
                    .append('\n').append(text).append("\n\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String contentType(String key) {
        if (key.endsWith(".png")) return "image/png";
        if (key.endsWith(".srt")) return "application/x-subrip; charset=utf-8";
        if (key.endsWith(".mp4")) return "video/mp4";
        if (key.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        return "application/octet-stream";
    }

    private static String thumbKey(String video) {
        return "image/" + video + ".png";
    }

    private static String videoKey(String video) {
        return "video/" + video + ".mp4";
    }

    private static String subKey(String video, String lang) {
        return "sub/" + video + "." + lang + ".srt";
    }

    /** Adds <name>_bucket_sid and <name>_file_key for a file key (both "" when there is none). */
    private static void file(JsonObject o, String name, String key) {
        String bucket = key == null || key.isEmpty() ? "" : key.startsWith("video/") ? VIDEO : key.startsWith("sub/") ? SUB : IMG;
        o.addProperty(name + "_bucket_sid", bucket);
        o.addProperty(name + "_file_key", key == null ? "" : key);
    }

    // ---------------------------------------------------------------- paging and small helpers

    /** page (from 1) + limit, or offset (the sid of the last item seen, or an online_time) + limit. */
    private static List<JsonObject> slice(List<JsonObject> all, Ctx c) {
        int limit = Math.max(1, c.num("limit", 20));
        String offset = c.str("offset", "");
        int from = 0;
        if (!offset.isEmpty()) {
            from = -1;
            for (int i = 0; i < all.size() && from < 0; i++) {
                if (offset.equals(s(all.get(i), "sid")) || offset.equals(s(all.get(i), "user_sid"))) from = i + 1;
            }
            if (from < 0) {
                double cut;
                try {
                    cut = Double.parseDouble(offset);
                } catch (NumberFormatException e) {
                    throw new ApiError(400, 40001, "参数错误: offset");
                }
                from = all.size();
                for (int i = 0; i < all.size(); i++) {
                    JsonElement t = all.get(i).get("online_time");
                    if (t == null) {
                        from = Math.min((int) cut, all.size());
                        break;
                    }
                    if (t.getAsDouble() < cut) {
                        from = i;
                        break;
                    }
                }
            }
        } else {
            from = (int) Math.min((long) (Math.max(1, c.num("page", 1)) - 1) * limit, all.size());
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static JsonObject list(List<JsonObject> all, Ctx c) {
        JsonObject o = items(slice(all, c), null);
        int limit = Math.max(1, c.num("limit", 20));
        o.addProperty("total_count", all.size());
        o.addProperty("page_count", (all.size() + limit - 1) / limit);
        return o;
    }

    private static JsonObject items(List<JsonObject> list, Render render) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : list) arr.add(render == null ? o : render.apply(o));
        JsonObject o = new JsonObject();
        o.add("items", arr);
        o.addProperty("total_count", list.size());
        return o;
    }

    private static List<JsonObject> render(Iterable<JsonObject> list, Render render) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(render.apply(o));
        return out;
    }

    private JsonElement search(Ctx c, Iterable<JsonObject> all, String field, Render render) {
        String kw = c.str("keyword", "").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all) {
            if (s(o, field).toLowerCase().contains(kw)) out.add(render.apply(o));
        }
        return list(out, c);
    }

    private static JsonObject highlight(String field, String text, String kw) {
        JsonObject h = new JsonObject();
        int at = kw.isEmpty() ? -1 : text.toLowerCase().indexOf(kw.toLowerCase());
        h.addProperty(field, at < 0 ? text
                : text.substring(0, at) + "<em>" + text.substring(at, at + kw.length()) + "</em>" + text.substring(at + kw.length()));
        return h;
    }

    private List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        out.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
        return out;
    }

    private static List<String> reversed(Set<String> set) {
        List<String> out = new ArrayList<>(set);
        Collections.reverse(out);
        return out;
    }

    private static JsonObject find(Map<String, JsonObject> map, String sid, String what) {
        JsonObject o = sid == null ? null : map.get(sid);
        if (o == null) throw new ApiError(404, 40400, what + " not found");
        return o;
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    private TreeMap<String, Long> days(String user) {
        return punches.computeIfAbsent(user, k -> new TreeMap<>());
    }

    private static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean flag(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private String newSid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
