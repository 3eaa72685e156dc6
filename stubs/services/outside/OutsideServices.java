/*
 * Stand-in for the outside services that the app's fixed URLs name, which cannot be reached here: the
 * public-IP service (api.ipify.org), the IP location service (ip-api.com) and the speed-test download
 * host (speedtest.tele2.net). It serves all three on 127.0.0.1 and routes those hosts to itself, so
 * that the URLs in the app stay as they are written.
 */
package outside;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OutsideServices implements Closeable {

    public static final String IP_HOST = "api.ipify.org";
    public static final String LOCATION_HOST = "ip-api.com";
    public static final String SPEED_HOST = "speedtest.tele2.net";

    /** Host name to the port of the running stand-in; hosts not listed go out as usual. */
    private static final Map<String, Integer> ROUTES = new ConcurrentHashMap<>();
    /** A URL made before the factory is set, so it keeps the JDK's own http handler. */
    private static URL plainHttp;

    private static final Pattern SIZE = Pattern.compile("/(\\d+)(KB|MB|GB)\\.\\w+");

    private final HttpServer server;
    private final List<String[]> locations;

    private OutsideServices(String locationTable) throws IOException {
        locations = readTable(locationTable);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /**
     * Starts the stand-in with the address ranges of the given resource (ip-locations.csv) and routes
     * the three hosts to it.
     */
    public static synchronized OutsideServices start(String locationTable) throws IOException {
        if (plainHttp == null) {
            plainHttp = new URL("http://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol ->
                    protocol.equals("http") || protocol.equals("https") ? new Router() : null);
        }
        OutsideServices services = new OutsideServices(locationTable);
        int port = services.server.getAddress().getPort();
        for (String host : new String[] {IP_HOST, LOCATION_HOST, SPEED_HOST}) {
            ROUTES.put(host, port);
        }
        return services;
    }

    @Override
    public void close() {
        server.stop(0);
        ROUTES.clear();
    }

    private void answer(HttpExchange exchange) throws IOException {
        // The router puts the host that the app asked for before the path: /HOST/PATH.
        String[] hostAndPath = exchange.getRequestURI().getPath().substring(1).split("/", 2);
        String host = hostAndPath[0];
        String path = "/" + (hostAndPath.length > 1 ? hostAndPath[1] : "");
        Matcher size = SIZE.matcher(path);
        byte[] body;
        String type = "application/json";
        if (host.equals(IP_HOST)) {
            String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
            body = ("{\"ip\":\"" + caller + "\"}").getBytes(StandardCharsets.UTF_8);
        } else if (host.equals(LOCATION_HOST) && path.startsWith("/json/")) {
            body = locate(path.substring("/json/".length())).getBytes(StandardCharsets.UTF_8);
        } else if (host.equals(SPEED_HOST) && size.matches()) {
            int power = "KBMBGB".indexOf(size.group(2)) / 2 + 1;
            body = new byte[(int) (Long.parseLong(size.group(1)) << (10 * power))];
            type = "application/octet-stream";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The fields that ip-api.com gives for an address in the table, or its failure answer. */
    private String locate(String address) {
        long ip = toNumber(address);
        for (String[] row : locations) {
            if (ip >= 0 && ip >= toNumber(row[0]) && ip <= toNumber(row[1])) {
                return String.format(Locale.US,
                        "{\"status\":\"success\",\"query\":\"%s\",\"city\":\"%s\",\"country\":\"%s\","
                                + "\"regionName\":\"%s\",\"lat\":%s,\"lon\":%s,\"isp\":\"%s\"}",
                        address, row[2], row[3], row[4], row[5], row[6], row[7]);
            }
        }
        return "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"" + address + "\"}";
    }

    /** An IPv4 address as a number, or -1 for anything else. */
    private static long toNumber(String address) {
        String[] parts = address.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return -1;
            }
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }

    private static List<String[]> readTable(String resource) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                OutsideServices.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split(","));
                }
            }
        }
        return rows;
    }

    /** Sends a routed host's requests, http or https, to the stand-in over plain http. */
    private static final class Router extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return openConnection(url, null);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            Integer port = ROUTES.get(url.getHost());
            if (port == null && url.getProtocol().equals("https")) {
                throw new IOException("no route to " + url.getHost() + " here");
            }
            URL plain = new URL(plainHttp, port == null
                    ? url.toExternalForm()
                    : "http://127.0.0.1:" + port + "/" + url.getHost() + url.getFile());
            return proxy == null ? plain.openConnection() : plain.openConnection(proxy);
        }
    }
}
