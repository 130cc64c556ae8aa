/*
 * Exercises the home screen, search, the discovery tab and the news screens. It checks what each
 * list shows against the backend's data and that each tap opens the expected screen. homePager
 * fetches the home fragment's ViewPager so tests can check which tab a more link selected. news
 * reads one article's record from backend.data(), so read counts can be compared before and after
 * opening it. One test empties a backend list and restores it in a finally block, so later tests
 * still see the seeded exams.
 */
package com.valtador.education;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtador.education.activity.FileShareActivity;
import com.valtador.education.activity.LibraryListActivity;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MainActivity;
import com.valtador.education.activity.NewsDescActivity;
import com.valtador.education.activity.NewsTabListActivity;
import com.valtador.education.activity.OnlineExamNameActivity;
import com.valtador.education.activity.SearchActivity;
import com.valtador.education.utils.SharedPrefsStrListUtil;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: home recommendations and tabs, search, the discovery menu and news. */
@Config(qualifiers = "h1200dp") // a tall phone: the lists fit on one screen
public class HomeNewsJobsTest extends AppTest {


    private static ViewPager homePager(MainActivity main) {
        // Assumes the home fragment is the first fragment registered with MainActivity and that
        // its view has already been created.
        return main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.viewpager);
    }

    private static JsonObject news(String id) {
        // Scans the news array for a matching id. A missing id throws an AssertionError carrying
        // that id, so the failure names it.
        for (JsonElement e : backend.data().getAsJsonArray("news"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError(id);
    }

    @Test
    public void homeRecommendationsOpenTheirScreensAfterLogin() {
        MainActivity main = start(MainActivity.class);
        View home = main.getWindow().getDecorView();
        ViewGroup banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, and its adapter holds one page per banner
        // item: three here.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(texts(home).toString(), texts(home).containsAll(asList("关于开展安全生产月活动的通知", "安全生产法律法规解读")));
        // Opening a notice while logged out leads to the login screen. After logging in, the same
        // tap opens the article.
        click(home, "关于开展安全生产月活动的通知");
        main = logIn(follow(LoginActivity.class), "13800000001");
        home = main.getWindow().getDecorView();
        click(home, "关于开展安全生产月活动的通知");
        assertEquals("关于开展安全生产月活动的通知", text(follow(NewsDescActivity.class), R.id.tv_title));
        main.findViewById(R.id.tv_nearexam_more).performClick();
        // idleFor lets the pager finish its page change before getCurrentItem is read. The exams
        // more link selects tab 3 and the courses link tab 2.
        idleFor(1000);
        assertEquals(3, homePager(main).getCurrentItem());
        main.findViewById(R.id.tv_cycourse_more).performClick();
        idleFor(1000);
        assertEquals(2, homePager(main).getCurrentItem());
        main.findViewById(R.id.tv_notice_more).performClick();
        follow(NewsTabListActivity.class);
    }

    @Test
    public void aHomeSectionEmptiedOnARefreshShowsAgainWithItems() {
        MainActivity main = start(MainActivity.class);
        View exams = main.findViewById(R.id.lin_nearexam);
        JsonArray all = backend.data().getAsJsonArray("exams");
        // The exams array is swapped for an empty one only while the first refresh runs. finally
        // puts the original array back even if the assertion fails, so other tests keep their exam
        // data.
        backend.data().add("exams", new JsonArray());
        try {
            pull(exams, 300);
            assertFalse(exams.isShown());
        } finally {
            backend.data().add("exams", all);
        }
        // A second pull with the exams restored must show the hidden section again.
        pull(exams, 300);
        assertTrue(exams.isShown());
    }

    @Test
    public void homeTabsShowLiveCoursesAndExams() {
        MainActivity main = start(MainActivity.class);
        View tabs = main.findViewById(R.id.tab_slid_layout), home = main.getWindow().getDecorView();
        click(tabs, "直播");
        assertEquals(1, homePager(main).getCurrentItem());
        assertTrue(texts(home).toString(), texts(home).contains("安全生产月专题直播"));
        click(tabs, "课程");
        assertTrue(texts(home).toString(), texts(home).contains("安全生产法律法规解读：系统讲解核心知识与典型案例"));
        click(tabs, "考试");
        assertEquals(3, homePager(main).getCurrentItem());
        click(tabs, "精选");
        assertTrue(texts(home).contains("关于开展安全生产月活动的通知"));
    }

    @Test
    public void searchAsksLoginQueriesEveryTabAndKeepsHistory() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.et_top_search).performClick();
        // Tapping search while logged out opens login, and only the second tap reaches
        // SearchActivity.
        main = logIn(follow(LoginActivity.class), "13800000001");
        main.findViewById(R.id.et_top_search).performClick();
        SearchActivity search = follow(SearchActivity.class);
        EditText box = search.findViewById(R.id.et_content);
        box.setText("消防");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleFor(1000);
        View screen = search.getWindow().getDecorView();
        // One query fills every result tab: the count line reads 4个相关内容, with both a news item and
        // an exam listed. The query is saved as search history under the preference key Key.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(asList("4个相关内容", "消防安全常识", "消防安全知识考试")));
        assertEquals(asList("消防"), SharedPrefsStrListUtil.INSTANCE.getStrListValue(search, "Key"));
        int height = search.findViewById(R.id.rv_exam).getHeight();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the same search again lists its rows as far apart
        idleFor(1000);
        assertEquals(height, search.findViewById(R.id.rv_exam).getHeight());
        search.findViewById(R.id.tv_see_exam).performClick();
        idleFor(1000);
        // The exams see-more link switches the result pager to tab 4.
        assertEquals(4, ((ViewPager) search.findViewById(R.id.viewpager)).getCurrentItem());
        click(screen, "消防安全知识考试");
        assertEquals("x3", follow(OnlineExamNameActivity.class).getIntent().getStringExtra("examId"));

        // A fresh search screen rebuilds its history chips in flow_layout from the saved list.
        // Tapping 消防 reruns that search.
        SearchActivity again = start(SearchActivity.class);
        screen = again.getWindow().getDecorView();
        click(again.findViewById(R.id.flow_layout), "消防");
        assertTrue(texts(screen).toString(), texts(screen).contains("4个相关内容"));
        again.findViewById(R.id.tv_clear).performClick();
        // Clearing history empties both the stored list and the chip row.
        assertTrue(SharedPrefsStrListUtil.INSTANCE.getStrListValue(again, "Key").isEmpty());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.flow_layout)).getChildCount());
    }

    @Test
    public void discoveryMenuOpensLibraryNewsAndFiles() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_find).performClick();
        idleFor(1000);
        View find = main.getWindow().getDecorView();
        // Each discovery entry opens its own screen; the screen is checked by following the
        // started intent.
        click(find, "文库");
        follow(LibraryListActivity.class);
        click(find, "资讯");
        follow(NewsTabListActivity.class);
        click(find, "资料库");
        follow(FileShareActivity.class);
    }

    @Test
    public void newsTabsListAndArticle() {
        NewsTabListActivity list = start(NewsTabListActivity.class);
        View screen = list.getWindow().getDecorView();
        assertTrue(texts(screen).toString(), texts(screen).containsAll(asList("通知公告", "行业动态", "政策法规", "冬季消防安全提示")));
        click(screen, "行业动态");
        assertFalse(texts(screen).contains("冬季消防安全提示"));
        // Reads the stored click count first. Opening the article should show that count plus one
        // and also store it, so a count of 7 becomes 阅读：8人 and 8.
        int reads = news("nw4").get("click_num").getAsInt();
        click(screen, "全国安全生产形势总体稳定");
        NewsDescActivity article = follow(NewsDescActivity.class);
        assertEquals("全国安全生产形势总体稳定", text(article, R.id.tv_title));
        assertEquals("来源：新闻中心", text(article, R.id.tv_source));
        assertEquals("2024-04-15 09:00:00", text(article, R.id.tv_time));
        assertEquals("阅读：" + (reads + 1) + "人", text(article, R.id.tv_view_count));
        assertEquals(reads + 1, news("nw4").get("click_num").getAsInt());
    }

    @Test
    public void missingArticleShowsServerMessage() {
        // An unknown informationId makes the server reply 资讯不存在, which the screen shows as a
        // toast.
        start(NewsDescActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsDescActivity.class).putExtra("informationId", "gone"));
        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
    }
}
