/*
 * Collects registration input, checks it, and passes a parameter map to UserPresenter, which
 * reports back through the RegisterView callbacks. Region and county are picked in
 * SelectDepartmentActivity, launched for a result. The chosen id and title come back through
 * onActivityResult, where resultCode 1 means region and 2 means county. The verification-code
 * button is disabled when a code is requested. It is enabled again by the failure callback, or
 * when the 60-second countdown started on success finishes. The county picker opens only after a
 * region title is shown.
 */
package com.valtador.education.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.model.SmsCode
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.utils.CommonUtil
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.view.RegisterView

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_register.*

/**
 *注册界面
 */
class RegisterActivity : BaseActivity<UserPresenter>(), RegisterView, View.OnClickListener {
    // Shows the success toast, then closes the screen.
    override fun onRegisterSuccess() {
        Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onRegisterFailed(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    // Set only in onActivityResult. register() sends locationId as company and xianquId as
    // departId.
    var locationId: String? = null
    var xianquId: String? = null
    // Set from the SmsCode given to onGetCodeSuccess. register() sends the code typed into
    // et_message_code instead.
    var code: String? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun init() {
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        // All four clickable views share onClick, which branches on the view id.
        btn_message_code.setOnClickListener(this)
        tv_location.setOnClickListener(this)
        tv_xianqu.setOnClickListener(this)
        btn_register.setOnClickListener(this)
    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_location -> {
                showSelectActivity("location")
            }
            R.id.tv_xianqu -> {
                // Checks only the shown region title, not locationId.
                if (TextUtils.isEmpty(tv_location.getText().toString())) {
                    Toast.makeText(this, "请先选择所属地区!", Toast.LENGTH_SHORT).show()
                    return
                }
                showSelectActivity("xianqu")
            }
            R.id.btn_register -> {
                register()
            }
            R.id.btn_message_code -> {
                if (TextUtils.isEmpty(et_phone_numb.getText().toString())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!CommonUtil.isMobile(et_phone_numb.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                    return
                }
                val phone = et_phone_numb.text.toString()
                // The button is disabled right after the request, so further taps send nothing
                // until the failure callback or the countdown enables it again.
                mPresenter!!.getCode(phone.trim(), "0")
                btn_message_code.isEnabled = false
            }
            else -> {
            }
        }
    }

    /**
     * 跳转选择地区和区县的activity
     */
    private fun showSelectActivity(type: String) {
        val intent = Intent(this, SelectDepartmentActivity::class.java)
        intent.putExtra("selectType", type)
        // Passes SelectDepartmentActivity's companion value companyPosition along with the
        // selection type.
        intent.putExtra("companyPosition", SelectDepartmentActivity.companyPosition)
        // onActivityResult ignores this request code and tells region from county by resultCode
        // alone.
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the picker returns no Intent, the earlier selection stays as it was.
        if (data != null) {
            val id = data.getStringExtra("id")
            val title = data.getStringExtra("title")
            when (resultCode) {
                // Any resultCode other than 1 or 2 is ignored.
                1 -> {
                    locationId = id
                    tv_location.setText(title)
                }
                2 -> {
                    xianquId = id
                    tv_xianqu.setText(title)
                }
            }
        }
    }

    /**
     * 注册
     */
    private fun register() {
        // Every input is trimmed, so text of only spaces counts as empty.
        val phone = et_phone_numb.text.toString().trim()
        val code = et_message_code.text.toString().trim()
        val password = et_pass_numb.text.toString().trim()
        val repassword = et_repass_numb.text.toString().trim()
        val name = et_user_name.text.toString().trim()
        val idCode = et_id_code.text.toString().trim()
        val location = tv_location.text.toString().trim()
        val xianqu = tv_xianqu.text.toString().trim()

        // Checks run in this order and stop at the first failure, so only one toast appears per
        // tap.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(repassword)) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // Compared after trimming, so "abc " and "abc" count as equal.
        if (password != repassword) {
            Toast.makeText(this, "两次输入的密码不同", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(idCode)) {
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(location)) {
            Toast.makeText(this, "请选择所地区", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(xianqu)) {
            Toast.makeText(this, "请选择所属县区", Toast.LENGTH_SHORT).show()
            return
        }
        // A title can be shown while its id is null. The ?: "" fallback lets TextUtils treat a
        // null id as empty.
        if (TextUtils.isEmpty(locationId ?: "")) {
            Toast.makeText(this, "该地区id为空,请重新选择", Toast.LENGTH_SHORT).show()
            return
        }
        if (TextUtils.isEmpty(xianquId ?: "")) {
            Toast.makeText(this, "该县区id为空,请重新选择", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HashMap<String, String>()
        params.put("mobile", phone)
        params.put("nickname", name)
        params.put("password", password)
        params.put("source", "0")
        params.put("idNumber", idCode)
        // The two id checks above return early on null, so these ids are non-null here.
        params.put("company", locationId!!)
        params.put("departId", xianquId!!)
        params.put("code", code)
        mPresenter!!.registers(params)

    }

    override fun onGetCodeSuccess(data: SmsCode) {
        this.code = data.code
        // Keeps the button disabled for the whole countdown.
        btn_message_code.isEnabled = false

        startCount()
    }

    private fun startCount() {
        // Runs for 60,000 ms and ticks every 1,000 ms.
        object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction. For example, 45,300 ms left gives 45, shown
                // as "45s后重发".
                val second = (millisUntilFinished / 1000).toInt()
                btn_message_code.text = second.toString() + "s后重发"

            }

            /**
             * Enables the button again and restores its original label once the minute is up.
             */
            override fun onFinish() {
                btn_message_code.isEnabled = true
                btn_message_code.text = "获取验证码"
            }
        }.start()
    }

    override fun onGetCodeFailed(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        // Enables the button at once so the user can retry without a countdown.
        btn_message_code.isEnabled = true
        btn_message_code.text = "获取验证码"
    }

    companion object {
        const val EXTRA_KEY_CODE = "code"
        const val EXTRA_KEY_PHONE = "phone"
        const val EXTRA_KEY_PASSWORD = "password"
    }
}
