/*
 * Robolectric tests that drive the account and settings screens by clicking real views and typing
 * into fields. Each test then checks one or more of three places: the shared preferences file
 * qizhi.xml, the latest toast, and the JSON data the backend holds. The screens are started
 * through helpers inherited from AppTest. settings() logs in and walks the main menu, pick()
 * completes a selection screen and passes its result back, and smsCode() reads the code the
 * backend recorded so that registration and reset can pass verification. Queued work is run with
 * idle(), idleFor() or await() before the checks.
 */
package com.valtador.education;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valtador.education.activity.AboutActivity;
import com.valtador.education.activity.BindPhoneActivity;
import com.valtador.education.activity.FeedbackActivity;
import com.valtador.education.activity.FindPwdActivity;
import com.valtador.education.activity.FlashActivity;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MainActivity;
import com.valtador.education.activity.MyQuestionDescActivity;
import com.valtador.education.activity.QuestionActivity;
import com.valtador.education.activity.RegisterActivity;
import com.valtador.education.activity.SelectDepartmentActivity;
import com.valtador.education.activity.SettingsActivity;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: account and settings jobs, from the start, login and the personal centre's settings entry. */
public class AccountJobsTest extends AppTest {

    /**
     * The start screen must open MainActivity and store the three update fields that the update
     * test later depends on.
     */
    @Test
    public void startStoresTheApkConfig() {
        start(FlashActivity.class);
        // Advances the clock so the start screen's timed work runs before MainActivity is
        // expected.
        idleFor(2000);
        follow(MainActivity.class);
        assertEquals("2", prefs().getString("apk_version", ""));
        assertEquals(backend.baseUrl() + "/files/apk/app-release.apk", prefs().getString("apk_url", ""));
        assertTrue(prefs().getString("apk_detail", "").contains("新增学习记录统计"));
    }

    @Test
    public void logInStoresSessionAndAvatarAndOpensMain() throws Exception {
        // The login screen is kept so the test can check that it finishes after a successful
        // login.
        LoginActivity login = start(LoginActivity.class);
        logIn(login, "13800000001");
        assertTrue(login.isFinishing());
        assertTrue(prefs().getBoolean("user_is_logined", false));
        assertEquals("u1", prefs().getString("user_id", ""));
        assertEquals("张伟", prefs().getString("user_nickname", ""));
        // The avatar path is stored only after the download completes, so the test waits for it
        // before reading the file.
        await(() -> !prefs().getString("user_avatar_path", "").isEmpty());
        File avatar = new File(prefs().getString("user_avatar_path", ""));
        // A byte-for-byte match with the served image shows that the saved file is the downloaded
        // image exactly as the server sent it.
        assertArrayEquals(fetch(backend.baseUrl() + "/files/avatar/u1.png"), Files.readAllBytes(avatar.toPath()));
    }

    @Test
    public void registerWithRegionThenLogIn() {
        // The same login activity stays underneath registration and is reused to sign in with the
        // new account afterwards.
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = follow(RegisterActivity.class);
        type(reg, R.id.et_phone_numb, "13900000001");
        reg.findViewById(R.id.btn_message_code).performClick();
        // Lets the code request reach the backend, so that smsCode can find the code it stored for
        // this phone.
        idle();
        type(reg, R.id.et_message_code, smsCode("13900000001"));
        type(reg, R.id.et_pass_numb, "abc123");
        type(reg, R.id.et_repass_numb, "abc123");
        type(reg, R.id.et_user_name, "周新");
        type(reg, R.id.et_id_code, "110101200001010011");
        // Chooses the region the way a user would; pick also asserts that the field now shows 北京市.
        pick(reg, R.id.tv_location, "北京市");
        reg.findViewById(R.id.tv_xianqu).performClick();
        // The county list's launch intent is kept so that it can start the activity and later
        // serve as the request the result answers.
        Intent counties = nextStarted(SelectDepartmentActivity.class);
        SelectDepartmentActivity.Companion.setCompanyPosition(-1); // the app's process ends while the county list is open, and the list is made anew
        SelectDepartmentActivity select = start(SelectDepartmentActivity.class, counties);
        click(root(select), "西城区");
        // The county choice returns to reg under the launch intent, as if the system had delivered
        // it.
        shadowOf(reg).receiveResult(counties, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        reg.findViewById(R.id.btn_register).performClick();
        idle();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Confirms that the county picked on screen reached the stored user record.
        assertEquals("西城区", user("13900000001").get("departmentName").getAsString());
        type(login, R.id.et_account, "13900000001");
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        follow(MainActivity.class);
    }

    @Test
    public void bindPhoneRegistersTheProfile() {
        // The extras carry a profile from an earlier screen. The department name checked at the
        // end comes from these ids, not from anything typed here.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("nickname", "钱多").putExtra("account", "qianduo").putExtra("sex", "1").putExtra("birthday", "1996-02-03")
                .putExtra("idNumber", "110101199602030066").putExtra("company", "e2").putExtra("departId", "d21")
                .putExtra("positionId", "p2").putExtra("levelId", "l1").putExtra("workNumber", "GH2001")
                .putExtra("education", "本科").putExtra("position", "电工");
        BindPhoneActivity bind = start(BindPhoneActivity.class, profile);
        type(bind, R.id.et_phone, "13900000002");
        bind.findViewById(R.id.btn_sms_code).performClick();
        idle();
        // Appending a digit makes the code differ from the one sent, so the first submit must be
        // refused.
        type(bind, R.id.et_code, smsCode("13900000002") + "0");
        type(bind, R.id.et_password, "abc123");
        bind.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast()); // the server checks the code it sent by SMS
        type(bind, R.id.et_code, smsCode("13900000002"));
        bind.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The stored user is looked up by the account extra, not by the phone number.
        JsonObject u = user("qianduo");
        assertEquals("13900000002", u.get("mobile").getAsString());
        assertEquals("110101199602030066", u.get("idNumber").getAsString());
        assertEquals("和平区", u.get("departmentName").getAsString());
    }

