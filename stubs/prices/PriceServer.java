// Stand-in for the price servers that the app reads and that cannot be reached here: altin.in (gold
// page), www.birhaberoku.com (currency page), www.doviz.com (stock list) and
// web-paragaranti-pubsub.foreks.com (price history). One HTTPS server on 127.0.0.1:443 answers all
// of them by host name, building each answer from prices.txt and the request, in the shape that the
// app's parsers read. GET /stand-in/down makes it answer 503 to everything until /stand-in/up.
// Run: java PriceServer.java <prices.txt> <PKCS12 key store> <password>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every host from one table read once at start-up, so prices stay fixed while it runs,
 * unlike the live sites. Only the clock changes the timestamps and the dating of the history.
 * handle routes requests by the Host header and the path to builders that all filter the shared
 * rows list. The volatile down flag switches every route to 503 for all clients at once, until a
 * request to the up path clears it.
 */
public class PriceServer {
    private static final Charset TURKISH = Charset.forName("ISO-8859-9");
    private static final List<String[]> rows = new ArrayList<>();
    private static volatile boolean down = false;

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|"));
            }
        }
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", PriceServer::handle);
        server.start();
        System.out.println("price stand-in listening on 127.0.0.1:443");
    }

    private static void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            if (path.equals("/stand-in/down") || path.equals("/stand-in/up")) {
                down = path.endsWith("down");
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (down) {
                send(exchange, 503, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("altin.in") && path.equals("/")) {
                send(exchange, 200, "text/html; charset=ISO-8859-9", goldPage().getBytes(TURKISH));
            } else if (host.equals("www.birhaberoku.com") && path.equals("/dolar-kuru-kac-lira-doviz-kurlari.html")) {
                send(exchange, 200, "text/html; charset=ISO-8859-9", currencyPage().getBytes(TURKISH));
            } else if (host.equals("www.doviz.com") && path.equals("/api/v5/stocks/all/latest")) {
                send(exchange, 200, "application/json", stocks().getBytes(StandardCharsets.UTF_8));
            } else if (host.equals("web-paragaranti-pubsub.foreks.com") && path.equals("/web-services/historical-data")) {
                String body = history(uri.getRawQuery());
                send(exchange, body == null ? 404 : 200, "application/json", body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static List<String[]> of(String kind) {
        List<String[]> list = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind)) {
                list.add(row);
            }
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
    }

    private static String cells(String... values) {
        StringBuilder sb = new StringBuilder("<div>");
        for (String v : values) {
            sb.append("<span>").append(v).append("</span>");
        }
        return sb.append("</div>").toString();
    }

    /** Rounds a price to two decimals with a '.' mark. */
    private static String two(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** The gold page: the current, wholesale and bank blocks. */
    private static String goldPage() {
        StringBuilder sb = new StringBuilder("<html><body>\n");
        sb.append("<div class=\"doviz\"><h2>Güncel Altın Fiyatları Son Güncelleme: ").append(now()).append("</h2>\n");
        for (String[] r : of("altin")) {
            sb.append("<div class=\"bordernone\">").append(cells(r[1], r[3], r[4])).append("</div>\n");
        }
        for (String[] r : of("altin")) {
            double change = Double.parseDouble(r[5]);
            double previous = Double.parseDouble(r[4]) / (1 + change / 100);
            sb.append("<div class=\"onceki\">").append(cells(r[1], two(previous), two(previous), "%" + r[5])).append("</div>\n");
        }
        sb.append("</div>\n<div class=\"doviz\"><h2>Toptan Altın Fiyatları</h2>\n");
        sb.append("<div class=\"tanim\">").append(cells(now(), "Alış", "Satış")).append("</div>\n");
        for (String[] r : of("toptan")) {
            sb.append("<div class=\"bordernone\">").append(cells(r[1], r[2], r[3])).append("</div>\n");
        }
        sb.append("<div class=\"bordernone\">").append(cells("Toptan fiyatlar 1 kg içindir.", "", "")).append("</div>\n");
        sb.append("</div>\n<div class=\"doviz\"><h2>Banka Altın Fiyatları</h2>\n");
        sb.append("<div class=\"tanim\">").append(cells(now(), "Alış", "Satış")).append("</div>\n");
        sb.append("<div class=\"kurlar\">").append(cells("Banka Altın Fiyatları", "", "")).append("</div>\n");
        sb.append("<div class=\"kurlar\">").append(cells("Banka", "Alış", "Satış")).append("</div>\n");
        for (String[] r : of("banka")) {
            sb.append("<div class=\"kurlar\">").append(cells(r[1], r[2], r[3])).append("</div>\n");
        }
        return sb.append("</div>\n</body></html>\n").toString();
    }

    /** The currency page: one ld+json object a currency, back to back, with decimal commas. */
    private static String currencyPage() {
        String time = new SimpleDateFormat("HH:mm").format(new Date());
        StringBuilder sb = new StringBuilder("<html><head><script type=\"application/ld+json\">");
        for (String[] r : of("doviz")) {
            sb.append("{\"CODE\":\"").append(r[1]).append("\",\"NAME\":\"").append(r[2])
                    .append("\",\"BUY\":\"").append(r[3].replace('.', ',')).append("\",\"SEL\":\"").append(r[4].replace('.', ','))
                    .append("\",\"FARK\":\"%").append(r[5].replace('.', ',')).append("\",\"TIME\":\"").append(time).append("\"}");
        }
        return sb.append("</script></head><body></body></html>\n").toString();
    }

    private static String stocks() {
        long seconds = System.currentTimeMillis() / 1000;
        StringBuilder sb = new StringBuilder("[");
        for (String[] r : of("hisse")) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"name\":\"").append(r[1]).append("\",\"full_name\":\"").append(r[2])
                    .append("\",\"change_rate\":").append(r[8]).append(",\"update_date\":").append(seconds)
                    .append(",\"latest\":").append(r[3]).append(",\"floor\":").append(r[4]).append(",\"ceil\":").append(r[5])
                    .append(",\"volume_lot\":").append(r[6]).append(",\"volume_try\":").append(r[7]).append("}");
        }
        return sb.append("]").toString();
    }

    /** The price of a chart symbol: a currency code, a gold's chart symbol or a stock name. */
    private static Double price(String symbol) {
        for (String[] r : rows) {
            if ((r[0].equals("doviz") || r[0].equals("hisse")) && r[1].equals(symbol)) {
                return Double.parseDouble(r[3]);
            }
            if (r[0].equals("altin") && r[2].equals(symbol)) {
                return Double.parseDouble(r[3]);
            }
        }
        return null;
    }

    /**
     * One point every period minutes from the query's from time to its to time (yyyyMMddHHmmss);
     * each day back from today is 0.2% cheaper. The array is wrapped in {"dataSet": ...}.
     */
    private static String history(String query) {
        String name = null, from = null, to = null, period = null;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            if (kv[0].equals("name")) name = kv[1];
            if (kv[0].equals("from")) from = kv[1];
            if (kv[0].equals("to")) to = kv[1];
            if (kv[0].equals("period")) period = kv[1];
        }
        if (name == null || from == null || to == null || period == null || !name.startsWith("S")) {
            return null;
        }
        Double price = price(name.substring(1));
        if (price == null) {
            return null;
        }
        DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        LocalDateTime first = LocalDateTime.parse(from, time);
        LocalDateTime last = LocalDateTime.parse(to, time);
        LocalDate today = LocalDate.now();
        StringBuilder sb = new StringBuilder("{\"dataSet\":[");
        // Each point is the current table price lowered 0.2% per day of age rather than a recorded
        // price. For example, a price of 100 two days back gives 99.60, so the series is flat
        // within a day and steps down day by day, and times after today come out above today's
        // price.
        for (LocalDateTime t = first; !t.isAfter(last); t = t.plusMinutes(Long.parseLong(period))) {
            long back = today.toEpochDay() - t.toLocalDate().toEpochDay();
            String value = two(price * (1 - 0.002 * back));
            long seconds = t.atZone(ZoneId.systemDefault()).toEpochSecond();
            sb.append(t.equals(first) ? "" : ",").append("{\"date\":").append(seconds)
                    .append(",\"close\":").append(value).append(",\"latest\":").append(value).append("}");
        }
        return sb.append("]}").toString();
    }
}
