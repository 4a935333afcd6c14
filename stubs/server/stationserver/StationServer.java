// Stand-in for the station server behind Constant.SERVER_URL, which can't be had here. It serves
// /api.php from stubs/server/stations.txt, computing each answer under the root key ONLINE_RADIO:
// city_list, city_id=N, radio_id=N (counts a view) and latest (newest first).
package stationserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StationServer {

    private static final String[] CITY_FIELDS = {"cid", "city_name"};
    private static final String[] STATION_FIELDS = {"id", "cid", "radio_name", "radio_frequency", "radio_url", "video_thumbnail_b", "views"};

    private final List<String[]> cities = new ArrayList<>();
    private final List<String[]> stations = new ArrayList<>();
    private HttpServer server;

    public StationServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/stations.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            (fields[0].equals("city") ? cities : stations).add(Arrays.copyOfRange(fields, 1, fields.length));
        }
    }

    /**
     * Serves on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it, so that requests
     * for the server's name reach it.
     */
    public StationServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api.php", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = answer(String.valueOf(exchange.getRequestURI().getQuery()));
        byte[] body = answer == null ? new byte[0]
                : ("{\"ONLINE_RADIO\":" + answer + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String query) {
        List<String> items = new ArrayList<>();
        if (query.equals("city_list")) {
            for (String[] city : cities) {
                items.add(object(CITY_FIELDS, city));
            }
        } else if (query.equals("latest")) {
            List<String[]> newest = new ArrayList<>(stations);
            newest.sort((a, b) -> Integer.parseInt(b[0]) - Integer.parseInt(a[0]));
            for (String[] station : newest) {
                items.add(station(station));
            }
        } else if (query.startsWith("city_id=")) {
            for (String[] station : stations) {
                if (station[1].equals(query.substring(8))) {
                    items.add(station(station));
                }
            }
        } else if (query.startsWith("radio_id=")) {
            for (String[] station : stations) {
                if (station[0].equals(query.substring(9))) {
                    station[6] = String.valueOf(Integer.parseInt(station[6]) + 1);
                    items.add(station(station));
                }
            }
        } else {
            return null;
        }
        return "[" + String.join(",", items) + "]";
    }

    private String station(String[] station) {
        String cityName = "";
        for (String[] city : cities) {
            if (city[0].equals(station[1])) {
                cityName = city[1];
            }
        }
        String joined = object(STATION_FIELDS, station);
        return joined.substring(0, joined.length() - 1) + ",\"city_name\":" + quote(cityName) + "}";
    }

    private static String object(String[] names, String[] values) {
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            pairs.add(quote(names[i]) + ":" + quote(values[i]));
        }
        return "{" + String.join(",", pairs) + "}";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
