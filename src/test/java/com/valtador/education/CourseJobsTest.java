/*
 * Drives the app's course screens end to end under Robolectric on a tall screen: it logs in
 * through the real login screen, taps the texts a user sees, and then checks both the screens and
 * the JSON collections the test backend holds. courses() logs in and opens the course tab, and
 * category() narrows the list through its popup. study() prepares and opens the study screen, and
 * takePhoto() answers each camera request that the screen's face check makes. The backend data is
 * shared by every test in the process, so tests that change it for one case (failing, the extra
 * notes) put it back afterwards.
 */
package com.valtador.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtador.education.activity.*;
import com.valtador.education.base.UserSession;
import com.valtador.education.realnameauth.FaceDetectExpActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 10: course jobs, from the home tab's 课程 page or the study screen, with the backend stand-in (on a tall phone). */
@Config(qualifiers = "h1000dp")
public class CourseJobsTest extends AppTest {
    /**
     * Records are later matched by userId "u10a", not by this phone number, so the two must name
     * the same backend user.
     */
    private static final String WRITER = "13800001001"; // u10a, reviewed, the user whose posts these tests check



    /**
     * Returns the first record in array order that passes match, or null if none does. The
     * collection must exist, because iterating the null that getAsJsonArray gives for a missing
     * key throws.
     */
    private static JsonObject stored(String collection, Predicate<JsonObject> match) {
        for (JsonElement e : backend.data().getAsJsonArray(collection)) if (match.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    /**
     * Throws when k is absent, because get returns null. A predicate built on it fails on records
     * that lack the field instead of skipping them.
     */
    private static String s(JsonObject o, String k) { return o.get(k).getAsString(); }


    /** Logs in and opens the home tab's 课程 page. */
    private MainActivity courses(String account) {
        // Each call starts a new LoginActivity, so one test can switch users by calling again, as
        // gateStopsPendingUnreviewedAndRefusedUsers does three times.
        MainActivity main = logIn(start(LoginActivity.class), account);
        // click waits a second of looper time, so the home pager's turn to the course page
        // completes before anything reads its rows.
        click(root(main), "课程");
        return main;
    }

    /** Plays the device's media scanner, which the camera's file:// output goes through for an app targeting SDK 28. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns a file Uri for the path given in arg under EXTRA_STREAM; query, insert, delete
         * and update answer null or 0.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Picks a first-level category in the 全部 popup and confirms. */
    private static void category(MainActivity main, String name) {
        // The idle lets the popup appear before popup() reads the latest popup window; both clicks
        // below then use that same content view.
        main.findViewById(R.id.all_course).performClick();
        idle();
        View popup = popup();
        click(popup, name);
        click(popup, "完成");
    }

    /**
     * The study screen as the app opens it, for the writer with camera rights and the avatar downloaded. No face-cloud key
     * is issued, so the cloud refuses the screen's token request; the tests begin behind it, with a token the cloud issued.
     */
    private StudyCourseActivity study(String courseId) throws InterruptedException {
        logIn(start(LoginActivity.class), WRITER);
        return study(new Intent(RuntimeEnvironment.getApplication(), StudyCourseActivity.class).putExtra("coursewareId", courseId).putExtra("tabId", 0));
    }

    /** The study screen opened with this intent, for the user logged in. */
    private StudyCourseActivity study(Intent intent) throws InterruptedException {
        String courseId = intent.getStringExtra("coursewareId");
        // Granted before the screen starts, so the permission checks it makes on start already
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the "media" authority, so the app's resolver calls to that authority
        // reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        StudyCourseActivity study = start(StudyCourseActivity.class, intent);
        UserSession session = UserSession.Companion.getInstance();
        JsonObject token = new JsonObject();
        // The token is unique per course, and the same string goes into faceTokens (created on
        // first use) and into the session, so later face requests carry a token the backend lists.
        token.addProperty("token", "24.issued-" + courseId);
        if (!backend.data().has("faceTokens")) backend.data().add("faceTokens", new JsonArray());
        backend.data().getAsJsonArray("faceTokens").add(token);
        session.setAccess_token(study, "24.issued-" + courseId);
        // Polls up to 200 times at 25 ms (about 5 s) while running the looper; takePhoto(a, null)
        // copies from this avatar path, so the file must exist first.
        await(() -> !session.getUserAvatarFilePath(study).isEmpty());
        return study;
    }

    /** Plays the camera's part: the photo asked for last is the given image file (or the stored avatar). */
    private static void takePhoto(Activity a, String image) throws Exception {
        // Takes the latest request from the shadow's queue, so each call answers exactly one
        // camera request.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String from = image != null ? image : UserSession.Companion.getInstance().getUserAvatarFilePath(a);
        // Writes through the content resolver into the Uri the app passed as EXTRA_OUTPUT, so the
        // bytes land wherever that Uri points.
        try (OutputStream out = a.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(Paths.get(from), out);
        }
        // Without this reset, a toast left from an earlier step would satisfy the await at once,
        // before the result is handled.
        ShadowToast.reset();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Ends on any toast, success or refusal; callers check which text appeared.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void browseSortAndFilterCourses() {
        MainActivity main = courses("13800000001");
        List<String> shown = texts(root(main));
        // In the default list, the first title sits above the second, and "电气安全操作规程" is absent
        // until its category is chosen.
        assertTrue(shown.toString(), shown.indexOf("安全生产法律法规解读") < shown.indexOf("职业健康防护基础") && !shown.contains("电气安全操作规程"));
        // a next page that fails says so and keeps the rows shown
        failing("courses", () -> pull(main.findViewById(R.id.rv_course), -300));
        assertEquals("网络加载错误", ShadowToast.getTextOfLatestToast());
        // The whole text list is compared, so any row added, dropped or reordered by the failed
        // load breaks the test.
        assertEquals(shown, texts(root(main)));
        click(root(main), "排序");
        // popup() here is the sort menu that the click just above opened.
        click(popup(), "最热");
        shown = texts(root(main));
        assertTrue(shown.toString(), shown.indexOf("职业健康防护基础") < shown.indexOf("安全生产法律法规解读"));
        category(main, "专业课");
        shown = texts(root(main));
        // "专业课" must also be shown, as the label of the chosen category.
        assertTrue(shown.toString(), shown.contains("电气安全操作规程") && !shown.contains("安全生产法律法规解读") && shown.contains("专业课"));
    }

    @Test
    public void reviewedUserOpensCoursesThroughTheGate() {
        MainActivity main = courses("13800000001");
        category(main, "继续教育");
        click(root(main), "应急管理实务");
        // course_name on the details screen shows which course the tap really opened; follow also
        // checks the screen's class.
        assertEquals("应急管理实务", text(follow(CourseDetailsActivity.class), R.id.course_name));
        category(main, "职业技能");
        click(root(main), "焊工基础技能");
        assertEquals("焊工基础技能", text(follow(CourseDetailsActivity.class), R.id.course_name));
    }

    @Test
    public void gateStopsPendingUnreviewedAndRefusedUsers() {
        MainActivity main = courses("13800000003");
        category(main, "继续教育");
        click(root(main), "应急管理实务");
        // Account ...0003 is stopped at the gate with the "under review" toast.
        assertEquals("完善信息已提交，正在审核中", ShadowToast.getTextOfLatestToast());

        main = courses(WRITER);
        category(main, "职业技能");
        click(root(main), "焊工基础技能");
        assertEquals("没有查看权限", ShadowToast.getTextOfLatestToast());
        category(main, "特种作业");
        click(root(main), "高处作业安全");
        assertEquals("系统禁止查看", ShadowToast.getTextOfLatestToast());
        // After both refusals, nothing is queued to start; the MainActivity start was already
        // taken by follow inside logIn.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main = courses("13800000002");
        // Granted before the tap, so the gate's face screen can start for account ...0002.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        category(main, "继续教育");
        click(root(main), "应急管理实务");
        // No face key is issued, so the face screen shows the library's LICENSE_ERROR text.
        assertTrue(texts(root(follow(FaceDetectExpActivity.class))).contains(FaceSDKManager.LICENSE_ERROR));
    }

    @Test
    public void courseDetailsShowChaptersAndComments() {
        MainActivity main = courses("13800000001");
        click(root(main), "安全生产法律法规解读");
        CourseDetailsActivity details = follow(CourseDetailsActivity.class);
        assertEquals("安全生产法律法规解读", text(details, R.id.course_name));
        assertEquals("0.6h", text(details, R.id.tv_keshi));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_chapter_one)).getAdapter().getItemCount());
        // Any number of comments matches; only the wording around the count is fixed.
        assertTrue(text(details, R.id.tv_comment_num).matches("\\(共有\\d+条评论\\)"));
        details.findViewById(R.id.tv_more_comment).performClick();
        assertTrue(texts(root(follow(MoreCommentActivity.class))).contains("讲解清晰，案例实用。"));
    }

