/*
 * Robolectric tests that drive the investing screens end to end against the stub server from
 * StubServerTest, then read the server's store to check balances and tenders. Each test starts the
 * app or logs in through Stub and moves through the screens by clicking views and tapping list
 * rows. Before asserting, it waits with Stub.idleUntil for replies, then matches runs of view
 * texts joined with "|". The helpers keep list headers and footers out of row counts and taps.
 * They also reset the toast shadow before any click whose toast is awaited, so an older toast
 * cannot satisfy the wait.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.ixsara.deayouonline.activity.*;
import com.ixsara.deayouonline.model.InvestmentItem;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.ningchuangcaifu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Investing from the app's start: products, investing, transfers, my investments, finance, calculator. */
@RunWith(RobolectricTestRunner.class)
public class InvestJobsTest extends StubServerTest {
    /**
     * Used both as the name to find on the product list and as the text the details screen must
     * show once loaded.
     */
    private static final String CREDIT = "恒泰商贸流动资金周转"; // 20150300001, open, 55000 left

    /** The start: WelcomeActivity hands on to MainActivity. */
    private static MainActivity main() throws Exception {
        // Stub.startApp returns the MainActivity that every investing test navigates from.
        return Stub.startApp();
    }

    /** Waits until an activity of the class is started (others, such as the guide, are passed over) and sets it up. */
    private static String texts(View v) {
        // Collects the texts under the view in the order StartTest.collect visits them and joins
        // them with "|", so one contains check can match a run of labels and values such as
        // "年利率|10.00".
        List<String> out = new ArrayList<>();
        StartTest.collect(v, out);
        return String.join("|", out);
    }

