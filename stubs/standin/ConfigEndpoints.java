// Stand-in for the measurement library's config backend: answers the config download
// (POST {Exceptions.API_URL}config/) from stubs/data/raltatia-config.json.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigEndpoints {
    static final String CONFIG_FILE = "stubs/data/raltatia-config.json";

    private ConfigEndpoints() {
    }

    /**
     * The config of the package named in the request body, or the "default" one when the file
     * holds none for it. 405 for anything but a POST, 400 for a body without a package name.
     */
    static void register(HttpServer server) {
        server.createContext("/raltatia/config/", exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    StandInServer.send(exchange, 405, "{}");
                    return;
                }
                String body = new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
                String packageName;
                try {
                    packageName = new JSONObject(body).optString("package_name", "");
                } catch (JSONException e) {
                    packageName = "";
                }
                if (packageName.isEmpty()) {
                    StandInServer.send(exchange, 400, "{\"error\":\"package_name missing\"}");
                    return;
                }
                JSONObject configs = new JSONObject(
                        new String(Files.readAllBytes(Paths.get(CONFIG_FILE)), StandardCharsets.UTF_8));
                JSONObject config = configs.optJSONObject(packageName);
                StandInServer.send(exchange, 200,
                        (config != null ? config : configs.getJSONObject("default")).toString());
            } catch (IOException | JSONException e) {
                StandInServer.send(exchange, 500, "{}");
            }
        });
    }
}
