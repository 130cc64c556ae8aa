// Stand-in for MZBannerView: one ViewPager page per item, each made by a holder from the creator; between start() and pause() it turns to the next page every 3 s.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MZBannerView extends FrameLayout {
    private final ViewPager mPager;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
            if (count > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            postDelayed(this, 3000);
        }
    };

    /**
     * The AttributeSet goes only to FrameLayout here; unlike the real MZBannerView, which reads
     * its own styled attributes, this stub applies none of them.
     */
    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(List<?> datas, final MZHolderCreator<?> creator) {
        final List<?> items = datas == null ? new ArrayList<>() : datas;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return items.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @SuppressWarnings("unchecked")
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MZViewHolder<Object> holder = creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, items.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
    }

    public void start() {
        pause();
        postDelayed(mTurn, 3000);
    }

    public void pause() { removeCallbacks(mTurn); }
}
