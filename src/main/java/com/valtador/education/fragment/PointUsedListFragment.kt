/*
 * Shows the user's point spending records as a paged list with pull-to-refresh and load-more,
 * backed by ScorePresenter. initialize sets up the RecyclerView, adapter, presenter and refresh
 * listeners, then requests the first page. Every request goes through initData, which sends the
 * shared CURRENT_PAGE and PAGE_CAPACITY with the user id. Results arrive in onGetDataSuccess or
 * onGetDataFail, which append rows, replace them, or swap in an empty or error view. Refresh and
 * the reload tap reset CURRENT_PAGE to 1, and load-more raises it by one before the request.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.PointUsedListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.ScoreListModel
import com.valtador.education.presenter.ScorePresenter
import com.valtador.education.view.IView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.fragment_point_list.*
import java.util.ArrayList
import java.util.HashMap

/**
 * The points the user has spent, paged; newInstance builds one with an empty Bundle.
 */
class PointUsedListFragment : BaseFragment(), IView, OnRefreshListener, OnLoadMoreListener {

    companion object {
        fun newInstance(): PointUsedListFragment {
            val fragment = PointUsedListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    var rvAdapter:PointUsedListAdapter? = null
    /**
     * Assigned only in onGetDataSuccess, so reading it before the first successful response
     * throws.
     */
    lateinit var item:ScoreListModel
    var data:ArrayList<ScoreListModel.DataListBean> = arrayListOf()
    var mPresenter: ScorePresenter? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_point_list
    }

    /**
     * The presenter and listeners are set before initData runs at the end, because initData
     * dereferences mPresenter with !!.
     */
    override fun initialize() {
        rvAdapter = PointUsedListAdapter(context,data)
        rv_point_list.setHasFixedSize(true)
        rv_point_list.isNestedScrollingEnabled = false
        rv_point_list.layoutManager = LinearLayoutManager(rv_point_list.context)
        rv_point_list.addItemDecoration(
            CustomItemDecoration(
                rv_point_list.context,
                DividerItemDecoration.VERTICAL
            )
        )
        rv_point_list.adapter = rvAdapter
        mPresenter = ScorePresenter(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        initData()
    }

    private fun initData() {
        val param = HashMap<String, Any>()
        param["pageNumber"] = CURRENT_PAGE
        param["pageSize"] = PAGE_CAPACITY
        // context!! requires the fragment to be attached whenever a request is built.
        param["userId"] = UserSession.getInstance().getUserId(context!!)
        mPresenter!!.useRecords(param)
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (rvAdapter!=null){
            this.item = dataInfo as ScoreListModel
            if (item.dataList != null && item.dataList!!.isNotEmpty()){
                // Page 1 clears the held rows before appending, so a refresh replaces the list.
                // Later pages append, e.g. a page of 10 items after 10 held rows gives 20.
                if (CURRENT_PAGE == 1){
                    rvAdapter!!.data.clear()
                }
                rvAdapter!!.data.addAll(dataInfo.dataList!!)
                rvAdapter!!.setNewData(rvAdapter!!.data)
            }else if (rvAdapter!!.data.size == 0){
                rvAdapter!!.setNewData(null)
                rvAdapter!!.emptyView = getNoDataView(rv_point_list)
                rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the rows shown and is asked for again by the next load-more.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        // Otherwise all rows are dropped and the error view is shown, and tapping it reloads from
        // page 1.
        rvAdapter!!.setNewData(null)
        rvAdapter!!.emptyView = getErrorView(rv_point_list)
        rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The indicator is closed right after the request is issued, not when its result arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before initData so the request carries the next page number, e.g. 1 becomes 2.
        CURRENT_PAGE ++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Initialized at construction, so it exists before initialize or any callback attaches it to
     * an empty or error view.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData();
    }
}
