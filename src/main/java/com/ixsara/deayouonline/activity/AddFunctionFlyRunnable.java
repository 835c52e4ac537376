/*
 * Runs one move of an item from otherGridView to userGridView. It finds where the last visible
 * cell of userGridView sits in the window, animates the tapped image from startLocation to that
 * point, and then removes the item at position from otherAdapter. All views and adapters are
 * reached through the shared AddMoreFunctionActivity fields.
 */
package com.ixsara.deayouonline.activity;

import android.widget.ImageView;

/**
 * Flies the tapped item into the last visible cell of userGridView, then removes it from
 * otherAdapter.
 */
class AddFunctionFlyRunnable implements Runnable {
    final AddMoreFunctionActivity activity;
    private final ImageView imageView;
    /**
     * Start point of the animation, passed unchanged to animateFlyItem.
     */
    private final int[] startLocation;
    /**
     * Adapter index removed from otherAdapter once the animation has started.
     */
    private final int position;

    AddFunctionFlyRunnable(AddMoreFunctionActivity activity,
                      ImageView imageView,
                      int[] startLocation,
                      int position) {
        this.activity = activity;
        this.imageView = imageView;
        this.startLocation = startLocation;
        this.position = position;
    }

    @Override
    public void run() {
        // Any exception is swallowed, for example getChildAt returning null. When that happens,
        // the item is not removed.
        try {
            int[] location = new int[2];
            // getChildAt takes an index among the attached child views, not an adapter position,
            // so first visible is subtracted from last visible; for example, first 4 and last 9
            // give child 5.
            activity.userGridView.getChildAt(activity.userGridView.getLastVisiblePosition()
                    - activity.userGridView.getFirstVisiblePosition()).getLocationInWindow(location);
            activity.animateFlyItem(imageView, startLocation, location, activity.otherGridView);
            activity.otherAdapter.removeItem(position);
        } catch (Exception e) {
        }
    }
}
