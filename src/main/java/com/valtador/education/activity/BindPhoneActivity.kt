/*
 * Last registration step: it takes the profile fields collected on the earlier screen from intent
 * extras, requests an SMS code for the typed phone number, and checks the code and password
 * fields. It then sends everything to UserPresenter.registers. The presenter answers through the
 * CodeView callbacks. A successful code request starts a 60-second resend countdown, and a
 * successful registration closes the screen.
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
import kotlinx.android.synthetic.main.activity_bind_phone.*

class BindPhoneActivity: BaseActivity<UserPresenter>(), CodeView, View.OnClickListener {
    // Set from the SMS response in onGetCodeSuccess. The value sent on registration is the one
    // typed into et_code.
    private var code: String? = null
    // These fields are filled in init from intent extras and forwarded by goRegisterPage. They
    // stay null when the matching extra is absent.
    var name: String? = null
    var account: String? = null
    var sex: String? = null
    var birthday: String? = null
    var idNumber: String? = null
    var companyId: String? = null
    var departId: String? = null
    var positionId: String? = null
    var levelId: String? = null
    var jobNumber: String? = null
    var education: String? = null
    var position: String? = null
    var password: String? = null
    var phone: String? = null
    var jianpin: String? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun init() {
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        findViewById<Button>(R.id.btn_sms_code).setOnClickListener(this)
        findViewById<Button>(R.id.btn_next).setOnClickListener(this)
        // Some extra keys differ from the field names: "nickname" fills name, "company" fills
        // companyId and "workNumber" fills jobNumber.
        if(intent != null){
            birthday = intent.getStringExtra("birthday")
            account = intent.getStringExtra("account")
            sex = intent.getStringExtra("sex")
            name = intent.getStringExtra("nickname")
            idNumber = intent.getStringExtra("idNumber")
            companyId = intent.getStringExtra("company")
            departId = intent.getStringExtra("departId")
            positionId = intent.getStringExtra("positionId")
            levelId = intent.getStringExtra("levelId")
            jobNumber = intent.getStringExtra("workNumber")
            education = intent.getStringExtra("education")
            position = intent.getStringExtra("position")
        }
    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.btn_sms_code ->
            {
                // Emptiness is checked on the raw text, but the trimmed number is sent. The button
                // is disabled at once, so repeated taps send no second request until a success or
                // failure callback runs.
                if(!TextUtils.isEmpty(et_phone.text.toString())){
                    mPresenter!!.getCode(et_phone.text.toString().trim(),"0")
                    btn_sms_code.isEnabled = false
                }else{
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show()
                }
            }
            R.id.btn_next ->
            {
                // Checks run in order and stop at the first failure: code, then password present,
                // then password length.
                if(TextUtils.isEmpty(et_code.text.toString().trim())){
                    Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show()
                    return
                }
                if(TextUtils.isEmpty(et_password.text.toString().trim())){
                    Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show()
                    return
                }
                // Length is measured on the untrimmed text. A 5-character password is rejected and
                // 6 to 16 characters pass, but trimming happens only later, in goRegisterPage.
                if(et_password.text.length > 16 || et_password.text.length < 6){
                    Toast.makeText(this,"密码长度为6-16位",Toast.LENGTH_SHORT).show()
                    return
                }
                goRegisterPage()
            }
        }
    }

    // Every extra-backed field is force-unwrapped. If any of the twelve extras was missing, this
    // throws before any request is made. The map keys match the intent keys, and "source" is
    // always "0".
    private fun goRegisterPage() {
        val phone = et_phone.text.toString().trim()
        val password = et_password.text.toString().trim()
        val params = HashMap<String, String>()
        params.put("nickname",name!!)
        params.put("account",account!!)
        params.put("password",password)
        params.put("sex",sex!!)
        params.put("mobile",phone)
        params.put("source","0")
        params.put("birthday",birthday!!)
        params.put("idNumber",idNumber!!)
        params.put("company",companyId!!)
        params.put("departId",departId!!)
        params.put("positionId",positionId!!)
        params.put("levelId",levelId!!)
        params.put("workNumber",jobNumber!!)
        params.put("education",education!!)
        params.put("position",position!!)
        params.put("code",et_code.text.toString().trim())
        mPresenter!!.registers(params)
    }

    private fun startCount(){
        // The timer runs 60,000 ms and ticks every 1,000 ms. Integer division truncates, so 59,400
        // ms left shows "59s后重发". onFinish re-enables the button and restores its label.
        val countDownTimer = object : CountDownTimer(60000,1000){
            override fun onFinish() {
                btn_sms_code.isEnabled = true
                btn_sms_code.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                btn_sms_code.text = (millisUntilFinished/1000).toInt().toString() + "s后重发"
            }

        }
        countDownTimer.start()
    }

    // The countdown starts only after the server confirms the code was sent. Until onFinish, the
    // button stays disabled.
    override fun onGetCodeSuccess(data: SmsCode) {
        code = data.code
        btn_sms_code.isEnabled = false
        startCount()
    }

    // Undoes the disabling done in onClick, so the user can request a code again straight away.
    override fun onGetCodeFailed(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
        btn_sms_code.isEnabled = true
        btn_sms_code.text = "获取验证码"
    }

    override fun onRegisterFailed(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    // Closes this screen, returning to whatever started it.
    override fun onRegisterSuccess() {
        Toast.makeText(this,"注册成功",Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onGetDataFail(msg: String) {

    }

    override fun <T> onGetDataSuccess(dataInfo: T) {

    }
}
