// Stand-in for the site's update_diamonds.php (the site can't be had here): a server on 127.0.0.1 that reads
// the form {api_key, email, increment}, keeps a diamond balance per email, adds the increment and answers with
// the new balance. A missing api_key or email, or an increment that is not a number, gets 400.
// Run: java stubs/site/UpdateDiamondsServer.java 8080
package site;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateDiamondsServer {

    private final Map<String, BigDecimal> balances = new ConcurrentHashMap<>();
    private final HttpServer server;

    public UpdateDiamondsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update_diamonds.php", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update_diamonds.php";
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String email = form.getOrDefault("email", ""), answer;
        int status = 400;
        if (email.isEmpty() || form.getOrDefault("api_key", "").isEmpty()) {
            answer = "api_key and email are required";
        } else {
            try {
                answer = balances.merge(email, new BigDecimal(form.get("increment")), BigDecimal::add).toPlainString();
                status = 200;
            } catch (RuntimeException e) {
                answer = "increment is not a number";
            }
        }
        byte[] body = answer.getBytes(UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new UpdateDiamondsServer(Integer.parseInt(args[0])).url());
    }
}
