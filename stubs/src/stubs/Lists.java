package stubs;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Paging (stubs/README.md "Paging") and the filter values list calls share. */
final class Lists {
    private Lists() {
    }

    /**
     * {"total_page":N,"list":[...]}: `page` from 1 (default 1), `epage` the page size (default 10);
     * N is the number of pages, 0 for an empty list; a page past the end has an empty list.
     * `limit=all` returns every row on one page.
     */
    static JSONObject page(List<JSONObject> rows, Params p) {
        if (p.str("limit").equals("all")) {
            return Json.obj("total_page", rows.isEmpty() ? 0 : 1, "list", Json.arr(rows), "page", 1,
                    "epage", rows.size(), "total", rows.size());
        }
        int size = Math.max(1, p.num("epage", 10));
        int page = Math.max(1, p.num("page", 1));
        int pages = (rows.size() + size - 1) / size;
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        return Json.obj("total_page", pages, "list", Json.arr(new ArrayList<>(rows.subList(from, to))),
                "page", page, "epage", size, "total", rows.size());
    }

    /**
     * A range filter value: "a-b" (both ends included), "a-" (at least a), "-b" (at most b), "a" (exactly a).
     * Blank, "0-" or unreadable text is no filter: null.
     */
    static double[] range(String text) {
        String t = text.trim();
        if (t.isEmpty() || t.equals("all")) return null;
        try {
            int dash = t.indexOf('-', 1);
            if (t.startsWith("-")) return new double[]{Double.NEGATIVE_INFINITY, Double.parseDouble(t.substring(1))};
            if (dash < 0) {
                double v = Double.parseDouble(t);
                return new double[]{v, v};
            }
            String lo = t.substring(0, dash).trim(), hi = t.substring(dash + 1).trim();
            return new double[]{lo.isEmpty() ? Double.NEGATIVE_INFINITY : Double.parseDouble(lo),
                    hi.isEmpty() ? Double.POSITIVE_INFINITY : Double.parseDouble(hi)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean in(double[] range, double v) {
        return range == null || (v >= range[0] - 1e-9 && v <= range[1] + 1e-9);
    }

    /** A date filter: "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" or epoch seconds; -1 when blank or unreadable. */
    static long time(String text) {
        String t = text.trim();
        if (t.isEmpty() || t.equals("null")) return -1;
        if (t.matches("\\d{9,}")) return Long.parseLong(t);
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"}) {
            SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.ROOT);
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            sdf.setLenient(false);
            try {
                return sdf.parse(t).getTime() / 1000;
            } catch (ParseException e) {
                // next format
            }
        }
        return -1;
    }

    /** Whether an epoch time lies between dotime1 (from the day's start) and dotime2 (to the day's end). */
    static boolean between(long t, String dotime1, String dotime2) {
        long from = time(dotime1), to = time(dotime2);
        if (from >= 0 && t < from) return false;
        boolean dayOnly = dotime2.trim().matches("\\d{4}[-/]\\d{2}[-/]\\d{2}");
        if (to >= 0 && t >= to + (dayOnly ? 86400 : 1)) return false;
        return true;
    }

    static String date(long t) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return sdf.format(new java.util.Date(t * 1000));
    }
}
