/*
 * Shows one news category as a paged, pull-to-refresh list and opens a detail screen for a tapped
 * row. newInstance stores the category id in the arguments, and initialize reads it back, wires
 * the RecyclerView and refresh layout to this fragment, and asks the presenter for the current
 * page. The presenter answers through onGetNewsListSuccess or onGetNewsListFailed, which fill the
 * list or swap in an empty or error view. The page counter comes from the base class; refresh and
 * a tap on the empty or error view reset it to 1, and load-more advances it.
 */
package com.valtador.education.fragment

import android.content.Intent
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
import com.valtador.education.activity.NewsDescActivity
import com.valtador.education.adapter.NewsListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.model.NewsListModel
import com.valtador.education.presenter.NewsPresenter
import com.valtador.education.view.NewsListView

class NewsListFragment : BaseFragment(), NewsListView, OnRefreshListener, OnLoadMoreListener {
    private var newsPresenter: NewsPresenter? = null
    private var rvAdapter: NewsListAdapter? = null
    private lateinit var item: NewsListModel
    /**
     * Handed to the adapter at setup; the click listener reads the tapped row's id from this list
     * by position.
     */
    var data: ArrayList<NewsListModel.NewsListItemBean> = arrayListOf()
    private var typeId = ""

    override fun initialize() {
        newsPresenter = NewsPresenter(this)
        // Needs the arguments that newInstance sets; a fragment created without them throws here.
        typeId = arguments!!.getString("typeId")
        rvAdapter = NewsListAdapter(context, data)
        requireView().findViewById<RecyclerView>(R.id.rv_news_list).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_news_list).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.rv_news_list).context)
        requireView().findViewById<RecyclerView>(R.id.rv_news_list).adapter = rvAdapter
        // The tapped row's id goes to NewsDescActivity under the informationId key.
        rvAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, NewsDescActivity::class.java)
            intent.putExtra("informationId", data[position].id)
            startActivity(intent)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        initData()
    }

    private fun initData() {
        // Sends the category, the current page and the page size; the result comes back through
        // one of the two NewsListView callbacks.
        newsPresenter!!.getNewsList(typeId, CURRENT_PAGE, PAGE_CAPACITY, "1")
    }

    /**
     * Set on the empty and error views, so a tap there starts over from page 1.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onGetNewsListSuccess(dataInfo: NewsListModel) {
        if (rvAdapter != null) {
            item = dataInfo
            if (item.dataList == null || item.dataList!!.isEmpty()) {
                // An empty result shows the no-data view only when nothing is listed yet, so an
                // empty later page leaves the earlier rows in place.
                if (rvAdapter!!.data.size == 0) {
                    rvAdapter!!.setNewData(null)
                    rvAdapter!!.emptyView = getNoDataView(requireView().findViewById<RecyclerView>(R.id.rv_news_list))
                    rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            } else {
                // Page 1 replaces the rows and any other page is appended: two pages of 10 give 20
                // rows, and a refresh that returns 10 brings the list back to 10.
                if (CURRENT_PAGE == 1) {
                    rvAdapter!!.data.clear()
                }
                rvAdapter!!.data.addAll(dataInfo.dataList!!)
                rvAdapter!!.setNewData(rvAdapter!!.data)
            }
        }
    }

    override fun onGetNewsListFailed(msg: String) {
        // A failed later page keeps the rows shown and is asked for again by the next load-more;
        // a failed first page clears the rows and shows the error view.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        rvAdapter!!.setNewData(null)
        rvAdapter!!.emptyView = getErrorView(requireView().findViewById<RecyclerView>(R.id.rv_news_list))
        rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed here, right after the request is issued, not in the
        // result callbacks.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page counter moves forward before the request; only a failure moves it back.
        CURRENT_PAGE += 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_news_list
    }

    companion object {
        fun newInstance(typeId: String): NewsListFragment {
            val args = Bundle()
            // Read back under the same key in initialize.
            args.putString("typeId", typeId)
            val fragment = NewsListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
