/*
 * Robolectric tests for the personal centre's message centre, unread badge, push alias, points
 * balance, points mall and gift exchange; each test starts from a login through me(). Most screens
 * are reached through open(), which taps a menu entry by its shown text and follows the activity
 * it starts. Checks read shown texts, toasts, shared preferences, the push library's static fields
 * and the rows the backend stored. One test removes the gifts from backend.data() and puts them
 * back in a finally block, so the seeded gifts stay in place.
 */
package com.valtador.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MainActivity;
import com.valtador.education.activity.MessageDescActivity;
import com.valtador.education.activity.MyMessageTabActivity;
import com.valtador.education.activity.MyPointTabActivity;
import com.valtador.education.activity.PointMallActivity;
import com.valtador.education.activity.ProductDescActivity;
import com.valtador.education.activity.ReceiveAddressActivity;
import com.valtador.education.activity.SettingsActivity;
import com.valtador.education.widget.dialog_tip.TipLoadDialog;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 15: messages, push and points jobs, from the personal centre after logging in. */
public class MessagePointJobsTest extends AppTest {

    @Test
    public void messageCentreListsByTypeAndOpensAMessage() {
        MyMessageTabActivity centre = open(me("13800000001"), "消息中心", MyMessageTabActivity.class);
        // The centre opens on a tab that lists the 您有一门必修课未完成 reminder, which is not a platform
        // notice.
        assertTrue(texts(centre.getWindow().getDecorView()).contains("您有一门必修课未完成"));
        click(centre.getWindow().getDecorView(), "平台通知");
        // The tab tap turns a ViewPager page, and settle completes that turn before the texts are
        // read.
        settle(centre.findViewById(R.id.viewpager));
        List<String> notices = texts(centre.getWindow().getDecorView());
        assertTrue(notices.toString(), notices.contains("平台升级通知") && !notices.contains("您有一门必修课未完成"));
        click(centre.getWindow().getDecorView(), "平台升级通知");
        MessageDescActivity desc = follow(MessageDescActivity.class);
        assertTrue(texts(desc.getWindow().getDecorView()).contains("平台将于本周六凌晨进行升级维护。"));
        // Opening a message marks it read in the backend, so mg3's isRead becomes 1.
        assertEquals(1, stored("messages", "messageId", "mg3").get("isRead").getAsInt());
    }

    @Test
    public void unreadBadgeFallsAsMessagesAreRead() {
        MainActivity main = me("13800000002");
        // This account starts with one unread message, shown as the badge on the 消息中心 row.
        assertEquals("1", badge(main).getText().toString());
        assertTrue(badge(main).isShown());
        MyMessageTabActivity centre = open(main, "消息中心", MyMessageTabActivity.class);
        click(centre.getWindow().getDecorView(), "考试报名提醒");
        // Leaving the detail and then the centre returns to the main screen, where the badge is
        // expected to be hidden.
        leave(follow(MessageDescActivity.class));
        leave(centre);
        assertFalse(badge(main).isShown());
        // The count is also kept in shared preferences. A default of -1 makes a missing key fail
        // the check instead of passing as 0.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("qizhi.xml", 0).getInt("SP_KEY_UNRED_MSG_COUNT", -1));
    }

    @Test
    public void pushAliasFollowsTheSessionAndSettings() {
        MainActivity main = me("13800000001");
        // Logging in sets the push alias to the user id, u1 for this account.
        assertEquals("u1", JPushInterface.alias);
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // Scrolling to the last menu item lays out the lower rows, 设置 among them, so open() can
        // find it by text.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        SettingsActivity settings = open(main, "设置", SettingsActivity.class);
        // Each tap on the switch flips push delivery, and the library's stopped flag follows: the
        // first tap stops it, the second resumes it.
        settings.findViewById(R.id.iv_push_switch).performClick();
        assertTrue(JPushInterface.pushStopped);
        settings.findViewById(R.id.iv_push_switch).performClick();
        assertFalse(JPushInterface.pushStopped);
        // Quitting the session clears the alias, so pushes no longer target this user.
        settings.findViewById(R.id.tv_quit).performClick();
        assertNull(JPushInterface.alias);
    }

