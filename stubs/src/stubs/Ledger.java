package stubs;

import org.json.JSONObject;

/** Every money movement of a user: the balance and frozen amounts, and a fund-log row for each. */
final class Ledger {
    private Ledger() {
    }

    /**
     * Changes the user's available (`dBalance`) and frozen (`dFrost`) amounts and logs it under
     * `nid` (the fund-log type code) with the operation name and remark.
     */
    static JSONObject move(Store st, JSONObject user, double dBalance, double dFrost, String nid,
                           String actionName, String remark) {
        dBalance = Json.round(dBalance);
        dFrost = Json.round(dFrost);
        double balance = Json.round(Users.balance(user) + dBalance);
        double frost = Json.round(Users.frost(user) + dFrost);
        Json.put(user, "balance", balance);
        Json.put(user, "frost", frost);
        String type;
        double expend = 0;
        if (dBalance < 0 && dFrost > 0) type = "冻结";
        else if (dBalance > 0 && dFrost < 0) type = "解冻";
        else if (dBalance > 0 || dFrost > 0) type = "收入";
        else {
            type = "支出";
            expend = -(dBalance + dFrost);
        }
        double money = Math.max(Math.abs(dBalance), Math.abs(dFrost));
        return st.insert("account_logs", Json.obj(
                "user_id", user.optLong("id"),
                "nid", nid,
                "type", type,
                "action_name", actionName,
                "money", money,
                "income", dBalance + dFrost > 0 ? dBalance + dFrost : 0,
                "expend", expend,
                "balance", balance,
                "frost", frost,
                "remark", remark,
                "addtime", Json.now()));
    }
}
