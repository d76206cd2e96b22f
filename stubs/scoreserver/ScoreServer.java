// Stand-in for the game's score server: a small HTTP server on this machine that keeps, in memory,
// each player id's best score and last name, and answers GET /get.php?id=&name=&sc= with
// "####place#name#score#players##place#name#score...####" (the sender's record, then the top 10).
// Run: java stubs/scoreserver/ScoreServer.java [port]   (port 8080 when none is given)
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    private final Map<String, Integer> best = new LinkedHashMap<String, Integer>();
    private final Map<String, String> names = new HashMap<String, String>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("score server on http://127.0.0.1:" + server.getAddress().getPort() + "/get.php?");
    }

    /** Starts on 127.0.0.1 at that port (0 takes a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ScoreServer scores = new ScoreServer();
        server.createContext("/get.php", scores::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte[] body;
        int status = 200;
        try {
            body = reply(q.get("id"), q.get("name"), Integer.parseInt(q.get("sc"))).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = "bad request\n".getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized String reply(String id, String name, int score) {
        best.merge(id, score, Math::max);
        names.put(id, name);
        List<String> ranking = new ArrayList<String>(best.keySet());
        ranking.sort((a, b) -> best.get(b) - best.get(a));
        StringBuilder sb = new StringBuilder("####");
        sb.append(ranking.indexOf(id) + 1).append('#').append(name).append('#').append(best.get(id))
                .append('#').append(ranking.size());
        for (int i = 0; i < Math.min(10, ranking.size()); i++) {
            String other = ranking.get(i);
            sb.append("##").append(i + 1).append('#').append(names.get(other)).append('#').append(best.get(other));
        }
        return sb.append("####\n").toString();
    }
}
