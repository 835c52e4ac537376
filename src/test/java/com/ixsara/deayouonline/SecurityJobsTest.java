/*
 * Drives the app through Robolectric against a stub server: each test logs a stub user in, walks
 * from the start screen to the account page, taps its rows and the security screens they open, and
 * checks both the views and the rows the server stored. The helpers share state. The static page
 * controller holds the last account page built, so row() and resume() always act on it. next()
 * takes started screens from the application's queue in order, so each screen must be taken right
 * after the tap that starts it. Waits go through Stub.idleUntil, so requests are answered before
 * anything is asserted.
 */
package com.ixsara.deayouonline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.*;
import com.ixsara.deayouonline.fragment.CreditorRightsTransferFragment;
import com.ixsara.deayouonline.fragment.SettingFragment;
import com.ixsara.deayouonline.huifu.*;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page and the account's security screens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest extends StubServerTest {
    /** The account page's MainActivity, paused and resumed as leaving it and coming back do. */
    private static ActivityController<MainActivity> page;

    /**
     * Runs before every test, so code that checks the external storage state sees it mounted.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Logs in through the stub first, so the session exists before the start screen runs and the
     * account page can show this user.
     */
    private static MainActivity account(String user, String password) throws Exception {
        Stub.login(user, password);
        return accountPage(user);
    }

    /** From the start (WelcomeActivity) to the left menu's "my account" page (SettingFragment). */
    private static MainActivity accountPage(String user) throws Exception {
        // setup() runs the start screen through create, start and resume; the wait then lets it
        // finish itself after launching the main screen.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Stub.idleUntil(welcome::isFinishing);
        // Builds the main screen from the very intent the start screen sent and keeps its
        // controller in page, replacing any page built earlier in the same test.
        page = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        MainActivity main = Stub.ready(page.get());
        click(main, R.id.slidingmenu_left_account);
        // The username field holding the expected user is taken as the sign that the account page
        // has loaded its data.
        Stub.idleUntil(() -> text(main, R.id.settingfragment_username).equals(user));
        return main;
    }

    /** Taps the account page's list row. */
    private static void row(int position) {
        ((ListView) page.get().findViewById(R.id.setting_listview)).performItemClick(null, position, 0);
    }

    /** The screen started last: checks its class and builds it with the intent it was given. */
    private static <T extends Activity> T next(Class<T> type) {
        // Reads the application's queue rather than one activity's, so a screen started from any
        // activity is found; each call removes one intent, so two taps before one call would check
        // the wrong screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with both class names when a different screen was started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Back on the account page, which reloads the statuses on resume. */
    private static void resume() throws Exception {
        // Pausing and resuming the same controller keeps the same activity instance, so views a
        // test looked up earlier stay valid after the reload.
        page.pause().resume();
        settle();
    }

    /** Runs the main looper until every request the app has sent is answered and handled. */
    private static void settle() throws Exception {
        // The condition is true at once, so the call rests wholly on idleUntil's own handling of
        // pending work.
        Stub.idleUntil(() -> true);
    }

    /** Chooses an item of the dialog shown last. */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Taps a picker row and chooses an item of the list the server gave. */
    private static void choose(Activity a, int id, int item) throws Exception {
        // Clearing the dialog record first makes pick() act on the dialog this tap opens, not on
        // one left by an earlier picker.
        ShadowAlertDialog.reset();
        click(a, id);
        // The list is filled from a server reply, so it is picked from only after that reply is
        // handled.
        settle();
        pick(item);
    }

    /** Taps the picture view, then the camera (0; it fills the output file) or the gallery (1; a picked file). */
    private static void photo(Activity a, int id, int source) throws Exception {
        // The picture view opens a chooser whose item 0 is the camera and item 1 the gallery.
        click(a, id);
        pick(source);
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The camera case writes where the app told the camera to write; the gallery case makes up
        // a file in the cache directory and hands its URI back.
        Uri file = source == 0 ? asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.fromFile(new File(a.getCacheDir(), "picked.png"));
        // Creates the folder first, since the directory the camera was told to use may not exist
        // yet.
        new File(file.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            // A 40 by 30 PNG, so a later check for a bitmap 40 pixels wide tells this picture from
            // anything shown before.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no data, so the app has to read the file it named itself; the
        // gallery result carries the picked URI as its data.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, source == 0 ? null : new Intent().setData(file));
    }

    private static String text(Activity a, int id) {
        // Works only for views that are TextViews, so it is used just for ids of text fields and
        // labels.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        // A disabled control makes the test fail here instead of being clicked.
        assertTrue(a.findViewById(id).isEnabled());
        a.findViewById(id).performClick();
    }

    private static void toast(String expected) throws Exception {
        // Waits until the newest toast has exactly this text; reset() below keeps an older toast
        // with the same text from passing the next wait at once.
        Stub.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // After the reset, getTextOfLatestToast returns null until another toast is shown, which
        // photoUploadTellsAFailure relies on.
        ShadowToast.reset();
    }

    private static void shows(Activity a, int id, String expected) throws Exception {
        // Waits instead of asserting, since such labels are filled when a server reply is handled.
        Stub.idleUntil(() -> text(a, id).equals(expected));
    }

    private JSONObject user(int id) {
        // Reads the row straight from the stub store, so checks see what the server saved and not
        // what the app shows.
        return server.store.find("users", "id", id);
    }

    private JSONObject last(String table) {
        // Rows come in the order they were stored; on an empty table size() - 1 is -1 and get()
        // throws.
        List<JSONObject> rows = server.store.rows(table);
        return rows.get(rows.size() - 1);
    }

    /** The last code the app sent (SMS or e-mail), as the server keeps it. */
    private String code() throws Exception {
        // Settling first lets the request that creates the code reach the server before its row is
        // read.
        settle();
        return last("codes").optString("code");
    }

    private static String webPage(Activity a) throws Exception {
        WebView web = a.findViewById(R.id.huifupay_wv);
        // Returns the first URL the WebView loads; later loads are not waited for.
        Stub.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void accountPageShowsTheUserOpensEachRowAndUploadsTheAvatar() throws Exception {
        // Row 1 of the stub users table is the account logged in here.
        MainActivity main = account("zhangsan", "abc123456");
        ListView list = main.findViewById(R.id.setting_listview);
        // The balance is printed with two decimals, so a stored 1500 shows as 1500.00 between the
        // prefix and suffix; String.format follows the default locale.
        assertEquals(String.format("余%.2f元", user(1).optDouble("balance")),
                ((TextView) list.getChildAt(0).findViewById(R.id.setting_listview_item_balance)).getText().toString());
        Class<?>[] screens = {RealtimeFinancialActivity.class, MyInvestmentActivity.class, MyBorrowingActivity.class,
                MyPromotionActivity.class, SecurityDetailsActivity.class, PromotionOfRecordActivity.class,
                EscrowRegisteredActivity.class, HuiFuPayActivity.class, HuiFuTopUpActivity.class};
        // The row count must match the screen table, so an added or removed row fails here before
        // any tap.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            row(i);
            // Each intent is taken right after its tap, so row i must start screens[i].
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The count is kept so that any failure toast during the upload shows up as a difference.
        int toasts = ShadowToast.shownToastCount();
        photo(main, R.id.settingfragment_usericon, 0);
        ImageView icon = main.findViewById(R.id.settingfragment_usericon);
        // The upload is over once the 40-pixel-wide picture from photo() is displayed and the
        // progress dialog has closed.
        Stub.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 40
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(user(1).optString("avatar").contains("/uploads/"));
        // one upload, and no failure shown (a failed one is retried up to three times, then toasted)
        assertEquals(1, server.store.rows("uploads").size());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aPickerResultWithoutAPictureUploadsNothing() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: an empty file gives no bitmap
        MainActivity main = account("zhangsan", "abc123456");
        // A valid gallery picture first, so there is a stored avatar to compare the later attempts
        // with.
        photo(main, R.id.settingfragment_usericon, 1);
        Stub.idleUntil(() -> user(1).optString("avatar").contains("/uploads/")
                && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        settle();
        // Kept to prove that neither later pick replaces the avatar.
        String avatar = user(1).optString("avatar");
        // the gallery hands back a picture that is no longer there: the last one is not sent again
        click(main, R.id.settingfragment_usericon);
        pick(1);
        IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // gone.png is never written, so the URI names no file.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "gone.png"))));
        // No progress dialog means no upload was started for the missing file.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        // the camera says done but left its file empty
        click(main, R.id.settingfragment_usericon);
        pick(0);
        IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // This time nothing writes the camera's output file, so there is no picture to decode.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        settle();
        // Still only the first upload, and the avatar unchanged.
        assertEquals(1, server.store.rows("uploads").size());
        assertEquals(avatar, user(1).optString("avatar"));
    }

    @Test
    public void moreEntriesWork() throws Exception {
        // The action bar button on the account page opens the "more" screen.
        click(account("zhangsan", "abc123456"), R.id.setting_actionbar_more);
        MoreActivity more = next(MoreActivity.class);
        click(more, R.id.more_commonproblem_ll);
        // Only the class of the common-problems screen is checked.
        next(CommonProblemsActivity.class);
        // Reset so the title checked belongs to the dialog the version check opens.
        ShadowAlertDialog.reset();
        click(more, R.id.more_versionChecking);
        settle();
        assertEquals("软件版本更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(more, R.id.more_exitUser_ll);
        // Confirms the logout dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        next(LoginActivity.class);
        // After logout the session's user id reads as the empty string.
        assertEquals("", UserSession.getInstance().getUserId(more));
    }

    @Test
    public void realNameIsSubmittedWithPhotosAndWaitsForReview() throws Exception {
        click(account("lisi2015", "lisi123456"), R.id.settingframent_realNameAuthentication_layout);
        RealnameAuthenticationActivity form = next(RealnameAuthenticationActivity.class);
        int submit = R.id.realnameAuthentication_btn_submit;
        // The empty form and, further down, a 17-character number get the same message, so the ID
        // number is checked before anything else.
        click(form, submit);
        toast("请输入正确的身份证号码!");
        type(form, R.id.realnameAuthentication_et_idNum, "11010519900307123X");
        // With an 18-character number accepted, the name is checked next.
        click(form, submit);
        toast("请输入真实名字!");
        type(form, R.id.realnameAuthentication_et_realname, "李四");
        // 17 characters, one short of the number accepted above.
        type(form, R.id.realnameAuthentication_et_idNum, "11010519900307123");
        click(form, submit);
        toast("请输入正确的身份证号码!");
        type(form, R.id.realnameAuthentication_et_idNum, "11010519900307123X");
        // With every field valid, the missing photos are reported last.
        click(form, submit);
        toast("请先拍摄身份证正反面照片");

        // Front from the gallery, back from the camera, so both result paths are used.
        photo(form, R.id.realnameAuthentication_positive, 1);
        photo(form, R.id.realnameAuthentication_reverse, 0);
        int toasts = ShadowToast.shownToastCount();
        click(form, submit);
        Stub.idleUntil(() -> "提交成功,等待审核！".equals(ShadowToast.getTextOfLatestToast()));
        // The form reports success through a boolean extra in its result intent.
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("success", false));
        // the uploads' toast and the submission's, and no failure between them
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // Status 0 is under review, as the table above the next test gives.
        assertEquals(0, user(2).optInt("realname_status"));
        assertTrue(user(2).optString("card_pic2").contains("/uploads/"));

        // A fresh account page reads the pending status, so the row now opens the completion
        // screen instead of the form.
        click(accountPage("lisi2015"), R.id.settingframent_realNameAuthentication_layout);
        RealnameCompleteActivity result = next(RealnameCompleteActivity.class);
        // The name is shown with only its first character: 李四 becomes 李*.
        shows(result, R.id.realnamecompleteactivity_username_tv, "李*");
        assertEquals("待审核", text(result, R.id.emailactivationcomplete_title));
    }

    @Test
    public void realNameCameraPhotoThatCannotBeReadIsNotSubmitted() throws Exception {
        click(account("lisi2015", "lisi123456"), R.id.settingframent_realNameAuthentication_layout);
        RealnameAuthenticationActivity form = next(RealnameAuthenticationActivity.class);
        type(form, R.id.realnameAuthentication_et_realname, "李四");
        type(form, R.id.realnameAuthentication_et_idNum, "11010519900307123X");
        // Set after the text fields and before the photos, so only the picture decoding is
        // affected.
        ShadowBitmapFactory.setAllowInvalidImageData(false);   // as on a device: no image decodes to null
        click(form, R.id.realnameAuthentication_positive);
        pick(0);                                  // the camera answers OK but leaves its file empty
        IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // A camera result that cannot be read leaves the form open.
        assertFalse(form.isFinishing());
        photo(form, R.id.realnameAuthentication_reverse, 0);
        // The front photo never decoded, so submitting ends in the failure toast with nothing
        // uploaded and the status still -1.
        click(form, R.id.realnameAuthentication_btn_submit);
        toast("图片上传失败");
        assertTrue(server.store.rows("uploads").isEmpty());
        assertEquals(-1, user(2).optInt("realname_status"));
    }

    /** realname_status: 1 approved, 0 under review, any other value not verified. */
    @Test
    public void realNameStatusValuesChooseTheScreen() throws Exception {
        // Logged in once; each pass builds a fresh account page that reads the status just stored.
        Stub.login("lisi2015", "lisi123456");
        for (int status : new int[] {1, 0, 2}) {
            // Changes the server row directly, so the next page load reads the new values.
            user(2).put("realname", "李四").put("realname_status", status);
            MainActivity main = accountPage("lisi2015");
            // Only 1 counts as verified on the account row; 0 and 2 show the same label.
            assertEquals(status == 1 ? "已认证" : "未认证", text(main, R.id.settingframent_realNameAuthentication));
            click(main, R.id.settingframent_realNameAuthentication_layout);
            // 2 stands for any other value and leads to the form; 1 and 0 open the completion
            // screen with different titles.
            if (status == 2) {
                next(RealnameAuthenticationActivity.class);
            } else {
                RealnameCompleteActivity screen = next(RealnameCompleteActivity.class);
                assertEquals(status == 1 ? "已审核通过" : "待审核", text(screen, R.id.emailactivationcomplete_title));
            }
        }
        // an empty real name from the server shows no name, and the screen stays
        user(2).put("realname", "").put("card_id", "11010519900307123X").put("realname_status", 0);
        click(accountPage("lisi2015"), R.id.settingframent_realNameAuthentication_layout);
        RealnameCompleteActivity screen = next(RealnameCompleteActivity.class);
        // The ID number keeps its first four and last four characters with ten stars between: 4 +
        // 10 + 4 = 18.
        shows(screen, R.id.realnamecompleteactivity_userid_tv, "1101**********123X");
        // An empty name shows as empty text, and the screen still opens.
        assertEquals("", text(screen, R.id.realnamecompleteactivity_username_tv));
    }

    /** PhontoActivity's upload tells a failure (no photo taken yet, the network down), and only a failure. */
    @Test
    public void photoUploadTellsAFailure() throws Exception {
        Stub.login("zhangsan", "abc123456");
        // The screen is built directly after a stub login, not reached from the account page.
        PhontoActivity photo = Robolectric.buildActivity(PhontoActivity.class).setup().get();
        // Uploading before any photo is taken fails at once.
        click(photo, R.id.bt_up);
        toast("图片上传失败");
        click(photo, R.id.bt_camera);
        IntentForResult asked = shadowOf(photo).getNextStartedActivityForResult();
        // Writes a JPEG where the app told the camera to write.
        try (FileOutputStream out = new FileOutputStream(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photo).receiveResult(asked.intent, Activity.RESULT_OK, null);
        click(photo, R.id.bt_up);
        // The progress dialog closing marks the end of the upload.
        Stub.idleUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, server.store.rows("uploads").size());
        // Null because toast() cleared the record and the successful upload showed no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // serverAddress is static, so every request made after this line goes to a port nothing
        // listens on.
        SignedRequest.serverAddress = "http://127.0.0.1:1/"; // a closed port
        click(photo, R.id.bt_up);
        toast("图片上传失败");
        // The failed attempt stored nothing.
        assertEquals(1, server.store.rows("uploads").size());
    }

    @Test
    public void phoneIsChangedByUnbindingTheOldAndBindingTheNew() throws Exception {
        click(account("zhangsan", "abc123456"), R.id.settingframent_phoneAuthentication_layout);
        MobilePhoneBindingCompleteActivity bound = next(MobilePhoneBindingCompleteActivity.class);
        // The bound number is shown masked.
        shows(bound, R.id.mobilephonebindingbomplete_success_tv, "1380****000");
        click(bound, R.id.mobilephonebindingbomplete_btn_ok);
        UpDataMobilePhoneActivity old = next(UpDataMobilePhoneActivity.class);
        click(old, R.id.updatamobilephone_code_btn);
        // code() settles first, so the code requested by the button is already in the store.
        type(old, R.id.updatamobilephone_code_et, code());
        assertCodeLeftToServer("unbund_code");
        type(old, R.id.updatamobilephone_pws_tv, "123456");
        click(old, R.id.updatamobilephone_next_btn);
        // The unbind screen closes itself once the server accepts code and password.
        Stub.idleUntil(old::isFinishing);

        MobilePhoneRebindActivity rebind = next(MobilePhoneRebindActivity.class);
        type(rebind, R.id.phonebinding_et_phonenum, "13912345678");
        click(rebind, R.id.phonebinding_btn_sendverificationcode);
        toast("发送成功！");
        assertCodeLeftToServer("approve_code");
        String code = code();
        // Picks a value that cannot equal the real code: 111111 when the code is 000000, otherwise
        // 000000.
        type(rebind, R.id.phonebinding_et_verificationCode, code.equals("000000") ? "111111" : "000000");
        click(rebind, R.id.phonebinding_btn_submit);
        toast("验证码错误");
        type(rebind, R.id.phonebinding_et_verificationCode, code);
        click(rebind, R.id.phonebinding_btn_submit);
        shows(rebind, R.id.phonebinding_success_tv, "已成功绑定您的手机号:13912345678");
        assertEquals("13912345678", user(1).optString("phone"));
    }

    @Test
    public void emailIsBoundThenChangedAndActivatedByItsLink() throws Exception {
        MainActivity main = account("lisi2015", "lisi123456");
        click(main, R.id.settingframent_emailAuthentication_layout);
        EmailActivationActivity bind = next(EmailActivationActivity.class);
        type(bind, R.id.emailactivation_et_address, "lisi@example.net");
        click(bind, R.id.emailactivation_btn_submit);
        // Binding shows the new address on a success line.
        shows(bind, R.id.emailactivation_success_tv, "已成功绑定您的邮箱:lisi@example.net");

        // Back on the same page; the reload on resume updates the email row's label.
        resume();
        assertEquals("已认证", text(main, R.id.settingframent_emailAuthentication));
        click(main, R.id.settingframent_emailAuthentication_layout);
        EmailActivationCompleteActivity bound = next(EmailActivationCompleteActivity.class);
        shows(bound, R.id.emailactivationcomplete_success_tv, "lis****@example.net");
        click(bound, R.id.emailactivationcomplete_btn_ok);
        UpDataEmailActivity change = next(UpDataEmailActivity.class);
        click(change, R.id.updataemailcctivity_code_btn);
        type(change, R.id.updataemailcctivity_code_et, code());
        assertCodeLeftToServer("send_update_email");
        type(change, R.id.updataemailcctivity_email_tv, "lisi2@example.com");
        click(change, R.id.updataemailcctivity_next_btn);
        // Changing the address sends an activation mail and leaves the e-mail status at 0 until
        // the link is opened.
        toast("激活邮件已经发送到你的新邮箱，请注意查收,");
        assertEquals(0, user(2).optInt("email_status"));

        // The newest mail the stub server stored carries the activation link.
        String mail = last("outbox").optString("contents");
        // Everything from the first "http" to the end is taken as the link, so the link must end
        // the mail; opening it makes the stub server do the activation.
        new URL(mail.substring(mail.indexOf("http"))).openStream().close();
        assertEquals("lisi2@example.com", user(2).optString("email"));
        assertEquals(1, user(2).optInt("email_status"));
    }

    @Test
    public void payPasswordIsSetWithTheLoginPassword() throws Exception {
        // User 2 has no pay password yet, so the old-password field takes the login password.
        click(account("lisi2015", "lisi123456"), R.id.settingframent_passwordAuthentication_layout);
        PayPasswordEditActivity edit = next(PayPasswordEditActivity.class);
        type(edit, R.id.paypasswordedit_old_password_et, "lisi123456");
        type(edit, R.id.paypasswordedit_new_password_et, "246810");
        type(edit, R.id.paypasswordedit_new_password_again_et, "246810");
        click(edit, R.id.paypasswordedit__btn_submit);
        Stub.idleUntil(() -> edit.findViewById(R.id.paypasswordedit__success_ll).getVisibility() == View.VISIBLE);
        // The stub store keeps the pay password as typed.
        assertEquals("246810", user(2).optString("paypassword"));
    }

    @Test
    public void payPasswordChangeNeedsTheOldOneAndTwoEqualNewOnes() throws Exception {
        click(account("zhangsan", "abc123456"), R.id.settingframent_passwordAuthentication_layout);
        PayPasswordEditActivity edit = next(PayPasswordEditActivity.class);
        // A wrong old password and new ones that differ in the last digit: the mismatch is
        // reported first, before the old one is checked.
        type(edit, R.id.paypasswordedit_old_password_et, "654321");
        type(edit, R.id.paypasswordedit_new_password_et, "1357924");
        type(edit, R.id.paypasswordedit_new_password_again_et, "1357925");
        click(edit, R.id.paypasswordedit__btn_submit);
        toast("两次输入的密码不一致");
        type(edit, R.id.paypasswordedit_new_password_again_et, "1357924");
        click(edit, R.id.paypasswordedit__btn_submit);
        toast("原支付密码错误");
        // The right old pay password for user 1.
        type(edit, R.id.paypasswordedit_old_password_et, "123456");
        click(edit, R.id.paypasswordedit__btn_submit);
        Stub.idleUntil(() -> edit.findViewById(R.id.paypasswordedit__success_ll).getVisibility() == View.VISIBLE);
        assertEquals("1357924", user(1).optString("paypassword"));
    }

    @Test
    public void bankCardIsShownAndChangedWithCodeAndPayPassword() throws Exception {
        account("zhangsan", "abc123456");
        // Row 4 opens the security details screen, as the screen table in the first test gives.
        row(4);
        click(next(SecurityDetailsActivity.class), R.id.security_details_trade_bank_card);
        BankCardAuthenticationActivity card = next(BankCardAuthenticationActivity.class);
        // The card details come from a server reply.
        settle();
        // The stored card keeps its first and last four digits, matching the old number typed
        // further down.
        assertEquals("6222 **** **** 5678", text(card, R.id.bankCardAuthenticationActivity_banknum));
        // A card already exists, so the button offers to change it.
        assertEquals("修改银行卡", text(card, R.id.bankCardAuthenticationActivity_btn_submit));
        click(card, R.id.bankCardAuthenticationActivity_btn_submit);
        settle();
        UpdateBankCardAuthenticationActivity update = next(UpdateBankCardAuthenticationActivity.class);
        settle();
        // Each picker list is loaded from the server on its tap, through choose().
        choose(update, R.id.updateBankCardAuthenticationActivity_et_newbank, 1);
        choose(update, R.id.updateBankCardAuthenticationActivity_et_newprovince, 2);
        choose(update, R.id.updateBankCardAuthenticationActivity_et_newcity, 0);
        type(update, R.id.updateBankCardAuthenticationActivity_tv_newbranch, "广州天河支行");
        type(update, R.id.updateBankCardAuthenticationActivity_et_oldcard, "6222020200112345678");
        type(update, R.id.updateBankCardAuthenticationActivity_et_newcard, "6228480012345678901");
        type(update, R.id.updateBankCardAuthenticationActivity_et_newcardtoo, "6228480012345678901");
        type(update, R.id.updateBankCardAuthenticationActivity_et_paypassword, "123456");
        click(update, R.id.updateBankCardAuthenticationActivity_btn_code);
        type(update, R.id.updateBankCardAuthenticationActivity_et_code, code());
        assertCodeLeftToServer("send_code");
        // Submits only after the code from the stub store has been typed.
        click(update, R.id.updateBankCardAuthenticationActivity_btn_submit);
        toast("修改成功！");
        JSONObject saved = server.store.find("user_banks", "user_id", 1);
        assertEquals("6228480012345678901", saved.optString("account"));
        assertEquals("301", saved.optString("city"));
    }

    /** Without a verified real name the bank card row leads to the real name; once approved, a card is added. */
    @Test
    public void bankCardNeedsTheRealNameFirst() throws Exception {
        account("lisi2015", "lisi123456");
        row(4);
        click(next(SecurityDetailsActivity.class), R.id.security_details_trade_bank_card);
        // Without an approved real name, the bank card row leads to the real-name form.
        next(RealnameAuthenticationActivity.class);

        // Approves the real name on the server side only.
        user(2).put("realname", "李四").put("card_id", "11010519900307123X").put("realname_status", 1);
        // The reload on resume picks up the approval, so the row now leads to the card screen.
        resume();
        row(4);
        click(next(SecurityDetailsActivity.class), R.id.security_details_trade_bank_card);
        BankCardAuthenticationActivity card = next(BankCardAuthenticationActivity.class);
        settle();
        // No card yet, so the button offers to add one.
        assertEquals("添加银行卡", text(card, R.id.bankCardAuthenticationActivity_btn_submit));
        click(card, R.id.bankCardAuthenticationActivity_btn_submit);
        settle();
        AddBankCardAuthenticationActivity add = next(AddBankCardAuthenticationActivity.class);
        // The account holder is filled from the approved real name.
        assertEquals("李四", text(add, R.id.bankCardAuthenticationActivity_input_open_an_account_name));
        settle();
        choose(add, R.id.addbankCardAuthenticationActivity_bank_type_layout, 0);
        choose(add, R.id.addbankCardAuthenticationActivity_open_an_account_province_layout, 0);
        choose(add, R.id.addbankCardAuthenticationActivity_open_an_account_city, 0);
        type(add, R.id.bankCardAuthenticationActivity_input_bank_open_account, "北京西单支行");
        type(add, R.id.bankCardAuthenticationActivity_input_bank_card_number, "6222000011112222333");
        click(add, R.id.addbankCardAuthenticationActivitys_btn_submit);
        toast("添加成功！");
        JSONObject saved = server.store.find("user_banks", "user_id", 2);
        assertEquals("6222000011112222333", saved.optString("account"));
        assertEquals("101", saved.optString("city"));
    }

    @Test
    public void escrowAccountStepsAndProviderPagesStayUnpaid() throws Exception {
        account("lisi2015", "lisi123456");
        // Row 6 opens the escrow registration screen.
        row(6);
        EscrowRegisteredActivity escrow = next(EscrowRegisteredActivity.class);
        // The layout becomes visible once the status request is answered.
        Stub.idleUntil(() -> escrow.findViewById(R.id.escrowregistered_all_rl).getVisibility() == View.VISIBLE);

        click(escrow, R.id.escrowregistered_realname_authentication_ll);
        HuifuRealNameActivity realname = next(HuifuRealNameActivity.class);
        type(realname, R.id.hfrealname_et_name, "李四");
        type(realname, R.id.hfrealname_et_idnumber, "11010519900307123X");
        click(realname, R.id.hfrealname_btn_submit);
        settle();
        // The escrow real-name step sets the server's real-name status to approved.
        assertEquals(1, user(2).optInt("realname_status"));

        click(escrow, R.id.escrowregistered_phone_authentication_ll);
        HuifuPhoneAuthenticationActivity phone = next(HuifuPhoneAuthenticationActivity.class);
        type(phone, R.id.phonebinding_et_phonenum, "13912345678");
        click(phone, R.id.phonebinding_btn_sendverificationcode);
        toast("发送成功");
        type(phone, R.id.phonebinding_et_verificationCode, code());
        assertCodeLeftToServer("approve_code");
        click(phone, R.id.phonebinding_btn_submit);
        toast("手机绑定成功");

        click(escrow, R.id.escrowregistered_email_authentication_ll);
        HuifuEmailAuthenticationActivity email = next(HuifuEmailAuthenticationActivity.class);
        type(email, R.id.emailactivation_et_address, "lisi@example.net");
        click(email, R.id.emailactivation_btn_submit);
        toast("邮箱绑定成功");

        click(escrow, R.id.escrowregistered_huifu_authentication_ll);
        // Records the request made for a result, so a result can be delivered back against it
        // below.
        IntentForResult reg = shadowOf(escrow).getNextStartedActivityForResult();
        String url = webPage(next(HuifuAuthenticationActivity.class));
        long order = last("trust_orders").optLong("id");
        // The provider page loads a URL that names the newest trust order.
        assertTrue(url, url.endsWith("trust/page?id=" + order));
        // Opening the page alone registers nothing.
        assertEquals("", user(2).optString("reg_trust"));
        // The order is marked paid on the server only, and then the page comes back cancelled.
        server.store.markPaid("trust_orders", order);
        shadowOf(escrow).receiveResult(reg.intent, Activity.RESULT_CANCELED, null);
        // Waits for the success row to turn disabled after that result.
        Stub.idleUntil(() -> !escrow.findViewById(R.id.escrowregistered_registered_successfully_ll).isEnabled());

        row(7);
        HuiFuPayActivity pay = next(HuiFuPayActivity.class);
        // The pay row opens a page for the newest trust order.
        assertTrue(webPage(pay).endsWith("trust/page?id=" + last("trust_orders").optLong("id")));
        assertFalse(pay.isFinishing());
        // Opening the page leaves that order at status 0.
        assertEquals(0, last("trust_orders").optInt("status"));
    }

    @Test
    public void aCameraResultAfterTheMainScreenIsRecreatedBringsBackTheAccountPage() throws Exception {
        MainActivity main = account("zhangsan", "abc123456");
        click(main, R.id.settingfragment_usericon);
        pick(1);
        IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // recreate() gives a new MainActivity instance while the gallery is still open, and page
        // now controls it.
        MainActivity again = Stub.ready(page.recreate().get());
        // The result, with no data, goes to the new instance.
        shadowOf(again).receiveResult(asked.intent, Activity.RESULT_OK, null);
        settle();
        // The account fragment, found by its class-name tag, is the one shown.
        assertTrue(again.getSupportFragmentManager().findFragmentByTag(SettingFragment.class.getName()).isVisible());
        // No transfer fragment was added on the way.
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag(CreditorRightsTransferFragment.class.getName()));
    }
}
