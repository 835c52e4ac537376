package stubs;

import org.json.JSONObject;

/** module=dyp2p: the verification details of a user. */
final class Dyp2pModule implements StubServer.Module {
    private final Store st;

    Dyp2pModule(StubServer s) {
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        if (!q.equals("get_users")) return null;
        JSONObject u = Users.need(st, p);
        JSONObject approve = Json.obj("realname", u.optString("realname"), "_card_id", Json.maskId(u.optString("card_id")),
                "sex", u.optString("sex"), "email", u.optString("email"), "email_status", u.optInt("email_status"),
                "realname_status", u.optInt("realname_status", -1), "phone_status", u.optInt("phone_status"),
                "reg_trust", u.optString("reg_trust"));
        JSONObject user = Json.obj("user_id", u.optString("id"), "username", u.optString("username"),
                "phone", u.optInt("phone_status") == 1 ? u.optString("phone") : "",
                "paypassword", Users.payToken(u), "realname", u.optString("realname"), "email", u.optString("email"));
        return Json.obj("approve_result", approve, "user_result", user);
    }
}
