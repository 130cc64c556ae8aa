// Stand-in for SwipeBackLayout app.SwipeBackActivityBase.
package me.imid.swipebacklayout.lib.app;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();
    void setSwipeBackEnable(boolean enable);
    void scrollToFinishActivity();
}
