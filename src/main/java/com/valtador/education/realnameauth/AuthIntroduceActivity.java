/*
 * Introduction screen that gates the ID-card step on an agreement toggle: tapping the agreement
 * row flips a flag and its icon, and the auth button passes AuthIDCardActivity_new to gotoActivity
 * only while the flag is set.
 */
package com.valtador.education.realnameauth;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtador.education.R;
import com.valtador.education.realnameauth.util.ToastUtil;

public class AuthIntroduceActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_agree)
    ImageView imgAgree;
    @BindView(R.id.layout_agree)
    LinearLayout layoutAgree;
    @BindView(R.id.btn_auth)
    Button btnAuth;

    /**
     * Starts true, so agreement counts as given until the row is tapped once; it must stay in step
     * with the icon shown.
     */
    private boolean authflag = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auth_introduce;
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

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * One handler serves both views and branches on the clicked id.
     */
    @OnClick({R.id.btn_auth, R.id.layout_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_auth:
                // With agreement withdrawn, shows a toast and stays on this screen.
                if (!authflag) {
                    ToastUtil.showErrorWithToast(this, "请阅读相关说明并同意");
                    return;
                }
                gotoActivity(AuthIDCardActivity_new.class,true);
                break;
            case R.id.layout_agree:
                // Icon and flag change together, so two taps return to the agreed state.
                if (authflag) {
                    imgAgree.setImageResource(R.mipmap.icon_noagree);
                    authflag = false;
                } else {
                    imgAgree.setImageResource(R.mipmap.icon_agree);
                    authflag = true;
                }
                break;
            default:
                break;
        }
    }


}
