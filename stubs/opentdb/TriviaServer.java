/*
 * Stand-in for the Open Trivia DB server (https://opentdb.com/api.php), which these machines cannot reach.
 * GET /api.php with amount, category, difficulty and type answers as Open Trivia DB does:
 * {"response_code":0,"results":[...]} with `amount` questions picked at random among those that match,
 * or response_code 1 and no results when fewer match. The questions come from questions.tsv beside it.
 * Start it from the project folder: java -cp target/classes opentdb.TriviaServer <port>
 */
package opentdb;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TriviaServer {
    static final String QUESTIONS = "stubs/opentdb/questions.tsv";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Open Trivia DB stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback port given (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        List<String[]> questions = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(QUESTIONS), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.isEmpty()) {
                questions.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.php", exchange -> {
            byte[] body = answer(questions, query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String answer(List<String[]> questions, Map<String, String> query) {
        List<String[]> matching = new ArrayList<>();
        for (String[] q : questions) {
            // The type is compared with the fixed word "multiple", so type=boolean matches no row,
            // unlike Open Trivia DB, which also serves true/false questions; a token parameter is
            // ignored, so questions can repeat across calls.
            if (matches(query.get("category"), q[0]) && matches(query.get("difficulty"), q[2])
                    && matches(query.get("type"), "multiple")) {
                matching.add(q);
            }
        }
        // No upper bound is applied to amount, unlike Open Trivia DB, which serves at most 50
        // questions per call.
        int amount = Integer.parseInt(query.getOrDefault("amount", "10"));
        if (matching.size() < amount) {
            return "{\"response_code\":1,\"results\":[]}";
        }
        Collections.shuffle(matching);
        StringBuilder json = new StringBuilder("{\"response_code\":0,\"results\":[");
        for (int i = 0; i < amount; i++) {
            String[] q = matching.get(i);
            json.append(i == 0 ? "" : ",")
                    .append("{\"category\":").append(quote(q[1]))
                    .append(",\"type\":\"multiple\",\"difficulty\":").append(quote(q[2]))
                    .append(",\"question\":").append(quote(q[3]))
                    .append(",\"correct_answer\":").append(quote(q[4]))
                    .append(",\"incorrect_answers\":[").append(quote(q[5])).append(",").append(quote(q[6]))
                    .append(",").append(quote(q[7])).append("]}");
        }
        return json.append("]}").toString();
    }

    private static boolean matches(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
