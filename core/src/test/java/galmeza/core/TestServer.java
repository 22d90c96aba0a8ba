/*
 * Each instance starts its own server through AppServer.start, on a free port bound to loopback,
 * so tests never reach a public interface. Requests go through one HttpClient with "/api" put
 * before the path, where web.xml mounts the router. Callers must call stop when done.
 */
package galmeza.core;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import restx.server.WebServer;
import restx.server.WebServers;

/** The service started as AppServer starts it, on a free loopback port, called over HTTP. */
final class TestServer {
    private final HttpClient client = HttpClient.newHttpClient();
    private final WebServer server;

    TestServer() throws Exception {
        server = AppServer.start(WebServers.findAvailablePort(), "127.0.0.1");
    }

    HttpResponse<String> get(String path, String... headers) throws Exception {
        return send(HttpRequest.newBuilder().GET(), path, headers);
    }

    HttpResponse<String> post(String path, String json) throws Exception {
        // A null json sends a POST with an empty body that still declares a JSON content type.
        HttpRequest.Builder request = json == null
                ? HttpRequest.newBuilder().POST(HttpRequest.BodyPublishers.noBody())
                : HttpRequest.newBuilder().POST(HttpRequest.BodyPublishers.ofString(json));
        return send(request, path, "Content-Type", "application/json");
    }

    private HttpResponse<String> send(HttpRequest.Builder request, String path, String... headers) throws Exception {
        // Headers are passed as name and value pairs, and the builder's headers method refuses an
        // empty array.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return client.send(request.uri(URI.create(server.baseUrl() + "/api" + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    void stop() throws Exception {
        server.stop();
    }
}
