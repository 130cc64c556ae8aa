/*
 * Lets the user change the bound phone number in two steps: the get-code button asks UserPresenter
 * for a verification code for the typed number, and the confirm button sends the user id, new
 * number and typed code to updateMobile. Presenter replies arrive through the CodeView callbacks,
 * which move the get-code button between disabled, counting down and re-enabled.
 */
package com.valtador.education.activity

import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.SmsCode
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.view.CodeView
import kotlinx.android.synthetic.main.activity_modify_mobile.*

class ModifyMobileActivity : BaseActivity<UserPresenter>(),CodeView {


    // Set from the SmsCode of the last successful code request.
    private var code: String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_modify_mobile
    }


    override fun init() {
        tv_mobile.text = UserSession.getInstance().getPhone(this)
        btn_get_code.setOnClickListener {
            val phone = et_new_phone.text.toString().trim()
            if(!TextUtils.isEmpty(phone)){
                mPresenter!!.getCode(phone,"1")
                // Disabled before any reply so repeated taps cannot send more requests;
                // onGetCodeFailed or the countdown's onFinish turns it back on.
                btn_get_code.isEnabled = false
            }else{
                Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show()
            }

        }
        right_btn.setOnClickListener {
            val phone = et_new_phone.text.toString()
            val code = et_code.text.toString()
            if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)){
                // The reply comes back through onGetDataSuccess, which closes the screen, or
                // onGetDataFail, which only shows the message.
                mPresenter!!.updateMobile(UserSession.getInstance().getUserId(this),phone,code)
            }else{
                Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)

    }

    override fun onGetCodeSuccess(data: SmsCode) {
        code = data.code
        btn_get_code.isEnabled = false
        startCount()
    }

    override fun onGetCodeFailed(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        btn_get_code.isEnabled = true
        // Restores the original label that the countdown replaced.
        btn_get_code.text = "获取验证码"
    }

    override fun onRegisterSuccess() {

    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    override fun onRegisterFailed(msg: String) {

    }

    // 60-second countdown before the code can be requested again
    private fun startCount() {
        object : CountDownTimer(60000,1000){
            override fun onFinish() {
                btn_get_code.isEnabled = true
                btn_get_code.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,400 ms left shows 59.
                val s = (millisUntilFinished/1000).toInt()
                btn_get_code.text = "${s}s后重发"
            }

        }.start()
    }

}
