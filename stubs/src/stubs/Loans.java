package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Borrows ("标"), their tenders, the borrower's repayment schedule ("repays") and each tender's
 * receipt schedule ("recovers"), and creditor-right transfers ("changes").
 *
 * Borrow status: 0 预告中 (announced), 1 招标中 (open for bids), 2 满标待审 (full), 3 还款中
 * (lent, being repaid), 4 已还完 (repaid), 5 已流标 (failed). A borrow that becomes full is
 * reviewed at once (no admin here): the bids' frozen money goes to the borrower and the schedules
 * are made. Tender status: 0 frozen (bidding), 1 being received, 2 fully received, 3 transferred,
 * 4 failed.
 */
final class Loans {
    /** Referral commission on a referee's investment, % of the amount. */
    static final double TENDER_COMMISSION = 0.5;
    /** Referral commission on a referee's borrowing, % of the amount. */
    static final double BORROW_COMMISSION = 0.3;
    /** A transfer buyer's fee, % of the price. */
    static final double CHANGE_FEE = 0.5;
    /** Overdue penalty interest per day, % of the installment. */
    static final double LATE_RATE = 0.04;
    /** Penalty for repaying in advance, % of the remaining principal. */
    static final double ADVANCE_RATE = 1.0;

    private Loans() {
    }

    static JSONObject borrow(Store st, String nid) throws ApiError {
        JSONObject b = st.find("borrows", "borrow_nid", nid);
        if (b == null) throw new ApiError("borrow_none", "借款标不存在");
        return b;
    }

    static boolean isDay(JSONObject b) {
        return b.optString("borrow_type").contains("day");
    }

    static boolean isRoam(JSONObject b) {
        return b.optString("borrow_type").contains("roam");
    }

    static String style(JSONObject b) {
        return isDay(b) ? "end" : b.optString("borrow_style", "month");
    }

    static String styleName(Store st, JSONObject b) {
        JSONObject s = st.find("styles", "nid", style(b));
        return s == null ? "" : s.optString("name");
    }

    static String periodName(JSONObject b) {
        return b.optInt("borrow_period") + (isDay(b) ? "天" : "个月");
    }

    /** The term in months (a day loan's days / 30), for filters and sorting. */
    static double months(JSONObject b) {
        return isDay(b) ? b.optInt("borrow_period") / 30.0 : b.optInt("borrow_period");
    }

    static List<Sched.Row> plan(JSONObject b, double capital, long start) {
        return Sched.plan(capital, b.optDouble("borrow_apr"), b.optInt("borrow_period"), style(b), isDay(b), start);
    }

    static String statusName(JSONObject b) {
        switch (b.optInt("status")) {
            case 0: return "预告中";
            case 1: return isRoam(b) ? "马上认购" : "马上投标";
            case 2: return "满标待审";
            case 3: return "还款中";
            case 4: return "已还完";
            default: return "已流标";
        }
    }

