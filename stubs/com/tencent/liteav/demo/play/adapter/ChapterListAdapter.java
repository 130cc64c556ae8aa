// Stand-in for the Tencent player kit's ChapterListAdapter: one text row per chapter name; a tap selects that chapter on the ChapterView.
package com.tencent.liteav.demo.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.liteav.demo.play.view.ChapterView;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ChapterView mChapterView;
    private final List<String> mData;

    public ChapterListAdapter(Context context, ChapterView chapterView, List<String> data) {
        mContext = context;
        mChapterView = chapterView;
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        row.setTextColor(Color.WHITE);
        row.setPadding(30, 24, 30, 24);
        return new RecyclerView.ViewHolder(row) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position));
        holder.itemView.setOnClickListener(v -> mChapterView.setOnChapterItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() { return mData.size(); }
}
