/*
 * Robolectric tests for the personal centre's records and profile jobs: courses, notes, study
 * records, questions, comments, profile details, password, mobile number and avatar, plus the
 * completion form that follows the face step. openMe logs in, opens the 我的 tab and follows the
 * screen that an entry starts. tap and shown idle 50 ms first, so a laid-out frame is in place
 * before texts are clicked or read. nextStarted takes the next started intent without running its
 * screen, so tests can check only a target class and its extras. png() supplies the image bytes
 * written for the camera and passed to the face callback.
 */
package com.valtador.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.google.gson.JsonObject;
import com.valtador.education.activity.*;
import com.valtador.education.base.UserSession;
import com.valtador.education.photo.Bimp;
import com.valtador.education.realnameauth.FaceDetectExpActivity;
import com.valtador.education.utils.Utils;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: the personal centre's records and profile jobs, from the 我的 tab after logging in. */
@Config(qualifiers = "h1400dp")
public class ProfileJobsTest extends AppTest {

    /** Logs in, opens the 我的 tab and taps the entry, returning the screen it opens. */
    private <T extends Activity> T openMe(String account, String entry, Class<T> screen) {
        MainActivity main = logIn(start(LoginActivity.class), account);
        main.findViewById(R.id.rb_my).performClick();
        idle();
        // The entry is found by its shown text anywhere in the window, in the top menu or the list
        // alike.
        tap(main.getWindow().getDecorView(), entry);
        return follow(screen);
    }

    /** Lets a frame draw, then taps the shown text. */
    static void tap(View root, String text) {
        idleFor(50);
        click(root, text);
    }

    private static List<String> shown(Activity a) {
        // Idles a frame so texts from the latest load or tab change are laid out before they are
        // collected.
        idleFor(50);
        return texts(a.getWindow().getDecorView());
    }

    private static String nextStarted() {
        // Removes the next started intent from the application's queue, so each call sees a later
        // start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Joins the short class name and the extras into one string, so callers can check both
        // with contains or startsWith.
        return next.getComponent().getShortClassName() + " " + next.getExtras();
    }

    private static void confirmDialog() {
        // Confirms the newest dialog by tapping its 确认 button.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
    }


    @Test
    public void myCoursesListElectivesAndOpenOne() {
        MyCourseTabActivity tabs = openMe("13800000001", "我的课程", MyCourseTabActivity.class);
        // The course screen has two rows of tabs: 选修课 picks the course kind and 已结束 picks the
        // state.
        tap(tabs.getWindow().getDecorView(), "选修课");
        tap(tabs.getWindow().getDecorView(), "已结束");
        assertTrue(shown(tabs).toString(), shown(tabs).contains("职业健康防护基础"));
        tap(tabs.getWindow().getDecorView(), "职业健康防护基础");
        String next = nextStarted();
        // The ended elective opens StudyCourseActivity with coursewareId c2 in its extras.
        assertTrue(next, next.contains("StudyCourseActivity") && next.contains("coursewareId=c2"));
    }

