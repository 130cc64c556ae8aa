package com.valtador.education;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtador.education.activity.LoginActivity;
import com.valtador.education.activity.MainActivity;
import com.valtador.education.http.ApiService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Runs the app under Robolectric against the backend stand-in, started once on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer backend;

    static {
        try {
            backend = BackendServer.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("api.base.url", backend.baseUrl() + "/interface_app/phoneMobile/");
        System.setProperty("face.api.url", backend.baseUrl());
        System.setProperty("dzzz.api.host", backend.baseUrl());
        System.setProperty("office.viewer.url", backend.baseUrl() + "/op/view.aspx?src=");
    }

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void immediateIo() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    /** Each test has its own Application and storage folders: statics that hold the last ones start afresh. */
    @Before
    public void freshStatics() throws Exception {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        apiService(null);
    }

    /** Until online(), the app's requests fail as they do on a phone without a network. */
    protected static void offline() throws Exception {
        apiService(java.lang.reflect.Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> rx.Observable.error(new java.io.IOException("no network"))));
    }

    protected static void online() throws Exception {
        apiService(null);
    }

    private static void apiService(Object service) throws Exception {
        java.lang.reflect.Field api = com.valtador.education.http.RestClient.class.getDeclaredField("sAPIService");
        api.setAccessible(true);
        api.set(null, service);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        RxJavaHooks.reset();
    }

    /** Starts an activity as Android would, and lets its first requests answer. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app asked for (its class checked), without starting it. */
    protected static Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** Starts the activity that the app asked for last, checking its class. */
    protected <T extends Activity> T follow(Class<T> type) {
        return start(type, nextStarted(type));
    }

    /** The content of the popup window shown last (a filter or sort menu). */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Leaves an activity as the back key does: paused, stopped and destroyed. */
    protected void leave(Activity a) {
        for (ActivityController<?> c : controllers)
            if (c.get() == a) {
                controllers.remove(c);
                c.pause().stop().destroy();
                idle();
                return;
            }
    }

    /** Binds the view of row from to the item at position to, as scrolling reuses a row's view, and returns that view. */
    protected static View rebind(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(from);
        list.getAdapter().bindViewHolder(row, to);
        return row.itemView;
    }

    /** Leaves the app and comes back to an activity: paused and stopped, then restarted and resumed. */
    protected void comeBack(Activity a) {
        for (ActivityController<?> c : controllers) if (c.get() == a) c.pause().stop().restart().resume();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in through LoginActivity's real views (password 123456) and returns the MainActivity it opens. */
    protected MainActivity logIn(LoginActivity screen, String account) {
        ((EditText) screen.findViewById(R.id.et_account)).setText(account);
        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        idle();
        return follow(MainActivity.class);
    }

    /** Taps the shown text under root as a user would (the text or its nearest clickable ancestor: a row, a tab), then lets the screen settle. */
    protected static void click(View root, String text) {
        View v = press(root, text);
        idleFor(1000);
        for (int i = 0; i < 2; i++) finishScrolls(v.getRootView());
        idleFor(100);
    }

    /** Taps the shown text as click does, but lets nothing settle: what a quick next tap meets. Returns the view tapped. */
    protected static View press(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no shown \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        return v;
    }

    /** What run gives while the stand-in cannot read a collection: each request that reads it answers HTTP 500, a brief server fault. */
    protected static <T> T failing(String collection, java.util.function.Supplier<T> run) {
        JsonElement kept = backend.data().remove(collection);
        backend.data().addProperty(collection, "unreadable");
        try {
            return run.get();
        } finally {
            backend.data().add(collection, kept);
        }
    }

    protected static void failing(String collection, Runnable run) {
        failing(collection, () -> {
            run.run();
            return null;
        });
    }

    /** What drawing does each frame: scrolls (a pager turning a page) move on to where time has brought them. */
    private static void finishScrolls(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) finishScrolls(((ViewGroup) v).getChildAt(i));
    }

    /** Pulls the refresh layout around a view as a finger would, down (dy > 0) to refresh or up (dy < 0) to load more, its list scrolled to the end first. */
    protected static void pull(View inside, int dy) {
        View layout = inside;
        while (!(layout instanceof com.scwang.smartrefresh.layout.SmartRefreshLayout)) layout = (View) layout.getParent();
        for (int i = 0; dy < 0 && i < ((ViewGroup) layout).getChildCount(); i++)
            if (((ViewGroup) layout).getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) ((ViewGroup) layout).getChildAt(i);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                idleFor(100);
            }
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], x, y + e[1], 0));
        idleFor(1000);
    }

    /** Runs the page turns of the pagers under root to their end, as the screen's frames would (Robolectric draws none). */
    protected static void settlePages(View root) {
        if (root instanceof android.support.v4.view.ViewPager) {
            root.computeScroll();
            root.computeScroll();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) settlePages(((ViewGroup) root).getChildAt(i));
        idle();
    }

    private static View withText(View root, String text) {
        if (!root.isShown() || !root.getGlobalVisibleRect(new android.graphics.Rect())) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The texts a user sees under a view: shown and on screen (not on a pager's other pages). */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            String t = ((TextView) view).getText().toString().trim();
            if (!t.isEmpty()) out.add(t);
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void assertShows(View root, String... wanted) {
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(wanted)));
    }

    /** The first record of a stand-in collection whose fields hold these key, value pairs. */
    protected static JsonObject stored(String collection, String... kv) {
        for (JsonElement e : backend.data().getAsJsonArray(collection)) {
            JsonObject o = e.getAsJsonObject();
            boolean all = true;
            for (int i = 0; i < kv.length; i += 2) all &= o.has(kv[i]) && o.get(kv[i]).getAsString().equals(kv[i + 1]);
            if (all) return o;
        }
        return null;
    }

    /** No log line carries an image's data (a long base64 run): face photos stay out of the system log. */
    protected static void assertNoImageLogged() {
        for (org.robolectric.shadows.ShadowLog.LogItem l : org.robolectric.shadows.ShadowLog.getLogs())
            assertTrue(l.msg, !java.util.regex.Pattern.compile("[A-Za-z0-9+/]{200,}").matcher(l.msg).find());
    }

    /** Waits for work on other threads (OkGo, downloads), running the main looper meanwhile. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
