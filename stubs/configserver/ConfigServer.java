// Stand-in for the app's config server: api/queryConfigByKey answers the entry of its key in a JSON data file
// (config.json beside this file by default), api/getPolicy answers the file's "policy" entry.
package configserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ConfigServer {
    private ConfigServer() {
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/configserver/config.json"));
    }

    /** Serves on 127.0.0.1:port (0 picks a free port); the data file is read again on every request. */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            JsonObject configs = read(data).getAsJsonObject("configs");
            String key = param(exchange, "key");
            answer(exchange, configs.has(key) ? configs.get(key).toString() : "{\"code\":404,\"msg\":\"no config\"}");
        });
        server.createContext("/api/getPolicy", exchange -> answer(exchange, read(data).get("policy").toString()));
        server.start();
        return server;
    }

    private static JsonObject read(Path data) throws IOException {
        return JsonParser.parseString(Files.readString(data)).getAsJsonObject();
    }

    private static String param(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
