/*
 * Maps each settings menu row to a screen by its position, 0 through 8, launched from the
 * fragment's activity. Most rows use a plain startActivity. The security center row passes the
 * fragment's email, phone and real-name statuses and starts for a result with request code 40. The
 * promotion records row starts for a result with code 1. Positions outside 0 to 8 do nothing.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixsara.deayouonline.activity.MyBorrowingActivity;
import com.ixsara.deayouonline.activity.MyInvestmentActivity;
import com.ixsara.deayouonline.activity.MyPromotionActivity;
import com.ixsara.deayouonline.activity.PromotionOfRecordActivity;
import com.ixsara.deayouonline.activity.RealtimeFinancialActivity;
import com.ixsara.deayouonline.activity.SecurityDetailsActivity;
import com.ixsara.deayouonline.huifu.EscrowRegisteredActivity;
import com.ixsara.deayouonline.huifu.HuiFuPayActivity;
import com.ixsara.deayouonline.huifu.HuiFuTopUpActivity;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
	final SettingFragment settingFragment;

	SettingItemClickListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		// These positions must stay in step with the order of menuTitles and menuIcons that
		// SettingAdapter draws, because the row index is the only link between a row and its
		// screen.
		switch (position) {
		case 0: {
			intent = new Intent(settingFragment.activity, RealtimeFinancialActivity.class);
			settingFragment.activity.startActivity(intent);
		}
			break;

		case 1:
			// My investments
			intent = new Intent(settingFragment.activity, MyInvestmentActivity.class);

			settingFragment.activity.startActivity(intent);
			break;

		case 2:
			// My borrowing
			intent = new Intent(settingFragment.activity, MyBorrowingActivity.class);
			settingFragment.activity.startActivity(intent);
			break;

		case 3:
			// My promotion
			intent = new Intent(settingFragment.activity, MyPromotionActivity.class);
			settingFragment.activity.startActivity(intent);
			break;

		case 4:
			// Security center
			intent = new Intent(settingFragment.activity, SecurityDetailsActivity.class);
			// These statuses are the ones SettingUserInfoHandler stored from the last successful
			// user-info response.
			intent.putExtra("email_status", settingFragment.emailStatus);
			intent.putExtra("phone_status", settingFragment.phoneStatus);
			intent.putExtra("realname_status", settingFragment.realNameStatus);
			settingFragment.activity.startActivityForResult(intent, 40);
			break;

		case 5:
			// Promotion records
			intent = new Intent(settingFragment.activity, PromotionOfRecordActivity.class);
			settingFragment.activity.startActivityForResult(intent, 1);
			break;
		case 6:
			intent = new Intent(settingFragment.activity, EscrowRegisteredActivity.class);
			settingFragment.activity.startActivity(intent);
			break;
		case 7: {
			intent = new Intent(settingFragment.activity, HuiFuPayActivity.class);
			settingFragment.activity.startActivity(intent);
			break;
		}
		case 8:
			intent = new Intent(settingFragment.activity, HuiFuTopUpActivity.class);
			settingFragment.activity.startActivity(intent);
			break;
		}
	}
}
