/*
 * Shows one paged, searchable and filterable list of the user's tasks. The page kind passed to
 * newInstance sets both the request's type parameter and how a tapped row is opened. initialize
 * wires the list, search field, filter sheet and pull-to-refresh, creates TaskPresenter and makes
 * the first request. Every reload goes through initData, which sends CURRENT_PAGE, PAGE_CAPACITY,
 * the search text, type and the state filter, and the presenter answers through onGetDataSuccess
 * or onGetDataFail. isSearching and CURRENT_PAGE together decide whether a response replaces the
 * rows or is appended to them.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.OnlineExamNameActivity
import com.valtador.education.activity.TrainEnrollDetailActivity
import com.valtador.education.activity.TrainPlanActivity
import com.valtador.education.adapter.TaskListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.MyTaskListModel
import com.valtador.education.presenter.TaskPresenter
import com.valtador.education.view.IView
import com.valtador.education.widget.BottomSheetLayout
import kotlinx.android.synthetic.main.fragment_task_list.*

class TaskListFragment : BaseFragment(), View.OnClickListener, IView, OnRefreshListener, OnLoadMoreListener {
    private var mPresenter: TaskPresenter? = null
    // Read once in initialize from the "type" argument; one of the four PAGE_ constants in the
    // companion.
    private var type: Int = 0 //页面类型
    // Set by a search or a filter choice so the next successful response replaces the rows instead
    // of appending; cleared in onGetDataSuccess.
    private var isSearching: Boolean = false
    // Sent as the "state" parameter: "" for all tasks, or "1", "2" or "3" as picked in
    // showFilterDialog.
    private var state = ""
    // Holds the last successful response; it is assigned only in onGetDataSuccess, so reading it
    // before then throws.
    lateinit var item: MyTaskListModel
    // The same list instance is given to the adapter and refilled in place, and click positions
    // index into it.
    var listData = ArrayList<MyTaskListModel.DataListBean>()
    var rvAdapter: TaskListAdapter? = null

    override fun initialize() {
        // The arguments must carry "type", as newInstance sets it; with no arguments the !!
        // throws.
        type = arguments!!.getInt("type")
        rvAdapter = TaskListAdapter(context!!, listData, type)

        rv_task_list.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
        }
        // The handler is chosen by page kind; a type outside the four constants ignores taps.
        rvAdapter!!.setOnItemClickListener { _, _, position ->
            when (type) {
                PAGE_HAS_OUTOFDATE -> handlerHasOutOfDateData(listData[position])
                PAGE_HAS_FINISH -> handlerHasFinishData(listData[position])
                PAGE_HAS_NOT_FINISH -> handlerNotFinishData(listData[position])
                PAGE_HAS_ENROLL -> handlerHasEnrollData(listData[position])
            }
        }
        ll_filter_layout.setOnClickListener(this)
        // Only the search key triggers a request, restarting at page 1; returning true consumes
        // every editor action, so other keys go no further.
        et_top_search.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isSearching = true
                CURRENT_PAGE = 1
                initData()
            }
            true
        })
        // The presenter must exist before the initData call below, while the search and refresh
        // listeners only fire later.
        mPresenter = TaskPresenter(this)


        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        initData()
    }

    // Row types: 1 goes through autoCheckPerfectInfo with classId, 2 opens the exam screen with
    // classId as examId, and 3 opens the training plan; other values do nothing.
    private fun handlerNotFinishData(bean: MyTaskListModel.DataListBean) {
        when (bean.type) {
            1 -> UserSession.getInstance().autoCheckPerfectInfo(activity!!, bean.classId)
            2 -> {
                val intent = Intent(context, OnlineExamNameActivity::class.java)
                intent.putExtra("examId", bean.classId)
                startActivity(intent)
            }
            3 -> {
                val intent = Intent(context, TrainPlanActivity::class.java)
                intent.putExtra("className", bean.className)
                intent.putExtra("trainId", bean.classId)
                startActivity(intent)
            }
        }
    }

    private fun handlerHasFinishData(bean: MyTaskListModel.DataListBean) {
        when (bean.type) {
            1 -> UserSession.getInstance().autoCheckPerfectInfo(activity!!, bean.classId)
            2 -> {
                val intent = Intent(context, OnlineExamNameActivity::class.java)
                intent.putExtra("examId", bean.classId)
                startActivity(intent)
            }
            3 -> {
                val intent = Intent(context, TrainPlanActivity::class.java)
                intent.putExtra("trainId", bean.classId)
                intent.putExtra("className", bean.className)
                startActivity(intent)
            }
        }
    }

    // On expired rows an exam only shows a toast saying the exam has ended. A training opens its
    // plan when taskStatus is 3 and otherwise opens the enrollment detail with the examine flag.
    private fun handlerHasOutOfDateData(bean: MyTaskListModel.DataListBean) {
        when (bean.type) {
            1 -> UserSession.getInstance().autoCheckPerfectInfo(activity!!, bean.classId)
            2 -> Toast.makeText(context, "考试已结束", Toast.LENGTH_SHORT).show()
            3 -> {
                if (bean.taskStatus == 3) {
                    val intent = Intent(context, TrainPlanActivity::class.java)
                    intent.putExtra("trainId", bean.classId)
                    intent.putExtra("className", bean.className)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, TrainEnrollDetailActivity::class.java)
                    intent.putExtra("trainId", bean.classId)
                    intent.putExtra("examine", bean.examine)
                    startActivity(intent)
                }
            }
        }
    }

    // There is no branch for type 1, so tapping a course row on this page does nothing; exams here
    // also pass examine.
    private fun handlerHasEnrollData(bean: MyTaskListModel.DataListBean) {
        when (bean.type) {
            2 -> {
                val intent = Intent(context, OnlineExamNameActivity::class.java)
                intent.putExtra("examId", bean.classId)
                intent.putExtra("examine", bean.examine)
                startActivity(intent)
            }
            3 -> {
                if (bean.taskStatus == 3) {
                    val intent = Intent(context, TrainPlanActivity::class.java)
                    intent.putExtra("trainId", bean.classId)
                    intent.putExtra("className", bean.className)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, TrainEnrollDetailActivity::class.java)
                    intent.putExtra("trainId", bean.classId)
                    intent.putExtra("examine", bean.examine)
                    startActivity(intent)
                }
            }
        }
    }

    // Example: the second page of a search for "safety" under the exam filter sends pageNumber 2,
    // search "safety" and state "2".
    private fun initData() {
        val params = HashMap<String, Any>().apply {
            put("userId", UserSession.getInstance().getUserId(context!!))
            put("pageNumber", CURRENT_PAGE)
            put("pageSize", PAGE_CAPACITY)
            put("search", et_top_search.text.toString())
            put("type", type)
            put("state", state)
        }
        mPresenter!!.myTaskList(params)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_filter_layout -> {
                showFilterDialog()
            }
        }
    }

    private fun showFilterDialog() {
        val dialog = BottomSheetLayout(context!!)
        // The labels are All, Course, Exam and Training; index i maps to state "" or "1" to "3"
        // below, and the chosen label is shown in tv_filter_label.
        dialog.setTextList(arrayOf("全部", "课程", "考试", "培训"))
        dialog.show()
        dialog.setOnItemClickListener { i, text ->
            when (i) {
                0 -> {
                    state = ""
                    tv_filter_label.text = "全部"
                }
                1 -> {
                    state = "1"
                    tv_filter_label.text = "课程"
                }
                2 -> {
                    state = "2"
                    tv_filter_label.text = "考试"
                }
                3 -> {
                    state = "3"
                    tv_filter_label.text = "培训"
                }
            }
            // Any choice, even the one already active, reloads from page 1 and marks the response
            // as replacing the list.
            isSearching = true
            CURRENT_PAGE = 1
            initData()
        }
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        // A search, filter change or page-1 reload clears the list even when the new result is
        // empty, so the empty view can appear.
        if (isSearching || CURRENT_PAGE == 1) {
            isSearching = false
            listData.clear()
        }
        if (rvAdapter != null) {
            // The cast assumes the presenter delivers a MyTaskListModel; any other type throws
            // ClassCastException.
            item = dataInfo as MyTaskListModel
            if (item.dataList != null && item.dataList!!.isNotEmpty()) {
                if (CURRENT_PAGE == 1) {
                    listData.clear()
                }
                // Example: page 2 returning 10 rows after 10 rows on page 1 leaves 20 rows.
                listData.addAll(dataInfo.dataList!!)
                rvAdapter!!.setNewData(listData)

            } else {
                // An empty page that follows earlier rows keeps those rows unchanged; the empty
                // view appears only when the list holds no rows at all.
                if (listData.size == 0) {
                    rvAdapter!!.setNewData(null)
                    rvAdapter!!.emptyView = getNoDataView(rv_task_list)
                    rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }

    }

    override fun onGetDataFail(msg: String) {
        val adapter = rvAdapter
        // listData keeps its rows; only the adapter switches to the error view, and tapping that
        // view reloads page 1.
        adapter!!.setNewData(null)
        adapter.emptyView = getErrorView(rv_task_list)
        adapter.emptyView.setOnClickListener(reloadClickListener)
    }

    private val reloadClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // isSearching is left unchanged here, since page 1 alone makes onGetDataSuccess clear
            // the list.
            CURRENT_PAGE = 1
            initData()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // finishRefresh runs right after the request is sent, so the header closes without waiting
        // for the response.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter advances before the request, so onGetDataSuccess appends the response as the
        // next page.
        CURRENT_PAGE += 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }


    override fun getContentViewLayoutId(): Int = R.layout.fragment_task_list

    companion object {
        /**
         * These values select the handler in initialize's click listener and are also sent as the
         * request's type.
         */
        const val PAGE_HAS_NOT_FINISH = 1
        const val PAGE_HAS_FINISH = 2
        const val PAGE_HAS_OUTOFDATE = 3
        const val PAGE_HAS_ENROLL = 4

        /**
         * This is the only route in this code that sets the "type" argument that initialize reads.
         */
        fun newInstance(type: Int): TaskListFragment {
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            val fragment = TaskListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
