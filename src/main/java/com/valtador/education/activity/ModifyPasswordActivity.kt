/*
 * Changes the logged-in user's password: the confirm button reads the old, new and repeated
 * entries, checks them locally, and only then calls UserPresenter.updatePassword with the
 * session's user id. A success reply shows a toast and closes the screen; a failure shows the
 * presenter's message and leaves the form as it is.
 */
package com.valtador.education.activity

import android.text.TextUtils
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.activity_modify_password.*

class ModifyPasswordActivity : BaseActivity<UserPresenter>(),IView {
    override fun setLayoutId(): Int {
        return R.layout.activity_modify_password
    }


    override fun init() {
        right_btn.setOnClickListener {
            val old = et_one.text.toString()
            val new = et_two.text.toString()
            val re = et_three.text.toString()
            if(!TextUtils.isEmpty(old)&&!TextUtils.isEmpty(new)&&!TextUtils.isEmpty(re)){
                // Lengths 6 to 16 inclusive pass, so a 5-character entry is rejected and a
                // 16-character one accepted; the old password gets no length check, and the new
                // and repeated entries are not compared here.
                if(new.length>=6&&new.length<=16){
                    if(re.length>=6&&re.length<=16){
                        mPresenter!!.updatePassword(UserSession.getInstance().getUserId(this),old,new,re)
                    }else{
                        Toast.makeText(this,"密码长度为6-16位",Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(this,"密码长度为6-16位",Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this,"不能为空",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)
    }


    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show()
        finish()
    }


    override fun onGetDataFail(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

}
