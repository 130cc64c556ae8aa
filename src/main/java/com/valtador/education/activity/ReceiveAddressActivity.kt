/*
 * Collects a contact name, phone and address to exchange a gift. The gift fields come from the
 * intent, and the request goes through ScorePresenter.exchangeGift. On success the screen shows a
 * toast and closes; on failure it shows the message and stays open.
 */
package com.valtador.education.activity

import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.presenter.ScorePresenter
import com.valtador.education.view.IView
import java.util.HashMap

/**
 * 填写收货地址--兑换商品
 */
class ReceiveAddressActivity : BaseActivity<ScorePresenter>(), IView {
    override fun setLayoutId(): Int {
        return R.layout.activity_receive_address
    }

    override fun providerPresenter(): ScorePresenter? {
        return ScorePresenter(this)
    }

    private var giftId = ""
    private var name = ""
    private var image = ""
    private var content = ""
    private var score = 0
    private var num = 0
    override fun init() {
        // These fields are non-null Strings, so the giftId, name, image and content extras must be
        // present at launch.
        giftId = intent.getStringExtra("giftId")
        name = intent.getStringExtra("name")
        image = intent.getStringExtra("image")
        score = intent.getIntExtra("score", 0)
        num = intent.getIntExtra("num", 0)
        content = intent.getStringExtra("content")
        // These are Editable objects, so the click reads the text as it is at click time; the map
        // stores the Editables themselves.
        val contact = findViewById<EditText>(R.id.et_name).text
        val phone = findViewById<EditText>(R.id.et_phone).text
        val address = findViewById<EditText>(R.id.et_address).text
        findViewById<TextView>(R.id.tv_exchange).setOnClickListener {
            // All three fields must be non-empty; otherwise the click does nothing and shows no
            // message.
            if (!TextUtils.isEmpty(contact) &&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(address)){
                val map= HashMap<String,Any>()
                map["userId"]=UserSession.getInstance().getUserId(this)
                map["giftId"]=giftId
                // num is always sent as the string "1", whatever the "num" extra held, while score
                // is sent as the Int from the intent.
                map["num"]="1"
                map["score"]=score
                map["giftName"]= name
                map["username"]=contact
                map["phone"]=phone
                map["address"]=address
                mPresenter!!.exchangeGift(map)
            }

        }
    }

    /**
     * Any success result shows the toast and closes the screen; dataInfo is not inspected.
     */
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
        this.finish()
    }

    override fun onGetDataFail(msg: String) {
       Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }
}
