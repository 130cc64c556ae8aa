/*
 * Shows one course question with its replies and lets the user post a reply to it. init reads the
 * question id, binds the adapter to the shared data list and asks CoursePresenter for the details.
 * The presenter answers through onGetDataSuccess, which keeps the model and has refreshView fill
 * the header and replace the reply list. A reply is posted only once that model is loaded, and
 * onCommitSuccess reloads the details so the new reply appears.
 */
package com.valtador.education.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.valtador.education.R
import com.valtador.education.adapter.QADetailAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.QADetailsModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.CourseQADetailView
import java.util.ArrayList
import java.util.HashMap

class QADetailActivity : BaseActivity<CoursePresenter>(), CourseQADetailView {
    override fun setLayoutId(): Int {
        return R.layout.activity_qa_detail
    }

    override fun providerPresenter(): CoursePresenter? {
        return CoursePresenter(this)
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        // initData unwraps this with !!, so the activity has to be started with a "questionId"
        // extra.
        questionId = intent.getStringExtra("questionId")
        // The adapter holds the same list instance that refreshView clears and refills, so
        // notifyDataSetChanged is enough to update the list.
        qaDetailAdapter = QADetailAdapter(this, data)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_ask_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = qaDetailAdapter
        // This runs after the adapter is attached, so the details callback has a list to fill.
        initData()
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            val commit = findViewById<EditText>(R.id.et_content).text.toString()
            // Only an empty string is rejected here; whitespace-only text passes.
            if (TextUtils.isEmpty(commit)) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show()
            } else if (qaDetailsModel != null) {
                // The progress shown here is hidden by onCommitSuccess or onCommitFail; if the
                // model is still null, nothing happens and no message is shown.
                showProgress()
                val params = HashMap<String, Any?>()
                // coursewareId and parentId come from the loaded question, so nothing is sent
                // until its details have arrived.
                params["coursewareId"] = qaDetailsModel!!.coursewareId
                params["userId"] = UserSession.getInstance().getUserId(this)
                params["content"] = commit
                params["parentId"] = qaDetailsModel!!.questionId
                params["sectionId"] = "1"
                mPresenter!!.addQuestionReply(params)
            }
        }
    }

    private fun initData() {
        // The result comes back through onGetDataSuccess or onGetDataFail.
        mPresenter!!.coursewareQuestionDetails(questionId!!)
    }

    /**
     * Created in the init block and never reassigned, because the adapter keeps a reference to
     * this exact list.
     */
    lateinit var data: ArrayList<QADetailsModel.QAItemBean>
    var qaDetailAdapter: QADetailAdapter? = null
    var qaDetailsModel: QADetailsModel? = null

    init {
        data = ArrayList()
    }

    var questionId: String? = ""

    /**
     * A null result is ignored and the previous model stays; any other value is cast to
     * QADetailsModel.
     */
    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (dataInfo != null) {
            qaDetailsModel = dataInfo as QADetailsModel?
            refreshView(qaDetailsModel!!)
        }
    }

    /**
     * For example, couName "Math", chName "Ch1" and createtime "10:00" give "来自Math>Ch1   10:00",
     * and three replies give "3个回答". A null replyList leaves the current list and count unchanged.
     */
    private fun refreshView(qaDetailsModel: QADetailsModel) {
        // With no icon, the ImageView keeps whatever it already shows.
        if (!TextUtils.isEmpty(qaDetailsModel.icon)) {
            Glide.with(this).load(qaDetailsModel.icon).into(findViewById<ImageView>(R.id.iv_icon))
        }
        findViewById<TextView>(R.id.tv_title).text = qaDetailsModel.nickname
        findViewById<TextView>(R.id.tv_content).text = qaDetailsModel.content
        val date =
            "来自" + qaDetailsModel.couName + ">" + qaDetailsModel.chName + "   " + qaDetailsModel.createtime
        findViewById<TextView>(R.id.tv_date).text = date
        findViewById<TextView>(R.id.tv_msg_count).text = qaDetailsModel.comNum
        findViewById<TextView>(R.id.tv_view_count).text = qaDetailsModel.browse.toString()
        if (qaDetailsModel.replyList != null) {
            data.clear()
            data.addAll(qaDetailsModel.replyList)
            qaDetailAdapter!!.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_ask_count).text = qaDetailsModel.replyList.size.toString() + "个回答"
        }
    }

    /**
     * This only shows a toast and never calls hideProgress, because progress is shown only for a
     * reply commit.
     */
    override fun onGetDataFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The input is cleared and the details are fetched again, which refreshes the reply list and
     * its count.
     */
    override fun onCommitSuccess() {
        hideProgress()
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show()
        findViewById<EditText>(R.id.et_content).setText("")
        initData()
    }

    /**
     * The typed text is kept so the user can submit it again.
     */
    override fun onCommitFail() {
        hideProgress()
        Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show()
    }
}
