package stubs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Repayment schedules. Styles (nid): "month" 等额本息 (equal monthly installments), "endmonth"
 * 每月还息到期还本 (monthly interest, principal at the end), "end" 到期还本付息 (all at the end).
 * A day loan ("day" borrow type) has its term in days and one period.
 */
final class Sched {
    private Sched() {
    }

    /** One period. */
    static final class Row {
        int period;
        long time;
        double account, capital, interest;
        /** Principal still owed after this period. */
        double remaining;
    }

    /**
     * The schedule of a loan of `capital` at `apr` % a year over `period` months (days when `days`),
     * repaid in `style`, counted from `start` (epoch seconds).
     */
    static List<Row> plan(double capital, double apr, int period, String style, boolean days, long start) {
        List<Row> rows = new ArrayList<>();
        period = Math.max(1, period);
        if (days) {
            rows.add(row(1, start + period * 86400L, capital, Json.round(capital * apr / 100 / 365 * period), 0));
            return rows;
        }
        double r = apr / 1200;
        if (style.equals("end")) {
            rows.add(row(1, addMonths(start, period), capital, Json.round(capital * r * period), 0));
            return rows;
        }
        double rem = capital;
        double pay = r == 0 ? capital / period
                : Json.round(capital * r * Math.pow(1 + r, period) / (Math.pow(1 + r, period) - 1));
        for (int k = 1; k <= period; k++) {
            double interest = Json.round(rem * r);
            double cap;
            if (style.equals("endmonth")) {
                interest = Json.round(capital * r);
                cap = k == period ? rem : 0;
            } else {
                cap = k == period ? rem : Json.round(pay - interest);
            }
            rem = Json.round(rem - cap);
            rows.add(row(k, addMonths(start, k), cap, interest, rem));
        }
        return rows;
    }

    private static Row row(int period, long time, double capital, double interest, double remaining) {
        Row r = new Row();
        r.period = period;
        r.time = time;
        r.capital = Json.round(capital);
        r.interest = Json.round(interest);
        r.account = Json.round(r.capital + r.interest);
        r.remaining = remaining;
        return r;
    }

    static long addMonths(long t, int months) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        c.setTimeInMillis(t * 1000);
        c.add(Calendar.MONTH, months);
        return c.getTimeInMillis() / 1000;
    }

    static double interest(List<Row> rows) {
        double s = 0;
        for (Row r : rows) s += r.interest;
        return Json.round(s);
    }
}
