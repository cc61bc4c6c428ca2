/*
 * Stand-in for the app's backend (a small working replacement; not compiled into the plug-in).
 * It answers the GET that reports a phone's push registration id, prints each update with its
 * X-Access-Token, and answers JSON.
 * Run: java stubs/PushBackend.java <port>
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PushBackend {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            String primaryKey = query.getOrDefault("primaryKey", "");
            String regId = query.getOrDefault("devicePushRegId", "");
            String body;
            int status;
            if (primaryKey.isEmpty() || regId.isEmpty()) {
                status = 400;
                body = "{\"code\":400,\"msg\":\"primaryKey and devicePushRegId are required\"}";
            } else {
                String device = "{\"devicePushRegId\":\"" + regId + "\",\"deviceRomName\":\"" + query.getOrDefault("deviceRomName", "") + "\"}";
                System.out.println("update primaryKey=" + primaryKey + " " + device
                        + " X-Access-Token=" + exchange.getRequestHeaders().getFirst("X-Access-Token"));
                status = 200;
                body = "{\"code\":200,\"data\":" + device + "}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("backend listening on 127.0.0.1:" + args[0]);
    }
}
