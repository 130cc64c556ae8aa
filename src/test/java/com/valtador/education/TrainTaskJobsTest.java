/*
 * Exercises the training and task screens under Robolectric. Each test logs in a seeded phone
 * number, then taps through tabs, filters, detail pages and sign-up forms, checking visible texts,
 * toasts, started intents and the backend records written. Two local helpers serve the rest: tab
 * clicks a bottom tab and idles, and shown finds the on-screen view for an id. Several tests
 * rebind a RecyclerView holder from one row to another, to check that visibility set for one row
 * type does not carry over to the next. One test adds twelve applications to the shared backend
 * and removes them in finally, so other tests see the seed list.
 */
package com.valtador.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.valtador.education.activity.FileViewActivity2;
import com.valtador.education.activity.H5Activity;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MainActivity;
import com.valtador.education.activity.MyTrainApplyListActivity;
import com.valtador.education.activity.MyTrainListActivity;
import com.valtador.education.activity.StudyCourseActivity;
import com.valtador.education.activity.TrainApplyActivity;
import com.valtador.education.activity.TrainApplyDescActivity;
import com.valtador.education.activity.TrainEnrollDetailActivity;
import com.valtador.education.activity.TrainEnterActivity;
import com.valtador.education.activity.TrainPlanActivity;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13: trainings and tasks, from the screens where a user starts them. */
@Config(qualifiers = "h1400dp")
public class TrainTaskJobsTest extends AppTest {

