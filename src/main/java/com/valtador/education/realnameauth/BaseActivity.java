/*
 * Gives the real-name screens a fixed start-up order. The layout comes first, then ButterKnife
 * binding, then initView, initData and initSetListener. Subclasses may use bound views in all
 * three hooks. It also provides a toolbar helper whose back arrow closes the screen, and
 * gotoActivity, which starts another screen with optional extras and can finish this one.
 */
package com.valtador.education.realnameauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valtador.education.R;

/**
 * Base of the real-name screens: sets the layout, binds the ButterKnife fields, then calls
 * initView, initData and initSetListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initSetListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Binding must follow setContentView, because it looks the views up in the layout just
        // set.
        ButterKnife.bind(this);
        initView();
        initData();
        initSetListener();
    }

    /**
     * Shows the title in the toolbar's toolbar_title and makes the toolbar's back arrow finish the
     * screen.
     */
    protected void initToolbar(@StringRes int title) {
        TextView titleView = findViewById(R.id.toolbar_title);
        // A layout without toolbar_title or toolbar still works; the missing part is skipped.
        if (titleView != null) {
            titleView.setText(title);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void gotoActivity(Class<?> cls, boolean finish) {
        gotoActivity(cls, null, finish);
    }

    public void gotoActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Finishing after startActivity closes this screen, so back does not return to it.
        if (finish) {
            finish();
        }
    }
}
