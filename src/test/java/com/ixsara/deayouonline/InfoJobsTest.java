/*
 * Tests the promotion, security, help and agreement screens, plus the banner link. Each test
 * reaches a screen through the real taps, from the app's start down to the account page's rows. It
 * then builds the started screen from its own intent, so extras pass through as they would on a
 * device. Network failures are made by pointing `SignedRequest.serverAddress`, a static field
 * shared by every request, at a closed port. The tests that do this set it back to
 * `server.address()` themselves. List sizes are counted without header and footer views, which
 * pull-to-refresh lists add.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.AdvertisingActivity;
import com.ixsara.deayouonline.activity.AgreeMentActivity;
import com.ixsara.deayouonline.activity.BankCardAuthenticationActivity;
import com.ixsara.deayouonline.activity.CommonProblemsActivity;
import com.ixsara.deayouonline.activity.DetaileProblemActivity;
import com.ixsara.deayouonline.activity.EmailActivationCompleteActivity;
import com.ixsara.deayouonline.activity.GuideGesturePasswordActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.activity.MobilePhoneBindingCompleteActivity;
import com.ixsara.deayouonline.activity.MoreActivity;
import com.ixsara.deayouonline.activity.MyPromotionActivity;
import com.ixsara.deayouonline.activity.PayPasswordEditActivity;
import com.ixsara.deayouonline.activity.PromotionOfRecordActivity;
import com.ixsara.deayouonline.activity.RealnameCompleteActivity;
import com.ixsara.deayouonline.activity.RegisterActivity;
import com.ixsara.deayouonline.activity.SecurityDetailsActivity;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.ningchuangcaifu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promotion, and help and information. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class InfoJobsTest extends StubServerTest {

    /** The app's start: the splash, then MainActivity on its home page. */
    private static MainActivity start() throws Exception {
        // Unlike `HomeJobsTest`, this goes through the full start, with the splash before
        // `MainActivity`.
        return Stub.startApp();
    }

    /** The account page through the left menu. */
    private static ListView account(MainActivity main) throws Exception {
        main.findViewById(R.id.homepage_actionbar_menu).performClick();
        main.findViewById(R.id.slidingmenu_left_account).performClick();
        // The account page is built after the menu click, so its list is looked up only once it
        // exists.
        Stub.idleUntil(() -> main.findViewById(R.id.setting_listview) != null);
        return (ListView) main.findViewById(R.id.setting_listview);
    }

    /** The screen the activity started last (Robolectric hands them out newest first); the rest are dropped. */
    private static Intent next(Activity a) {
        Intent last = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        return last;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = next(from);
        // Fails at once if the tap started a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds the screen from the captured intent, so any extras it carries reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T openRow(MainActivity main, ListView rows, int row, Class<T> cls) {
        // Passes the row's child view; this assumes the list is not scrolled, so child index and
        // position agree.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return open(main, cls);
    }

    private static List<String> texts(Activity a) {
        // Lets pending work settle before collecting every text shown in the window.
        Stub.idleFor(100);
        List<String> out = new ArrayList<>();
        StartTest.collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static int rows(ListView list) {
        // For example, a list with a header, 12 rows and a "查看更多" footer has a count of 14, giving
        // 12.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down at `fromY`, a move halfway, a move to `toY`, then up there; a larger `toY` pulls
        // down (refresh), and a smaller one pulls up (load more).
        float[] ys = {fromY, fromY + (toY - fromY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
    }

    @Test
    public void myPromotionShowsReferralFiguresAndReferees() throws Exception {
        Stub.login("zhangsan", "abc123456");
        MainActivity main = start();
        // Row 3 of the account page is the promotion row.
        MyPromotionActivity promo = openRow(main, account(main), 3, MyPromotionActivity.class);
        ListView list = (ListView) promo.findViewById(R.id.myPromotion_listview);
        // Waits for both referees before reading the totals, which come in the same load.
        Stub.idleUntil(() -> rows(list) == 2);
        List<String> shown = texts(promo);
        assertEquals("2", ((TextView) promo.findViewById(R.id.myPromotion_inviteTheNumber)).getText().toString());
        // The whole commission of 1550.00 comes from investment and none from borrowing, so the
        // total equals the investment figure.
        assertEquals("1550.00", ((TextView) promo.findViewById(R.id.myPromotion_totalAmountOfCommission)).getText().toString());
        assertEquals("1550.00", ((TextView) promo.findViewById(R.id.myPromotion_investmentCommission)).getText().toString());
        assertEquals("0.00", ((TextView) promo.findViewById(R.id.myPromotion_borrowingACut)).getText().toString());
        assertTrue(shown.toString(), shown.contains("wangfang") && shown.contains("lisi2015"));
    }

    @Test
    public void promotionRecordsListAndSearchThroughTheMorePopup() throws Exception {
        Stub.login("zhangsan", "abc123456");
        MainActivity main = start();
        PromotionOfRecordActivity records = openRow(main, account(main), 5, PromotionOfRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.promotionofrecord_xListView);
        // All four commission rows of the logged-in user arrive on the first page.
        Stub.idleUntil(() -> rows(list) == 4);

        // search up to a date 100 days ago: only the commission of 150 days ago
        records.findViewById(R.id.promotionofrecord_iv_more).performClick();
        View popup = shadowOf(records.getApplication()).getLatestPopupWindow().getContentView();
        // The end date is set through the date picker, which the popup's date field opens.
        popup.findViewById(R.id.more_end_date_tv).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `updateDate` takes a zero-based month, the same as `Calendar.MONTH`, so no conversion is
        // needed.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.idleFor(10);
        popup.findViewById(R.id.more_search_btn).performClick();
        // Waits for any change first, then asserts the exact count, so a wrong count fails instead
        // of timing out.
        Stub.idleUntil(() -> rows(list) != 4);
        assertEquals(1, rows(list));
        List<String> shown = texts(records);
        assertTrue(shown.toString(), String.join("|", shown).contains("wangfang投资[净值标短期周转]30000.00元"));

        // Reopening the popup and choosing all drops the date filter and brings back all four
        // rows.
        records.findViewById(R.id.promotionofrecord_iv_more).performClick();
        popup.findViewById(R.id.more_all_btn).performClick();
        Stub.idleUntil(() -> rows(list) == 4);
    }

    /** The hint of the list's header (0) or "查看更多" footer (-1): "正在加载..." while a request is on. */
    private static String hint(ListView list, int end) {
        // Goes through the adapter because the header and footer are adapter positions 0 and count
        // − 1.
        View v = list.getAdapter().getView(end < 0 ? list.getAdapter().getCount() - 1 : 0, null, list);
        // The hint is the second child of the row's first child group.
        return ((TextView) ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    @Test
    public void promotionRecordsLoadAgainAfterANetworkError() throws Exception {
        JSONObject log = server.store.rows("spreads_logs").get(0);
        // Ten copies of the first log plus the four stored rows make 14, more than the 12 on page
        // 1.
        for (int i = 0; i < 10; i++) server.store.insert("spreads_logs", new JSONObject(log.toString()));
        Stub.login("zhangsan", "abc123456");
        MainActivity main = start();
        PromotionOfRecordActivity records = openRow(main, account(main), 5, PromotionOfRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.promotionofrecord_xListView);
        Stub.idleUntil(() -> rows(list) == 12);                 // page 1 of 2
        // The footer view is fetched once and clicked twice below, both times with the same view.
        View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);

        // Port 1 on the loopback address refuses connections, so every request fails fast.
        SignedRequest.serverAddress = "http://127.0.0.1:1/";      // the network is lost
        ShadowToast.reset();
        drag(list, 50, 400);                                      // pull down: the refresh fails
        Stub.idleUntil(() -> "网络异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed refresh, the header must return to its idle hint rather than stay
        // loading.
        assertEquals("下拉刷新", hint(list, 0));
        ShadowToast.reset();
        footer.performClick();                                    // "查看更多": page 2 fails
        Stub.idleUntil(() -> "网络异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("查看更多", hint(list, -1));
        // A failed page 2 keeps the 12 rows and the footer's normal text, so it can be tapped
        // again.
        assertEquals(12, rows(list));

        SignedRequest.serverAddress = server.address();
        footer.performClick();                                    // again with the network back: page 2 comes
        // With the address restored, the same footer loads the remaining two rows: 12 + 2.
        Stub.idleUntil(() -> rows(list) == 14);
    }

    @Test
    public void searchAfterLoadMoreStartsAtTheFirstPage() throws Exception {
        org.json.JSONObject log = server.store.find("spreads_logs", "id", 4);
        // Twelve copies of log 4 plus the four stored rows make 16: one full page and four more.
        for (int i = 0; i < 12; i++)
            server.store.insert("spreads_logs", new org.json.JSONObject(log.toString()));
        Stub.login("zhangsan", "abc123456");
        MainActivity main = start();
        PromotionOfRecordActivity records = openRow(main, account(main), 5, PromotionOfRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.promotionofrecord_xListView);
        Stub.idleUntil(() -> rows(list) == 12);
        ((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        Stub.idleUntil(() -> rows(list) == 16);

        records.findViewById(R.id.promotionofrecord_iv_more).performClick();
        View popup = shadowOf(records.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.more_username_et)).setText("wangfang");
        popup.findViewById(R.id.more_search_btn).performClick();
        // The username search must restart at page 1; continuing from page 2 would give a
        // different count than the 12 asserted.
        Stub.idleUntil(() -> rows(list) != 16);
        assertEquals(12, rows(list));
    }

    @Test
    public void securityDetailsOpensEachScreenByTheStatusesItIsGiven() throws Exception {
        Stub.login("zhangsan", "abc123456");
        MainActivity main = start();
        ListView rows = account(main);
        TextView username = (TextView) main.findViewById(R.id.settingfragment_username);
        // The security screen decides its targets from the user's statuses, so it is opened only
        // once the account page has them.
        Stub.idleUntil(() -> username.getText().length() > 0);     // the user's statuses have come
        SecurityDetailsActivity security = openRow(main, rows, 4, SecurityDetailsActivity.class);
        int[] ids = {R.id.security_details_phone_binding, R.id.security_details_email_activation,
                R.id.security_details_real_name, R.id.security_details_trade_password,
                R.id.security_details_trade_bank_card, R.id.security_details_gestures_password};
        Class<?>[] screens = {MobilePhoneBindingCompleteActivity.class, EmailActivationCompleteActivity.class,
                RealnameCompleteActivity.class, PayPasswordEditActivity.class,
                BankCardAuthenticationActivity.class, GuideGesturePasswordActivity.class};
        for (int i = 0; i < ids.length; i++) {
            security.findViewById(ids[i]).performClick();
            Intent intent = next(security);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The real-name screen also receives the status as an extra; -1 would mean the extra
            // is missing.
            if (i == 2) assertEquals(1, intent.getIntExtra("realname_status", -1));
        }
    }

    @Test
    public void commonProblemsListsTheArticlesAndOpensOne() throws Exception {
        MainActivity main = start();
        account(main);
        // The help pages are reached through the account page's more button.
        main.findViewById(R.id.setting_actionbar_more).performClick();
        MoreActivity more = open(main, MoreActivity.class);
        more.findViewById(R.id.more_commonproblem_ll).performClick();
        CommonProblemsActivity problems = open(more, CommonProblemsActivity.class);
        ListView list = (ListView) problems.findViewById(R.id.commonproblems_listView);
        Stub.idleUntil(() -> rows(list) == 3);
        assertTrue(texts(problems).contains("充值和提现收取手续费吗？"));

        // Opens the article at position 2, which is the one whose title is checked in the details.
        list.performItemClick(list.getChildAt(2), 2, 2);
        DetaileProblemActivity detail = open(problems, DetaileProblemActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.detaileproblem_wv);
        // The article body is loaded as data with a base URL rather than by URL, so the test reads
        // that last load.
        Stub.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("充值和提现收取手续费吗？",
                ((TextView) detail.findViewById(R.id.detaileproblem_title_tv)).getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("提现每笔收取2元手续费"));
    }

    @Test
    public void problemListRetriesAfterAFailedLoad() throws Exception {
        SignedRequest.serverAddress = "http://127.0.0.1:1/";      // a closed port
        CommonProblemsActivity problems = Robolectric.buildActivity(CommonProblemsActivity.class).setup().get();
        // With the port closed, the load fails at creation and only the network toast appears; the
        // list stays empty.
        Stub.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) problems.findViewById(R.id.commonproblems_listView);
        assertEquals(0, rows(list));

        // The address is set back to the stub server both for the retry and for later requests.
        SignedRequest.serverAddress = server.address();
        drag(list, 50, 400);                      // pull down: load again
        Stub.idleUntil(() -> rows(list) == 3);
        // A second refresh must replace the three rows, not append them.
        drag(list, 50, 400);                      // again: the list is replaced, not doubled
        Stub.idleFor(1000);
        // Waits until the loading hint is gone, so the count below is read after the refresh has
        // finished.
        Stub.idleUntil(() -> !texts(problems).contains("正在加载..."));
        assertEquals(3, rows(list));

        // A pull up with every row loaded must start no load, so the loading hint never shows.
        drag(list, 400, 50);                      // pull up at the end: nothing more to load
        Stub.idleFor(1000);
        assertEquals(3, rows(list));
        assertFalse(texts(problems).contains("正在加载..."));
    }

    @Test
    public void agreementShowsTheRegistrationAgreement() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.registeractivity_agreement_tv).performClick();
        AgreeMentActivity agreement = open(register, AgreeMentActivity.class);
        WebView web = (WebView) agreement.findViewById(R.id.agreement_wv);
        Stub.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The agreement text is loaded as HTML data into the WebView.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("宁创财富用户注册协议"));
    }

    @Test
    public void aBannerOpensItsLink() throws Exception {
        MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        Stub.idleUntil(() -> pager.getAdapter() != null);
        // The click listener is set on the first automatic page change, so the wait spans one
        // change.
        Stub.idleFor(3500);                       // the first automatic page change sets the click
        View banner = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View img = pager.getChildAt(i).findViewById(R.id.viewpage_item_img);
            if (img.hasOnClickListeners()) banner = img;
        }
        banner.performClick();
        // The banners' links in store order, indexed by pager position modulo the three banners.
        String[] links = {"article?id=4", "article?id=5", "article?id=1"};
        String url = server.address() + links[pager.getCurrentItem() % 3];
        AdvertisingActivity ad = open(main, AdvertisingActivity.class);
        assertEquals(url, ad.getIntent().getStringExtra("url"));
        // The advertising screen both receives the full URL and loads it unchanged into its
        // WebView.
        assertEquals(url, shadowOf((WebView) ad.findViewById(R.id.advertsing_wv)).getLastLoadedUrl());
    }
}
