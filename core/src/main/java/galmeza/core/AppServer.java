package galmeza.core;

import com.google.common.base.Optional;

import java.io.File;

import restx.server.Jetty8WebServer;
import restx.server.WebServer;

/**
 * Starts the service in Jetty, in prod mode, with RestxMainRouterServlet mapped at /api/* by the
 * web.xml of the webapp folder on the classpath. The port comes from the PORT environment
 * variable, 8080 by default.
 */
public class AppServer {
    public static void main(String[] args) throws Exception {
        // If PORT is not a number, Integer.valueOf throws NumberFormatException and nothing
        // starts. For example, PORT=9000 gives 9000.
        int port = Integer.valueOf(Optional.fromNullable(System.getenv("PORT")).or("8080"));
        start(port, "0.0.0.0").await();
    }

    public static WebServer start(int port, String bindInterface) throws Exception {
        // Set before the server is built and started, so the mode is in place while the framework
        // starts up.
        System.setProperty("restx.mode", "prod");
        // new File(URI) accepts only file: URIs, so /webapp must be a directory on disk and not an
        // entry inside a jar.
        String webApp = new File(AppServer.class.getResource("/webapp").toURI()).getPath();
        WebServer server = new Jetty8WebServer(webApp + "/WEB-INF/web.xml", webApp, port, bindInterface);
        server.start();
        return server;
    }
}