    /** The bids themselves (not the tenders a transfer made). */
    static List<JSONObject> bids(Store st, JSONObject b) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : st.where("tenders", "borrow_nid", b.optString("borrow_nid")))
            if (t.optLong("from_tender") == 0 && t.optInt("status") != 4) out.add(t);
        return out;
    }

    static double raised(Store st, JSONObject b) {
        double s = 0;
        for (JSONObject t : bids(st, b)) s += t.optDouble("account");
        return Json.round(s);
    }

    /** The bonus an investment of `amount` earns. */
    static double award(JSONObject b, double amount) {
        if (b.optInt("award_status") != 1) return 0;
        if (b.optDouble("award_scale", 0) > 0) return Json.round(amount * b.optDouble("award_scale") / 100);
        double account = b.optDouble("account");
        return account > 0 ? Json.round(b.optDouble("award_account", 0) * amount / account) : 0;
    }

    static List<JSONObject> repays(Store st, JSONObject b) {
        List<JSONObject> rs = st.where("repays", "borrow_nid", b.optString("borrow_nid"));
        rs.sort((x, y) -> x.optInt("repay_period") - y.optInt("repay_period"));
        return rs;
    }

    static List<JSONObject> recovers(Store st, JSONObject tender) {
        List<JSONObject> rs = st.where("recovers", "tender_id", tender.optString("id"));
        rs.sort((x, y) -> x.optInt("recover_period") - y.optInt("recover_period"));
        return rs;
    }

    static int lateDays(long due, int status, long paidAt) {
        long end = status == 1 ? paidAt : Json.now();
        return end > due ? (int) ((end - due) / 86400) : 0;
    }

    /** The penalty interest on an unpaid installment that is overdue now. */
    static double penalty(JSONObject repay) {
        int days = lateDays(repay.optLong("repay_time"), 0, 0);
        return Json.round(repay.optDouble("repay_account") * LATE_RATE / 100 * days);
    }

    /** The borrow as the lists and details screens read it. */
    static JSONObject view(Store st, JSONObject b) {
        double account = b.optDouble("account");
        double yes = raised(st, b);
        double wait = Math.max(0, Json.round(account - yes));
        JSONObject v = Json.obj(
                "borrow_nid", b.optString("borrow_nid"),
                "name", b.optString("name"),
                "user_id", b.optString("user_id"),
                "username", Users.name(st, b.optString("user_id")),
                "borrow_type", b.optString("borrow_type"),
                "borrow_type_name", typeName(st, b.optString("borrow_type")),
                "account", Json.money(account),
                "borrow_apr", Json.money(b.optDouble("borrow_apr")),
                "borrow_period", String.valueOf(b.optInt("borrow_period")),
                "borrow_period_name", periodName(b),
                "borrow_style", style(b),
                "style_name", styleName(st, b),
                "borrow_use", b.optString("borrow_use"),
                "borrow_password", b.optString("borrow_password").isEmpty() ? "" : "1",
                "borrow_contents", b.optString("borrow_contents"),
                "award_status", String.valueOf(b.optInt("award_status")),
                "award_account", b.optInt("award_account"),
                "award_scale", b.optDouble("award_scale", 0),
                "status", b.optInt("status"),
                "status_type_name", statusName(b),
                "borrow_account_yes", Json.money(yes),
                "borrow_account_wait", Json.money(wait),
                "borrow_account_scale", account > 0 ? (int) Math.floor(yes * 100 / account + 1e-9) : 0,
                "tender_times", String.valueOf(bids(st, b).size()),
                "tender_account_min", Json.money(b.optDouble("tender_account_min", 0)),
                "tender_account_max", Json.money(b.optDouble("tender_account_max", 0)),
                "addtime", b.optLong("addtime"),
                "borrow_success_time", b.optLong("borrow_success_time"));
        List<Sched.Row> planned = plan(b, account, Json.now());
        boolean once = style(b).equals("end");
        Json.put(v, "repay_month_account", Json.money(once ? account + Sched.interest(planned) : planned.get(0).account));
        // the borrower's side: totals of the repayment schedule (planned while not yet lent)
        double all = 0, paid = 0, interest = 0, capitalWait = 0, waitAll = 0;
        int waitNum = 0;
        long last = 0;
        List<JSONObject> repays = repays(st, b);
        if (repays.isEmpty()) {
            for (Sched.Row r : planned) {
                all += r.account;
                interest += r.interest;
            }
        }
        for (JSONObject r : repays) {
            all += r.optDouble("repay_account");
            interest += r.optDouble("repay_interest");
            last = Math.max(last, r.optLong("repay_time"));
            if (r.optInt("repay_status") == 1) paid += r.optDouble("repay_account_yes");
            else {
                waitNum++;
                capitalWait += r.optDouble("repay_capital");
                waitAll += r.optDouble("repay_account");
            }
        }
        Json.put(v, "repay_account_all", Json.money(all));
        Json.put(v, "repay_account_interest", Json.money(interest));
        Json.put(v, "repay_account_yes", Json.money(paid));
        Json.put(v, "repay_account_wait", Json.money(repays.isEmpty() ? all : waitAll));
        Json.put(v, "repay_account_capital_wait", Json.money(capitalWait));
        Json.put(v, "repay_wait_num", waitNum);
        Json.put(v, "repay_last_time", last);
        if (isRoam(b)) {
            int unit = Math.max(1, b.optInt("account_min", 100));
            int total = (int) (account / unit), left = (int) (wait / unit);
            Json.put(v, "roam", Json.obj("account_min", String.valueOf(unit), "portion_total", String.valueOf(total),
                    "portion_yes", String.valueOf(total - left), "portion_wait", String.valueOf(left)));
            Json.put(v, "portion_wait", String.valueOf(left));
        } else {
            Json.put(v, "portion_wait", "0");
        }
        return v;
    }

    static String typeName(Store st, String nid) {
        JSONObject t = st.find("borrow_types", "nid", nid);
        return t == null ? "" : t.optString("name");
    }

    static String tenderStatusName(Store st, JSONObject t) {
        switch (t.optInt("status")) {
            case 0: return "投标中";
            case 2: return "回收完";
            case 3: return "已转让";
            case 4: return "已流标";
            default:
                for (JSONObject r : recovers(st, t))
                    if (r.optInt("recover_status") == 0 && r.optLong("recover_time") < Json.now()) return "逾期中";
                return "回收中";
        }
    }

    /**
     * A full borrow's review: its bids start earning (schedules made from `start`), and with
     * `money` the frozen amounts go to the borrower, bonuses and referral commissions are paid.
     */
    static void review(Store st, JSONObject b, long start, boolean money) {
        String nid = b.optString("borrow_nid"), name = b.optString("name");
        JSONObject borrower = Users.byId(st, b.optString("user_id"));
        List<double[]> periods = new ArrayList<>(); // capital, interest, time
        double awards = 0;
        for (JSONObject t : bids(st, b)) {
            double amount = t.optDouble("account");
            List<Sched.Row> rows = plan(b, amount, start);
            for (Sched.Row r : rows) {
                st.insert("recovers", Json.obj("tender_id", t.optLong("id"), "borrow_nid", nid,
                        "user_id", t.optLong("user_id"), "recover_period", r.period, "recover_time", r.time,
                        "recover_account", r.account, "recover_capital", r.capital, "recover_interest", r.interest,
                        "recover_status", 0, "recover_yestime", 0, "recover_account_yes", 0,
                        "recover_capital_yes", 0, "recover_interest_yes", 0, "late_interest", 0));
                while (periods.size() < r.period) periods.add(new double[3]);
                double[] p = periods.get(r.period - 1);
                p[0] += r.capital;
                p[1] += r.interest;
                p[2] = r.time;
            }
            double a = award(b, amount);
            awards += a;
            Json.put(t, "status", 1);
            Json.put(t, "award", a);
            if (!money) continue;
            JSONObject investor = Users.byId(st, t.optString("user_id"));
            Ledger.move(st, investor, 0, -amount, "tender_success", "投资成功",
                    "投资[" + name + "]成功，冻结资金转给借款人");
            if (a > 0) Ledger.move(st, investor, a, 0, "award_add", "投标奖励", "[" + name + "]投标奖励");
            commission(st, investor, amount, "tender", name);
        }
        for (int i = 0; i < periods.size(); i++) {
            double[] p = periods.get(i);
            st.insert("repays", Json.obj("borrow_nid", nid, "user_id", b.optLong("user_id"), "repay_period", i + 1,
                    "repay_time", (long) p[2], "repay_account", Json.round(p[0] + p[1]),
                    "repay_capital", Json.round(p[0]), "repay_interest", Json.round(p[1]),
                    "repay_status", 0, "repay_yestime", 0, "repay_account_yes", 0, "repay_capital_yes", 0,
                    "repay_interest_yes", 0, "repay_fee", 0));
        }
        Json.put(b, "status", 3);
        Json.put(b, "borrow_success_time", start);
        if (money && borrower != null) {
            Ledger.move(st, borrower, b.optDouble("account"), 0, "borrow_success", "借款入账", "借款[" + name + "]满标放款");
            if (awards > 0) Ledger.move(st, borrower, -awards, 0, "award_pay", "支付投标奖励", "[" + name + "]投标奖励");
            commission(st, borrower, b.optDouble("account"), "borrow", name);
        }
    }

    /** Pays the referrer of `user` a commission on an amount the user invested or borrowed. */
    private static void commission(Store st, JSONObject user, double amount, String kind, String borrowName) {
        JSONObject inviter = Users.byId(st, user.optString("invite_userid"));
        if (inviter == null) return;
        double scale = kind.equals("tender") ? TENDER_COMMISSION : BORROW_COMMISSION;
        double c = Json.round(amount * scale / 100);
        if (c <= 0) return;
        String typename = kind.equals("tender") ? "投资提成" : "借款提成";
        st.insert("spreads_logs", Json.obj("spreads_userid", inviter.optLong("id"), "user_id", user.optLong("id"),
                "account_type", kind, "spreads_typename", typename, "scales", Json.money(scale),
                "account", c, "remark", user.optString("username") + (kind.equals("tender") ? "投资[" : "借款[")
                        + borrowName + "]" + Json.money(amount) + "元", "addtime", Json.now()));
        Ledger.move(st, inviter, c, 0, "spreads", typename, "推广用户" + user.optString("username") + typename);
    }

    /**
     * Pays one installment: the borrower pays its principal, its interest (unless `waiveInterest`)
     * and `penalty`; each receipt of the period goes to its investor with its share of the penalty.
     */
    static double pay(Store st, JSONObject b, JSONObject repay, double penalty, boolean waiveInterest,
                      boolean money, long when) {
        int period = repay.optInt("repay_period");
        double capital = repay.optDouble("repay_capital");
        double interest = waiveInterest ? 0 : repay.optDouble("repay_interest");
        double paid = Json.round(capital + interest + penalty);
        Json.put(repay, "repay_status", 1);
        Json.put(repay, "repay_yestime", when);
        Json.put(repay, "repay_account_yes", paid);
        Json.put(repay, "repay_capital_yes", capital);
        Json.put(repay, "repay_interest_yes", interest);
        Json.put(repay, "repay_fee", Json.round(penalty));
        String name = b.optString("name");
        if (money) {
            JSONObject borrower = Users.byId(st, b.optString("user_id"));
            Ledger.move(st, borrower, -paid, 0, "repay", "还款", "偿还[" + name + "]第" + period + "期");
        }
        double whole = repay.optDouble("repay_account");
        for (JSONObject r : st.where("recovers", "borrow_nid", b.optString("borrow_nid"))) {
            if (r.optInt("recover_period") != period || r.optInt("recover_status") == 1) continue;
            double ci = r.optDouble("recover_capital");
            double ii = waiveInterest ? 0 : r.optDouble("recover_interest");
            double pi = whole > 0 ? Json.round(penalty * r.optDouble("recover_account") / whole) : 0;
            Json.put(r, "recover_status", 1);
            Json.put(r, "recover_yestime", when);
            Json.put(r, "recover_capital_yes", ci);
            Json.put(r, "recover_interest_yes", ii);
            Json.put(r, "late_interest", pi);
            Json.put(r, "recover_account_yes", Json.round(ci + ii + pi));
            if (money) {
                JSONObject investor = Users.byId(st, r.optString("user_id"));
                Ledger.move(st, investor, ci + ii + pi, 0, "recover", "收到还款", "[" + name + "]第" + period + "期回款");
            }
            JSONObject t = st.find("tenders", "id", r.optString("tender_id"));
            if (t != null && t.optInt("status") == 1) {
                boolean done = true;
                for (JSONObject o : recovers(st, t)) if (o.optInt("recover_status") == 0) done = false;
                if (done) Json.put(t, "status", 2);
            }
        }
        boolean all = true;
        for (JSONObject r : repays(st, b)) if (r.optInt("repay_status") == 0) all = false;
        if (all) Json.put(b, "status", 4);
        return paid;
    }

    /** The unpaid principal and interest of a tender's receipts, and how many periods are left. */
    static double[] waiting(Store st, JSONObject t) {
        double cap = 0, interest = 0, n = 0;
        for (JSONObject r : recovers(st, t)) {
            if (r.optInt("recover_status") == 1) continue;
            cap += r.optDouble("recover_capital");
            interest += r.optDouble("recover_interest");
            n++;
        }
        return new double[]{Json.round(cap), Json.round(interest), n};
    }

    static double changeFee(JSONObject change) {
        return Json.round(change.optDouble("account") * CHANGE_FEE / 100);
    }

    /**
     * A sold creditor right: the tender's unpaid receipts move to a new tender of the buyer, the
     * seller's tender is marked transferred, and with `money` the buyer pays price + fee and the
     * seller gets the price.
     */
    static void transfer(Store st, JSONObject change, JSONObject buyer, boolean money, long when) {
        JSONObject t = st.find("tenders", "id", change.optString("tender_id"));
        JSONObject b = st.find("borrows", "borrow_nid", t.optString("borrow_nid"));
        double[] w = waiting(st, t);
        double price = change.optDouble("account"), fee = changeFee(change);
        Json.put(change, "recover_account_capital_wait", w[0]);
        Json.put(change, "recover_account_interest_wait", w[1]);
        Json.put(change, "change_period", (int) w[2]);
        if (money) {
            JSONObject seller = Users.byId(st, t.optString("user_id"));
            Ledger.move(st, buyer, -(price + fee), 0, "change_buy", "购买债权",
                    "购买[" + b.optString("name") + "]债权，手续费" + Json.money(fee) + "元");
            Ledger.move(st, seller, price, 0, "change_sell", "债权转让", "转让[" + b.optString("name") + "]债权");
        }
        JSONObject nt = st.insert("tenders", Json.obj("borrow_nid", t.optString("borrow_nid"),
                "user_id", buyer.optLong("id"), "account", w[0], "status", 1, "award", 0,
                "from_tender", t.optLong("id"), "change_id", change.optLong("id"), "addtime", when));
        for (JSONObject r : recovers(st, t)) {
            if (r.optInt("recover_status") == 1) continue;
            Json.put(r, "tender_id", nt.optLong("id"));
            Json.put(r, "user_id", buyer.optLong("id"));
        }
        Json.put(t, "status", 3);
        Json.put(change, "status", 1);
        Json.put(change, "buy_userid", buyer.optLong("id"));
        Json.put(change, "buy_time", when);
        Json.put(change, "fee", fee);
    }

    /**
     * On loading: borrows the data file marks as lent (status 3 or 4, no schedule yet) are
     * reviewed from their borrow_success_time; their first `repaid_periods` installments (all
     * for status 4) are paid on their due dates. Sold transfers (status 1) are carried out.
     * No money moves: the balances in the data file are the result.
     */
    static void seed(Store st) {
        for (JSONObject b : st.rows("borrows")) {
            int status = b.optInt("status");
            if ((status != 3 && status != 4) || !repays(st, b).isEmpty()) continue;
            review(st, b, b.optLong("borrow_success_time", b.optLong("addtime")), false);
            int n = status == 4 ? Integer.MAX_VALUE : b.optInt("repaid_periods");
            for (JSONObject r : repays(st, b))
                if (r.optInt("repay_period") <= n) pay(st, b, r, 0, false, false, r.optLong("repay_time"));
        }
        for (JSONObject c : st.rows("changes")) {
            if (c.optInt("status") != 1 || st.find("tenders", "change_id", c.optString("id")) != null) continue;
            Json.put(c, "status", 0);
            transfer(st, c, Users.byId(st, c.optString("buy_userid")), false, c.optLong("buy_time", Json.now()));
        }
    }
}
