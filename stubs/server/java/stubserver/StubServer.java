/*
 * A small replacement of the app's REST server (https://api.service.example/v1/), which can't be
 * had. It is written from the app's own calls (the Retrofit interfaces under api/service and
 * net/api/file/DownloadApi) and keeps its data in memory, seeded at start from
 * stubserver/seed.json on the class path: what the app posts is what it later reads back.
 *
 * Like the real server it checks the query signature the app adds (HMAC-SHA1 with the app secret,
 * see ApiClient.sign) and the "authorization: Bearer base64(sid:access_token)" header of the
 * signed-in user, and answers the {"errcode", "errmsg", "data"} envelope of HttpRequestBean.
 * File keys are served under /files/ (placeholder bytes for the seeded keys and for the avatar keys
 * the app reports; the avatar itself is uploaded to Qiniu's host, outside), from a "Range:
 * bytes=N-" offset when one is asked; videos go at VIDEO_PACE bytes a second, so a download lasts
 * a few seconds.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    /** Logs why a request was refused (signature, login, unknown path) to System.err; -Dstubserver.log=false silences it. */
    public static volatile boolean logRefusals = !"false".equals(System.getProperty("stubserver.log"));

    /** Bytes a second at which a video file is sent, in CHUNK pieces. */
    static final int VIDEO_PACE = 1280 * 1024, CHUNK = 32 * 1024;

    static final String APP_KEY = "YOUR_APP_KEY";
    static final String APP_SECRET = "YOUR_APP_SECRET";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Routes need no user (0), take one if sent (1), or need one (2). */
    static final int PUBLIC = 0, OPTIONAL = 1, USER = 2;

    interface Handler {
        Object handle(Ctx c) throws Exception;
    }

    /** An error answer: HTTP status plus the envelope's errcode/errmsg (and data, if any). */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int errcode;
        final JsonElement data;

        ApiError(int status, int errcode, String errmsg) {
            this(status, errcode, errmsg, null);
        }

        ApiError(int status, int errcode, String errmsg, JsonElement data) {
            super(errmsg);
            this.status = status;
            this.errcode = errcode;
            this.data = data;
        }
    }

    /** One request: path variables, query + JSON body fields, and the signed-in user (or null). */
    static class Ctx {
        String method;
        String path;
        String[] vars = new String[0];
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        String user;

        /** A field from the JSON body, else from the query; null when absent or JSON null. */
        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && !e.isJsonNull()) {
                if (!e.isJsonPrimitive()) throw new ApiError(400, 40001, "参数错误: " + key);
                return e.getAsString();
            }
            return query.get(key);
        }

        String str(String key, String def) {
            String v = str(key);
            return v == null || v.isEmpty() ? def : v;
        }

        /** The first of several synonymous fields that is present. */
        String any(String... keys) {
            for (String k : keys) {
                String v = str(k);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        int num(String key, int def) {
            String v = str(key);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, 40001, "参数错误: " + key);
            }
        }

        String need(String... keys) {
            String v = any(keys);
            if (v == null) throw new ApiError(400, 40001, "缺少参数: " + keys[0]);
            return v;
        }

        String me() {
            if (user == null) throw new ApiError(401, 40102, "登录失效");
            return user;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final int auth;
        final Handler handler;

        Route(String method, String pattern, int auth, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** The values of the {x} parts, or null when the path doesn't match. */
        String[] match(String[] path) {
            if (path.length != parts.length) return null;
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.add(path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars.toArray(new String[0]);
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;
    final Api api;

    private StubServer(HttpServer server) {
        this.server = server;
        this.api = new Api("127.0.0.1:" + server.getAddress().getPort());
        api.register(this);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with freshly seeded data. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer stub = new StubServer(http);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for -Dksj.api.base, e.g. "http://127.0.0.1:8080/v1/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/v1/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = start(port);
        System.out.println("stub server at " + stub.baseUrl());
    }

    void route(String method, String pattern, int auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    // ---------------------------------------------------------------- request handling

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, decode(path.substring("/files/".length())), rawQuery);
                return;
            }
            if (!path.startsWith("/v1/")) {
                throw refuse(404, 40400, "not found", path);
            }
            Ctx c = new Ctx();
            c.method = ex.getRequestMethod().toUpperCase();
            c.path = trimSlashes(decode(path.substring(4)));
            checkSignature(c, rawQuery);
            if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    c.body = new JsonParser().parse(text).getAsJsonObject();
                } else if (!text.isEmpty()) {
                    throw refuse(400, 40001, "请求体不是 JSON", c.path);
                }
            }
            String[] parts = c.path.split("/");
            Route route = null;
            for (Route r : routes) {
                String[] vars = r.match(parts);
                if (vars != null && r.method.equals(c.method)) {
                    route = r;
                    c.vars = vars;
                    break;
                }
            }
            if (route == null) throw refuse(404, 40400, "not found", c.method + " " + c.path);
            Object result;
            synchronized (api) {
                authenticate(c, ex.getRequestHeaders().getFirst("authorization"), route.auth);
                result = route.handler.handle(c);
            }
            if (result instanceof byte[]) {
                send(ex, 200, Api.contentType(c.str("file_key", "")), (byte[]) result);
            } else {
                send(ex, 200, envelope(0, "ok", (JsonElement) result));
            }
        } catch (ApiError e) {
            send(ex, e.status, envelope(e.errcode, e.getMessage(), e.data));
        } catch (com.google.gson.JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // A body that isn't the JSON object a path expects, e.g. a field of the wrong type.
            if (logRefusals) System.err.println("stubserver: bad request " + ex.getRequestURI().getRawPath() + ": " + e);
            send(ex, 400, envelope(40001, "参数错误", null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(50000, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static ApiError refuse(int status, int errcode, String errmsg, String why) {
        if (logRefusals) System.err.println("stubserver: refused (" + errcode + ") " + why);
        return new ApiError(status, errcode, errmsg);
    }

    /**
     * The app signs the k=v pairs of all other query parameters in key order (keys starting with
     * "_" and empty values left out) and appends the Base64 signature unencoded; OkHttp keeps a
     * '+' as it is, so '+' is never read as a space here.
     */
    private static void checkSignature(Ctx c, String rawQuery) {
        String signature = null;
        TreeMap<String, String> params = new TreeMap<>();
        if (rawQuery != null) {
            for (String part : rawQuery.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String key = decode(eq < 0 ? part : part.substring(0, eq));
                String raw = eq < 0 ? "" : part.substring(eq + 1);
                if ("signature".equals(key)) {
                    signature = raw;
                } else if (!params.containsKey(key)) {
                    params.put(key, decode(raw));
                }
            }
        }
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().startsWith("_") || e.getValue().isEmpty()) continue;
            if (data.length() > 0) data.append('&');
            data.append(e.getKey()).append('=').append(e.getValue());
        }
        String expected = sign(data.toString());
        if (signature == null) {
            throw refuse(401, 40101, "签名错误", c.path + ": no signature");
        }
        if (!signature.equals(expected) && !decode(signature).equals(expected)) {
            throw refuse(401, 40101, "签名错误", c.path + ": signature " + signature + " of \"" + data
                    + "\" should be " + expected);
        }
        if (!APP_KEY.equals(params.get("app_key")) || !params.containsKey("nonce") || !params.containsKey("timestamp")) {
            throw refuse(401, 40101, "签名错误", c.path + ": app_key, nonce or timestamp missing in \"" + data + "\"");
        }
        c.query.putAll(params);
    }

    static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(APP_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The token is Base64 (URL-safe as the app writes it; the standard alphabet is accepted too) of
     * "sid:access_token". A missing or empty token is a guest; an unknown one is refused where a
     * user is needed or optional.
     */
    private void authenticate(Ctx c, String header, int auth) {
        String token = header == null ? "" : header.trim();
        if (token.regionMatches(true, 0, "Bearer", 0, 6)) token = token.substring(6).trim();
        if (auth == PUBLIC) {
            c.user = api.userOfToken(token);
            return;
        }
        if (token.isEmpty() || "null".equals(token)) {
            if (auth == USER) throw refuse(401, 40102, "登录失效", c.path + ": no token");
            return;
        }
        c.user = api.userOfToken(token);
        if (c.user == null) throw refuse(401, 40102, "登录失效", c.path + ": unknown token " + token);
    }

    /** Decodes Base64 in either alphabet, with or without padding; null when it isn't Base64. */
    static String unbase64(String s) {
        try {
            String t = s.replace('-', '+').replace('_', '/');
            while (t.length() % 4 != 0) t += "=";
            return new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void serveFile(HttpExchange ex, String key, String rawQuery) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        byte[] bytes;
        synchronized (api) {
            String token = null;
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    if (part.startsWith("token=")) token = decode(part.substring(6));
                }
            }
            bytes = api.fileBytes(key, token);
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (bytes == null) {
            if (logRefusals) System.err.println("stubserver: no file " + key);
            send(ex, 404, envelope(40400, "not found", null));
        } else if (from > 0 && from >= bytes.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(ex, 416, envelope(41600, "range not satisfiable", null));
        } else if ("HEAD".equals(method)) {
            send(ex, 200, Api.contentType(key), null);
        } else {
            if (from > 0) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            }
            ex.getResponseHeaders().set("Content-Type", Api.contentType(key));
            ex.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
            boolean paced = key.startsWith("video/");
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = from; i < bytes.length; i += CHUNK) {
                    out.write(bytes, i, Math.min(CHUNK, bytes.length - i));
                    if (paced) {
                        out.flush();
                        Thread.sleep(1000L * CHUNK / VIDEO_PACE);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the app paused or dropped the download
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject envelope(int errcode, String errmsg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("errmsg", errmsg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (bytes == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String trimSlashes(String s) {
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        while (s.startsWith("/")) s = s.substring(1);
        return s;
    }

    /** Percent-decoding (UTF-8) that leaves '+' alone, as OkHttp writes query values. */
    static String decode(String s) {
        if (s.indexOf('%') < 0) return s;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(ch).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(ch) && i + 1 < s.length()) {
                    b = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
