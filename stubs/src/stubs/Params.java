package stubs;

import java.util.Map;

/** A request's parameters. */
public class Params {
    final Map<String, String> map;

    Params(Map<String, String> map) {
        this.map = map;
    }

    /** The value, or "" when absent. */
    public String str(String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    /** A required value: absent or blank is an error with the given message. */
    public String need(String key, String remark) throws ApiError {
        String v = str(key).trim();
        if (v.isEmpty()) throw new ApiError("param_empty", remark);
        return v;
    }

    public int num(String key, int dflt) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public double dbl(String key, double dflt) {
        try {
            return Double.parseDouble(str(key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }
}
