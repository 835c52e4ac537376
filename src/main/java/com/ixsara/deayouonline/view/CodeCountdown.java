/*
 * Drives a verification-code button. bind sets the activity and button, and start disables the
 * button and runs a 60-second CodeCountdownTimer. The timer calls showSeconds every second and
 * finish at the end. A static weak map from each button to its running countdown lets a new start
 * cancel the countdown already on that button. Every callback first checks isActivityGone, which
 * stops the timer once the activity is finishing.
 */
package com.ixsara.deayouonline.view;

import android.app.Activity;
import android.widget.Button;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 获取验证码按钮的倒计时：start() 后按钮立即不可点，每秒显示剩余秒数，60 秒后恢复可点并显示“重新获取验证码”。
 * 同一按钮上新开始的倒计时会取消旧的。页面关闭后倒计时自行停止。
 */
public class CodeCountdown {
    private static final long TOTAL_MILLIS = 60000L;
    private static final long INTERVAL_MILLIS = 1000L;
    /** 各按钮上正在进行的倒计时 */
    private static final Map<Button, CodeCountdown> RUNNING = new WeakHashMap<Button, CodeCountdown>();

    private Activity activity;
    private Button button;
    private CodeCountdownTimer timer;

    /**
     * 绑定页面和验证码按钮；不开始倒计时。
     */
    public void bind(Activity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    /**
     * 开始倒计时：按钮不可点并显示剩余秒数。
     */
    public void start() {
        // bind must have run first. put returns the countdown that owned this button, and its
        // timer is cancelled so two timers never write to the same button.
        CodeCountdown previous = RUNNING.put(button, this);
        if (previous != null && previous != this) {
            previous.cancel();
        }
        button.setEnabled(false);
        // 60000 / 1000 shows 60 at once instead of waiting for the first tick.
        showSeconds(TOTAL_MILLIS / INTERVAL_MILLIS);
        timer = new CodeCountdownTimer(this, TOTAL_MILLIS, INTERVAL_MILLIS);
        timer.start();
    }

    private void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void showSeconds(long seconds) {
        button.setText(seconds + "秒后重新获取");
    }

    /**
     * 倒计时结束：按钮恢复可点。
     */
    void finish() {
        timer = null;
        // The entry is removed only if this countdown still owns the button, because a newer
        // countdown may have replaced it.
        if (RUNNING.get(button) == this) {
            RUNNING.remove(button);
        }
        button.setEnabled(true);
        button.setText("重新获取验证码");
    }

    /**
     * 页面已关闭时停止倒计时，不再改按钮。
     */
    boolean isActivityGone() {
        if (activity != null && activity.isFinishing()) {
            cancel();
            if (RUNNING.get(button) == this) {
                RUNNING.remove(button);
            }
            return true;
        }
        return false;
    }
}
