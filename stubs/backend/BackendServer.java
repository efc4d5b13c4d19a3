package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
    public static final Path FILES = Paths.get("stubs", "backend", "files").toAbsolutePath();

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
        if (path.startsWith("/files/")) {
            Path file = FILES.resolve(path.substring("/files/".length())).normalize();
            boolean found = file.startsWith(FILES) && Files.isRegularFile(file);
            byte[] bytes = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        if (path.equals("/help/detail")) {
            JsonElement page = data.getAsJsonObject("help").get(form.getOrDefault("id", ""));
            send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                    page == null ? "no such page" : "<html><body>" + page.getAsString() + "</body></html>");
            return;
        }
        JsonObject body;
        synchronized (data) {
            body = answer(path, form, token);
        }
        // the data file names its files by path: the app gets them at this server
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body).replace("\"/files/", "\"" + host + "/files/"));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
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
            case "/user/login_third":
                return ok(login(form));
            case "/material/make_list_v2":
                return userTemplates(token, "works", form);
            case "/material_favorite/index_v2":
                return userTemplates(token, "favorites", form);
            case "/vip_center/index": {
                JsonObject user = userByToken(token);
                if (user == null) {
                    return error(401, "not signed in");
                }
                JsonObject page = data.getAsJsonObject("vip_center").deepCopy();
                JsonObject info = user.getAsJsonObject("user_info");
                page.add("vip_level", info.get("vip_level"));
                page.add("vip_expire_date", info.get("vip_expire_date"));
                return ok(page);
            }
            case "/pay_google/google_verification":
                // the stand-in can't ask Google whether a purchase was paid: it verifies none
                return error(1, "the purchase could not be verified");
            case "/material/info":
                return detail(Integer.parseInt(form.getOrDefault("material_id", "0")), userByToken(token));
            case "/material_favorite/add":
            case "/material_favorite/delete": {
                JsonObject user = userByToken(token);
                if (user == null) {
                    return error(401, "not signed in");
                }
                boolean add = path.endsWith("add");
                // a favourite's id is its template's id
                JsonElement id = new JsonPrimitive(Integer.parseInt(form.get(add ? "material_id" : "material_favorite_id")));
                JsonArray favorites = user.getAsJsonArray("favorites");
                favorites.remove(id);
                if (add) {
                    favorites.add(id);
                }
                JsonObject result = new JsonObject();
                result.add("material_favorite_id", id);
                return ok(result);
            }
            case "/pay_info/index_v2_5":
                return ok(data.get("goods"));
            case "/pay_info/index_v3": {
                // the goods whose products Play knows on this phone (the list the app sends)
                JsonArray known = JsonParser.parseString(form.getOrDefault("local_price_list_str", "[]")).getAsJsonArray();
                JsonObject goods = data.getAsJsonObject("goods").deepCopy();
                JsonArray list = new JsonArray();
                for (JsonElement item : goods.getAsJsonArray("goods_list")) {
                    if (known.contains(item.getAsJsonObject().get("android_product_id"))) {
                        list.add(item);
                    }
                }
                goods.add("goods_list", list);
                return ok(goods);
            }
            case "/material/index":
                return ok(page(templates(form), form));
            case "/effect_material/cat_list": {
                // the music categories
                JsonObject result = new JsonObject();
                result.add("discovery_cat_list", data.get("music_categories"));
                return ok(result);
            }
            case "/effect_material/index": {
                // music (type 1, of a category: cat_id) or fonts (type 5)
                String type = form.getOrDefault("type", "");
                String catId = form.getOrDefault("cat_id", "0");
                JsonArray list = new JsonArray();
                for (JsonElement effect : data.getAsJsonArray("effects")) {
                    JsonObject object = effect.getAsJsonObject();
                    if (object.get("type").getAsString().equals(type)
                            && (catId.equals("0") || object.get("cat_id").getAsString().equals(catId))) {
                        list.add(object);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("effect_material_list", list);
                return ok(result);
            }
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

    /** A template's details: its files, fonts and, for a signed-in user, whether it is a favourite. */
    private JsonObject detail(int id, JsonObject user) {
        for (JsonElement template : data.getAsJsonArray("templates")) {
            JsonObject info = template.getAsJsonObject().deepCopy();
            if (info.get("id").getAsInt() == id) {
                info.add("source_file", data.get("template_file"));
                info.add("font_list", data.get("fonts"));
                boolean favorite = user != null && user.getAsJsonArray("favorites").contains(new JsonPrimitive(id));
                info.addProperty("favorite_status", favorite ? 1 : 0);
                info.addProperty("material_favorite_id", id);
                JsonObject detail = new JsonObject();
                detail.add("material_info", info);
                return ok(detail);
            }
        }
        return error(404, "no such template");
    }

    /** The user of the form's Facebook or Google id, made at the first sign-in; answers {token}. */
    private JsonObject login(Map<String, String> form) {
        String key = form.containsKey("facebook_id") ? "facebook_id" : "google_id";
        String id = form.get(key);
        JsonArray users = data.getAsJsonArray("users");
        for (JsonElement user : users) {
            JsonElement userId = user.getAsJsonObject().get(key);
            if (userId != null && userId.getAsString().equals(id)) {
                return token(user.getAsJsonObject());
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", 1000 + users.size() + 1);
        info.addProperty("nickname", form.get("nickname"));
        info.addProperty("avatar", form.get("avatar"));
        info.addProperty("vip_level", 0);
        JsonObject user = new JsonObject();
        user.addProperty("token", "token-" + key + "-" + id);
        user.addProperty(key, id);
        user.add("user_info", info);
        user.add("works", new JsonArray());
        user.add("favorites", new JsonArray());
        users.add(user);
        return token(user);
    }

    private static JsonObject token(JsonObject user) {
        JsonObject result = new JsonObject();
        result.add("token", user.get("token"));
        return result;
    }

    /** A page of the signed-in user's works or favourites (a list of template ids in the user's data). */
    private JsonObject userTemplates(String token, String list, Map<String, String> form) {
        JsonObject user = userByToken(token);
        if (user == null) {
            return error(401, "not signed in");
        }
        List<JsonObject> templates = new ArrayList<>();
        JsonArray ids = user.has(list) ? user.getAsJsonArray(list) : new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement template : data.getAsJsonArray("templates")) {
                if (template.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    templates.add(template.getAsJsonObject());
                }
            }
        }
        return ok(page(templates, form));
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
