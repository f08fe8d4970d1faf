/*
 * Stand-in for the app's back-end server (everything under /yallavan_server/, dispatched on the `act` field) and for the
 * Google Directions API (/maps/api/directions/json), for runs and tests here. Own code written from the app's calls.
 * State (users, SMS codes, orders, routes, drivers, recharges, ledgers, messages, complaints, feedback) is in memory and
 * is lost on stop; the fixed catalogue is read from catalogue.json at start. Uploaded images go to a temporary folder.
 * Recharges are recorded but never paid by the server itself (payment is billing); only a test may call payRecharge.
 * Start: java -cp <classes>:<gson.jar> -Dstub.port=8080 stubserver.StubServer  (listens on 127.0.0.1).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Serves the app's calls from memory, and answers Directions requests with a computed
 * straight-line distance rather than a distance measured along a road route.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String IMAGES = "/yallavan_server/upload/images/";
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    /** Salt per act. sendPhoneCode takes either of two. */
    static final Map<String, List<String>> SALTS = new HashMap<>();
    static {
        salt("YOUR_API_SIGN_KEY", "login", "sendPhoneCode");
        salt("YOUR_PRIVATE_STR", "register", "sendPhoneCode");
        salt("YOUR_API_SALT", "userMyRoutedel", "userMyRoute", "rechargeMoney", "orderComplainList");
        salt("YOUR_ACCESS_KEY_SECRET", "updateUserMyRoute", "addUserMyRoute");
        salt(SIGN_KEY, "findRecharges", "updateLoginPassword", "getCarType", "chargeDetails", "orderManagement",
                "orderEvaluate", "scheduledCarOrder", "getCarTypedetail", "forgotPassword", "orderDetails", "userInfo",
                "feedBack", "selectUserBalance");
        salt("SIGN_SECRET_PLACEHOLDER", "myUserDriver", "delUserDriver", "insertUserDriver");
        salt("YOUR_SIGN_SALT", "selectUserbonus", "customerCenter");
        salt("YOUR_API_SIGN_SALT", "findAboutUs");
        salt("RESULT_KEY_PLACEHOLDER", "userIntegralRule", "updateUserbonus");
        salt("YOUR_SIGN_SECRET", "updatePersonle");
        salt("YOUR_SECRET_KEY", "userMyMembers");
        salt("PRIVATE_KEY_PLACEHOLDER", "uploadImages", "orderUserConplain");
    }

    static void salt(String salt, String... acts) {
        for (String a : acts) SALTS.computeIfAbsent(a, k -> new ArrayList<>()).add(salt);
    }

    final HttpServer http;
    final Path uploads;
    final Acts acts;

    StubServer(int port, JsonObject catalogue) throws IOException {
        uploads = Files.createTempDirectory("yallavan-uploads");
        acts = new Acts(catalogue);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/yallavan_server/", this::app);
        http.createContext("/maps/api/directions/json", this::directions);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/yallavan_server/ (uploads in " + s.uploads + ")");
    }

    public static StubServer start(int port) throws IOException {
        Path file = Paths.get(System.getProperty("stub.catalogue", "stubs/server/catalogue.json"));
        InputStream in = Files.exists(file) ? Files.newInputStream(file) : StubServer.class.getResourceAsStream("/catalogue.json");
        if (in == null) throw new IOException("catalogue not found: " + file.toAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StubServer(port, new JsonParser().parse(r).getAsJsonObject());
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test hook standing in for the driver side: moves an order to state 1 (cancelled), 3, 4 or 5. */
    public void setOrderState(String orderSn, int state) {
        synchronized (acts) {
            acts.setOrderState(orderSn, state);
        }
    }

    /** Test hook standing in for a payment confirmation: only a test's own call marks a recharge paid. */
    public void payRecharge(String rechargeSn) {
        synchronized (acts) {
            acts.payRecharge(rechargeSn);
        }
    }

    // ---- /yallavan_server/ ----

    void app(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(IMAGES)) {
                String name = path.substring(IMAGES.length());
                Path f = uploads.resolve(name.matches("[\\w.-]+") ? name : "-");
                if (Files.isRegularFile(f)) send(ex, 200, "image/jpeg", Files.readAllBytes(f));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.imageBase = "http://" + ex.getRequestHeaders().getFirst("Host") + IMAGES;
            String act = null;
            Map<String, Object> body;
            try {
                parse(ex, r);
                act = r.opt("act");
                if (act == null || !acts.table.containsKey(act)) throw new Fail(404, "unknown act: " + act);
                String sign = r.opt("sign");
                final String a = act;
                if (sign == null || SALTS.get(act).stream().noneMatch(s -> md5(s + a).equalsIgnoreCase(sign)))
                    throw new Fail(403, "sign check failed");
                for (Map.Entry<String, byte[]> f : r.files.entrySet()) Files.write(uploads.resolve(f.getKey()), f.getValue());
                Object data;
                synchronized (acts) {
                    data = acts.table.get(act).run(r);
                }
                body = rec(act.equals("sendPhoneCode") ? "error_code" : "code", act.equals("sendPhoneCode") ? 0 : 200,
                        "message", "Success", "data", data);
            } catch (Fail f) {
                body = rec("sendPhoneCode".equals(act) ? "error_code" : "code", f.code, "message", f.getMessage());
            } catch (RuntimeException e) {
                body = rec("sendPhoneCode".equals(act) ? "error_code" : "code", 500, "message", "server error: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Reads query, form-urlencoded or multipart/form-data fields into r; uploaded files get new names under "files". */
    void parse(HttpExchange ex, Req r) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r);
        byte[] b = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && m.find()) {
            multipart(b, m.group(1) != null ? m.group(1) : m.group(2), r);
        } else {
            form(new String(b, StandardCharsets.UTF_8), r);
        }
    }

    static void form(String s, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            r.add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int next = indexOf(b, delim, start), head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file != null) {
                String ext = file.matches(".*\\.[A-Za-z0-9]{1,5}") ? file.substring(file.lastIndexOf('.')) : ".jpg";
                String saved = UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase(Locale.ROOT);
                r.files.put(saved, content);
                r.add("files", saved);
            } else if (name != null) {
                r.add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)(?<![a-z])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- /maps/api/directions/json ----

    void directions(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            // Every query field other than origin and destination is ignored here, including key,
            // mode and waypoints. The public Directions API refuses a request that lacks a valid
            // key and takes travel mode and waypoints into account.
            form(ex.getRequestURI().getRawQuery(), r);
            double[] o = point(r.opt("origin")), d = point(r.opt("destination"));
            Map<String, Object> body;
            if (o == null || d == null) {
                // The public API also accepts addresses and place names as origin or destination
                // and geocodes them. This stub accepts only two numbers, "lat,lng", within ±90 and
                // ±180, and answers anything else with INVALID_REQUEST and an empty routes list.
                body = rec("status", "INVALID_REQUEST", "error_message", "origin and destination must be lat,lng",
                        "routes", new ArrayList<>());
            } else {
                double la1 = Math.toRadians(o[0]), la2 = Math.toRadians(d[0]), dla = la2 - la1;
                double dlo = Math.toRadians(d[1] - o[1]);
                double h = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
                // The public API measures distance along the road network. Here the distance is
                // the great-circle (haversine) distance on a sphere of radius 6371000 m. For
                // example, origin 0,0 and destination 0,1 give dlo ≈ 0.017453 rad, so h ≈ 7.615e-5
                // and asin(sqrt(h)) ≈ 0.0087266, which makes 2·6371000·0.0087266 ≈ 111195 m, sent
                // as "111.2 km".
                int metres = (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
                Map<String, Object> distance = rec("text", String.format(Locale.US, "%.1f km", metres / 1000.0), "value", metres);
                // The reply always holds exactly one route with one leg, and that leg has only a
                // distance. The public API's legs also carry duration, start and end addresses,
                // steps and polylines, and its replies include geocoded_waypoints.
                body = rec("status", "OK", "routes", List.of(rec("legs", List.of(rec("distance", distance)))));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static double[] point(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- helpers ----

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Rec rec(Object... kv) {
        return new Rec().with(kv);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** 10 a page, page 1-based, newest (last added) first if asked; never null. */
    static <T> List<T> page(List<T> all, int page, boolean newestFirst) {
        List<T> l = new ArrayList<>(all);
        if (newestFirst) Collections.reverse(l);
        int from = Math.max(0, (page - 1) * 10);
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + 10)));
    }

    static List<Rec> where(List<Rec> l, String k, Object v) {
        return l.stream().filter(x -> v.equals(x.get(k))).collect(Collectors.toList());
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** A JSON object kept as an ordered map (Integer stays an int, Double a double when written). */
    static class Rec extends LinkedHashMap<String, Object> {
        Rec with(Object... kv) {
            for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
            return this;
        }

        int i(String k) {
            return ((Number) get(k)).intValue();
        }

        double d(String k) {
            return ((Number) get(k)).doubleValue();
        }

        String s(String k) {
            Object v = get(k);
            return v == null ? null : v.toString();
        }

        Rec pick(String... keys) {
            Rec r = new Rec();
            for (String k : keys) r.put(k, get(k));
            return r;
        }
    }

    /** The fields of one request; every value kept, so repeated keys form arrays. */
    static class Req {
        final Map<String, List<String>> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>(); // uploads, saved once the sign is checked
        String imageBase;

        void add(String k, String v) {
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        String opt(String k) {
            List<String> l = p.get(k);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        String s(String k) {
            String v = opt(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(400, "missing " + k);
            return v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + k);
            }
        }

        int page() {
            return opt("page") == null ? 1 : Math.max(1, i("page"));
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(400, "bad " + k);
            }
        }

        double d(String k, double def) {
            return opt(k) == null || opt(k).trim().isEmpty() ? def : d(k);
        }

        List<String> list(String k) {
            return p.getOrDefault(k, new ArrayList<>());
        }
    }

    /** A refused request: answered with HTTP 200 and this non-200 code and message. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Random RANDOM = new Random();
}
