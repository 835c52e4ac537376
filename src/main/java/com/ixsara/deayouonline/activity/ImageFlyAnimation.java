/*
 * Runs a fly animation for an item of userGridView, from its start location to the last visible
 * cell of otherGridView, then removes that item from userAdapter at the captured position.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.widget.ImageView;

class ImageFlyAnimation implements Runnable {
	
	final AddMoreFunctionActivity activity;

	private final int position;
	private final int[] startLocation;
	
	private final ImageView image ;
	
	ImageFlyAnimation(AddMoreFunctionActivity activity,
			ImageView imageView, int[] startLocation, int position) {
		this.activity = activity;
		this.image = imageView;
		this.startLocation = startLocation;
		this.position = position;
	}
	
	
	@Override
	public void run() {
		try {
			// 获取目标位置
			int[] endLocation = new int[2];
			// getChildAt takes an index among the visible children, so last minus first visible
			// position picks the last one: with positions 4 to 9 visible it is child 5. A null
			// child or any other exception is swallowed, which skips both the animation and the
			// removal.
			View view = activity.otherGridView.getChildAt(activity.otherGridView.getLastVisiblePosition()
					- activity.otherGridView.getFirstVisiblePosition());
			view.getLocationInWindow(endLocation);
			// 执行动画
			activity.animateFlyItem(image, startLocation, endLocation, activity.userGridView);
			activity.userAdapter.removeItem(position);
		} catch (Exception e) {
		}
	}

}
