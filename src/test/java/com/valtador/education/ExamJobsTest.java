/*
 * Drives the exam, practice-bank and questionnaire screens end to end under Robolectric. Each test
 * logs in with a seeded phone number, taps views by their visible text, and then checks two
 * things: what the screens show, and the records the backend keeps. Inherited helpers start
 * activities, follow the intent a tap started, and look up stored records by field/value pairs.
 * Two local helpers handle what the WebView would do. http fetches or posts exam and questionnaire
 * pages directly. awaitNextActivity polls until a request made on another thread has launched the
 * next screen.
 */
package com.valtador.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.valtador.education.activity.CourseDetailsActivity;
import com.valtador.education.activity.ExamNoticeActivity;
import com.valtador.education.activity.ExamPracticeActivity;
import com.valtador.education.activity.H5Activity;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MyTestActivity;
import com.valtador.education.activity.OnlineExamNameActivity;
import com.valtador.education.activity.QuestionnaireActivity;
import com.valtador.education.activity.ScoreDescActivity;
import com.valtador.education.activity.TrainEnterActivity;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: exams, practice and questionnaires, from the screens where a user starts them. */
@Config(qualifiers = "h1400dp")
public class ExamJobsTest extends AppTest {

    @Test
    public void browseAndFilterExams() {
        // The phone number 13800000001 logs in a user whose exam list includes all three titles
        // asserted below. settlePages lets the pager and its list finish loading before any text
        // is read.
        View root = root(logIn(start(LoginActivity.class), "13800000001"));
        click(root, "考试");
        settlePages(root);
        assertShows(root, "2024年度安全生产知识考试", "特种作业资格考试", "消防安全知识考试");
        // The category popup applies nothing until 完成 is tapped. After that, the list should keep
        // the special-operations exam and drop the fire-safety one.
        click(root, "全部");
        click(popup(), "特种作业");
        click(popup(), "完成");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("特种作业资格考试"));
        assertFalse(shown.contains("消防安全知识考试"));
        click(root, "特种作业资格考试");
        OnlineExamNameActivity exam = follow(OnlineExamNameActivity.class);
        assertShows(root(exam), "特种作业资格考试");
    }

    @Test
    public void examPageAndSignUp() throws Exception {
        logIn(start(LoginActivity.class), "13800001201");
        // The toast and the closed dialog are read from the most recent toast and dialog, so
        // nothing else may show a toast between this start and the checks.
        offline(); // a page that fails to load drops its loading tip
        start(OnlineExamNameActivity.class, intent(OnlineExamNameActivity.class).putExtra("examId", "x2"));
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        online();
        // Back online, the same examId x2 page loads its details: duration, allowed attempts, and
        // the 立即报名 button, which is btn_apply.
        OnlineExamNameActivity exam = start(OnlineExamNameActivity.class, intent(OnlineExamNameActivity.class).putExtra("examId", "x2"));
        assertShows(root(exam), "特种作业资格考试", "90分钟", "2次", "立即报名");
        exam.findViewById(R.id.btn_apply).performClick();
        // The sign-up request finishes on another thread, so a single idle() would not see the
        // next activity; awaitNextActivity polls until one has been started.
        awaitNextActivity();
        TrainEnterActivity enter = follow(TrainEnterActivity.class);
        assertShows(root(enter), "考试报名", "请填写特种作业证号");
        ((EditText) enter.findViewById(R.id.et_remark)).setText("证号T2024");
        enter.findViewById(R.id.tv_commit).performClick();
        idle();
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // Signing up stores an examUsers record for u12a and x2 in state 2. Reopening the page
        // therefore shows 报名待审核 instead of the sign-up button.
        assertEquals("2", stored("examUsers", "userId", "u12a", "examinationId", "x2").get("state").getAsString());
        exam = start(OnlineExamNameActivity.class, intent(OnlineExamNameActivity.class).putExtra("examId", "x2"));
        assertShows(root(exam), "报名待审核");
    }

    @Test
    public void takeExamOnItsPage() throws Exception {
        logIn(start(LoginActivity.class), "13800001201");
        OnlineExamNameActivity exam = start(OnlineExamNameActivity.class, intent(OnlineExamNameActivity.class).putExtra("examId", "x1"));
        click(root(exam), "开始考试");
        // The exam runs inside H5Activity. Building that activity from the intent that 开始考试 queued
        // gives a WebView whose last loaded URL is the exam form.
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, nextStarted(H5Activity.class)).setup();
        WebView web = page.get().findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // A GET with no form body returns the page the WebView would render, including the first
        // question.
        String form = http(url, null);
        assertTrue(form.contains("1. 安全生产工作应当坚持的方针是？"));
        // Because of (?s), dots also match newlines. The greedy leading .* makes the capture take
        // the last action attribute in the page. The captured action is then resolved against the
        // page URL, so a relative path becomes absolute. If no action attribute is present,
        // replaceAll leaves the whole form text in place.
        String handIn = new URL(new URL(url), form.replaceAll("(?s).*action=\"([^\"]*)\".*", "$1")).toString();
        // Posting answer=A scores 100. The reply page must call android.closePage() so the
        // activity can close itself.
        String result = http(handIn, "answer=A");
        assertTrue(result, result.contains("已交卷，得分：100") && result.contains("android.closePage()"));
        web.loadUrl(handIn);
        ((H5Activity) shadowOf(web).getJavascriptInterface("android")).closePage();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // Tearing the page down and idling lets any work the activity runs on pause or destroy
        // reach the backend before the records are read.
        idle();
        assertEquals("100", stored("achievements", "userId", "u12a", "examinationId", "x1").get("score").getAsString());
        // No second achievement with score 0 may exist. Leaving the page after handing in must not
        // also submit a zero.
        assertNull(stored("achievements", "userId", "u12a", "examinationId", "x1", "score", "0"));
        // The attempt record r12a counts one use.
        assertEquals("1", stored("examUsers", "recordId", "r12a").get("used").getAsString());
    }

    @Test
    public void leavingRunningExamEndsItOnce() throws Exception {
        logIn(start(LoginActivity.class), "13800001202");
        OnlineExamNameActivity exam = start(OnlineExamNameActivity.class, intent(OnlineExamNameActivity.class).putExtra("examId", "x1"));
        click(root(exam), "开始考试");
        Intent examPage = nextStarted(H5Activity.class);
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, examPage).setup();
        // Fetching the form marks the attempt as begun before the activity is paused.
        http(shadowOf((WebView) page.get().findViewById(R.id.web_view)).getLastLoadedUrl(), null);
        // Pausing alone, as switching apps would, must hand the exam in automatically. It shows
        // 系统已自动交卷 and stores score 0 with one use on r12b.
        page.pause();
        idle();
        assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "系统已自动交卷");
        assertEquals("0", stored("achievements", "userId", "u12b", "examinationId", "x1").get("score").getAsString());
        assertEquals("1", stored("examUsers", "recordId", "r12b").get("used").getAsString());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出考试");
        assertTrue(page.get().isFinishing());
        page.stop().destroy();
        // backing out of the next attempt with the confirm dialog, then pausing, ends that attempt once too
        page = Robolectric.buildActivity(H5Activity.class, examPage).setup();
        http(shadowOf((WebView) page.get().findViewById(R.id.web_view)).getLastLoadedUrl(), null);
        // Pressing back shows a confirm dialog. Tapping 确认 finishes the activity before the later
        // pause runs.
        page.get().onBackPressed();
        ProfileJobsTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        idle();
        // used goes from 1 to 2, so the second attempt, ended by confirm and then pause, counted
        // exactly once.
        assertEquals("2", stored("examUsers", "recordId", "r12b").get("used").getAsString());
    }

    @Test
    public void practiseBanksFromHome() {
        View root = root(logIn(start(LoginActivity.class), "13800001201"));
        click(root, "考试");
        settlePages(root);
        // The 练习 tab under the exam page lists question banks. Its filter works like the exam
        // filter: pick a category, then 完成.
        click(root, "练习");
        assertShows(root, "安全生产法规题库", "消防知识题库");
        click(root, "全部");
        click(popup(), "消防题库");
        click(popup(), "完成");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("消防知识题库"));
        assertFalse(shown.contains("安全生产法规题库"));
        click(root, "开始练习");
        Intent page = nextStarted(H5Activity.class);
        // Starting practice opens the H5 page for bank b2 and stores a bankRecords entry for u12a
        // and b2.
        assertTrue(page.getStringExtra("url").contains("/h5/practice?bankId=b2"));
        assertNotNull(stored("bankRecords", "userId", "u12a", "bankId", "b2"));
    }

    @Test
    public void practiseBanksOfCourseMajor() {
        logIn(start(LoginActivity.class), "13800001201");
        CourseDetailsActivity course = start(CourseDetailsActivity.class, intent(CourseDetailsActivity.class).putExtra("coursewareId", "c1"));
        // The title's right button on course c1 opens the practice banks for that course's major.
        course.findViewById(R.id.tv_title_right).performClick();
        ExamPracticeActivity practice = follow(ExamPracticeActivity.class);
        assertShows(root(practice), "安全生产法规专项练习", "安全生产责任制练习");
        EditText search = practice.findViewById(R.id.et_top_search);
        search.setText("责任制");
        // Search runs on the IME search action, not on each keystroke; idle() lets the filtered
        // list load.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertFalse(texts(root(practice)).contains("安全生产法规专项练习"));
        click(root(practice), "安全生产责任制练习");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("url").contains("bankId=b5"));
        assertNotNull(stored("bankRecords", "userId", "u12a", "bankId", "b5"));
        // 清除记录 removes the bankRecords entry that opening bank b5 just created, and toasts 清除成功.
        click(root(practice), "清除记录");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertNull(stored("bankRecords", "userId", "u12a", "bankId", "b5"));
    }

    @Test
    public void myOnlineExamsAndHistory() {
        View main = root(logIn(start(LoginActivity.class), "13800000001"));
        main.findViewById(R.id.rb_my).performClick();
        idle();
        click(main, "我的考试");
        View root = root(follow(MyTestActivity.class));
        click(root, "全部");
        // The first popup chooses the course kind; its choice becomes the text of text_all_course.
        assertShows(popup(), "必修课", "选修课");
        click(popup(), "选修课");
        assertEquals("选修课", ((TextView) root.findViewById(R.id.text_all_course)).getText().toString());
        click(root, "排序");
        assertShows(popup(), "默认", "最热", "最新");
        click(popup(), "最热");
        click(root, "2024年度安全生产知识考试");
        // Tapping an upcoming exam passes its id, x1, to the exam page.
        assertEquals("x1", nextStarted(OnlineExamNameActivity.class).getStringExtra("examId"));
        click(root, "历史考试");
        settlePages(root);
        click(root, "消防安全知识考试");
        ScoreDescActivity sheet = follow(ScoreDescActivity.class);
        assertShows(root(sheet), "52分", "否", "吴刚");
        click(root(sheet), "查看试卷");
        // A finished exam's score sheet shows 52分, 否 and 吴刚. 查看试卷 opens the H5 score page for
        // record a2.
        assertTrue(nextStarted(H5Activity.class).getStringExtra("url").contains("/h5/score?recordId=a2"));
    }

    @Test
    public void resumeInterruptedExam() {
        View main = root(logIn(start(LoginActivity.class), "13800000001"));
        main.findViewById(R.id.rb_my).performClick();
        idle();
        click(main, "我的考试");
        View root = root(follow(MyTestActivity.class));
        click(root, "断电续考");
        settlePages(root);
        assertShows(root, "2024年度安全生产知识考试", "30:00", "10分");
        click(root, "继续考试");
        String url = nextStarted(H5Activity.class).getStringExtra("url");
        // Resuming must carry the exam id, the interrupted record r1 and isExaming=1 in the H5
        // URL.
        assertTrue(url, url.contains("/h5/exam?examinationId=x1") && url.contains("recordId=r1&isExaming=1"));
    }

    @Test
    public void examNotes() {
        assertShows(root(start(ExamNoticeActivity.class)), "考生须提前10分钟进入考试页面。", "考试期间不得切换应用或退出，否则系统将自动交卷。");
    }

    @Test
    public void questionnaires() {
        View main = root(logIn(start(LoginActivity.class), "13800000001"));
        main.findViewById(R.id.rb_my).performClick();
        idle();
        click(main, "调查问卷");
        View root = root(follow(QuestionnaireActivity.class));
        // The first tab lists only unfilled questionnaires. The filled one appears under 已填写,
        // marked as not viewable.
        assertFalse(texts(root).contains("课程质量评价问卷"));
        assertShows(root, "新员工培训满意度调查");
        click(root, "立即填写");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("url").contains("/h5/questionnaire?paperId=qn1"));
        click(root, "已填写");
        settlePages(root);
        assertShows(root, "课程质量评价问卷", "暂不允许查看");
    }

    @Test
    public void fillingEveryQuestionnaireLeavesTheListEmpty() throws Exception {
        View main = root(logIn(start(LoginActivity.class), "13800001202"));
        main.findViewById(R.id.rb_my).performClick();
        idle();
        click(main, "调查问卷");
        QuestionnaireActivity list = follow(QuestionnaireActivity.class);
        assertShows(root(list), "新员工培训满意度调查", "课程质量评价问卷");
        // Each pass taps the first 立即填写 still shown and posts answer=A to its H5 URL. It then
        // pulls the list down 300 px to refresh, so the filled questionnaire drops out before the
        // next pass.
        for (int i = 0; i < 2; i++) {
            click(root(list), "立即填写");
            assertTrue(http(nextStarted(H5Activity.class).getStringExtra("url"), "answer=A").contains("提交成功"));
            pull(list.findViewById(R.id.recycler), 300);
        }
        List<String> shown = texts(root(list));
        assertTrue(shown.toString(), shown.contains("暂无数据") && !shown.contains("课程质量评价问卷") && !shown.contains("新员工培训满意度调查"));
        assertNotNull(stored("questionnaireUsers", "userId", "u12b", "paperId", "qn1"));
        assertNotNull(stored("questionnaireUsers", "userId", "u12b", "paperId", "qn2"));
    }

    /** Waits for a request sent off the main thread (OkGo) to start the next screen. */
    private static void awaitNextActivity() {
        // Tries up to 100 times. Each try advances the main looper 50 ms with idleFor, then sleeps
        // 50 ms of real time so the other thread can answer. That is at most about 100 × 100 ms,
        // roughly 10 s, and it returns early once an activity start is queued. After the last try
        // it returns without error.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            idleFor(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Turns an interrupt into an assertion failure instead of carrying on polling.
                throw new AssertionError(e);
            }
        }
    }

    /** Loads a page as the WebView would: GET, or POST of its form. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A null form sends a GET. Setting doOutput makes HttpURLConnection send a POST, whose
        // body is the form encoded as UTF-8.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // With the \A delimiter, next() returns the whole body in one token. An empty body
            // makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
