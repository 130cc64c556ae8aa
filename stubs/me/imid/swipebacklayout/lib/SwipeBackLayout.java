// Stand-in for SwipeBackLayout: no swipe gesture is tracked; scrollToFinishActivity finishes its activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    public SwipeBackLayout(Context context) { super(context); }

    public void setEdgeTrackingEnabled(int edgeFlags) {}

    public void setEnableGesture(boolean enable) {}

    public void scrollToFinishActivity() { ((Activity) getContext()).finish(); }
}
