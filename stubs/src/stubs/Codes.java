package stubs;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * Verification codes. The server makes a six-digit code, keeps it per (type, phone or e-mail,
 * user) and keeps the message in the "outbox" table instead of sending it. A later call carries
 * the typed code, which is checked once.
 */
final class Codes {
    /** A code is good for 30 minutes. */
    static final long LIFE = 1800;
    private static final SecureRandom RANDOM = new SecureRandom();

    private Codes() {
    }

    /** Makes and keeps a new code; the message is the text followed by the code. */
    static void save(Store st, String type, String to, Object userId, String channel, String text) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        for (JSONObject old : st.where("codes", "type", type))
            if (old.optString("to").equals(to) && old.optString("user_id").equals(String.valueOf(userId)))
                Json.put(old, "used", 1);
        st.insert("codes", Json.obj("type", type, "to", to, "user_id", userId, "code", code,
                "used", 0, "addtime", Json.now()));
        st.insert("outbox", Json.obj("channel", channel, "to", to, "contents", text + code, "addtime", Json.now()));
    }

    /** Checks the typed code against the last one saved for (type, to, user) and uses it up. */
    static void check(Store st, String type, String to, Object userId, String typed) throws ApiError {
        String code = typed.trim();
        if (code.isEmpty()) throw new ApiError("code_empty", "请输入验证码");
        JSONObject last = null;
        for (JSONObject c : st.where("codes", "type", type))
            if (c.optString("to").equals(to) && c.optString("user_id").equals(String.valueOf(userId))
                    && c.optInt("used") == 0)
                last = c;
        if (last == null) throw new ApiError("code_none", "请先获取验证码");
        if (Json.now() - last.optLong("addtime") > LIFE) throw new ApiError("code_expired", "验证码已过期，请重新获取");
        if (!last.optString("code").equals(code)) throw new ApiError("code_error", "验证码错误");
        Json.put(last, "used", 1);
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    static boolean isEmail(String s) {
        return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
