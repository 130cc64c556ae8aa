// Stand-in for SmartRefreshLayout 1.1 footer.ClassicsFooter: a text line shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        setPadding(0, 30, 0, 30);
    }

    /**
     * Ignores the style here; in the library it sets how the footer moves.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) { return this; }

    @Override
    public View getView() { return this; }
}
