// Stand-in for the app's remote hosts (content and image hosts, price API, country lookup), for runs and tests:
// an HTTP server on 127.0.0.1 that answers by path, whatever host the app named (AppController rewrites
// every host to the base URL in the system property "dalmetra.host"):
//   /json/                                  country lookup  {"country":{"iso":"GB"}}
//   /json/new_content_start_<lang>.json     start content, from <data dir>/ (404 if no file for <lang>)
//   /json/strings_values_<lang>.json        UI strings, from <data dir>/ (404 if no file for <lang>)
//   /data/pricemultifull?fsyms=&tsyms=      live quotes, computed from the symbols and the time of the request
//   /data/histominute|histohour|histoday?fsym=&tsym=&limit=[&toTs=]   candles, computed the same way
//   /img2/ui/simulator-button-<lang>.png, /img2/ui/button-<lang>.png   button images, from <data dir>/ (404 if none)
// The data dir is the system property "dalmetra.stub.data", else stubs/data under the working directory.
package com.dalmetra.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every path from one handler on the loopback address, so only processes on the same
 * machine can reach it; its quotes and candles are sampled from sine waves, not gathered from
 * trades.
 */
public final class StubServer {
    private static final Pattern CONTENT = Pattern.compile(".*/json/((new_content_start|strings_values)_[A-Za-z_-]+\\.json)");
    private static final Pattern HISTORY = Pattern.compile(".*/data/histo(minute|hour|day)");
    private static final Pattern IMAGE = Pattern.compile(".*/img2/ui/((simulator-)?button-[A-Za-z_-]+\\.png)");
    private static final int MAX_LIMIT = 2000;

    private final HttpServer server;
    private final Path dataDir;

