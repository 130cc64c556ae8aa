package com.valtador.education.realnameauth;

import android.view.View;

import com.valtador.education.R;

/**
 * Last step of the real-name check: says it is done; 完成 closes the screen.
 */
public class AuthResultActivity extends BaseActivity {

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_result;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        initToolbar(R.string.name_auth);
    }

    @Override
    protected void initSetListener() {
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
