/*
 * Runs the create-pattern flow as a small state machine held in uiStage. Drawings on the pattern
 * view go to a GesturePatternListener. updateStage sets the header, footer buttons and pattern
 * view for each stage, and onClick moves between stages or saves. chosenPattern is cleared on a
 * redraw and is what saveAndFinish stores. clearPatternRunnable and backPressResetRunnable are
 * posted on the pattern view with 2-second delays and are removed in onDestroy, so neither runs
 * after the screen closes.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.view.LockPatternView;
import com.ixsara.deayouonline.view.LockPatternView.DisplayMode;
import com.ixsara.ningchuangcaifu.R;

import java.util.List;

/**
 * 创建手势密码：绘制两次相同的图案后保存。登录后（isFirstStart，保存后进入主界面）或从引导、修改手势密码页面打开。
 */
public class CreateGesturePasswordActivity extends Activity implements View.OnClickListener {

    LockPatternView lockPatternView;
    TextView headerText;
    Button footerLeftButton, footerRightButton;
    /**
     * Written only by updateStage in this class; onClick reads it to decide what each footer
     * button does.
     */
    Stage uiStage = Stage.Introduction;
    /** 第一次绘制的图案 */
    List chosenPattern;
    /** 首次进入时连按返回键的次数 */
    int backPressCount = 0;
    /**
     * Posted after a wrong drawing to clear the pattern after 2 seconds.
     */
    Runnable clearPatternRunnable = new GestureClearRunnable(this);
    /**
     * Sets backPressCount back to 0 two seconds after the first back press.
     */
    private Runnable backPressResetRunnable = new GestureBackPressResetRunnable(this);
    private LockPatternStore gestureHelper;
    /**
     * True when the screen opens right after login; leaving then opens MainActivity, and back
     * needs a double press.
     */
    private boolean isFirstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gesture_password);
        isFirstStart = getIntent().getBooleanExtra("isFirstStart", false);
        gestureHelper = new LockPatternStore(this);

        headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
        footerLeftButton = (Button) findViewById(R.id.gesturepwd_create_btn_left);
        footerRightButton = (Button) findViewById(R.id.gesturepwd_create_btn_right);
        lockPatternView.setOnPatternListener(new GesturePatternListener(this));
        footerLeftButton.setOnClickListener(this);
        footerRightButton.setOnClickListener(this);
        updateStage(Stage.Introduction);
    }

    /**
     * 切换阶段：更新提示文字、两个按钮和图案的显示。出错的阶段 2 秒后清除图案。
     */
    final void updateStage(Stage stage) {
        uiStage = stage;
        // Cancels a pending clear left by an earlier error stage, for example when redraw is
        // tapped within 2 seconds of ChoiceTooShort, so the old clear cannot wipe the new drawing.
        lockPatternView.removeCallbacks(clearPatternRunnable);
        switch (stage) {
        case Introduction:
            headerText.setText("请绘制手势密码");
            setFooter("取消", true, "继续", false);
            lockPatternView.clearPattern();
            lockPatternView.setInputEnabled(true);
            break;
        case ChoiceTooShort:
            headerText.setText("至少连接4个点，请重新绘制");
            setFooter("重绘", true, "继续", false);
            // The wrong drawing stays visible with input on, so the user can start again before
            // the 2-second clear.
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
            lockPatternView.setInputEnabled(true);
            lockPatternView.postDelayed(clearPatternRunnable, 2000);
            break;
        case FirstChoiceValid:
            headerText.setText("手势已记录，点击继续");
            setFooter("重绘", true, "继续", true);
            // Input stays off while the first drawing waits for continue, so it cannot be replaced
            // by a stray touch.
            lockPatternView.setInputEnabled(false);
            break;
        case NeedToConfirm:
            headerText.setText("请再次绘制手势密码");
            setFooter("取消", true, "确认", false);
            lockPatternView.clearPattern();
            lockPatternView.setInputEnabled(true);
            break;
        case ConfirmWrong:
            headerText.setText("与上次绘制不一致，请重新绘制");
            setFooter("取消", true, "确认", false);
            lockPatternView.setDisplayMode(DisplayMode.Wrong);
            lockPatternView.setInputEnabled(true);
            lockPatternView.postDelayed(clearPatternRunnable, 2000);
            break;
        case ChoiceConfirmed:
            headerText.setText("您的新手势密码，点击确认保存");
            setFooter("取消", true, "确认", true);
            lockPatternView.setInputEnabled(false);
            break;
        }
    }

    private void setFooter(String left, boolean leftEnabled, String right, boolean rightEnabled) {
        footerLeftButton.setText(left);
        footerLeftButton.setEnabled(leftEnabled);
        footerRightButton.setText(right);
        footerRightButton.setEnabled(rightEnabled);
    }

    private void saveAndFinish() {
        // Reached only from onClick in the ChoiceConfirmed stage, the only stage in which the
        // right button is enabled under the 确认 label.
        gestureHelper.savePattern(chosenPattern);
        Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
        leave();
    }

    /** 关闭本页面；登录后首次进入时接着打开主界面 */
    private void leave() {
        if (isFirstStart) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.gesturepwd_create_btn_left:
            // The left button acts as redraw only in the two stages that label it 重绘; in every
            // other stage it is 取消 and leaves.
            if (uiStage == Stage.ChoiceTooShort || uiStage == Stage.FirstChoiceValid) {
                // 重绘
                chosenPattern = null;
                updateStage(Stage.Introduction);
            } else {
                leave();
            }
            break;
        case R.id.gesturepwd_create_btn_right:
            // The right button is enabled only in FirstChoiceValid and ChoiceConfirmed, so the
            // other stages do nothing here.
            if (uiStage == Stage.FirstChoiceValid) {
                updateStage(Stage.NeedToConfirm);
            } else if (uiStage == Stage.ChoiceConfirmed) {
                saveAndFinish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 修改手势密码时直接返回；登录后首次进入时 2 秒内连按两次退出应用。
     */
    @Override
    public void onBackPressed() {
        if (!isFirstStart) {
            finish();
            return;
        }
        // A first press at t=0 makes the count 1 and schedules the reset for t=2s. A second press
        // before then makes it 2 and exits. A press after the reset counts as 1 again.
        backPressCount++;
        if (backPressCount == 1) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            lockPatternView.postDelayed(backPressResetRunnable, 2000);
        } else {
            // Sends the BaseActivity action so every registered screen closes, and then finishes
            // this screen, which extends Activity rather than BaseActivity and so has no receiver.
            sendBroadcast(new Intent("com.ixsara.deayouonline.activity.BaseActivity"));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both runnables are posted on the view, so removing them stops a late clear or reset from
        // touching a destroyed screen.
        lockPatternView.removeCallbacks(clearPatternRunnable);
        lockPatternView.removeCallbacks(backPressResetRunnable);
        super.onDestroy();
    }
}
