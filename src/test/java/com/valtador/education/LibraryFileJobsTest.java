/*
 * Covers the library article list and article detail with likes and collects, publishing an
 * article, and shared files with filtering, download and collect. It also covers the user's own
 * library and shared files, and the document viewer. Each test checks both the screens and the
 * records the backend stores. Local helpers do the following: run a search through the IME action,
 * find the RecyclerView row holding a given text, confirm the latest AlertDialog, test list
 * membership in a stored record, build an article intent, and read a URL's body. One test adds
 * thirty articles and removes them in a finally block.
 */
package com.valtador.education;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valtador.education.activity.FileShareActivity;
import com.valtador.education.activity.FileViewActivity2;
import com.valtador.education.activity.LibraryDescActivity;
import com.valtador.education.activity.LibraryListActivity;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MainActivity;
import com.valtador.education.activity.MyLibrayActivity;
import com.valtador.education.activity.MyShareFileActivity;
import com.valtador.education.activity.PublishArticleActivity;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: library articles, shared files, my library and files, the document viewer. */
@Config(qualifiers = "h1200dp") // a tall phone: the lists fit on one screen
public class LibraryFileJobsTest extends AppTest {



    private static void search(Activity a, int box, String query) {
        // Sets the query, fires the IME search action, then waits a second of looper time for the
        // results to load.
        EditText e = a.findViewById(box);
        e.setText(query);
        e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleFor(1000);
    }

    /** The shown list row holding text. */
    private static View row(View root, String text) {
        // Searches depth first. A view counts as a row when its parent is a RecyclerView and its
        // texts include the given text, and the first match in child order wins. With no match it
        // returns null, so callers that chain findViewById on it then throw NullPointerException.
        if (root.getParent() instanceof RecyclerView && texts(root).contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View r = row(((ViewGroup) root).getChildAt(i), text);
                if (r != null) return r;
            }
        return null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(1000);
    }


    private static boolean has(JsonObject o, String list, String userId) {
        // The likes and collects arrays hold user ids as JSON strings. JsonPrimitive equality
        // means an id stored as a number would not match.
        return o.getAsJsonArray(list).contains(new JsonPrimitive(userId));
    }

    private static Intent article(String id) {
        // Opens the article detail screen for the given libraryId, with shenhe set to 1.
        return new Intent(RuntimeEnvironment.getApplication(), LibraryDescActivity.class).putExtra("libraryId", id).putExtra("shenhe", 1);
    }

    private static String get(String url) throws Exception {
        // openStream sends a plain GET. The \A delimiter returns the whole body, which must not be
        // empty or next() throws.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void libraryListSearchesAndOpensAnArticle() {
        LibraryListActivity list = start(LibraryListActivity.class);
        assertTrue(texts(root(list)).containsAll(asList("班组安全管理的五个关键", "我的安全员工作心得")));
        search(list, R.id.et_search, "班组");
        assertFalse(texts(root(list)).contains("我的安全员工作心得"));
        click(root(list), "班组安全管理的五个关键");
        LibraryDescActivity desc = follow(LibraryDescActivity.class);
        assertEquals("班组安全管理的五个关键", text(desc, R.id.tv_title));
        assertEquals("文章分类：安全管理", text(desc, R.id.tv_class));
        assertEquals("来源：李娜", text(desc, R.id.tv_source));
    }

