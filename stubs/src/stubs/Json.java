package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Small helpers for building replies: objects without checked exceptions, money text, times. */
final class Json {
    private Json() {
    }

    /** An object of key/value pairs: obj("a", 1, "b", "x"). */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            // A null value is stored as an empty string here, whereas JSONObject.put with a null
            // value removes the key, so a field built with null still appears in replies, as "".
            o.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONArray arr(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject r : rows) a.put(r);
        return a;
    }

    /** {"list":[...]}: an unpaged list. */
    static JSONObject list(List<JSONObject> rows) {
        return obj("list", arr(rows));
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        for (Iterator<?> it = o.keys(); it.hasNext(); ) out.add(String.valueOf(it.next()));
        return out;
    }

    /** Money to 2 decimals, half up (a missing number, NaN, is 0). */
    static double round(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) return 0;
        return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as text with 2 decimals: "1234.50". */
    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", round(d));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A card number shown with its first 4 and last 4 digits: "6222 **** **** 1234". */
    static String maskCard(String no) {
        if (no.length() < 8) return no;
        return no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4);
    }

    /** An ID number with its middle hidden: "1101**********1234". */
    static String maskId(String id) {
        if (id.length() < 8) return id;
        StringBuilder sb = new StringBuilder(id.substring(0, 4));
        for (int i = 4; i < id.length() - 4; i++) sb.append('*');
        return sb.append(id.substring(id.length() - 4)).toString();
    }
}
