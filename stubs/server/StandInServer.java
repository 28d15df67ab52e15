/*
 * Answers weather, city, report and feedback requests on one local port. The constructor makes a
 * key with keytool, writes the matching trust store, then starts an HTTPS and an HTTP server on
 * ephemeral ports behind a single public socket; route() copies each accepted connection to one of
 * them, and both pass every request to handle(), which dispatches on the path's ending. Weather
 * values come from deterministic functions of latitude, longitude and epoch seconds, so the same
 * inputs always give the same JSON. Errors, readings and feedback sit in three collections, each
 * locked while read or written.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's web services (not the real ones): weather by coordinates, city search,
 * error reports and reading uploads, the older token.php and Yahoo-era weather queries, and the
 * feedback chat (getFb.php, fb.php), the splash's greeting picture (greet) and the FAQ/policy pages. Every answer is computed from the request; reports, readings
 * and feedback are kept in memory. HTTPS on 127.0.0.1 with a certificate made at start by the JDK's
 * keytool (SAN localhost and 127.0.0.1); its trust store is written to a file for the clients.
 * The same port also answers plain HTTP (the Yahoo-era query was plain HTTP): each connection goes to
 * the HTTPS or the HTTP side by its first byte.
 * <p>
 * As a process: {@code java -cp <classes> server.StandInServer [port [trustStoreFile]]}, then run the
 * app with {@code -Droomtemp.server=https://localhost:<port>/} and that trust store. In process (tests):
 * {@code StandInServer.startShared()}.
 */
public final class StandInServer {
    public static final String PASSWORD = "changeit";

    public final int port;
    public final File trustStore;
    private final HttpsServer server;
    private final HttpServer plain;
    private final ServerSocket front;
    private final ExecutorService pool;

