/*
 * Stand-in for the lending platform's backend, which cannot be had (see stubs/README.md).
 * A small working replacement on the JDK's HTTP server: data in memory, seeded from stubs/data.json.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {
    /** The key the app and the server share for the request signature. */
    public static final String APP_KEY = "ningchuang-app-key";

    public final Store store;
    private final HttpServer server;
    private final Map<String, Module> modules = new HashMap<>();

    /** One module of the API: answers the calls of one `module` name. */
    public interface Module {
        JSONObject call(String q, Params p) throws Exception;
    }

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api.php", this::api);
        server.createContext("/", this::other);
        Modules.register(this);
    }

    /** Starts a server on the port (0: a free one) with fresh data. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port, Store.load());
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server listening on http://127.0.0.1:" + s.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String address() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void register(String module, Module m) {
        modules.put(module, m);
    }

    private void api(HttpExchange ex) throws IOException {
        Params p = new Params(readParams(ex));
        int status = 200;
        JSONObject reply;
        try {
            checkSign(p.map);
            Module m = modules.get(p.str("module"));
            if (m == null) throw new ApiError("unknown_call", "未知的请求");
            synchronized (store) {
                reply = m.call(p.str("q"), p);
            }
            if (reply == null) throw new ApiError("unknown_call", "未知的请求");
        } catch (ApiError e) {
            status = 400;
            reply = e.body();
        } catch (Exception e) {
            status = 400;
            reply = new ApiError("error", "服务器错误：" + e).body();
        }
        send(ex, status, "application/json; charset=utf-8",
                reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void other(HttpExchange ex) throws IOException {
        try {
            Modules.other(this, ex);
        } catch (Exception e) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** The query string's parameters, and a form body's where there is one. */
    static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> map = new TreeMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            parse(new String(readBody(ex), StandardCharsets.UTF_8), map);
        return map;
    }

    private static void parse(String query, Map<String, String> map) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void checkSign(Map<String, String> params) throws ApiError {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet())
            if (!e.getKey().equals("sign"))
                sb.append("{{").append(e.getKey()).append('=').append(e.getValue()).append("}}");
        sb.append(APP_KEY);
        if (!md5(sb.toString()).equals(params.get("sign")))
            throw new ApiError("sign_error", "签名错误");
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
