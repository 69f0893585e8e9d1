// Stand-in for the measurement library's forget-me API (Exceptions.API_URL + "forget-me/").
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class RaltatiaEndpoints {

    private RaltatiaEndpoints() {
    }

    /**
     * POST /raltatia/forget-me/ with X-CLIENT-ID, X-CLIENT-SECRET and a JSON body naming the
     * device (device_id_time) and the package: 200 with the device it forgot; 401 without the
     * client headers, 400 for a body without those two, 405 for another method.
     */
    public static void register(HttpServer server) {
        server.createContext("/raltatia/forget-me/", exchange -> {
            String clientId = exchange.getRequestHeaders().getFirst("X-CLIENT-ID");
            String clientSecret = exchange.getRequestHeaders().getFirst("X-CLIENT-SECRET");
            String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod())) {
                StandInServer.send(exchange, 405, "{\"error\":\"method\"}");
                return;
            }
            if (clientId == null || clientId.isEmpty() || clientSecret == null || clientSecret.isEmpty()) {
                StandInServer.send(exchange, 401, "{\"error\":\"client\"}");
                return;
            }
            try {
                JSONObject request = new JSONObject(body);
                String device = request.optString("device_id_time");
                if (device.isEmpty() || request.optString("package_name").isEmpty()) {
                    StandInServer.send(exchange, 400, "{\"error\":\"device\"}");
                    return;
                }
                StandInServer.send(exchange, 200, new JSONObject().put("forgotten", device).toString());
            } catch (JSONException e) {
                StandInServer.send(exchange, 400, "{\"error\":\"body\"}");
            }
        });
    }
}