    @Test
    public void libraryListPagesOnAfterAFailedPageAndSearchesWhileScrolled() throws Exception {
        com.google.gson.JsonArray libraries = backend.data().getAsJsonArray("libraries");
        java.util.List<JsonObject> added = new java.util.ArrayList<>();
        // Seeds articles lbp1 to lbp30, all with dictId lt1 and user u2. %02d pads the day, so
        // article 3 is dated 2030-01-03. The single-quoted, unquoted-key text is accepted because
        // Gson's fromJson parses leniently.
        for (int i = 1; i <= 30; i++) {
            JsonObject a = new com.google.gson.Gson().fromJson(String.format("{libraryId:'lbp%d',title:'分页文章%d',content:'',dictId:'lt1',userId:'u2',"
                    + "createtime:'2030-01-%02d 09:00:00',browsingVolume:0,status:1,likes:[],collects:[]}", i, i, i), JsonObject.class);
            libraries.add(a);
            added.add(a);
        }
        try {
            LibraryListActivity list = start(LibraryListActivity.class);
            RecyclerView rows = list.findViewById(R.id.rv_library);
            offline();
            // Pulling up by 300 px asks for the next page. The first request fails offline, and
            // the second, made online, must still load that page instead of skipping it.
            pull(list.findViewById(R.id.refreshLayout), -300);
            online();
            pull(list.findViewById(R.id.refreshLayout), -300);
            rows.scrollToPosition(19);
            idleFor(100);
            // After the retried page, scrolling to position 19 must show 分页文章11.
            assertTrue(texts(rows).toString(), texts(rows).contains("分页文章11"));
            EditText box = list.findViewById(R.id.et_search);
            box.setText("分页文章2");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            rows.scrollBy(0, -2000); // the user scrolls before the results come
            idleFor(1000);
            // The query 分页文章2 matches 分页文章2 and 分页文章20 through 分页文章29, but not 分页文章19. So 29 being
            // shown and 19 absent proves the search results replaced the scrolled list.
            assertTrue(texts(rows).toString(), texts(rows).contains("分页文章29") && !texts(rows).contains("分页文章19"));
        } finally {
            // JsonArray.remove drops each added element by equality, leaving the seeded libraries
            // as they were.
            for (JsonObject a : added) libraries.remove(a);
        }
    }

    @Test
    public void typePickersBeforeTheirTypesLoadOfferOnlyCancel() throws Exception {
        logIn(start(LoginActivity.class), "13800000001");
        // Offline, neither screen can load its type list, so each picker sheet holds only its
        // cancel row. Choosing that row leaves the type empty and the filter at 全部分类.
        offline();
        LibraryListActivity list = start(LibraryListActivity.class);
        list.findViewById(R.id.iv_publish).performClick();
        PublishArticleActivity publish = follow(PublishArticleActivity.class);
        publish.findViewById(R.id.ll_select_type_layout).performClick();
        firstSheetRow().performClick();
        assertEquals("", text(publish, R.id.tv_type));
        FileShareActivity files = start(FileShareActivity.class);
        files.findViewById(R.id.ll_filter_layout).performClick();
        firstSheetRow().performClick();
        assertEquals("全部分类", text(files, R.id.tv_filter_label));
    }

