/*
 * show() builds a bottom-anchored dialog of centred text rows: one row for each entry of textList,
 * then a trailing cancel row. Call setTextList and setOnItemClickListener before show(), because
 * show() rebuilds the rows from textList each time it runs. Tapping any row closes the dialog, but
 * only rows for real entries notify the listener.
 */
package com.valtador.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of choices at the bottom of the screen with a 取消 row; a tap closes it and reports the
 * position and text of the choice.
 */
public class BottomSheetLayout extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    /**
     * Starts as an empty array, so calling show() before any list is set still builds just the
     * cancel row.
     */
    private String[] textList = new String[0];
    private OnItemClickListener listener;

    public BottomSheetLayout(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public String[] getTextList() {
        return textList;
    }

    public void setTextList(String[] textList) {
        this.textList = textList;
    }

    public void setTextList(String first, String second) {
        setTextList(new String[]{first, second});
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The loop runs one step past the last entry, and index textList.length becomes the cancel
        // row. For example, two choices give rows 0 and 1 plus a cancel row at 2.
        for (int i = 0; i <= textList.length; i++) {
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(i < textList.length ? textList[i] : "取消");
            row.setTextSize(16);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 36, 0, 36);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap closes the dialog, including a tap on the cancel row and taps made
                    // while no listener is set.
                    dismiss();
                    // The cancel row's position equals textList.length, so it fails this check and
                    // reports nothing. textList is read at tap time, so the array in place when
                    // the row is tapped is the one indexed.
                    if (position < textList.length && listener != null) {
                        listener.onItemClick(position, textList[position]);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
        Window window = getWindow();
        // Full width plus bottom gravity stretch the rows across the foot of the screen. The
        // transparent window background leaves only the white list visible.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }
}