    @Test
    public void myNotesEditOneThenDeleteAll() {
        MyNoteActivity notes = openMe("qianhong", "我的笔记", MyNoteActivity.class);
        tap(notes.getWindow().getDecorView(), "焊接前检查焊机接地。");
        NoteDescActivity note = follow(NoteDescActivity.class);
        ((EditText) note.findViewById(R.id.tv_content)).setText("焊接前检查焊机接地和电缆。");
        // iv_switch makes the note public and iv_clear drops its picture, as the stored isOpen of
        // 1 and the empty image confirm.
        note.findViewById(R.id.iv_switch).performClick();
        note.findViewById(R.id.iv_clear).performClick();
        tap(note.getWindow().getDecorView(), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject n16 = stored("notes", "noteId", "n16");
        assertEquals("焊接前检查焊机接地和电缆。", n16.get("content").getAsString());
        assertEquals(1, n16.get("isOpen").getAsInt());
        assertEquals("", n16.get("image").getAsString());

        // Back on the list, edit mode with select all and delete removes every note, n16 among
        // them, after the dialog is confirmed.
        tap(notes.getWindow().getDecorView(), "编辑");
        tap(notes.getWindow().getDecorView(), "全选");
        tap(notes.getWindow().getDecorView(), "删除");
        confirmDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(stored("notes", "noteId", "n16"));
        assertFalse(shown(notes).toString(), shown(notes).toString().contains("焊接"));
    }

    @Test
    public void myNotesLoadTheirNextPageAfterAFailedOne() throws Exception {
        // Twelve extra notes for u17 give the list more rows to page through. Each object is kept
        // so that the finally block removes exactly these again.
        com.google.gson.JsonArray notes = backend.data().getAsJsonArray("notes");
        List<JsonObject> added = new java.util.ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Gson reads the single-quoted JSON leniently, and %02d pads the day to two digits.
            added.add(new com.google.gson.Gson().fromJson(String.format("{noteId:'np%d',userId:'u17',coursewareId:'c1',sectionId:'c1_s11',"
                    + "content:'第%d条笔记',image:'',isOpen:1,createtime:'2024-07-%02d 09:00:00'}", i, i, i), JsonObject.class));
            notes.add(added.get(i - 1));
        }
        try {
            MyNoteActivity mine = openMe("13800000017", "我的笔记", MyNoteActivity.class);
            // The first pull runs with the network off, so its page load fails. The second pull,
            // back online, must load that page again instead of skipping it.
            offline();
            pull(mine.findViewById(R.id.refreshLayout), -300);
            online();
            pull(mine.findViewById(R.id.refreshLayout), -300);
            ((android.support.v7.widget.RecyclerView) mine.findViewById(R.id.rv_note)).scrollToPosition(11);
            assertTrue(shown(mine).toString(), shown(mine).contains("第1条笔记"));
        } finally {
            for (JsonObject n : added) notes.remove(n);
        }
    }

    @Test
    public void studyRecordsShowEachKindAndOpenItsPage() {
        StudyRecordActivity records = openMe("13800000001", "学习记录", StudyRecordActivity.class);
        View root = records.getWindow().getDecorView();
        // The records screen opens on exam records: one passed and one failed against a 60-point
        // pass mark.
        assertTrue(shown(records).toString(), shown(records).containsAll(Arrays.asList("考试名称：2024年度安全生产知识考试", "是否及格：是(60分及格)",
                "考试名称：消防安全知识考试", "是否及格：否(60分及格)")));
        // 查看 on the current tab opens that record's screen. For exams this is an H5Activity.
        tap(root, "查看");
        // startsWith works because nextStarted puts the short class name first.
        assertTrue(nextStarted().startsWith(".activity.H5Activity"));
        tap(root, "课程信息");
        assertTrue(shown(records).toString(), shown(records).containsAll(Arrays.asList("课程名称：安全生产法律法规解读", "课程类型：必修课", "已学章节：2个(共4个)")));
        // On the course tab, 查看 opens the course's study screen.
        tap(root, "查看");
        assertTrue(nextStarted().startsWith(".activity.StudyCourseActivity"));
        tap(root, "培训信息");
        assertTrue(shown(records).toString(), shown(records).contains("培训名称：新员工安全培训"));
        // On the training tab, 查看 opens the training plan screen.
        tap(root, "查看");
        assertTrue(nextStarted().startsWith(".activity.TrainPlanActivity"));
        tap(root, "学分记录");
        assertTrue(shown(records).toString(), shown(records).contains("任务类型：课程  任务名称：完成课程：职业健康防护基础"));
    }

