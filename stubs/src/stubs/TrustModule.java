package stubs;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * module=trust: the escrow ("汇付" depository) provider's pages. Each call makes a pending order
 * in "trust_orders" and answers the URL-safe base64 of a stand-in page on this server,
 * /trust/page?id=N, which shows "未支付/unpaid" and changes nothing. Only Store.markPaid
 * ("trust_orders", id) completes an order: a registration opens the escrow account
 * (reg_trust=success), a top-up credits the balance.
 *
 * Calls: recharge (user_id, money) -> {data:{url}}; reg (escrow account registration:
 * user_id) -> {data:{url}}; pay (escrow payment page: user_id, optional money) -> {data:{form}}.
 */
final class TrustModule implements StubServer.Module {
    private final StubServer s;
    private final Store st;

    TrustModule(StubServer s) {
        this.s = s;
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "recharge": {
                JSONObject u = registered(p);
                double money = Json.round(p.dbl("money", 0));
                if (money <= 0) throw new ApiError("account_error", "请输入充值金额");
                if (money < AccountModule.RECHARGE_MIN)
                    throw new ApiError("account_min", "充值金额不能少于" + Json.money(AccountModule.RECHARGE_MIN) + "元");
                return Json.obj("data", Json.obj("url", encode(order(u, "recharge", money))));
            }
            case "reg": {
                JSONObject u = Users.need(st, p);
                if ("success".equals(u.optString("reg_trust"))) throw new ApiError("trust_exist", "您已开通托管账户");
                Users.needRealname(u);
                if (u.optInt("phone_status") != 1) throw new ApiError("phone_none", "请先绑定手机");
                return Json.obj("data", Json.obj("url", encode(order(u, "reg", 0))));
            }
            case "pay": {
                JSONObject u = registered(p);
                double money = Json.round(p.dbl("money", 0));
                if (money < 0) throw new ApiError("account_error", "请输入正确的金额");
                return Json.obj("data", Json.obj("form", encode(order(u, "pay", money))));
            }
            default: return null;
        }
    }

    private JSONObject registered(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        if (!"success".equals(u.optString("reg_trust"))) throw new ApiError("trust_none", "请先开通汇付托管账户");
        return u;
    }

    private String order(JSONObject u, String kind, double money) {
        JSONObject o = st.insert("trust_orders", Json.obj("user_id", u.optLong("id"), "kind", kind, "money", money,
                "status", 0, "addtime", Json.now(), "verify_time", 0));
        return s.address() + "trust/page?id=" + o.optLong("id");
    }

    static String encode(String url) {
        return Base64.getUrlEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
    }
}
