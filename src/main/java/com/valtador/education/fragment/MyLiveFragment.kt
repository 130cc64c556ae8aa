/*
 * Shows a paged list of the user's live courses, filtered by one of three tabs, loading each page
 * through LivePresenter and rendering rows with MyLiveAdapter. initialize wires the list, the tab
 * labels and pull-to-refresh/load-more, then asks for the first page. Every request goes through
 * initData, which builds the query from CURRENT_PAGE, status and filterType. The presenter answers
 * through onGetDataSuccess or onGetDataFail, where CURRENT_PAGE decides the outcome: page 1
 * replaces the rows and higher pages append. initialize must run before the other callbacks, since
 * they force-unwrap the adapter and presenter it creates.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.LiveDetailsActivity
import com.valtador.education.adapter.MyLiveAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.LiveModel
import com.valtador.education.presenter.LivePresenter
import com.valtador.education.view.IView

class MyLiveFragment : BaseFragment(), IView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Created in initialize. Most callbacks force-unwrap it, but onGetDataSuccess skips all work
     * while it is null.
     */
    private var liveAdpater: MyLiveAdapter? = null
    private  var livePresenter: LivePresenter? = null
    /**
     * Backing list shared with the adapter. Item clicks index into it by position, so it must stay
     * aligned with the adapter's rows.
     */
    private  var liveData: MutableList<LiveModel.DataListBean> = ArrayList()
    /**
     * Added to the query as "status" only when non-null.
     */
    var status: String? = ""
    /**
     * Sent as "type". onClick sets "0" for tv_start, "1" for tv_processing and "2" for
     * tv_finished.
     */
    var filterType = "0"
    private lateinit var item: LiveModel
    /**
     * Attached to the no-data and error views, so a tap restarts loading from page 1.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun initialize() {
        // Needs an attached context; the adapter keeps the same liveData instance that later
        // callbacks mutate.
        this@MyLiveFragment.liveAdpater = MyLiveAdapter(context!!, liveData)
        view!!.findViewById<RecyclerView>(R.id.rv_live).apply{
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = liveAdpater
        }
        // Position i indexes liveData to find the liveId handed to LiveDetailsActivity.
        liveAdpater!!.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(context, LiveDetailsActivity::class.java)
            intent.putExtra("liveId", liveData[i].liveId)
            startActivity(intent)
        }
        view!!.findViewById<TextView>(R.id.tv_start).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_processing).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_finished).setOnClickListener(this)
        // Created before the initData call below, because initData force-unwraps the presenter.
        this@MyLiveFragment.livePresenter = LivePresenter(this@MyLiveFragment)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        initData()
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_my_live
    }

    /**
     * Builds the request for the current page. For example, after a refresh and two load-mores,
     * pageNumber is 3 and pageSize is PAGE_CAPACITY. search is always sent empty.
     */
    private fun initData() {
        val map: MutableMap<String, Any> = HashMap()
        status?.also { map["status"] = it }
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        map["userId"] = UserSession.getInstance().getUserId(context!!)
        map["search"] = ""
        map["type"] = filterType
        livePresenter!!.myLiveCurriculum(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed right after the request is sent, so its result arrives
        // later in onGetDataSuccess or onGetDataFail.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before initData so the request carries the next page number.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        val liveAdpater = this.liveAdpater
        if (liveAdpater != null) {
            // A first-page result replaces the old rows, while later pages keep them and append.
            if (CURRENT_PAGE == 1) {
                liveData.clear()
            }
            // The presenter must deliver a LiveModel here; any other type throws
            // ClassCastException.
            item = dataInfo as LiveModel
            // A non-empty page is appended and the whole list is pushed to the adapter again.
            if (item.dataList.isNullOrEmpty().not()) {
                if (CURRENT_PAGE == 1) {
                    liveData.clear()
                }
                liveData.addAll(item.dataList!!)
                liveAdpater.setNewData(liveData)
            } else {
                // An empty reply shows the no-data view only when no rows are loaded at all. An
                // empty later page leaves the existing rows on screen.
                if (liveData.size == 0) {
                    liveAdpater.setNewData(null)
                    liveAdpater.setEmptyView(getNoDataView(view!!.findViewById(R.id.rv_live)))
                    liveAdpater.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the rows shown and is asked for again by the next load-more.
        // A failed first page replaces the list with the error view; tapping it reloads from page 1.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        liveAdpater!!.setNewData(null)
        liveAdpater!!.setEmptyView(getErrorView(view!!.findViewById(R.id.rv_live)))
        liveAdpater!!.emptyView.setOnClickListener(reloadClickListener)
    }

    companion object {
        /**
         * Returns a fragment with an empty argument bundle.
         */
        fun newInstance(): MyLiveFragment {
            val bundle = Bundle()
            val fragment = MyLiveFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each tab makes its own label white with blue text and the other two grey with dark text. It
     * then stores that tab's filterType and reloads from the first page.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_processing -> {
                view!!.findViewById<TextView>(R.id.tv_start).setBackgroundColor(resources.getColor(R.color.md_grey_300))
                view!!.findViewById<TextView>(R.id.tv_processing).setBackgroundColor(resources.getColor(R.color.md_white_1000))
                view!!.findViewById<TextView>(R.id.tv_finished).setBackgroundColor(resources.getColor(R.color.md_grey_300))
                view!!.findViewById<TextView>(R.id.tv_start).setTextColor(resources.getColor(R.color.md_black_666))
                view!!.findViewById<TextView>(R.id.tv_processing).setTextColor(resources.getColor(R.color.md_blue_500))
                view!!.findViewById<TextView>(R.id.tv_finished).setTextColor(resources.getColor(R.color.md_black_666))
                filterType = "1"
                fetchFirstPage()
            }
            R.id.tv_finished -> {
                view!!.findViewById<TextView>(R.id.tv_start).setBackgroundColor(resources.getColor(R.color.md_grey_300))
                view!!.findViewById<TextView>(R.id.tv_processing).setBackgroundColor(resources.getColor(R.color.md_grey_300))
                view!!.findViewById<TextView>(R.id.tv_finished).setBackgroundColor(resources.getColor(R.color.md_white_1000))
                view!!.findViewById<TextView>(R.id.tv_start).setTextColor(resources.getColor(R.color.md_black_666))
                view!!.findViewById<TextView>(R.id.tv_processing).setTextColor(resources.getColor(R.color.md_black_666))
                view!!.findViewById<TextView>(R.id.tv_finished).setTextColor(resources.getColor(R.color.md_blue_500))
                filterType = "2"
                fetchFirstPage()
            }
            R.id.tv_start -> {
                view!!.findViewById<TextView>(R.id.tv_start).setBackgroundColor(resources.getColor(R.color.md_white_1000))
                view!!.findViewById<TextView>(R.id.tv_processing).setBackgroundColor(resources.getColor(R.color.md_grey_300))
                view!!.findViewById<TextView>(R.id.tv_finished).setBackgroundColor(resources.getColor(R.color.md_grey_300))
                view!!.findViewById<TextView>(R.id.tv_start).setTextColor(resources.getColor(R.color.md_blue_500))
                view!!.findViewById<TextView>(R.id.tv_processing).setTextColor(resources.getColor(R.color.md_black_666))
                view!!.findViewById<TextView>(R.id.tv_finished).setTextColor(resources.getColor(R.color.md_black_666))
                filterType = "0"
                fetchFirstPage()
            }
        }
    }

    /**
     * Clears the rows and notifies the adapter before requesting, so the previous tab's rows are
     * not shown while the new filter loads. Resetting to page 1 makes onGetDataSuccess replace
     * rather than append.
     */
    private fun fetchFirstPage() {
        liveData.clear()
        liveAdpater!!.notifyDataSetChanged()
        CURRENT_PAGE = 1
        initData()
        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).state == RefreshState.Refreshing) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }
}