    /** The first row of the choice sheet shown last. */
    private static View firstSheetRow() {
        idle();
        // Assumes the sheet's content view has one container whose first child is the first row.
        ViewGroup content = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void articleLikeAndCollectComeBackFromTheServer() {
        logIn(start(LoginActivity.class), "13800000001");
        LibraryDescActivity desc = start(LibraryDescActivity.class, article("lb1"));
        assertEquals("点赞", text(desc, R.id.tv_like_label));
        // Each tap toggles the stored state. The label follows the server's answer, and the
        // libraries record gains or loses u1 in likes or collects.
        desc.findViewById(R.id.ll_like_layout).performClick();
        idleFor(1000);
        assertEquals("已点赞", text(desc, R.id.tv_like_label));
        assertTrue(has(stored("libraries", "libraryId", "lb1"), "likes", "u1"));
        desc.findViewById(R.id.ll_collection_layout).performClick();
        idleFor(1000);
        assertEquals("已收藏", text(desc, R.id.tv_collect_label));
        assertTrue(has(stored("libraries", "libraryId", "lb1"), "collects", "u1"));
        desc.findViewById(R.id.ll_like_layout).performClick();
        idleFor(1000);
        assertEquals("点赞", text(desc, R.id.tv_like_label));
        assertFalse(has(stored("libraries", "libraryId", "lb1"), "likes", "u1"));
    }

    @Test
    public void publishedArticleIsStoredAndListed() {
        logIn(start(LoginActivity.class), "13800000001");
        LibraryListActivity list = start(LibraryListActivity.class);
        list.findViewById(R.id.iv_publish).performClick();
        PublishArticleActivity publish = follow(PublishArticleActivity.class);
        ((EditText) publish.findViewById(R.id.et_title)).setText("动火作业审批要点");
        ((EditText) publish.findViewById(R.id.et_content)).setText("动火前必须办理审批手续。");
        publish.findViewById(R.id.ll_select_type_layout).performClick();
        idleFor(1000);
        // Picking 经验分享 fills tv_type. Publishing then stores dictId lt2 and the author u1,
        // finishes the screen, and lists the article on a fresh library screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "经验分享");
        assertEquals("经验分享", text(publish, R.id.tv_type));
        publish.findViewById(R.id.right_btn).performClick();
        idleFor(1000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        JsonObject a = stored("libraries", "title", "动火作业审批要点");
        assertEquals("lt2", a.get("dictId").getAsString());
        assertEquals("u1", a.get("userId").getAsString());
        assertTrue(texts(root(start(LibraryListActivity.class))).contains("动火作业审批要点"));
    }

    @Test
    public void sharedFilesFilterSearchDownloadAndCollect() {
        logIn(start(LoginActivity.class), "13800000001");
        FileShareActivity files = start(FileShareActivity.class);
        View screen = root(files);
        assertTrue(texts(screen).containsAll(asList("安全生产责任制.pdf", "消防安全培训课件.pdf")));
        files.findViewById(R.id.ll_filter_layout).performClick();
        idleFor(1000);
        // Filtering by 制度文件 and then searching 应急 narrows the list step by step; the second step
        // hides 安全生产责任制.pdf.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "制度文件");
        assertEquals("制度文件", text(files, R.id.tv_filter_label));
        assertFalse(texts(screen).contains("消防安全培训课件.pdf"));
        search(files, R.id.et_top_search, "应急");
        assertFalse(texts(screen).contains("安全生产责任制.pdf"));

        int downloads = stored("files", "databaseId", "db4").get("download").getAsInt();
        // The first download opens the viewer on the file's URL. It raises the stored count by
        // one, and the row shows the new count.
        row(screen, "应急预案编制指南.pdf").findViewById(R.id.tv_download_btn).performClick();
        idleFor(1000);
        assertEquals(backend.baseUrl() + "/files/doc/db4.pdf", follow(FileViewActivity2.class).getIntent().getStringExtra("fileUrl"));
        assertEquals(downloads + 1, stored("files", "databaseId", "db4").get("download").getAsInt());
        assertEquals(String.valueOf(downloads + 1), ((TextView) row(screen, "应急预案编制指南.pdf").findViewById(R.id.tv_download_count)).getText().toString());
        // A second tap on the same row shows 已下载.
        row(screen, "应急预案编制指南.pdf").findViewById(R.id.tv_download_btn).performClick();
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());

        row(screen, "应急预案编制指南.pdf").findViewById(R.id.tv_colection_btn).performClick();
        idleFor(1000);
        assertTrue(has(stored("files", "databaseId", "db4"), "collects", "u1"));
        // Collecting adds u1 to the file's collects, and the row's collect count then reads 2.
        assertEquals("2", ((TextView) row(screen, "应急预案编制指南.pdf").findViewById(R.id.tv_collect_count)).getText().toString());
    }

    @Test
    public void myLibraryDeletesMyLastArticleAndUncollectsOne() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_my).performClick();
        idleFor(1000);
        // Opening 我的文库 while logged out leads to login. The phone number 13800000003 belongs to
        // u3, whose article lb4 is deleted here.
        click(root(main), "我的文库");
        main = logIn(follow(LoginActivity.class), "13800000003");
        main.findViewById(R.id.rb_my).performClick();
        idleFor(1000);
        click(root(main), "我的文库");
        MyLibrayActivity mine = follow(MyLibrayActivity.class);
        assertTrue(texts(root(mine)).contains("配电室巡检记录心得"));
        row(root(mine), "配电室巡检记录心得").findViewById(R.id.iv_delete).performClick();
        // Deleting an own article needs the confirm dialog. Removing a collection, a few lines
        // below, completes after idling alone.
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(stored("libraries", "libraryId", "lb4"));
        assertFalse(texts(root(mine)).contains("配电室巡检记录心得"));
        click(root(mine), "我的收藏");
        row(root(mine), "我的安全员工作心得").findViewById(R.id.iv_delete).performClick();
        idleFor(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(has(stored("libraries", "libraryId", "lb2"), "collects", "u3"));
        assertFalse(texts(root(mine)).contains("我的安全员工作心得"));
    }

