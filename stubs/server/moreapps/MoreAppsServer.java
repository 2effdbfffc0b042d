// Stand-in for the more-apps service that MoreAppsActivity reads (http://apps.example/admin/Api, not
// reachable here). It answers GET /admin/Api with {"attend":[{"at_app_name":..,"at_store_link":..,
// "at_arrange_id":..,"at_attachment":..},...]} built from a data file of apps, one app a line:
// name, store link, arrange id and attachment separated by tabs.
// Run: java stubs/server/moreapps/MoreAppsServer.java stubs/server/moreapps/apps.tsv 8089
// then start the app with -Dmoreapps.url=http://127.0.0.1:8089/admin/Api.
package moreapps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MoreAppsServer {

    public static HttpServer start(Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/admin/Api", exchange -> {
            byte[] body;
            int status = 200;
            if (!"GET".equals(exchange.getRequestMethod()) || !"/admin/Api".equals(exchange.getRequestURI().getPath())) {
                status = 404;
                body = new byte[0];
            } else {
                body = answer(data).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String answer(Path data) throws IOException {
        StringBuilder json = new StringBuilder("{\"attend\":[");
        String[] keys = {"at_app_name", "at_store_link", "at_arrange_id", "at_attachment"};
        boolean first = true;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] fields = line.split("\t", -1);
            json.append(first ? "{" : ",{");
            first = false;
            for (int i = 0; i < keys.length; i++) {
                json.append(i == 0 ? "" : ",").append('"').append(keys[i]).append("\":\"")
                        .append(escape(i < fields.length ? fields[i] : "")).append('"');
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    private static String escape(String value) {
        StringBuilder out = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("more-apps service on http://127.0.0.1:" + server.getAddress().getPort() + "/admin/Api");
    }
}
