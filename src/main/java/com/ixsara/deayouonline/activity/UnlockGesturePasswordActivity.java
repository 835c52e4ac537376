/*
 * Unlock screen that checks a drawn gesture against the one stored in LockPatternStore. A correct
 * pattern opens MainActivity, or GuideGesturePasswordActivity with the same extras when the screen
 * was started with a "modifypassword" or "delpassword" extra. Wrong patterns count errors, show a
 * reused toast and shake the hint. onCreate may disable the view and start a countdown when
 * preferences mark a lockout for the current user, and onResume sends the user to setup when no
 * pattern is stored. Back either finishes directly or needs two presses within two seconds.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.util.PrefsUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.GestureLockListener;
import com.ixsara.deayouonline.view.LockPatternView;
import com.ixsara.deayouonline.view.LockPatternView.DisplayMode;
import com.ixsara.deayouonline.view.PatternCell;
import com.ixsara.ningchuangcaifu.R;

import java.util.List;

/**
 * 解锁登录界面
 * 
 */
public class UnlockGesturePasswordActivity extends Activity implements
        View.OnClickListener {
    private TextView forgetView;
    LockPatternView lockPatternView;
    TextView hintText;
    Animation shakeAnimation;
    LockPatternStore gestureHelper;
    
    /**
     * Non-null only when the matching extra was supplied; either one switches the screen into
     * verify-before-change mode.
     */
    String modifyPassword, delPassword;
    private Toast toast;
    /**
     * Wrong attempts in this activity instance; never reset here.
     */
    int errorCount = 0;
    Runnable hideHintRunnable;
    Handler handler = new Handler();
    /**
     * From the "isFirstStart" extra; it only changes the message on the first mismatch.
     */
    boolean isFirstStart = false;
    /**
     * Back presses inside the two-second window; reaching 2 exits.
     */
    int exitClickCount = 0;

    /**
     * The first press shows a hint and schedules the counter back to 0 after 2000 ms; a second
     * press before then sends a broadcast whose action is BaseActivity's class name and finishes.
     */
    private void handleExitClick() {
        exitClickCount++;
        if (1 == exitClickCount) {
            Toast.makeText(this, "在按一次退出", Toast.LENGTH_SHORT).show();
            hintText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitClickCount = 0;
                }
            }, 2000);
        }
        if (2 == exitClickCount) {
            sendBroadcast(new Intent("com.ixsara.deayouonline.activity.BaseActivity"));
            finish();
        }
    }

    /**
     * Unlike resetHintRunnable, this also turns pattern input back on.
     */
    Runnable resetInputRunnable = new Runnable() {
        @Override
        public void run() {
            hintText.setText("请绘制手势密码");
            hintText.setTextColor(getResources().getColor(R.color.text_gainsboro));
            lockPatternView.clearPattern();
            lockPatternView.setInputEnabled(true);// 恢复手势数据输入
        }
    };
    protected GestureLockListener patternListener = new GestureLockListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending delayed reset so it cannot wipe the pattern now being drawn.
            handler.removeCallbacks(resetHintRunnable);
        }

        @Override
        public void onPatternCellAdded(List<PatternCell> progressPattern) {
            // With a minimum of six or fewer, the first cell shows the minimum and the second says
            // to keep going, and later cells show nothing new; with a larger minimum every added
            // cell calls showToast(null).
            if (gestureHelper.LockMinSize <= 6) {
                switch (progressPattern.size()) {
                case 1:
                    showToast("至少连接" + gestureHelper.LockMinSize + "个点，请重新绘制");
                    break;
                case 2:
                    showToast("继续绘制");
                    break;
                default:
                }
            } else {
                showToast(null);
            }
        }

        @Override
        public void onPatternDetected(List<PatternCell> pattern) {
            // Patterns shorter than the minimum are rejected before the stored pattern is
            // consulted, and the hint resets after 1000 ms.
            if (gestureHelper.LockMinSize <= pattern.size()) {
                if (gestureHelper.checkPattern(pattern)) {
                    // 从修改密码界面过来，用户手势密码校验成功进入重设界面
                    if (modifyPassword != null || delPassword != null) {
                        Intent intent = new Intent(
                                UnlockGesturePasswordActivity.this,
                                                   GuideGesturePasswordActivity.class);
                        if (modifyPassword != null) {
                            intent.putExtra("modifypassword",
                                            modifyPassword);
                        }
                        if (delPassword != null) {
                            intent.putExtra("delpassword", delPassword);
                        }
                        startActivity(intent);

                    } else {
                        // 解锁成功跳转到应用主界面
                        startActivity(new Intent(
                                UnlockGesturePasswordActivity.this,
                                MainActivity.class));
                    }
                    // Finishes after either success branch so back does not return to the lock
                    // screen.
                    finish();

                } else {
                    hintText.setTextColor(getResources().getColor(
                                                                  R.color.notice_red));
                    showToast("手势错误，请重新绘制");
                    lockPatternView.setDisplayMode(DisplayMode.Wrong);
                    // On a plain unlock the first mistake only shows the toast; from the second
                    // one on, or always in modify or delete mode, the hint shakes.
                    errorCount++;
                    if (1 < errorCount || modifyPassword != null
                            || delPassword != null) {
                        hintText.startAnimation(shakeAnimation);
                    }
                    if (isFirstStart && 1 == errorCount) {
                        // The single toast is reused, so this text replaces the previous message.
                        showToast("绘制与之前不一致");
                    }
                    // For non-empty modify or delete extras the toast is cancelled; toast cannot
                    // be null here because showToast ran a few lines above.
                    if ((modifyPassword != null && 0 < modifyPassword.length())
                            || (delPassword != null && 0 < delPassword.length())) {
                        lockPatternView.setDisplayMode(DisplayMode.Wrong);
                        hintText.startAnimation(shakeAnimation);
                        toast.cancel();
                    }
                   
                }
            } else {
                lockPatternView.setDisplayMode(DisplayMode.Wrong);
                showToast("至少连接" + gestureHelper.LockMinSize + "个点，请重新绘制");
                handler.postDelayed(resetHintRunnable, 1000);
            }
        }

        @Override
        public void onPatternCleared() {
            // Same cancellation as onPatternStart, so clearing the view also drops a pending
            // reset.
            handler.removeCallbacks(resetHintRunnable);
        }
    };
    
    /** 无效数据点回调 */
    Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintText.setText("请绘制手势密码");
            hintText.setTextColor(getResources().getColor(R.color.text_gainsboro));
            lockPatternView.clearPattern();
        }
    };

    /**
     * One Toast is created on first use and then reused, so a new message replaces the one on
     * screen instead of queueing behind it.
     */
    final void showToast(CharSequence message) {
        if (null == toast) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void onBackPressed() {
        // Only modifyPassword gives the direct finish; with just delPassword, back still needs the
        // double press.
        if (null != modifyPassword) {
            finish();
        } else {
            handleExitClick();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.gesturepwd_unlock_forget:// 忘记手势密码
            new AlertDialog.Builder(UnlockGesturePasswordActivity.this)
                    .setTitle("忘记手势密码，需重新登录")
                    .setPositiveButton("确定", new UnlockGestureLogoutListener(this))
                    .setNegativeButton("取消", new UnlockGestureNoOpClickListener(this))
                    .show();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_lock);

        Intent intent = getIntent();
        modifyPassword = intent.getStringExtra("modifypassword");
        delPassword = intent.getStringExtra("delpassword");
        isFirstStart = intent.getBooleanExtra("isFirstStart", false);
        // Created before the view accepts input, since every detected pattern reads its minimum
        // size and stored pattern.
        gestureHelper = new LockPatternStore(this);

        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        lockPatternView.setOnPatternListener(new UnlockGestureListener(this));
        lockPatternView.setInputEnabled(true);
       
        // Seconds, to compare with the "gesturertime" value kept in preferences.
        startTime = System.currentTimeMillis() /1000;//System.currentTimeMillis()为毫秒数 /1000,即为Php10位数时间戳       
        //判断开启app时是否处于锁定30秒时间段        
        if ((startTime-PrefsUtil.getLong("gesturertime", startTime, this))>0 && PrefsUtil.getBoolean("gesturer", false, this) &&  (PrefsUtil.getString("gestureruserid", "", UnlockGesturePasswordActivity.this)).equals(UserSession.getInstance().getUserId(this))) {
        long timelong = (startTime - PrefsUtil.getLong("gesturertime", startTime, this));//锁定30秒内             
        // 每秒倒计时            
        lockPatternView.setEnabled(false);                          
        // Remaining time is 30 seconds minus the elapsed seconds, in milliseconds, ticking each
        // second; e.g. stored 100 and now 112 gives 12 elapsed and an 18000 ms countdown.
        lockTimer = new UnlockGestureCountDown(this, (30-timelong)*1000, 1000);
                
        lockTimer.start();                      
        }
               
        hintText = (TextView) findViewById(R.id.gesturepwd_unlock_text);

        forgetView = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
        forgetView.setOnClickListener(this);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so if the stored pattern is gone the user is sent to setup the
        // next time this screen shows.
        if (!gestureHelper.isPatternSet()) {
            // 没有设置密码重定向到设置密码界面            
            startActivity(new Intent(this, GuideGesturePasswordActivity.class));
            finish();
        }
    }
    /**
     * Declared here but assigned in onCreate before any use.
     */
    long startTime ;        
    CountDownTimer lockTimer  = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not run after the activity is destroyed.
        if (lockTimer != null) {            
            lockTimer.cancel();
        }
    }
}
