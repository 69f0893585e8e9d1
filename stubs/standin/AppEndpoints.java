// Stand-in for the app's own servers: the promo config (AppConfig.CONFIG_URL), the shop and
// more-apps lists (R.string.url_shop, url_server), the icons these name and the privacy page,
// served as the files under stubs/appdata, each at /app/<path of the file>.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class AppEndpoints {
    static final Path ROOT = Paths.get("stubs", "appdata").toAbsolutePath().normalize();

    private AppEndpoints() {
    }

    static void register(HttpServer server) {
        server.createContext("/app/", exchange -> {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring("/app/".length())).normalize();
            if (!exchange.getRequestMethod().equals("GET")) {
                StandInServer.send(exchange, 405, "{\"error\":\"GET only\"}");
            } else if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
                StandInServer.send(exchange, 404, "{\"error\":\"no such file\"}");
            } else {
                String name = file.getFileName().toString();
                String type = name.endsWith(".png") ? "image/png"
                        : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
                StandInServer.send(exchange, 200, type, Files.readAllBytes(file));
            }
        });
    }
}
