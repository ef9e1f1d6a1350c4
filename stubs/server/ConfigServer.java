// Stand-in for the app's config server (api/queryConfigByKey, api/getPolicy), which can't be had; a
// small JDK-only HTTP server on 127.0.0.1 that answers from a data file (configs.properties beside it).
// Start from the project root:  java stubs/server/ConfigServer.java [port (8321)] [data file]
// Tests: ConfigServer.start(0) (any free port), getPort(), stop().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ConfigServer {
    public static final int DEFAULT_PORT = 8321;
    public static final String DEFAULT_DATA = "stubs/server/configs.properties";
    private static final String UNKNOWN_KEY = "{\"code\":404,\"msg\":\"no data for this key\"}";

    private final HttpServer http;

    private ConfigServer(HttpServer http) {
        this.http = http;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        ConfigServer server = start(port, data);
        System.out.println("Config server on http://127.0.0.1:" + server.getPort() + "/ answering from " + data);
    }

    /** Port 0 takes any free port; the data file is DEFAULT_DATA, relative to the working directory. */
    public static ConfigServer start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA));
    }

    /**
     * The data file: "config.KEY = JSON" is the answer of api/queryConfigByKey for key=KEY, and
     * "policy.ID = JSON" the answer of api/getPolicy for umengid=ID.
     */
    public static ConfigServer start(int port, File data) throws IOException {
        Properties answers = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            answers.load(in);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/queryConfigByKey", exchange -> answer(exchange, answers, "config.", "key"));
        http.createContext("/api/getPolicy", exchange -> answer(exchange, answers, "policy.", "umengid"));
        http.start();
        return new ConfigServer(http);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private static void answer(HttpExchange exchange, Properties answers, String prefix, String field)
            throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String json = answers.getProperty(prefix + form.get(field));
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form
                + (json == null ? " -> unknown key" : ""));
        if (json == null) json = UNKNOWN_KEY;
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A url-encoded form body. */
    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
