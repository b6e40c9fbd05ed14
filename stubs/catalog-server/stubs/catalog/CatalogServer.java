/*
 * STAND-IN for the app catalog server (app-catalog.example), not part of the app. A small working
 * replacement on loopback: GET <base>splash_27/<appID> answers with the catalog JSON file it is
 * given ({"data":[{"application_name","application_link","icon"}]}), read anew on each request;
 * POST <base>app_token/<appID> records the form's token. <base> is http://127.0.0.1:PORT/catalog/.
 *
 * Alone: java stubs.catalog.CatalogServer CATALOG.json [PORT]
 */
package stubs.catalog;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CatalogServer implements AutoCloseable {

    private final HttpServer server;
    private final Path catalog;
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private volatile int catalogRequests;

    public CatalogServer(Path catalog, int port) throws IOException {
        this.catalog = catalog;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/catalog/splash_27/", this::catalog);
        server.createContext("/catalog/app_token/", this::token);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/catalog/";
    }

    /** The tokens received so far, in order. */
    public List<String> tokens() {
        return tokens;
    }

    public int catalogRequests() {
        return catalogRequests;
    }

    private void catalog(HttpExchange exchange) throws IOException {
        catalogRequests++;
        if (!"GET".equals(exchange.getRequestMethod()) || !Files.exists(catalog)) {
            answer(exchange, 404, "{}");
            return;
        }
        answer(exchange, 200, new String(Files.readAllBytes(catalog), StandardCharsets.UTF_8));
    }

    private void token(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("token")) {
                tokens.add(URLDecoder.decode(kv[1], "UTF-8"));
                answer(exchange, 200, "{\"status\":\"ok\"}");
                return;
            }
        }
        answer(exchange, 400, "{\"status\":\"no token\"}");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CatalogServer server = new CatalogServer(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("catalog stand-in at " + server.baseUrl());
    }
}
