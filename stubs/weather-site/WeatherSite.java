/*
 * Stand-in for the weather site (www.soweather.com), which can't be had here: a small working
 * replacement, written from the app's MarqueeFetcher and WeatherFetcher. It renders, from its data
 * file, the home page with the scrolling notice in a <marquee> block, and at
 * /Default.aspx?m=todayweather one record a day, dated from today, with the day's weather icons
 * (named by their weather words), temperature, conditions and wind.
 * Start from the project root: java stubs/weather-site/WeatherSite.java [data file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherSite {

    static final List<String> notice = new ArrayList<>();
    /** per day: icon words (comma separated), temperature, conditions, wind */
    static final List<String[]> days = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args.length > 0 ? args[0] : "stubs/weather-site/weather.txt");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.startsWith("notice ")) {
                notice.add(line.substring(7).trim());
            } else if (line.startsWith("day ")) {
                days.add(line.substring(4).trim().split("\\|"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
        server.createContext("/", WeatherSite::page);
        server.start();
        System.out.println("weather site on port 80 with " + days.size() + " days");
    }

    static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.equals("/")) {
            reply(exchange, 200, "<marquee direction=\"up\" scrollamount=\"2\">\n" + String.join("\n", notice) + "\n</marquee>\n");
        } else if (path.equals("/Default.aspx") && "m=todayweather".equals(query)) {
            StringBuilder page = new StringBuilder();
            LocalDate date = LocalDate.now();
            for (String[] day : days) {
                page.append("<table class=\"sh5dayb\">\n<tr>\n<td class=\"t1\">").append(date.getMonthValue()).append("月")
                    .append(date.getDayOfMonth()).append("日&nbsp;")
                    .append(date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA)).append("</td>\n");
                page.append("<td class=\"t2\">");
                for (String word : day[0].split(",")) {
                    page.append("<img src=\"http://www.soweather.com/images/").append(word).append(".gif\" />");
                }
                page.append("</td>\n<td class=\"t3\">").append(day[1]).append("</td>\n<td class=\"t4\">").append(day[2])
                    .append("</td>\n<td class=\"t5\">").append(day[3]).append("</td>\n</tr>\n</table>\n");
                date = date.plusDays(1);
            }
            reply(exchange, 200, page.toString());
        } else {
            reply(exchange, 404, "<p>not found</p>\n");
        }
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<html><body>\n" + body + "</body></html>\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
