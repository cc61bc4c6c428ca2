package com.example.uniplugin_factory_push.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the app's backend. xAccessToken is set by the push init methods and sent as the
 * X-Access-Token header.
 */
public class HttpUtil {
    public static String xAccessToken;

    public static String doGet(String url) throws IOException {
        // The vivo ROM name "Funtouch OS" holds a space, which a request line can't carry.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            connection.setRequestMethod("GET");
            if (xAccessToken != null && !xAccessToken.isEmpty()) {
                connection.setRequestProperty("X-Access-Token", xAccessToken);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
