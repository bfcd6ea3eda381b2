/*
 * Stand-in for the portal's manager server, which can't be had here: a small HTTP server on localhost.
 * POST .../getRcp answers the JSON array of the distinct "rcp" values of the datasets in the data file
 * (stubs/datasets.json) that match every field of the request body that they have. Any other path is 404.
 */
package ncar.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerStub {
    private ManagerStub() {
    }

    /** Starts the server on localhost at the given port; stop it with {@code stop(0)}. */
    public static HttpServer start(int port, String dataFile) throws IOException, JSONException {
        JSONArray datasets = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/getRcp")) {
                    answer(exchange, 200, getRcp(datasets, new JSONObject(read(exchange.getRequestBody()))).toString());
                } else {
                    answer(exchange, 404, "");
                }
            } catch (JSONException e) {
                answer(exchange, 400, e.getMessage());
            }
        });
        server.start();
        return server;
    }

    private static JSONArray getRcp(JSONArray datasets, JSONObject request) throws JSONException {
        Set<String> rcps = new LinkedHashSet<>();
        for (int i = 0; i < datasets.length(); i++) {
            JSONObject dataset = datasets.getJSONObject(i);
            boolean matches = true;
            for (Iterator<?> keys = request.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                if (dataset.has(key) && !dataset.getString(key).equals(request.getString(key))) {
                    matches = false;
                }
            }
            if (matches) {
                rcps.add(dataset.getString("rcp"));
            }
        }
        return new JSONArray(rcps);
    }

    private static String read(InputStream body) throws IOException {
        byte[] bytes = new byte[8192];
        StringBuilder result = new StringBuilder();
        for (int n; (n = body.read(bytes)) > 0; ) {
            result.append(new String(bytes, 0, n, StandardCharsets.UTF_8));
        }
        return result.toString();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