    private StubServer(int port) throws IOException {
        dataDir = Paths.get(System.getProperty("dalmetra.stub.data", "stubs/data"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** For example http://127.0.0.1:8089 — the value for the system property "dalmetra.host". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        long now = System.currentTimeMillis() / 1000;
        int status = 200;
        String body;
        byte[] png = null;
        try {
            Matcher content = CONTENT.matcher(path);
            Matcher history = HISTORY.matcher(path);
            Matcher image = IMAGE.matcher(path);
            if (path.endsWith("/json/") || path.endsWith("/json")) {
                // Every caller gets GB here whatever its address, where a real country lookup
                // answers for the caller's own address.
                body = new JSONObject().put("country", new JSONObject().put("iso", "GB")).toString();
            } else if (content.matches()) {
                Path file = dataDir.resolve(content.group(1));
                if (Files.isRegularFile(file)) {
                    body = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    body = "{}";
                }
            } else if (path.endsWith("/data/pricemultifull")) {
                body = priceMultiFull(query, now).toString();
            } else if (history.matches()) {
                long unit = history.group(1).equals("minute") ? 60 : history.group(1).equals("hour") ? 3600 : 86400;
                body = history(query, unit, now).toString();
            } else if (image.matches() && Files.isRegularFile(dataDir.resolve(image.group(1)))) {
                png = Files.readAllBytes(dataDir.resolve(image.group(1)));
                body = "";
            } else {
                status = 404;
                body = "{}";
            }
        } catch (JSONException | NumberFormatException e) {
            status = 400;
            body = "{}";
        }
        byte[] bytes = png != null ? png : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", png != null ? "image/png" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject priceMultiFull(Map<String, String> query, long now) throws JSONException {
        JSONObject raw = new JSONObject();
        for (String from : query.getOrDefault("fsyms", "").split(",")) {
            if (from.isEmpty()) continue;
            JSONObject quotes = new JSONObject();
            for (String to : query.getOrDefault("tsyms", "USD").split(",")) {
                if (to.isEmpty()) continue;
                double high = Double.NEGATIVE_INFINITY;
                double low = Double.POSITIVE_INFINITY;
                // The 24-hour high and low come from 97 samples taken 15 minutes apart, the last
                // at the request time, not from every price of the day as a real quote's are, so
                // the hour and minute waves can peak between samples.
                for (long t = now - 86400; t <= now; t += 900) {
                    high = Math.max(high, price(from, to, t));
                    low = Math.min(low, price(from, to, t));
                }
                double price = price(from, to, now);
                double dayAgo = price(from, to, now - 86400);
                quotes.put(to, new JSONObject()
                        .put("PRICE", price)
                        .put("LASTUPDATE", now)
                        .put("HIGH24HOUR", Math.max(high, price))
                        .put("LOW24HOUR", Math.min(low, price))
                        .put("CHANGEPCT24HOUR", round((price - dayAgo) / dayAgo * 100)));
            }
            raw.put(from, quotes);
        }
        return new JSONObject().put("RAW", raw);
    }

    /** limit candles of unit seconds, the last one being the candle that holds toTs (default: now). */
    private static JSONObject history(Map<String, String> query, long unit, long now) throws JSONException {
        String from = query.get("fsym");
        String to = query.getOrDefault("tsym", "USD");
        if (from == null || from.isEmpty()) {
            return new JSONObject().put("Response", "Error").put("Message", "fsym is a required param.");
        }
        int limit = Math.min(Integer.parseInt(query.getOrDefault("limit", "30")), MAX_LIMIT);
        long end = Math.min(Long.parseLong(query.getOrDefault("toTs", String.valueOf(now))), now);
        long last = end - Math.floorMod(end, unit);
        JSONArray data = new JSONArray();
        for (int i = limit - 1; i >= 0; i--) {
            long start = last - i * unit;
            double[] candle = candle(from, to, start, Math.min(start + unit, now));
            data.put(new JSONObject()
                    .put("time", start)
                    .put("open", candle[0])
                    .put("high", candle[1])
                    .put("low", candle[2])
                    .put("close", candle[3]));
        }
        return new JSONObject().put("Response", "Success").put("Data", data);
    }

    /** Open, high, low and close of from in units of to between start and close (seconds). */
    static double[] candle(String from, String to, long start, long close) {
        double high = Double.NEGATIVE_INFINITY;
        double low = Double.POSITIVE_INFINITY;
        // High and low come from five evenly spaced samples of the interval, not from every price
        // in it as in a real candle; for an hour candle that is one sample every 15 minutes.
        for (int k = 0; k <= 4; k++) {
            double p = price(from, to, start + (close - start) * k / 4);
            high = Math.max(high, p);
            low = Math.min(low, p);
        }
        return new double[]{price(from, to, start), high, low, price(from, to, close)};
    }

    /** A made-up, repeatable price of from in units of to at time t (seconds): waves of three days, a day, an hour, a minute. */
    static double price(String from, String to, long t) {
        return round(level(from, t) / level(to, t));
    }

    private static double level(String symbol, long t) {
        if (symbol.equalsIgnoreCase("USD")) {
            return 1;
        }
        double phase = Math.floorMod(symbol.toUpperCase().hashCode(), 1000) / 1000.0 * 2 * Math.PI;
        return base(symbol.toUpperCase())
                * (1 + 0.03 * Math.sin(2 * Math.PI * t / 259200.0 + phase) + 0.01 * Math.sin(2 * Math.PI * t / 86400.0 + phase)
                + 0.003 * Math.sin(2 * Math.PI * t / 3600.0 + phase) + 0.0005 * Math.sin(2 * Math.PI * t / 60.0 + phase));
    }

    private static double base(String symbol) {
        switch (symbol) {
            case "BTC": return 60000;
            case "ETH": return 3000;
            case "BCH": return 400;
            case "LTC": return 80;
            case "DASH": return 30;
            case "ZEC": return 30;
            case "XRP": return 0.5;
            case "EUR": return 1.08;
            case "GBP": return 1.27;
            case "AUD": return 0.66;
            case "NZD": return 0.6;
            case "CAD": return 0.74;
            case "JPY": return 0.0067;
            case "RUB": return 0.011;
            case "XAU": return 2300;
            case "XAG": return 27;
            default: return 1 + Math.floorMod(symbol.hashCode(), 1000) / 10.0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 1e6) / 1e6;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
