/*
 * Shows a paged list of online exams for the signed-in user and lets the user open one. initialize
 * wires the refresh layout, the two header buttons and the list adapter, then requests the first
 * page through TestPresenter, which answers through onGetDataSuccess or onGetDataFail. Refresh and
 * load-more move CURRENT_PAGE before asking again, and the success callback uses that page number
 * to decide whether to replace the shared list or append to it. Header taps open drop-down
 * windows, and the @Subscribe handlers restyle each header from the open flag of the matching
 * event.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.OnlineExamNameActivity
import com.valtador.education.adapter.TestOnlineAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.CourseOrderPopWindowEvent
import com.valtador.education.event.TestScreePopWindowEvent
import com.valtador.education.model.TestModel
import com.valtador.education.presenter.TestPresenter
import com.valtador.education.view.IView
import com.valtador.education.window.CourseOrderPopWindow
import com.valtador.education.window.TestScreePopWindow

import kotlinx.android.synthetic.main.fragment_test_online_list.*

/**
 * 在线考试列表
 */
class TestOnlineFragment : BaseFragment(), IView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    // Created in initView; initData dereferences it with !!, so initView must run before initData,
    // which the order in initialize guarantees.
    var mPresenter: TestPresenter? = null
    private var testOnlineAdapter: TestOnlineAdapter? = null
    // The same list instance is handed to the adapter, filled by onGetDataSuccess and indexed by
    // the item click handler, so adapter positions match its indices.
    private var testOnlineList: MutableList<TestModel.DataListBean> = mutableListOf()
    private lateinit var item: TestModel

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_test_online_list
    }

    // initAdapter must run before initData, because the success callback does nothing while
    // testOnlineAdapter is null.
    override fun initialize() {
        initView()
        initAdapter()
        initData()
    }

    private fun initView() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        all_course.setOnClickListener(this)
        sort_course.setOnClickListener(this)
        mPresenter = TestPresenter(this)
    }

    private fun initAdapter() {
        testOnlineAdapter = TestOnlineAdapter(requireContext(), testOnlineList)
        this.rv_message_list.run {
            layoutManager = LinearLayoutManager(context)
            adapter = testOnlineAdapter
        }

        // Position i indexes testOnlineList directly, which holds while setNewData is always given
        // this same list.
        testOnlineAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            val intent = Intent(context, OnlineExamNameActivity::class.java)
            intent.putExtra("examId", testOnlineList[i].examinationId)
            startActivity(intent)
        }
    }

    private fun initData() {
        val params = HashMap<String, Any>()
        params["userId"] = UserSession.getInstance().getUserId(requireContext())
        // The page comes from CURRENT_PAGE, which onRefresh resets to 1 and onLoadMore increases
        // before calling here.
        params["pageNumber"] = CURRENT_PAGE//页码
        params["pageSize"] = PAGE_CAPACITY
        mPresenter!!.onlineexamination(params)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The indicator is closed right after the request is issued, not when its response
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before requesting: with page 1 shown, this asks for page 2 and the
        // success handler appends it.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }

    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        // The cast assumes the presenter delivers a TestModel; any other type throws
        // ClassCastException here.
        this.item = dataInfo as TestModel
        if (testOnlineAdapter != null) {
            val dataList = dataInfo.dataList
            if (dataList != null && !dataList.isEmpty()) {
                // On page 1 the list is cleared first, so a refresh replaces the rows; a page-2
                // result of 10 items after 10 existing ones gives 20.
                if (CURRENT_PAGE == 1) {
                    testOnlineList.clear()
                }
                this.testOnlineList.addAll(dataList)
                testOnlineAdapter?.setNewData(testOnlineList)
            } else if (testOnlineList.size == 0) {
                testOnlineAdapter?.setNewData(null)
                testOnlineAdapter?.setEmptyView(R.layout.layout_empty)
            }
        }

    }

    override fun onGetDataFail(msg: String) {
        // Only the code "002" on page 1 shows the no-data view; any other failure, including "002"
        // on a later page, shows the error view.
        if ("002" == msg && 1 == CURRENT_PAGE) {
            testOnlineAdapter!!.setNewData(null)
            testOnlineAdapter!!.emptyView = this.getNoDataView(this.rv_message_list)
        } else {
            testOnlineAdapter!!.emptyView = this.getErrorView(this.rv_message_list)
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so nothing opens.
        when (v?.id) {
            R.id.all_course -> {
                val testScreePopWindow = TestScreePopWindow(requireContext())
                testScreePopWindow.showAsDropDown(all_course)
            }
            R.id.sort_course -> {
                val order = CourseOrderPopWindow(requireContext())
                order.showAsDropDown(sort_course)
            }
        }
    }

    // Receives the filter window's events from RxBus and updates the "all" header.
    @Subscribe
    fun onTestSortEvent(testScreePopWindowEvent: TestScreePopWindowEvent) {
        // An empty name (the window opening, or closing without a choice) keeps the label.
        if (testScreePopWindowEvent.name.isNotEmpty()) text_all_course.text = testScreePopWindowEvent.name
        // Open gives a blue label with a down arrow; closed gives a grey label with an up arrow.
        if (testScreePopWindowEvent.open) {
            text_all_course.setTextColor(resources.getColor(R.color.md_blue_400))
            iv_all_course.setImageResource(R.mipmap.ic_arrow_down)
        } else {
            text_all_course.setTextColor(resources.getColor(R.color.md_grey_700))
            iv_all_course.setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    // Restyles the sort header from the order window's event, with the same colors and arrows as
    // the filter header.
    @Subscribe
    fun onTestScreeEvent(courseOrderPopWindowEvent: CourseOrderPopWindowEvent) {
        if (courseOrderPopWindowEvent.open) {
            text_sort_course.setTextColor(resources.getColor(R.color.md_blue_400))
            iv_sort_course.setImageResource(R.mipmap.ic_arrow_down)
        } else {
            text_sort_course.setTextColor(resources.getColor(R.color.md_grey_700))
            iv_sort_course.setImageResource(R.mipmap.ic_arrow_up)
        }
    }
}
