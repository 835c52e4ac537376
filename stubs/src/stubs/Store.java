package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's data, in memory: one JSON object of tables (arrays of row objects), seeded from
 * stubs/data.json at each start. Times in the data file may be written relative to the start,
 * "now", "now-30d", "now+2h", "now-15m": they become epoch seconds on loading. Loans the data
 * file marks as lent get their repayment and receipt schedules on loading (see Loans.seed).
 */
public class Store {
    final JSONObject db;
    /** The directory of data.json: stubs/files lies beside it. */
    final File dir;
    /** Uploaded files by name, kept in memory. */
    final Map<String, byte[]> uploads = new HashMap<>();

    private static final Pattern RELATIVE = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    private Store(JSONObject db, File dir) {
        this.db = db;
        this.dir = dir;
    }

    static Store load() throws IOException {
        File f = new File("stubs/data.json");
        if (!f.exists()) f = new File(System.getProperty("stubs.data", "../stubs/data.json"));
        Store s;
        try {
            s = new Store(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)),
                    f.getAbsoluteFile().getParentFile());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        s.resolveTimes();
        Loans.seed(s);
        return s;
    }

    /** Turns every "now±N[dhm]" text in a field named ...time into epoch seconds. */
    private void resolveTimes() {
        long now = Json.now();
        for (String table : Json.keys(db)) {
            JSONArray t = db.optJSONArray(table);
            if (t == null) continue;
            for (int i = 0; i < t.length(); i++) {
                JSONObject row = t.optJSONObject(i);
                if (row == null) continue;
                for (String k : Json.keys(row)) {
                    if (!k.endsWith("time")) continue;
                    Matcher m = RELATIVE.matcher(row.optString(k));
                    if (!(row.opt(k) instanceof String) || !m.matches()) continue;
                    long v = now;
                    if (m.group(1) != null) {
                        long n = Long.parseLong(m.group(1));
                        v += n * (m.group(2).equals("d") ? 86400 : m.group(2).equals("h") ? 3600 : 60);
                    }
                    Json.put(row, k, v);
                }
            }
        }
    }

    /** A table's rows (created empty when absent). */
    public JSONArray table(String name) {
        JSONArray t = db.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                db.put(name, t);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return t;
    }

    /** A table's rows as a list, in table order. */
    public List<JSONObject> rows(String table) {
        JSONArray t = table(table);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null) out.add(row);
        }
        return out;
    }

    /** The rows whose key's value, as text, equals the value. */
    public List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows(table))
            if (String.valueOf(value).equals(row.optString(key))) out.add(row);
        return out;
    }

    /** The first row of the table whose key's value, as text, equals the value; null if none. */
    public JSONObject find(String table, String key, Object value) {
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.optJSONObject(i);
            if (row != null && String.valueOf(value).equals(row.optString(key))) return row;
        }
        return null;
    }

    /** Appends a row with the next free numeric "id" and returns it. */
    public JSONObject insert(String table, JSONObject row) {
        JSONArray t = table(table);
        long max = 0;
        for (int i = 0; i < t.length(); i++) max = Math.max(max, t.optJSONObject(i).optLong("id"));
        try {
            row.put("id", max + 1);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        t.put(row);
        return row;
    }

    /**
     * Marks a payment (a "recharges" order or a "trust_orders" order) paid: only a test's own call
     * does this, standing in for the payment provider's notice. A top-up credits the amount less
     * the fee to the balance; an escrow registration order opens the user's escrow account.
     */
    public synchronized void markPaid(String table, long id) {
        JSONObject row = find(table, "id", id);
        if (row == null || row.optInt("status") == 1) return;
        Json.put(row, "status", 1);
        Json.put(row, "verify_time", Json.now());
        JSONObject user = find("users", "id", row.optString("user_id"));
        if (user == null) return;
        if (table.equals("recharges")) {
            Ledger.move(this, user, row.optDouble("money") - row.optDouble("fee"), 0, "recharge",
                    "充值成功", "充值订单" + row.optString("nid") + "到账，手续费" + Json.money(row.optDouble("fee")) + "元");
        } else if (table.equals("trust_orders")) {
            String kind = row.optString("kind");
            if (kind.equals("reg")) Json.put(user, "reg_trust", "success");
            if (kind.equals("recharge"))
                Ledger.move(this, user, row.optDouble("money"), 0, "recharge", "托管账户充值", "汇付充值订单" + id + "到账");
        }
    }
}