    @Test
    public void myPointsShowBalanceEarnedAndUsed() {
        MyPointTabActivity points = open(me("13800000001"), "我的积分", MyPointTabActivity.class);
        // The shown balance must equal the score stored on user u1, read as a string so the
        // formats match.
        assertEquals(user("u1").get("score").getAsString(), ((TextView) points.findViewById(R.id.tv_my_point)).getText().toString());
        List<String> earned = texts(points.getWindow().getDecorView());
        // The first tab lists earned records, with the points shown with a plus sign.
        assertTrue(earned.toString(), earned.contains("完成课程学习") && earned.contains("+50"));
        click(points.getWindow().getDecorView(), "使用记录");
        settle(points.findViewById(R.id.viewpager));
        List<String> used = texts(points.getWindow().getDecorView());
        // The 使用记录 tab lists spending records, with the points shown with a minus sign.
        assertTrue(used.toString(), used.contains("兑换礼品：反光背心") && used.contains("-100"));
        // Left and back before the balance answers: once both answers are in, no spinner stays.
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Driving the lifecycle directly, with no idling between calls, leaves the first resume's
        // requests unanswered when the screen pauses and resumes. Idling then delivers every
        // answer.
        host.callActivityOnResume(points);
        host.callActivityOnPause(points);
        host.callActivityOnResume(points);
        idle();
        // The shadow keeps dialogs in its list after they close, so each one is checked for being
        // a TipLoadDialog that is still showing.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof TipLoadDialog && d.isShowing());
    }

    @Test
    public void pointsMallShowsGiftGridBannerAndAGift() throws InterruptedException {
        MyPointTabActivity points = open(me("13800000001"), "我的积分", MyPointTabActivity.class);
        click(points.getWindow().getDecorView(), "积分商城");
        PointMallActivity mall = follow(PointMallActivity.class);
        RecyclerView grid = mall.findViewById(R.id.rv_mall_list);
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // Two gifts share a top edge, and the first ends left of the second, so the mall lays
        // gifts out as a grid and not as a single column.
        assertTrue(first.getTop() == second.getTop() && first.getRight() <= second.getLeft());
        // A gift's view, its picture loaded, reused for a gift without a picture shows the default cover.
        android.widget.ImageView picture = first.findViewById(R.id.image_view);
        // Waits until the first cell's picture has loaded and replaced the default cover, so the
        // rebind below starts from a loaded image.
        await(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.img_mall_default_cover);
        // rebind reuses the first cell's holder for position 4.
        rebind(grid, 0, 4);
        assertEquals(R.mipmap.img_mall_default_cover, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Binding the holder back to position 0 restores the first gift before the grid's texts
        // are checked.
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(first), 0);
        assertTrue(texts(grid).containsAll(java.util.Arrays.asList("安全帽", "200积分", "反光背心", "100积分")));
        ViewPager banner = (ViewPager) ((ViewGroup) mall.findViewById(R.id.banner)).getChildAt(0);
        // The banner's pager has one page for each entry of giftImgs in the backend data.
        assertEquals(backend.data().getAsJsonArray("giftImgs").size(), banner.getAdapter().getCount());
        click(grid, "安全帽");
        ProductDescActivity gift = follow(ProductDescActivity.class);
        assertTrue(texts(gift.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("安全帽", "200积分")));
    }

    @Test
    public void aMallShownEmptyOpensTheGiftsItReloads() {
        MyPointTabActivity points = open(me("13800000001"), "我的积分", MyPointTabActivity.class);
        com.google.gson.JsonElement gifts = backend.data().remove("gifts"); // no gift on offer yet
        PointMallActivity mall;
        // The finally block puts the gifts back even if the empty-state check fails.
        try {
            click(points.getWindow().getDecorView(), "积分商城");
            mall = follow(PointMallActivity.class);
            assertTrue(texts(mall.getWindow().getDecorView()).contains("暂无数据"));
        } finally {
            backend.data().add("gifts", gifts);
        }
        // Tapping the empty view reloads the list, which now finds the restored gifts.
        click(mall.getWindow().getDecorView(), "暂无数据");
        click(mall.findViewById(R.id.rv_mall_list), "反光背心");
        assertTrue(texts(follow(ProductDescActivity.class).getWindow().getDecorView()).containsAll(java.util.Arrays.asList("反光背心", "100积分")));
    }

