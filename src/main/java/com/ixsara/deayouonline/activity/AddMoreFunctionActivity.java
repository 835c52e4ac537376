/*
 * Lets the user move function tiles between two grids: the user's own tabs, from
 * TabUtils.loadTabs, and the remaining ones, from TabUtils.loadMissingTabs. Tapping a tile
 * snapshots its view into an ImageView and adds the tile's item to the opposite adapter, with
 * adding switched off on that adapter. 50 ms later a runnable is posted, holding the snapshot, its
 * window position and the tapped position. animateFlyItem places a view on a full-window overlay
 * and slides it between two window points, handing the end of the slide to
 * AddMoreFunctionAnimationListener. While isAnimating is true, onItemClick ignores taps.
 */
package com.ixsara.deayouonline.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.adapter.HomeGridAdapter;
import com.ixsara.deayouonline.adapter.OtherFunctionAdapter;
import com.ixsara.deayouonline.model.FunctionItem;
import com.ixsara.deayouonline.util.TabUtils;
import com.ixsara.deayouonline.view.DragGrid;
import com.ixsara.deayouonline.view.OtherGridView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

public class AddMoreFunctionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	DragGrid userGridView;
	OtherGridView otherGridView;
	HomeGridAdapter userAdapter;
	OtherFunctionAdapter otherAdapter;
	private ArrayList userItems = new ArrayList();
	private ArrayList otherItems = new ArrayList();
	/**
	 * While this is true, onItemClick ignores every tap on either grid.
	 */
	boolean isAnimating = false;

	private void initViews() {
		findViewById(R.id.addmorefunction_back).setOnClickListener(this);
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
	}

	final void animateFlyItem(View view, int[] startLocation, int[] endLocation,
			GridView parentView) {
		// loc is where the passed view sits in the window right now. The moving view is laid out
		// there on the overlay before it is translated.
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		ViewGroup layout = createOverlayLayout();
		View flyingView = this.addViewAt(layout, view, loc);
		// Argument order is fromX, toX, fromY, toY, so the move is startLocation[0]→endLocation[0] horizontally
		// and startLocation[1]→endLocation[1] vertically.
		TranslateAnimation translate = new TranslateAnimation(startLocation[0], endLocation[0],
				startLocation[1], endLocation[1]);
		// The slide lasts 300 ms. Because fill-after is false, the view snaps back to its laid-out
		// spot once the animation ends.
		translate.setDuration(300L);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(false);
		set.addAnimation(translate);
		flyingView.startAnimation(set);
		// The listener receives the overlay, the moving view and the target grid. The overlay is
		// not removed in this method.
		set.setAnimationListener(new AddMoreFunctionAnimationListener(this,
				layout, flyingView, parentView));
	}

	/**
	 * Places view at window coordinates using margins. For example, loc (120, 480) gives
	 * leftMargin 120 and topMargin 480. view must have no parent yet, or
	 * addView throws.
	 */
	private View addViewAt(ViewGroup container, View view, int[] location) {
		int x = location[0];
		int y = location[1];
		container.addView(view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = x;
		params.topMargin = y;
		view.setLayoutParams(params);
		return view;
	}

	private void initData() {
		userItems = TabUtils.loadTabs(this);
		otherItems = TabUtils.loadMissingTabs(this);
		userAdapter = new HomeGridAdapter(this, userItems);
		otherAdapter = new OtherFunctionAdapter(this, otherItems, otherGridView);
		userGridView.setAdapter(userAdapter);
		otherGridView.setAdapter(otherAdapter);
		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);
		// With no missing tabs to offer, the lower grid is hidden entirely rather than shown
		// empty.
		if (otherItems.size() > 0) {
			otherGridView.setVisibility(View.VISIBLE);
		} else {
			otherGridView.setVisibility(View.GONE);
		}
	}

	private ImageView snapshotView(View view) {
		// Dropping any old cache first forces the cell to be rendered as it looks now, so the
		// snapshot does not reuse a stale image.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}

	/**
	 * A full-size layer on the decor view, so the flying copy draws above all
	 * content. It stays attached until something removes it.
	 */
	private ViewGroup createOverlayLayout() {
		ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(params);
		decorView.addView(linearLayout);
		return linearLayout;
	}

	@Override
	public void onBackPressed() {
		// Result code 123 is set before super.onBackPressed finishes the activity, so the caller
		// receives it. The back icon in onClick finishes without setting any result.
		setResult(123);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addmorefunction_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_more_function);
		initViews();
		initData();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		ImageView imageView;
		int[] startLocation;
		HomeGridAdapter homeGridAdapter;

		if (!isAnimating) {// 是否正在动画中
			switch (parent.getId()) {
			case R.id.userGridView:
				// The first two tiles of the user grid are fixed. Taps on positions 0 and 1 do
				// nothing.
				if (position != 0 && position != 1) {
					// 调用快照的方法，生成view的快照
					imageView = snapshotView(view);
					if (imageView != null) {
						// 得到目标绘制图标的坐标
						TextView textView = (TextView) view.findViewById(R.id.gridView_item_title);
						startLocation = new int[2];
						// The start point is the title text's window position, not the cell's
						// corner.
						textView.getLocationInWindow(startLocation);
						homeGridAdapter = (HomeGridAdapter) parent.getAdapter();
						FunctionItem functionItem = homeGridAdapter.getItemAt(position);
						otherAdapter.setAddEnabled(false);
						otherAdapter.addItem(functionItem);

						// The runnable runs on this thread's looper 50 ms after this click handler
						// returns. It receives the snapshot, the start point and the source
						// position.
						new Handler().postDelayed(new ImageFlyAnimation(
								this, imageView, startLocation, position), 50L);
					}
				}
				break;
			// This mirrors the user-grid case with the adapters swapped and no fixed positions, so
			// any tile in the lower grid can move up.
			case R.id.otherGridView:
				// 生成View的快照
				imageView = snapshotView(view);
				if (imageView != null) {
					TextView textView = (TextView) view.findViewById(R.id.gridView_item_title);
					startLocation = new int[2];
					textView.getLocationInWindow(startLocation);
					FunctionItem functionItem = ((OtherFunctionAdapter) parent
							.getAdapter()).getItemAt(position);
					userAdapter.setAddEnabled(false);
					userAdapter.addItem(functionItem);
					new Handler().postDelayed(new AddFunctionFlyRunnable(
							this, imageView, startLocation, position), 50L);
				}
				break;
			}
		}
	}
}
