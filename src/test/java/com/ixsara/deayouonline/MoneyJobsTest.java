/*
 * Robolectric tests of the borrowing, repayment, top-up, withdrawal and record screens, run
 * against the stub server from StubServerTest. Each test logs in through Stub, then reaches a
 * screen in one of two ways: by navigating from MainActivity's grid, menu and account list, or by
 * building the activity with the extras its caller would pass. Screens are read as lists of texts,
 * joined with ", " by List.toString for whole screens and with "|" for list rows. After each
 * action the server's stored rows (users, repays, recharges, cashes and others) are read back to
 * check what was committed or left unchanged.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.ixsara.deayouonline.activity.*;
import com.ixsara.deayouonline.huifu.*;
import com.ixsara.ningchuangcaifu.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Borrowing and credit lines, my loans and repaying, top-up, withdrawal, records. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends StubServerTest {
    private static final String LOAN = "20150100007"; // zhangsan's own loan, 2 of 6 instalments repaid

    private static MainActivity main() throws Exception {
        // Login comes first, so the main screen is created for a logged-in user.
        Stub.login("zhangsan", "abc123456");
        // Built with Robolectric directly and handed to Stub.ready before use, rather than reached
        // through the app's start.
        return Stub.ready(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Taps a tile of the home page's function grid (default order). */
    private static void tile(MainActivity main, int position) {
        ((GridView) main.homePageFragment.getView().findViewById(R.id.homepage_gridview)).performItemClick(null, position, position);
    }

    /** Taps a row of the account page's list. */
    private static void accountRow(MainActivity main, int position) {
        main.findViewById(R.id.slidingmenu_left_account).performClick();
        // Gives the menu's page switch time to attach the account list before it is looked up.
        Stub.idleFor(100);
        ((ListView) main.findViewById(R.id.setting_listview)).performItemClick(null, position, position);
    }

    /** Opens a screen with the intent its caller makes (extras as key, value pairs). */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key, value pairs of strings; an odd count throws
        // ArrayIndexOutOfBoundsException when the last key looks for its value.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Builds the next started activity of this class (others started before it are skipped). */
    private static List<String> texts(View v) {
        // Returns the texts unjoined, in collect's order; shown joins them through List.toString
        // and rows joins them with "|".
        List<String> out = new ArrayList<>();
        StartTest.collect(v, out);
        return out;
    }

    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    private static void waitFor(Activity a, String text) throws InterruptedException {
        try {
            Stub.idleUntil(() -> shown(a).contains(text));
        } catch (AssertionError e) {
            // On timeout the failure is raised again with the whole screen's texts, so the message
            // shows what was there instead.
            throw new AssertionError(text + " not in " + shown(a));
        }
    }

    /** The texts of a list's rows (no header or footer). */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // Starts after the headers and stops before the footers; with no adapter set yet, the
        // result is empty rather than an exception.
        for (int i = lv.getHeaderViewsCount(); lv.getAdapter() != null && i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
            out.add(String.join("|", texts(lv.getAdapter().getView(i, null, lv))));
        return out;
    }

    /** Taps the list's "查看更多" footer. */
    private static void loadMore(ListView lv) {
        ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0).performClick();
    }

    /** Taps a field that opens a list dialog (once the server's list is in) and picks an item. */
    private static void pick(Activity a, int id, int item) throws InterruptedException {
        // The click sits inside the polled condition, so it is repeated until a dialog opens whose
        // list holds more than one item, which means the server's choices have arrived.
        Stub.idleUntil(() -> {
            a.findViewById(id).performClick();
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.getListView() != null && d.getListView().getCount() > 1;
        });
        // Picks from the latest dialog, the one the last poll opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Types into a field and leaves it, as the fee requests wait for the focus to go. */
    private static void typeAndLeave(Activity a, int id, String text) {
        EditText e = (EditText) a.findViewById(id);
        e.requestFocus();
        e.setText(text);
        // The fee is asked for when the field loses focus, so focus is taken, the text set, and
        // focus cleared to fire that change.
        e.clearFocus();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private JSONObject row(String table, String key, Object value) {
        return server.store.find(table, key, value);
    }

    private double balance() {
        return row("users", "id", 1).optDouble("balance");
    }

    @Test
    public void borrowShowsCreditLinesAndFilesAQuotaApplication() throws Exception {
        MainActivity main = main();
        tile(main, 1); // 我要借款
        // The credit page is ready once its grid of seven borrow types is bound.
        Stub.idleUntil(() -> main.findViewById(R.id.myborrowing_gv) != null
                && ((GridView) main.findViewById(R.id.myborrowing_gv)).getCount() == 7);
        // 50000 granted, 20198.34 of his credit loan still unpaid
        assertEquals("29801.66元", ((TextView) main.findViewById(R.id.Available_credit_limit_tv)).getText().toString());
        // The borrow types appear in this order on the grid.
        assertTrue(shown(main), shown(main).contains("信用标, 流转标, 担保标, 抵押标, 秒标, 天标, 净值标"));

        tile(main, 4); // 额度申请
        QuotaActivity quota = next(main, QuotaActivity.class);
        pick(quota, R.id.quota_linkages_tv, 1); // 生意周转
        pick(quota, R.id.quota_amount_types_tv, 0); // 信用额度
        type(quota, R.id.quota_money_et, "5000");
        // The remark is stored without its angle brackets: "店面<扩建>" becomes "店面扩建".
        type(quota, R.id.quota_borrowingthat_et, "店面<扩建>");
        quota.findViewById(R.id.quota_btn_confirmToSubmit).performClick();
        QuotaRecordActivity records = next(quota, QuotaRecordActivity.class);
        // The form finishes as the record list opens.
        assertTrue(quota.isFinishing());
        // Id 3 is the new row, after the two already stored.
        JSONObject a = row("amount_applys", "id", 3);
        assertEquals("credit 2 5000 0 店面扩建", a.optString("amount_type") + " " + a.optString("borrow_use") + " "
                + a.optInt("amount_account") + " " + a.optInt("status") + " " + a.optString("remark"));
        ListView lv = (ListView) records.findViewById(R.id.quotarecord_listView);
        // The list holds the two earlier applications and the new one, the new one at the top.
        Stub.idleUntil(() -> rows(lv).size() == 3);
        assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("信用额度|审核中|申请额度：￥5000.00|批准额度：￥0.00"));
    }

    @Test
    public void quotaAmountMustBeFrom100To100000() throws Exception {
        Stub.login("zhangsan", "abc123456");
        QuotaActivity quota = open(QuotaActivity.class);
        pick(quota, R.id.quota_linkages_tv, 0);
        pick(quota, R.id.quota_amount_types_tv, 2); // 抵押额度
        type(quota, R.id.quota_borrowingthat_et, "周转");
        View submit = quota.findViewById(R.id.quota_btn_confirmToSubmit);
        // 99 and 100001 lie just outside 100 to 100000.
        for (String wrong : new String[]{"99", "100001"}) {
            type(quota, R.id.quota_money_et, wrong);
            // An amount out of range disables submit; performClick still runs its check, and the
            // check toasts.
            assertFalse(submit.isEnabled());
            submit.performClick();
            assertEquals("输入有误，请检查填写的金额和各项内容！", toast());
        }
        // Leaves time for any request to arrive before counting, and the count stays at the two
        // stored rows.
        Stub.idleFor(500);
        assertEquals(2, server.store.rows("amount_applys").size());
        // The lower bound of 100 is itself accepted.
        type(quota, R.id.quota_money_et, "100");
        submit.performClick();
        next(quota, QuotaRecordActivity.class);
        assertEquals(100, row("amount_applys", "amount_type", "pawn").optInt("amount_account"));
    }

    @Test
    public void myLoanShowsItsScheduleRepaysAnInstalmentAndTheRestEarly() throws Exception {
        MainActivity main = main();
        accountRow(main, 2); // 我的借款
        MyBorrowingActivity my = next(main, MyBorrowingActivity.class);
        ListView lv = (ListView) my.findViewById(R.id.myborrowing_fragment_listView);
        Stub.idleUntil(() -> rows(lv).size() == 1);
        assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("个人消费信用借款|还款中|借款金额：￥30000.00"));
        // the filter sends the server's status codes: 已还完 finds none of his loans, 还款中 finds it
        for (String status : new String[]{"repay_yes", "repay"}) {
            // Each round opens the filter popup again, picks the status by tag and applies it.
            my.findViewById(R.id.myborrowing_fragment_iv_screen).performClick();
            PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            filter.getContentView().findViewById(R.id.filter_borrow_status_group).findViewWithTag(status).performClick();
            filter.getContentView().findViewById(R.id.filter_ok).performClick();
            // The expected count follows the status: none under repay_yes, the one loan under
            // repay.
            Stub.idleUntil(() -> rows(lv).size() == (status.equals("repay") ? 1 : 0));
            if (status.equals("repay_yes")) assertEquals("你没有个人借款记录，快去借款吧", toast());
        }

        lv.performItemClick(null, 1, 0);
        AlsoMoneyDetailsActivity details = next(my, AlsoMoneyDetailsActivity.class);
        ListView plan = (ListView) details.findViewById(R.id.alsomoneydetails_lv);
        // Six instalments; the repayment type is bound apart from the rows, so the wait covers
        // both.
        Stub.idleUntil(() -> plan.getAdapter().getCount() == 6 && shown(details).contains("等额本息"));
        // Row 1, the second instalment of 5176.45 principal and interest, is already paid.
        assertTrue(rows(plan).get(1), rows(plan).get(1).startsWith("第2期|  本息合计 |5176.45元|已还"));

        // Adapter position 2 is the third instalment, the first one unpaid; its repay button opens
        // the form.
        plan.getAdapter().getView(2, null, plan).findViewById(R.id.alsomoneydetails_item_borrow_tv).performClick();
        ReimbursementActivity repay = next(details, ReimbursementActivity.class);
        waitFor(repay, "22523.89元"); // the balance
        waitFor(repay, "个人消费信用借款, 第3期, 应还本息, 5176.45元");
        type(repay, R.id.reimbursementActivity_playpassword, "123456");
        repay.findViewById(R.id.updateBankCardAuthenticationActivity_btn_submit).performClick();
        Stub.idleUntil(repay::isFinishing);
        assertEquals("还款成功！", toast());
        // Repay row 15 is that third instalment, now marked paid.
        assertEquals(1, row("repays", "id", 15).optInt("repay_status"));
        // 22523.89 − 5176.45 = 17347.44, the balance the prepayment form shows next.
        assertEquals(22523.89 - 5176.45, balance(), 0.001);

        // the rest early: principal of 4-6, the current interest and 1 % of the later principal
        details.findViewById(R.id.alsomoneydetails_prepayment_tv).performClick();
        PrepaymentActivity early = next(details, PrepaymentActivity.class);
        waitFor(early, "¥17347.44"); // the balance
        // The total is 254.24 above the principal, covering the current interest and 1 % of the
        // later principal.
        waitFor(early, "应还本金, ¥15223.88, 应还总额, ¥15478.12");
        type(early, R.id.prepaymentActivity_playpassword, "123456");
        early.findViewById(R.id.prepaymentActivity_btn_submit).performClick();
        Stub.idleUntil(early::isFinishing);
        assertEquals("还款成功！", toast());
        // 17347.44 − 15478.12 = 1869.32 is left.
        assertEquals(17347.44 - 15478.12, balance(), 0.001);
        // The loan's status becomes 4 once nothing more is owed.
        assertEquals(4, row("borrows", "borrow_nid", LOAN).optInt("status"));
        // Delivering a result back to the schedule screen makes it close.
        shadowOf(details).receiveResult(early.getIntent(), shadowOf(early).getResultCode(), new Intent());
        assertTrue(details.isFinishing());
    }

    @Test
    public void repayingWithTooLittleBalanceShowsTheServersMessageAndChangesNothing() throws Exception {
        Stub.login("zhangsan", "abc123456");
        // A balance of 100 covers neither the 5176.45 instalment nor the early-repayment total.
        row("users", "id", 1).put("balance", 100);
        // Opened with repay row 15 and the loan number as extras, the form shows the same third
        // instalment.
        ReimbursementActivity repay = open(ReimbursementActivity.class, "id", "15", "borrow_nid", LOAN);
        waitFor(repay, "100.00元");
        type(repay, R.id.reimbursementActivity_playpassword, "123456");
        repay.findViewById(R.id.updateBankCardAuthenticationActivity_btn_submit).performClick();
        Stub.idleUntil(() -> "可用余额不足，请先充值".equals(toast()));

        PrepaymentActivity early = open(PrepaymentActivity.class, "borrow_nid", LOAN);
        waitFor(early, "¥100.00");
        type(early, R.id.prepaymentActivity_playpassword, "123456");
        // The identical earlier toast is cleared, so the wait below sees the prepayment's own.
        ShadowToast.reset();
        early.findViewById(R.id.prepaymentActivity_btn_submit).performClick();
        Stub.idleUntil(() -> "可用余额不足，请先充值".equals(toast()));
        assertFalse(repay.isFinishing() || early.isFinishing());
        // Neither refusal changed the instalment's status or the balance.
        assertEquals(0, row("repays", "id", 15).optInt("repay_status"));
        assertEquals(100, balance(), 0);
    }

    @Test
    public void topUpHandsTheUserToThePaymentPageAndTheRechargeStaysUnpaid() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.wilson_btn1).performClick(); // 账户充值
        TopUpActivity top = next(main, TopUpActivity.class);
        typeAndLeave(top, R.id.topup_topUpAmount, "1000");
        // A fee of 2.00 on 1000 leaves 998.00.
        waitFor(top, "手续费, 2.00, 实际到账, 998.00");
        top.findViewById(R.id.topup_btn_submit).performClick();
        YiBaoRechargeActivity page = next(top, YiBaoRechargeActivity.class);
        JSONObject order = row("recharges", "id", 3);
        // Recharge 3 stores the amount, the fee and status 0, unpaid.
        assertEquals("1000 2 0", order.optInt("money") + " " + order.optInt("fee") + " " + order.optInt("status"));
        String url = shadowOf((WebView) page.findViewById(R.id.yibao_wv)).getLastLoadedUrl();
        // The payment page is loaded with the new recharge's id.
        assertEquals(server.address() + "pay/recharge?id=3", url);
        // the stand-in page the WebView shows answers unpaid and changes nothing
        try (InputStream in = new URL(url).openStream()) {
            // Fetching the same URL directly shows what the page answers: unpaid.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("未支付"));
        }
        assertEquals(0, order.optInt("status"));

        // the escrow top-up (account page) is a stand-in too
        accountRow(main, 8);
        WebView web = (WebView) next(main, HuiFuTopUpActivity.class).findViewById(R.id.huifupay_wv);
        // The page URL is set after a reply, so the wait lasts until one is loaded.
        Stub.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.address() + "trust/page?id=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(0, row("trust_orders", "id", 1).optInt("status"));
        // Neither payment page credited anything to the balance.
        assertEquals(22523.89, balance(), 0.001);
    }

    @Test
    public void topUpMistakesEmptyAmountNoRealNameNoBankCard() throws Exception {
        Stub.login("lisi2015", "lisi123456");
        TopUpActivity top = open(TopUpActivity.class);
        // With an empty amount, submit starts disabled, and tapping it still runs the check that
        // toasts.
        assertFalse(top.findViewById(R.id.topup_btn_submit).isEnabled());
        top.findViewById(R.id.topup_btn_submit).performClick();
        assertEquals("输入有误", toast());
        typeAndLeave(top, R.id.topup_topUpAmount, "500");
        // 500 less a 1.00 fee shows 499.00.
        waitFor(top, "499.00");
        top.findViewById(R.id.topup_btn_submit).performClick();
        // Without a real name on record, submit leads to real-name verification.
        next(top, HuifuRealNameActivity.class);
        assertEquals("请先完成实名认证", toast());

        JSONArray cards = server.store.table("user_banks");
        cards.remove(cards.length() - 1); // wangfang's card
        Stub.login("wangfang", "wangfang123");
        TopUpActivity top2 = open(TopUpActivity.class);
        typeAndLeave(top2, R.id.topup_topUpAmount, "500");
        waitFor(top2, "499.00");
        top2.findViewById(R.id.topup_btn_submit).performClick();
        // With the card row gone, submit leads to card binding instead.
        next(top2, BankCardAuthenticationActivity.class);
        assertEquals("请先绑定银行卡", toast());
        // Neither attempt stored a new recharge.
        assertEquals(2, server.store.rows("recharges").size());
    }

    @Test
    public void touchingOutsideTheAmountWithNothingFocusedKeepsTopUpAndWithdrawalOpen() throws Exception {
        Stub.login("zhangsan", "abc123456");
        for (Activity a : new Activity[]{open(TopUpActivity.class), open(CashActivity.class)}) {
            // Nothing has focus when the screen opens.
            assertEquals(null, a.getCurrentFocus());
            // A touch at (5, 5), outside the amount field; with no focused view, neither screen
            // closes.
            a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            assertFalse(a.isFinishing());
        }
    }

    /** Opens the withdrawal form from the home grid (through its checks), types 1000 and gets a phone code. */
    private CashActivity cashWithCode() throws Exception {
        MainActivity main = main();
        tile(main, 2); // 我要提现
        CashActivity cash = next(main, CashActivity.class);
        // The form is ready once the bound card's bank name shows.
        waitFor(cash, "中国工商银行");
        typeAndLeave(cash, R.id.cash_withdrawal_amount_et, "1000");
        waitFor(cash, "手续费, 2.00, 实际到账, 998.00");
        cash.findViewById(R.id.cash_verification_code_btn).performClick();
        // Asking for a code sends it and confirms with a toast.
        Stub.idleUntil(() -> "验证码已发送".equals(toast()));
        return cash;
    }

    @Test
    public void withdrawalWithPhoneCodeAndPayPasswordFreezesTheAmount() throws Exception {
        CashActivity cash = cashWithCode();
        assertCodeLeftToServer("send_code");
        // The code is read from the row where the server saved it for withdrawals.
        String code = row("codes", "type", "cash_new").optString("code");
        // The text message sent to the user's phone holds that same code.
        assertEquals("手机验证码是：" + code, row("outbox", "to", "13800138000").optString("contents"));
        type(cash, R.id.cash_verification_code_et, code);
        type(cash, R.id.cash_pay_password_et, "123456");
        cash.findViewById(R.id.cash_btn_submit).performClick();
        Stub.idleUntil(cash::isFinishing);
        assertEquals("申请提现成功，请等待审核", toast());
        JSONObject c = row("cashes", "id", 3);
        // 1000 requested, 998 credited after the 2.00 fee, status 0 for pending.
        assertEquals("1000 998 0", c.optInt("money") + " " + c.optInt("credited") + " " + c.optInt("status"));
        assertEquals(21523.89, balance(), 0.001);
        // The full 1000 moves from balance to frozen: 22523.89 becomes 21523.89 and 20000 becomes
        // 21000.
        assertEquals(21000, row("users", "id", 1).optDouble("frost"), 0.001);
    }

    @Test
    public void withdrawalFormOpensForAUserWithNoRealNameOnRecord() throws Exception {
        // With the user's realname emptied, the form must still open and show the name empty.
        server.store.find("users", "id", 1).put("realname", "");
        CashActivity cash = cashWithCode();
        assertEquals("", ((TextView) cash.findViewById(R.id.cash_realname_tv)).getText().toString());
    }

    @Test
    public void withdrawalWithAWrongCodeOrPayPasswordFilesNothing() throws Exception {
        CashActivity cash = cashWithCode();
        String code = row("codes", "type", "cash_new").optString("code");
        // The wrong code is six digits that differ from the stored code.
        String[][] tries = {{code.equals("000000") ? "111111" : "000000", "123456", "验证码错误"}, {code, "654321", "支付密码错误"}};
        for (String[] t : tries) {
            type(cash, R.id.cash_verification_code_et, t[0]);
            type(cash, R.id.cash_pay_password_et, t[1]);
            // Cleared each round, so the wait ends on this attempt's own toast.
            ShadowToast.reset();
            cash.findViewById(R.id.cash_btn_submit).performClick();
            Stub.idleUntil(() -> toast() != null);
            assertEquals(t[2], toast());
        }
        assertFalse(cash.isFinishing());
        // Still the two stored cash rows, and the balance is unchanged.
        assertEquals(2, server.store.rows("cashes").size());
        assertEquals(22523.89, balance(), 0.001);
    }

    @Test
    public void recordsListWhatTheServerHoldsWithPaging() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.wilson_btn3).performClick(); // 实时理财
        RealtimeFinancialActivity finance = next(main, RealtimeFinancialActivity.class);
        finance.findViewById(R.id.realtimefinancial_record_tv).performClick(); // 资金记录: 26 rows, 20 a page
        ListView lv = (ListView) next(finance, MoneyRecordActivity.class).findViewById(R.id.moneyrecord_listView);
        // The first page holds 20 of the 26.
        Stub.idleUntil(() -> rows(lv).size() == 20);
        assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("投资冻结|-15000.00"));
        loadMore(lv);
        Stub.idleUntil(() -> rows(lv).size() == 26);
        // Row 25, the sixth row of page two, is the 26th and last.
        assertTrue(rows(lv).get(25), rows(lv).get(25).startsWith("充值成功|+100000.00"));
        loadMore(lv);
        // A third load has nothing left and toasts instead.
        assertEquals("已经是最后一页", toast());

        finance.findViewById(R.id.realtimefinancial_top_up_tv).performClick();
        TopUpActivity top = next(finance, TopUpActivity.class);
        top.findViewById(R.id.investmentdetails_tv_topUp_withdrawal).performClick(); // 充值记录
        TopUp_WithdrawalActivity recharges = next(top, TopUp_WithdrawalActivity.class);
        ListView rl = (ListView) recharges.findViewById(R.id.topUp_withdrawal_xListView);
        Stub.idleUntil(() -> rows(rl).size() == 2);
        // The first recharge row is a failed one of 2000.
        assertTrue(rows(rl).toString(), rows(rl).get(0).startsWith("富友支付|￥2000.00") && rows(rl).get(0).endsWith("充值失败"));
        loadMore(rl);
        assertEquals("已经是最后一页了，没有更多数据", toast());

        // The withdrawal screen is opened directly with no extras, not from the top-up screen.
        CashActivity cash = open(CashActivity.class);
        cash.findViewById(R.id.cash_tv_topUp_withdrawal).performClick(); // 提现记录
        TopUp_WithdrawalActivity cashes = next(cash, TopUp_WithdrawalActivity.class);
        ListView cl = (ListView) cashes.findViewById(R.id.topUp_withdrawal_xListView);
        Stub.idleUntil(() -> rows(cl).size() == 2);
        // The second withdrawal row is a successful one of 4998.00.
        assertTrue(rows(cl).toString(), rows(cl).get(1).startsWith("提现|￥4998.00") && rows(cl).get(1).endsWith("提现成功"));
    }
}
