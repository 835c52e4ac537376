/*
 * Hosts the main screen: a sliding side menu over a content area that shows one fragment at a time
 * through showFragment. Fragments are kept in the support FragmentManager with their class name as
 * the tag, and a switch hides the old one instead of removing it, so going back reuses the same
 * instance. onCreate opens a guide screen on the very first launch, starts an update check when
 * the network is up, then builds the menu, which shows the home page. onActivityResult picks a
 * fragment by result code, and dispatchTouchEvent passes each touch to the registered interceptors
 * before normal handling.
 */
package com.ixsara.deayouonline.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.ixsara.deayouonline.fragment.CreditorRightsTransferFragment;
import com.ixsara.deayouonline.fragment.HomePageFragment;
import com.ixsara.deayouonline.fragment.InvestmentFragment;
import com.ixsara.deayouonline.fragment.SettingFragment;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.slidingmenu.SlidingMenu;
import com.ixsara.deayouonline.slidingmenu.SlidingMenu_Fragment;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends BaseActivity {
    /**
     * TouchInterceptor objects that see every touch before the activity dispatches it; the
     * capacity of 10 only sizes the backing array.
     */
    private ArrayList touchListeners = new ArrayList(10);
    /**
     * These typed references are set only when showFragment creates the matching fragment;
     * onActivityResult treats null as "not created yet".
     */
    public SlidingMenu_Fragment leftMenuFragment;
    private SettingFragment settingFragment;
    public HomePageFragment homePageFragment;
    private InvestmentFragment investmentFragment;
    private CreditorRightsTransferFragment creditorRightsTransferFragment;
    private int flags;
    private SlidingMenu slidingMenu;
    /**
     * The fragment now visible in center_frame; showFragment hides it before showing a different
     * one.
     */
    private Fragment currentFragment;

    public MainActivity() {
        flags = 0;
    }

    /**
     * The menu and content layouts must be in place before showFragment runs, because it adds into
     * center_frame and calls slidingMenu.showContent.
     */
    private void initSlidingMenu() {
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The menu takes 70% of the screen width, e.g. a 1080 px wide display gives 756 px; the
        // int cast drops any fraction.
        slidingMenu.setBehindWidth((int) (width * 0.7));
        slidingMenu.setMenu(R.layout.left_frame);

        leftMenuFragment = new SlidingMenu_Fragment();
        // setMenu must come first so that left_frame exists when the menu fragment is placed into
        // it.
        getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, leftMenuFragment).commit();
        slidingMenu.setContent(R.layout.center_frame);
        showFragment(HomePageFragment.class);
    }

    public SlidingMenu_Fragment getLeftMenuFragment() {
        return leftMenuFragment;
    }

    /**
     * Looks the fragment up by its class-name tag and creates it through the public no-arg
     * constructor only when absent, so each class has at most one instance. Asking for the class
     * already on screen finds the same object, skips the hide, and only shows it again.
     */
    public void showFragment(Class fragmentClass) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
                if (fragment instanceof HomePageFragment)
                    homePageFragment = (HomePageFragment) fragment;
                if (fragment instanceof SettingFragment)
                    settingFragment = (SettingFragment) fragment;
                if (fragment instanceof InvestmentFragment)
                    investmentFragment = (InvestmentFragment) fragment;
                if (fragment instanceof CreditorRightsTransferFragment)
                    creditorRightsTransferFragment = (CreditorRightsTransferFragment) fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The identity check keeps the fragment that is about to be shown from being hidden when
        // the same class is requested twice.
        if (currentFragment != null && currentFragment != fragment) {
            ft.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            // Adding with the class name as tag is what lets the findFragmentByTag lookup above
            // find this instance next time.
            ft.add(R.id.center_frame, fragment, fragmentClass.getName());
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the price that the change may not survive a restore.
        ft.commitAllowingStateLoss();
        // Closing the menu makes the newly chosen screen visible right away.
        slidingMenu.showContent();
        currentFragment = fragment;
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Interceptors cannot consume the event: their return value is ignored and the normal
        // dispatch below always runs.
        for (Iterator iterator = touchListeners.iterator(); iterator
                .hasNext();) {
            TouchInterceptor touchInterceptor = (TouchInterceptor) iterator.next();
            touchInterceptor.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 goes to the investment fragment, 30 to the creditor-rights-transfer
        // fragment, RESULT_OK to the settings fragment, and any other code to the home page. If
        // the target has not been created yet, it is created and shown instead, and the result is
        // not passed on to it.
        if (resultCode == 20) {
            if (investmentFragment == null)
                showFragment(InvestmentFragment.class);
            else
                investmentFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 30) {
            if (creditorRightsTransferFragment == null)
                showFragment(CreditorRightsTransferFragment.class);
            else
                creditorRightsTransferFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK) {
            if (settingFragment == null)
                showFragment(SettingFragment.class);
            else
                settingFragment.onActivityResult(requestCode, resultCode, data);
        } else if (homePageFragment == null)
            showFragment(HomePageFragment.class);
        else
            homePageFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open menu; with the menu closed the press does nothing, because
        // super is not called.
        if (getSlidingMenu().isMenuShowing())
            getSlidingMenu().showContent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getPreferences is private to this activity. Once "isstart" is written, the guide is
        // never started again.
        SharedPreferences sharePreferences = getPreferences(Context.MODE_PRIVATE);
        if (!sharePreferences.getBoolean("isstart", false)) {
            startActivity(new Intent(this, GuideActivity.class));
            sharePreferences.edit().putBoolean("isstart", true).commit();
        }
        // The same checker that MoreActivity runs with true on a user tap; here it runs with false
        // and only when a network is available.
        if(HttpClient.isNetworkAvailable(MainActivity.this))new com.ixsara.deayouonline.util.UpdateChecker(MainActivity.this,false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        com.ixsara.deayouonline.util.TabUtils.initDefaultTabs(this);
        initSlidingMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
