package tableservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Azure mobile service that the app uploads its record to, which can't be had
 * here: a table service on a localhost port, with only the JDK. POST /tables/<name> stores the JSON
 * row under a new id, answers with the stored row and prints it. Run alone:
 * java stubs/service/tableservice/TableService.java
 */
public class TableService {

    /**
     * The app's azure_url points at this port.
     */
    public static final int PORT = 19088;

    private final HttpServer server;
    private final Map<String, List<String>> tables = new ConcurrentHashMap<>();

    private TableService(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tables/", this::handle);
        server.start();
    }

    public static TableService start() throws IOException {
        return new TableService(PORT);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Table service listening on port " + PORT);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The rows stored in a table so far, as JSON, oldest first.
     */
    public List<String> rows(String table) {
        return new ArrayList<>(tables.getOrDefault(table, new CopyOnWriteArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String table = exchange.getRequestURI().getPath().substring("/tables/".length());
        String row = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!exchange.getRequestMethod().equals("POST")) {
            answer(exchange, 405, "{\"error\":\"only POST inserts a row\"}");
        } else if (table.isEmpty() || table.contains("/")) {
            answer(exchange, 404, "{\"error\":\"no such table\"}");
        } else if (!row.startsWith("{") || !row.endsWith("}")) {
            answer(exchange, 400, "{\"error\":\"a row is a JSON object\"}");
        } else {
            String fields = row.substring(1, row.length() - 1).trim();
            // A new id goes first even when the row brings one, giving two "id" keys; the Azure
            // service keeps an id it is given.
            String stored = "{\"id\":\"" + UUID.randomUUID() + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}";
            tables.computeIfAbsent(table, name -> new CopyOnWriteArrayList<>()).add(stored);
            System.out.println("Stored in " + table + ": " + stored);
            answer(exchange, 201, stored);
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
