/*
 * Shows the user's question banks as a paged, searchable practice list with pull-to-refresh and
 * load-more. Every load goes through initData, which builds a request from the shared page
 * counter, the search text and an optional major name, and hands it to TestPresenter. Results come
 * back through onGetDataSuccess or onGetDataFail, which use the page counter to decide whether to
 * replace rows in dataList or add to them. Tapping a bank opens its practice page in H5Activity
 * and records an attempt, while the clear button asks the presenter to clear that bank.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.ExamPracticeAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.QuestionPracticeModel
import com.valtador.education.presenter.TestPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.MyPracticeView

class ExamPracticeActivity : BaseActivity<TestPresenter>(), MyPracticeView, View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * The no-data view and the failure path both use this listener. It asks for page 1 again
     * without clearing dataList, so the rows are replaced only when onGetDataSuccess sees a
     * non-empty page 1.
     */
    private val reloadClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // 重新加载数据
            CURRENT_PAGE = 1
            initData()
        }
    }
    private lateinit var item: QuestionPracticeModel
    var rvAdapter: ExamPracticeAdapter? = null
    /**
     * Rows build up here across pages. The list is cleared on a new search and on any non-empty
     * page-1 response, and later pages are added to it.
     */
    var dataList: ArrayList<QuestionPracticeModel.DataListBean> = ArrayList()
    /**
     * This search text goes out with every request and stays empty until the user submits a
     * search. It then stays in effect for refresh and load-more too.
     */
    var search: String = ""
    var majorName: String = ""
    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        if (intent.hasExtra("majorName")) {
            majorName = intent.getStringExtra("majorName")
        }
        rvAdapter = ExamPracticeAdapter(this, dataList)
        var rvPractice = findViewById<RecyclerView>(R.id.rv_practice)
        rvPractice.setHasFixedSize(true)
        rvPractice.setNestedScrollingEnabled(false)
        rvPractice.layoutManager = LinearLayoutManager(rvPractice.context)
        rvPractice.adapter = rvAdapter

        rvAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when (view.getId()) {
                    R.id.ll_container -> {
                        // The bounds check stops a stale position from indexing past dataList if
                        // the list shrank after the row was drawn.
                        if (dataList != null && dataList.size > position) {
                            // total decides access. For example, a bank with total 0 only shows
                            // the limit toast and records nothing, while a bank with total 3 opens
                            // the page and makes one addQuestionRecord call.
                            if (dataList[position].total > 0) {
                                /*界面跳转参数：1.url  2.题库名称*/
                                var intent = Intent(this@ExamPracticeActivity, H5Activity::class.java)
                                intent.putExtra("url", dataList[position].bankPracticeUrl)// 跳转路径
                                intent.putExtra("title", dataList[position].name)// 题库名称
                                startActivity(intent)

                                // 用户做一次练习
                                var params: HashMap<String, Any?> = HashMap()
                                // The !! throws if the bank has no questionId, and by then the
                                // practice page has already been started.
                                params["bankId"] = dataList[position].questionId!!
                                params["userId"] = UserSession.getInstance().getUserId(this@ExamPracticeActivity)
                                mPresenter!!.addQuestionRecord(params)
                            } else {
                                Toast.makeText(this@ExamPracticeActivity, "已达练习次数上限", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    R.id.tv_clear -> {
                        if (dataList != null && dataList.size > position) {
                            var params: HashMap<String, Any?> = HashMap()
                            params["userId"] = UserSession.getInstance().getUserId(this@ExamPracticeActivity)
                            params["bankId"] = dataList[position].questionId!!
                            mPresenter!!.clearQuestionBank(params)
                        }
                    }
                }
            }
        })
        val etTopSearch = findViewById<EditText>(R.id.et_top_search)
        etTopSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a query, but returning true consumes
                // every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search = findViewById<EditText>(R.id.et_top_search).text.toString()
                    // The list is cleared before the request so that an empty search result leaves
                    // dataList empty. onGetDataSuccess then shows the no-data view instead of the
                    // old results.
                    dataList.clear()
                    CURRENT_PAGE = 1
                    initData()
                }
                return true
            }

        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        showProgress()
        initData()
    }

    private fun initData() {
        var params: HashMap<String, Any?> = HashMap()
        params["userId"] = UserSession.getInstance().getUserId(this)
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        params["search"] = search
        if (!TextUtils.isEmpty(majorName)) {
            params["majorName"] = majorName
        }
        mPresenter!!.myQuestionList(params)
    }

    override fun providerPresenter(): TestPresenter? {
        return TestPresenter(this)
    }

    override fun onClick(v: View?) {
    }

    override fun onClearSuccess() {
        Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show()
        CURRENT_PAGE = 1
        initData()
    }

    override fun onClearFail() {

    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        hideProgress()
        if (rvAdapter != null) {
            item = dataInfo as QuestionPracticeModel
            if (item.dataList != null && !item.dataList!!.isEmpty()) {
                // Page 1 replaces the list and later pages add to it. A page-1 response of 10 rows
                // leaves 10, and a page-2 response of 10 brings the list to 20.
                if (CURRENT_PAGE == 1) {
                    dataList.clear()
                }
                dataList.addAll(dataInfo.dataList!!)
                rvAdapter!!.setNewData(dataList)
            } else {
                // An empty page that arrives while rows are already shown leaves the list
                // unchanged. The empty view appears only when nothing has been loaded.
                if (dataList.size == 0) {
                    /*无数据视图设置*/
                    rvAdapter!!.setNewData(null)
                    rvAdapter!!.setEmptyView(getNoDataView(findViewById(R.id.rv_practice)))
                    rvAdapter!!.getEmptyView().setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        hideProgress()
        // A failed load-more gives its page back, so the next one asks for it again.
        givePageBack()
        // Passing null empties the adapter. The reload listener is attached again so that tapping
        // the empty view retries from page 1.
        rvAdapter!!.setNewData(null)
        rvAdapter!!.getEmptyView().setOnClickListener(reloadClickListener)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_exam_practice
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is finished right after the request is sent, not when the response
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }
}
