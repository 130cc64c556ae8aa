/*
 * Shows chapter titles as a vertical RecyclerView list and reports a chosen position to a
 * caller-supplied callback, then hides itself. The adapter is built once around this view and the
 * shared data list, so later updates refill that list in place and notify the adapter.
 */
package com.tencent.liteav.demo.play.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.liteav.demo.play.R;
import com.tencent.liteav.demo.play.adapter.ChapterListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterView extends LinearLayout {

    /**
     * The adapter receives this exact list instance in init, so it must be mutated, never
     * reassigned, for the adapter to see new titles.
     */
    private List<String>      data = new ArrayList<>();
    private Context           mContext;
    private RecyclerView      mChapterList;
    private ChapterListAdapter adapter;
    private ChapterView.OnItemClickCallback onItemSelectedCallback;
    public ChapterView(Context context) {
        super(context);
        init(context);
    }

    public ChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor routes here, inflating the layout before looking up the RecyclerView
     * inside it.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.player_chapter_view, this);
        mChapterList = (RecyclerView) findViewById(R.id.rv_chapter_list);
        adapter = new ChapterListAdapter(context, this, data);
        mChapterList.setLayoutManager(new LinearLayoutManager(context));
        mChapterList.setAdapter(adapter);
    }

    /**
     * Until a callback has been set this does nothing and the view stays visible; otherwise the
     * callback runs first, then the view hides.
     */
    public void setOnChapterItemSelected(int pos) {
        if (onItemSelectedCallback != null) {
            onItemSelectedCallback.onChapterSelected(pos);
            this.setVisibility(GONE);
        }
    }

    public void setChapterDataAndCallback(List<String> data, OnItemClickCallback onItemSelectedCallback) {
        // Clearing and re-adding keeps the adapter's list reference valid, and copies the entries
        // so later changes to the caller's list don't appear here.
        this.data.clear();
        this.data.addAll(data);
        this.adapter.notifyDataSetChanged();
        this.onItemSelectedCallback = onItemSelectedCallback;
    }

    public interface OnItemClickCallback {
        void onChapterSelected(int pos);
    }
}
