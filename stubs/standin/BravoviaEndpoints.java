// Stand-in for the io.bravovia consent and config backend: POST /bravovia/consent keeps the consent
// posted for its uid; POST /bravovia/config answers the consent last set for the posted uid (or
// none) and the networks listed in stubs/standin/bravovia-networks.json.
package standin;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class BravoviaEndpoints {
    private static final String NETWORKS = "stubs/standin/bravovia-networks.json";
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private static final Map<Object, Map<String, Object>> CONSENTS = new ConcurrentHashMap<>();

    private BravoviaEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/bravovia/consent", exchange -> {
            Map<?, ?> request = (Map<?, ?>) JSON.fromJson(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
            Map<String, Object> consent = new LinkedHashMap<>();
            consent.put("granted", request.get("granted"));
            consent.put("date", request.get("date"));
            CONSENTS.put(request.get("uid"), consent);
            StandInServer.send(exchange, 200, JSON.toJson(consent));
        });
        server.createContext("/bravovia/config", exchange -> {
            Map<?, ?> request = (Map<?, ?>) JSON.fromJson(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("consent", CONSENTS.get(request.get("uid")));
            config.put("networks", JSON.fromJson(new String(Files.readAllBytes(Paths.get(NETWORKS)), StandardCharsets.UTF_8)));
            StandInServer.send(exchange, 200, JSON.toJson(config));
        });
    }
}
