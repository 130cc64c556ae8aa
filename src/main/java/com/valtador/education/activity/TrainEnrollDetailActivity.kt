/*
 * Shows the details of one offline training and sets the bottom button from the state the server
 * returns. init reads trainId and examine from the intent. onResume then calls initData, which
 * asks the presenter for the details. onGetDataSuccess passes the result to setView, which fills
 * the views, overwrites the state fields and lets setBottomButtons choose the button's label,
 * colour and clickability. Tapping the button opens TrainEnterActivity. When the server state is
 * 3, this screen opens TrainPlanActivity and closes itself.
 */
package com.valtador.education.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.TrainDetailModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.IView

import kotlinx.android.synthetic.main.activity_train_enroll_detail.*

/**
 * 线下培训
 */
class TrainEnrollDetailActivity : BaseActivity<TrainPresenter>(), IView, View.OnClickListener {
    // Remaining places, copied from surplusQuota in setView; it stays 0 until data arrives.
    private var left: Int = 0
    // Starts as the intent's value but is replaced by the server's state in setView, and that
    // value decides which case setBottomButtons takes.
    private var examine: Int = -1
    // status and signStatus stay -1 until setView copies them from the server data.
    private var status: Int = -1
    private var signStatus: Int = -1
    private var trainId = ""
    private var note = ""
    private var className = ""

    override fun init() {
        tv_button.setOnClickListener(this)
        trainId = intent.getStringExtra("trainId")
        examine = intent.getIntExtra("examine", -1)
    }

    // Reloads on every resume, so coming back from TrainEnterActivity after signing up fetches
    // fresh state and redraws the button.
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        val data = HashMap<String, String>()
        data["trainId"] = trainId
        data["userId"] = UserSession.getInstance().getUserId(this@TrainEnrollDetailActivity)
        // The request carries trainId and the current user id; the !! throws if mPresenter is
        // null.
        mPresenter!!.trainDetails(data)
    }

    override fun onClick(v: View?) {
        // tv_button is the only view wired to this listener, and setBottomButtons makes it
        // unclickable in every grey state.
        if (v!!.id == R.id.tv_button) {
            val intent = Intent(this, TrainEnterActivity::class.java)
            intent.putExtra("taskId", trainId)
            // Type "3" makes TrainEnterActivity show the training sign-up title; the note becomes
            // its intro text.
            intent.putExtra("type", "3")
            intent.putExtra("note", note)
            startActivity(intent)
        }
    }

    // Cases 0 and 4 run the same checks in order: an ended training (status 2) wins first, then
    // signStatus picks the sign-up-ended, not-started or sign-up label, and finally the quota
    // check overrides that result. For example, with status 1, signStatus 1 and left 0, the button
    // first becomes blue and clickable, then grey and unclickable with the no-places label. Any
    // state other than 0, 2, 3 or 4 hides the button.
    private fun setBottomButtons() {
        when (examine) {
            0 -> {
                if (status == 2) {
                    tv_button.visibility = View.VISIBLE
                    tv_button.text = "培训已结束"
                    tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                    tv_button.isClickable = false
                } else {
                    if (signStatus == 2) {
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "报名已结束"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        tv_button.isClickable = false
                    } else if (signStatus == 0) {
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "报名未开始"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        tv_button.isClickable = false
                    } else {
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "立即报名"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_blue_500))
                        tv_button.isClickable = true
                    }
                    // Runs after the signStatus branch on purpose, so no places left blocks
                    // sign-up even when sign-up is open.
                    if (left <= 0) { //报名人数大于等于限制人数
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "报名名额不足"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        tv_button.isClickable = false
                    }
                }
            }
            2 -> { //审核中
                tv_button.visibility = View.VISIBLE
                tv_button.text = "审核中"
                tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                tv_button.isClickable = false
            }
            // This only runs after the details have loaded, because examine is overwritten in
            // setView; className was set there from trName.
            3 -> {
                val intent = Intent(this, TrainPlanActivity::class.java)
                intent.putExtra("className", className)
                intent.putExtra("trainId", trainId)
                startActivity(intent)
                this@TrainEnrollDetailActivity.finish()
            }
            4 -> { //未报名
                if (status == 2) {
                    tv_button.visibility = View.VISIBLE
                    tv_button.text = "培训已结束"
                    tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                    tv_button.isClickable = false
                } else {
                    if (signStatus == 2) {
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "报名已结束"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        tv_button.isClickable = false
                    } else if (signStatus == 0) {
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "报名未开始"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        tv_button.isClickable = false
                    } else {
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "立即报名"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_blue_500))
                        tv_button.isClickable = true
                    }
                    if (left <= 0) { //报名人数大于等于限制人数
                        tv_button.visibility = View.VISIBLE
                        tv_button.text = "报名名额不足"
                        tv_button.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        tv_button.isClickable = false
                    }
                }
            }
            else -> tv_button.visibility = View.GONE
        }
    }

    override fun providerPresenter(): TrainPresenter? {
        return TrainPresenter(this)
    }

    // A null result is ignored, and the cast throws if the presenter delivers anything other than
    // TrainDetailModel.
    override fun <T> onGetDataSuccess(dataInfo: T) {
       if (dataInfo != null) {
           setView(dataInfo as TrainDetailModel)
       }
    }

    private fun setView(dataInfo: TrainDetailModel) {
        if (!TextUtils.isEmpty(dataInfo.image)) {
            Glide.with(this@TrainEnrollDetailActivity)
                .load(dataInfo.image)
                .into(img)
        }
        tv_title.text = dataInfo.trName
        className = dataInfo.trName
        tv_time.text = "培训时间：${dataInfo.startTime}至${dataInfo.endTime}"
        // The sign-up period line is shown only when both its start and end are non-empty;
        // otherwise it is hidden.
        if (!TextUtils.isEmpty(dataInfo.signStartTime) && !TextUtils.isEmpty(dataInfo.signEndTime)) {
            tv_end.text = "报名时间：${dataInfo.signStartTime}至${dataInfo.signEndTime}"
        } else {
            tv_end.visibility = View.GONE
        }
        tv_status.text = "培训状态：${getStatus(dataInfo.status)}"
        tv_people_num.text = "报名人数：${dataInfo.alreadySign}(剩余${dataInfo.surplusQuota}个名额)"
        tv_score.text = "获得学分：${dataInfo.score}学分"
        tv_cert.text = "完成证书：${dataInfo.zfName}"
        // The description is HTML, rendered with no base URL.
        web_desc.loadDataWithBaseURL(null, dataInfo.content, "text/html", "utf-8", null)
        // All state fields must be assigned before setBottomButtons, which reads them; trainId is
        // also replaced by the server's value, so later clicks use it.
        this.left = dataInfo.surplusQuota
        this.note = dataInfo.regNotes
        this.trainId = dataInfo.trainId
        this.examine = dataInfo.state
        this.status = dataInfo.status
        this.signStatus = dataInfo.signStatus
        setBottomButtons()
    }

    // Null and any value other than 0 or 1 give the ended label, so status 2 is shown as ended
    // here, and setBottomButtons also treats 2 as ended.
    private fun getStatus(status: Int?): String {
        status ?: return "已结束"
        return when (status) {
            0 -> "未开始"
            1 -> "已开始"
            else -> "已结束"
        }
    }

    // On failure only a toast appears; the views and button keep whatever they last showed.
    override fun onGetDataFail(msg: String) {
        Toast.makeText(this@TrainEnrollDetailActivity, msg, Toast.LENGTH_SHORT).show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_train_enroll_detail
    }

}
