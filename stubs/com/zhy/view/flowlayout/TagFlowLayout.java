// Stand-in for hongyang FlowLayout TagFlowLayout: lays out its TagAdapter's views, a tap toggles the tag's checked state and tells OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() { return mAdapter; }

    public void setOnTagClickListener(OnTagClickListener listener) { mOnTagClickListener = listener; }

    void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View tag = mAdapter.getTagView(this, i);
            final TagView box = new TagView(getContext());
            // The library sets a wrap-content MarginLayoutParams with small default margins when
            // the tag has none; this stub uses the layout's default params instead.
            box.setLayoutParams(tag.getLayoutParams() != null ? tag.getLayoutParams() : generateDefaultLayoutParams());
            tag.setDuplicateParentStateEnabled(true);
            box.addView(tag, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            box.setChecked(mAdapter.mSelected.contains(i));
            box.setOnClickListener(v -> {
                box.toggle();
                // Selection here has no upper limit; the library also honours its max-select count
                // setting.
                if (box.isChecked()) mAdapter.mSelected.add(position); else mAdapter.mSelected.remove(position);
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tag, position, this);
            });
            addView(box);
        }
    }

    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean mChecked;

        TagView(Context context) { super(context); }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return mChecked ? mergeDrawableStates(state, CHECKED) : state;
        }

        @Override
        public void setChecked(boolean checked) {
            mChecked = checked;
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() { return mChecked; }

        @Override
        public void toggle() { setChecked(!mChecked); }
    }
}
