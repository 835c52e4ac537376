/*
 * Drives CreateGesturePasswordActivity's two-step pattern setup from lock-view events. A first
 * pattern shorter than LockPatternStore.LockMinSize moves to ChoiceTooShort. A long enough one is
 * copied into chosenPattern and moves to FirstChoiceValid. In the confirm stages, a redrawn
 * pattern equal to chosenPattern reaches ChoiceConfirmed and any other reaches ConfirmWrong.
 * Starting or clearing a pattern removes the pending clearPatternRunnable, so a delayed clear
 * cannot wipe a new drawing.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.view.GestureLockListener;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.List;

class GesturePatternListener implements GestureLockListener {
	final CreateGesturePasswordActivity activity;

	GesturePatternListener(CreateGesturePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPatternStart() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
		showRecordingInProgress();
	}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternRunnable);
	}

	@Override
	public void onPatternCellAdded(List list) {
	}

	@Override
	public void onPatternDetected(List pattern) {
		if (pattern == null) {
			return;
		}
		// The confirm stages require a chosenPattern from an earlier valid first choice. Any stage
		// other than the four handled here throws.
		if (activity.uiStage == Stage.NeedToConfirm
				|| activity.uiStage == Stage.ConfirmWrong) {
			if (activity.chosenPattern == null) {
				throw new IllegalStateException(
						"null chosen pattern in stage 'need to confirm");
			}
			if (activity.chosenPattern.equals(pattern)) {
				activity.updateStage(Stage.ChoiceConfirmed);
			} else {
				activity.updateStage(Stage.ConfirmWrong);
			}
		} else if (activity.uiStage == Stage.Introduction
				|| activity.uiStage == Stage.ChoiceTooShort) {
			if (pattern.size() < LockPatternStore.LockMinSize) {
				// 手势密码太短
				activity.updateStage(Stage.ChoiceTooShort);
			} else {
				// Copying into a new ArrayList keeps the stored choice separate from the list
				// object the view passes in.
				activity.chosenPattern = new ArrayList(pattern);
				activity.updateStage(Stage.FirstChoiceValid);
			}

		} else {
			throw new IllegalStateException("Unexpected stage "
					+ activity.uiStage + " when "
					+ "entering the pattern.");
		}
	}

	/**
	 * Announce that we will not accept any press events.
	 */
	private void showRecordingInProgress() {
		// While a pattern is being drawn, the header shows the in-progress text and both footer
		// buttons are disabled.
		activity.headerText.setText(R.string.lockpattern_recording_inprogress);
		activity.footerRightButton.setEnabled(false);
		activity.footerLeftButton.setEnabled(false);
	}
}
