/*
 * Shows one gift's details from the extras that PointMallActivity puts in its Intent. On the
 * exchange tap, it passes the same gift on to ReceiveAddressActivity. It has no presenter and
 * makes no call through one: Glide fetches the detail image, and the HTML description is loaded
 * into the content view.
 */
package com.valtador.education.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.statusbar.StatusBarHelper

import kotlinx.android.synthetic.main.activity_product_desc.*

class ProductDescActivity : BaseActivity<BasePresenter>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_product_desc
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    private var num = 0
    private var score = 0
    // These defaults are overwritten in init. getStringExtra returns null for a missing key, which
    // is why these types are nullable.
    private var giftId: String? = ""
    private var name: String? = ""
    private var image: String? = ""
    private var content: String? = ""
    private var detailimg: String? = ""
    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        giftId = intent.getStringExtra("giftId")
        name = intent.getStringExtra("name")
        image = intent.getStringExtra("image")
        // A missing score or num reads as 0.
        score = intent.getIntExtra("score",0)
        num = intent.getIntExtra("num",0)
        content = intent.getStringExtra("content")
        detailimg = intent.getStringExtra("detailimg")
        tv_exchange.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Forwards every value except detailimg, under the same keys it read them by.
                var intent = Intent(this@ProductDescActivity,ReceiveAddressActivity::class.java)
                intent.putExtra("giftId",giftId)
                intent.putExtra("name",name)
                intent.putExtra("image",image)
                intent.putExtra("score",score)
                intent.putExtra("num",num)
                intent.putExtra("content",content)
                startActivity(intent)
            }
        })
        tv_title.text = name
        // The score is shown with the 积分 suffix, so 120 becomes 120积分.
        tv_point.text = "${score}积分"
        tv_content.loadDataWithBaseURL(null,content,"text/html","utf-8",null)
        // The image is only requested when there is a URL. The placeholder shows while it loads.
        if (!TextUtils.isEmpty(detailimg)) {
            Glide.with(this).load(detailimg)
                    .placeholder(R.mipmap.img_mall_default_cover)
                    .into(img_img)
        }
    }
}
