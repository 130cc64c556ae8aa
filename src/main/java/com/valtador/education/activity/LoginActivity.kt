/*
 * Collects an account and password and passes them to UserPresenter.login, then handles the result
 * through the LoginView callbacks. A successful login stores the user in UserSession and sets a
 * JPush alias to the userId, but only when userId is non-empty. It then clears the activity stack
 * and opens MainActivity. A failure shows the presenter's message as a toast. Other taps lead to
 * registration or password recovery.
 */
package com.valtador.education.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.KeyboardUtils
import com.valtador.education.R
import com.valtador.education.base.ActivityStackManager
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.User
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.view.LoginView

class LoginActivity : BaseActivity<UserPresenter>(), LoginView,View.OnClickListener {

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun init() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forget_pwd).setOnClickListener(this)
    }

    override fun providerPresenter(): UserPresenter {
        return UserPresenter(this)
    }

    override fun onLoginSuccess(user: User) {
        Log.i("cyc", "onLoginSuccess: $user");
        // An empty userId skips the session update and alias but still goes on to MainActivity.
        if (!(TextUtils.isEmpty(user.userId))) {
            UserSession.getInstance().updateUserInfo(this, user);
            JPushInterface.setAlias(applicationContext, 1, user.userId);
        }
        // Clears the activities tracked by ActivityStackManager, then opens MainActivity and
        // finishes this screen.
        ActivityStackManager.getInstance().killAllActivity()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onLoginFailed(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }


    override fun onClick(view: View?) {
        // Assumes a non-null view, which holds for the four listeners registered in init.
        when (view!!.id) {
            R.id.iv_back -> finish()
            R.id.btn_login -> {
                KeyboardUtils.hideSoftInput(this)
                // Both fields are trimmed, so whitespace-only input counts as empty and shows the
                // toast instead of calling login.
                var accountNumber = findViewById<EditText>(R.id.et_account).text.toString().trim()
                var password = findViewById<EditText>(R.id.et_password).text.toString().trim()
                if (!(TextUtils.isEmpty(accountNumber)) && !(TextUtils.isEmpty(password))) {
                    mPresenter!!.login(accountNumber, password)
                } else {
                    Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.tv_register -> startActivity(Intent(this, RegisterActivity::class.java))
            R.id.tv_forget_pwd ->startActivity(Intent(this, FindPwdActivity::class.java))
        }
    }
}
