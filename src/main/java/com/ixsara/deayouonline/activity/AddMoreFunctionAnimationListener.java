/*
 * Cleans up after a view is animated between two grids. onAnimationStart raises the activity's
 * isAnimating flag. onAnimationEnd removes the animated view from its parent, puts one grid's
 * adapter into edit mode, refreshes the other, and then clears the flag.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.ixsara.deayouonline.view.DragGrid;

class AddMoreFunctionAnimationListener implements Animation.AnimationListener {
	final AddMoreFunctionActivity activity;
	private final ViewGroup parent;
	private final View animatedView;
	private final GridView gridView;

	AddMoreFunctionAnimationListener(AddMoreFunctionActivity activity,
			ViewGroup parent, View animatedView, GridView gridView) {
		this.activity = activity;
		this.parent = parent;
		this.animatedView = animatedView;
		this.gridView = gridView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.removeView(animatedView);
		// When the target grid is a DragGrid, otherAdapter enters edit mode and userAdapter
		// refreshes; for any other grid the two roles are swapped.
		if (gridView instanceof DragGrid) {
			activity.otherAdapter.setEditMode(true);
			activity.otherAdapter.notifyDataSetChanged();
			activity.userAdapter.refresh();
		} else {
			activity.userAdapter.setEditMode(true);
			activity.userAdapter.notifyDataSetChanged();
			activity.otherAdapter.refresh();
		}
		activity.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.isAnimating = true;
	}
}