    /**
     * The new password must work on the original login screen after the find-password screen
     * closes.
     */
    @Test
    public void resetPasswordThenLogInWithIt() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FindPwdActivity find = follow(FindPwdActivity.class);
        type(find, R.id.et_phone, "13800000004");
        find.findViewById(R.id.btn_get_code).performClick();
        idle();
        type(find, R.id.et_code, smsCode("13800000004"));
        type(find, R.id.et_new_pwd, "654321");
        find.findViewById(R.id.btn_commit).performClick();
        idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful reset closes the find-password screen and returns to the same login screen.
        assertTrue(find.isFinishing());
        type(login, R.id.et_account, "13800000004");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        follow(MainActivity.class);
    }

    @Test
    public void refusalsShowTheServersMessage() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        // 000000 is the wrong password for this account, so the login must fail.
        type(login, R.id.et_password, "000000");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.findViewById(R.id.tv_forget_pwd).performClick();
        FindPwdActivity find = follow(FindPwdActivity.class);
        // No code is requested for this phone in this test, so the typed code is refused.
        type(find, R.id.et_phone, "13800000003");
        type(find, R.id.et_code, "000000");
        type(find, R.id.et_new_pwd, "abcdef");
        find.findViewById(R.id.btn_commit).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        // The stored password is unchanged after the refused reset.
        assertEquals("123456", user("13800000003").get("password").getAsString());
    }

    @Test
    public void logOutRecordsAndShowsLogin() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.tv_quit).performClick();
        idle();
        follow(LoginActivity.class);
        assertFalse(prefs().getBoolean("user_is_logined", true));
        // The default "?" makes the check fail unless an empty id was actually written.
        assertEquals("", prefs().getString("user_id", "?"));
        JsonArray records = backend.data().getAsJsonArray("logoutRecords");
        assertEquals("u1", records.get(records.size() - 1).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void pushAndWifiSwitchesAreStored() {
        settings().findViewById(R.id.iv_push_switch).performClick();
        // The default true means this passes only if false was stored.
        assertFalse(prefs().getBoolean("SP_KEY_PUSH", true));
        // A fresh SettingsActivity must read both switches back from preferences to show the right
        // icons.
        SettingsActivity reopened = start(SettingsActivity.class);
        reopened.findViewById(R.id.iv_wifi_switch).performClick();
        assertTrue(prefs().getBoolean("SP_KEY_WIFI", false));
        // icon() compares the resource id each drawable was created from, as reported by
        // Robolectric's shadow.
        assertEquals(R.mipmap.ic_switch_close, icon(reopened, R.id.iv_push_switch));
        assertEquals(R.mipmap.ic_switch_open, icon(reopened, R.id.iv_wifi_switch));
    }

    @Test
    public void clearCacheShowsTheSizeAgain() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // 3 << 20 bytes is 3 MB, enough to make the size label read in MB.
        Files.write(junk.toPath(), new byte[3 << 20]);
        SettingsActivity settings = settings();
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("MB"));
        settings.findViewById(R.id.ll_clear_cache_layout).performClick();
        assertFalse(junk.exists());
        // After clearing, the label no longer reads in MB.
        assertFalse(size.getText().toString(), size.getText().toString().endsWith("MB"));
        assertEquals("已清理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqOpensTheEntrysPage() throws Exception {
        settings().findViewById(R.id.ll_question_layout).performClick();
        QuestionActivity faq = follow(QuestionActivity.class);
        // Finds the FAQ entry by its text anywhere in the window.
        click(faq.getWindow().getDecorView(), "学习视频时为什么需要拍照？");
        MyQuestionDescActivity page = follow(MyQuestionDescActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.baseUrl()));
        // The page must come from the backend, and the HTML served there must contain the answer
        // text.
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("人脸比对"));
    }

    @Test
    public void feedbackIsStored() {
        settings().findViewById(R.id.ll_feedback_layout).performClick();
        FeedbackActivity feedback = follow(FeedbackActivity.class);
        type(feedback, R.id.et_phone, "13800000001");
        type(feedback, R.id.et_content, "希望增加离线下载功能");
        feedback.findViewById(R.id.tv_commit).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the feedback screen.
        assertTrue(feedback.isFinishing());
        JsonArray all = backend.data().getAsJsonArray("feedbacks");
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("希望增加离线下载功能", last.get("content").getAsString());
        // The stored feedback carries the logged-in user's id.
        assertEquals("u1", last.get("userId").getAsString());
    }

    @Test
    public void updateDownloadsTheApkAndKeepsTheInstallCheck() throws Exception {
        start(FlashActivity.class);
        idleFor(2000);
        follow(MainActivity.class);
        SettingsActivity settings = settings();
        settings.findViewById(R.id.ll_version_layout).performClick();
        idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已检测到新版本", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure toast marks the end of the download and install attempt, so the test waits
        // for it before looking at the file.
        await(() -> "安装失败".equals(ShadowToast.getTextOfLatestToast()));
        // Looks for the APK in the external cache directory, or in the internal cache when no
        // external one exists.
        File dir = settings.getExternalCacheDir() != null ? settings.getExternalCacheDir() : settings.getCacheDir();
        // Opening the file as a zip and finding a manifest entry shows that a complete APK was
        // written.
        try (ZipFile apk = new ZipFile(new File(dir, "update.apk"))) {
            assertNotNull(apk.getEntry("AndroidManifest.xml"));
        }
        // Drains every started activity and fails if any of them is an ACTION_VIEW, which would
        // mean the installer was opened.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertFalse("installer opened: " + i, Intent.ACTION_VIEW.equals(i.getAction()));
    }

    @Test
    public void aboutShowsTheStandInsPage() throws Exception {
        settings().findViewById(R.id.ll_about_layout).performClick();
        AboutActivity about = follow(AboutActivity.class);
        String url = shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl();
        // About loads a fixed path under the backend's base URL, and the page served there must
        // contain the contact text.
        assertEquals(backend.baseUrl() + "/interface_app/phoneMobile/aboutUs", url);
        assertTrue(new String(fetch(url), StandardCharsets.UTF_8).contains("客服电话"));
    }

    /** Logs in as u1 and opens Settings from the personal centre's menu, scrolled to its end. */
    private SettingsActivity settings() {
        // Logs in as 13800000001, the account the other tests check as u1, and gets back the main
        // screen.
        MainActivity main = logIn(start(LoginActivity.class), "13800000001");
        main.findViewById(R.id.rb_my).performClick();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // The settings row is the menu's last item, so scrolling there and idling lays it out
        // where click can find it by its text.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        idle();
        click(menu, "设置");
        return follow(SettingsActivity.class);
    }

    /** Picks a row in SelectDepartmentActivity opened from field, and hands its result back. */
    private void pick(Activity from, int field, String row) {
        from.findViewById(field).performClick();
        SelectDepartmentActivity select = follow(SelectDepartmentActivity.class);
        click(select.getWindow().getDecorView(), row);
        // The select screen's own launch intent is passed back as the request, so from receives
        // the choice as its activity result.
        shadowOf(from).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(row, ((TextView) from.findViewById(field)).getText().toString());
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the file name must match the one the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("qizhi.xml", 0);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static JsonObject user(String account) {
        return stored("users", "account", account);
    }

    /** The SMS code the stand-in made for phone, as the user reads it from the message. */
    private static String smsCode(String phone) {
        // Reads the code field of this phone's smsCodes record, so a code must have been requested
        // for the phone first.
        return stored("smsCodes", "phone", phone).get("code").getAsString();
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the response in 8 KB chunks until read returns no more bytes, then returns
            // everything collected.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

}
