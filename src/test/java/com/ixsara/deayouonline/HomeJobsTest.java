/*
 * Drives the app's start and navigation screens under Robolectric against the stub server, whose
 * `server.store` rows both feed the app and supply the expected values. `startMain` brings
 * `MainActivity` to a settled home page. It waits for the product list and the update offer,
 * dismisses the offer, and drains queued start intents, so each later `next` call sees only
 * intents caused by the test's own clicks. The small helpers read back grids, lists and fragment
 * visibility. Several tests edit store rows before the activity is built, so the app's first
 * requests already see the changed data.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.AddMoreFunctionActivity;
import com.ixsara.deayouonline.activity.AdvertisingActivity;
import com.ixsara.deayouonline.activity.CalculatorActivity;
import com.ixsara.deayouonline.activity.CashActivity;
import com.ixsara.deayouonline.activity.InvestmentDetailsActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.activity.QuotaActivity;
import com.ixsara.deayouonline.activity.RealtimeFinancialActivity;
import com.ixsara.deayouonline.activity.TopUpActivity;
import com.ixsara.deayouonline.fragment.CreditorRightsTransferFragment;
import com.ixsara.deayouonline.fragment.HomePageFragment;
import com.ixsara.deayouonline.fragment.InvestmentFragment;
import com.ixsara.deayouonline.fragment.MyBorrowingFragment;
import com.ixsara.deayouonline.fragment.SettingFragment;
import com.ixsara.deayouonline.fragment.ZhuActivity;
import com.ixsara.deayouonline.model.FunctionItem;
import com.ixsara.deayouonline.model.InvestmentItem;
import com.ixsara.deayouonline.util.PrefsUtil;
import com.ixsara.ningchuangcaifu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and navigation: menu, update check, home page, customising functions, ZhuActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StubServerTest {
    /**
     * The home grid's default tile titles in `List.toString` form, so a whole grid can be checked
     * with one string compare; the last tile opens the customising screen.
     */
    private static final String DEFAULT_FUNCTIONS = "[我要投资, 我要借款, 我要提现, 计算器, 额度申请, 实时理财, 添加]";

    /** MainActivity as WelcomeActivity starts it, with the home page's first replies in. */
    private MainActivity startMain() throws Exception {
        // `setup()` runs create, start and resume, so the home page's requests are already sent
        // when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A count above 1 means at least one product row has arrived beyond the list's first
        // entry. The dialog check waits for the update offer, which the stub's stored version
        // triggers.
        Stub.idleUntil(() -> list(main).getCount() > 1 && !ShadowAlertDialog.getShownDialogs().isEmpty());
        // Only the offer is dismissed; tests that examine the offer itself build `MainActivity`
        // directly instead.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.investment_listview1);
    }

    private static GridView grid(MainActivity main) {
        // The grid is looked up inside the home fragment's view because it belongs to that
        // fragment rather than to the activity layout.
        return (GridView) main.homePageFragment.getView().findViewById(R.id.homepage_gridview);
    }

    private static List<String> titles(AdapterView<?> grid) {
        List<String> out = new ArrayList<>();
        // Reads each tile's `FunctionItem` through the adapter, so the order is the adapter's
        // order, not the on-screen child order.
        for (int i = 0; i < grid.getCount(); i++) out.add(((FunctionItem) grid.getItemAtPosition(i)).getTitle());
        return out;
    }

    private static String next(Activity a) {
        // Pops the next queued start intent and gives its class name, or null when nothing was
        // started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static boolean shown(MainActivity main, Class<?> page) {
        // Fragments are found by a tag equal to the class's full name, and a page counts as shown
        // only when it is added and not hidden.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(page.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void leftMenuOpensEachPage() throws Exception {
        MainActivity main = startMain();
        // Home comes last, so each loop pass also proves that leaving a page hides it again.
        int[] items = {R.id.slidingmenu_left_investment, R.id.slidingmenu_left_transfer,
                R.id.slidingmenu_left_account, R.id.slidingmenu_left_home};
        Class<?>[] pages = {InvestmentFragment.class, CreditorRightsTransferFragment.class,
                SettingFragment.class, HomePageFragment.class};
        for (int i = 0; i < items.length; i++) {
            // The menu is reopened on every pass, because choosing an item closes it.
            main.findViewById(R.id.homepage_actionbar_menu).performClick();
            main.findViewById(items[i]).performClick();
            Stub.idleFor(500);
            // Exactly one page may be shown: the one whose index matches the clicked item; every
            // other page must be absent or hidden.
            for (Class<?> page : pages) assertEquals(page.getSimpleName(), page == pages[i], shown(main, page));
        }
    }

    @Test
    public void updateDialogDownloadsAndHandsTheFileToTheInstaller() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("新增债权转让筛选"));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stub.idleFor(10);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在下载，请稍后...", shadowOf(download).getTitle().toString());
        // Peeking leaves the intent in the queue; the install request comes only after the
        // download completes, and only then is the progress text 100%.
        Stub.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("100%", ((TextView) download.findViewById(R.id.progress_number)).getText().toString());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file handed to the installer must match the stub's served file byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/files/ningchuang-1.0.1.apk")),
                Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void laterClosesTheOfferAndNoOfferWhenUpToDate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Stub.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Stub.idleFor(10);
        // The negative button only closes the offer; no download dialog or intent follows.
        assertFalse(offer.isShowing());

        // After the stored version is lowered to 1.0.0, the version check must offer no update.
        server.store.find("app_versions", "id", 1).put("app_version", "1.0.0");
        // Clears the dialogs shown for the first activity, so the null check below sees only
        // dialogs from the second one.
        ShadowAlertDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.idleUntil(() -> list(main).getCount() > 1);
        // Gives the version check a full second after the list arrives; a late offer would still
        // fail the assertion.
        Stub.idleFor(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aVersionWithALetterIsNoUpdateAndNoCrash() throws Exception {
        // A version string with letters must neither crash the comparison nor count as newer.
        server.store.find("app_versions", "id", 1).put("app_version", "1.0.2beta");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stub.idleUntil(() -> list(main).getCount() > 1);
        Stub.idleFor(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homePageShowsTheServersDataAndOpensItsScreens() throws Exception {
        MainActivity main = startMain();
        // banners: one dot each, auto-scroll, a tap opens the banner's link
        RadioGroup dots = (RadioGroup) main.findViewById(R.id.radioGroup);
        // One radio dot per banner whose stored status is 1; disabled banners get no dot.
        assertEquals(server.store.where("scrollpics", "status", 1).size(), dots.getChildCount());
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        int first = pager.getCurrentItem();
        // Waits just past one auto-scroll step, so the pager must have moved exactly one page.
        Stub.idleFor(3100);
        assertEquals(first + 1, pager.getCurrentItem());
        View banner = null;
        // Only the page being shown has a click listener, so the loop ends with that page's image.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View img = pager.getChildAt(i).findViewById(R.id.viewpage_item_img);
            if (img.hasOnClickListeners()) banner = img;
        }
        banner.performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisingActivity.class.getName(), ad.getComponent().getClassName());
        // The pager position can exceed the banner count, so `% 3` maps it onto the three enabled
        // banners in store order.
        String link = server.store.where("scrollpics", "status", 1).get(pager.getCurrentItem() % 3).getString("url");
        assertTrue(ad.getStringExtra("url"), ad.getStringExtra("url").endsWith(link));
        // totals and the product list
        double lent = 0;
        // The total lent is summed from borrows with status 3 or 4 and shown with two decimals.
        // For example, accounts 1000 and 2500.5 give "3500.50".
        for (JSONObject b : server.store.rows("borrows"))
            if (b.getInt("status") == 3 || b.getInt("status") == 4) lent += b.getDouble("account");
        assertEquals(String.format("%.2f", lent), ((TextView) main.findViewById(R.id.wilson_account)).getText().toString());
        ListView list = list(main);
        // One leading entry plus the three stubbed products; position 1 is therefore the first
        // product.
        assertEquals(1 + 3, list.getCount());
        InvestmentItem item = (InvestmentItem) list.getItemAtPosition(1);
        assertEquals(item.getTitle(), server.store.find("borrows", "borrow_nid", item.getBorrowNid()).getString("name"));
        // A product row opens its details screen; the view argument may be null because the list's
        // click listener is not given a view here.
        list.performItemClick(null, 1, 1);
        assertEquals(InvestmentDetailsActivity.class.getName(), next(main));
        // shortcut buttons
        main.findViewById(R.id.wilson_btn1).performClick();
        assertEquals(TopUpActivity.class.getName(), next(main));
        main.findViewById(R.id.wilson_btn3).performClick();
        assertEquals(RealtimeFinancialActivity.class.getName(), next(main));
        main.findViewById(R.id.wilson_btn4).performClick();
        assertEquals(CalculatorActivity.class.getName(), next(main));
        // the novice image opens the announcement page
        main.findViewById(R.id.wilson_line3).performClick();
        assertEquals(AdvertisingActivity.class.getName(), next(main));
    }

    @Test
    public void twoBannersSurviveTheirPagesBeingRebuilt() throws Exception {
        // Disables one of three banners before start, so the pager is built with two pages.
        server.store.find("scrollpics", "id", 3).put("status", 0);
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        Stub.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // Rebuilding the pages must leave exactly two children, neither lost nor duplicated.
        pager.getAdapter().notifyDataSetChanged();
        Stub.idleFor(100);
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void refreshShowsTheBannersTheServerHasNow() throws Exception {
        MainActivity main = startMain();
        server.store.find("scrollpics", "id", 1).put("status", 0);
        // The banner change is made after start, so only the refresh button can bring it in.
        main.findViewById(R.id.homepage_actionbar_refresh).performClick();
        RadioGroup dots = (RadioGroup) main.findViewById(R.id.radioGroup);
        Stub.idleUntil(() -> dots.getChildCount() == 2);
        // the pager holds the two pages now, and the one shown opens its banner's link
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(2, pager.getChildCount());
        View banner = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View img = pager.getChildAt(i).findViewById(R.id.viewpage_item_img);
            if (img.hasOnClickListeners()) banner = img;
        }
        banner.performClick();
        // With two banners left, `% 2` maps the pager position onto the remaining rows in store
        // order.
        String link = server.store.where("scrollpics", "status", 1).get(pager.getCurrentItem() % 2).getString("url");
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith(link));
    }

    @Test
    public void functionGridOpensEachFunctionsScreen() throws Exception {
        // Logs in first, since some functions may need a signed-in user.
        Stub.login("zhangsan", "abc123456");
        MainActivity main = startMain();
        GridView grid = grid(main);
        assertEquals(DEFAULT_FUNCTIONS, titles(grid).toString());
        // The first two tiles switch fragments inside `MainActivity` instead of starting a screen,
        // so they have no expected intent.
        String[] screens = {null, null, CashActivity.class.getName(), CalculatorActivity.class.getName(),
                QuotaActivity.class.getName(), RealtimeFinancialActivity.class.getName(),
                AddMoreFunctionActivity.class.getName()};
        for (int i = 0; i < grid.getCount(); i++) {
            grid.performItemClick(null, i, i);
            Class<?> page = i == 0 ? InvestmentFragment.class : MyBorrowingFragment.class;
            // `page` is only used for the first two tiles: investing shows `InvestmentFragment`,
            // and borrowing shows `MyBorrowingFragment`.
            if (i < 2) Stub.idleUntil(() -> shown(main, page));
            if (screens[i] != null) {
                // The screen may start only after a request completes, so the test waits on the
                // queue without popping it.
                Stub.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
                assertEquals(screens[i], next(main));
            }
        }
    }

    @Test
    public void aFilterChangesTheListTheServerReturns() throws Exception {
        MainActivity main = startMain();
        // The view named `login_btn` opens the product filter popup.
        main.findViewById(R.id.login_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RadioGroup types = (RadioGroup) popup.getContentView().findViewById(R.id.screening_type_group);
        // The radio button's tag is the filter value sent to the server; the next assertion pins
        // it to "vouch".
        types.getChildAt(2).performClick(); // 担保标
        assertEquals("vouch", types.getChildAt(2).getTag());
        popup.getContentView().findViewById(R.id.screening_ok).performClick();
        assertFalse(popup.isShowing());
        ListView list = list(main);
        // A new reply holding one product is expected: the leading entry plus one row.
        Stub.idleUntil(() -> list.getCount() == 2);
        assertEquals("vouch", ((InvestmentItem) list.getItemAtPosition(1)).getTypeName());
    }

    @Test
    public void addMoreFunctionsRemovesAddsAndReordersForTheHomeGrid() throws Exception {
        MainActivity main = startMain();
        GridView home = grid(main);
        // The last tile always opens the customising screen, here for a result; its request intent
        // is reused to build that screen.
        home.performItemClick(null, home.getCount() - 1, 0);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        AddMoreFunctionActivity more = Robolectric.buildActivity(AddMoreFunctionActivity.class, request).setup().get();
        GridView user = (GridView) more.findViewById(R.id.userGridView);
        GridView other = (GridView) more.findViewById(R.id.otherGridView);
        // The second grid is hidden while every function is in the user's grid.
        assertEquals(View.GONE, other.getVisibility());
        // Tapping a user tile moves it to the other grid; the second idle gives the move time to
        // finish.
        user.performItemClick(user.getChildAt(2), 2, 2); // 我要提现 out
        Stub.idleFor(1000);
        assertEquals("[我要投资, 我要借款, 计算器, 额度申请, 实时理财]", titles(user).toString());
        assertEquals("[我要提现]", titles(other).toString());
        // Moving a tile back appends it to the end of the user's grid rather than returning it to
        // its old place, and empties the other grid again.
        other.performItemClick(other.getChildAt(0), 0, 0); // and back in, last
        Stub.idleFor(1000);
        assertEquals(View.GONE, other.getVisibility());
        // long press the last tile and drag it onto the fourth
        View from = user.getChildAt(5), to = user.getChildAt(3);
        touch(user, MotionEvent.ACTION_DOWN, from);
        // Holding the down event for a second turns the touch into a long press, which starts the
        // drag.
        Stub.idleFor(1000);
        touch(user, MotionEvent.ACTION_MOVE, to);
        touch(user, MotionEvent.ACTION_UP, to);
        String order = "[我要投资, 我要借款, 计算器, 我要提现, 额度申请, 实时理财]";
        assertEquals(order, titles(user).toString());

        // Going back sets the result, which is then handed to `MainActivity` by hand.
        more.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(more).getResultCode(), null);
        // The home grid keeps the new order and appends the add tile after it.
        String home2 = order.replace("]", ", 添加]");
        assertEquals(home2, titles(grid(main)).toString());
        // A fresh `MainActivity` shows the same order, so the order has been stored, not only held
        // in memory.
        assertEquals(home2, titles(grid(startMain())).toString());
    }

    private static void touch(View grid, int action, View child) {
        long now = SystemClock.uptimeMillis();
        // Touches at the child's centre in the grid's own coordinates; `getLeft`/`getTop` are
        // relative to the grid, which is the view receiving the event.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0));
    }

    @Test
    public void aDamagedStoredOrderShowsNoFunctions() throws Exception {
        // A stored value under the key that holds the tile order, which cannot be read back as an
        // order.
        PrefsUtil.putString("LabelTitle", "0badc0de", RuntimeEnvironment.getApplication());
        MainActivity main = startMain();
        // An unreadable order yields no functions at all, not the defaults; only the add tile
        // remains.
        assertEquals("[添加]", titles(grid(main)).toString());
    }

    @Test
    public void zhuActivityShowsEachTabsPageAndMarksTheTab() throws Exception {
        ZhuActivity zhu = Robolectric.buildActivity(ZhuActivity.class).setup().get();
        int[] tabs = {R.id.contacts_layout, R.id.news_layout, R.id.setting_layout, R.id.message_layout};
        int[] texts = {R.id.contacts_text, R.id.news_text, R.id.setting_text, R.id.message_text};
        // One marker view per tab, found only inside that tab's page.
        int[] marks = {R.id.investment_fragment_img_screening, R.id.setting_head,
                R.id.myborrowing_fragment_img_menu, R.id.homepage_actionbar_menu};
        for (int i = 0; i < tabs.length; i++) {
            zhu.findViewById(tabs[i]).performClick();
            Stub.idleFor(100);
            ViewGroup content = (ViewGroup) zhu.findViewById(R.id.content);
            int visible = 0;
            for (int c = 0; c < content.getChildCount(); c++) {
                View page = content.getChildAt(c);
                if (page.getVisibility() == View.VISIBLE) {
                    visible++;
                    // The single visible page must contain the tab's marker.
                    assertTrue(page.findViewById(marks[i]) != null);
                }
            }
            assertEquals(1, visible);
            for (int t = 0; t < texts.length; t++)
                assertEquals(t == i ? Color.WHITE : Color.parseColor("#82858b"),
                        ((TextView) zhu.findViewById(texts[t])).getCurrentTextColor());
        }
    }

    @Test
    public void zhuActivityRecreatedShowsTheHomePageAlone() throws Exception {
        ActivityController<ZhuActivity> controller = Robolectric.buildActivity(ZhuActivity.class).setup();
        controller.get().findViewById(R.id.contacts_layout).performClick();
        Stub.idleFor(100);
        // Recreation must not leave the old tab's page visible beside the new home page.
        controller.recreate(); // e.g. the screen turned
        Stub.idleFor(100);
        ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.content);
        List<View> visible = new ArrayList<>();
        for (int c = 0; c < content.getChildCount(); c++)
            if (content.getChildAt(c).getVisibility() == View.VISIBLE) visible.add(content.getChildAt(c));
        assertEquals(1, visible.size());
        // After recreation the home page is shown alone, whatever tab was chosen before.
        assertTrue(visible.get(0).findViewById(R.id.homepage_actionbar_menu) != null);
    }
}