    @Test
    public void myQuestionsAndAnswersOpenAndDelete() {
        MyReplyActivity qa = openMe("qianhong", "我的问答", MyReplyActivity.class);
        View root = qa.getWindow().getDecorView();
        tap(root, "焊接作业前应检查哪些项目？");
        // Tapping a question opens its page with questionId q16 in the extras.
        assertTrue(nextStarted().contains("questionId=q16"));
        ((android.support.v4.view.ViewPager) qa.findViewById(R.id.viewpager)).setCurrentItem(1); // swiped to, not tapped
        // settlePages completes the page turn, so the answers page is the one read.
        settlePages(root);
        assertTrue(shown(qa).toString(), shown(qa).containsAll(Arrays.asList("高处焊接需要注意什么？", "系好安全带并清理下方易燃物。")));
        tap(root, "编辑");
        tap(root, "全选");
        tap(root, "删除");
        confirmDialog();
        // Deleting everything on the answers page removes the stored question row q18.
        assertNull(stored("questions", "questionId", "q18"));
        assertFalse(shown(qa).toString(), shown(qa).contains("系好安全带并清理下方易燃物。"));
    }

    @Test
    public void myCommentsDeleteAll() {
        MyCommentActivity comments = openMe("qianhong", "我的评论", MyCommentActivity.class);
        View root = comments.getWindow().getDecorView();
        assertTrue(shown(comments).toString(), shown(comments).containsAll(Arrays.asList("焊工基础技能", "焊接示范讲得很细。")));
        // The view of a comment without a reply, reused for the one with a reply, shows that reply.
        RecyclerView list = comments.findViewById(R.id.rv_my_comment);
        // Finds which of the first two rows holds the comment without a reply. The other position
        // then holds the one with a reply.
        int plain = texts(list.getChildAt(0)).contains("焊接示范讲得很细。") ? 0 : 1;
        // rebind puts the reply row's data into the plain row's holder, whose tv_reply must become
        // visible.
        assertEquals(View.VISIBLE, rebind(list, plain, 1 - plain).findViewById(R.id.tv_reply).getVisibility());
        tap(root, "编辑");
        tap(root, "全选");
        tap(root, "删除");
        confirmDialog();
        // Deleting everything removes cm16 from the backend and its text from the list.
        assertNull(stored("comments", "commentId", "cm16"));
        assertFalse(shown(comments).toString(), shown(comments).contains("焊接示范讲得很细。"));
    }

