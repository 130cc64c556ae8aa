// Stand-in for SmartRefreshLayout 1.1 header.ClassicsHeader: a text line shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
    }

    /**
     * Ignores the style here; in the library it sets how the header moves.
     */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) { return this; }

    @Override
    public View getView() { return this; }
}
