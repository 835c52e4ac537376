/*
 * Tests the rules of the app's own views on a bare Activity, with touches sent as MotionEvents.
 * XListView must refresh on a pull at the top and load more on a pull at the end. LockPatternView
 * must report every cell a stroke passes over, and LockPatternStore must accept only the whole
 * saved pattern. CodeCountdown must keep its button disabled for sixty seconds of looper time, and
 * the sliding menu must open and close in MainActivity, which needs the stub server.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.fragment.SettingFragment;
import com.ixsara.deayouonline.slidingmenu.SlidingMenu;
import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.view.CodeCountdown;
import com.ixsara.deayouonline.view.GestureLockListener;
import com.ixsara.deayouonline.view.LockPatternView;
import com.ixsara.deayouonline.view.PatternCell;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the custom views carry that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Sends one event with its down time and event time both set to now, and no meta state. The
     * event is recycled after dispatch, so it is never reused.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** A finger down at fromY, moved in three steps to toY, and lifted. */
    private static void drag(View v, float fromY, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, 100, fromY);
        // The finger moves in thirds of the distance: a drag from 100 to 400 passes 200 and 300
        // and reaches 400.
        for (int i = 1; i <= 3; i++) touch(v, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 3);
        touch(v, MotionEvent.ACTION_UP, 100, toY);
    }

    @Test
    public void xListViewRefreshesOnAPullAndLoadsMoreAtTheEnd() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(a);
        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        // Slot 0 counts refreshes and slot 1 counts load-more calls.
        int[] calls = new int[2];
        list.setOnRefreshListener(() -> calls[0]++);
        list.setOnLoadMoreListener(() -> calls[1]++);
        a.setContentView(list);
        // Lets the list lay out its header, rows and footer before it is touched.
        Stub.idleFor(100);

        drag(list, 100, 400);            // pulled down at the top
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        // The refresh is ended and the header given a second to go back, so the next drag is not
        // taken for a pull at the top.
        list.stopRefresh();
        Stub.idleFor(1000);

        // Three rows fit on the screen, so the list is at its end as well as its top, and an
        // upward pull asks for more.
        drag(list, 400, 100);            // pulled up at the end
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void lockPatternViewReportsTheDrawnCellsAndTheStoreChecksThem() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LockPatternView view = new LockPatternView(a);
        List<List<PatternCell>> detected = new ArrayList<>();
        view.setOnPatternListener(new GestureLockListener() {
            public void onPatternStart() { }
            public void onPatternCleared() { }
            public void onPatternCellAdded(List<PatternCell> pattern) { }
            public void onPatternDetected(List<PatternCell> pattern) { detected.add(pattern); }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A 300 by 300 view gives three cells of 100 pixels in each direction.
        view.layout(0, 0, 300, 300);      // cells' centres at 50, 150, 250

        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);   // passes over (0,1): it is joined too
        touch(view, MotionEvent.ACTION_MOVE, 250, 150);
        touch(view, MotionEvent.ACTION_MOVE, 250, 250);
        touch(view, MotionEvent.ACTION_UP, 250, 250);
        // The expected cells are given in the order the stroke reached them, with the passed-over
        // cell in its place between the two ends.
        List<PatternCell> pattern = Arrays.asList(PatternCell.of(0, 0), PatternCell.of(0, 1),
                PatternCell.of(0, 2), PatternCell.of(1, 2), PatternCell.of(2, 2));
        assertEquals(Arrays.asList(pattern), detected);

        new LockPatternStore(a).releaseFile();
        LockPatternStore store = new LockPatternStore(a);
        // The store under test is made only after a first store has released its file.
        store.savePattern(pattern);
        assertTrue(store.checkPattern(pattern));
        // The first four cells are a prefix of the saved pattern and are still refused; only the
        // whole pattern is accepted.
        assertFalse(store.checkPattern(pattern.subList(0, 4)));
    }

    @Test
    public void codeCountdownDisablesTheButtonAndCountsDownToEnabled() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(a);
        a.setContentView(button);
        CodeCountdown countdown = new CodeCountdown();
        // Binding to the activity and button comes before start, which disables the button at
        // once.
        countdown.bind(a, button);
        countdown.start();
        assertFalse(button.isEnabled());
        assertEquals("60秒后重新获取", button.getText().toString());

        Stub.idleFor(30000);
        assertFalse(button.isEnabled());
        // After 30 of the 60 seconds the label shows 30, so the countdown takes off one per
        // second.
        assertEquals("30秒后重新获取", button.getText().toString());

        // 61 seconds in all passes the end of the countdown, so the button is enabled again and
        // shows its retry text.
        Stub.idleFor(31000);
        assertTrue(button.isEnabled());
        assertEquals("重新获取验证码", button.getText().toString());
    }

    @Test
    public void slidingMenuShowsAndHidesTheMenuInMainActivity() throws Exception {
        // This test does not extend the base class, so it starts the server itself; MainActivity
        // makes its requests to it.
        StubServer server = Stub.start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SlidingMenu menu = main.getSlidingMenu();
            View left = main.getLeftMenuFragment().getView();
            // The parent of the centre frame is the view that slides aside when the menu opens.
            View content = (View) main.findViewById(R.id.center_frame).getParent();
            assertFalse(menu.isMenuShowing());
            assertFalse(left.isShown());

            main.findViewById(R.id.homepage_actionbar_menu).performClick();      // showMenu()
            Stub.idleFor(1000);
            assertTrue(menu.isMenuShowing());
            assertTrue(left.isShown());
            // With the menu open, the content is moved right by seven tenths of its width, within
            // one pixel: a width of 480 gives 336.
            assertEquals(content.getWidth() * 7 / 10, content.getTranslationX(), 1);

            // Back, while the menu is showing, closes the menu and leaves the activity running.
            main.onBackPressed();                                                // showContent()
            Stub.idleFor(1000);
            assertFalse(menu.isMenuShowing());
            assertFalse(left.isShown());
            assertEquals(0, content.getTranslationX(), 0);

            // The menu is opened again, this time with toggle, so that the account entry can be
            // clicked.
            menu.toggle();
            Stub.idleFor(1000);
            main.findViewById(R.id.slidingmenu_left_account).performClick();    // shows the page, closes the menu
            Stub.idleFor(1000);
            assertFalse(menu.isMenuShowing());
            assertFalse(left.isShown());
            // The page is found by the fragment tag made from its class name.
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName()).isVisible());
        } finally {
            // Stopped in finally, so a failing assertion does not leave the server running for the
            // next test.
            server.stop();
        }
    }
}
