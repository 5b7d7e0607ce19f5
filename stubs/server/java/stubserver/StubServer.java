/*
 * Stand-in for the app's backend (stub server), written for this project: a small HTTP server on
 * this machine that answers the paths of src/main/res/raw/serverconfig from the fleet in
 * stubs/server/fleet.json. Run it alone with the README's command; tests start it in-process.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    /** The port of BASE_URL in serverconfig. */
    public static final int PORT = 18089;
    public static final Path DATA_FILE = Paths.get("stubs", "server", "fleet.json");

    private static StubServer running;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private volatile Fleet fleet;

    /** One call of the app: method, path below /api/, query parameters and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final Map<String, String> headers;

        Request(String method, String path, Map<String, String> query, byte[] body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when there is none. */
        public JsonObject json() {
            String text = text().trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            return new JsonParser().parse(text).getAsJsonObject();
        }

        public String param(String name) {
            return query.get(name);
        }
    }

    /** What the server sends back. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(JsonElement json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(String text) {
            return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound(String what) {
            JsonObject json = new JsonObject();
            json.addProperty("message", what + " not found");
            return new Reply(404, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Reply handle(Request request, Fleet fleet) throws Exception;
    }

    private StubServer(int port) throws IOException {
        fleet = Fleet.load(DATA_FILE);
        AccountApi.register(routes);
        LandingApi.register(routes);
        DashboardApi.register(routes);
        GeozoneApi.register(routes);
        ProfileApi.register(routes);
        ReportApi.register(routes);
        HistoryApi.register(routes);
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on PORT once per process; later calls return the running one. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer(PORT);
        }
        return running;
    }

    public Fleet fleet() {
        return fleet;
    }

    /** Forgets what the app changed: the data file is read again. */
    public void reset() throws IOException {
        fleet = Fleet.load(DATA_FILE);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            String key = path.startsWith("/api/") ? path.substring("/api/".length()) : path;
            Handler handler = routes.get(key.startsWith(ProfileApi.IMAGES) ? ProfileApi.IMAGES : key);
            if (handler == null) {
                reply = Reply.notFound(path);
            } else {
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
                Request request = new Request(exchange.getRequestMethod(), key, query(exchange.getRequestURI().getRawQuery()),
                        readAll(exchange.getRequestBody()), headers);
                Fleet current = fleet;
                synchronized (current) {
                    reply = handler.handle(request, current);
                }
            }
        } catch (Exception e) {
            JsonObject json = new JsonObject();
            json.addProperty("message", "failed");
            json.addProperty("error", String.valueOf(e));
            reply = new Reply(400, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Query parameters as the app writes them: unencoded brackets, %20 for spaces. */
    static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value.replace("+", "%2B"), "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stub server on http://localhost:" + PORT + "/api/ (data " + DATA_FILE.toAbsolutePath() + ")");
    }
}
