/*
 * Calls back into CodeCountdown every second and at the end, and skips the button update once the
 * countdown's activity is finishing.
 */
package com.ixsara.deayouonline.view;

import android.os.CountDownTimer;

/**
 * CodeCountdown 的每秒计时
 */
class CodeCountdownTimer extends CountDownTimer {
    final CodeCountdown countdown;

    CodeCountdownTimer(CodeCountdown countdown, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countdown = countdown;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // For example, 1,200 ms left shows (1200 + 999) / 1000 = 2 seconds.
        if (!countdown.isActivityGone()) {
            // 向上取整，开始时显示 60 而不是 59
            countdown.showSeconds((millisUntilFinished + 999) / 1000);
        }
    }

    @Override
    public void onFinish() {
        if (!countdown.isActivityGone()) {
            countdown.finish();
        }
    }
}
