/*
 * Robolectric tests of the account flows against a stub server, whose data the tests inspect
 * through server.store: registering, logging in with remember and logging out, login failures, and
 * the gesture password lifecycle through creation, unlock, lockout and "forgot". The helpers drive
 * the real screens. start() launches the app and skips the guide. open() pops the next started
 * intent, checks its class and builds that activity. logIn() types the credentials and idles until
 * the screen finishes or a toast appears. restart() clears static state to mimic a new process.
 * draw() dispatches touch events over a 3x3 grid.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.AgreeMentActivity;
import com.ixsara.deayouonline.activity.CreateGesturePasswordActivity;
import com.ixsara.deayouonline.activity.GuideGesturePasswordActivity;
import com.ixsara.deayouonline.activity.LoginActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.activity.MoreActivity;
import com.ixsara.deayouonline.activity.RegisterActivity;
import com.ixsara.deayouonline.activity.SecurityDetailsActivity;
import com.ixsara.deayouonline.activity.StartGesturePasswordActivity;
import com.ixsara.deayouonline.activity.UnlockGesturePasswordActivity;
import com.ixsara.deayouonline.security.AesCrypto;
import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.util.MyApplication;
import com.ixsara.deayouonline.util.PrefsUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.PatternCell;
import com.ixsara.ningchuangcaifu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, logging in and out, and the gesture password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StubServerTest {
    /** The gesture drawn by the user: top row, then down the right column (cells 0..8 row by row). */
    private static final int[] GESTURE = {0, 1, 2, 5};
    /**
     * Differs from GESTURE only in the last cell (4 instead of 5), so a match has to compare the
     * whole sequence.
     */
    private static final int[] OTHER = {0, 1, 2, 4};

    /** The app's start: WelcomeActivity, then MainActivity (the guide on the first run). */
    private static MainActivity start() throws Exception {
        MainActivity main = Stub.startApp();
        Intent guide = shadowOf(main).peekNextStartedActivity();
        // The guide is started only on a first run. Popping it here makes the next started intent
        // the one the test itself causes.
        if (guide != null && guide.getComponent().getClassName().endsWith("GuideActivity")) shadowOf(main).getNextStartedActivity();
        return main;
    }

    /** Opens the next screen the app started, checking that it is of the given class. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each intent is opened at most
        // once. If nothing was started, next is null and the test fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views exist and are
        // laid out.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** From the start, the left menu's "my account" opens the login screen when nobody is logged in. */
    private static LoginActivity loginScreen() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.slidingmenu_left_account).performClick();
        return open(main, LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String user, String password, boolean remember) throws Exception {
        type(login, R.id.login_et_uesrname, user);
        type(login, R.id.login_et_pw, password);
        ((CheckBox) login.findViewById(R.id.login_loginactivity_Remember_password_cb)).setChecked(remember);
        // The toast count is taken before the click. Waiting for it to grow detects a failure
        // toast even when its text matches an earlier one.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_btn).performClick();
        Stub.idleUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    /** A process restart: what the app keeps in static fields is gone, the prefs and files stay. */
    private static void restart(Activity any) {
        // Only the static fields are reset. Preferences and files stay, so the next start behaves
        // like a cold start with the saved data.
        MyApplication.loggedIn = false;
        MyApplication.gestureCheckPending = false;
        new LockPatternStore(any).releaseFile();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Draws a pattern with the finger over the cells' centres. */
    private static void draw(Activity a, int id, int... cells) {
        View v = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Each cell is a third of the view's width and height.
        float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
        // The loop runs once more than there are cells, and the extra step repeats the last cell
        // as UP. For {0, 1, 2, 5} that gives DOWN at 0, MOVE at 1, 2 and 5, then UP at 5.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The cell's centre is (column + 0.5, row + 0.5) in cell units. Cell 5 is column 2,
            // row 1, so the point is (2.5w, 1.5h).
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (c % 3 + 0.5f) * w, (c / 3 + 0.5f) * h, 0));
        }
    }

    private static java.util.List<PatternCell> pattern(int... cells) {
        java.util.List<PatternCell> list = new java.util.ArrayList<>();
        // Cell numbers run row by row: row c / 3, column c % 3.
        for (int c : cells) list.add(PatternCell.of(c / 3, c % 3));
        return list;
    }

    // Registering: the phone code is sent (countdown), the user is created, the agreement opens,
    // and the login screen gets the new name and password back.
    @Test
    public void registerCreatesTheUser() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login_newUserRegistration_tv).performClick();
        // The for-result intent is kept so that receiveResult can later deliver the register
        // screen's result to the login screen.
        Intent regIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, regIntent).setup().get();

        reg.findViewById(R.id.registeractivity_agreement_tv).performClick();
        AgreeMentActivity agreement = open(reg, AgreeMentActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) agreement.findViewById(R.id.agreement_wv);
        // The agreement text loads asynchronously, so the test waits until the WebView has
        // received data.
        Stub.idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("用户注册协议"));

        type(reg, R.id.register_et_phonenum, "13912345678");
        reg.findViewById(R.id.register_btn_sendverificationcode).performClick();
        Stub.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The button shows a 60-second countdown and is disabled. After 1 second of idle time it
        // reads 59.
        assertEquals("60秒后重新获取", text(reg, R.id.register_btn_sendverificationcode));
        assertFalse(reg.findViewById(R.id.register_btn_sendverificationcode).isEnabled());
        Stub.idleFor(1000);
        assertEquals("59秒后重新获取", text(reg, R.id.register_btn_sendverificationcode));
        assertCodeLeftToServer("send_code");
        // The test reads back the code the stub server generated and stored for this phone.
        String code = server.store.find("codes", "to", "13912345678").optString("code");

        type(reg, R.id.register_et_userName, "wangwu88");
        type(reg, R.id.register_et_loginPassword, "wangwu123");
        type(reg, R.id.register_et_confirmPassword, "wangwu123");
        type(reg, R.id.register_et_verificationCode, code);
        ((CheckBox) reg.findViewById(R.id.register_check_agree)).setChecked(true);
        reg.findViewById(R.id.register_btn_register).performClick();
        Stub.idleUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.store.find("users", "username", "wangwu88");
        assertEquals("13912345678", user.optString("phone"));
        assertEquals("wangwu123", user.optString("password"));

        // Hands the register screen's result back to the login screen, which fills in the new name
        // and password.
        shadowOf(login).receiveResult(regIntent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("wangwu88", text(login, R.id.login_et_uesrname));
        assertEquals("wangwu123", text(login, R.id.login_et_pw));
    }

    // Registration mistakes: an empty field keeps the button off, a short phone, passwords that
    // differ and a wrong code show the code's messages; no user is created.
    @Test
    public void registerMistakesCreateNoUser() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int users = server.store.rows("users").size();
        type(reg, R.id.register_et_phonenum, "1391234");
        reg.findViewById(R.id.register_btn_sendverificationcode).performClick();
        assertEquals("请输入11位手机号码！", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.register_et_phonenum, "13912345678");
        reg.findViewById(R.id.register_btn_sendverificationcode).performClick();
        Stub.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.register_et_userName, "wangwu88");
        type(reg, R.id.register_et_loginPassword, "wangwu123");
        type(reg, R.id.register_et_confirmPassword, "wangwu123");
        ((CheckBox) reg.findViewById(R.id.register_check_agree)).setChecked(true);
        // With the code field empty, the button is disabled and the click that follows has no
        // effect.
        assertFalse(reg.findViewById(R.id.register_btn_register).isEnabled());   // the code is empty
        reg.findViewById(R.id.register_btn_register).performClick();

        type(reg, R.id.register_et_verificationCode, "000000");
        type(reg, R.id.register_et_confirmPassword, "wangwu124");
        assertTrue(reg.findViewById(R.id.register_btn_register).isEnabled());
        reg.findViewById(R.id.register_btn_register).performClick();
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.register_et_confirmPassword, "wangwu123");
        String code = server.store.find("codes", "to", "13912345678").optString("code");
        // Picks whichever of the two codes differs from the real one, so the server must reject
        // it.
        type(reg, R.id.register_et_verificationCode, code.equals("000000") ? "111111" : "000000");
        reg.findViewById(R.id.register_btn_register).performClick();
        Stub.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        // No user row was added by any of the failed attempts.
        assertEquals(users, server.store.rows("users").size());
    }

    // Logging in keeps login_key and user_id; "remember" fills the fields on the next start
    // from what was stored encrypted; logout from the account page clears the session.
    @Test
    public void loginRememberAndLogout() throws Exception {
        LoginActivity login = loginScreen();
        logIn(login, "zhangsan", "abc123456", true);
        assertTrue(login.isFinishing());
        // After a first login, the next screen is started with isFirstStart set to true.
        assertTrue(shadowOf(login).getNextStartedActivity().getBooleanExtra("isFirstStart", false));
        assertEquals("1", UserSession.getInstance().getUserId(login));
        // The stored userkey decrypts back to the login_key the server issued. The password
        // preference does not hold the plain text.
        assertEquals(server.store.find("users", "username", "zhangsan").optString("login_key"), AesCrypto.decryptBase64("AES_KEY_PLACEHOLDER", PrefsUtil.getString("userkey", login)));
        assertNotEquals("abc123456", PrefsUtil.getString("password", login));

        restart(login);
        LoginActivity again = loginScreen();
        assertEquals("zhangsan", text(again, R.id.login_et_uesrname));
        assertEquals("abc123456", text(again, R.id.login_et_pw));
        // With remembered credentials, the login screen logs in by itself and finishes, going on
        // to gesture creation.
        assertTrue(again.isFinishing());
        CreateGesturePasswordActivity create = open(again, CreateGesturePasswordActivity.class);
        create.findViewById(R.id.gesturepwd_create_btn_left).performClick();   // 取消: no gesture, on to MainActivity
        MainActivity main = open(create, MainActivity.class);

        main.findViewById(R.id.slidingmenu_left_account).performClick();
        Stub.idleFor(100);
        // Once logged in, the account item starts no login screen.
        assertNull(shadowOf(main).getNextStartedActivity());                 // logged in: no login screen
        main.findViewById(R.id.setting_actionbar_more).performClick();
        MoreActivity more = open(main, MoreActivity.class);
        more.findViewById(R.id.more_exitUser_ll).performClick();
        // Confirms the logout dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.idleFor(100);
        open(more, LoginActivity.class);
        assertEquals("", UserSession.getInstance().getUserId(more));
        assertFalse(MyApplication.loggedIn);
        // Logout finishes both the account page and the main screen.
        assertTrue(more.isFinishing() && main.isFinishing());
    }

    // A failed login: the server's message for a wrong password, the code's own for an empty name.
    @Test
    public void loginFailureShowsTheMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        // An empty name is caught locally, before any request.
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        logIn(login, "zhangsan", "wrong123", false);
        // For a wrong password, the server's own message is shown.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", UserSession.getInstance().getUserId(login));
    }

    // Gesture password: after the first login the gesture is drawn twice; the screen going off and on asks
    // for it; a later start asks for it and the right one opens MainActivity.
    @Test
    public void gestureCreatedThenAskedFor() throws Exception {
        LoginActivity login = loginScreen();
        logIn(login, "zhangsan", "abc123456", true);
        CreateGesturePasswordActivity create = open(login, CreateGesturePasswordActivity.class);
        // A three-cell pattern is rejected, since at least four cells are needed.
        draw(create, R.id.gesturepwd_create_lockview, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(create, R.id.gesturepwd_create_text));
        draw(create, R.id.gesturepwd_create_lockview, GESTURE);
        assertEquals("手势已记录，点击继续", text(create, R.id.gesturepwd_create_text));
        create.findViewById(R.id.gesturepwd_create_btn_right).performClick();
        draw(create, R.id.gesturepwd_create_lockview, OTHER);
        assertEquals("与上次绘制不一致，请重新绘制", text(create, R.id.gesturepwd_create_text));
        draw(create, R.id.gesturepwd_create_lockview, GESTURE);
        create.findViewById(R.id.gesturepwd_create_btn_right).performClick();
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        MainActivity main = open(create, MainActivity.class);

        // Screen off, then on, makes the app ask for the gesture again.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Stub.idleFor(100);
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Stub.idleFor(100);
        open(main, UnlockGesturePasswordActivity.class);

        restart(main);
        LoginActivity again = loginScreen();
        UnlockGesturePasswordActivity unlock = open(again, UnlockGesturePasswordActivity.class);
        draw(unlock, R.id.gesturepwd_unlock_lockview, OTHER);
        // Five tries in all: the first wrong one leaves 4.
        assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));
        draw(unlock, R.id.gesturepwd_unlock_lockview, GESTURE);
        assertTrue(unlock.isFinishing());
        open(unlock, MainActivity.class);
    }

    // Gesture password: the security page leads to the guide (no gesture yet) or the start screen (one set),
    // and both lead to CreateGesturePasswordActivity (the start screen after the old gesture).
    @Test
    public void guideAndStartScreensLeadToCreate() throws Exception {
        Stub.login("zhangsan", "abc123456");
        SecurityDetailsActivity security = Robolectric.buildActivity(SecurityDetailsActivity.class, new Intent()
                .putExtra("email_status", 1).putExtra("phone_status", 1).putExtra("realname_status", 1)).setup().get();
        security.findViewById(R.id.security_details_gestures_password).performClick();
        GuideGesturePasswordActivity guide = open(security, GuideGesturePasswordActivity.class);
        guide.findViewById(R.id.gesturepwd_guide_btn).performClick();
        open(guide, CreateGesturePasswordActivity.class);

        // Once a pattern is saved, the same item leads to the start screen instead of the guide.
        new LockPatternStore(security).savePattern(pattern(GESTURE));
        security.findViewById(R.id.security_details_gestures_password).performClick();
        StartGesturePasswordActivity startScreen = open(security, StartGesturePasswordActivity.class);
        startScreen.findViewById(R.id.startGesturePwd_btn_modify).performClick();
        UnlockGesturePasswordActivity unlock = open(startScreen, UnlockGesturePasswordActivity.class);
        draw(unlock, R.id.gesturepwd_unlock_lockview, GESTURE);
        open(unlock, CreateGesturePasswordActivity.class);
    }

    // The rule: a saved pattern is set, checks, and another is rejected.
    @Test
    public void lockPatternStoreChecksThePattern() throws Exception {
        LockPatternStore store = new LockPatternStore(RuntimeEnvironment.getApplication());
        store.savePattern(pattern(GESTURE));
        assertTrue(store.isPatternSet());
        assertTrue(store.checkPattern(pattern(GESTURE)));
        assertFalse(store.checkPattern(pattern(OTHER)));
        // The same cells in reverse order are rejected, so order is part of the pattern.
        assertFalse(store.checkPattern(pattern(5, 2, 1, 0)));
    }

    // The try counter and the lockout countdown, then "forgot" logs out and asks for a login.
    @Test
    public void wrongGesturesLockThenForgotLogsOut() throws Exception {
        Stub.login("zhangsan", "abc123456");
        new LockPatternStore(RuntimeEnvironment.getApplication()).savePattern(pattern(GESTURE));
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class,
                new Intent().putExtra("isFirstStart", true)).setup().get();
        // Each wrong try lowers the remaining count by one, down to 0. The fifth one starts a
        // 30-second lockout.
        for (int i = 1; i <= 5; i++) {
            draw(unlock, R.id.gesturepwd_unlock_lockview, OTHER);
            assertEquals("密码错误，还可以再输入" + (5 - i) + "次", text(unlock, R.id.gesturepwd_unlock_text));
        }
        assertEquals("您已5次输错密码，请30秒后再试", ShadowToast.getTextOfLatestToast());
        // About 3 seconds into the lockout, the countdown shows a value in the twenties and the
        // lock view is disabled.
        Stub.idleFor(3100);
        View view = unlock.findViewById(R.id.gesturepwd_unlock_lockview);
        assertFalse(view.isEnabled());
        assertTrue(text(unlock, R.id.gesturepwd_unlock_text).matches("2\\d 秒后重试"));
        draw(unlock, R.id.gesturepwd_unlock_lockview, GESTURE);   // ignored while locked
        assertFalse(unlock.isFinishing());
        // reopened during the lockout (stamped in wall-clock seconds): the rest of it is counted down, then it unlocks
        Thread.sleep(1100);
        UnlockGesturePasswordActivity reopened = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        Stub.idleFor(1000);
        assertFalse(reopened.findViewById(R.id.gesturepwd_unlock_lockview).isEnabled());
        assertTrue(text(reopened, R.id.gesturepwd_unlock_text).matches("2\\d 秒后重试"));
        // After the lockout, the view is enabled again and the prompt returns.
        Stub.idleFor(30000);
        assertTrue(view.isEnabled());
        assertEquals("请绘制手势密码", text(unlock, R.id.gesturepwd_unlock_text));
        assertFalse(PrefsUtil.getBoolean("gesturer", true, unlock));
        draw(reopened, R.id.gesturepwd_unlock_lockview, GESTURE);
        assertTrue(reopened.isFinishing());
        draw(unlock, R.id.gesturepwd_unlock_lockview, OTHER);
        // The try counter starts again at 5 after a lockout.
        assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.gesturepwd_unlock_text));

        unlock.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Stub.idleFor(100);
        open(unlock, LoginActivity.class);
        assertTrue(unlock.isFinishing());
        assertEquals("", UserSession.getInstance().getUserId(unlock));
        assertFalse(MyApplication.loggedIn);
        // "Forgot" logs out and leaves the gesture file for user 1 empty.
        assertEquals(0, new java.io.File(unlock.getFilesDir(), "gesture_1.key").length());
    }
}