    private final List<String> errors = new ArrayList<>();
    private final List<String> readings = new ArrayList<>();
    private final Map<String, List<String>> feedback = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File store = args.length > 1 ? new File(args[1]) : new File(System.getProperty("java.io.tmpdir"), "roomtemp-standin.p12");
        StandInServer s = new StandInServer(port, store);
        System.out.println("Stand-in server at " + s.url() + " (trust store " + store + ", password " + PASSWORD + ")");
    }

    /**
     * Starts one server for the whole JVM (once, on a free port), points the system property
     * roomtemp.server at it and makes this JVM trust it. Call it before the app's classes read
     * WeatherUtils.SERVER. Returns the server's base URL.
     */
    public static synchronized String startShared() throws Exception {
        // System properties, not static fields: Robolectric loads this class once per sandbox.
        if (System.getProperty("roomtemp.standin.url") == null) {
            File store = File.createTempFile("roomtemp-standin", ".p12");
            store.deleteOnExit();
            StandInServer s = new StandInServer(0, store);
            System.setProperty("roomtemp.standin.truststore", store.getPath());
            System.setProperty("roomtemp.standin.url", s.url());
        }
        System.setProperty("roomtemp.server", System.getProperty("roomtemp.standin.url"));
        trust(new File(System.getProperty("roomtemp.standin.truststore")));
        return System.getProperty("roomtemp.standin.url");
    }

    /** Makes this JVM trust the stand-in's certificate (HttpsURLConnection, the default SSLContext, Apache HttpClient). */
    public static void trust(File trustStore) throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public StandInServer(int port, File trustStore) throws Exception {
        this.trustStore = trustStore;
        File keys = File.createTempFile("roomtemp-standin-key", ".p12");
        keys.delete();
        try {
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("standin", ks.getCertificate("standin"));
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trusted.store(out, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            plain = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
        } finally {
            keys.delete();
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer s : new HttpServer[]{server, plain}) {
            s.setExecutor(pool);
            s.createContext("/", this::handle);
            s.start();
        }
        this.port = front.getLocalPort();
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> route(client));
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** Passes one connection to the HTTPS side (TLS starts with byte 0x16) or the plain HTTP side. */
    private void route(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            int first = in.read();
            if (first < 0) return;
            try (Socket back = new Socket(InetAddress.getByName("127.0.0.1"), (first == 0x16 ? server : plain).getAddress().getPort())) {
                Future<?> answer = pool.submit(() -> {
                    back.getInputStream().transferTo(c.getOutputStream());
                    c.close();
                    return null;
                });
                back.getOutputStream().write(first);
                in.transferTo(back.getOutputStream());
                back.shutdownOutput();
                answer.get();
            }
        } catch (Exception ignored) {
        }
    }

    public String url() {
        return "https://localhost:" + port + "/";
    }

    public void stop() {
        try {
            front.close();
        } catch (Exception ignored) {
        }
        server.stop(0);
        plain.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean post = "POST".equals(ex.getRequestMethod());
            String answer;
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                image(ex, path);
                return;
            } else if (path.endsWith("/greet")) {
                // The splash's welcome picture of the day, on this server.
                String picture = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host")
                        + path.substring(0, path.length() - 5) + "images/greet-" + new SimpleDateFormat("MM-dd", Locale.US).format(new Date()) + ".jpg";
                send(ex, 200, "text/plain; charset=UTF-8", picture.getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.contains("/faq") || path.endsWith(".html")) {
                String page = "<html><body><h1>" + path.replaceAll(".*/(faq)/?$|.*/([^/]+)\\.html$", "$1$2") + "</h1><p>Stand-in page"
                        + (ex.getRequestURI().getQuery() == null ? "" : " (" + ex.getRequestURI().getQuery().replaceAll("[^a-zA-Z=_-]", "") + ")") + "</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            } else if (path.endsWith("/weather")) {
                String req = decode(body);
                answer = forecast(num(req, "lat"), num(req, "lon"), imperial(field(req, "units")), System.currentTimeMillis() / 1000);
            } else if (path.endsWith("/search")) {
                answer = search(field(decode(body), "q"));
            } else if (path.endsWith("/error") || path.endsWith("/report")) {
                List<String> kept = path.endsWith("/error") ? errors : readings;
                synchronized (kept) {
                    String text = decode(body);
                    if (post) kept.add(text.startsWith("{") || text.startsWith("[") ? text : jsonString(text));
                    answer = post ? "{\"status\":\"ok\",\"count\":" + kept.size() + "}" : "[" + String.join(",", kept) + "]";
                }
            } else if (path.endsWith("/token.php")) {
                Map<String, String> form = form(body);
                answer = token(form.get("lat"), form.get("lon"), form.get("location"), "f".equalsIgnoreCase(form.get("u")));
            } else if (path.endsWith("/v1/public/yql")) {
                answer = yql(ex.getRequestURI().getQuery());
            } else if (path.endsWith("/getFb.php")) {
                answer = messages(field(body, "ANDROID_ID"));
            } else if (path.endsWith("/fb.php")) {
                Map<String, String> form = form(body);
                answer = addMessage(field(form.get("t"), "ANDROID_ID"), form.get("f"));
            } else {
                send(ex, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try {
                send(ex, 400, "application/json", ("{\"error\":" + jsonString(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- protocol: the reverse of WeatherUtils.encrypt (Base64 of UTF-8); plain text passes as it is

    static String decode(String body) {
        String t = body.trim();
        try {
            String text = new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8);
            if (text.startsWith("{") || text.startsWith("[")) return text;
        } catch (IllegalArgumentException ignored) {
        }
        return t;
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** A top-level string or number field of a JSON text, or null. */
    static String field(String json, String key) {
        if (json == null) return null;
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\]\\s]+))").matcher(json);
        if (!m.find()) return null;
        if (m.group(2) != null) return m.group(2);
        StringBuilder s = new StringBuilder();
        String v = m.group(1);
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '\\' && i + 1 < v.length()) {
                char n = v.charAt(++i);
                if (n == 'u') {
                    s.append((char) Integer.parseInt(v.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    s.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n);
                }
            } else {
                s.append(c);
            }
        }
        return s.toString();
    }

    private static double num(String json, String key) {
        return Double.parseDouble(field(json, key));
    }

    private static boolean imperial(String units) {
        return units != null && (units.equalsIgnoreCase("f") || units.equalsIgnoreCase("imperial"));
    }

    /** A JSON string literal. */
    static String jsonString(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == '@') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String round2(double v) {
        return String.valueOf(Math.round(v * 100) / 100.0);
    }

    // ---- the weather model: values from the place and the time

    /** Time-zone offset in seconds: whole hours from the longitude. */
    static long zone(double lon) {
        return Math.round(lon / 15) * 3600;
    }

    /** Temperature in Celsius: a seasonal level by latitude and a daily curve peaking at 15:00 solar time. */
    static double tempC(double lat, double lon, long t) {
        double doy = (t / 86400.0) % 365.25;
        double season = Math.cos(2 * Math.PI * (doy - 196) / 365.25) * (lat >= 0 ? 1 : -1);
        double hour = ((t + lon / 15 * 3600) % 86400 + 86400) % 86400 / 3600.0;
        double level = 29 - 0.35 * Math.abs(lat) + 0.15 * Math.abs(lat) * season;
        return level + 5 * Math.cos(2 * Math.PI * (hour - 15) / 24) - (sky(lat, lon, t) == 3 ? 2 : 0);
    }

    /** 0 clear, 1 few clouds, 2 clouds, 3 rain: a slow wave over place and time. */
    static int sky(double lat, double lon, long t) {
        double w = Math.sin(lat * 0.7 + lon * 0.3 + t / 3600.0 / 17) + 0.5 * Math.sin(t / 3600.0 / 5 + lon);
        return w > 0.9 ? 3 : w > 0.3 ? 2 : w > -0.3 ? 1 : 0;
    }

    static double windMs(double lat, double lon, long t) {
        return 1.5 + 4 * Math.abs(Math.sin(lat * 0.3 + lon * 0.2 + t / 3600.0 / 11)) + (sky(lat, lon, t) == 3 ? 2 : 0);
    }

    static int humidity(double lat, double lon, long t) {
        double hour = ((t + lon / 15 * 3600) % 86400 + 86400) % 86400 / 3600.0;
        return (int) Math.max(10, Math.min(100, 60 - 20 * Math.cos(2 * Math.PI * (hour - 15) / 24) + 10 * sky(lat, lon, t)));
    }

    /** Sunrise and sunset (epoch seconds) of the local day holding t. */
    static long[] sun(double lat, double lon, long t) {
        long day = Math.floorDiv(t + zone(lon), 86400);
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * ((day % 365.25) + 10) / 365.25));
        double x = Math.max(-1, Math.min(1, -Math.tan(Math.toRadians(lat)) * Math.tan(decl)));
        double half = Math.toDegrees(Math.acos(x)) / 15 * 3600;
        long noon = day * 86400 + (long) ((12 - lon / 15) * 3600);
        return new long[]{noon - (long) half, noon + (long) half};
    }

    private static final String[][] SKY = {
            {"800", "Clear", "clear sky", "01"}, {"801", "Clouds", "few clouds", "02"},
            {"803", "Clouds", "broken clouds", "04"}, {"500", "Rain", "light rain", "10"}};
    /** Yahoo condition codes and texts for the same four skies, by day and by night. */
    private static final String[][] YAHOO = {{"32", "31", "Sunny"}, {"34", "33", "Fair"}, {"26", "26", "Cloudy"}, {"12", "12", "Rain"}};

    /** Nearest row of the city table. */
    static int nearest(double lat, double lon) {
        int best = 0;
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < Cities.TABLE.length; i++) {
            double dLat = lat - Double.parseDouble(Cities.TABLE[i][2]);
            double dLon = (lon - Double.parseDouble(Cities.TABLE[i][3])) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < bestD) {
                bestD = dLat * dLat + dLon * dLon;
                best = i;
            }
        }
        return best;
    }

    /** The current version's answer: 40 three-hour slots from now, the city and its sun times. */
    static String forecast(double lat, double lon, boolean imperial, long now) {
        String[] city = Cities.TABLE[nearest(lat, lon)];
        long zone = zone(lon);
        long[] sun = sun(lat, lon, now);
        StringBuilder list = new StringBuilder();
        long first = (now / 10800 + 1) * 10800;
        for (int i = 0; i < 40; i++) {
            long t = first + i * 10800L;
            int sky = sky(lat, lon, t);
            double celsius = tempC(lat, lon, t);
            double ms = windMs(lat, lon, t);
            int hum = humidity(lat, lon, t);
            double feels = celsius - (celsius < 10 ? 0.7 * ms : 0) + (celsius > 26 ? (hum - 40) / 10.0 : 0);
            long[] slotSun = sun(lat, lon, t);
            boolean day = t >= slotSun[0] && t < slotSun[1];
            int pressure = (int) Math.round(1013 - 4 * sky + 3 * Math.sin(t / 86400.0));
            double speed = imperial ? ms * 2.237 : ms;
            if (i > 0) list.append(',');
            list.append("{\"dt\":").append(t)
                    .append(",\"main\":{\"temp\":").append(round2(unit(celsius, imperial)))
                    .append(",\"feels_like\":").append(round2(unit(feels, imperial)))
                    .append(",\"temp_min\":").append(round2(unit(celsius - 1, imperial)))
                    .append(",\"temp_max\":").append(round2(unit(celsius + 1, imperial)))
                    .append(",\"pressure\":").append(pressure).append(",\"sea_level\":").append(pressure)
                    .append(",\"grnd_level\":").append(pressure - 3).append(",\"humidity\":").append(hum)
                    .append("},\"weather\":{\"ig\":").append(jsonString(SKY[sky][0])).append(",\"main\":").append(jsonString(SKY[sky][1]))
                    .append(",\"description\":").append(jsonString(SKY[sky][2])).append(",\"icon\":").append(jsonString(SKY[sky][3] + (day ? "d" : "n")))
                    .append("},\"wind\":{\"speed\":").append(round2(speed))
                    .append(",\"deg\":").append((int) (((lon + 180) * 3 + t / 3600.0 * 4) % 360))
                    .append(",\"gust\":").append(round2(speed * 1.6)).append('}');
            if (sky == 3) list.append(",\"rain\":{\"3h\":").append(round2(0.3 + (celsius % 1 + 1) % 1 * 2)).append('}');
            list.append(",\"visibility\":").append(sky == 3 ? 4000 : sky == 2 ? 8000 : 10000).append('}');
        }
        return "{\"cod\":\"200\",\"cnt\":40,\"list\":[" + list + "],\"city\":{\"name\":" + jsonString(city[0])
                + ",\"coord\":{\"lat\":" + lat + ",\"lon\":" + lon + "},\"country\":" + jsonString(city[1])
                + ",\"population\":0,\"timezone\":" + zone + ",\"sunrise\":" + sun[0] + ",\"sunset\":" + sun[1]
                + "},\"std\":" + jsonString(String.format(Locale.US, "GMT%+03d:00", zone / 3600)) + "}";
    }

    private static double unit(double celsius, boolean imperial) {
        return imperial ? celsius * 9 / 5 + 32 : celsius;
    }

    /** City search: rows whose name starts with (else contains) the query, at most 10. */
    static String search(String query) {
        String wanted = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder();
        int count = 0;
        for (int pass = 0; pass < 2; pass++) {
            for (String[] city : Cities.TABLE) {
                String name = city[0].toLowerCase(Locale.ROOT);
                boolean hit = pass == 0 ? name.startsWith(wanted) : !name.startsWith(wanted) && name.contains(wanted);
                if (!wanted.isEmpty() && hit && count++ < 10) {
                    if (out.length() > 0) out.append(',');
                    out.append("{\"name\":").append(jsonString(city[0])).append(",\"country\":").append(jsonString(city[1]))
                            .append(",\"lat\":").append(jsonString(city[2])).append(",\"lon\":").append(jsonString(city[3]))
                            .append(",\"country_name\":").append(jsonString(city[4])).append('}');
                }
            }
        }
        return "[" + out + "]";
    }

    /** Row of the city named (exactly, else by start, else containing), or -1. */
    static int find(String name) {
        String wanted = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        for (int pass = 0; pass < 3 && !wanted.isEmpty(); pass++) {
            for (int i = 0; i < Cities.TABLE.length; i++) {
                String cityName = Cities.TABLE[i][0].toLowerCase(Locale.ROOT);
                if (pass == 0 ? cityName.equals(wanted) : pass == 1 ? cityName.startsWith(wanted) : cityName.contains(wanted)) return i;
            }
        }
        return -1;
    }

    private static String clock(long t, long zone, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(new SimpleTimeZone((int) zone * 1000, "local"));
        return f.format(new Date(t * 1000));
    }

    /** One Yahoo-style day: {code, high, low, text} in the unit asked for. */
    private static String[] day(double lat, double lon, long t, boolean fahrenheit) {
        long noon = Math.floorDiv(t + zone(lon), 86400) * 86400 - zone(lon) + 43200;
        double hi = -1000, lo = 1000;
        for (int h = 0; h < 24; h += 3) {
            double celsius = tempC(lat, lon, noon - 43200 + h * 3600L);
            hi = Math.max(hi, celsius);
            lo = Math.min(lo, celsius);
        }
        int sky = sky(lat, lon, noon);
        return new String[]{YAHOO[sky][0], String.valueOf(Math.round(unit(hi, fahrenheit))), String.valueOf(Math.round(unit(lo, fahrenheit))), YAHOO[sky][2]};
    }

    /** token.php: {location, current_observation, forecasts} for coordinates or a city name. */
    static String token(String latText, String lonText, String location, boolean fahrenheit) {
        int row;
        double lat, lon;
        if (latText != null && lonText != null) {
            lat = Double.parseDouble(latText);
            lon = Double.parseDouble(lonText);
            row = nearest(lat, lon);
        } else {
            row = find(location);
            if (row < 0) return "{\"location\":{},\"current_observation\":{},\"forecasts\":[]}";
            lat = Double.parseDouble(Cities.TABLE[row][2]);
            lon = Double.parseDouble(Cities.TABLE[row][3]);
        }
        String[] city = Cities.TABLE[row];
        long now = System.currentTimeMillis() / 1000, zone = zone(lon);
        long[] sun = sun(lat, lon, now);
        boolean daytime = now >= sun[0] && now < sun[1];
        int sky = sky(lat, lon, now);
        double celsius = tempC(lat, lon, now), kmh = windMs(lat, lon, now) * 3.6;
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            long t = now + i * 86400L;
            String[] dayRow = day(lat, lon, t, fahrenheit);
            if (i > 0) days.append(',');
            days.append("{\"day\":").append(jsonString(clock(t, zone, "EEE"))).append(",\"date\":").append(Math.floorDiv(t + zone, 86400) * 86400 - zone)
                    .append(",\"low\":").append(dayRow[2]).append(",\"high\":").append(dayRow[1])
                    .append(",\"text\":").append(jsonString(dayRow[3])).append(",\"code\":").append(dayRow[0]).append('}');
        }
        return "{\"location\":{\"woeid\":" + (1000 + row) + ",\"city\":" + jsonString(city[0]) + ",\"region\":" + jsonString(city[1])
                + ",\"country\":" + jsonString(city[4]) + ",\"lat\":" + lat + ",\"long\":" + lon + ",\"timezone_id\":" + jsonString(String.format(Locale.US, "GMT%+03d:00", zone / 3600)) + "}"
                + ",\"current_observation\":{\"wind\":{\"chill\":" + Math.round(unit(celsius, true)) + ",\"direction\":" + (int) (((lon + 180) * 3 + now / 3600.0 * 4) % 360)
                + ",\"speed\":" + round2(fahrenheit ? kmh / 1.609 : kmh) + "},\"atmosphere\":{\"humidity\":" + humidity(lat, lon, now)
                + ",\"visibility\":" + round2((sky == 3 ? 4 : 10) / (fahrenheit ? 1.609 : 1)) + ",\"pressure\":" + round2(fahrenheit ? (1013 - 4 * sky) * 0.02953 : 1013 - 4 * sky)
                + ",\"rising\":0},\"astronomy\":{\"sunrise\":" + jsonString(clock(sun[0], zone, "h:mm a").toLowerCase(Locale.US))
                + ",\"sunset\":" + jsonString(clock(sun[1], zone, "h:mm a").toLowerCase(Locale.US)) + "},\"condition\":{\"text\":" + jsonString(YAHOO[sky][2])
                + ",\"code\":" + YAHOO[sky][daytime ? 0 : 1] + ",\"temperature\":" + Math.round(unit(celsius, fahrenheit)) + "},\"pubDate\":" + now + "}"
                + ",\"forecasts\":[" + days + "]}";
    }

    /** The Yahoo-era query: "... where woeid=N and u='c'" answering {query{count, results{channel}}}. */
    static String yql(String query) {
        Matcher woeidMatch = Pattern.compile("woeid\\s*=\\s*(\\d+)").matcher(String.valueOf(query));
        Matcher unitMatch = Pattern.compile("u\\s*=\\s*'(\\w)'").matcher(String.valueOf(query));
        int row = woeidMatch.find() ? Integer.parseInt(woeidMatch.group(1)) - 1000 : -1;
        String created = clock(System.currentTimeMillis() / 1000, 0, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        if (row < 0 || row >= Cities.TABLE.length) {
            return "{\"query\":{\"count\":0,\"created\":" + jsonString(created) + ",\"lang\":\"en-US\",\"results\":null}}";
        }
        boolean fahrenheit = !unitMatch.find() || unitMatch.group(1).equalsIgnoreCase("f");
        String[] city = Cities.TABLE[row];
        double lat = Double.parseDouble(city[2]), lon = Double.parseDouble(city[3]);
        long now = System.currentTimeMillis() / 1000, zone = zone(lon);
        long[] sun = sun(lat, lon, now);
        int sky = sky(lat, lon, now);
        double celsius = tempC(lat, lon, now), kmh = windMs(lat, lon, now) * 3.6;
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            long t = now + i * 86400L;
            String[] dayRow = day(lat, lon, t, fahrenheit);
            if (i > 0) days.append(',');
            days.append("{\"code\":").append(jsonString(dayRow[0])).append(",\"date\":").append(jsonString(clock(t, zone, "dd MMM yyyy")))
                    .append(",\"day\":").append(jsonString(clock(t, zone, "EEE"))).append(",\"high\":").append(jsonString(dayRow[1]))
                    .append(",\"low\":").append(jsonString(dayRow[2])).append(",\"text\":").append(jsonString(dayRow[3])).append('}');
        }
        String place = city[0] + ", " + city[1];
        String date = clock(now, zone, "EEE, dd MMM yyyy hh:mm a");
        return "{\"query\":{\"count\":1,\"created\":" + jsonString(created) + ",\"lang\":\"en-US\",\"results\":{\"channel\":{"
                + "\"units\":{\"distance\":" + jsonString(fahrenheit ? "mi" : "km") + ",\"pressure\":" + jsonString(fahrenheit ? "in" : "mb") + ",\"speed\":" + jsonString(fahrenheit ? "mph" : "km/h")
                + ",\"temperature\":" + jsonString(fahrenheit ? "F" : "C") + "},\"title\":" + jsonString("Weather - " + place) + ",\"description\":" + jsonString("Weather for " + place)
                + ",\"language\":\"en-us\",\"lastBuildDate\":" + jsonString(date) + ",\"ttl\":\"60\""
                + ",\"location\":{\"city\":" + jsonString(city[0]) + ",\"country\":" + jsonString(city[4]) + ",\"region\":" + jsonString(city[1]) + "}"
                + ",\"wind\":{\"chill\":" + jsonString(String.valueOf(Math.round(unit(celsius, true)))) + ",\"direction\":" + jsonString(String.valueOf((int) (((lon + 180) * 3 + now / 3600.0 * 4) % 360)))
                + ",\"speed\":" + jsonString(round2(fahrenheit ? kmh / 1.609 : kmh)) + "},\"atmosphere\":{\"humidity\":" + jsonString(String.valueOf(humidity(lat, lon, now)))
                + ",\"pressure\":" + jsonString(round2(fahrenheit ? (1013 - 4 * sky) * 0.02953 : 1013 - 4 * sky)) + ",\"rising\":\"0\",\"visibility\":" + jsonString(round2((sky == 3 ? 4 : 10) / (fahrenheit ? 1.609 : 1)))
                + "},\"astronomy\":{\"sunrise\":" + jsonString(clock(sun[0], zone, "h:mm a").toLowerCase(Locale.US)) + ",\"sunset\":" + jsonString(clock(sun[1], zone, "h:mm a").toLowerCase(Locale.US))
                + "},\"item\":{\"title\":" + jsonString("Conditions for " + place + " at " + date) + ",\"lat\":" + jsonString(city[2]) + ",\"long\":" + jsonString(city[3])
                + ",\"pubDate\":" + jsonString(date) + ",\"condition\":{\"code\":" + jsonString(YAHOO[sky][now >= sun[0] && now < sun[1] ? 0 : 1]) + ",\"date\":" + jsonString(date)
                + ",\"temp\":" + jsonString(String.valueOf(Math.round(unit(celsius, fahrenheit)))) + ",\"text\":" + jsonString(YAHOO[sky][2]) + "},\"forecast\":[" + days + "]}}}}}";
    }

    // ---- feedback chat

    private String messages(String androidId) {
        synchronized (feedback) {
            List<String> list = feedback.get(String.valueOf(androidId));
            return "[" + (list == null ? "" : String.join(",", list)) + "]";
        }
    }

    private String addMessage(String androidId, String message) {
        if (message == null || message.trim().isEmpty()) return "{\"success\":0,\"message\":\"empty feedback\"}";
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        synchronized (feedback) {
            List<String> list = feedback.computeIfAbsent(String.valueOf(androidId), k -> new ArrayList<>());
            list.add("{\"feedback\":" + jsonString(message) + ",\"created_at\":" + jsonString(created) + ",\"reply\":0}");
            return "{\"success\":1,\"id\":" + list.size() + "}";
        }
    }

    // ---- pictures (flags, backgrounds): a plain picture coloured by its name

    private static void image(HttpExchange ex, String path) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String type = path.endsWith(".png") ? "png" : "jpg";
        ImageIO.write(img, type, out);
        send(ex, 200, "image/" + (type.equals("png") ? "png" : "jpeg"), out.toByteArray());
    }
}
