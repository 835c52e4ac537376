package stubs;

import org.json.JSONObject;

/** A business error: HTTP 400 with {error_msg, error_remark} and any data the call keeps. */
public class ApiError extends Exception {
    final String code;
    final JSONObject data;

    public ApiError(String code, String remark) {
        this(code, remark, null);
    }

    public ApiError(String code, String remark, JSONObject data) {
        super(remark);
        this.code = code;
        this.data = data;
    }

    JSONObject body() {
        try {
            JSONObject o = data == null ? new JSONObject() : new JSONObject(data.toString());
            o.put("error_msg", code);
            o.put("error_remark", getMessage());
            return o;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
