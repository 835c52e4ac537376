/*
 * Feeds GuideActivity's pages list to its pager. Each page is a prebuilt View that instantiateItem
 * adds to activity.pager and returns as its own key, so isViewFromObject compares by identity.
 * destroyItem removes the same view by position.
 */
package com.ixsara.deayouonline.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
	
	private final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity){
		this.activity = activity;
	}

	@Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = activity.pages.get(position);
        activity.pager.removeView(view);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = activity.pages.get(position);
        activity.pager.addView(view);
        return view;
    }
	
}
