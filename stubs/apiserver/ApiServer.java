// Stand-in for the app's web API server: a small local HTTP server computing replies from
// api-data.json (loaded from the classpath as /apiserver/api-data.json).
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Serves, on 127.0.0.1:
 * <ul>
 * <li>GET /api/eventsByType/{type}/{limit}/{offset}: events of that type, paged;</li>
 * <li>GET /api/getSection/{id}: the sections of group {id};</li>
 * <li>POST /api/getFiles with {category_id, limit, offset, query}: the category's files whose
 * fileName contains query (case-insensitively; "All" means every file), paged.</li>
 * </ul>
 * Replies are {"data":[rows]}. Other requests get 404; unparseable bodies or numbers get 400.
 * <p>
 * Every request is logged, in order, as one line of {@link #requests()}:
 * {@code METHOD RAWPATH[?QUERY] token=AUTHORIZATION BODY}, where AUTHORIZATION is the header's
 * value ("&lt;none&gt;" when absent) and BODY is the raw request body (" BODY" is left out when
 * the body is empty). Example: {@code POST /api/getFiles token=abc {"category_id":"18",...}}.
 */
public class ApiServer {

    private static final String DATA_RESOURCE = "/apiserver/api-data.json";

    private final HttpServer server;
    private final JsonObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free port). */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ApiServer api = new ApiServer(http, loadData());
        http.createContext("/", exchange -> api.handle(exchange));
        http.start();
        return api;
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL, e.g. http://127.0.0.1:8080, suitable for the api.base.url property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** A copy of the request log, oldest first (format in the class comment). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
    }

    /** Starts the server on args[0] (default 8080), prints its base URL and runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = start(port);
        System.out.println(api.baseUrl());
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            throw new IOException(DATA_RESOURCE + " is not on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            String body = readBody(ex.getRequestBody());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            requests.add(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery)
                    + " token=" + (auth == null ? "<none>" : auth)
                    + (body.isEmpty() ? "" : " " + body));
            route(ex, method, rawPath.split("/", -1), body);
        } catch (RuntimeException e) {
            send(ex, 500, error("server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String[] p, String body)
            throws IOException {
        // p[0] is the empty text before the leading slash.
        if (p.length < 3 || !p[0].isEmpty() || !"api".equals(p[1])) {
            send(ex, 404, error("not found"));
        } else if ("GET".equals(method) && p.length == 6 && "eventsByType".equals(p[2])) {
            Integer type = toInt(p[3]);
            Integer limit = toInt(p[4]);
            Integer offset = toInt(p[5]);
            if (type == null || limit == null || offset == null) {
                send(ex, 400, error("type, limit and offset must be non-negative integers"));
            } else {
                send(ex, 200, page(rowsWhere("events", "type", type), limit, offset));
            }
        } else if ("GET".equals(method) && p.length == 4 && "getSection".equals(p[2])) {
            Integer group = toInt(p[3]);
            if (group == null) {
                send(ex, 400, error("id must be a non-negative integer"));
            } else {
                send(ex, 200, page(rowsWhere("sections", "group", group), Integer.MAX_VALUE, 0));
            }
        } else if ("POST".equals(method) && p.length == 3 && "getFiles".equals(p[2])) {
            getFiles(ex, body);
        } else {
            send(ex, 404, error("not found"));
        }
    }

    /** The rows of the named array whose key holds the value, each without that key. */
    private List<JsonObject> rowsWhere(String array, String key, int value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(array)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get(key).getAsInt() == value) {
                JsonObject copy = row.deepCopy();
                copy.remove(key);
                rows.add(copy);
            }
        }
        return rows;
    }

    private void getFiles(HttpExchange ex, String body) throws IOException {
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            send(ex, 400, error("body must be a JSON object"));
            return;
        }
        String category = text(req.get("category_id"));
        String query = text(req.get("query"));
        Integer limit = toInt(text(req.get("limit")));
        Integer offset = toInt(text(req.get("offset")));
        if (category == null || query == null || limit == null || offset == null) {
            send(ex, 400, error("need category_id, query and non-negative integer limit, offset"));
            return;
        }
        String needle = query.toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("files")) {
            JsonObject file = e.getAsJsonObject();
            if (!category.equals(file.get("categoryId").getAsString())) {
                continue;
            }
            String name = file.get("fileName").getAsString().toLowerCase(Locale.ROOT);
            if ("All".equals(query) || name.contains(needle)) {
                rows.add(file);
            }
        }
        send(ex, 200, page(rows, limit, offset));
    }

    /** {"data":[rows]}, skipping offset rows and keeping at most limit. */
    private static JsonObject page(List<JsonObject> rows, int limit, int offset) {
        JsonArray out = new JsonArray();
        for (int i = offset; i < rows.size() && out.size() < limit; i++) {
            out.add(rows.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", out);
        return reply;
    }

    /** A JSON string or number as text, or null for anything else. */
    private static String text(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isString() || p.isNumber() ? p.getAsString().trim() : null;
    }

    /** The text as a non-negative int, or null. */
    private static Integer toInt(String s) {
        if (s == null) {
            return null;
        }
        try {
            int n = Integer.parseInt(s);
            return n < 0 ? null : n;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private void send(HttpExchange ex, int code, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
