package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * module=borrow: the product list and details, investing, creditor-right transfers, my
 * investments, my borrows and their repayment, credit lines, and the calculator.
 */
final class BorrowModule implements StubServer.Module {
    private final Store st;

    BorrowModule(StubServer s) {
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "get_web_count": return webCount();
            case "get_preview_one": return preview();
            case "get_list": return p.str("fields").equals("myborrow") ? myBorrows(p) : list(p);
            case "get_view_one": return viewOne(p);
            case "get_income": return income(p);
            case "tender": return tender(p);
            case "get_roam_one": return roamOne(p);
            case "get_tender_list": return tenderList(p);
            case "get_user_roam_count": return roamCount(p);
            case "get_change_list": return changeList(p);
            case "change_buy_info": return changeBuyInfo(p);
            case "change_buy": return changeBuy(p);
            case "mobile_get_tender_list": return myTenders(p);
            case "get_borrow_view": return borrowView(p);
            case "get_recover_list": return recoverList(p);
            case "get_repay_list": return repayList(p);
            case "get_repay_view": return repayView(p);
            case "repay": return repay(p);
            case "get_repay_advance": return repayAdvance(p, false);
            case "repay_advance": return repayAdvance(p, true);
            case "mobile_get_amount_user": return amountUser(p);
            case "mobile_get_type_list": return typeList();
            case "mobile_get_amount_type_list": return amountTypes();
            case "mobile_get_borrow_use": return borrowUses();
            case "mobile_add_amount_apply": return addAmountApply(p);
            case "mobile_get_amount_apply_list": return amountApplyList(p);
            case "get_style_list": return styleList();
            case "get_borrow_calculate_type": return calculate(p);
            default: return null;
        }
    }

    // ---- home ----

    private JSONObject webCount() {
        double lent = 0, income = 0;
        for (JSONObject b : st.rows("borrows"))
            if (b.optInt("status") == 3 || b.optInt("status") == 4) lent += b.optDouble("account");
        for (JSONObject r : st.rows("recovers")) income += r.optDouble("recover_interest_yes") + r.optDouble("late_interest");
        for (JSONObject t : st.rows("tenders")) income += t.optDouble("award");
        return Json.obj("borrow_success_account_all", Json.money(lent), "income_all", Json.money(income));
    }

    private JSONObject preview() {
        for (JSONObject b : st.rows("borrows")) if (b.optInt("status") == 0) return Loans.view(st, b);
        return new JSONObject();
    }

    // ---- the product list ----

    private JSONObject list(Params p) {
        String statusNid = p.str("status_nid");
        String type = p.str("borrow_type").trim();
        double[] amount = Lists.range(p.str("account_status"));
        double[] months = Lists.range(p.str("spread_month"));
        double[] apr = Lists.range(p.str("borrow_interestrate"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : st.rows("borrows")) {
            int s = b.optInt("status");
            if (statusNid.equals("tender") ? s != 1 : (s < 1 || s > 4)) continue;
            if (!type.isEmpty() && !b.optString("borrow_type").contains(type)) continue;
            if (!Lists.in(amount, b.optDouble("account")) || !Lists.in(months, Loans.months(b))
                    || !Lists.in(apr, b.optDouble("borrow_apr"))) continue;
            rows.add(Loans.view(st, b));
        }
        Comparator<JSONObject> byDefault = Comparator.comparingInt((JSONObject v) -> v.optInt("status") == 1 ? 0 : 1)
                .thenComparing(Comparator.comparingLong((JSONObject v) -> v.optLong("addtime")).reversed());
        Comparator<JSONObject> order = null;
        String o = p.str("order");
        String key = o.startsWith("account") ? "account" : o.startsWith("apr") ? "borrow_apr"
                : o.startsWith("scale") ? "borrow_account_scale" : o.startsWith("period") ? "months" : null;
        if (key != null) {
            for (JSONObject v : rows)
                Json.put(v, "months", Loans.months(st.find("borrows", "borrow_nid", v.optString("borrow_nid"))));
            order = Comparator.comparingDouble((JSONObject v) -> v.optDouble(key));
            if (o.endsWith("_down")) order = order.reversed();
        }
        rows.sort(order == null ? byDefault : order.thenComparing(byDefault));
        for (JSONObject v : rows) v.remove("months");
        return Lists.page(rows, p);
    }

    // ---- details ----

    private JSONObject viewOne(Params p) throws ApiError {
        JSONObject b = Loans.borrow(st, p.need("borrow_nid", "借款标不存在"));
        JSONObject v = Loans.view(st, b);
        if (p.str("fields").equals("receive") && !p.str("id").isEmpty()) {
            JSONObject t = st.find("tenders", "id", p.str("id"));
            if (t == null || !t.optString("borrow_nid").equals(b.optString("borrow_nid")))
                throw new ApiError("tender_none", "投资记录不存在");
            if (!p.str("user_id").isEmpty() && !t.optString("user_id").equals(p.str("user_id")))
                throw new ApiError("tender_other", "无权查看该投资记录");
            receipt(v, b, List.of(t));
        }
        return v;
    }

    /** The investor's side of a borrow: principal, interest and bonus of the given tenders. */
    private void receipt(JSONObject v, JSONObject b, List<JSONObject> tenders) {
        double account = 0, interest = 0, yes = 0, award = 0;
        for (JSONObject t : tenders) {
            account += t.optDouble("account");
            award += t.optDouble("award");
            List<JSONObject> rs = Loans.recovers(st, t);
            if (rs.isEmpty() && t.optInt("status") == 0)
                interest += Sched.interest(Loans.plan(b, t.optDouble("account"), Json.now()));
            for (JSONObject r : rs) {
                interest += r.optDouble("recover_interest");
                yes += r.optDouble("recover_interest_yes");
            }
        }
        Json.put(v, "_account", Json.money(account));
        Json.put(v, "_award_account", Json.money(award));
        Json.put(v, "recover_account_interest", Json.money(interest));
        Json.put(v, "recover_account_interest_yes", Json.money(yes));
        Json.put(v, "recover_account_interest_wait", Json.money(interest - yes));
    }

    private JSONObject income(Params p) throws ApiError {
        JSONObject b = Loans.borrow(st, p.need("borrow_nid", "借款标不存在"));
        double account = Json.round(p.dbl("account", 0));
        List<JSONObject> list = new ArrayList<>();
        if (account <= 0) return Json.obj("all", "0.00", "lixi", 0, "award", 0, "list", Json.arr(list));
        double award = Loans.award(b, account);
        if (award > 0) list.add(Json.obj("date_time", Lists.date(Json.now()), "type", "奖励", "account", award));
        List<Sched.Row> rows = Loans.plan(b, account, Json.now());
        for (Sched.Row r : rows)
            list.add(Json.obj("date_time", Lists.date(r.time), "type", "利息", "account", r.interest,
                    "capital", r.capital, "period", r.period));
        double lixi = Sched.interest(rows);
        return Json.obj("all", Json.money(lixi + award), "lixi", lixi, "award", award, "list", Json.arr(list));
    }

    // ---- investing ----

    private JSONObject tender(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        JSONObject b = Loans.borrow(st, p.need("borrow_nid", "借款标不存在"));
        if (b.optInt("status") != 1) throw new ApiError("borrow_not_open", "该借款标当前不能投资");
        if (b.optString("user_id").equals(u.optString("id")))
            throw new ApiError("tender_self", "不能投资自己发布的借款");
        double account = Json.round(p.dbl("account", 0));
        if (account <= 0) throw new ApiError("account_error", "请输入正确的投资金额");
        Users.checkPay(u, p.str("paypassword"));
        if (!b.optString("borrow_password").isEmpty() && !b.optString("borrow_password").equals(p.str("borrow_password")))
            throw new ApiError("borrow_password_error", "投标密码错误");
        double wait = Json.round(b.optDouble("account") - Loans.raised(st, b));
        if (Loans.isRoam(b)) {
            int unit = Math.max(1, b.optInt("account_min", 100));
            if (Math.abs(account / unit - Math.rint(account / unit)) > 1e-9)
                throw new ApiError("account_portion", "请按份认购，每份" + unit + "元");
        }
        double min = b.optDouble("tender_account_min", 0);
        if (account < min && account < wait)
            throw new ApiError("account_min", "投资金额不能低于" + Json.money(min) + "元");
        double max = b.optDouble("tender_account_max", 0);
        if (max > 0 && account > max) throw new ApiError("account_max", "投资金额不能高于" + Json.money(max) + "元");
        if (account > wait) throw new ApiError("account_over", "投资金额不能大于剩余可投金额" + Json.money(wait) + "元");
        if (account > Users.balance(u)) throw new ApiError("balance_low", "可用余额不足，请先充值");
        Ledger.move(st, u, -account, account, "tender", "投资冻结", "投资[" + b.optString("name") + "]冻结资金");
        JSONObject t = st.insert("tenders", Json.obj("borrow_nid", b.optString("borrow_nid"), "user_id", u.optLong("id"),
                "account", account, "status", 0, "award", 0, "from_tender", 0, "addtime", Json.now()));
        if (Loans.raised(st, b) >= b.optDouble("account") - 1e-9) Loans.review(st, b, Json.now(), true);
        return Json.obj("result", "success", "tender_id", t.optLong("id"));
    }

    private JSONObject roamOne(Params p) throws ApiError {
        JSONObject b = Loans.borrow(st, p.need("borrow_nid", "借款标不存在"));
        return Json.obj("borrow_nid", b.optString("borrow_nid"), "borrow_account", b.optString("assets"),
                "borrow_account_use", b.optString("use"), "risk", b.optString("risk"));
    }

    private JSONObject tenderList(Params p) throws ApiError {
        JSONObject b = Loans.borrow(st, p.need("borrow_nid", "借款标不存在"));
        List<JSONObject> ts = Loans.bids(st, b);
        ts.sort(Comparator.comparingLong((JSONObject t) -> t.optLong("addtime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : ts)
            rows.add(Json.obj("id", t.optLong("id"), "addtime", t.optLong("addtime"),
                    "username", Users.name(st, t.optString("user_id")), "account", Json.money(t.optDouble("account"))));
        return Lists.page(rows, p);
    }

    /** A borrower's roam statistics over all time, the last year, half year and month. */
    private JSONObject roamCount(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        long now = Json.now();
        JSONObject out = new JSONObject();
        String[] names = {"all", "year", "half", "month"};
        long[] from = {0, now - 365 * 86400L, now - 182 * 86400L, now - 30 * 86400L};
        for (int i = 0; i < names.length; i++) {
            double success = 0, recover = 0, late = 0, interest = 0;
            for (JSONObject b : st.where("borrows", "user_id", u.optString("id"))) {
                if (!Loans.isRoam(b)) continue;
                for (JSONObject t : Loans.bids(st, b))
                    if (t.optLong("addtime") >= from[i]) success += t.optDouble("account");
                for (JSONObject r : Loans.repays(st, b)) {
                    if (r.optInt("repay_status") == 1 && r.optLong("repay_yestime") >= from[i])
                        recover += r.optDouble("repay_capital_yes");
                    if (r.optInt("repay_status") == 0 && r.optLong("repay_time") < now && r.optLong("repay_time") >= from[i])
                        late += r.optDouble("repay_account");
                    if (r.optLong("repay_time") >= from[i]) interest += r.optDouble("repay_interest");
                }
            }
            Json.put(out, names[i], Json.obj("success_account", Json.money(success), "recover_account", Json.money(recover),
                    "late_account", Json.money(late), "success_interest", Json.money(interest),
                    "late_apr", Json.money(success > 0 ? late * 100 / success : 0)));
        }
        return out;
    }

    // ---- creditor-right transfers ----

    private JSONObject changeList(Params p) {
        String type = p.str("borrow_type").isEmpty() ? p.str("type").trim() : p.str("borrow_type").trim();
        List<JSONObject> cs = new ArrayList<>();
        for (JSONObject c : st.rows("changes")) {
            JSONObject t = st.find("tenders", "id", c.optString("tender_id"));
            JSONObject b = t == null ? null : st.find("borrows", "borrow_nid", t.optString("borrow_nid"));
            if (b == null) continue;
            if (!type.isEmpty() && !type.equals("all") && !b.optString("borrow_type").contains(type)) continue;
            if (!Lists.between(c.optLong("addtime"), p.str("dotime1"), p.str("dotime2"))) continue;
            if (!p.str("status").isEmpty() && !p.str("status").equals(c.optString("status"))) continue;
            cs.add(c);
        }
        cs.sort(Comparator.comparingInt((JSONObject c) -> c.optInt("status"))
                .thenComparing(Comparator.comparingLong((JSONObject c) -> c.optLong("addtime")).reversed()));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : cs) rows.add(changeRow(c));
        return Lists.page(rows, p);
    }

    private JSONObject changeRow(JSONObject c) {
        JSONObject t = st.find("tenders", "id", c.optString("tender_id"));
        JSONObject b = st.find("borrows", "borrow_nid", t.optString("borrow_nid"));
        double[] w = c.optInt("status") == 1
                ? new double[]{c.optDouble("recover_account_capital_wait"), c.optDouble("recover_account_interest_wait"),
                c.optInt("change_period")}
                : Loans.waiting(st, t);
        return Json.obj("id", c.optLong("id"), "change_status", c.optInt("status"),
                "borrow_type", b.optString("borrow_type"), "borrow_nid", b.optString("borrow_nid"),
                "tender_id", t.optString("id"), "borrow_name", b.optString("name"),
                "change_period", String.valueOf((int) w[2]),
                "recover_account_capital_wait", Json.money(w[0]), "recover_account_interest_wait", Json.money(w[1]),
                "borrow_apr", Json.money(b.optDouble("borrow_apr")),
                "borrow_period", String.valueOf(Loans.repays(st, b).size()),
                "borrow_period_name", Loans.periodName(b),
                "change_account", Json.money(c.optDouble("account")), "change_fee", Json.money(Loans.changeFee(c)),
                "change_userid", t.optString("user_id"), "change_username", Users.name(st, t.optString("user_id")),
                "borrow_userid", b.optString("user_id"), "borrow_username", Users.name(st, b.optString("user_id")),
                "addtime", c.optLong("addtime"));
    }

    private JSONObject onSale(Params p) throws ApiError {
        String tenderId = p.need("tender_id", "债权不存在");
        for (JSONObject c : st.where("changes", "tender_id", tenderId)) {
            if (c.optInt("status") != 0) continue;
            JSONObject t = st.find("tenders", "id", tenderId);
            if (!p.str("borrow_nid").isEmpty() && !t.optString("borrow_nid").equals(p.str("borrow_nid"))) continue;
            return c;
        }
        throw new ApiError("change_none", "该债权已转让或已撤销");
    }

    private JSONObject changeBuyInfo(Params p) throws ApiError {
        JSONObject buyer = Users.need(st, p, "buy_userid");
        JSONObject c = onSale(p);
        double[] w = Loans.waiting(st, st.find("tenders", "id", c.optString("tender_id")));
        return Json.obj("total_account", Json.money(w[0] + w[1]), "change_fee", Json.money(Loans.changeFee(c)),
                "change_account", Json.money(c.optDouble("account")), "balance", Json.money(Users.balance(buyer)),
                "recover_account_capital_wait", Json.money(w[0]), "recover_account_interest_wait", Json.money(w[1]));
    }

    private JSONObject changeBuy(Params p) throws ApiError {
        JSONObject buyer = Users.need(st, p, "buy_userid");
        JSONObject c = onSale(p);
        JSONObject t = st.find("tenders", "id", c.optString("tender_id"));
        JSONObject b = st.find("borrows", "borrow_nid", t.optString("borrow_nid"));
        if (t.optString("user_id").equals(buyer.optString("id")))
            throw new ApiError("change_self", "不能购买自己的债权！");
        if (b.optString("user_id").equals(buyer.optString("id")))
            throw new ApiError("change_borrower", "不能购买自己借款的债权");
        Users.checkPay(buyer, p.str("paypassword"));
        double cost = Json.round(c.optDouble("account") + Loans.changeFee(c));
        if (cost > Users.balance(buyer)) throw new ApiError("balance_low", "可用余额不足，请先充值");
        Loans.transfer(st, c, buyer, true, Json.now());
        return Json.obj("result", "success");
    }

    // ---- my investments ----

    private JSONObject myTenders(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String type = p.str("borrow_type").trim(), status = p.str("status_type").trim();
        List<JSONObject> ts = st.where("tenders", "user_id", u.optString("id"));
        ts.sort(Comparator.comparingLong((JSONObject t) -> t.optLong("addtime")).reversed()
                .thenComparing(Comparator.comparingLong((JSONObject t) -> t.optLong("id")).reversed()));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : ts) {
            JSONObject b = st.find("borrows", "borrow_nid", t.optString("borrow_nid"));
            if (b == null) continue;
            if (!type.isEmpty() && !type.equals("all") && !b.optString("borrow_type").contains(type)) continue;
            if (!Lists.between(t.optLong("addtime"), p.str("dotime1"), p.str("dotime2"))) continue;
            String name = Loans.tenderStatusName(st, t);
            if (!status.isEmpty() && !status.equals("all") && !tenderStatusMatches(status, t, name)) continue;
            JSONObject v = Json.obj("id", t.optString("id"), "borrow_nid", b.optString("borrow_nid"),
                    "borrow_name", b.optString("name"), "borrow_type", b.optString("borrow_type"),
                    "borrow_apr", Json.money(b.optDouble("borrow_apr")), "borrow_period_name", Loans.periodName(b),
                    "account_tender", Json.money(t.optDouble("account")), "status", t.optInt("status"),
                    "status_type_name", name, "addtime", t.optLong("addtime"));
            receipt(v, b, List.of(t));
            Json.put(v, "recover_account_all_interest", v.optString("recover_account_interest"));
            Json.put(v, "recover_account_all_interest_yes", v.optString("recover_account_interest_yes"));
            Json.put(v, "recover_account_all_interest_wait", v.optString("recover_account_interest_wait"));
            rows.add(v);
        }
        return Lists.page(rows, p);
    }

    /** status_type codes: tender (bidding), recover (being received), recover_yes, change, late. */
    private static boolean tenderStatusMatches(String code, JSONObject t, String name) {
        switch (code) {
            case "tender": return t.optInt("status") == 0;
            case "recover": return t.optInt("status") == 1;
            case "recover_yes": return t.optInt("status") == 2;
            case "change": return t.optInt("status") == 3;
            case "late": return name.equals("逾期中");
            default: return name.contains(code);
        }
    }

    private JSONObject borrowView(Params p) throws ApiError {
        JSONObject b = Loans.borrow(st, p.need("borrow_nid", "借款标不存在"));
        JSONObject v = Loans.view(st, b);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject t : st.where("tenders", "borrow_nid", b.optString("borrow_nid")))
            if (t.optString("user_id").equals(p.str("user_id")) && t.optInt("status") != 3 && t.optInt("status") != 4)
                mine.add(t);
        receipt(v, b, mine);
        return v;
    }

    private JSONObject recoverList(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        JSONObject t = st.find("tenders", "id", p.need("id", "投资记录不存在"));
        if (t == null) throw new ApiError("tender_none", "投资记录不存在");
        if (!t.optString("user_id").equals(u.optString("id"))) throw new ApiError("tender_other", "无权查看该投资记录");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Loans.recovers(st, t)) {
            int status = r.optInt("recover_status");
            int late = Loans.lateDays(r.optLong("recover_time"), status, r.optLong("recover_yestime"));
            String name = status == 1 ? (late > 0 ? "逾期已收" : "已收") : (late > 0 ? "逾期未收" : "待收");
            rows.add(Json.obj("id", r.optLong("id"), "recover_period", String.valueOf(r.optInt("recover_period")),
                    "recover_time", r.optLong("recover_time"), "recover_account", r.optDouble("recover_account"),
                    "recover_capital", r.optDouble("recover_capital"), "recover_interest", r.optDouble("recover_interest"),
                    "recover_capital_yes", r.optDouble("recover_capital_yes"),
                    "recover_interest_yes", r.optDouble("recover_interest_yes"),
                    "recover_account_yes", r.optDouble("recover_account_yes"), "recover_status", status,
                    "recover_yestime", r.optLong("recover_yestime"), "late_days", String.valueOf(late), "r_status", name));
        }
        return Json.list(rows);
    }

    // ---- my borrows and repaying ----

    private JSONObject myBorrows(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String type = p.str("borrow_type").trim(), status = p.str("status_type").trim();
        List<JSONObject> bs = st.where("borrows", "user_id", u.optString("id"));
        bs.sort(Comparator.comparingLong((JSONObject b) -> b.optLong("addtime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : bs) {
            if (!type.isEmpty() && !type.equals("all") && !b.optString("borrow_type").contains(type)) continue;
            if (!Lists.between(b.optLong("addtime"), p.str("dotime1"), p.str("dotime2"))) continue;
            int s = b.optInt("status");
            if (!status.isEmpty() && !status.equals("all")) {
                boolean ok;
                switch (status) {
                    case "tender": ok = s <= 2; break;
                    case "repay": ok = s == 3; break;
                    case "repay_yes": ok = s == 4; break;
                    case "fail": ok = s == 5; break;
                    case "late":
                        ok = false;
                        for (JSONObject r : Loans.repays(st, b))
                            ok |= s == 3 && r.optInt("repay_status") == 0 && Loans.lateDays(r.optLong("repay_time"), 0, 0) > 0;
                        break;
                    default: ok = Loans.statusName(b).contains(status);
                }
                if (!ok) continue;
            }
            rows.add(Loans.view(st, b));
        }
        return Lists.page(rows, p);
    }

    private JSONObject ownBorrow(Params p, JSONObject u) throws ApiError {
        JSONObject b = Loans.borrow(st, p.need("borrow_nid", "借款标不存在"));
        if (!b.optString("user_id").equals(u.optString("id"))) throw new ApiError("borrow_other", "这不是您的借款");
        return b;
    }

    private JSONObject repayList(Params p) throws ApiError {
        JSONObject b = ownBorrow(p, Users.need(st, p));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Loans.repays(st, b)) {
            int status = r.optInt("repay_status");
            int late = Loans.lateDays(r.optLong("repay_time"), status, r.optLong("repay_yestime"));
            String name = status == 1 ? (late > 0 ? "逾期已还" : "已还") : (late > 0 ? "逾期未还" : "未还");
            rows.add(Json.obj("id", r.optString("id"), "repay_period", String.valueOf(r.optInt("repay_period")),
                    "repay_time", r.optLong("repay_time"), "repay_account", r.optDouble("repay_account"),
                    "repay_capital", r.optDouble("repay_capital"), "repay_interest", r.optDouble("repay_interest"),
                    "repay_capital_yes", r.optDouble("repay_capital_yes"), "repay_interest_yes", r.optDouble("repay_interest_yes"),
                    "repay_account_yes", r.optDouble("repay_account_yes"), "repay_fee", r.optDouble("repay_fee"),
                    "repay_status", status, "repay_yestime", r.optLong("repay_yestime"),
                    "late_days", String.valueOf(late), "r_status", name));
        }
        return Json.list(rows);
    }

    private JSONObject repayRow(Params p, JSONObject b, String idKey) throws ApiError {
        JSONObject r = st.find("repays", "id", p.need(idKey, "还款记录不存在"));
        if (r == null || !r.optString("borrow_nid").equals(b.optString("borrow_nid")))
            throw new ApiError("repay_none", "还款记录不存在");
        if (r.optInt("repay_status") == 1) throw new ApiError("repay_done", "该期借款已还款");
        return r;
    }

    private JSONObject repayView(Params p) throws ApiError {
        JSONObject b = ownBorrow(p, Users.need(st, p));
        JSONObject r = repayRow(p, b, "id");
        double penalty = Loans.penalty(r);
        return Json.obj("id", r.optString("id"), "borrow_nid", b.optString("borrow_nid"), "borrow_name", b.optString("name"),
                "repay_period", String.valueOf(r.optInt("repay_period")),
                "show_repay_period", String.valueOf(r.optInt("repay_period")),
                "repay_account", r.optDouble("repay_account"), "repay_capital", r.optDouble("repay_capital"),
                "repay_interest", r.optDouble("repay_interest"), "repay_time", r.optLong("repay_time"),
                "repay_all", Json.money(r.optDouble("repay_account") + penalty),
                "fee", Json.arr(List.of(Json.obj("title", "逾期罚息", "account", penalty),
                        Json.obj("title", "手续费", "account", 0))));
    }

    private JSONObject repay(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        JSONObject b = ownBorrow(p, u);
        JSONObject r = repayRow(p, b, "repay_id");
        for (JSONObject o : Loans.repays(st, b))
            if (o.optInt("repay_status") == 0 && o.optInt("repay_period") < r.optInt("repay_period"))
                throw new ApiError("repay_order", "请先偿还第" + o.optInt("repay_period") + "期借款");
        Users.checkPay(u, p.str("paypassword"));
        double penalty = Loans.penalty(r);
        if (r.optDouble("repay_account") + penalty > Users.balance(u) + 1e-9)
            throw new ApiError("balance_low", "可用余额不足，请先充值");
        Loans.pay(st, b, r, penalty, false, true, Json.now());
        return Json.obj("result", "success");
    }

    /**
     * Repaying everything early: installments already due and the current one are paid
     * in full (with any overdue penalty); the later ones pay their principal only, plus a
     * penalty of ADVANCE_RATE % of that principal.
     */
    private JSONObject repayAdvance(Params p, boolean submit) throws ApiError {
        JSONObject u = Users.need(st, p);
        JSONObject b = ownBorrow(p, u);
        List<JSONObject> unpaid = new ArrayList<>();
        for (JSONObject r : Loans.repays(st, b)) if (r.optInt("repay_status") == 0) unpaid.add(r);
        if (unpaid.isEmpty()) throw new ApiError("repay_done", "该借款已还清");
        long now = Json.now();
        double capital = 0, interest = 0, late = 0, early = 0;
        boolean current = false;
        List<Boolean> waive = new ArrayList<>();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject r : unpaid) {
            boolean full = r.optLong("repay_time") <= now || !current;
            if (r.optLong("repay_time") > now) current = true;
            waive.add(!full);
            capital += r.optDouble("repay_capital");
            if (full) interest += r.optDouble("repay_interest");
            else early += r.optDouble("repay_capital");
            late += Loans.penalty(r);
            result.add(Json.obj("repay_period", String.valueOf(r.optInt("repay_period")),
                    "repay_capital", Json.money(r.optDouble("repay_capital"))));
        }
        double advance = Json.round(early * Loans.ADVANCE_RATE / 100);
        double all = Json.round(capital + interest + late + advance);
        if (!submit) {
            List<JSONObject> fees = new ArrayList<>();
            fees.add(Json.obj("title", "当期利息", "account", Json.round(interest)));
            fees.add(Json.obj("title", "提前还款违约金", "account", advance));
            if (late > 0) fees.add(Json.obj("title", "逾期罚息", "account", Json.round(late)));
            return Json.obj("borrow_nid", b.optString("borrow_nid"), "borrow_name", b.optString("name"),
                    "repay_all", Json.money(all), "repay_capital", Json.money(capital),
                    "repay_result", Json.arr(result), "fee_result", Json.arr(fees));
        }
        Users.checkPay(u, p.str("paypassword"));
        if (all > Users.balance(u) + 1e-9) throw new ApiError("balance_low", "可用余额不足，请先充值");
        boolean first = true;
        for (int i = 0; i < unpaid.size(); i++) {
            JSONObject r = unpaid.get(i);
            double extra = Loans.penalty(r);
            if (waive.get(i) && first) {
                extra += advance;
                first = false;
            }
            Loans.pay(st, b, r, extra, waive.get(i), true, now);
        }
        return Json.obj("result", "success");
    }

    // ---- credit lines ----

    private JSONObject amountUser(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        double[] used = new double[4]; // credit, vouch, pawn, vest(roam)
        double worthUsed = 0;
        for (JSONObject b : st.where("borrows", "user_id", u.optString("id"))) {
            int s = b.optInt("status");
            double out;
            if (s <= 2) out = b.optDouble("account");
            else if (s == 3) {
                out = 0;
                for (JSONObject r : Loans.repays(st, b)) if (r.optInt("repay_status") == 0) out += r.optDouble("repay_capital");
            } else continue;
            String t = b.optString("borrow_type");
            if (t.contains("credit")) used[0] += out;
            else if (t.contains("vouch")) used[1] += out;
            else if (t.contains("pawn")) used[2] += out;
            else if (t.contains("roam")) used[3] += out;
            else if (t.contains("worth")) worthUsed += out;
        }
        double wait = 0;
        for (JSONObject r : st.where("recovers", "user_id", u.optString("id")))
            if (r.optInt("recover_status") == 0) wait += r.optDouble("recover_capital");
        double worth = (Users.balance(u) + Users.frost(u) + wait) * 0.9 - worthUsed;
        return Json.obj("credit_use", Json.money(Math.max(0, u.optDouble("amount_credit", 0) - used[0])),
                "vouch_use", Json.money(Math.max(0, u.optDouble("amount_vouch", 0) - used[1])),
                "pawn_use", Json.money(Math.max(0, u.optDouble("amount_pawn", 0) - used[2])),
                "vest_use", Json.money(Math.max(0, u.optDouble("amount_vest", 0) - used[3])),
                "worth", Json.money(Math.max(0, worth)),
                "credit", Json.money(u.optDouble("amount_credit", 0)), "vouch", Json.money(u.optDouble("amount_vouch", 0)),
                "pawn", Json.money(u.optDouble("amount_pawn", 0)), "vest", Json.money(u.optDouble("amount_vest", 0)));
    }

    private JSONObject typeList() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : st.rows("borrow_types"))
            if (t.optInt("status", 1) == 1) rows.add(Json.obj("nid", t.optString("nid"), "name", t.optString("name")));
        return Json.list(rows);
    }

    private JSONObject amountTypes() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : st.rows("amount_types"))
            if (t.optInt("status", 1) == 1) rows.add(Json.obj("nid", t.optString("nid"), "name", t.optString("name")));
        return Json.list(rows);
    }

    private JSONObject borrowUses() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : st.where("linkages", "nid", "borrow_use"))
            rows.add(Json.obj("name", l.optString("name"), "value", l.optString("value")));
        return Json.list(rows);
    }

    /**
     * The rule: real name verified; a known quota type and borrowing purpose; a whole
     * amount of 100 to 100000 yuan; one pending application per type at a time.
     */
    private JSONObject addAmountApply(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        Users.needRealname(u);
        JSONObject type = st.find("amount_types", "nid", p.str("amount_type"));
        if (type == null || p.str("amount_type").isEmpty()) throw new ApiError("amount_type_none", "请选择额度类型");
        boolean use = false;
        for (JSONObject l : st.where("linkages", "nid", "borrow_use")) use |= l.optString("value").equals(p.str("borrow_use"));
        if (!use || p.str("borrow_use").isEmpty()) throw new ApiError("borrow_use_none", "请选择借款用途");
        String amount = p.str("amount_account").trim();
        if (!amount.matches("\\d{1,6}") || Integer.parseInt(amount) < 100 || Integer.parseInt(amount) > 100000)
            throw new ApiError("amount_error", "申请额度须为100至100000元的整数");
        for (JSONObject a : st.where("amount_applys", "user_id", u.optString("id")))
            if (a.optInt("status") == 0 && a.optString("amount_type").equals(type.optString("nid")))
                throw new ApiError("amount_pending", "您已有一笔" + type.optString("name") + "申请正在审核，请等待审核结果");
        st.insert("amount_applys", Json.obj("user_id", u.optLong("id"), "amount_type", type.optString("nid"),
                "type_name", type.optString("name"), "borrow_use", p.str("borrow_use"),
                "amount_account", Integer.parseInt(amount), "account", 0, "status", 0,
                "remark", p.str("remark").replaceAll("[/'<>\"]", ""), "verify_remark", "",
                "addtime", Json.now(), "verify_time", 0));
        return Json.obj("result", "success");
    }

    private JSONObject amountApplyList(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        List<JSONObject> as = st.where("amount_applys", "user_id", u.optString("id"));
        as.sort(Comparator.comparingLong((JSONObject a) -> a.optLong("addtime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : as)
            rows.add(Json.obj("id", a.optLong("id"), "type_name", a.optString("type_name"), "amount_type", a.optString("amount_type"),
                    "addtime", a.optLong("addtime"), "status", String.valueOf(a.optInt("status")),
                    "amount_account", Json.money(a.optDouble("amount_account")), "account", Json.money(a.optDouble("account")),
                    "verify_time", a.optLong("verify_time"), "remark", a.optString("remark"),
                    "verify_remark", a.optString("verify_remark")));
        return Lists.page(rows, p);
    }

    // ---- calculator ----

    private JSONObject styleList() {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : st.rows("styles")) rows.add(Json.obj("name", s.optString("name"), "nid", s.optString("nid")));
        return Json.list(rows);
    }

    private JSONObject calculate(Params p) throws ApiError {
        double account = p.dbl("account", 0), apr = p.dbl("lilv", 0);
        int times = p.num("times", 0);
        if (account <= 0) throw new ApiError("account_error", "请输入正确的借款金额");
        if (apr <= 0 || apr > 100) throw new ApiError("apr_error", "请输入正确的年利率");
        if (times < 1 || times > 360) throw new ApiError("times_error", "请输入正确的借款期限");
        String style = p.str("style");
        if (st.find("styles", "nid", style) == null || style.isEmpty()) throw new ApiError("style_none", "请选择还款方式");
        List<Sched.Row> rows = Sched.plan(account, apr, times, style, false, Json.now());
        double total = 0;
        for (Sched.Row r : rows) total += r.account;
        if (p.str("type").equals("all")) {
            double month = style.equals("end") ? total : rows.get(0).account;
            return Json.obj("list", Json.obj("repay_month", Json.round(month), "month_apr", Json.round(apr / 12),
                    "account_total", Json.round(total), "interest_total", Sched.interest(rows)));
        }
        List<JSONObject> list = new ArrayList<>();
        for (Sched.Row r : rows)
            list.add(Json.obj("repay_time", r.time, "account_all", r.account, "account_capital", r.capital,
                    "account_interest", r.interest, "account_other", r.remaining));
        return Json.list(list);
    }
}
