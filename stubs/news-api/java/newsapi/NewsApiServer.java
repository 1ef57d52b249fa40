// Stand-in for the app's news API server: answers the app's API calls from a JSON data file on 127.0.0.1.
package newsapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsApiServer {

    /** Items within this distance of the point answer news/nearby. */
    static final double NEARBY_RADIUS_KM = 5.0;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    private final Path imageDir;
    private final List<String> requests = new ArrayList<>();

    private NewsApiServer(int port, Path dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        imageDir = dataFile.toAbsolutePath().getParent().resolve("img");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static NewsApiServer start(int port, Path dataFile) throws IOException {
        NewsApiServer s = new NewsApiServer(port, dataFile);
        s.server.start();
        return s;
    }

    private String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return root() + "api/";
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        synchronized (requests) {
            requests.add(query == null ? path : path + "?" + query);
        }
        try {
            if (path.startsWith("/img/")) {
                Path file = imageDir.resolve(Paths.get(path.substring(5)).getFileName().toString());
                if (Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> q = parseQuery(query);
            JsonElement result;
            switch (path) {
                case "/api/news/get/category":
                    result = listOf(data.getAsJsonArray("categories"), 0);
                    break;
                case "/api/news/list": {
                    List<JsonObject> items = new ArrayList<>();
                    for (JsonElement e : data.getAsJsonArray("news")) {
                        if (e.getAsJsonObject().get("category_id").getAsString().equals(q.get("category_id"))) {
                            items.add(e.getAsJsonObject());
                        }
                    }
                    result = page(items, q);
                    break;
                }
                case "/api/news": {
                    double lat = number(q, "lat"), lng = number(q, "lng");
                    List<JsonObject> items = allNews();
                    items.sort(Comparator.comparingDouble(n -> distanceKm(lat, lng, n)));
                    result = page(items, q);
                    break;
                }
                case "/api/news/nearby": {
                    double lat = number(q, "lat"), lng = number(q, "lng");
                    JsonArray list = new JsonArray();
                    for (JsonObject n : allNews()) {
                        if (distanceKm(lat, lng, n) <= NEARBY_RADIUS_KM) {
                            list.add(withUrls(n));
                        }
                    }
                    result = listOf(list, 0);
                    break;
                }
                case "/api/news/get":
                    result = null;
                    for (JsonObject n : allNews()) {
                        if (n.get("news_id").getAsString().equals(q.get("news_id"))) {
                            result = withUrls(n);
                            break;
                        }
                    }
                    if (result == null) {
                        answer(ex, 200, "404", "新闻不存在", null);
                        return;
                    }
                    break;
                case "/api/sys/appupdate":
                    result = data.get("upgrade");
                    break;
                default:
                    answer(ex, 404, "404", "接口不存在", null);
                    return;
            }
            answer(ex, 200, "0", "成功", result);
        } catch (IllegalArgumentException e) {
            answer(ex, 200, "400", "参数错误: " + e.getMessage(), null);
        }
    }

    private List<JsonObject> allNews() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    /** Page pageno (from 1) of pagesize items, with next 1 while more pages follow. */
    private JsonObject page(List<JsonObject> items, Map<String, String> q) {
        int pageno = Math.max(1, (int) number(q, "pageno"));
        int pagesize = Math.max(1, (int) number(q, "pagesize"));
        long from = (long) (pageno - 1) * pagesize;
        JsonArray list = new JsonArray();
        for (long i = from; i < Math.min(items.size(), from + pagesize); i++) {
            list.add(withUrls(items.get((int) i)));
        }
        return listOf(list, from + pagesize < items.size() ? 1 : 0);
    }

    private static JsonObject listOf(JsonArray list, int next) {
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("next", next);
        return o;
    }

    /** A copy of the item whose relative icon, pictures and content images point at this server. */
    private JsonObject withUrls(JsonObject item) {
        JsonObject n = item.deepCopy();
        if (n.has("icon")) {
            n.addProperty("icon", absolute(n.get("icon").getAsString()));
        }
        if (n.has("pic")) {
            JsonArray pics = new JsonArray();
            for (JsonElement p : n.getAsJsonArray("pic")) {
                pics.add(absolute(p.getAsString()));
            }
            n.add("pic", pics);
        }
        if (n.has("content")) {
            n.addProperty("content", n.get("content").getAsString()
                    .replaceAll("src=\"(?![a-z]+:)/?", "src=\"" + root()));
        }
        return n;
    }

    private String absolute(String url) {
        return url.isEmpty() || url.matches("^[a-z]+:.*") ? url : root() + url.replaceFirst("^/", "");
    }

    /** Haversine distance in km from the point to the item. */
    static double distanceKm(double lat, double lng, JsonObject item) {
        double lat2 = item.get("lat").getAsDouble(), lng2 = item.get("lng").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }

    private static double number(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            throw new IllegalArgumentException(key);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(decode(key), decode(value));
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void answer(HttpExchange ex, int status, String errno, String errmsg, JsonElement result) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("errno", errno);
        body.addProperty("errmsg", errmsg);
        body.add("data", result);
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port (0 = a free one)] [data file]; serves until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/news-api/data/news.json");
        System.out.println(start(port, dataFile).baseUrl());
    }
}
