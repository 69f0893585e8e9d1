// Stand-in for the measurement library's test servers and data backend: the speed-test upload
// sink, the time service, the public IP lookup, the video info and the video it points to, the
// row sending endpoint, and a UDP echo on the server's port number.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;

public final class MeasurementEndpoints {
    static final String VIDEO_FILE = "stubs/data/sample-video.mp4";

    /** Bytes received by the upload sink since the server started. */
    public static final AtomicLong uploadedBytes = new AtomicLong();

    private MeasurementEndpoints() {
    }

    static void register(HttpServer server) {
        // POST: counts the body's bytes and answers the count; HEAD (latency probe): 200
        server.createContext("/measurement/upload", exchange -> {
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                return;
            }
            long count = 0;
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    count += n;
                }
            }
            uploadedBytes.addAndGet(count);
            text(exchange, 200, "received " + count);
        });
        // The time as whole epoch seconds
        server.createContext("/measurement/time", exchange ->
                text(exchange, 200, String.valueOf(System.currentTimeMillis() / 1000)));
        // The caller's address
        server.createContext("/raltatia/ip/", exchange ->
                text(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress()));
        // ?video_id=ID: a URL-encoded info whose "url", stream map and JSON player response all
        // point at the video bytes of that id; 404 without an id
        server.createContext("/measurement/video/info", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String id = query != null && query.startsWith("video_id=") ? query.substring(9) : "";
            if (id.isEmpty()) {
                text(exchange, 404, "status=fail&reason=no+video_id");
                return;
            }
            String video = "http://localhost:" + server.getAddress().getPort() + "/measurement/video/bytes/" + id;
            String playerResponse = "{\"streamingData\":{\"formats\":[{\"itag\":18,\"url\":\"" + video + "\"}]}}";
            text(exchange, 200, "status=ok&url=" + encode(encode(video))
                    + "&url_encoded_fmt_stream_map=" + encode("itag=18&url=" + encode(video))
                    + "&player_response=" + encode(playerResponse));
        });
        // The video file, whatever the id
        server.createContext("/measurement/video/bytes/", exchange ->
                StandInServer.send(exchange, 200, "video/mp4", Files.readAllBytes(Paths.get(VIDEO_FILE))));
        // POST {apiUrl}data/{table}/: a JSON array of rows, gzipped if the request says so;
        // answers the table and row count, 400 for a body that is no JSON array
        server.createContext("/raltatia/data/", exchange -> {
            byte[] body = StandInServer.readBody(exchange);
            try {
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
                }
                int rows = new JSONArray(new String(body, StandardCharsets.UTF_8)).length();
                String table = exchange.getRequestURI().getPath().substring("/raltatia/data/".length()).replace("/", "");
                StandInServer.send(exchange, 200, "{\"table\":\"" + table + "\",\"rows\":" + rows + "}");
            } catch (IOException | JSONException e) {
                StandInServer.send(exchange, 400, "{\"error\":\"rows expected\"}");
            }
        });
        startUdpEcho(server.getAddress());
    }

    static void startUdpEcho(InetSocketAddress address) {
        final DatagramSocket socket;
        try {
            socket = new DatagramSocket(address);
        } catch (IOException e) {
            return; // an echo from an earlier start still runs
        }
        Thread echo = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    socket.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
                } catch (IOException e) {
                    // next datagram
                }
            }
        }, "standin-udp-echo");
        echo.setDaemon(true);
        echo.start();
    }

    static void text(HttpExchange exchange, int code, String body) throws IOException {
        StandInServer.send(exchange, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