    private static String screen(Activity a) {
        // The decor view holds only this activity's window, so a dialog, which has its own window,
        // does not add its texts here.
        return texts(a.getWindow().getDecorView());
    }

    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // Data row i sits at adapter position i plus the header count; a null convertView makes
        // the adapter build a fresh view, so each row is read on its own.
        for (int i = 0; i < dataRows(lv); i++)
            out.add(texts(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv)));
        return out;
    }

    private static int dataRows(ListView lv) { // rows without the list's header and footer
        // With one header, one footer and 10 items the adapter counts 12 and this returns 10.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Taps the row whose texts hold the text. */
    private static void tap(ListView lv, String text) {
        List<String> rows = rows(lv);
        // Matches by substring, so when several rows hold the text the topmost is tapped.
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).contains(text)) {
                // The listener gets the adapter position, hence the header offset; the view is
                // null and the id 0, so only the position carries meaning.
                lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
                return;
            }
        // The failure lists every row's text so a mismatch shows what the list held.
        throw new AssertionError(text + " not in " + rows);
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listener directly, whatever the view's enabled state; an id
        // not in the layout gives a NullPointerException here.
        a.findViewById(id).performClick();
    }

    /** The view once shown (a page the menu switches to comes on the next loop). */
    private static <V extends View> V find(Activity a, int id) throws Exception {
        // Polls until the view is attached; the cast to V is unchecked, so a wrong expected type
        // fails only where the caller assigns it.
        Stub.idleUntil(() -> a.findViewById(id) != null);
        return (V) a.findViewById(id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks and waits for the toast it leads to. */
    private static String clickForToast(Activity a, int id) throws Exception {
        // Clearing first stops a toast from an earlier step from ending the wait below.
        ShadowToast.reset();
        click(a, id);
        Stub.idleUntil(() -> toast() != null);
        return toast();
    }

    private static PopupWindow popup() {
        // The popup shown last anywhere in the application, which is the filter popup the
        // preceding click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger drags down (dy > 0) or up across the view and lets go. */
    private static void drag(View v, float dy) {
        // All events share one down time; moves come 10 ms apart and the up 120 ms after the down.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int k = 1; k <= 10; k++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, 300 + dy * k / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** The menu's 我要投资: the product list, loaded. */
    private static ListView productList(MainActivity main) throws Exception {
        // The side menu item switches the main screen to the product page; find then waits for its
        // list to be attached.
        click(main, R.id.slidingmenu_left_investment);
        ListView lv = find(main, R.id.investment_listview);
        // At least one data row means the first page's reply has been bound.
        Stub.idleUntil(() -> dataRows(lv) > 0);
        return lv;
    }

    /** Taps the product on the list and returns its details screen, loaded. */
    private static InvestmentDetailsActivity details(MainActivity main, String name) throws Exception {
        tap(productList(main), name);
        InvestmentDetailsActivity d = next(main, InvestmentDetailsActivity.class);
        // The details screen counts as loaded once the product's name is bound into it.
        Stub.idleUntil(() -> screen(d).contains(name));
        return d;
    }

    private double balance(int userId) {
        // Reads the stored user row, so the value is what the server committed, not what a screen
        // shows.
        return server.store.find("users", "id", userId).optDouble("balance");
    }

    private List<JSONObject> tenders(int userId, String nid) {
        List<JSONObject> out = new ArrayList<>();
        // Keeps only the given user's tenders on the borrow, in the order the store's where
        // returns them.
        for (JSONObject t : server.store.where("tenders", "borrow_nid", nid))
            if (t.optInt("user_id") == userId) out.add(t);
        return out;
    }

    @Test
    public void filterAndTapOpenTheProduct() throws Exception {
        MainActivity main = main();
        ListView lv = productList(main);
        assertEquals(8, dataRows(lv)); // every published borrow, the announced one left out
        // The screening icon opens a popup; the option tagged "roam" limits the list to that
        // borrow type and screening_ok applies it.
        click(main, R.id.investment_fragment_img_screening);
        popup().getContentView().findViewWithTag("roam").performClick();
        popup().getContentView().findViewById(R.id.screening_ok).performClick();
        // The filtered reload leaves two rows.
        Stub.idleUntil(() -> dataRows(lv) == 2);
        // The pattern fixes both the set and the order: the third issue is listed above the
        // second.
        assertTrue(rows(lv).toString().matches("\\[应收账款流转三期\\|.*, 应收账款流转二期\\|.*"));

        tap(lv, "应收账款流转三期");
        InvestmentDetailsActivity d = next(main, InvestmentDetailsActivity.class);
        Stub.idleUntil(() -> screen(d).contains("应收账款流转三期"));
        // 50000 at 10 % a year for 3 months, paid at maturity: 50000 × 10 % × 3 / 12 = 1250
        // interest, 51250 in all.
        assertTrue(screen(d).contains("50000.00|年利率|10.00|月还本息|51250.00|借款期限|3个月|还款方式|到期还本付息|状态|马上认购"));
    }

    /** The rows' terms in months (a day term as days / 30), top to bottom. */
    private static List<Double> terms(ListView lv) {
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < dataRows(lv); i++) {
            String term = ((InvestmentItem) lv.getItemAtPosition(i + lv.getHeaderViewsCount())).getTerm();
            // \D strips every non-digit, so "3个月" gives 3 and a day term such as "15天" gives 15.
            double n = Double.parseDouble(term.replaceAll("\\D", ""));
            // Day terms are turned into months by dividing by 30, so 15 days becomes 0.5 and sorts
            // below any term of a month or more.
            out.add(term.endsWith("天") ? n / 30 : n);
        }
        return out;
    }

    @Test
    public void theTermSortFollowsItsOwnDirection() throws Exception {
        MainActivity main = main();
        ListView lv = productList(main);
        click(main, R.id.investment_progress); // progress, high to low
        Stub.idleUntil(() -> true);
        click(main, R.id.investment_progress); // and low to high
        Stub.idleUntil(() -> true);
        click(main, R.id.investment_timelimit); // the term: longest first
        Stub.idleUntil(() -> true);
        // The progress sort was used in both directions first, so the term button is checked after
        // another sort has been active; its first click must still put the longest term on top.
        List<Double> down = terms(lv);
        List<Double> sorted = new ArrayList<>(down);
        sorted.sort(Collections.reverseOrder());
        // The shown order must equal the same values sorted from largest down.
        assertEquals(sorted, down);
        click(main, R.id.investment_timelimit); // then shortest first
        Stub.idleUntil(() -> true);
        List<Double> up = terms(lv);
        // The same values sorted ascending must be what the second term click shows.
        Collections.sort(sorted);
        assertEquals(sorted, up);
    }

    @Test
    public void pagingLoadsMoreUntilTheLastPageAndRefreshStartsOver() throws Exception {
        JSONObject open = server.store.find("borrows", "borrow_nid", "20150300001");
        // Four copies of the open borrow under new ids and names raise the published count from 8
        // to 12.
        for (int i = 0; i < 4; i++)
            server.store.insert("borrows", new JSONObject(open.toString()).put("borrow_nid", "extra" + i).put("name", "加标" + i));
        MainActivity main = main();
        ListView lv = productList(main);
        // The first page holds 10 of the 12.
        assertEquals(10, dataRows(lv));
        // The adapter's last position is the footer; its first child is the view that loads the
        // next page.
        View footer = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        footer.performClick();
        // The second page adds the remaining 2.
        Stub.idleUntil(() -> dataRows(lv) == 12);
        ShadowToast.reset();
        footer.performClick();
        // With all 12 loaded, a further tap only toasts, and the toast is read without waiting.
        assertEquals("已经是最后一页了，没有更多数据", toast());
        drag(lv, 500);
        // Pulling down refreshes from page one, dropping back to the first 10 rows.
        Stub.idleUntil(() -> dataRows(lv) == 10);
    }

    @Test
    public void investWithThePayPassword() throws Exception {
        Stub.login("zhangsan", "abc123456");
        InvestmentDetailsActivity d = details(main(), CREDIT);
        // 100000 at 12 % a year repaid in 6 equal monthly instalments gives 17254.84 a month.
        assertTrue(screen(d).contains("100000.00|年利率|12.00|月还本息|17254.84|借款期限|6个月|还款方式|等额本息|状态|马上投标"));
        d.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(d.isFinishing()); // only the back key leaves the details
        click(d, R.id.investmentdetails_btn_submit);
        InvestmentActivity inv = next(d, InvestmentActivity.class);
        // The form shows the 55000 still open on the borrow.
        assertTrue(screen(inv).contains("可投金额|55000.00"));
        type(inv, R.id.investmentActivity_investment_amount, "1000");
        // 1000 earns 35.28 interest plus a 1 % bonus of 10.00, so 45.28 in all.
        Stub.idleUntil(() -> screen(inv).contains("预期收益|45.28元")); // interest and the 1 % bonus

        click(inv, R.id.investmentactivity_check_the_details);
        ReturnsDetailedActivity returns = next(inv, ReturnsDetailedActivity.class);
        ListView plan = (ListView) returns.findViewById(R.id.returnsDetailedActivity_xListView);
        // Seven rows: the bonus row first, then the six monthly ones.
        Stub.idleUntil(() -> dataRows(plan) == 7);
        assertTrue(screen(returns).contains("6个月|35.28|预计利息(元)|10.00|奖励(元)"));
        assertTrue(rows(plan).get(0).endsWith("奖励|¥10.00"));
        int h = plan.getHeaderViewsCount(); // the list recycles row 0's view for a later row: that row's type shows
        // Given row h's view as the convertView, the adapter must still produce the same texts for
        // row h + 1 as a fresh view does.
        assertEquals(rows(plan).get(1), texts(plan.getAdapter().getView(h + 1, plan.getAdapter().getView(h, null, plan), plan)));

        type(inv, R.id.investmentActivity_pay_password, "123456");
        click(inv, R.id.investmentActivity_btn_submit);
        // The form finishes itself after a tender succeeds.
        Stub.idleUntil(inv::isFinishing);
        assertEquals("投资成功！", toast());
        // The stored balance drops by the amount: 22523.89 − 1000 = 21523.89.
        assertEquals(22523.89 - 1000, balance(1), 0.001);
        // The user already held one tender on this borrow; the new one makes two.
        assertEquals(2, tenders(1, "20150300001").size());
        shadowOf(d).receiveResult(inv.getIntent(), shadowOf(inv).getResultCode(), shadowOf(inv).getResultIntent()); // the details reload: 46000 of 100000 raised
        // 55000 left of 100000 means 45000 was raised; 1000 more makes 46000, shown as 46%.
        Stub.idleUntil(() -> screen(d).contains("46%"));
    }

    @Test
    public void tenderMistakesShowTheMessageAndMakeNoTender() throws Exception {
        Stub.login("zhangsan", "abc123456");
        InvestmentDetailsActivity d = details(main(), CREDIT);
        click(d, R.id.investmentdetails_btn_submit);
        InvestmentActivity inv = next(d, InvestmentActivity.class);
        // Each case is an amount, a pay password and the expected toast: missing password, missing
        // amount, below the 50.00 minimum, above the 22523.89 balance, and a wrong password.
        String[][] cases = {{"1000", "", "支付密码不能为空！"}, {"", "123456", "请输入正确的投资金额"},
                {"10", "123456", "投资金额不能低于50.00元"}, {"30000", "123456", "可用余额不足，请先充值"},
                {"1000", "654321", "支付密码错误"}};
        for (String[] c : cases) {
            // Both fields are retyped each round, so no value carries over from the case before.
            type(inv, R.id.investmentActivity_investment_amount, c[0]);
            type(inv, R.id.investmentActivity_pay_password, c[1]);
            assertEquals(c[2], clickForToast(inv, R.id.investmentActivity_btn_submit));
        }
        type(inv, R.id.investmentActivity_investment_amount, "."); // a decimal point alone is no amount
        Stub.idleUntil(() -> true);
        // With no usable amount, the link to the return plan answers with a toast.
        assertEquals("暂无明细", clickForToast(inv, R.id.investmentactivity_check_the_details));
        assertFalse(inv.isFinishing());
        // Still only the tender the user had before, and the balance is untouched.
        assertEquals(1, tenders(1, "20150300001").size());
        assertEquals(22523.89, balance(1), 0.001);
    }

    @Test
    public void withoutAPayPasswordTheUserIsAskedToCreateOne() throws Exception {
        Stub.login("lisi2015", "lisi123456");
        InvestmentDetailsActivity d = details(main(), CREDIT);
        click(d, R.id.investmentdetails_btn_submit);
        InvestmentActivity inv = next(d, InvestmentActivity.class);
        // The form checks for a pay password on opening and asks with a dialog.
        Stub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否创建支付密码", shadowOf(dialog).getTitle().toString());
        // Confirming opens the pay password editor, and the investment form closes behind it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(inv, PayPasswordEditActivity.class);
        assertTrue(inv.isFinishing());
    }

    @Test
    public void roamProductIsBoughtByShares() throws Exception {
        Stub.login("zhangsan", "abc123456");
        InvestmentDetailsActivity d = details(main(), "应收账款流转三期");
        click(d, R.id.investmentdetails_layout_reimbursementPerformance);
        MarkIntroduceActivity mark = next(d, MarkIntroduceActivity.class);
        ListView sections = (ListView) mark.findViewById(R.id.markIntroduceActivity_listView);
        // The introduction list has one row per section heading, in this order.
        Stub.idleUntil(() -> dataRows(sections) == 4);
        assertEquals("[借款方商业描述:, 借款方资产状况:, 借款方资金用途:, 风险控制措施:]", rows(sections).toString());
        click(d, R.id.investmentdetails_layout_transactionRecords);
        TransactionRecordsActivity records = next(d, TransactionRecordsActivity.class);
        ListView bids = (ListView) records.findViewById(R.id.transactionRecords_listview);
        Stub.idleUntil(() -> dataRows(bids) == 2);
        // 15000 raised so far, from 2 investors.
        assertTrue(screen(records).contains("15000.00|已投金额(元)|2|投资人数"));
        // The bidder's name is cut to its start and followed by "**".
        assertTrue(rows(bids).get(0).startsWith("zh**|¥5000.00"));

        click(d, R.id.investmentdetails_btn_submit);
        LiuInvestmentActivity liu = next(d, LiuInvestmentActivity.class);
        // 50000 minus the 15000 raised leaves 35000, which at 100 a share is 350 shares.
        assertTrue(screen(liu).contains("可投份数|350"));
        click(liu, R.id.liuInvestmentActivity_add);
        Stub.idleUntil(() -> true); // each portion asks the server for the income: one reply at a time
        click(liu, R.id.liuInvestmentActivity_add);
        // Two shares, 200 in all, are expected to earn 5.00.
        Stub.idleUntil(() -> screen(liu).contains("2|＋|预期收益|5.00元"));
        type(liu, R.id.liuInvestmentActivity_pa_the_password, "123456");
        click(liu, R.id.liuInvestmentActivity_btn_submit);
        Stub.idleUntil(liu::isFinishing);
        assertEquals("投资成功！", toast());
        // Index 1 is the user's second tender on this borrow, the one just made: 2 shares × 100 =
        // 200.
        assertEquals(200, tenders(1, "20150300002").get(1).optDouble("account"), 0.001);
        assertEquals(22523.89 - 200, balance(1), 0.001);
    }

    @Test
    public void bidListShowsAOneCharacterName() throws Exception {
        // The investor with id 4 is given a one-character name, so masking must still work on a
        // name shorter than the usual cut.
        server.store.find("users", "id", 4).put("username", "芳");
        InvestmentDetailsActivity d = details(main(), "应收账款流转三期");
        click(d, R.id.investmentdetails_layout_transactionRecords);
        ListView bids = (ListView) next(d, TransactionRecordsActivity.class).findViewById(R.id.transactionRecords_listview);
        Stub.idleUntil(() -> dataRows(bids) == 2);
        // Row 1 is that investor's 10000 bid; if the check fails, its message is the row's text.
        assertTrue(rows(bids).get(1), rows(bids).get(1).startsWith("芳**|¥10000.00"));
    }

    @Test
    public void buyATransferredClaim() throws Exception {
        Stub.login("wangfang", "wangfang123");
        MainActivity main = main();
        click(main, R.id.slidingmenu_left_transfer);
        ListView lv = find(main, R.id.creditorrightstransfer_fragment_listview);
        // The transfer list shows three claims, one of them already sold.
        Stub.idleUntil(() -> dataRows(lv) == 3);
        List<String> rows = rows(lv);
        // Row 0: an asking price of 9950 for a claim of 10000 principal and 416.65 interest, with
        // 5 of 6 instalments left.
        assertTrue(rows.get(0).contains("¥9950.00|转让价格|¥10000.00/|¥416.65|本金/利息|剩余期数 |5期/|6期|债权人 |zhangsan|债务人 |hengtai|立即认购"));
        assertTrue(rows.get(2).endsWith("转让成功"));
        ShadowToast.reset();
        // Selecting past the last row puts the list at its end, so an upward drag counts as a pull
        // for more.
        lv.setSelection(3); // scrolled to the end
        Stub.idleFor(100);
        // Pulling up at the end asks for another page, and there is none.
        drag(main.findViewById(R.id.creditorrightstransfer_fragment_refresh), -500);
        assertEquals("已经是最后一页了，没有更多数据", toast());
        // Row 2's subscribe button refuses a claim that belongs to the logged-in user.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.creditorrightstransfer_fragment_item_tv_subscribe).performClick();
        assertEquals("不能购买自己的债权！", toast());

        tap(lv, "转让成功");
        int submit = R.id.creditorRightsTransferDetails_btn_submit;
        // A sold claim opens its details with submit disabled.
        assertFalse(next(main, CreditorRightsTransferDetailsActivity.class).findViewById(submit).isEnabled());
        tap(lv, "zhangsan");
        CreditorRightsTransferDetailsActivity cd = next(main, CreditorRightsTransferDetailsActivity.class);
        Stub.idleUntil(() -> screen(cd).contains("应收账款流转二期"));
        assertTrue(screen(cd).contains("30000.00|年化利率|10.00"));
        click(cd, R.id.creditorRightsTransferDetails_layout_liu_historical_record);
        TransferRecordActivity totals = next(cd, TransferRecordActivity.class);
        Stub.idleUntil(() -> screen(totals).contains("成功流转"));
        // The transfer totals of the claim's underlying borrow.
        assertTrue(screen(totals).contains("成功流转|￥45000.00|￥15000.00|￥45000.00|￥45000.00"));

        // Row 1's subscribe button opens the purchase screen straight from the list, without going
        // through the details.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.creditorrightstransfer_fragment_item_tv_subscribe).performClick();
        next(main, CreditoRrightStransferActivity.class);
        // The details of an open claim keep submit enabled.
        assertTrue(cd.findViewById(submit).isEnabled());
        click(cd, submit);
        CreditoRrightStransferActivity buy = next(cd, CreditoRrightStransferActivity.class);
        Stub.idleUntil(() -> screen(buy).contains("认购价|9950.00元"));
        // The fee of 49.75 is 0.5 % of the 9950 price, and the claim's total is 10000 + 416.65 =
        // 10416.65.
        assertTrue(screen(buy).contains("债权总价|10416.65元|手续费|49.75元|认购价|9950.00元|可用余额|52000.00元"));
        type(buy, R.id.creditorrightstransferDetails_payThePassword, "666666");
        click(buy, R.id.creditorrightstransferDetails_btn_submit);
        Stub.idleUntil(buy::isFinishing);
        assertEquals("购买成功！", toast());
        JSONObject change = server.store.find("changes", "id", 2);
        assertEquals(1, change.optInt("status"));
        assertEquals(4, change.optInt("buy_userid"));
        // The buyer pays the price and the fee: 52000 − 9950 − 49.75 = 41999.25.
        assertEquals(52000 - 9950 - 49.75, balance(4), 0.001);
        // The seller, user 1, receives the price without the fee.
        assertEquals(22523.89 + 9950, balance(1), 0.001);
        // Exactly one of the buyer's tenders on the claim's borrow points back to source tender
        // 13.
        assertEquals(1, tenders(4, "20150100009").stream().filter(t -> t.optLong("from_tender") == 13).count());
    }

    @Test
    public void myInvestmentsFilteredByStatus() throws Exception {
        Stub.login("zhangsan", "abc123456");
        MainActivity main = main();
        click(main, R.id.slidingmenu_left_account);
        ((ListView) find(main, R.id.setting_listview)).performItemClick(null, 1, 0);
        MyInvestmentActivity my = next(main, MyInvestmentActivity.class);
        ListView lv = (ListView) my.findViewById(R.id.myinvestment_lv);
        // Six investments for the user before any filter.
        Stub.idleUntil(() -> dataRows(lv) == 6);
        // 15000 invested, with 529.36 expected.
        assertTrue(rows(lv).get(0).startsWith(CREDIT + "|投标中|投资金额：￥15000.00|预期收益：￥529.36"));

        click(my, R.id.myinvestment_actionbar_screen);
        // The status option tagged "recover_yes" keeps only fully recovered investments.
        popup().getContentView().findViewById(R.id.filter_invest_status_group).findViewWithTag("recover_yes").performClick();
        popup().getContentView().findViewById(R.id.filter_ok).performClick();
        Stub.idleUntil(() -> dataRows(lv) == 1);
        assertTrue(rows(lv).get(0).startsWith("净值标短期周转|回收完|投资金额：￥20000.00|预期收益：￥334.26|已收：￥334.26|待收：￥0.00"));
        lv.performItemClick(null, 1, 0);
        PaymentDetailsActivity pd = next(my, PaymentDetailsActivity.class);
        Stub.idleUntil(() -> screen(pd).contains("第3期"));
        // The payment details of the one recovered investment, shown once its third period has
        // loaded.
        assertTrue(screen(pd).contains("净值标短期周转|借款编号|20141000008|年化利率|10.00%|预期收益|334.26元"));
        assertTrue(screen(pd).contains("投资本金|20000.00元|应收本金|20000.00元"));

        // a filter that finds nothing empties the shown list
        click(my, R.id.myinvestment_actionbar_screen);
        popup().getContentView().findViewById(R.id.filter_invest_status_group).findViewWithTag("late").performClick();
        popup().getContentView().findViewById(R.id.filter_ok).performClick();
        // The late filter finds nothing, and the empty reply is reported with a toast.
        Stub.idleUntil(() -> "你没有个人投资记录，快去投资吧".equals(toast()));
        lv.layout(0, 0, lv.getWidth(), lv.getHeight() + 1); // lays the list out again, as a scroll would
        assertEquals(0, dataRows(lv));
    }

    @Test
    public void realtimeFinanceRefreshesOnAPull() throws Exception {
        Stub.login("zhangsan", "abc123456");
        MainActivity main = main();
        click(main, R.id.wilson_btn3);
        RealtimeFinancialActivity rf = next(main, RealtimeFinancialActivity.class);
        // The screen counts as loaded once the balance shows.
        Stub.idleUntil(() -> screen(rf).contains("可用余额|22523.89元"));
        assertTrue(screen(rf).contains("账户总额|121499.99元|净收益|1936.48元|可用余额|22523.89元|冻结金额|20000.00元|"
                + "待收本金|75610.19元|已收利息|1936.48元|待收利息|3365.91元"));
        // Raising the stored balance from 22523.89 to 30000 adds 7476.11.
        server.store.find("users", "id", 1).put("balance", 30000);
        drag(rf.findViewById(R.id.realtimefinancial_pull_refresh_view), 500);
        // After the pull the total grows by the same 7476.11, from 121499.99 to 128976.10, while
        // net income stays the same.
        Stub.idleUntil(() -> screen(rf).contains("账户总额|128976.10元|净收益|1936.48元|可用余额|30000.00元"));
    }

    @Test
    public void calculatorRepaymentTypes() throws Exception {
        MainActivity main = main();
        click(main, R.id.wilson_btn4);
        CalculatorActivity c = next(main, CalculatorActivity.class);
        TextView means = (TextView) c.findViewById(R.id.calculator_reimbursement_means_tv);
        // The repayment means come from the server, and the field is filled once they arrive.
        Stub.idleUntil(() -> means.length() > 0);
        type(c, R.id.calculator_borrowing_amount_et, "10000");
        type(c, R.id.calculator_annual_interest_rate_et, "12");
        type(c, R.id.calculator_to_borrow_et, "12");
        // 10000 at 12 % a year over 12 months is 1 % a month. That gives equal instalments of
        // 888.49 (10661.86 in all), or 100.00 interest a month with the principal at the end
        // (11200.00), or everything at maturity (11200.00).
        String[] results = {"等额本息 每月还款|888.49元|月利率|1.00%|还款总额|10661.86元",
                "每月还息到期还本 每月还款|100.00元|月利率|1.00%|还款总额|11200.00元",
                "到期还本付息 每月还款|11200.00元|月利率|1.00%|还款总额|11200.00元"};
        View box = c.findViewById(R.id.calculator_calculation_results_rl);
        for (int k = 0; k < 3; k++) {
            means.performClick();
            // Item k is the k-th means in the dialog, matched to results[k].
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(k);
            click(c, R.id.calculator_btn_submit);
            // Copied into an effectively final local so the lambda can use it.
            String expected = results[k];
            // The means label comes before the result box's texts, so one string checks both
            // together.
            Stub.idleUntil(() -> (means.getText() + " " + texts(box)).startsWith(expected));
        }
        click(c, R.id.calculator_details_every_tv);
        EveryMonthsActivity months = next(c, EveryMonthsActivity.class);
        List<String> schedule = rows((ListView) months.findViewById(R.id.every_months_lv));
        // The last means chosen pays everything at maturity, so the schedule has a single period.
        assertEquals(1, schedule.size());
        assertTrue(schedule.get(0).contains("第1期"));

        type(c, R.id.calculator_annual_interest_rate_et, "");
        // An empty rate disables submit; performClick still runs the listener, and its check
        // toasts.
        assertFalse(c.findViewById(R.id.calculator_btn_submit).isEnabled());
        click(c, R.id.calculator_btn_submit);
        assertEquals("输入有误，请检查填写的金额和各项内容！", toast());

        SignedRequest.serverAddress = "http://127.0.0.1:1/"; // a closed port: the means fail to load
        // Opening the calculator again makes it ask for the means at the unreachable address.
        click(main, R.id.wilson_btn4);
        next(main, CalculatorActivity.class);
        Stub.idleUntil(() -> "网络异常，请检查网络连接".equals(toast()));
        // The loading dialog is dismissed after the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
