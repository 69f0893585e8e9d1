// Stand-in for the backends the app and its bundled libraries talk to, which can't be had here:
// one small HTTP server on localhost (the JDK's com.sun.net.httpserver) that every endpoint is
// registered on. Started by the tests, by the README's start command, or on its own with main().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The port that the URL settings (string resources, config fields) point at. */
    public static final int PORT = 8089;

    private static HttpServer server;

    private StandInServer() {
    }

    public static synchronized HttpServer start() throws IOException {
        return start(PORT);
    }

    public static synchronized HttpServer start(int port) throws IOException {
        if (server != null) {
            return server;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BravoviaEndpoints.register(server);
        AppEndpoints.register(server);
        ConfigEndpoints.register(server);
        MeasurementEndpoints.register(server);
        RaltatiaEndpoints.register(server);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("stand-in server on " + baseUrl());
    }
}
