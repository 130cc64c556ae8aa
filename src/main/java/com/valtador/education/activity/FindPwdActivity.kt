/*
 * Lets a user reset a forgotten password: the entered phone number first gets an SMS code through
 * UserPresenter, and then phone, code and new password are submitted together. The presenter
 * reports back through the CodeView callbacks, and those callbacks drive the UI. The get-code
 * button is disabled as soon as a request is sent. It is re-enabled either by onGetCodeFailed or
 * when the 60-second countdown started by onGetCodeSuccess ends. A successful submission shows a
 * toast and closes the screen.
 */
package com.valtador.education.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.model.SmsCode
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.view.CodeView
import kotlinx.android.synthetic.main.activity_find_pwd.*

class FindPwdActivity : BaseActivity<UserPresenter>(), CodeView, View.OnClickListener {

    // Set from the SmsCode returned by onGetCodeSuccess.
    private var code: String? = null

    override fun setLayoutId(): Int = R.layout.activity_find_pwd


    override fun init() {
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)

        // Both buttons route to onClick, which dispatches on the view id.
        findViewById<Button>(R.id.btn_get_code).setOnClickListener(this)
        findViewById<Button>(R.id.btn_commit).setOnClickListener(this)
    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_get_code -> {
                val phone = et_phone.text.toString().trim()
                // The text is trimmed first, so a phone made only of spaces counts as empty and no
                // request is sent.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    mPresenter!!.getCode(phone, "2")
                    // Disabled before the reply arrives so repeated taps cannot fire duplicate
                    // requests.
                    btn_get_code.isEnabled = false
                }
            }
            R.id.btn_commit -> {
                val phone = et_phone.text.toString().trim()
                val smsCode = et_code.text.toString().trim()
                val newPwd = et_new_pwd.text.toString().trim()
                // Any one empty field blocks the request; note that forgetPwd takes the new
                // password before the SMS code.
                if (TextUtils.isEmpty(phone)
                        || TextUtils.isEmpty(smsCode)
                        || TextUtils.isEmpty(newPwd)) {
                    Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    mPresenter!!.forgetPwd(phone, newPwd, smsCode)
                }
            }

        }
    }

    private fun startCount() {
        // 60000 ms total with 1000 ms ticks; for example, 59999 ms left gives 59999 / 1000 = 59,
        // shown as the remaining seconds.
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val s = (millisUntilFinished / 1000).toInt()
                findViewById<Button>(R.id.btn_get_code).text = "${s}s后重发"
            }

            override fun onFinish() {
                findViewById<Button>(R.id.btn_get_code).isEnabled = true
                findViewById<Button>(R.id.btn_get_code).text = "获取验证码"
            }
        }.start()
    }

    // dataInfo is ignored; any success is treated as the password change going through.
    override fun <T> onGetDataSuccess(dataInfo: T) {
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onGetCodeSuccess(data: SmsCode) {
        code = data.code
        // Stays disabled, and the countdown's onFinish takes over re-enabling it.
        btn_get_code.isEnabled = false
        startCount()
    }

    override fun onGetCodeFailed(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // Restores the button's initial label and state so the user can retry at once.
        btn_get_code.isEnabled = true
        btn_get_code.text = "获取验证码"
    }

    // Required by CodeView; this screen has no register flow, so both register callbacks are
    // empty.
    override fun onRegisterSuccess() {
    }

    override fun onRegisterFailed(msg: String) {
    }
}
