/*
 * Robolectric tests that drive the live-lesson screens as a user would: they log in through
 * LoginActivity, tap shown texts, and then check visible texts, toasts and the rows the backend
 * stored. Each test starts with a fresh login. The lesson helper logs in a second account and
 * opens LiveDetailsActivity directly with a liveId extra, skipping the list. The three title
 * constants name the running, coming and ended lessons, whose ids the assertions below tie to l1,
 * l2 and l3.
 */
package com.valtador.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.valtador.education.activity.LiveDetailsActivity;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MainActivity;
import com.valtador.education.activity.MyCourseTabActivity;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: live lesson jobs, from the home tab's 直播 page, the lesson's screen and the personal centre. */
@Config(qualifiers = "h1000dp")
public class LiveJobsTest extends AppTest {
    /**
     * Titles of the three seeded lessons. Rows are found and checked by these exact texts, so they
     * must match the backend's data.
     */
    private static final String RUNNING = "安全生产月专题直播", COMING = "有限空间作业安全直播课", ENDED = "消防演练直播回放";



    /** The lesson's screen as a row opens it, for the writer u10a. */
    private LiveDetailsActivity lesson(String liveId) {
        // Logging in first puts a session in place for the lesson screen, which is then started on
        // its own. The stored rows checked later carry userId u10a, the user of this account.
        logIn(start(LoginActivity.class), "13800001001");
        return start(LiveDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class).putExtra("liveId", liveId));
    }

    @Test
    public void browseFilterAndOpenALiveLesson() {
        MainActivity main = logIn(start(LoginActivity.class), "13800000001");
        // Switches the home tab to its live page, which lists all three lessons before any filter
        // is chosen.
        click(root(main), "直播");
        assertTrue(texts(root(main)).toString(), texts(root(main)).containsAll(Arrays.asList(RUNNING, COMING, ENDED)));
        // The 全部 filter opens a popup, and its 正在直播 choice narrows the list to running lessons.
        click(root(main), "全部");
        press(popup(), "正在直播");
        shadowOf(Looper.getMainLooper()).runOneTask(); // the choice reaches the list; its rows are on their way
        press(root(main), COMING); // a row still shown meanwhile opens nothing
        // A second of idling lets the filtered rows arrive and replace the stale ones.
        idleFor(1000);
        List<String> shown = texts(root(main));
        assertTrue(shown.toString(), shown.contains(RUNNING) && !shown.contains(COMING) && !shown.contains(ENDED));
        click(root(main), RUNNING);
        // The running row opens the lesson screen with l1 as its liveId extra.
        assertEquals("l1", follow(LiveDetailsActivity.class).getIntent().getStringExtra("liveId"));
    }

    @Test
    public void watchALiveLessonWithOnScreenComments() {
        LiveDetailsActivity live = lesson("l1");
        // The detail area shows l1's title, lecturer line and summary.
        assertTrue(texts(root(live)).toString(), texts(root(live)).containsAll(Arrays.asList(RUNNING, "主讲人：刘建国", "直播讲解安全生产月重点工作。")));
        View player = live.findViewById(R.id.main_super_player_view);
        // The player overlay shows the title and the stored comments, joined one per line in a
        // single text.
        assertTrue(texts(player).toString(), texts(player).containsAll(Arrays.asList(RUNNING, "签到\n学习了")));
        // The player's fourth child is the comment bar: index 0 is its input, and the send button
        // is found by its text.
        ViewGroup bar = (ViewGroup) ((ViewGroup) player).getChildAt(3);
        ((EditText) bar.getChildAt(0)).setText("老师好");
        click(bar, "发送");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Sending stores a barrage row under the session user.
        assertNotNull(stored("barrages", "userId", "u10a", "content", "老师好"));
        // Five seconds of idling lets the player's comment polling run at least once.
        idleFor(5000);
        assertEquals("签到\n学习了\n老师好", texts(player).get(1)); // each poll adds only the new comments
        comeBack(live); // the user leaves the app and comes back: the comments go on coming
        ((EditText) bar.getChildAt(0)).setText("回来了");
        click(bar, "发送");
        idleFor(5000);
        assertTrue(texts(player).toString(), texts(player).contains("签到\n学习了\n老师好\n回来了"));
    }

    @Test
    public void comingAndEndedLessonsSaySo() {
        // l2 has not started yet, so opening it shows a toast instead of playing.
        lesson("l2");
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        // Started again without a new login, since the session from lesson() stays in place; l3
        // has ended.
        start(LiveDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), LiveDetailsActivity.class).putExtra("liveId", "l3"));
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentOnALiveLesson() {
        LiveDetailsActivity live = lesson("l1");
        // The 评论 tab lists the lesson's stored comments.
        click(root(live), "评论");
        assertTrue(texts(root(live)).toString(), texts(root(live)).contains("老师讲得很好！"));
        EditText input = live.findViewById(R.id.comments_info);
        input.setText("请问回放什么时候上线？");
        live.findViewById(R.id.comments_commit).performClick();
        idle();
        // After a successful post the input is emptied, and the comment shows in the list and in
        // liveComments.
        assertEquals("", input.getText().toString());
        assertTrue(texts(root(live)).contains("请问回放什么时候上线？"));
        assertNotNull(stored("liveComments", "userId", "u10a", "content", "请问回放什么时候上线？"));
    }

    @Test
    public void myLiveLessonsFromThePersonalCentre() {
        MainActivity main = logIn(start(LoginActivity.class), "13800000001");
        main.findViewById(R.id.rb_my).performClick();
        idle();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // 我的直播 is near the end of the menu, so scrolling to the last item lays its row out where
        // click can find it by text.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        idle();
        click(root(main), "我的直播");
        MyCourseTabActivity mine = follow(MyCourseTabActivity.class);
        List<String> shown = texts(root(mine));
        // The screen opens on the coming lessons; the running one is not listed yet.
        assertTrue(shown.toString(), shown.contains("直播课") && shown.contains(COMING) && !shown.contains(RUNNING));
        // 进行中 switches the list to running lessons only.
        click(root(mine), "进行中");
        shown = texts(root(mine));
        assertTrue(shown.toString(), shown.contains(RUNNING) && !shown.contains(COMING));
        click(root(mine), RUNNING);
        // A row here opens the same lesson screen, again with l1 as the liveId extra.
        assertEquals("l1", follow(LiveDetailsActivity.class).getIntent().getStringExtra("liveId"));
    }
}
