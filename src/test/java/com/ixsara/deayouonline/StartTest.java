/*
 * Drives the app's start under Robolectric against the stub server that the base class starts
 * before each test. The first test follows the launcher screen to MainActivity, checks that a
 * first run also opens the guide, lets the clock move on, and prints the visible texts. The second
 * test pages through the guide and taps its start image, then checks that a second MainActivity
 * opens no guide. The static collect walks a view tree depth first and is shared with other tests.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.GuideActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stub server runs, WelcomeActivity (the manifest's launcher) starts under
 * Robolectric, hands on to MainActivity (and, on the first run, GuideActivity), and what the screen
 * shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StubServerTest {

    @Test
    public void startReachesTheHomePage() throws Exception {
        // The welcome screen finishes on its own, so the main looper is run until it does, and
        // only then is its started intent read.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Stub.idleUntil(() -> welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the welcome screen sent, so it starts as the
        // launcher would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // Moves the main looper's clock on by three seconds, so delayed posts run before the
        // screen is read.
        Stub.idleFor(3000);
        List<String> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), texts);
        System.out.println("MainActivity shows: " + texts);
        // The message is the whole list, so a failure shows what was collected.
        assertTrue(String.valueOf(texts), texts.size() > 0);
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnly() throws Exception {
        // No welcome screen here: MainActivity alone decides whether to open the guide, and the
        // fresh state set up before each test makes this a first run.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent guideIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) guide.findViewById(com.ixsara.ningchuangcaifu.R.id.guide_pager);
        // Four pages: the loop below moves to pages 1 to 3, so the last page is reached and laid
        // out.
        assertEquals(4, pager.getAdapter().getCount());
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            Stub.idleFor(500);
        }
        for (int i = 0; i < pager.getChildCount(); i++) { // the last page's start image
            View start = pager.getChildAt(i).findViewById(com.ixsara.ningchuangcaifu.R.id.firest_start);
            // Only the visible start image is clicked; hidden ones on the earlier pages are passed
            // over.
            if (start.getVisibility() == View.VISIBLE) start.performClick();
        }
        assertTrue(guide.isFinishing());

        // What finishing the guide recorded is still there within this test, so a new MainActivity
        // starts nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Adds the non-empty text of every visible TextView, depth first in child order. A hidden
     * group is skipped with all its children, even ones that are visible themselves.
     */
    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
