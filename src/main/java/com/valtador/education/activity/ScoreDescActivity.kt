/*
 * Shows the details of one exam record passed in the "item" extra. init reads the record, fills
 * every label with its default text, then overwrites some labels according to the record's status
 * flags. It also wires a button that opens H5Activity with the record's seeUrl. No presenter is
 * used, so everything comes from the intent.
 */
package com.valtador.education.activity

import android.content.Intent
import android.view.View
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.model.MyaChievementModel
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.utils.CommonUtil
import kotlinx.android.synthetic.main.activity_score_desc.*

class ScoreDescActivity:BaseActivity<BasePresenter>() {
    private lateinit var itemData: MyaChievementModel.DataListBean
    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        // The cast throws if the "item" extra is missing or holds another type.
        itemData=intent.getSerializableExtra("item") as MyaChievementModel.DataListBean

        name.text = itemData.examinationName
        kssc.text = CommonUtil.secToTime(itemData.sweepTime)
        ts.text = "${itemData.questionCount}道题"
        zf.text = "${itemData.totalScore}分"

        ksmc.text = itemData.nickname
        cksj.text = itemData.startTime
        ddsl.text = "${itemData.answer}道题"
        dcsl.text = "${itemData.incorrectly}道题"
        zzpj.text = "${itemData.autoScore}分"
        sgpj.text = "${itemData.artificialScore}分"
        kscj.text = "${itemData.score}分"
        zt.text = "已评卷"
        sfjg.text = if (itemData.isPass==1) "是" else "否"

        // This runs after the defaults above, so putStatus 0 replaces the graded status, pass
        // flag, manual score and final score with the in-progress text.
        if (itemData.putStatus==0) {
            zt.text = "评卷中"
            sfjg.text = "评卷中"
            sgpj.text = "评卷中"
            kscj.text = "评卷中"
        }

        // This runs after the putStatus check, so it wins on sgpj and kscj. For example, with
        // putStatus 0 and showResult 0, kscj shows the not-viewable text while zt and sfjg keep
        // the in-progress text.
        if (itemData.showResult==0) {
            zzpj.text = "暂不允许查看"
            sgpj.text = "暂不允许查看"
            kscj.text = "暂不允许查看"
        }

        pjjs.text = "${itemData.teachername}"

        // seleLimit 0 hides the button; the click listener below is attached either way.
        btn_look.visibility = if (itemData.seleLimit==0) View.GONE else View.VISIBLE
        btn_look.setOnClickListener {
            val intent = Intent(this, H5Activity::class.java)
            intent.putExtra("url", itemData.seeUrl)
            intent.putExtra("title", itemData.examinationName)
            startActivity(intent)
        }
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_score_desc
    }

}
