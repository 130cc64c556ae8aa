// Stand-in for SmartRefreshLayout 1.1: hosts its content, a pull down past the top fires refresh, a pull up past the end fires load-more, keeps RefreshState until the finish calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mSlop;
    private View mHeader, mFooter;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true, mEnableLoadMore, mManualLoadMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private float mDownY;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) { sHeaderCreator = creator; }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) { sFooterCreator = creator; }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        RefreshHeader header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        mHeader = place(header.getView(), Gravity.TOP);
        setRefreshFooter(sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context));
    }

    private View place(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) return child;
        }
        return null;
    }

    private boolean canRefresh(float dy) {
        View c = content();
        return dy > mSlop && mEnableRefresh && mRefreshListener != null && (c == null || !c.canScrollVertically(-1));
    }

    /**
     * Load-more needs a pull up at the end of the content here. The library by default also starts
     * it by itself once the list scrolls to its end.
     */
    private boolean canLoadMore(float dy) {
        View c = content();
        return dy < -mSlop && mEnableLoadMore && mLoadMoreListener != null && (c == null || !c.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = e.getY();
        float dy = e.getY() - mDownY;
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && mState == RefreshState.None && (canRefresh(dy) || canLoadMore(dy));
    }

    /**
     * Nothing moves while the finger drags here; the header or footer only appears once the finger
     * lifts past the slop. The library slides the header and the content along with the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - mDownY;
        if (e.getActionMasked() == MotionEvent.ACTION_UP && mState == RefreshState.None) {
            if (canRefresh(dy)) {
                mState = RefreshState.Refreshing;
                mHeader.setVisibility(VISIBLE);
                mHeader.bringToFront();
                mRefreshListener.onRefresh(this);
            } else if (canLoadMore(dy)) {
                mState = RefreshState.Loading;
                mFooter.setVisibility(VISIBLE);
                mFooter.bringToFront();
                mLoadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    @Override
    public RefreshState getState() { return mState; }

    /**
     * Hides the header at once, whereas the library animates it back into place.
     */
    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) mState = RefreshState.None;
        mHeader.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) mState = RefreshState.None;
        mFooter.setVisibility(GONE);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) { mEnableRefresh = enabled; return this; }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; return this; }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || !mManualLoadMore;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter);
        mFooter = place(footer.getView(), Gravity.BOTTOM);
        return this;
    }
}
