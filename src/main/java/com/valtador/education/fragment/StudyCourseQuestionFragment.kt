/*
 * Shows a course's questions in a paged, pull-to-refresh list and lets the user post a new
 * question. initialize wires the adapter, click handlers and refresh listeners, then initData asks
 * CoursePresenter for page CURRENT_PAGE; the presenter answers through the CourseQAListView
 * callbacks. onGetDataSuccess clears the shared list only when CURRENT_PAGE is 1 and otherwise
 * appends, so refresh, reload and a successful post set the page back to 1 before requesting.
 * initialize must run before any callback, since it creates the presenter and adapter that the
 * other methods dereference with !!.
 */
package com.valtador.education.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.QADetailActivity
import com.valtador.education.adapter.StudyCourseQuestionAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.QuestionListModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.view.CourseQAListView

/**
 * 课程主页问答模块
 * */

class StudyCourseQuestionFragment : BaseFragment, CourseQAListView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Course id sent with every list request and every posted question; set by the two-argument
     * constructor or read back from the arguments.
     */
    private var coursewareId = ""

    /**
     * Section id, sent only when posting a question.
     */
    private var localSectionId = ""
    private var mPresenter: CoursePresenter? = null

    /**
     * Last page response, cast from the presenter's generic result.
     */
    var item: QuestionListModel? = null
    var studyCourseQuestonAdpater: StudyCourseQuestionAdapter? = null
    /**
     * Backing list shared with the adapter; item clicks index into it by position, so it must
     * match what the adapter shows.
     */
    var studyCourseQuestionList = ArrayList<QuestionListModel.DataListBean>()

    override fun getContentViewLayoutId(): Int
        = R.layout.fragment_study_course_question

    constructor()

    override fun initialize() {
        // The ids are kept in the arguments, which the system restores on recreation.
        coursewareId = arguments?.getString("coursewareId") ?: coursewareId
        localSectionId = arguments?.getString("localSectionId") ?: localSectionId
        mPresenter = CoursePresenter(this)
        // context!! and view!! need this to run after the view exists.
        studyCourseQuestonAdpater = StudyCourseQuestionAdapter(context!!, studyCourseQuestionList)
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_study_course_question)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = studyCourseQuestonAdpater
        // Opens the detail screen for the clicked row, passing that question's questionId.
        studyCourseQuestonAdpater!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, QADetailActivity::class.java)
            intent.putExtra("questionId", studyCourseQuestionList[position].questionId)
            startActivity(intent)
        }
        view!!.findViewById<TextView>(R.id.tv_commit_btn).setOnClickListener {
            val questionContent = view!!.findViewById<EditText>(R.id.et_question_content).text.toString()
            // Empty input is ignored without feedback; whitespace-only text still passes, since
            // TextUtils.isEmpty checks only for null or zero length.
            if (!TextUtils.isEmpty(questionContent)) {
                val map = HashMap<String, Any>()
                map["coursewareId"] = coursewareId
                map["userId"] = UserSession.getInstance().getUserId(context!!)
                map["content"] = questionContent
                map["parentId"] = "FFFFFF"
                map["sectionId"] = localSectionId
                mPresenter!!.addCoursewareQuestion(map)
            }
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        initData()
    }

    /**
     * Recreation by the system uses the no-arg constructor; both ids then come back from the
     * arguments set here.
     */
    @SuppressLint("ValidFragment")
    constructor(coursewareId: String, localSectionId: String) : this() {
        this.coursewareId = coursewareId
        this.localSectionId = localSectionId
        arguments = Bundle().apply { putString("coursewareId", coursewareId); putString("localSectionId", localSectionId) }
    }

    /**
     * Builds the paging request from the current page number and page size; the answer arrives
     * later in onGetDataSuccess or onGetDataFail.
     */
    private fun initData() {
        showProgress()
        val map = HashMap<String, Any>()
        map["coursewareId"] = coursewareId
        map["pageNumber"] = CURRENT_PAGE
        map["pageSizes"] = PAGE_CAPACITY
        mPresenter!!.coursewareQuestionList(map)
    }

    /**
     * Page 1 makes onGetDataSuccess replace the list instead of appending; the indicator is
     * finished right after the request is issued, not when data returns.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    /**
     * Example: with page 1 shown, this requests page 2, whose rows are appended to the list.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = CURRENT_PAGE + 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        hideProgress()
        if (studyCourseQuestonAdpater != null) {
            item = dataInfo as QuestionListModel
            // A null or empty page keeps the rows already shown; the no-data view appears only
            // when nothing was loaded at all, so a load-more that returns nothing leaves the list
            // as it is.
            if (item!!.dataList != null && item!!.dataList!!.isNotEmpty()) {
                if (CURRENT_PAGE == 1) {
                    studyCourseQuestionList.clear()
                }
                studyCourseQuestionList.addAll(dataInfo.dataList!!)
                studyCourseQuestonAdpater!!.setNewData(studyCourseQuestionList)
            } else {
                if (studyCourseQuestionList.size == 0) {
                    // Clearing the data first lets the adapter show the empty view, whose tap
                    // reloads page 1.
                    studyCourseQuestonAdpater!!.setNewData(null)
                    studyCourseQuestonAdpater!!.emptyView = getNoDataView(view!!.findViewById<RecyclerView>(R.id.recycler_study_course_question))
                    studyCourseQuestonAdpater!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    /**
     * Any failure replaces the list with the error view, even when earlier pages had loaded.
     */
    override fun onGetDataFail(msg: String) {
        hideProgress()
        studyCourseQuestonAdpater!!.setNewData(null)
        studyCourseQuestonAdpater!!.emptyView = getErrorView(view!!.findViewById<RecyclerView>(R.id.recycler_study_course_question))
        studyCourseQuestonAdpater!!.emptyView.setOnClickListener(reloadClickListener)
    }

    /**
     * Reloads from page 1 so the new question shows up, then clears the input field.
     */
    override fun onPublishSuccess() {
        CURRENT_PAGE = 1
        initData()
        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state ==
                RefreshState.Refreshing) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        view!!.findViewById<EditText>(R.id.et_question_content).setText("")
    }

    override fun onPublishFail() {
        Toast.makeText(context, "发布失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * Shared by the no-data and error views to restart loading from page 1.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }
}
