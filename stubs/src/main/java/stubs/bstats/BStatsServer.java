// Stand-in for the bStats service (not reachable here): takes the plug-ins' gzipped JSON posts on
// localhost and hands on the JSON; run on its own, it prints each one.
package stubs.bstats;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.zip.GZIPInputStream;

public final class BStatsServer {
    private final HttpServer server;

    public BStatsServer(final int port, final Consumer<String> received) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = new GZIPInputStream(exchange.getRequestBody())) {
                received.accept(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: BStatsServer [port]; point a plug-in at it with -Dbstats.url=http://localhost:PORT/ */
    public static void main(final String[] args) throws IOException {
        final BStatsServer server = new BStatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, System.out::println);
        System.out.println("bStats stand-in on http://localhost:" + server.getPort() + "/");
    }
}
