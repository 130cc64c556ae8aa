/*
 * Shows one paged list of the user's courses in a pull-to-refresh RecyclerView. The list kind
 * comes from the integer passed to newInstance, and three tabs pick a status filter. Every load
 * path (tab click, pull-to-refresh, load-more, or a tap on the no-data or error view) first sets
 * CURRENT_PAGE and then calls initData. initData sends the page, page size, user id and filterType
 * to CoursePresenter, and results return in onGetDataSuccess or onGetDataFail. Those callbacks
 * fill courseDataList, which the adapter shares, or swap in the no-data or error view, and
 * CURRENT_PAGE decides whether rows are replaced or extended.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import kotlinx.android.synthetic.main.fragment_my_course_list.*

class MyCourseListFragment : BaseFragment(), IView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private var rvAdapter: MyCourseListAdapter? = null
    private var item: MyCourseModel? = null
    private var coursePresenter: CoursePresenter? = null
    // Read once from the "type" argument; a missing argument gives 0, which matches none of BIXIU,
    // XUANXIU or SHOUCANG, so initData then sends no request.
    private var type: Int = 0
    // The same list is handed to the adapter through setNewData, so adapter positions index
    // straight into it, as the item click relies on.
    var courseDataList: ArrayList<MyCourseModel.DataListBean> = ArrayList()
    // "0" = not started, "1" = in progress, "2" = finished
    private var filterType = "1"

    // Restarts from page 1, keeping the current list kind and filterType.
    private val reloadClickListener: View.OnClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initialize() {

        // Throws if the fragment was built without arguments; newInstance always supplies them.
        type = arguments!!.getInt("type", 0)
        rvAdapter = MyCourseListAdapter(context!!, courseDataList, type)
        view?.findViewById<RecyclerView>(R.id.rv_course_list)!!.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
            adapter = rvAdapter
        }
        rvAdapter!!.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(context, StudyCourseActivity::class.java).apply {
                putExtra("coursewareId", courseDataList[position].coursewareId)
                putExtra("tabId", 0)
            })
        }


        tv_start.setOnClickListener {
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
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // onClick both recolors the three tabs and reloads with the tapped tab's filter.
        tv_start.setOnClickListener(this)
        tv_processing.setOnClickListener(this)
        tv_finished.setOnClickListener(this)
        // Must be created before initData, whose presenter calls use coursePresenter!!.
        coursePresenter = CoursePresenter(this)
        initData()
    }


    // Builds the request from shared state; for example, CURRENT_PAGE 2 on the finished tab sends
    // pageNumber 2 and type "2", with search always empty.
    fun initData() {
        val params = hashMapOf<String, Any?>()
        params.put("pageNumber", CURRENT_PAGE)
        params.put("pageSize", PAGE_CAPACITY)
        params.put("userId", UserSession.getInstance().getUserId(context!!))
        params.put("search", "")
        params.put("type", filterType)
        // Each list kind goes to a different presenter call; any other type value falls through
        // with no request.
        when (type) {
            MyCourseListFragment.BIXIU -> {
                coursePresenter!!.requiredCourse(params)
            }
            MyCourseListFragment.XUANXIU -> {
                coursePresenter!!.couElectiveList(params)
            }
            MyCourseListFragment.SHOUCANG -> {
                coursePresenter!!.collectionCourseware(params)
            }
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_my_course_list
    }

    // The tapped tab gets a white background and blue text, the other two grey with dark text, and
    // the list restarts at page 1 under the new filter.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_start -> {
                tv_start.setBackgroundColor(resources.getColor(R.color.md_white_1000))
                tv_processing.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_finished.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_start.setTextColor(resources.getColor(R.color.md_blue_500))
                tv_processing.setTextColor(resources.getColor(R.color.md_black_666))
                tv_finished.setTextColor(resources.getColor(R.color.md_black_666))
                filterType = "0"
                fetchFirstPage()
            }
            R.id.tv_processing -> {
                tv_start.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_processing.setBackgroundColor(resources.getColor(R.color.md_white_1000))
                tv_finished.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_start.setTextColor(resources.getColor(R.color.md_black_666))
                tv_processing.setTextColor(resources.getColor(R.color.md_blue_500))
                tv_finished.setTextColor(resources.getColor(R.color.md_black_666))
                filterType = "1"
                fetchFirstPage()
            }
            R.id.tv_finished -> {
                tv_finished.setBackgroundColor(resources.getColor(R.color.md_white_1000))
                tv_processing.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_start.setBackgroundColor(resources.getColor(R.color.md_grey_300))
                tv_start.setTextColor(resources.getColor(R.color.md_black_666))
                tv_processing.setTextColor(resources.getColor(R.color.md_black_666))
                tv_finished.setTextColor(resources.getColor(R.color.md_blue_500))
                filterType = "2"
                fetchFirstPage()
            }
        }
    }

    companion object {
        const val BIXIU = 1
        const val XUANXIU = 2
        const val SHOUCANG = 3
        /**
         * Stores the list kind under the same "type" key that initialize reads.
         */
        fun newInstance(type: Int): MyCourseListFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = MyCourseListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // The refresh indicator is closed right after the request is issued, not when its result
    // arrives.
    private fun fetchFirstPage() {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) refreshLayout.finishRefresh()
    }
    // Runs only once the adapter exists; page 1 replaces the rows and later pages append to them.
    override fun <T> onGetDataSuccess(dataInfo: T) {

        rvAdapter?.let {
            // A result of any other type throws ClassCastException here.
            item = dataInfo as MyCourseModel
            if (CURRENT_PAGE == 1) {
                courseDataList?.clear()
            }
            if (item?.dataList != null && item?.dataList!!.isNotEmpty()) {
                if (CURRENT_PAGE == 1) {
                    courseDataList?.clear()
                }
                courseDataList.addAll(item?.dataList!!)
                it.setNewData(courseDataList)
            } else {
                if (courseDataList?.size == 0) {
                    it.setNewData(null)
                    it.emptyView = (view?.findViewById<RecyclerView>(R.id.rv_course_list)?.let { it1 -> getNoDataView(it1) })
                    it.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {

        // A failed later page keeps the rows shown and is asked for again by the next load-more.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        rvAdapter!!.let {
            // A failed first page clears the rows and shows the error view.
            it.setNewData(null)
            it.emptyView = (view?.findViewById<RecyclerView>(R.id.rv_course_list)?.let { it1 -> getErrorView(it1) })
            // Tapping the error view retries through reloadClickListener from page 1.
            it.emptyView.setOnClickListener(reloadClickListener)

        }
    }

    // Same reset as fetchFirstPage, but it closes the indicator passed in by the refresh layout.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) refreshLayout.finishRefresh()
    }

    // The page is advanced before the request, so with page 1 shown the next call sends pageNumber
    // 2 and onGetDataSuccess appends rather than clears.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        CURRENT_PAGE += 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) refreshLayout.finishLoadMore()
    }
}
