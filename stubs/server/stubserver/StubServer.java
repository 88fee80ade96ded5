/*
 * Stand-in for the IPTV panel the app talks to (not the real server):
 * serves the catalogue in stubs/data over HTTP on 127.0.0.1.
 *
 * Every answer is computed from the catalogue JSON in {@link #data}, which is read on each
 * request, so a test may change it between requests. The stand-in carries no media: streams
 * answer with an empty body or an HLS playlist without segments.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    public static final int DEFAULT_PORT = 8085;
    private static final String DEFAULT_CATALOGUE = "stubs/data/catalogue.json";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHIFT_START = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");
    private static final String EMPTY_PLAYLIST =
            "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n";

    // The update check uses the app's opaque protocol names: status, update, url, message.
    // The form also carries CChHzW (app name, not needed here) and KwpoTn (installed version).
    private static final String STATUS = "qEr", STATUS_UPDATE = "WgFvsTH", APK_URL = "rxLbXdD", MESSAGE = "UiOdSy";
    private static final String FORM_VERSION = "KwpoTn";

    /** The loaded catalogue; read on every request. */
    public final JsonObject data;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** One HTTP answer: status, content type and body (empty body = no content). */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("stub.catalogue", DEFAULT_CATALOGUE)));
    }

    public static StubServer start(int port, Path catalogue) throws IOException {
        try (Reader in = Files.newBufferedReader(catalogue, UTF_8)) {
            return new StubServer(port, new Gson().fromJson(in, JsonObject.class));
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** args[0] = port (default 8085), args[1] = optional catalogue path. Keeps running. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stub = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Stub IPTV server on http://127.0.0.1:" + stub.port());
    }

    private int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (IllegalArgumentException | DateTimeException e) { // bad number, date or %-escape
            reply = json(400, new JsonObject());
        } catch (Exception e) {
            reply = json(500, new JsonObject());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i].replace("+", "%2B"), UTF_8); // '+' is literal in paths
        }
        String route = ex.getRequestMethod() + " " + parts[0] + " " + parts.length;
        switch (route) {
            case "GET player_api.php 1": return playerApi(parseForm(ex.getRequestURI().getRawQuery()));
            case "POST update 1": return update(parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            case "GET live 4": case "GET movie 4": case "GET series 4": case "GET timeshift 6": return stream(parts);
            case "GET apk 2": return apk(parts[1]);
            default: return json(404, new JsonObject());
        }
    }

    // ---- player_api.php ----

    private Reply playerApi(Map<String, String> q) {
        JsonObject account = account(q.get("username"), q.get("password"));
        String action = q.get("action");
        if (action == null) return json(200, account == null ? authFailed() : accountInfo(account));
        if (account == null) return json(401, authFailed());
        String category = q.get("category_id");
        switch (action) {
            case "get_live_categories": return json(200, data.get("live_categories"));
            case "get_series_categories": return json(200, data.get("series_categories"));
            case "get_live_streams": return json(200, list("live_streams", category, "offline"));
            case "get_vod_streams": return json(200, list("vod_streams", category));
            case "get_series": return json(200, list("series", category, "episodes"));
            case "get_series_info": return seriesInfo(q.get("series_id"));
            case "get_short_epg": return shortEpg(q.get("stream_id"), q.get("limit"));
            default: return json(400, new JsonObject());
        }
    }

    private JsonObject account(String username, String password) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (text(a, "username").equals(username) && text(a, "password").equals(password)) return a;
        }
        return null;
    }

    private static JsonObject authFailed() {
        JsonObject user = new JsonObject();
        user.addProperty("auth", 0);
        return wrap("user_info", user);
    }

    private JsonObject accountInfo(JsonObject account) {
        boolean active = LocalDateTime.parse(text(account, "exp_date"), DATE).isAfter(LocalDateTime.now());
        JsonObject user = new JsonObject();
        user.add("username", account.get("username"));
        user.addProperty("auth", 1);
        user.addProperty("status", active ? "Active" : "Expired");
        for (String field : new String[] {"exp_date", "created_at", "is_trial"}) user.add(field, account.get(field));
        JsonObject server = new JsonObject();
        server.addProperty("url", "127.0.0.1");
        server.addProperty("port", String.valueOf(port()));
        JsonObject out = wrap("user_info", user);
        out.add("server_info", server);
        return out;
    }

    /** Copies of the items under key, filtered by category when given, without the hidden fields. */
    private JsonArray list(String key, String category, String... hidden) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (category != null && !category.isEmpty() && !category.equals(text(item, "category_id"))) continue;
            for (String field : hidden) item.remove(field);
            out.add(item);
        }
        return out;
    }

    private Reply seriesInfo(String seriesId) {
        JsonObject series = find(data.getAsJsonArray("series"), "series_id", seriesId);
        if (series == null) return json(404, new JsonObject());
        JsonObject info = new JsonObject();
        info.add("name", series.get("name"));
        info.add("cover", series.get("cover"));
        JsonObject seasons = new JsonObject(); // season number (as a string) -> its episodes
        for (JsonElement e : series.getAsJsonArray("episodes")) {
            String season = text(e.getAsJsonObject(), "season");
            if (!seasons.has(season)) seasons.add(season, new JsonArray());
            seasons.getAsJsonArray(season).add(e.deepCopy());
        }
        JsonObject out = wrap("info", info);
        out.add("episodes", seasons);
        return json(200, out);
    }

    private Reply shortEpg(String streamId, String limitText) {
        int limit = limitText == null ? 4 : Integer.parseInt(limitText);
        JsonElement listings = streamId == null ? null : data.getAsJsonObject("epg").get(streamId);
        List<JsonObject> sorted = new ArrayList<>();
        if (listings != null) listings.getAsJsonArray().forEach(e -> sorted.add(e.getAsJsonObject()));
        sorted.sort(Comparator.comparing(p -> text(p, "start")));
        JsonArray out = new JsonArray();
        for (JsonObject p : sorted.subList(0, Math.max(0, Math.min(limit, sorted.size())))) {
            JsonObject item = new JsonObject();
            item.addProperty("stream_id", streamId);
            item.addProperty("title", base64(text(p, "title")));
            item.addProperty("description", base64(text(p, "description")));
            item.add("start", p.get("start"));
            item.add("end", p.get("end"));
            out.add(item);
        }
        return json(200, wrap("epg_listings", out));
    }

    // ---- streams: /live|movie|series/U/P/ID.EXT and /timeshift/U/P/DURATION/START/ID.EXT ----

    private Reply stream(String[] parts) {
        if (account(parts[1], parts[2]) == null) return json(401, authFailed());
        String kind = parts[0];
        String file = parts[parts.length - 1];
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String ext = dot < 0 ? "" : file.substring(dot + 1);

        JsonObject item;
        boolean found;
        if (kind.equals("movie") || kind.equals("series")) {
            item = kind.equals("movie") ? find(data.getAsJsonArray("vod_streams"), "stream_id", id) : episode(id);
            found = item != null && ext.equals(text(item, "container_extension"));
        } else {
            boolean shift = kind.equals("timeshift");
            if (shift) {
                LocalDateTime.parse(parts[4], SHIFT_START); // a bad start or duration answers 400
                if (Integer.parseInt(parts[3]) <= 0) return json(400, new JsonObject());
            }
            item = find(data.getAsJsonArray("live_streams"), "stream_id", id);
            found = item != null && (!shift || (item.has("tv_archive") && item.get("tv_archive").getAsInt() == 1));
        }
        if (!found || (item.has("offline") && item.get("offline").getAsBoolean())) return json(404, new JsonObject());
        if (ext.equals("m3u8")) return new Reply(200, "application/vnd.apple.mpegurl", EMPTY_PLAYLIST.getBytes(UTF_8));
        return new Reply(200, "video/" + ext, new byte[0]);
    }

    private JsonObject episode(String id) {
        for (JsonElement s : data.getAsJsonArray("series")) {
            JsonObject episode = find(s.getAsJsonObject().getAsJsonArray("episodes"), "id", id);
            if (episode != null) return episode;
        }
        return null;
    }

    // ---- update check and apk download ----

    private Reply update(Map<String, String> form) {
        String installed = form.get(FORM_VERSION);
        if (installed == null || installed.isEmpty()) return json(400, new JsonObject());
        JsonObject update = data.getAsJsonObject("update");
        JsonObject out = new JsonObject();
        if (compareVersions(text(update, "latest_version"), installed) > 0) {
            out.addProperty(STATUS, STATUS_UPDATE);
            out.addProperty(APK_URL, "http://127.0.0.1:" + port() + "/apk/" + text(update, "apk"));
        } else {
            out.addProperty(STATUS, "latest");
            out.add(MESSAGE, update.get("message"));
        }
        return json(200, out);
    }

    /** Compares dotted versions part by part as numbers (7.10 > 7.9); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(part(x, i), part(y, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int part(String[] version, int i) {
        return i < version.length ? Integer.parseInt(version[i]) : 0; // a non-number answers 400
    }

    /**
     * The download is a zip holding only version.txt with the latest version, not an installable
     * Android package as the content type announces.
     */
    private Reply apk(String name) throws IOException {
        JsonObject update = data.getAsJsonObject("update");
        if (!name.equals(text(update, "apk"))) return json(404, new JsonObject());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(text(update, "latest_version").getBytes(UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    // ---- helpers ----

    private static String text(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    private static JsonObject find(JsonArray items, String idField, String id) {
        for (JsonElement e : items) {
            if (text(e.getAsJsonObject(), idField).equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject wrap(String field, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(field, value);
        return out;
    }

    /** Parses a query string or form body (a=1&b=2) into decoded fields. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            out.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return out;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    private static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json", body.toString().getBytes(UTF_8));
    }
}
