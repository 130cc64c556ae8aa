// Stand-in for FlycoTabLayout SlidingTabLayout: one tab per ViewPager page title, follows the pager, a tap selects the page and tells OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        mViewPager = vp;
        mTabs.removeAllViews();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(vp.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 0, 30, 0);
            tab.setOnClickListener(v -> {
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) mListener.onTabSelect(position);
                } else if (mListener != null) mListener.onTabReselect(position);
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Each call adds another page listener, whereas the library removes its earlier one before
        // adding it again.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { updateTabs(position); }
        });
        updateTabs(vp.getCurrentItem());
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setSelected(i == selected);
            // Colours are fixed here; the library takes the selected and unselected text colours
            // from layout attributes, which this stub ignores.
            tab.setTextColor(i == selected ? 0xFF2281E3 : 0xFF666666);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) { mListener = listener; }
}
