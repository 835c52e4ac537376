package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * module=spreads: referrals. A user registered with invite_username is the inviter's referee;
 * the inviter earns a commission on the referee's investments and loans (Loans.review).
 */
final class SpreadsModule implements StubServer.Module {
    private final Store st;

    SpreadsModule(StubServer s) {
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "get_count_user": return count(p);
            case "get_new_list": return referees(p);
            case "get_log_list": return logs(p);
            default: return null;
        }
    }

    private JSONObject count(Params p) throws ApiError {
        JSONObject u = Users.need(st, p, "spreads_userid");
        double all = 0, tender = 0, borrow = 0;
        for (JSONObject l : st.where("spreads_logs", "spreads_userid", u.optString("id"))) {
            all += l.optDouble("account");
            if (l.optString("account_type").equals("tender")) tender += l.optDouble("account");
            else borrow += l.optDouble("account");
        }
        return Json.obj("user_num", String.valueOf(st.where("users", "invite_userid", u.optString("id")).size()),
                "account", Json.money(all), "tender", Json.obj("account", Json.money(tender)),
                "borrow", Json.obj("account", Json.money(borrow)));
    }

    private JSONObject referees(Params p) throws ApiError {
        JSONObject u = Users.need(st, p, "spreads_userid");
        List<JSONObject> us = st.where("users", "invite_userid", u.optString("id"));
        us.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("addtime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : us) {
            double tender = 0, borrow = 0;
            for (JSONObject t : st.where("tenders", "user_id", r.optString("id")))
                if (t.optLong("from_tender") == 0 && t.optInt("status") != 4) tender += t.optDouble("account");
            for (JSONObject b : st.where("borrows", "user_id", r.optString("id")))
                if (b.optInt("status") == 3 || b.optInt("status") == 4) borrow += b.optDouble("account");
            rows.add(Json.obj("user_id", r.optString("id"), "username", r.optString("username"),
                    "addtime", r.optLong("addtime"), "tender", Json.obj("account_all", Json.money(tender)),
                    "borrow", Json.obj("account_all", Json.money(borrow))));
        }
        return Lists.page(rows, p);
    }

    /** The commission log; when searching, by the referee's name (contained) and `dotime1`/`dotime2`. */
    private JSONObject logs(Params p) throws ApiError {
        JSONObject u = Users.need(st, p, "spreads_userid");
        String name = p.str("username").trim(), from = p.str("dotime1"), to = p.str("dotime2");
        List<JSONObject> ls = st.where("spreads_logs", "spreads_userid", u.optString("id"));
        ls.sort(Comparator.comparingLong((JSONObject l) -> l.optLong("addtime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : ls) {
            String referee = Users.name(st, l.optString("user_id"));
            if (!name.isEmpty() && !referee.contains(name)) continue;
            if (!Lists.between(l.optLong("addtime"), from, to)) continue;
            rows.add(Json.obj("id", l.optLong("id"), "remark", l.optString("remark"),
                    "account_type", l.optString("account_type"), "scales", l.optString("scales"),
                    "account", Json.money(l.optDouble("account")), "username", referee,
                    "spreads_typename", l.optString("spreads_typename"), "addtime", l.optLong("addtime")));
        }
        return Lists.page(rows, p);
    }
}
