/*
 * Backend stand-in. The app's real server can't be had, so this small HTTP server (the JDK's
 * com.sun.net.httpserver, on loopback) takes its place: it answers every ApiService endpoint and
 * serves the media files the app loads, from the data set under stubs/data. Answers are computed
 * from each request (paging by data_offset, filters, live like/view counters, refusals of empty
 * fields) and keep the JSON shapes of the app's Gson models. It listens on localhost:8089, the
 * port of the server_url setting; URL layout: app/ (splash, jokes_latest), quotes/, video/,
 * dpimage/, memes/, jokes/, moreapps/, media/ and privacy.html (the policy page). Tests and the
 * start command call start(); main() runs it alone.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class BackendServer {

    public static final int PORT = 8089;
    static final int PAGE_SIZE = 10;
    static final String OK = "99", END = "6", REFUSED = "1";

    private static File dataDir;
    private static JsonObject videos, dpImages, quotes, memes, jokes, moreApps, splash;
    // Robolectric loads one copy of this class per sandbox, so the server and the state tests read
    // live in one JVM-wide map of JDK types, shared by every copy.
    private static final Map<String, Object> shared = shared();
    private static final Map<String, Map<String, String>> lastRequests = sharedMap("requests");
    private static final Map<String, Integer> counters = sharedMap("counters");
    private static final Map<String, String> settings = sharedMap("settings");

    private BackendServer() {
    }

    /** Starts the server once on localhost:8089; later calls, from any copy of this class, do nothing. */
    public static void start() {
        synchronized (shared) {
            if (shared.containsKey("server")) return;
            try {
                reset();
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                server.createContext("/", BackendServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(task -> {
                    Thread thread = new Thread(task, "backend-stand-in");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                shared.put("server", server);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start on port " + PORT, e);
            }
        }
    }

    public static void stop() {
        synchronized (shared) {
            HttpServer server = (HttpServer) shared.remove("server");
            if (server != null) server.stop(0);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in listening on http://localhost:" + PORT + "/ (data: " + dataDir + ")");
    }

    /** Reloads the data set and forgets counters, requests, settings changes and the token. */
    public static synchronized void reset() {
        dataDir = new File(System.getProperty("stub.data", "stubs/data")).getAbsoluteFile();
        videos = load("videos.json");
        dpImages = load("dpimages.json");
        quotes = load("quotes.json");
        memes = load("memes.json");
        jokes = load("jokes.json");
        moreApps = load("moreapps.json");
        splash = load("splash.json");
        lastRequests.clear();
        counters.clear();
        settings.clear();
        shared.remove("token");
        seed("video", videos.getAsJsonArray("videos"), "video_id", "video_like", "video_view");
        seed("dpimage", dpImages.getAsJsonArray("images"), "dp_img_id", "dp_img_like", null);
        seed("quotes", quotes.getAsJsonArray("quotes"), "insta_id", "insta_like", null);
        seed("memes", memes.getAsJsonArray("memes"), "meme_img_id", "meme_img_like", null);
        seed("jokes", jokes.getAsJsonArray("jokes"), "jokes_id", "jokes_like", null);
    }

    // ---- state for tests

    /** The form fields of the last request to an endpoint (file name, e.g. "video_request.php"), or null. */
    public static Map<String, String> lastRequest(String endpoint) {
        return lastRequests.get(endpoint);
    }

    /** A counter: kind is video, dpimage, quotes, memes or jokes; which is "like" or "view". */
    public static int counter(String kind, String id, String which) {
        return counters.getOrDefault(kind + ":" + id + ":" + which, 0);
    }

    /** The auth token the splash handed out last. */
    public static String lastToken() {
        return (String) shared.get("token");
    }

    /** Changes one splash setting (a key of version_status or ads_status), e.g. latest_version_code. */
    public static void putSetting(String key, String value) {
        settings.put(key, value);
    }

    // ---- HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/") || path.equals("/privacy.html")) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), fields);
            parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            lastRequests.put(path.substring(path.lastIndexOf('/') + 1), fields);
            JsonObject answer = answer(path.substring(1), fields);
            if (answer == null) send(exchange, 404, "application/json", "{\"error_msg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
            else send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, Map<String, String> fields) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path.substring(1)).getCanonicalFile();
        if (!(file.getPath().startsWith(new File(dataDir, "media").getCanonicalPath()) || path.equals("/privacy.html")) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".webp") ? "image/webp" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    // ---- endpoints

    private static JsonObject answer(String endpoint, Map<String, String> f) {
        int offset = offset(f.get("data_offset"));
        switch (endpoint) {
            case "app/vidjoy_splash.php":
                return splash(f);
            // video
            case "video/video_category.php":
                return wrap("Video_Status_Catgory", page(videoCategories(), offset, "Video_Category_List"));
            case "video/video_list.php":
                return wrap("Video_Status", page(videoList(v -> is(v, "video_cat_id", f.get("video_cat_id")), LATEST, "vdscateList"), offset, "Video_Status_List"));
            case "video/video_language.php":
                return wrap("Video_Status", page(videoList(v -> is(v, "video_language", f.get("lan_name")), LATEST, "vdscateList"), offset, "Video_Status_List"));
            case "video/video_trading.php":
                return wrap("Video_Status", page(videoList(v -> true, byCounter("video", "video_id", "like"), "funny"), offset, "Video_Inner_List"));
            case "video/video_popular.php":
                return wrap("Video_Status", page(videoList(v -> true, byCounter("video", "video_id", "view"), "funny"), offset, "Video_Inner_List"));
            case "video/video_random.php": {
                List<JsonObject> list = videoList(v -> true, LATEST, null);
                Collections.shuffle(list);
                return wrap("Video_Status", withoutMessage(page(list, offset, "Video_Search_List")));
            }
            case "video/video_search.php":
                return wrap("Video_Status", withoutMessage(page(videoList(v -> true, LATEST, null), 0, Integer.MAX_VALUE, "Video_Search_List")));
            case "video/video_couner.php": {
                JsonObject video = count("video", videos.getAsJsonArray("videos"), "video_id", f.get("video_id"), f.get("img_type"));
                return counts("Update_video_viewer", video == null ? null
                        : object("video_view", String.valueOf(counter("video", f.get("video_id"), "view")),
                        "video_like", String.valueOf(counter("video", f.get("video_id"), "like"))));
            }
            case "video/video_request.php":
                return wrap("Video_Request", filled(f, "app_package_name", "req_name", "req_email", "req_desc")
                        ? object("error_code", OK, "error_msg", "Thank you, your request has been received.")
                        : object("error_code", REFUSED, "error_msg", "Please fill in every field."));
            case "video/video_report.php":
                return wrap("Video_report", object("error_msg", filled(f, "vds_id", "vds_name", "report_email", "report_type", "report_desc")
                        ? "Thank you, your report has been received." : "Report refused: please fill in every field."));
            // DP images
            case "dpimage/dpimage_category.php":
                return wrap("DpImage_Catgory", page(typed(dpImages.getAsJsonArray("categories"), "dpimgCate"), offset, "DpImage_List"));
            case "dpimage/dpimage_list.php":
                return wrap("DpImage_Status", page(dpList(d -> is(d, "dp_img_cat_id", f.get("dp_img_cat_id")), LATEST), offset, "DpImage_List"));
            case "dpimage/dpimage_latest.php":
                return wrap("DpImage_Status", page(dpList(d -> true, LATEST), offset, "DpImage_List"));
            case "dpimage/dpimage_trading.php":
                return wrap("DpImage_Status", page(dpList(d -> true, byCounter("dpimage", "dp_img_id", "like")), offset, "DpImage_List"));
            case "dpimage/dpimage_popular.php":
                return wrap("DpImage_Status", page(dpList(d -> true, byCounter("dpimage", "dp_img_id", "view")), offset, "DpImage_List"));
            case "dpimage/dpimage_couner.php":
                return counts("Update_DpImage_viewer", likeOf("dpimage", dpImages.getAsJsonArray("images"), "dp_img_id", f, "dp_img_like"));
            // quotes
            case "quotes/instaquotes_category.php":
                return wrap("Insta_Quotes_Catgory", page(quoteCategories(f.get("insta_lan")), offset, "Insta_Quotes_List"));
            case "quotes/instaquotes_list.php":
                return wrap("Insta_Quotes", page(quoteList(q -> is(q, "insta_cat_id", f.get("insta_cat_id")), LATEST), offset, "Insta_Quotes_List"));
            case "quotes/instaquotes_latest.php":
                return wrap("Insta_Quotes", page(quoteList(q -> true, LATEST), offset, "Insta_Quotes_List"));
            case "quotes/instaquotes_trading.php":
                return wrap("Insta_Quotes", page(quoteList(q -> true, byCounter("quotes", "insta_id", "like")), offset, "Insta_Quotes_List"));
            case "quotes/instaquotes_notification.php":
                return wrap("Insta_Quotes", page(notificationQuotes(f.get("insta_id")), offset, "Insta_Quotes_List"));
            case "quotes/instaquotes_couner.php":
                return counts("Update_Quotes_viewer", likeOf("quotes", quotes.getAsJsonArray("quotes"), "insta_id", f, "aslike"));
            // memes
            case "memes/memes_list.php":
                return wrap("Memes_List", page(memeList(), offset, "Memes_List"));
            case "memes/memes_couner.php":
                return counts("Update_memes_viewer", likeOf("memes", memes.getAsJsonArray("memes"), "meme_img_id", f, "meme_img_like"));
            // jokes
            case "jokes/jokes_category.php":
                return wrap("Jokes_Catgory", page(typed(jokes.getAsJsonArray("categories"), "jokesCate"), offset, "Jokes_List"));
            case "jokes/jokes_language.php":
                return wrap("JokesSms_Status", page(jokeList(j -> is(j, "jokes_language", f.get("lan_name")), LATEST, "JokescateList"), offset, "JokesSms_List"));
            case "jokes/jokes_list.php":
                return wrap("jokesSMS", page(jokeList(j -> is(j, "jokes_cat_id", f.get("jokes_cat_id")), LATEST, "jokesSMS_List"), offset, "jokesSMS_List"));
            case "app/jokes_latest.php":
            case "jokes/jokes_latest.php":
                return wrap("jokesSMS", page(jokeList(j -> true, LATEST, "jokesSMS_List"), offset, "jokesSMS_List"));
            case "jokes/jokes_trading.php":
                return wrap("jokesSMS", page(jokeList(j -> true, byCounter("jokes", "jokes_id", "like"), "jokesSMS_List"), offset, "jokesSMS_List"));
            case "jokes/jokes_popular.php":
                return wrap("jokesSMS", page(jokeList(j -> true, byCounter("jokes", "jokes_id", "view"), "jokesSMS_List"), offset, "jokesSMS_List"));
            case "jokes/jokes_couner.php":
                return counts("Update_jokes_viewer", likeOf("jokes", jokes.getAsJsonArray("jokes"), "jokes_id", f, "jokes_like"));
            // more apps (GET)
            case "moreapps/moreapps.php":
                return object("apps", moreApps.get("apps").deepCopy());
            case "moreapps/moreapp_trading.php":
                return object("sections", moreApps.get("sections").deepCopy());
            default:
                return null;
        }
    }

    private static JsonObject splash(Map<String, String> f) {
        String token = UUID.randomUUID().toString();
        shared.put("token", token);
        JsonObject answer = object("error_code", OK, "auth_token", token);
        for (String group : new String[]{"version_status", "ads_status"}) {
            JsonObject values = splash.getAsJsonObject(group).deepCopy();
            for (String key : values.keySet()) {
                if (settings.containsKey(key)) values.addProperty(key, settings.get(key));
            }
            answer.add(group, array(values));
        }
        return answer;
    }

    // ---- lists

    static final Comparator<JsonObject> LATEST = Comparator.comparingInt((JsonObject o) -> -Integer.parseInt(firstId(o)));

    private static Comparator<JsonObject> byCounter(String kind, String idKey, String which) {
        return Comparator.comparingInt((JsonObject o) -> -counter(kind, o.get(idKey).getAsString(), which)).thenComparing(LATEST);
    }

    private static String firstId(JsonObject o) {
        return o.entrySet().iterator().next().getValue().getAsString();
    }

    private static List<JsonObject> select(JsonArray items, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) if (filter.test(e.getAsJsonObject())) list.add(e.getAsJsonObject().deepCopy());
        list.sort(order);
        return list;
    }

    private static List<JsonObject> videoCategories() {
        List<JsonObject> list = typed(videos.getAsJsonArray("categories"), "vdscate");
        for (JsonObject c : list) {
            c.addProperty("video_count", select(videos.getAsJsonArray("videos"), v -> is(v, "video_cat_id", c.get("video_cat_id").getAsString()), LATEST).size());
        }
        return list;
    }

    /** Videos with their category's name and icon and the live view count; type null leaves it out. */
    private static List<JsonObject> videoList(Predicate<JsonObject> filter, Comparator<JsonObject> order, String type) {
        List<JsonObject> list = select(videos.getAsJsonArray("videos"), filter, order);
        for (JsonObject v : list) {
            JsonObject category = find(videos.getAsJsonArray("categories"), "video_cat_id", v.get("video_cat_id").getAsString());
            v.remove("video_like");
            v.addProperty("video_cat_name", category.get("video_cat_name").getAsString());
            v.addProperty("video_cat_icon", category.get("video_cat_icon").getAsString());
            v.addProperty("video_view", String.valueOf(counter("video", v.get("video_id").getAsString(), "view")));
            if (type != null) v.addProperty("type", type);
        }
        return list;
    }

    private static List<JsonObject> dpList(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> list = select(dpImages.getAsJsonArray("images"), filter, order);
        for (JsonObject d : list) {
            JsonObject category = find(dpImages.getAsJsonArray("categories"), "dp_img_cat_id", d.get("dp_img_cat_id").getAsString());
            d.addProperty("dp_img_cat_name", category.get("dp_img_cat_name").getAsString());
            d.addProperty("dp_img_like", String.valueOf(counter("dpimage", d.get("dp_img_id").getAsString(), "like")));
            d.addProperty("type", "vdscateList");
        }
        return list;
    }

    /** The categories of one language, each with its number of quotes. */
    private static List<JsonObject> quoteCategories(String language) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : typed(quotes.getAsJsonArray("categories"), "instaQuotes_Category")) {
            if (!c.remove("language").getAsString().equalsIgnoreCase(String.valueOf(language))) continue;
            c.addProperty("status_count", select(quotes.getAsJsonArray("quotes"), q -> is(q, "insta_cat_id", c.get("insta_cat_id").getAsString()), LATEST).size());
            list.add(c);
        }
        return list;
    }

    private static List<JsonObject> quoteList(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        List<JsonObject> list = select(quotes.getAsJsonArray("quotes"), filter, order);
        for (JsonObject q : list) {
            JsonObject category = find(quotes.getAsJsonArray("categories"), "insta_cat_id", q.get("insta_cat_id").getAsString());
            q.addProperty("insta_cat_name", category.get("insta_cat_name").getAsString());
            q.addProperty("insta_cat_icon", category.get("insta_cat_icon").getAsString());
            q.addProperty("insta_like", String.valueOf(counter("quotes", q.get("insta_id").getAsString(), "like")));
            q.addProperty("type", "instaQuotes_List");
        }
        return list;
    }

    /** The pushed quote first, then the rest of its category. */
    private static List<JsonObject> notificationQuotes(String id) {
        JsonObject pushed = find(quotes.getAsJsonArray("quotes"), "insta_id", id);
        if (pushed == null) return new ArrayList<>();
        String category = pushed.get("insta_cat_id").getAsString();
        List<JsonObject> list = quoteList(q -> is(q, "insta_id", id), LATEST);
        list.addAll(quoteList(q -> is(q, "insta_cat_id", category) && !is(q, "insta_id", id), LATEST));
        return list;
    }

    private static List<JsonObject> memeList() {
        List<JsonObject> list = select(memes.getAsJsonArray("memes"), m -> true, LATEST);
        for (JsonObject m : list) {
            m.addProperty("meme_img_like", String.valueOf(counter("memes", m.get("meme_img_id").getAsString(), "like")));
            m.addProperty("type", "memeList");
        }
        return list;
    }

    private static List<JsonObject> jokeList(Predicate<JsonObject> filter, Comparator<JsonObject> order, String type) {
        List<JsonObject> list = select(jokes.getAsJsonArray("jokes"), filter, order);
        for (JsonObject j : list) {
            JsonObject category = find(jokes.getAsJsonArray("categories"), "jokes_cat_id", j.get("jokes_cat_id").getAsString());
            j.addProperty("jokes_cat_name", category.get("jokes_cat_name").getAsString());
            j.addProperty("jokes_cat_image", category.get("jokes_cat_image").getAsString());
            j.addProperty("jokes_like", String.valueOf(counter("jokes", j.get("jokes_id").getAsString(), "like")));
            j.addProperty("type", type);
        }
        return list;
    }

    private static List<JsonObject> typed(JsonArray items, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.addProperty("type", type);
            list.add(copy);
        }
        return list;
    }

    /** One page from data_offset: "99" with up to PAGE_SIZE items, or "6" with an empty list past the end. */
    private static JsonObject page(List<JsonObject> all, int offset, String listKey) {
        return page(all, offset, PAGE_SIZE, listKey);
    }

    private static JsonObject page(List<JsonObject> all, int offset, int size, String listKey) {
        boolean more = offset < all.size();
        JsonObject page = object("error_code", more ? OK : END, "error_msg", more ? "Success" : "No more data");
        JsonArray items = new JsonArray();
        for (JsonObject o : all.subList(Math.min(offset, all.size()), (int) Math.min((long) offset + size, all.size()))) items.add(o);
        page.add(listKey, items);
        return page;
    }

    private static JsonObject withoutMessage(JsonObject page) {
        page.remove("error_msg");
        return page;
    }

    // ---- counters

    private static void seed(String kind, JsonArray items, String idKey, String likeKey, String viewKey) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            String id = o.get(idKey).getAsString();
            counters.put(kind + ":" + id + ":like", o.get(likeKey).getAsInt());
            counters.put(kind + ":" + id + ":view", viewKey == null ? 0 : o.get(viewKey).getAsInt());
        }
    }

    /** Applies img_type to the item's counters: "like" and "view" raise one, "blank" only reads. */
    private static JsonObject count(String kind, JsonArray items, String idKey, String id, String imgType) {
        JsonObject item = find(items, idKey, id);
        if (item != null && ("like".equals(imgType) || "view".equals(imgType))) {
            counters.merge(kind + ":" + id + ":" + imgType, 1, Integer::sum);
        }
        return item;
    }

    private static JsonObject likeOf(String kind, JsonArray items, String idKey, Map<String, String> f, String likeKey) {
        String id = f.get(idKey);
        return count(kind, items, idKey, id, f.get("img_type")) == null ? null
                : object(likeKey, String.valueOf(counter(kind, id, "like")));
    }

    /** { key: [ { update_viewer: [counts] } ] }, with an empty update_viewer for an unknown id. */
    private static JsonObject counts(String key, JsonObject values) {
        JsonObject update = new JsonObject();
        update.add("update_viewer", values == null ? new JsonArray() : array(values));
        return wrap(key, update);
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        return (Map<String, Object>) System.getProperties().computeIfAbsent(BackendServer.class.getName(), key -> new ConcurrentHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> sharedMap(String name) {
        return (Map<String, T>) shared.computeIfAbsent(name, key -> new ConcurrentHashMap<String, T>());
    }

    private static boolean filled(Map<String, String> f, String... keys) {
        for (String key : keys) if (f.get(key) == null || f.get(key).trim().isEmpty()) return false;
        return true;
    }

    private static boolean is(JsonObject o, String key, String value) {
        return value != null && o.has(key) && o.get(key).getAsString().equalsIgnoreCase(value.trim());
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) if (is(e.getAsJsonObject(), key, value)) return e.getAsJsonObject();
        return null;
    }

    private static int offset(String value) {
        try {
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject wrap(String key, JsonObject inner) {
        return object(key, array(inner));
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) o.add((String) keysAndValues[i], (JsonElement) value);
            else o.addProperty((String) keysAndValues[i], (String) value);
        }
        return o;
    }

    private static JsonObject load(String name) {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read " + name + " in " + dataDir, e);
        }
    }
}
