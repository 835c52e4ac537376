/*
 * Routes a picture-source dialog: index 0 captures a photo for pictureSide, and any other index
 * picks from the gallery with pictureSide plus 2, so side 1 gives 3.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class RealnameDialogListener implements DialogInterface.OnClickListener {
	final RealnameAuthenticationActivity activity;
	
	RealnameDialogListener(RealnameAuthenticationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.capturePhoto(activity.pictureSide);
		} else {
			activity.pickFromGallery(activity.pictureSide + 2);
		}
	}
}
