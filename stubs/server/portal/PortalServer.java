// Stand-in for the school portal's web API, which is not ours: the one call the app makes,
// GET /app/ktc_json.php?sp=app_login2_sp&company_id=&email=&pass=&stay=&device_id=&token=,
// checked against stubs/users.csv. Run: java stubs/server/portal/PortalServer.java PORT [USERS_FILE]
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/users.csv"));
        System.out.println("Portal stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free one). */
    public static HttpServer start(int port, Path usersFile) throws IOException {
        List<String> lines = Files.readAllLines(usersFile);
        String[] columns = lines.get(0).split(",");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/ktc_json.php", exchange -> {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String answer = "{\"msg\":\"Wrong email or password\"}";
            if (!"app_login2_sp".equals(q.get("sp"))) answer = "{\"msg\":\"Unknown sp\"}";
            else for (String line : lines.subList(1, lines.size())) {
                String[] row = line.split(",");
                if (row[1].equals(q.get("company_id")) && row[2].equalsIgnoreCase(q.get("email")) && row[3].equals(q.get("pass"))) {
                    // The portal keeps the device's stay_login and push token on the user's row.
                    StringBuilder json = new StringBuilder("{");
                    for (int i = 0; i < columns.length; i++) json.append(pair(columns[i], row[i])).append(',');
                    answer = json.append(pair("stay_login", q.get("stay"))).append(',').append(pair("token", q.get("token"))).append('}').toString();
                }
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String pair(String key, String value) {
        return "\"" + key + "\":\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