    @Test
    public void myReturnedArticleShowsItsDeleteButton() {
        MainActivity main = logIn(start(LoginActivity.class), "13800000002");
        main.findViewById(R.id.rb_my).performClick();
        idleFor(1000);
        click(root(main), "我的文库");
        RecyclerView mine = follow(MyLibrayActivity.class).findViewById(R.id.rv_library_list);
        // The published article's view, reused for the returned one, shows its delete button.
        int published = texts(mine.getChildAt(0)).contains("班组安全管理的五个关键") ? 0 : 1;
        assertEquals(View.VISIBLE, rebind(mine, published, 1 - published).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void myShareFilesDeleteTheLastUploadAndOpenACollectedFile() {
        logIn(start(LoginActivity.class), "13800000005");
        // both lists first fail to load; a retry fills each
        MyShareFileActivity mine = failing("files", () -> start(MyShareFileActivity.class));
        // The first load fails, so each list shows a retry row; tapping it loads the uploads and,
        // after switching tabs, the collected files.
        click(root(mine), "加载失败，点击重试");
        assertTrue(texts(root(mine)).contains("隐患排查记录表.pdf"));
        row(root(mine), "隐患排查记录表.pdf").findViewById(R.id.tv_delete_share_file).performClick();
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(stored("files", "databaseId", "db3"));
        assertFalse(texts(root(mine)).contains("隐患排查记录表.pdf"));
        click(root(mine), "收藏的文件");
        click(root(mine), "加载失败，点击重试");
        click(root(mine), "安全生产责任制.pdf");
        assertEquals(backend.baseUrl() + "/files/doc/db1.pdf", follow(FileViewActivity2.class).getIntent().getStringExtra("fileUrl"));
    }

    @Test
    public void documentViewerShowsTheFileServedByTheStandIn() throws Exception {
        String file = backend.baseUrl() + "/files/doc/db2.pdf";
        FileViewActivity2 viewer = start(FileViewActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), FileViewActivity2.class).putExtra("fileUrl", file));
        String page = shadowOf((WebView) viewer.findViewById(R.id.webView_file)).getLastLoadedUrl();
        // The viewer wraps the file URL, unencoded, in an /op/view.aspx?src= page on the same base
        // URL. That page embeds the file in an iframe, and the file body starts with %PDF.
        assertEquals(backend.baseUrl() + "/op/view.aspx?src=" + file, page);
        assertTrue(get(page).contains("<iframe src=\"" + file + "\">"));
        assertTrue(get(file).startsWith("%PDF"));
    }

    @Test
    public void mistakesShowTheCodesMessages() {
        PublishArticleActivity publish = start(PublishArticleActivity.class);
        // Checks run in order: an empty title or content toasts 不能为空 first, and only when both are
        // filled does the missing category toast 请选择分类.
        publish.findViewById(R.id.right_btn).performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_title)).setText("标题");
        ((EditText) publish.findViewById(R.id.et_content)).setText("内容");
        publish.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());

        LibraryDescActivity desc = start(LibraryDescActivity.class, article("lb2"));
        // With nobody logged in, the like request returns the server message 用户不存在，请重新登录, and the
        // label stays 点赞.
        desc.findViewById(R.id.ll_like_layout).performClick();
        idleFor(1000);
        assertEquals("用户不存在，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("点赞", text(desc, R.id.tv_like_label));
    }
}
