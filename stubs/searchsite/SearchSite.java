// A stand-in for the magnet search engines that the app's rules (src/main/assets/magnetw.json)
// describe, which can't be reached here. It serves open-content torrents listed in a TSV file.
// Run from the project root: java stubs/searchsite/SearchSite.java [port] [data file]
package searchsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchSite {

    private static final int PAGE_SIZE = 10;

    /** One line of the data file: name, size ("1.4 GB"), date (epoch seconds, as result rows show it), hot, info hash. */
    static class Torrent {
        final String name;
        final String size;
        final long date;
        final long hot;
        final String hash;

        Torrent(String[] fields) {
            name = fields[0];
            size = fields[1];
            date = Long.parseLong(fields[2].trim());
            hot = Long.parseLong(fields[3].trim());
            hash = fields[4].trim();
        }

        String magnet() {
            return "magnet:?xt=urn:btih:" + hash + "&dn=" + URLEncoder.encode(name, StandardCharsets.UTF_8);
        }

        long bytes() {
            String[] parts = size.trim().split("\\s+");
            int power = parts.length > 1 ? "BKMGT".indexOf(parts[1].toUpperCase(Locale.ROOT).charAt(0)) : 0;
            return (long) (Double.parseDouble(parts[0]) * Math.pow(1024, Math.max(power, 0)));
        }

        String day() {
            return Instant.ofEpochSecond(date).atOffset(ZoneOffset.UTC).toLocalDate().toString();
        }
    }

    /** The ?sort= values of /search; each orders from largest to smallest. */
    private static final Map<String, Comparator<Torrent>> SORTS = Map.of(
            "hot", Comparator.comparingLong((Torrent t) -> t.hot).reversed(),
            "time", Comparator.comparingLong((Torrent t) -> t.date).reversed(),
            "size", Comparator.comparingLong(Torrent::bytes).reversed());

    public static HttpServer start(int port, Path dataFile) throws IOException {
        List<Torrent> torrents = Files.readAllLines(dataFile, StandardCharsets.UTF_8).stream()
                .map(line -> line.split("\t")).filter(fields -> fields.length >= 5).map(Torrent::new).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, torrents);
            } catch (RuntimeException e) {
                send(exchange, 500, page("Error", "<p>" + escape(String.valueOf(e)) + "</p>"));
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, List<Torrent> torrents) throws IOException {
        // Split the raw path before decoding, so an encoded "/" in a keyword can't add segments.
        String[] seg = exchange.getRequestURI().getRawPath().split("/", -1);
        String query = exchange.getRequestURI().getRawQuery();
        if (seg.length == 3 && seg[1].equals("detail")) {
            for (Torrent t : torrents) {
                if (t.hash.equalsIgnoreCase(seg[2])) {
                    String info = "大小: " + escape(t.size) + "，日期: " + t.day() + "，热度: " + t.hot;
                    String magnet = escape(t.magnet());
                    send(exchange, 200, page(t.name, "<h1 class=\"title\">" + escape(t.name) + "</h1>\n<p class=\"info\">"
                            + info + "</p>\n<p><a id=\"magnet\" href=\"" + magnet + "\">" + magnet + "</a></p>"));
                    return;
                }
            }
        } else if (seg.length == 4 && seg[1].matches("search|list") && seg[3].matches("[1-9][0-9]{0,5}")) {
            boolean search = seg[1].equals("search");
            // In a path "+" is a plus sign, not a space.
            String keyword = URLDecoder.decode(seg[2].replace("+", "%2B"), StandardCharsets.UTF_8);
            List<Torrent> found = new ArrayList<>();
            for (Torrent t : torrents) {
                if (t.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                    found.add(t);
                }
            }
            String sort = query != null && query.startsWith("sort=") ? query.substring(5) : "";
            if (search && SORTS.containsKey(sort)) {
                found.sort(SORTS.get(sort));
            }
            int pageNo = Integer.parseInt(seg[3]);
            StringBuilder rows = new StringBuilder();
            for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(found.size(), pageNo * PAGE_SIZE); i++) {
                Torrent t = found.get(i);
                // /search rows carry the magnet link; /list rows only link to their detail page.
                String link = search
                        ? "<span class=\"name\">" + escape(t.name) + "</span>\n  <a class=\"magnet\" href=\""
                                + escape(t.magnet()) + "\">磁力链接</a>"
                        : "<a class=\"name\" href=\"/detail/" + t.hash + "\">" + escape(t.name) + "</a>";
                rows.append(String.format("<div class=\"item\">\n  %s\n  <span class=\"size\">%s</span>\n"
                        + "  <span class=\"date\">%d</span>\n  <span class=\"hot\">%d</span>\n</div>\n",
                        link, escape(t.size), t.date, t.hot));
            }
            send(exchange, 200, page(keyword, "<h1>" + escape(keyword) + " - 第 " + pageNo + " 页，共 "
                    + found.size() + " 条</h1>\n<div id=\"results\">\n" + rows + "</div>"));
            return;
        }
        send(exchange, 404, page("Not Found", "<h1>404 Not Found</h1>"));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head>\n<body>\n" + body + "\n</body>\n</html>\n";
    }

    private static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/searchsite/torrents.tsv");
        start(port, data);
        System.out.println("Stand-in search site listening on http://127.0.0.1:" + port + "/ with " + data);
    }
}
