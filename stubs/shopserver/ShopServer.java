/*
 * Stand-in for the shop's backend servers (app.shop.example and api.shop.example), which can't be had.
 * Plain Java on com.sun.net.httpserver, bound to 127.0.0.1; an in-memory store seeded from
 * stubs/shop-data.json. The app reaches it through the JVM's http.proxyHost / http.proxyPort,
 * so every request arrives with its full URL; routing is on the path. https:// requests come
 * through https.proxyHost / https.proxyPort: a CONNECT tunnel to the same routes over TLS, with
 * a key made for each run that callers trust through {@link #tls}.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ShopServer {

    /** A request: its path, its query and form parameters. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    interface Route {
        Object answer(Call call);
    }

    /** A user of the shop, created by register. */
    public static class User {
        public String uid;
        public String mobile;
        public String password;
        public String face = "";
        public String isJoin = "0";
        public int integral;
        public double money;
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    /** TLS with this run's key for app.shop.example and api.shop.example; it also trusts that key. */
    public final SSLContext tls;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final JsonObject data;
    /** The image served for every /attachs/ path the app has not stored. */
    private final byte[] placeholder;
    /** The status startStatus answers; "0" lets the start screen go on. */
    public volatile String startStatus = "0";
    /** Users by phone number, tokens to users, SMS codes by phone and type. */
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, User> tokens = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Images stored by the app (head images), by path under /attachs/. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    /** Orders, each in the shape the order lists read, with the owner's uid. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** Delivery addresses, each with its owner's uid. */
    public final List<Map<String, Object>> addresses = new ArrayList<>();
    /** Goods and shop collections (uid, type, id, favorites_id) and browse logs (uid, type, id), newest first. */
    public final List<Map<String, Object>> collections = new ArrayList<>();
    public final List<Map<String, Object>> browseLogs = new ArrayList<>();
    /** Cart items (uid, cart_id, goods_id, num, sku, is_pi). */
    public final List<Map<String, Object>> carts = new ArrayList<>();
    /** Withdrawals (the money log) and join applications as posted. */
    public final List<Map<String, Object>> moneyLog = new ArrayList<>();
    public final List<Map<String, Object>> joins = new ArrayList<>();
    private int nextId = 1000;

    public ShopServer(int port, File dataFile) throws IOException {
        placeholder = Files.readAllBytes(new File(dataFile.getParentFile(), "placeholder.png").toPath());
        data = GSON.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        route("/api/index/startstatus", c -> map("status", startStatus));
        Accounts.register(this);
        Addresses.register(this);
        Catalog.register(this);
        Collections.register(this);
        Shops.register(this);
        Orders.register(this);
        Wallet.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        tls = tls();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::handle);
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    private static SSLContext tls() throws IOException {
        try {
            File store = File.createTempFile("shop", ".p12");
            store.delete();
            char[] pass = "shopserver".toCharArray();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "shop",
                    "-keyalg", "RSA", "-dname", "CN=app.shop.example", "-ext", "SAN=dns:app.shop.example,dns:api.shop.example",
                    "-validity", "2", "-storetype", "PKCS12", "-storepass", new String(pass), "-keystore", store.getPath())
                    .inheritIO().start().waitFor();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            store.delete();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void startAll() {
        http.start();
        https.start();
        Thread accept = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    daemon(() -> connect(client));
                } catch (IOException ignored) {
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** A CONNECT request: answers it, then carries the bytes both ways to the TLS server. */
    private void connect(Socket client) {
        try (Socket c = client; Socket s = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            // the request's header ends with an empty line
            for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) last = last << 8 | b;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(s, c));
            pipe(c, s);
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** Starts a server on any free port, seeded from stubs/shop-data.json. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer(0, new File("stubs/shop-data.json"));
        server.startAll();
        return server;
    }

    void route(String path, Route route) {
        routes.put(path.toLowerCase(), route);
    }

    /** A new user id. */
    public String newUid() {
        return newId();
    }

    /** A new id, unique in this server. */
    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** The user the call's token belongs to, or null. */
    User user(Call call) {
        String token = call.get("token");
        return token == null ? null : tokens.get(token);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port of the CONNECT tunnel that https.proxyPort names. */
    public int tlsPort() {
        return tunnel.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        https.stop(0);
        tunnel.close();
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        Map<String, String> params = new LinkedHashMap<>();
        parse(uri.getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        parse(body.toString("UTF-8"), params);
        String path = uri.getPath().toLowerCase();
        if (path.startsWith("/index.php/")) {
            path = path.substring("/index.php".length());
        }
        if (path.startsWith("/attachs/")) {
            byte[] image = images.getOrDefault(uri.getPath(), placeholder);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, image.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(image);
            }
            return;
        }
        // the longest route that is a prefix of the path; the rest of the path is key/value pairs
        Route route = null;
        String matched = "";
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if ((path.equals(key) || path.startsWith(key + "/")) && key.length() > matched.length()) {
                route = e.getValue();
                matched = key;
            }
        }
        if (route != null) {
            String raw = uri.getPath();
            String[] rest = raw.substring(raw.length() - path.length() + matched.length()).replaceFirst("^/", "").split("/");
            for (int i = 0; i + 1 < rest.length; i += 2) {
                params.putIfAbsent(rest[i], URLDecoder.decode(rest[i + 1], "UTF-8"));
            }
        }
        int code = 200;
        String text;
        if (route == null) {
            code = 404;
            text = "{\"status\":0,\"msg\":\"not found\"}";
        } else {
            Object answer;
            synchronized (this) {
                answer = route.answer(new Call(path, params));
            }
            text = answer instanceof String ? (String) answer : GSON.toJson(answer);
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = new ShopServer(port, new File(args.length > 1 ? args[1] : "stubs/shop-data.json"));
        server.startAll();
        System.out.println("shop server on 127.0.0.1:" + server.port() + ", CONNECT tunnel on " + server.tlsPort());
    }
}