    /**
     * Idles after the click so the tab's page and its data have loaded before anything is
     * asserted.
     */
    private static void tab(View main, int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** The view with this id that is on screen (pagers keep several pages with the same ids). */
    private static View shown(View v, int id) {
        // Skips views that are not shown or have no visible rect, so pages a pager keeps off
        // screen are never searched. The depth-first walk returns the first match, or null when
        // there is none.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }


    @Test
    public void browseAndFilterTrainings() {
        MainActivity main = logIn(start(LoginActivity.class), "13800000001");
        View root = root(main);
        tab(root, R.id.rb_train);
        assertShows(root, "新员工安全培训", "管理人员安全生产培训", "2023年消防安全培训");
        click(root, "默认");
        // Picks 已结束 in the popup so only ended trainings remain in the list.
        click(popup(), "已结束");
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("2023年消防安全培训"));
        assertFalse(shown.contains("新员工安全培训"));
        click(root, "2023年消防安全培训");
        // The ended training's row opens TrainPlanActivity with its id t3 in the trainId extra.
        assertEquals("t3", nextStarted(TrainPlanActivity.class).getStringExtra("trainId"));
    }

    @Test
    public void aRowTappedBeforeAClassFilterAnswersOpensNothing() {
        View root = root(logIn(start(LoginActivity.class), "13800000001"));
        tab(root, R.id.rb_train);
        // The row is taken before the filter changes, so it still belongs to the old list when it
        // is tapped below.
        View row = ((ViewGroup) shown(root, R.id.rv_train)).getChildAt(0);
        click(root, "全部");
        click(popup(), "管理人员培训");
        popup().findViewById(R.id.complete_exam).performClick();
        // Runs single main-looper tasks, at most 20, and stops once the chosen label shows. The
        // row tap below therefore happens while the filtered list is still pending, which idle()
        // would have delivered.
        for (int i = 0; i < 20 && !texts(root).contains("管理人员培训"); i++) shadowOf(Looper.getMainLooper()).runOneTask(); // the event, not its reply
        row.performClick();
        // The tap on the stale row must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle();
        List<String> shown = texts(root);
        // Once idled, the list holds only the manager training and no longer the new-staff one.
        assertTrue(shown.toString(), shown.contains("管理人员安全生产培训") && !shown.contains("新员工安全培训"));
    }

    @Test
    public void trainingDetailsAndSignUp() {
        logIn(start(LoginActivity.class), "13800001301");
        // Opened directly with trainId t2, so the detail is checked without going through the
        // list.
        TrainEnrollDetailActivity detail = start(TrainEnrollDetailActivity.class, intent(TrainEnrollDetailActivity.class).putExtra("trainId", "t2"));
        assertShows(root(detail), "管理人员安全生产培训", "培训状态：未开始", "完成证书：人力资源部");
        click(root(detail), "立即报名");
        TrainEnterActivity enter = follow(TrainEnterActivity.class);
        assertShows(root(enter), "培训报名", "报名需审核");
        ((EditText) enter.findViewById(R.id.et_remark)).setText("安全管理部");
        enter.findViewById(R.id.tv_commit).performClick();
        idle();
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The stored sign-up for u13a and t2 has state 2, which shows as 审核中 when the detail is
        // reopened below.
        assertEquals("2", stored("trainUsers", "userId", "u13a", "trainId", "t2").get("state").getAsString());
        detail = start(TrainEnrollDetailActivity.class, intent(TrainEnrollDetailActivity.class).putExtra("trainId", "t2"));
        assertShows(root(detail), "审核中");
    }

    @Test
    public void signUpNeedsRemarkAndShowsRefusal() {
        logIn(start(LoginActivity.class), "13800000001");
        // Type 3 with taskId t1 signs up for training t1, which this user has already joined, so
        // the second submit is refused.
        TrainEnterActivity enter = start(TrainEnterActivity.class, intent(TrainEnterActivity.class)
                .putExtra("taskId", "t1").putExtra("type", "3").putExtra("note", ""));
        enter.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写备注", ShadowToast.getTextOfLatestToast());
        ((EditText) enter.findViewById(R.id.et_remark)).setText("再次报名");
        enter.findViewById(R.id.tv_commit).performClick();
        idle();
        assertEquals("您已报名", ShadowToast.getTextOfLatestToast());
        // A refused sign-up keeps the form open.
        assertFalse(enter.isFinishing());
    }

    @Test
    public void trainingPlan() {
        logIn(start(LoginActivity.class), "13800000002");
        TrainPlanActivity plan = start(TrainPlanActivity.class, intent(TrainPlanActivity.class)
                .putExtra("trainId", "t1").putExtra("className", "新员工安全培训"));
        View root = root(plan);
        // Progress starts at zero, and the exam step shows 0 of its 3 allowed attempts.
        assertShows(root, "新员工安全培训", "完成0%", "安全生产法律法规解读", "已完成0%", "已考次数：0/3");
        // The exam row's view reused for the course row shows no exam info or exam buttons.
        RecyclerView steps = plan.findViewById(R.id.rv_train_index);
        View reused = rebind(steps, 1, 0);
        assertEquals(View.GONE, reused.findViewById(R.id.ll_exam_info_layout).getVisibility());
        assertEquals(View.GONE, reused.findViewById(R.id.btn_exam_simulation).getVisibility());
        // Binds position 1 back into the reused holder so the list shows the exam row again for
        // the clicks that follow.
        steps.getAdapter().bindViewHolder(steps.getChildViewHolder(reused), 1);
        click(root, "进入学习");
        assertEquals("c1", nextStarted(StudyCourseActivity.class).getStringExtra("coursewareId"));
        click(root, "模拟考试");
        // The mock-exam URL carries exam x1, user u2, an empty recordId and simulation=1.
        assertTrue(nextStarted(H5Activity.class).getStringExtra("url").contains("examinationId=x1&userId=u2&recordId=&simulation=1"));
        click(root, "填写问卷");
        assertTrue(nextStarted(H5Activity.class).getStringExtra("url").contains("/h5/questionnaire?paperId=qn1"));
        click(root, "资料");
        // Lets the pager settle on the materials page before a file name is tapped.
        settlePages(root);
        click(root, "新员工安全培训须知.pdf");
        assertTrue(nextStarted(FileViewActivity2.class).getStringExtra("fileUrl").endsWith("/files/doc/train_t1_notice.pdf"));
        // The first file's view reused for the last one shows the dash up to the file above it.
        assertEquals(View.VISIBLE, rebind(plan.findViewById(R.id.rv_train_data), 0, 1).findViewById(R.id.dash_line_up).getVisibility());
    }

    @Test
    public void myTrainings() {
        View main = root(logIn(start(LoginActivity.class), "13800000001"));
        tab(main, R.id.rb_my);
        click(main, "我的培训");
        View root = root(follow(MyTrainListActivity.class));
        assertShows(root, "新员工安全培训", "2023年消防安全培训");
        // Switching to 已结束 must drop the running training once the pager has settled.
        click(root, "已结束");
        settlePages(root);
        assertFalse(texts(root).contains("新员工安全培训"));
        click(root, "2023年消防安全培训");
        assertEquals("t3", nextStarted(TrainPlanActivity.class).getStringExtra("trainId"));
    }

    @Test
    public void trainingApplications() {
        View main = root(logIn(start(LoginActivity.class), "13800001301"));
        tab(main, R.id.rb_my);
        click(main, "我的培训");
        // The right header button on my trainings opens the applications list, whose own right
        // button opens the application form.
        follow(MyTrainListActivity.class).findViewById(R.id.right_btn).performClick();
        follow(MyTrainApplyListActivity.class).findViewById(R.id.right_btn).performClick();
        TrainApplyActivity apply = follow(TrainApplyActivity.class);
        ((EditText) apply.findViewById(R.id.et_apply_name)).setText("有限空间作业培训");
        ((EditText) apply.findViewById(R.id.et_apply_desc)).setText("新增污水池清理作业，申请专项培训。");
        apply.findViewById(R.id.right_btn).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the form.
        assertTrue(apply.isFinishing());
        // The list is started fresh so it fetches the new application.
        View list = root(start(MyTrainApplyListActivity.class));
        click(list, "有限空间作业培训");
        assertShows(root(follow(TrainApplyDescActivity.class)), "新增污水池清理作业，申请专项培训。");
    }

    @Test
    public void applicationsLoadTheirNextPageAfterAFailedOne() throws Exception {
        // Twelve applications for u17 are appended, so the list runs past its first page. The %02d
        // day makes createtime grow with i, so 第1份申请 is the oldest and, as the assertion expects,
        // comes at the end.
        com.google.gson.JsonArray applies = backend.data().getAsJsonArray("trainApplies");
        List<com.google.gson.JsonObject> added = new java.util.ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            added.add(new com.google.gson.Gson().fromJson(String.format("{applyId:'app%d',userId:'u17',name:'第%d份申请',content:'',"
                    + "createtime:'2024-07-%02d 09:00:00',state:0}", i, i, i), com.google.gson.JsonObject.class));
            applies.add(added.get(i - 1));
        }
        try {
            logIn(start(LoginActivity.class), "13800000017");
            MyTrainApplyListActivity list = start(MyTrainApplyListActivity.class);
            // The first load-more pull runs offline and fails. The second, back online, must still
            // fetch the next page rather than skip it.
            offline();
            pull(list.findViewById(R.id.refreshLayout), -300);
            online();
            pull(list.findViewById(R.id.refreshLayout), -300);
            ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rv_train_list)).scrollToPosition(11);
            idleFor(100);
            assertTrue(texts(root(list)).toString(), texts(root(list)).contains("第1份申请"));
        } finally {
            // Removed again in finally, so the shared list returns to its seed rows even when an
            // assertion fails.
            for (com.google.gson.JsonObject a : added) applies.remove(a);
        }
    }

    @Test
    public void taskOverview() {
        // Opened while logged out, the task tab leads to LoginActivity. After the login the tab is
        // opened again and must show three count pairs.
        View main = root(start(MainActivity.class));
        tab(main, R.id.rb_task);
        main = root(logIn(follow(LoginActivity.class), "13800000001"));
        tab(main, R.id.rb_task);
        assertShows(main, "1/3", "0/2", "1/2");
    }

    @Test
    public void taskLists() {
        View main = root(logIn(start(LoginActivity.class), "13800000001"));
        tab(main, R.id.rb_task);
        assertShows(main, "安全生产法律法规解读", "应急管理实务", "新员工安全培训");
        // shown is needed because the task pager keeps other pages with the same search-box id.
        EditText search = (EditText) shown(main, R.id.et_top_search);
        search.setText("安全");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertFalse(texts(main).contains("应急管理实务"));
        search.setText("无此任务");
        // With text that matches nothing, a pull-down refresh (positive offset) must give the
        // empty-state text rather than the old rows.
        pull(shown(main, R.id.rv_task_list), 300);
        assertTrue(texts(main).toString(), texts(main).contains("暂无数据") && !texts(main).contains("安全生产法律法规解读"));
        click(main, "已报名");
        settlePages(main);
        assertTrue(texts(main).toString(), texts(main).stream().anyMatch(t -> t.startsWith("已考次数")));
        // A training row's view, its badge hidden, reused for an exam row shows the exam's badge.
        RecyclerView enrolled = (RecyclerView) shown(main, R.id.rv_task_list);
        // Finds which child shows the training and which shows an exam with attempt counts, so the
        // training's holder can be rebound to the exam row.
        int train = -1, exam = -1;
        for (int i = 0; i < enrolled.getChildCount(); i++)
            if (texts(enrolled.getChildAt(i)).contains("新员工安全培训")) train = i;
            else if (texts(enrolled.getChildAt(i)).stream().anyMatch(t -> t.startsWith("已考次数"))) exam = i;
        assertEquals(View.VISIBLE, rebind(enrolled, train, exam).findViewById(R.id.tv_label_status).getVisibility());
        click(main, "全部");
        // The type filter opens as a dialog, so its option is tapped in the latest dialog's
        // window.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "培训");
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("新员工安全培训"));
        assertFalse(shown.contains("安全生产法律法规解读"));
        // Filtering by 培训 keeps only training rows: no course title and no exam attempt counts.
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.startsWith("已考次数")));
        click(main, "新员工安全培训");
        assertEquals("t1", nextStarted(TrainPlanActivity.class).getStringExtra("trainId"));
    }
}