    @Test
    public void profileShowsTheStoredUser() {
        // Every profile field appears as stored for this account, including region, job and
        // education texts.
        MyProfileActivity profile = openMe("13800000001", "个人资料", MyProfileActivity.class);
        assertTrue(shown(profile).toString(), shown(profile).containsAll(Arrays.asList("张伟", "男", "GH1001", "110101199005120011", "本科",
                "13800000001", "安全员", "中级", "安全管理", "北京市", "东城区")));
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        MyProfileActivity profile = openMe("13800000017", "个人资料", MyProfileActivity.class);
        tap(profile.getWindow().getDecorView(), "修改密码");
        ModifyPasswordActivity screen = follow(ModifyPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.et_one)).setText("111111");
        ((EditText) screen.findViewById(R.id.et_two)).setText("654321");
        ((EditText) screen.findViewById(R.id.et_three)).setText("654321");
        // The new and confirm fields already match, so the refusal comes only from the wrong old
        // password.
        tap(screen.getWindow().getDecorView(), "保存");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_one)).setText("123456");
        // With the correct old password 123456, the change succeeds.
        tap(screen.getWindow().getDecorView(), "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen checks that the new password is accepted: follow expects
        // MainActivity to be started.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000017");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        follow(MainActivity.class);
    }

    @Test
    public void changeMobileWithTheSmsCode() {
        MyProfileActivity profile = openMe("qianhong", "个人资料", MyProfileActivity.class);
        profile.findViewById(R.id.ll_phone_layout).performClick();
        ModifyMobileActivity screen = follow(ModifyMobileActivity.class);
        // The screen shows the current number before any change.
        assertTrue(shown(screen).contains("13800000016"));
        ((EditText) screen.findViewById(R.id.et_new_phone)).setText("13900000016");
        tap(screen.getWindow().getDecorView(), "获取验证码");
        // Reads back the code the backend saved for the new number. The wrong code is picked to
        // differ from it: 111111 if the saved code is 000000, otherwise 000000.
        String code = stored("smsCodes", "phone", "13900000016").get("code").getAsString();
        ((EditText) screen.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        tap(screen.getWindow().getDecorView(), "保存");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
        tap(screen.getWindow().getDecorView(), "保存");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success updates user u16's stored mobile.
        assertEquals("13900000016", stored("users", "userId", "u16").get("mobile").getAsString());
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        // The camera path needs mounted external storage and the media provider registered under
        // "media".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(CourseJobsTest.MediaScanner.class, "media");
        MyProfileActivity profile = openMe("qianhong", "个人资料", MyProfileActivity.class);
        profile.findViewById(R.id.ll_avatar_layout).performClick();
        // 拍摄 starts the camera intent, and the test then writes the shot to tmp.jpg in external
        // storage.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄");
        Intent camera = shadowOf(profile).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/tmp.jpg")) {
            out.write(png());
        }
        // A RESULT_OK with no data makes the screen take the written file and upload it as the
        // avatar.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        String icon = stored("users", "userId", "u16").get("icon").getAsString();
        assertTrue(icon, icon.contains("/files/upload/"));
        // The session's cached avatar must match the stored icon URL.
        assertEquals(icon, UserSession.Companion.getInstance().getUserAvatar(profile));
        profile.findViewById(R.id.ll_avatar_layout).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍摄");
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_CANCELED, null); // the user cancels the camera
        idle();
        // A cancelled shot leaves the stored icon unchanged.
        assertEquals(icon, stored("users", "userId", "u16").get("icon").getAsString());
        // The profile reloads without duplicating its rows, so 安全员 appears only once.
        assertEquals(shown(profile).toString(), 1, java.util.Collections.frequency(shown(profile), "安全员"));
    }

    @Test
    public void completeProfileBehindTheFaceStep() throws Exception {
        logIn(start(LoginActivity.class), "13800000018");
        // Camera and storage permissions are granted up front so the face and photo steps can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FaceDetectExpActivity face = start(FaceDetectExpActivity.class);
        // Without a valid licence the face screen shows the SDK's error text. The test then calls
        // the callback directly.
        assertTrue(shown(face).toString(), shown(face).contains("人脸SDK授权失败：许可证无效"));
        // Behind the licence: the face SDK reports a captured face.
        HashMap<String, String> images = new HashMap<>();
        // The callback's image map is keyed bestImage0 and holds the PNG bytes as Base64.
        images.put("bestImage0", Base64.getEncoder().encodeToString(png()));
        face.onDetectCompletion(FaceStatusEnum.OK, "", images);
        assertNoImageLogged();
        // Confirming the dialog moves on to the profile completion form.
        confirmDialog();
        PerfectInformationActivity form = follow(PerfectInformationActivity.class);
        View root = form.getWindow().getDecorView();
        // Saving before any ID photo is taken is refused with a toast.
        tap(root, "保存");
        assertEquals("请先上传证件照片!", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_sex).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        form.findViewById(R.id.tv_people_kinds).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高校在校生");
        GridView grid = form.findViewById(R.id.gvn_add_gridview);
        // Clicking the grid's first cell opens the dialog to choose a photo source.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = shadowOf(form).getNextStartedActivity();
        // The shot is written to Utils.mTempFile, which the form reads once the camera returns
        // RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(Utils.mTempFile)) {
            out.write(png());
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // Bimp holds the selected bitmaps, so a size of one shows the shot was taken in.
        assertEquals(1, Bimp.INSTANCE.getSelectBitmap().size());
        tap(root, "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject u18 = stored("users", "userId", "u18");
        assertEquals(4, u18.get("examine").getAsInt());
        // The stored sex of 1 and personType of 7 are the codes for the 女 and 高校在校生 choices.
        assertEquals(1, u18.get("sex").getAsInt());
        assertEquals("7", u18.get("personType").getAsString());
        // Both the ID photos and the icon point to uploaded files.
        assertTrue(u18.toString(), u18.get("photoUrls").getAsString().contains("/files/upload/")
                && u18.get("icon").getAsString().contains("/files/upload/"));
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes an empty 8×8 ARGB bitmap as PNG. PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
