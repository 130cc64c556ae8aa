/*
 * Shows the score records for the user id held by UserSession as a paged, pull-to-refresh list
 * with row dividers. initialize wires the RecyclerView and refresh layout to this fragment,
 * creates the ScorePresenter and requests the current page. Results come back through the generic
 * IView callbacks onGetDataSuccess and onGetDataFail, which fill the list or swap in an empty or
 * error view. The page counter comes from the base class; refresh and a tap on the empty or error
 * view reset it to 1, and load-more advances it.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.PointListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.ScoreListModel
import com.valtador.education.presenter.ScorePresenter
import com.valtador.education.view.IView
import com.valtador.education.widget.CustomItemDecoration

class PointListFragment : BaseFragment(), IView, OnRefreshListener, OnLoadMoreListener {
    var mPresenter: ScorePresenter? = null
    var rvAdapter:PointListAdapter? = null
    lateinit var item: ScoreListModel
    var data: ArrayList<ScoreListModel.DataListBean> = arrayListOf()

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_point_list
    }

    override fun initialize() {

        rvAdapter = PointListAdapter( context,data)
        requireView().findViewById<RecyclerView>(R.id.rv_point_list).setHasFixedSize(true)
        // With nested scrolling off, the list does not pass its scroll events to a
        // nested-scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.rv_point_list).isNestedScrollingEnabled=false
        requireView().findViewById<RecyclerView>(R.id.rv_point_list).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.rv_point_list).context)
        requireView().findViewById<RecyclerView>(R.id.rv_point_list).addItemDecoration(CustomItemDecoration(requireView().findViewById<RecyclerView>(R.id.rv_point_list).context, LinearLayoutManager.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rv_point_list).adapter=rvAdapter
        // Must exist before initData runs, because initData dereferences it with !!.
        mPresenter = ScorePresenter(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        initData()
    }

    private fun initData() {
        // Paging is sent under the pageNumber and pageSize keys; the userId lookup needs an
        // attached fragment, since a null context throws.
        val params = HashMap<String, Any>()
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        params["userId"] = UserSession.getInstance().getUserId(context!!)
        mPresenter!!.myScoreList(params)
    }
    /**
     * Set on the empty and error views, so a tap there starts over from page 1.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }
    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (rvAdapter != null) {
            // This is an unchecked cast, so any result type other than ScoreListModel throws
            // ClassCastException here.
            item = dataInfo as ScoreListModel
            if (item.dataList == null || item.dataList!!.isEmpty()) {
                // The no-data view appears only when nothing is listed yet, so an empty later page
                // keeps the earlier rows.
                if (rvAdapter!!.data.size == 0) {
                    rvAdapter!!.setNewData(null)
                    rvAdapter!!.emptyView =getNoDataView(requireView().findViewById<RecyclerView>(R.id.rv_point_list))
                    rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            } else {
                // Page 1 replaces the rows and other pages append: pages 1 and 2 of 10 rows each
                // show 20, and a refresh that returns 10 brings the list back to 10.
                if (CURRENT_PAGE == 1) {
                    rvAdapter!!.data.clear()
                }
                rvAdapter!!.data.addAll(dataInfo.dataList!!)
                rvAdapter!!.setNewData(rvAdapter!!.data)
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the rows shown and is asked for again by the next load-more.
        // A failed first page shows the error view; tapping it reloads from page 1.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        rvAdapter!!.setNewData(null)
        rvAdapter!!.emptyView = getErrorView(requireView().findViewById<RecyclerView>(R.id.rv_point_list))
        rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed right after the request is issued, not when its result
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number advances before the request; a failure rolls it back, an empty page does
        // not.
        CURRENT_PAGE += 1
        initData()
        // The load-more indicator is closed here as well, without waiting for the page to arrive.
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }
    companion object {
        fun newInstance(): PointListFragment {
            // The bundle stays empty because this list takes no arguments.
            val args = Bundle()
            val fragment = PointListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
