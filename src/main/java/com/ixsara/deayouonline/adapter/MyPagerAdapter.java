/*
 * Supplies ViewPager pages from a list whose elements are the page views themselves. With one or
 * two views the pager sees exactly that many pages. With three or more it reports
 * Integer.MAX_VALUE pages and maps each position onto the list by modulo, so paging wraps around.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the pager rebuild its
 * pages.
 */
package com.ixsara.deayouonline.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
	/** adapter中的原始数据 */
	private ArrayList items;

	public MyPagerAdapter(ArrayList items) {
		this.items = items;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		// With three or more items one view serves many positions; instantiateItem detaches it itself.
		if (items.size() < 3) ((ViewPager) view).removeView((View) object);
	}

	@Override
	public int getCount() {
		// 返回值设置成这样子是为了实现图片循环
		return items.size() == 1 ? 1 : items.size() == 2 ? 2 : Integer.MAX_VALUE;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 此方法用来显示view
	 * 
	 * @param view
	 *            ：viewpager控件
	 * @param position
	 *            ：要显示的view位置
	 */
	@Override
	public Object instantiateItem(View view, int position) {
		if (items.size() == 1) {
			((ViewPager) view).addView((View) items.get(0), 0);
			return items.get(0);
		} else if (items.size() == 2) {
			((ViewPager) view).addView((View) items.get(position), 0);
			return items.get(position);
		} else if (items.size() == 0 || position == 0 || position == 1)
			return null;
		// When every list view is already attached, this position's view is detached first,
		// because a View can have only one parent and the same view serves positions that differ
		// by a multiple of the size.
		if (((ViewPager) view).getChildCount() != 0 && ((ViewPager) view).getChildCount() == items.size()) {
			((ViewPager) view).removeView((View) items.get(Math.abs(position) % items.size()));
		}
		try {
			// With 4 views, position 10 maps to index 2.
			position = position % items.size();
			((ViewPager) view).addView((View) items.get(Math.abs(position) % items.size()), 0);
		} catch (Exception e) {
		}
		return items.get(Math.abs(position) % items.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
