// Stand-in for SwipeBackLayout app.SwipeBackActivityHelper: holds the activity's SwipeBackLayout (it wraps no view).
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) { mActivity = activity; }

    public void onActivityCreate() { mSwipeBackLayout = new SwipeBackLayout(mActivity); }

    public void onPostCreate() {}

    public SwipeBackLayout getSwipeBackLayout() { return mSwipeBackLayout; }
}