    @Test
    public void practiceWaitsForTheCourseDetails() throws Exception {
        MainActivity main = courses("13800000001");
        // Going offline before the tap makes the details screen's request fail; 练习 must then start
        // nothing until details have loaded.
        offline();
        click(root(main), "安全生产法律法规解读");
        CourseDetailsActivity details = follow(CourseDetailsActivity.class);
        click(root(details), "练习");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        online();
        click(root(main), "安全生产法律法规解读");
        click(root(follow(CourseDetailsActivity.class)), "练习");
        // The practice screen receives the course's majorName, taken from the details that loaded
        // online.
        assertEquals("安全生产法规", nextStarted(ExamPracticeActivity.class).getStringExtra("majorName"));
    }

    @Test
    public void collectAndUncollectACourse() {
        MainActivity main = courses(WRITER);
        category(main, "专业课");
        click(root(main), "电气安全操作规程");
        CourseDetailsActivity details = follow(CourseDetailsActivity.class);
        // collectedBy is checked below as JSON text, so contains finds "u10a" inside it.
        Predicate<JsonObject> c3 = c -> s(c, "coursewareId").equals("c3");
        click(root(details), "收藏");
        assertEquals("取消收藏", text(details, R.id.tv_collect));
        assertTrue(stored("courses", c3).get("collectedBy").toString().contains("u10a"));
        // the 我的 tab's 我的课程 lists it on the 收藏 page, under the filter of how far the user got
        main.findViewById(R.id.rb_my).performClick();
        click(root(main), "我的课程");
        View tabs = root(follow(MyCourseTabActivity.class));
        click(tabs, "收藏");
        // The filter tab follows complete: a missing record counts as 0 and gives 未开始, 40 gives
        // 进行中, and 100 or more gives 已结束.
        JsonObject uc = stored("userCourses", o -> s(o, "userId").equals("u10a") && s(o, "coursewareId").equals("c3"));
        int complete = uc == null ? 0 : uc.get("complete").getAsInt();
        click(tabs, complete == 0 ? "未开始" : complete < 100 ? "进行中" : "已结束");
        click(tabs, "电气安全操作规程");
        // nextStarted only checks the intent; the study screen is never started here.
        assertEquals("c3", nextStarted(StudyCourseActivity.class).getStringExtra("coursewareId"));
        // The details screen is still open in the controllers list, so uncollecting happens on the
        // same screen.
        click(root(details), "取消收藏");
        assertEquals("收藏", text(details, R.id.tv_collect));
        assertFalse(stored("courses", c3).get("collectedBy").toString().contains("u10a"));
    }

