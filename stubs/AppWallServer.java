/*
 * A stand-in for the app wall's ad server, which can't be had here: a plain local server, run with
 * the JDK alone from the project root as
 *     java stubs/AppWallServer.java [port]        (port 8080 by default, bound to localhost)
 * GET  /            200, for MyUrls.IsReachable
 * POST /appwall     stubs/walls/NAME.json, NAME being the posted startexit or appwallname, with
 *                   {base} replaced by this server's URL; an unknown wall gets no apps
 * POST /clicks      answers {}; the posted app_id, startexit and packagename are printed
 * GET  /icons/NAME  the PNG placeholders of stubs/icons
 * It prints one line for each request, with the posted fields.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppWallServer {

    private static final Path DIR = Paths.get("stubs");
    private static final String NO_APPS = "{\"AppWallStrip\":[],\"Apps\":[]}";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = "http://localhost:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, base));
        server.start();
        System.out.println("App wall server stand-in on " + base);
    }

    private static void answer(HttpExchange exchange, String base) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        System.out.println(exchange.getRequestMethod() + " " + path + (form.isEmpty() ? "" : " " + form));

        int code = 200;
        String type = "application/json";
        byte[] body;
        if (path.equals("/appwall")) {
            String wall = form.getOrDefault("startexit", form.getOrDefault("appwallname", ""));
            Path file = DIR.resolve("walls").resolve(wall + ".json");
            String json = wall.matches("[\\w-]+") && Files.isRegularFile(file) ? Files.readString(file) : NO_APPS;
            body = json.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/clicks")) {
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("/icons/[\\w-]+\\.png") && Files.isRegularFile(DIR.resolve(path.substring(1)))) {
            type = "image/png";
            body = Files.readAllBytes(DIR.resolve(path.substring(1)));
        } else if (path.equals("/")) {
            type = "text/plain";
            body = "ok".getBytes(StandardCharsets.UTF_8);
        } else {
            code = 404;
            type = "text/plain";
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String formBody) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : formBody.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
