/*
 * Feeds the settings menu with one row per entry in the fragment's menuTitles, each showing the
 * icon at the same index of menuIcons and, on the first row only, the balance. getItem and
 * getItemId return fixed placeholder values, so the click listener works from the position alone.
 */
package com.ixsara.deayouonline.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.deayouonline.util.ViewHolderUtil;
import com.ixsara.ningchuangcaifu.R;

class SettingAdapter extends BaseAdapter {
	final SettingFragment settingFragment;

	SettingAdapter(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public int getCount() {
		return settingFragment.menuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = settingFragment.getActivity().getLayoutInflater().inflate(R.layout.setting_listview_item, null);
		}

		ImageView icon = (ImageView) ViewHolderUtil.findView(view, R.id.setting_listview_item_icon);
		TextView title = (TextView) ViewHolderUtil.findView(view, R.id.setting_listview_item_title);
		TextView balanceText = (TextView) ViewHolderUtil.findView(view, R.id.setting_listview_item_balance);
		// menuIcons must be at least as long as menuTitles, because the count comes from
		// menuTitles alone.
		icon.setImageResource(settingFragment.menuIcons[position]);
		// Only the first row shows the balance
		if (position == 0) {
			balanceText.setVisibility(View.VISIBLE);
		} else
			balanceText.setVisibility(View.GONE);
		// balance holds the "_balance" string from the user-info response.
		balanceText.setText("余" + settingFragment.balance + "元");
		title.setText(settingFragment.menuTitles[position]);
		return view;
	}
}
