// Stand-in for hongyang FlowLayout TagAdapter: the tag data, the view for each tag, and the selected positions.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    final Set<Integer> mSelected = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) { mTagDatas = datas; }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() { return mTagDatas == null ? 0 : mTagDatas.size(); }

    View getTagView(FlowLayout parent, int position) { return getView(parent, position, mTagDatas.get(position)); }

    public void notifyDataChanged() { if (mLayout != null) mLayout.changeAdapter(); }

    public void setSelectedList(Set<Integer> set) {
        mSelected.clear();
        if (set != null) mSelected.addAll(set);
        notifyDataChanged();
    }
}
