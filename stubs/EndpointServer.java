// Stand-in for the endpoints' server: a small HTTP server on localhost.
// A GET answers with the path and query it received, decoded; a POST answers as
// HttpPostTask reads it: a status code in the first four characters, then
// the lines it received.
// Start: java -cp target/test-classes EndpointServer 8080
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class EndpointServer implements HttpHandler {

    public static void main(final String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    // Start serving on the given port of this machine.
    public static HttpServer start(final int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new EndpointServer());
        server.start();
        return server;
    }

    public final void handle(final HttpExchange exchange) throws IOException {
        String answer;
        if (exchange.getRequestMethod().equals("POST")) {
            ByteArrayOutputStream lines = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int c = in.read(); c != -1; c = in.read()) {
                lines.write(c);
            }
            answer = "200 " + lines.toString("UTF-8");
        } else {
            answer = "You asked for " + URLDecoder.decode(exchange.getRequestURI().toString(), "UTF-8");
        }
        byte[] data = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
