package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** module=account: the money summary, top-up, withdrawal, records, bank cards. */
final class AccountModule implements StubServer.Module {
    /** The smallest top-up, yuan. */
    static final double RECHARGE_MIN = 10;
    /** The smallest withdrawal, yuan. */
    static final double CASH_MIN = 100;
    /** The withdrawal fee, yuan each. */
    static final double CASH_FEE = 2;

    private final StubServer s;
    private final Store st;

    AccountModule(StubServer s) {
        this.s = s;
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "get_users_bank_one": return bankOne(p);
            case "mobile_get_account_result": return accountResult(p);
            case "get_fee_value": return feeValue(p);
            case "add_recharge": return addRecharge(p);
            case "cash_new": return cash(p);
            case "get_cash_list": return cashList(p);
            case "get_recharge_list": return rechargeList(p);
            case "get_mobile_log_list": return logList(p);
            case "add_user_bank": return addBank(p);
            case "mobile_update_user_bank": return updateBank(p);
            default: return null;
        }
    }

    static JSONObject card(Store st, JSONObject u) {
        return st.find("user_banks", "user_id", u.optString("id"));
    }

    /** No card bound: an error whose body still holds the (blank) card fields. */
    private JSONObject bankOne(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        JSONObject c = card(st, u);
        if (c == null)
            throw new ApiError("account_bankcard_none", "您还未绑定银行卡", Json.obj("id", "", "account", "",
                    "account_all", "", "realname", u.optString("realname"), "bank_name", "", "bank", ""));
        JSONObject bank = findLinkage("account_bank", c.optString("bank"));
        JSONObject province = st.find("areas", "id", c.optString("province"));
        JSONObject city = st.find("areas", "id", c.optString("city"));
        return Json.obj("id", c.optString("id"), "account", Json.maskCard(c.optString("account")),
                "account_all", c.optString("account"), "realname", u.optString("realname"),
                "bank", c.optString("bank"), "bank_name", bank == null ? "" : bank.optString("name"),
                "province", c.optString("province"), "province_name", province == null ? "" : province.optString("name"),
                "city", c.optString("city"), "city_name", city == null ? "" : city.optString("name"),
                "branch", c.optString("branch"), "addtime", c.optLong("addtime"));
    }

    private JSONObject findLinkage(String nid, String value) {
        for (JSONObject l : st.where("linkages", "nid", nid)) if (l.optString("value").equals(value)) return l;
        return null;
    }

    /** The account totals: balance, frozen, total, interest received and still to come. */
    private JSONObject accountResult(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        double waitCapital = 0, waitInterest = 0, yesInterest = 0, late = 0, award = 0;
        for (JSONObject r : st.where("recovers", "user_id", u.optString("id"))) {
            if (r.optInt("recover_status") == 1) {
                yesInterest += r.optDouble("recover_interest_yes");
                late += r.optDouble("late_interest");
            } else {
                waitCapital += r.optDouble("recover_capital");
                waitInterest += r.optDouble("recover_interest");
            }
        }
        for (JSONObject t : st.where("tenders", "user_id", u.optString("id"))) award += t.optDouble("award");
        double balance = Users.balance(u), frost = Users.frost(u);
        return Json.obj("_balance", Json.money(balance), "_frost", Json.money(frost),
                "_total", Json.money(balance + frost + waitCapital + waitInterest),
                "recover_yes_interest", Json.money(yesInterest),
                "recover_yes_profit", Json.money(yesInterest + late + award),
                "tender_wait_capital", Json.money(waitCapital), "tender_wait_interest", Json.money(waitInterest));
    }

    private JSONObject payment(String nid) throws ApiError {
        JSONObject pay = st.find("payments", "nid", nid);
        if (pay == null || nid.isEmpty() || pay.optInt("status", 1) != 1) throw new ApiError("payment_none", "请选择支付方式");
        return pay;
    }

    static double rechargeFee(JSONObject payment, double money) {
        return Json.round(money * payment.optDouble("fee_rate", 0) / 100);
    }

    /** type=recharge_success (top-up, by payment channel) or cash (withdrawal). */
    private JSONObject feeValue(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        double money = Json.round(p.dbl("account", 0));
        if (p.str("type").equals("cash")) {
            if (money <= 0) throw new ApiError("account_error", "请输入提现金额");
            if (money < CASH_MIN) throw new ApiError("account_min", "提现金额不能少于" + Json.money(CASH_MIN) + "元");
            if (money > Users.balance(u)) throw new ApiError("balance_low", "可提现余额不足");
            return Json.obj("account_fee", Json.money(CASH_FEE), "balance", Json.money(money - CASH_FEE));
        }
        if (money <= 0) throw new ApiError("account_error", "请输入充值金额");
        if (money < RECHARGE_MIN) throw new ApiError("account_min", "充值金额不能少于" + Json.money(RECHARGE_MIN) + "元");
        double fee = rechargeFee(payment(p.str("payment_nid")), money);
        return Json.obj("account_fee", Json.money(fee), "balance", Json.money(money - fee));
    }

    /**
     * A pending top-up order and the address of its payment page on this server (a billing
     * stand-in: the order stays unpaid; only Store.markPaid pays it). Missing real name or bank
     * card come back as a success body with error_msg/error_remark, as the app expects.
     */
    private JSONObject addRecharge(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        if (u.optInt("realname_status", -1) != 1)
            return Json.obj("error_msg", "account_realname_none", "error_remark", "请先完成实名认证");
        if (card(st, u) == null)
            return Json.obj("error_msg", "account_bankcard_none", "error_remark", "请先绑定银行卡");
        double money = Json.round(p.dbl("money", 0));
        if (money <= 0) throw new ApiError("account_error", "请输入充值金额");
        if (money < RECHARGE_MIN) throw new ApiError("account_min", "充值金额不能少于" + Json.money(RECHARGE_MIN) + "元");
        JSONObject pay = payment(p.str("payment"));
        String nid = p.str("nid").trim();
        if (nid.isEmpty()) nid = System.currentTimeMillis() + u.optString("id");
        if (st.find("recharges", "nid", nid) != null) throw new ApiError("nid_exist", "订单号重复，请重新提交");
        double fee = rechargeFee(pay, money);
        JSONObject r = st.insert("recharges", Json.obj("user_id", u.optLong("id"), "nid", nid, "money", money, "fee", fee,
                "balance", Json.round(money - fee), "payment", pay.optString("nid"), "payment_name", pay.optString("name"),
                "type", p.str("type"), "status", 0, "addtime", Json.now(), "verify_time", 0));
        return Json.obj("url", s.address() + "pay/recharge?id=" + r.optLong("id"), "id", r.optLong("id"), "nid", nid);
    }

    /** Freezes the amount until the (absent) admin pays it out. */
    private JSONObject cash(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        Users.needRealname(u);
        JSONObject c = card(st, u);
        if (c == null) throw new ApiError("account_bankcard_none", "请先绑定银行卡");
        double money = Json.round(p.dbl("money", 0));
        if (money <= 0) throw new ApiError("account_error", "请输入提现金额");
        if (money < CASH_MIN) throw new ApiError("account_min", "提现金额不能少于" + Json.money(CASH_MIN) + "元");
        Users.checkPay(u, p.str("paypassword"));
        String token = p.str("userinfo_paypassword");
        if (!token.isEmpty() && !token.equals(Users.payToken(u)))
            throw new ApiError("paypassword_changed", "支付密码已修改，请重新进入提现页面");
        if (u.optInt("phone_status") != 1) throw new ApiError("phone_none", "请先绑定手机");
        if (money > Users.balance(u)) throw new ApiError("balance_low", "可提现余额不足");
        Codes.check(st, "cash_new", u.optString("phone"), u.optString("id"), p.str("ajax_phone_code"));
        Ledger.move(st, u, -money, money, "cash_frost", "提现冻结", "申请提现" + Json.money(money) + "元");
        JSONObject bank = findLinkage("account_bank", c.optString("bank"));
        st.insert("cashes", Json.obj("user_id", u.optLong("id"), "money", money, "fee", CASH_FEE,
                "credited", Json.round(money - CASH_FEE), "account", c.optString("account"),
                "bank_name", bank == null ? "" : bank.optString("name"), "status", 0, "addtime", Json.now(), "verify_time", 0));
        return Json.obj("result", "success");
    }

    private List<JSONObject> newestFirst(String table, JSONObject u) {
        List<JSONObject> rows = st.where(table, "user_id", u.optString("id"));
        rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("addtime"))
                .thenComparingLong(r -> r.optLong("id")).reversed());
        return rows;
    }

    private JSONObject cashList(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : newestFirst("cashes", u))
            rows.add(Json.obj("id", c.optLong("id"), "money", Json.money(c.optDouble("money")),
                    "fee", Json.money(c.optDouble("fee")), "credited", Json.money(c.optDouble("credited")),
                    "bank_name", c.optString("bank_name"), "account", Json.maskCard(c.optString("account")),
                    "status", c.optInt("status"), "addtime", c.optLong("addtime"), "verify_time", c.optLong("verify_time")));
        return Lists.page(rows, p);
    }

    private JSONObject rechargeList(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : newestFirst("recharges", u))
            rows.add(Json.obj("id", r.optLong("id"), "nid", r.optString("nid"), "payment_name", r.optString("payment_name"),
                    "money", Json.money(r.optDouble("money")), "fee", Json.money(r.optDouble("fee")),
                    "balance", Json.money(r.optDouble("balance")), "status", r.optInt("status"),
                    "addtime", r.optLong("addtime"), "verify_time", r.optLong("verify_time")));
        return Lists.page(rows, p);
    }

    /** The fund log, newest first; `account_type` filters by the log's type code (nid). */
    private JSONObject logList(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String type = p.str("account_type").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : newestFirst("account_logs", u)) {
            if (!type.isEmpty() && !type.equals(l.optString("nid"))) continue;
            if (!Lists.between(l.optLong("addtime"), p.str("dotime1"), p.str("dotime2"))) continue;
            rows.add(Json.obj("id", l.optLong("id"), "nid", l.optString("nid"), "type", l.optString("type"),
                    "action_name", l.optString("action_name"), "money", Json.money(l.optDouble("money")),
                    "income_new", Json.money(l.optDouble("income")), "expend_new", Json.money(l.optDouble("expend")),
                    "balance", Json.money(l.optDouble("balance")), "frost", Json.money(l.optDouble("frost")),
                    "remark", l.optString("remark"), "addtime", l.optLong("addtime")));
        }
        return Lists.page(rows, p);
    }

    /** The fields of a card as the add and change calls send them. */
    private JSONObject cardFields(Params p) throws ApiError {
        String account = p.str("account").replace(" ", "");
        if (!account.matches("\\d{12,19}")) throw new ApiError("account_error", "银行卡号格式不正确");
        if (p.str("bank").isEmpty() || findLinkage("account_bank", p.str("bank")) == null)
            throw new ApiError("bank_none", "请选择开户银行");
        JSONObject province = st.find("areas", "id", p.str("province"));
        if (province == null || province.optInt("pid") != 0) throw new ApiError("province_none", "请选择开户省份");
        JSONObject city = st.find("areas", "id", p.str("city"));
        if (city == null || !city.optString("pid").equals(province.optString("id")))
            throw new ApiError("city_none", "请选择开户城市");
        String branch = p.need("branch", "请填写开户支行");
        return Json.obj("account", account, "bank", p.str("bank"), "province", province.optLong("id"),
                "city", city.optLong("id"), "branch", branch);
    }

    private JSONObject addBank(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        Users.needRealname(u);
        if (card(st, u) != null) throw new ApiError("bank_exist", "您已绑定银行卡，如需更换请修改银行卡");
        JSONObject c = cardFields(p);
        Json.put(c, "user_id", u.optLong("id"));
        Json.put(c, "addtime", Json.now());
        st.insert("user_banks", c);
        return Json.obj("result", "success");
    }

    private JSONObject updateBank(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        JSONObject c = card(st, u);
        if (c == null || !c.optString("id").equals(p.str("id"))) throw new ApiError("bank_none", "银行卡不存在");
        if (!c.optString("account").equals(p.str("old_account").replace(" ", "")))
            throw new ApiError("old_account_error", "原银行卡号不正确");
        JSONObject fields = cardFields(p);
        Users.checkPay(u, p.str("paypassword"));
        Codes.check(st, "bank_new", u.optString("phone"), u.optString("id"), p.str("code"));
        for (String k : Json.keys(fields)) Json.put(c, k, fields.opt(k));
        Json.put(c, "updatetime", Json.now());
        return Json.obj("result", "success");
    }
}
