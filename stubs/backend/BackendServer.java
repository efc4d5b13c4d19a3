package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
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

/**
 * Stand-in for the app's backend server (the hosts named in the code can't be reached from here):
 * a small HTTP server on loopback that answers the app's form POSTs with the {code, msg, data}
 * envelope, from the data file stubs/backend/data.json.
 */
public class BackendServer {

    public static final Path DATA_FILE = Paths.get("stubs", "backend", "data.json");

    public static final int PAGE_SIZE = 10;

    private static BackendServer running;

    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server at the host and port of baseUrl, once per process. */
    public static synchronized BackendServer start(String baseUrl) throws IOException {
        if (running == null) {
            URI uri = URI.create(baseUrl);
            JsonObject data;
            try (Reader reader = Files.newBufferedReader(DATA_FILE, StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            }
            HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            running = new BackendServer(server, data);
            server.createContext("/", running::handle);
            server.start();
        }
        return running;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        String token = exchange.getRequestHeaders().getFirst("v1-token");
        if (token == null) {
            token = form.get("token");
        }
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        JsonObject body;
        synchronized (data) {
            body = answer(path, form, token);
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, String token) {
        switch (path) {
            case "/app/setting":
                return ok(data.get("setting"));
            case "/material_cat/cat_list_v2_9":
                return ok(data.get("categories"));
            case "/user/info": {
                JsonObject user = userByToken(token);
                if (user == null) {
                    return error(401, "not signed in");
                }
                JsonObject info = new JsonObject();
                info.add("user_info", user.get("user_info"));
                return ok(info);
            }
            case "/search_tips/index":
                return ok(data.get("search_tips"));
            case "/material/index":
                return ok(page(templates(form), form));
            default:
                return error(404, "no such api: " + path);
        }
    }

    /**
     * The templates of the form's category (cat_id 0 or none: all) whose titles hold its keyword (if any),
     * newest first, or hottest first for sort 2.
     */
    private List<JsonObject> templates(Map<String, String> form) {
        int catId = Integer.parseInt(form.getOrDefault("cat_id", "0"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement template : data.getAsJsonArray("templates")) {
            JsonObject object = template.getAsJsonObject();
            String keyword = form.getOrDefault("keyword", "").toLowerCase();
            if ((catId <= 0 || object.get("cat_id").getAsInt() == catId)
                    && object.get("title").getAsString().toLowerCase().contains(keyword)) {
                list.add(object);
            }
        }
        String key = "2".equals(form.get("sort")) ? "hot" : "id";
        list.sort(Comparator.comparingInt((JsonObject o) -> o.get(key).getAsInt()).reversed());
        return list;
    }

    /** Page form.page (from 1) of the list, PAGE_SIZE a page, as {material_list}. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> form) {
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        JsonArray materials = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            materials.add(list.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("material_list", materials);
        return result;
    }

    private JsonObject userByToken(String token) {
        if (token == null) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (token.equals(user.getAsJsonObject().get("token").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("msg", "ok");
        body.add("data", payload);
        return body;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        return body;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
