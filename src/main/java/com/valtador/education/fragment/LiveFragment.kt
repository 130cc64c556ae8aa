/*
 * Lists live classes page by page, filtered by status and ordered by sort, both picked from two
 * drop-down pop windows. initialize builds the adapter over liveData, wires the row taps, the two
 * header labels and the refresh layout, then sends the first request. Each request goes through
 * initData, which adds status and sort only when they are set, together with the shared
 * CURRENT_PAGE. The pop-window choices come back as bus events to the @Subscribe handlers. These
 * handlers update the labels, store the new status or sort, empty liveData and reload from page 1.
 * The IView callbacks merge the answers or show the no-data or error view.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.LiveDetailsActivity
import com.valtador.education.adapter.LiveAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.LiveClassPopWindowEvent
import com.valtador.education.event.OrderPopWindowEvent
import com.valtador.education.model.LiveModel
import com.valtador.education.presenter.LivePresenter
import com.valtador.education.view.IView
import com.valtador.education.window.LiveClassPopWindow
import com.valtador.education.window.OrderPopWindow
import kotlinx.android.synthetic.main.fragment_live.*

class LiveFragment :BaseFragment(), IView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    // Sent as "status" when non-null; set by onLiveClassEvent when a choice is made.
    var status: String? = null
    // Sent as "sort" when non-null; set by onLiveOrderEvent for events carrying page 1.
    var sort: String? = null
    private var liveAdpater: LiveAdapter? = null
    private var livePresenter: LivePresenter? = null
    // The adapter shows this same list, and a row tap reads liveData[position], so the list must
    // stay in step with what is on screen.
    private var liveData: MutableList<LiveModel.DataListBean> = ArrayList()
    private lateinit var item: LiveModel
    // Both pop windows are created on the first tap of their label and reused afterwards.
    private var popWindow: LiveClassPopWindow? = null
    private var orderWindow: OrderPopWindow? = null

    // Reloads the first page when the empty/error view is tapped
    private val reloadClickListener = View.OnClickListener { _ ->
        CURRENT_PAGE = 1
        initData()
    }

    companion object {
        fun newInstance(): LiveFragment {

            val bundle = Bundle()
            val fragment = LiveFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_live
    }

    override fun initialize() {
        liveAdpater = LiveAdapter(context!!, liveData)

        val recyclerView = rv_live
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = liveAdpater

        // The details screen opens only when checkIfLogin returns true, and the tapped row's id
        // goes along as the "liveId" extra.
        liveAdpater!!.setOnItemClickListener { _, _, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, LiveDetailsActivity::class.java)
                intent.putExtra("liveId", liveData[position].id)
                startActivity(intent)
            }
        }

        livePresenter = LivePresenter(this)

        text1.setOnClickListener(this)

        text2.setOnClickListener(this)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()
    }

    // With neither filter nor order chosen, the request holds only pageNumber and pageSize.
    private fun initData() {
        val params = HashMap<String, Any>()
        if (status != null) {
            params["status"] = status!!
        }
        if (sort != null) {
            params["sort"] = sort!!
        }
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        livePresenter!!.liveClassList(params)
    }

    // The spinner is finished right after the request is sent, not when the answer arrives.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    // CURRENT_PAGE is raised before the request; a failed later page is handled through
    // givePageBack in onGetDataFail.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = CURRENT_PAGE + 1
        initData()
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (liveAdpater != null) {
            item = dataInfo as LiveModel
            // An empty page matters only when no rows are shown. A load-more past the last page
            // leaves the list unchanged, and a first load with no rows shows the no-data view,
            // which reloads page 1 when tapped.
            if (item.dataList != null && item.dataList!!.isNotEmpty()) {
                // Page 1 replaces the rows and later pages append, e.g. 10 rows plus 10 from page
                // 2 gives 20.
                if (CURRENT_PAGE == 1) {
                    liveData.clear()
                }
                liveData.addAll(item.dataList!!)
                liveAdpater!!.setNewData(liveData)
            } else {
                if (liveData.size == 0) {
                    liveAdpater!!.setNewData(null)
                    liveAdpater!!.setEmptyView(getNoDataView(rv_live))
                    liveAdpater!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the rows shown and is asked for again by the next load-more;
        // only a failed first page gives way to the error view.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        liveAdpater!!.setNewData(null)
        liveAdpater!!.setEmptyView(getErrorView(rv_live))
        liveAdpater!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onClick(v: View?) {
        // Each label opens its own window below itself; OrderPopWindow is given 1, the page value
        // onLiveOrderEvent later checks for.
        when(v!!.id){
            R.id.text2 -> {
                if (orderWindow == null) {
                    orderWindow = OrderPopWindow(context!!, 1)
                }
                orderWindow!!.showAsDropDown(text2)
            }
            R.id.text1 -> {
                if (popWindow == null) {
                    popWindow = LiveClassPopWindow(context!!)
                }
                popWindow!!.showAsDropDown(text1)
            }
        }
    }

    @Subscribe
    fun onLiveClassEvent(event: LiveClassPopWindowEvent) {
        // Only a choice changes status and reloads. Without a choice, the label goes back to "全部"
        // while status and the listed rows stay as they were. The open flag below only sets the
        // label colour and arrow.
        if (event.choose) {
            text1.text = event.name
            status = event.status
            // Cleared first (and the adapter told, so no old row is left to tap) so that an empty
            // result for the new filter still finds liveData empty and shows the no-data view
            // instead of the old rows.
            liveData.clear()
            liveAdpater!!.notifyDataSetChanged()
            CURRENT_PAGE = 1
            initData()
        } else {
            text1.text = "全部"
        }
        if(event.open){
            text1.setTextColor(resources.getColor(R.color.md_blue_400))
            iv_arrow_1.setImageResource(R.mipmap.ic_arrow_down)
        }else{
            text1.setTextColor(resources.getColor(R.color.md_grey_700))
            iv_arrow_1.setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    @Subscribe
    fun onLiveOrderEvent(event: OrderPopWindowEvent) {
        // Only events whose page is 1 change sort and reload. Other events skip this block, but
        // the open-flag styling below is still applied to text2.
        if (event.page != null && event.page == 1) {
            if (event.choose) {
                text2.text = event.name
                sort = event.status
                // Cleared and the adapter notified for the same reason as in onLiveClassEvent, so
                // an empty answer for the new order shows the no-data view.
                liveData.clear()
                liveAdpater!!.notifyDataSetChanged()
                CURRENT_PAGE = 1
                initData()
            } else {
                text2.text = "排序"
            }
        }
        if(event.open){
            text2.setTextColor(resources.getColor(R.color.md_blue_400))
            iv_arrow_2.setImageResource(R.mipmap.ic_arrow_down)
        }else{
            text2.setTextColor(resources.getColor(R.color.md_grey_700))
            iv_arrow_2.setImageResource(R.mipmap.ic_arrow_up)
        }
    }

}
