package stubs;

import org.json.JSONObject;

/** Looking up the caller and checking what belongs to a user (pay password, real name, codes). */
final class Users {
    private Users() {
    }

    /** The user named by the parameter (user_id, buy_userid, spreads_userid). */
    static JSONObject need(Store st, Params p, String key) throws ApiError {
        String id = p.str(key).trim();
        if (id.isEmpty() || id.equals("null")) throw new ApiError("user_none", "请先登录");
        JSONObject u = st.find("users", "id", id);
        if (u == null) throw new ApiError("user_none", "用户不存在，请重新登录");
        return u;
    }

    static JSONObject need(Store st, Params p) throws ApiError {
        return need(st, p, "user_id");
    }

    static JSONObject byId(Store st, Object id) {
        return st.find("users", "id", id);
    }

    static String name(Store st, Object id) {
        JSONObject u = byId(st, id);
        return u == null ? "" : u.optString("username");
    }

    static boolean hasPay(JSONObject u) {
        return !u.optString("paypassword").isEmpty();
    }

    /** The pay password check every payment makes. */
    static void checkPay(JSONObject u, String given) throws ApiError {
        if (!hasPay(u)) throw new ApiError("paypassword_none", "请先设置支付密码");
        if (given.isEmpty()) throw new ApiError("paypassword_empty", "支付密码不能为空");
        if (!given.equals(u.optString("paypassword"))) throw new ApiError("paypassword_error", "支付密码错误");
    }

    /** The opaque token dyp2p/get_users gives for a set pay password ("" when none). */
    static String payToken(JSONObject u) {
        return hasPay(u) ? StubServer.md5(u.optString("id") + ":" + u.optString("paypassword")) : "";
    }

    static void needRealname(JSONObject u) throws ApiError {
        int s = u.optInt("realname_status", -1);
        if (s == 0) throw new ApiError("account_realname_check", "实名认证正在审核中，请等待审核通过");
        if (s != 1) throw new ApiError("account_realname_none", "请先完成实名认证");
    }

    static String avatarUrl(StubServer s, JSONObject u) {
        String a = u.optString("avatar");
        if (a.isEmpty() || a.matches("(?i)https?://.*")) return a;
        return s.address() + (a.startsWith("/") ? a.substring(1) : a);
    }

    /** Available amount of the user. */
    static double balance(JSONObject u) {
        return u.optDouble("balance", 0);
    }

    static double frost(JSONObject u) {
        return u.optDouble("frost", 0);
    }
}
