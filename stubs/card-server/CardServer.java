/*
 * Stand-in for the transit-card server (jtk.sptcc.com:8080), which can't be had here: a small
 * working replacement, written from the app's CardBalanceFetcher. It answers GET /index.jsp, and
 * for POST /servlet looks the GBK form's Card_id up in its data file and answers a GBK page with
 * the card's last record date and balance; an unknown card gets a page with neither.
 * Start from the project root: java stubs/card-server/CardServer.java [data file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class CardServer {

    static final Charset GBK = Charset.forName("GBK");

    /** card number -> {balance, date of the last record} */
    static final Map<String, String[]> cards = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/card-server/cards.txt");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !line.startsWith("#")) {
                cards.put(fields[0], new String[] {fields[1], fields[2]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(8080), 0);
        server.createContext("/index.jsp", exchange -> reply(exchange, 200, "<p>card balance query</p>\n"));
        server.createContext("/servlet", CardServer::query);
        server.start();
        System.out.println("card server on port 8080 with " + cards.size() + " cards");
    }

    static void query(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), GBK), URLDecoder.decode(pair.substring(eq + 1), GBK));
            }
        }
        String cardNo = form.getOrDefault("Card_id", "");
        String[] card = cards.get(cardNo);
        StringBuilder page = new StringBuilder("<p>卡号：" + cardNo + "</p>\n");
        if (card == null) {
            page.append("<p>查无此卡</p>\n");
        } else {
            LocalDate date = LocalDate.parse(card[1]);
            page.append("<p>最后一次交易日期 ").append(date.getYear()).append('年').append(date.getMonthValue())
                .append('月').append(date.getDayOfMonth()).append("日</p>\n");
            page.append("<p>用户余额为 ").append(card[0]).append("元</p>\n");
        }
        reply(exchange, 200, page.toString());
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<html><body>\n" + body + "</body></html>\n").getBytes(GBK);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=GBK");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
