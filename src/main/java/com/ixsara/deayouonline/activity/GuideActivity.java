/*
 * Shows the first-run guide as four swipeable pages. Each page is inflated from the same item
 * layout with its own background image, and only the fourth page shows the start image, whose
 * click is handled by GuideSkipClickListener. The pages are stored in the pages list before a
 * GuidePagerAdapter built on this activity is set on the ViewPager.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

/**
 * 引导页面
 * 
 * 
 */
public class GuideActivity extends BaseActivity {
	ViewPager pager;

	/**
	 * Filled in onCreate in display order, first page first.
	 */
	ArrayList<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		LayoutInflater inflater = getLayoutInflater();

		// The layout is inflated with no parent, so each page is a separate view that the pager
		// adapter must add itself.
		RelativeLayout pageView1 = (RelativeLayout) inflater.inflate(R.layout.fireststart_item, null);
		pageView1.setBackgroundResource(R.drawable.page1);

		RelativeLayout pageView2 = (RelativeLayout) inflater.inflate(R.layout.fireststart_item, null);
		pageView2.setBackgroundResource(R.drawable.page2);

		RelativeLayout pageView3 = (RelativeLayout) inflater.inflate(R.layout.fireststart_item, null);
		pageView3.setBackgroundResource(R.drawable.page3);

		RelativeLayout pageView4 = (RelativeLayout) inflater.inflate(R.layout.fireststart_item, null);
		pageView4.setBackgroundResource(R.drawable.page4);
		ImageView startImage = (ImageView) pageView4.findViewById(R.id.firest_start);
		// Only the last page makes the start image visible and gives it a click listener.
		startImage.setVisibility(View.VISIBLE);
		startImage.setOnClickListener(new GuideSkipClickListener(this));

		pages.add(pageView1);
		pages.add(pageView2);
		pages.add(pageView3);
		pages.add(pageView4);
		pager = (ViewPager) findViewById(R.id.guide_pager);
		// The adapter is set after all four pages are added to the list.
		pager.setAdapter(new GuidePagerAdapter(this));
	}

}