    @Test
    public void exchangeTakesThePointsAndShowsAmongUsedRecords() {
        // This account is user u5, whose stored score is checked after the exchange.
        MainActivity main = me("13800000005");
        MyPointTabActivity points = open(main, "我的积分", MyPointTabActivity.class);
        click(points.getWindow().getDecorView(), "积分商城");
        click(follow(PointMallActivity.class).findViewById(R.id.rv_mall_list), "反光背心");
        // The gift screen's exchange button opens the address form for that gift.
        follow(ProductDescActivity.class).findViewById(R.id.tv_exchange).performClick();
        ReceiveAddressActivity address = follow(ReceiveAddressActivity.class);
        type(address, R.id.et_name, "孙磊");
        type(address, R.id.et_phone, "13800000005");
        type(address, R.id.et_address, "天津市河西区友谊路2号");
        // The form's submit button has the same tv_exchange id as the gift screen's button.
        address.findViewById(R.id.tv_exchange).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // On success the form finishes itself, and the exchange leaves u5's stored score at 200.
        assertTrue(address.isFinishing());
        assertEquals(200, user("u5").get("score").getAsInt());
        // Opening the points screen again reloads the balance, which must show the new score.
        MyPointTabActivity again = open(main, "我的积分", MyPointTabActivity.class);
        assertEquals("200", ((TextView) again.findViewById(R.id.tv_my_point)).getText().toString());
        click(again.getWindow().getDecorView(), "使用记录");
        settle(again.findViewById(R.id.viewpager));
        assertTrue(texts(again.getWindow().getDecorView()).contains("兑换礼品：反光背心"));
    }

    @Test
    public void exchangeRefusalShowsTheServersMessage() {
        me("13800000005");
        // The address form is started directly with g4's extras: 800 points per item and 5 in
        // stock.
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class)
                .putExtra("giftId", "g4").putExtra("name", "灭火器（2kg）").putExtra("image", "").putExtra("score", 800).putExtra("num", 5).putExtra("content", "");
        ReceiveAddressActivity address = start(ReceiveAddressActivity.class, gift);
        type(address, R.id.et_name, "孙磊");
        type(address, R.id.et_phone, "13800000005");
        type(address, R.id.et_address, "天津市河西区友谊路2号");
        address.findViewById(R.id.tv_exchange).performClick();
        idle();
        // The server refuses with 积分不足; the screen shows that message as a toast and stays open.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
    }

    /** Logs in and shows the personal centre tab. */
    private MainActivity me(String account) {
        MainActivity main = logIn(start(LoginActivity.class), account);
        // rb_my selects the personal centre tab, and idling lets its menus load.
        main.findViewById(R.id.rb_my).performClick();
        idle();
        return main;
    }

    private <T extends android.app.Activity> T open(MainActivity main, String entry, Class<T> screen) {
        // Idling first lets the menus finish loading, since the entry is found by its shown text.
        idle();
        // 我的积分 sits in the top menu, and every other entry sits in the main menu list.
        click(main.findViewById(entry.equals("我的积分") ? R.id.rv_top_menu : R.id.rv_menu), entry);
        return follow(screen);
    }

    /** Runs a pager's page turn to its end, as the screen's frames would (Robolectric draws none). */
    private static void settle(ViewPager pager) {
        // A second of idling lets the tap's page change and the new page's data load run before
        // settlePages ends the scroll.
        idleFor(1000);
        settlePages(pager);
    }

    private static TextView badge(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // Searches only the rows that are laid out, so the 消息中心 row must be on screen. It returns
        // that row's tv_tip view, which holds the unread badge.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("消息中心")) return row.findViewById(R.id.tv_tip);
        }
        // Failing here keeps a missing row from passing as a hidden badge.
        throw new AssertionError("no 消息中心 row");
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).append(text); // typing edits the field's Editable, which this screen holds
    }

    /**
     * Looks up a stored user row by userId. It is used for score checks before and after an
     * exchange.
     */
    private static JsonObject user(String id) { return stored("users", "userId", id); }
}
