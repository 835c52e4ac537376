/*
 * Stand-in for the payment and escrow providers' pages (billing services that cannot be had): each page
 * answers "unpaid" and changes nothing; only a test's own Store.markPaid call marks a payment paid.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * What is not /api.php: files (stubs/files/), uploads, and the stand-in pages: the top-up
 * payment page, the escrow provider's page, the e-mail activation link, articles and the
 * borrow information page. Payment pages show "未支付/unpaid" and change nothing.
 */
final class Pages {
    private Pages() {
    }

    /** An address on this server for a path ("files/a.png"); absolute addresses stay as they are. */
    static String absolute(StubServer s, String path) {
        if (path.isEmpty() || path.matches("(?i)[a-z]+://.*")) return path;
        return s.address() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** HTML kept with "{server}/" for this server's address (the app loads it with no base URL). */
    static String html(StubServer s, String contents) {
        return contents.replace("{server}/", s.address());
    }

    static void serve(StubServer s, HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = StubServer.readParams(ex);
        Store st = s.store;
        if (path.startsWith("/files/")) {
            File f = new File(new File(st.dir, "files"), new File(path).getName());
            if (!f.isFile()) throw new FileNotFoundException(path);
            byte[] data = Files.readAllBytes(f.toPath());
            StubServer.send(ex, 200, type(f.getName(), data), data);
            return;
        }
        if (path.startsWith("/uploads/")) {
            byte[] data;
            synchronized (st) {
                data = st.uploads.get(new File(path).getName());
            }
            if (data == null) throw new FileNotFoundException(path);
            StubServer.send(ex, 200, type(path, data), data);
            return;
        }
        if (path.equals("/upload.php") || (path.equals("/index.php") && q.containsKey("upload"))) {
            upload(s, ex);
            return;
        }
        String page;
        synchronized (st) {
            page = page(s, path, q);
        }
        if (page == null) throw new FileNotFoundException(path);
        StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String page(StubServer s, String path, Map<String, String> q) {
        Store st = s.store;
        String id = q.getOrDefault("id", "");
        switch (path) {
            case "/pay/recharge": {
                JSONObject r = st.find("recharges", "id", id);
                if (r == null) return null;
                return doc("在线充值", "<p>充值订单：" + esc(r.optString("nid")) + "</p><p>支付方式："
                        + esc(r.optString("payment_name")) + "</p><p>充值金额：" + Json.money(r.optDouble("money"))
                        + " 元</p><p>手续费：" + Json.money(r.optDouble("fee")) + " 元</p>" + state(r));
            }
            case "/trust/page": {
                JSONObject o = st.find("trust_orders", "id", id);
                if (o == null) return null;
                String kind = o.optString("kind");
                String title = kind.equals("reg") ? "开通汇付托管账户" : kind.equals("recharge") ? "汇付托管充值" : "汇付托管支付";
                String money = kind.equals("reg") ? "" : "<p>金额：" + Json.money(o.optDouble("money")) + " 元</p>";
                return doc(title, "<p>订单号：" + o.optLong("id") + "</p>" + money + state(o));
            }
            case "/email_active": {
                JSONObject a = st.find("email_actives", "key", q.getOrDefault("key", ""));
                if (a == null || a.optInt("status") == 1) return doc("邮箱激活", "<p>激活链接无效或已使用</p>");
                JSONObject u = Users.byId(st, a.optString("user_id"));
                if (u == null || !u.optString("email").equalsIgnoreCase(a.optString("email")))
                    return doc("邮箱激活", "<p>激活链接已失效</p>");
                Json.put(a, "status", 1);
                Json.put(u, "email_status", 1);
                return doc("邮箱激活", "<p>邮箱 " + esc(a.optString("email")) + " 已激活</p>");
            }
            case "/article": {
                JSONObject a = st.find("articles", "id", id);
                if (a == null) return null;
                return doc(a.optString("name"), html(s, a.optString("contents")));
            }
            case "/": {
                if (!"mobile_borrow_basic_info".equals(q.get("t"))) return null;
                JSONObject b = st.find("borrows", "borrow_nid", q.getOrDefault("article_id", ""));
                if (b == null) return doc("借款详情", "<p>借款标不存在</p>");
                JSONObject v = Loans.view(st, b);
                return doc(v.optString("name"), "<p>借款人：" + esc(v.optString("username")) + "</p><p>借款金额："
                        + v.optString("account") + " 元</p><p>年利率：" + v.optString("borrow_apr") + "%</p><p>借款期限："
                        + v.optString("borrow_period_name") + "</p><p>还款方式：" + esc(v.optString("style_name"))
                        + "</p><div>" + html(s, v.optString("borrow_contents")) + "</div>");
            }
            default:
                return null;
        }
    }

    private static String state(JSONObject order) {
        return order.optInt("status") == 1 ? "<p class=\"state\">已支付 / paid</p>"
                : "<p class=\"state\">未支付 / unpaid</p><p>支付服务暂不可用，本页仅为演示，不会扣款。</p>";
    }

    private static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
                + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String type(String name, byte[] data) {
        if (data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P') return "image/png";
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    /**
     * A multipart upload (chunked bodies are fine; part headers may lack the space after the
     * colon). The file part is kept in memory; the reply is its absolute address as plain text.
     */
    private static void upload(StubServer s, HttpExchange ex) throws Exception {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int bi = ct.indexOf("boundary=");
        byte[] body = StubServer.readBody(ex);
        if (bi < 0) {
            StubServer.send(ex, 400, "text/plain; charset=utf-8", "no multipart body".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileName = "";
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            int end = next < 0 ? body.length : next;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = end;
            if (dataEnd - 2 >= dataStart && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
            String name = attr(head, "name"), filename = attr(head, "filename");
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            part.write(body, dataStart, Math.max(0, dataEnd - dataStart));
            if (filename != null) {
                file = part.toByteArray();
                fileName = filename;
            } else if (name != null) {
                fields.put(name, part.toString(StandardCharsets.UTF_8));
            }
            pos = next;
        }
        if (file == null || file.length == 0) {
            StubServer.send(ex, 400, "text/plain; charset=utf-8", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String url;
        Store st = s.store;
        synchronized (st) {
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.\\w]", "") : "";
            JSONObject row = st.insert("uploads", Json.obj("user_id", fields.getOrDefault("user_id", ""),
                    "code", fields.getOrDefault("code", ""), "type", fields.getOrDefault("type", ""),
                    "filename", new File(fileName).getName(), "size", file.length, "addtime", Json.now()));
            String stored = "up" + row.optLong("id") + ext;
            Json.put(row, "name", stored);
            st.uploads.put(stored, file);
            url = s.address() + "uploads/" + stored;
        }
        StubServer.send(ex, 200, "text/plain; charset=us-ascii", url.getBytes(StandardCharsets.US_ASCII));
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[;:\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