    @Test
    public void startStudyingJoinsTheCourse() {
        MainActivity main = courses(WRITER);
        category(main, "专业课");
        click(root(main), "电气安全操作规程");
        click(root(follow(CourseDetailsActivity.class)), "开始学习");
        List<String> shown = texts(root(follow(StudyCourseActivity.class)));
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("目录", "详情", "评论", "笔记", "问答", "第1章 概述")));
        // Tapping 开始学习 adds the user-course record that joins the user to c3.
        assertNotNull(stored("userCourses", o -> s(o, "userId").equals("u10a") && s(o, "coursewareId").equals("c3")));
    }

    @Test
    public void watchSectionsAfterTheFaceCheck() throws Exception {
        StudyCourseActivity study = study("c3");
        takePhoto(study, null);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        // The check also covers the system log: assertNoImageLogged fails on any run of 200 or
        // more base64 characters.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "photoTmp.jpg").exists()); // the face photo stays in the app's own storage
        assertNoImageLogged();
        assertTrue(texts(study.findViewById(R.id.main_super_player_view)).contains("第1节 视频讲解"));
        assertTrue(s(stored("coursePhotoRecords", o -> s(o, "userId").equals("u10a")), "photoUrl").contains("/files/upload/"));
        // Called directly, as the player would at the end of playback; the record for c3_s11 gets
        // state "1".
        study.onPlayEnd(600);
        assertNotNull(stored("courseRecords", o -> s(o, "userId").equals("u10a") && s(o, "sectionId").equals("c3_s11") && s(o, "state").equals("1")));
        // 仅在WiFi下播放视频 on, and the device's network is mobile: the video section does not play
        start(SettingsActivity.class).findViewById(R.id.iv_wifi_switch).performClick();
        // Each section tap asks for a new face check, so every one is followed by takePhoto.
        click(study.findViewById(R.id.viewpager), "第1节 视频讲解");
        takePhoto(study, null);
        // Runs work posted after the face-check toast, so the toast checked is the network
        // refusal.
        idle();
        assertEquals("当前不是WiFi网络，已设置仅在WiFi下播放视频", ShadowToast.getTextOfLatestToast());
        click(root(study), "第2节 课件阅读");
        takePhoto(study, null);
        Intent doc = shadowOf(study).getNextStartedActivity();
        assertEquals(FileViewActivity2.class.getName(), doc.getComponent().getClassName());
        // The document section opens the file viewer with the section's PDF URL.
        assertTrue(doc.getStringExtra("fileUrl").endsWith("/files/doc/c3_s12.pdf"));
        leave(study);
        // Leaving the screen records the document section, with state "0".
        assertNotNull(stored("courseRecords", o -> s(o, "userId").equals("u10a") && s(o, "sectionId").equals("c3_s12") && s(o, "state").equals("0")));
    }

    @Test
    public void aSectionChosenOnTheCoursePagePlaysAfterTheFaceCheck() throws Exception {
        MainActivity main = courses(WRITER);
        click(root(main), "安全生产法律法规解读");
        click(root(follow(CourseDetailsActivity.class)), "第2节 视频讲解");
        // The intent built by the details screen carries the chosen section; the login came from
        // courses().
        StudyCourseActivity study = study(nextStarted(StudyCourseActivity.class));
        takePhoto(study, null);
        // Element 0 is the player's title, so the chosen second section is the one playing.
        assertEquals("第2节 视频讲解", texts(study.findViewById(R.id.main_super_player_view)).get(0));
    }

    @Test
    public void anotherFaceIsRefusedAndTheCameraAsksAgain() throws Exception {
        StudyCourseActivity study = study("c3");
        String other = study.getCacheDir() + "/other.png";
        try (FileOutputStream out = new FileOutputStream(other)) {
            // A blank 40x40 PNG, which the comparison with the avatar refuses.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        takePhoto(study, other);
        assertEquals("人脸比对失败", ShadowToast.getTextOfLatestToast());
        // A refused face queues a new capture request, and playback stays hidden.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(study).getNextStartedActivityForResult().intent.getAction());
        assertFalse(texts(study.findViewById(R.id.main_super_player_view)).contains("第1节 视频讲解"));
    }

    @Test
    public void rateAndCommentOnACourse() throws Exception {
        StudyCourseActivity study = study("c3");
        click(root(study), "评论");
        ((ViewGroup) study.findViewById(R.id.ratinbars)).getChildAt(3).performClick();
        ((EditText) study.findViewById(R.id.content_edit)).setText("电气安全讲得很透彻");
        click(root(study), "提交");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root(study)).contains("电气安全讲得很透彻"));
        JsonObject c = stored("comments", o -> s(o, "userId").equals("u10a") && s(o, "coursewareId").equals("c3"));
        assertEquals(4, c.get("star").getAsInt());
    }

    @Test
    public void aPrivateNoteKeepsTheVideoScreenshot() throws Exception {
        StudyCourseActivity study = study("c3");
        takePhoto(study, null);
        click(root(study), "笔记");
        ((EditText) study.findViewById(R.id.note_content)).setText("停电作业先验电");
        // Toggling iv_public makes the note private, stored as isOpen 0.
        study.findViewById(R.id.iv_public).performClick();
        click(root(study), "保存");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(root(study)).contains("停电作业先验电"));
        JsonObject n = stored("notes", o -> s(o, "userId").equals("u10a") && s(o, "content").equals("停电作业先验电"));
        assertEquals(0, n.get("isOpen").getAsInt());
        // The video screenshot is uploaded, and the note keeps its upload URL.
        assertTrue(s(n, "image").contains("/files/upload/"));
    }

    @Test
    public void aNoteSavedAfterLoadingMoreShowsOnTheFirstPage() throws Exception {
        JsonArray notes = backend.data().getAsJsonArray("notes");
        List<JsonElement> older = new java.util.ArrayList<>();
        // Adds 16 public notes (days 10 to 25) by another user on c3_s11, so the list needs more
        // than one page.
        for (int i = 10; i < 26; i++)
            older.add(new com.google.gson.JsonParser().parse("{noteId:'old" + i + "',userId:'u1',coursewareId:'c3',sectionId:'c3_s11',"
                    + "content:'旧笔记" + i + "',image:'',isOpen:1,createtime:'2024-01-" + i + " 10:00:00'}"));
        older.forEach(notes::add);
        try {
            StudyCourseActivity study = study("c3");
            click(root(study), "笔记");
            RecyclerView list = study.findViewById(R.id.recycler_study_course_note);
            // The load-more pull below must come from the end of the list; with 15 rows a page,
            // the second page brings the count above 15.
            list.scrollToPosition(14);
            idle();
            pull(list, -300);
            assertTrue(list.getAdapter().getItemCount() > 15);
            ((EditText) study.findViewById(R.id.note_content)).setText("验电后再挂接地线");
            // Tapping iv_screenshot lets the note save with no video playing; without it, saving
            // fails, as the empty-input test shows.
            study.findViewById(R.id.iv_screenshot).performClick();
            click(root(study), "保存");
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            // Saving reloads from the first page, so the count falls back to one page of 15.
            assertEquals(15, list.getAdapter().getItemCount());
            list.scrollToPosition(0);
            idle();
            assertTrue(texts(list).contains("验电后再挂接地线"));
        } finally {
            // Restores the shared notes collection even when an assertion above fails.
            older.forEach(notes::remove);
        }
    }

    @Test
    public void aCatalogRefreshBeforePlayingKeepsEachSectionOnce() throws Exception {
        StudyCourseActivity study = study("c3");
        // A dy of 300 pulls down to refresh the catalog before any section plays.
        pull(study.findViewById(R.id.recycler_catalog), 300);
        takePhoto(study, null);
        click(study.findViewById(R.id.main_super_player_view), "第1节 视频讲解");
        List<String> shown = texts(study.findViewById(R.id.main_super_player_view));
        // A refresh must not duplicate sections, so each appears once in the playlist after the
        // title.
        assertEquals(java.util.Arrays.asList("第1节 视频讲解", "第1节 视频讲解", "第2节 课件阅读"), shown); // the title, then the playlist
    }

    @Test
    public void emptyCommentOrNoteAndAFailedScreenshotShowMessages() throws Exception {
        StudyCourseActivity study = study("c3");
        click(root(study), "评论");
        click(root(study), "提交");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        click(root(study), "笔记");
        click(root(study), "保存");
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) study.findViewById(R.id.note_content)).setText("未播放时截图");
        click(root(study), "保存");
        // With text but no playing video, the screenshot fails and nothing is stored.
        assertEquals("截图失败", ShadowToast.getTextOfLatestToast());
        assertNull(stored("notes", o -> s(o, "content").equals("未播放时截图")));
    }

    @Test
    public void askAQuestionAndReplyOnItsPage() throws Exception {
        StudyCourseActivity study = study("c3");
        click(root(study), "问答");
        ((EditText) study.findViewById(R.id.et_question_content)).setText("验电器如何自检？");
        click(root(study), "提问");
        JsonObject q = stored("questions", o -> s(o, "content").equals("验电器如何自检？"));
        assertEquals("u10a", s(q, "userId"));
        // Offline, the question's page opens without its details, so the reply sent there is held
        // back.
        offline(); // the question's page opens without its details: a reply waits for them
        click(root(study), "验电器如何自检？");
        QADetailActivity page = follow(QADetailActivity.class);
        ((EditText) page.findViewById(R.id.et_content)).setText("按下自检按钮，声光正常即可。");
        click(root(page), "发送");
        // The page is closed before going online, so the reply sent offline never reaches the
        // backend.
        leave(page);
        online();
        click(root(study), "验电器如何自检？");
        page = follow(QADetailActivity.class);
        assertEquals("验电器如何自检？", text(page, R.id.tv_content));
        ((EditText) page.findViewById(R.id.et_content)).setText("按下自检按钮，声光正常即可。");
        click(root(page), "发送");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // "1个回答" shows the count covers only the reply sent online.
        assertTrue(texts(root(page)).containsAll(java.util.Arrays.asList("按下自检按钮，声光正常即可。", "1个回答")));
        // The reply is stored with parentId set to the question's questionId.
        assertNotNull(stored("questions", o -> s(o, "parentId").equals(s(q, "questionId"))));
    }
}
