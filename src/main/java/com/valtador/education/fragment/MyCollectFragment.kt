/*
 * Shows a paged course list for one category chosen by the "type" argument (1, 2 or 3), filtered
 * by a status tab, and lets the user open a course. initialize wires up the list, tabs and refresh
 * layout, builds the presenter, then calls initData. initData sends the page in CURRENT_PAGE and
 * filterType to the presenter call for that category. Results return through the IView callbacks:
 * onGetDataSuccess replaces the rows on page 1 and appends them otherwise. Tab taps,
 * pull-to-refresh and the reload views all reset CURRENT_PAGE to 1 before asking again, while
 * load-more advances it by one.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.StudyCourseActivity
import com.valtador.education.adapter.MyCourseListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.MyCourseModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.view.IView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.fragment_my_collect_list.*

class MyCollectFragment : BaseFragment(), IView, View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener {
    private var rvAdapter: MyCourseListAdapter? = null
    private var coursePresenter: CoursePresenter? = null
    // Category read from the arguments in initialize; it picks the presenter call in initData and
    // is also handed to the adapter.
    private var type: Int = 0
    private lateinit var item: MyCourseModel
    // The adapter is given this same list object, so a click position indexes the rows on screen.
    var courseDataList = ArrayList<MyCourseModel.DataListBean>()
    // Sent as the "type" request parameter; it starts at "1", the in-progress tab, until a tab is
    // tapped.
    private var filterType = "1"
    /**
     * 重新加载监听
     */
    private val reloadClickListener = View.OnClickListener {
        // Page 1 makes onGetDataSuccess clear the list before refilling it.
        CURRENT_PAGE = 1
        initData()
    }

    companion object {
        /**
         * These values, stored under "type" by newInstance, select the request in initData; any
         * other value, including the default 0, sends no request.
         */
        const val BIXIU = 1
        const val SHOUCANG = 3
        const val XUANXIU = 2


        fun newInstance(type: Int): MyCollectFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = MyCollectFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initialize() {

        // Throws if the fragment was created without arguments; newInstance always supplies them.
        type = arguments!!.getInt("type", 0)

        rvAdapter = MyCourseListAdapter(context!!, this.courseDataList, type)
        rv_course_list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
            adapter = rvAdapter
        }
        rvAdapter!!.setOnItemClickListener { adapter, view, i ->
            var intent = Intent(context, StudyCourseActivity::class.java)
            // The row's coursewareId goes to StudyCourseActivity, opened on tab 0.
            intent.putExtra("coursewareId", courseDataList[i].coursewareId)
            intent.putExtra("tabId", 0)
            startActivity(intent)
        }
        //未开始（0） 进行中（1） 已结束（2）
        tv_not_start.setOnClickListener {
            filterType = "0"
            fetchFirstPage()
        }
        tv_processing.setOnClickListener {
            filterType = "1"
            fetchFirstPage()
        }
        tv_finished.setOnClickListener {
            filterType = "2"
            fetchFirstPage()
        }
        refreshLayout!!.setOnRefreshListener(this)
        refreshLayout!!.setOnLoadMoreListener(this)
        // Tab clicks are routed to onClick, which restyles the tabs and reloads page 1 for the
        // chosen status.
        tv_not_start.setOnClickListener(this)
        tv_processing.setOnClickListener(this)
        tv_finished.setOnClickListener(this)

        // Must be set before initData, which dereferences it with !!.
        coursePresenter = CoursePresenter(this)
        initData()
    }

    fun initData() {
        // Example: on the collected category, the in-progress tab and the second page, this sends
        // pageNumber 2 and type "1" to collectionCourseware. The category itself is not a
        // parameter; it only picks the call.
        val params = hashMapOf(
                "pageNumber" to CURRENT_PAGE,
                "pageSize" to PAGE_CAPACITY,
                "userId" to UserSession.getInstance().getUserId(context!!),
                "search" to "",
                "type" to filterType
        )

        when (type) {
            BIXIU -> {
                coursePresenter!!.requiredCourse(params)
            }
            XUANXIU -> {
                coursePresenter!!.couElectiveList(params)
            }
            SHOUCANG -> {
                coursePresenter!!.collectionCourseware(params)
            }
        }

    }

    override fun onClick(v: View?) {
        // The tapped tab gets a white background and blue text, and the other two get a grey
        // background and 666 text.
        when (v!!.id) {
            R.id.tv_not_start -> {
                tv_not_start.setBackgroundColor(resources.getColor(R.color.md_white_1000))
                tv_processing.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_finished.setBackgroundColor(resources.getColor(R.color.md_grey_300))

                tv_not_start.setTextColor(resources.getColor(R.color.md_blue_500))
                tv_processing.setTextColor(resources.getColor(R.color.md_black_666))
                tv_finished.setTextColor(resources.getColor(R.color.md_black_666))
                filterType = "0"
                fetchFirstPage()
            }
            R.id.tv_processing -> {
                tv_not_start.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_processing.setBackgroundColor(resources.getColor(R.color.md_white_1000))
                tv_finished.setBackgroundColor(resources.getColor(R.color.md_grey_300))

                tv_not_start.setTextColor(resources.getColor(R.color.md_black_666))
                tv_processing.setTextColor(resources.getColor(R.color.md_blue_500))
                tv_finished.setTextColor(resources.getColor(R.color.md_black_666))
                filterType = "1"
                fetchFirstPage()
            }
            R.id.tv_finished -> {
                tv_not_start.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_processing.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_finished.setBackgroundColor(resources.getColor(R.color.md_white_1000))

                tv_not_start.setTextColor(resources.getColor(R.color.md_black_666))
                tv_processing.setTextColor(resources.getColor(R.color.md_black_666))
                tv_finished.setTextColor(resources.getColor(R.color.md_blue_500))
                filterType = "2"
                fetchFirstPage()
            }
        }
    }

    private fun fetchFirstPage() {
        CURRENT_PAGE = 1
        initData()
        // Closes a running pull-to-refresh indicator right after the request is issued, so a tab
        // tap during a refresh does not leave it spinning.
        if (refreshLayout!!.state == RefreshState.Refreshing) {
            refreshLayout!!.finishRefresh()
        }
    }

    /**
     * 服务器请求结果
     */
    override fun <T> onGetDataSuccess(dataInfo: T) {

        // This is null only before initialize has run, and then the result is dropped.
        if (rvAdapter != null) {
            val model = dataInfo as MyCourseModel
            item = model
            // Page 1 replaces what was shown, so a tab switch or refresh does not mix old rows
            // with new ones.
            if (CURRENT_PAGE == 1) {
                courseDataList.clear()
            }
            if (model.dataList != null) {
                if (!item.dataList!!.isEmpty()) {
                    if (CURRENT_PAGE == 1) {
                        courseDataList.clear()
                    }
                    courseDataList.addAll(model.dataList!!)
                    rvAdapter!!.setNewData(courseDataList)
                    return
                }
            }
            // Reached when the page came back null or empty. A later empty page leaves the rows
            // and CURRENT_PAGE as they are, while an empty first page shows the no-data view, and
            // tapping it reloads page 1.
            if (courseDataList.size == 0) {
                rvAdapter!!.setNewData(null)
                rvAdapter!!.emptyView = getNoDataView(rv_course_list)
                rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    // A failed later page keeps the rows shown and is asked for again by the next load-more. A
    // failed first page drops the adapter's rows and shows the error view, and tapping it reloads
    // from page 1.
    override fun onGetDataFail(msg: String) {
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        rvAdapter!!.setNewData(null)
        rvAdapter!!.emptyView = getErrorView(rv_course_list)
        rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

        CURRENT_PAGE = 1
        initData()
        // The indicator is closed right after the request is issued, not when the response
        // arrives.
        if (refreshLayout!!.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Example: after page 2 is shown, this asks for page 3, and onGetDataSuccess appends its
        // rows because the page is not 1.
        CURRENT_PAGE = CURRENT_PAGE + 1
        initData()
        if (refreshLayout!!.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_my_collect_list
    }
}
