/*
 * Hosts four tab fragments in one container and switches among them from the bottom bar. onClick
 * maps each of the four bar layouts to a tab index. selectTab resets every bar icon and text
 * colour, hides every fragment that exists, then shows the chosen fragment or, on first use,
 * creates it and adds it under its tag, all in one transaction. Fragments are created lazily and
 * kept, so switching tabs hides them rather than destroying them, and their state survives.
 */
package com.ixsara.deayouonline.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.ningchuangcaifu.R;

public class ZhuActivity extends FragmentActivity implements View.OnClickListener {

	private View messageLayout;
	private View contactsLayout;
	private View newsLayout;
	private View settingLayout;
	private ImageView messageImage;
	private ImageView contactsImage;
	private ImageView newsImage;
	private ImageView settingImage;
	private TextView messageText;
	private TextView contactsText;
	private TextView newsText;
	private TextView settingText;

	private ShouyeFragment homeFragment;
	private TouziFragment investFragment;
	private GerenFragment personalFragment;
	private JiekuanFragment loanFragment;
/**
 * These are the tab indices passed to selectTab; any value other than the first three falls
 * through the default branch to the loan tab.
 */
private final static int HOME_TAB=0;
private final static int INVEST_TAB=1;
private final static int PERSONAL_TAB=2;
private final static int LOAN_TAB=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fourbuttondibufragment);
		bindViews();
		// After a recreate the fragment manager has put the tabs' fragments back: the fields
		// point at them again, so they are hidden or shown and not added twice.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// These tags must match the ones given to transaction.add in selectTab. A mismatch would
		// leave the field null, and a second copy would be added on top of the restored one.
		homeFragment = (ShouyeFragment) fragmentManager.findFragmentByTag("home");
		investFragment = (TouziFragment) fragmentManager.findFragmentByTag("invest");
		personalFragment = (GerenFragment) fragmentManager.findFragmentByTag("personal");
		loanFragment = (JiekuanFragment) fragmentManager.findFragmentByTag("loan");
		// The home tab is selected at start.
		selectTab(HOME_TAB);
	}

	private void bindViews() {
		messageLayout = findViewById(R.id.message_layout);
		contactsLayout = findViewById(R.id.contacts_layout);
		newsLayout = findViewById(R.id.news_layout);
		settingLayout = findViewById(R.id.setting_layout);

		messageImage = (ImageView) findViewById(R.id.message_image);
		contactsImage = (ImageView) findViewById(R.id.contacts_image);
		newsImage = (ImageView) findViewById(R.id.news_image);
		settingImage = (ImageView) findViewById(R.id.setting_image);

		messageText = (TextView) findViewById(R.id.message_text);
		contactsText = (TextView) findViewById(R.id.contacts_text);
		newsText = (TextView) findViewById(R.id.news_text);
		settingText = (TextView) findViewById(R.id.setting_text);

		// All four layouts share this activity as their listener, and onClick tells them apart by
		// view id.
		messageLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		newsLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	private void selectTab(int index) {
		// Resetting first means only the chosen tab ends up with white text, since the case below
		// repaints it.
		resetTabs();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment before showing one leaves exactly one visible; the chosen
		// one is hidden and then shown again within the same transaction.
		hideFragments(transaction);

		switch (index) {
		case HOME_TAB:
			// Selected and unselected tabs use the same drawable, so only the text colour marks
			// the selection.
			messageImage.setImageResource(R.drawable.b);
			messageText.setTextColor(Color.WHITE);
			if (homeFragment == null) {
				homeFragment = new ShouyeFragment();
				transaction.add(R.id.content, homeFragment, "home");
			} else {
				transaction.show(homeFragment);
			}
			break;
		case INVEST_TAB:
			contactsImage.setImageResource(R.drawable.b);
			contactsText.setTextColor(Color.WHITE);
			if (investFragment == null) {
				investFragment = new TouziFragment();
				transaction.add(R.id.content, investFragment, "invest");
			} else {
				transaction.show(investFragment);
			}
			break;
		case PERSONAL_TAB:
			newsImage.setImageResource(R.drawable.b);
			newsText.setTextColor(Color.WHITE);
			if (personalFragment == null) {
				personalFragment = new GerenFragment();
				transaction.add(R.id.content, personalFragment, "personal");
			} else {
				transaction.show(personalFragment);
			}
			break;
		case LOAN_TAB:
		default:
			settingImage.setImageResource(R.drawable.b);
			settingText.setTextColor(Color.WHITE);
			if (loanFragment == null) {
				loanFragment = new JiekuanFragment();
				transaction.add(R.id.content, loanFragment, "loan");
			} else {
				transaction.show(loanFragment);
			}
			break;
		}
		// commit is asynchronous, so the fragment change is applied on a later pass of the main
		// thread, not by the time this method returns.
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (investFragment != null) {
			transaction.hide(investFragment);
		}
		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}
		if (loanFragment != null) {
			transaction.hide(loanFragment);
		}

	}

	private void resetTabs() {

		messageImage.setImageResource(R.drawable.b);
		// #82858b is the unselected text colour; selectTab then sets the chosen tab's text to
		// white.
		messageText.setTextColor(Color.parseColor("#82858b"));
		contactsImage.setImageResource(R.drawable.b);
		contactsText.setTextColor(Color.parseColor("#82858b"));
		newsImage.setImageResource(R.drawable.b);
		newsText.setTextColor(Color.parseColor("#82858b"));
		settingImage.setImageResource(R.drawable.b);
		settingText.setTextColor(Color.parseColor("#82858b"));

	}

	@Override
	public void onClick(View v) {
		// Ids other than the four bar layouts are ignored.
		switch (v.getId()) {
		case R.id.message_layout:
			selectTab(HOME_TAB);
			break;
		case R.id.contacts_layout:
			selectTab(INVEST_TAB);
			break;
		case R.id.news_layout:
			selectTab(PERSONAL_TAB);
			break;
		case R.id.setting_layout:
			selectTab(LOAN_TAB);
			break;

		default:
			break;
		}
	}
}
