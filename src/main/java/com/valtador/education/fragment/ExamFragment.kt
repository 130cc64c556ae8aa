/*
 * Shows a paged list of exams and opens one in OnlineExamNameActivity when a logged-in user taps
 * it. Every load goes through initData, which builds a request map from the shared page counter
 * and the two filters, status and majorId, and passes it to TestPresenter. Results come back
 * through onGetDataSuccess or onGetDataFail. Pull-to-refresh, load-more, the empty-view retry and
 * both filter events each set CURRENT_PAGE first and then call initData, so the counter must be
 * right before every request. The category and sort pop windows report choices back as bus events,
 * not direct calls.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.OnlineExamNameActivity
import com.valtador.education.adapter.ExamAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.ClassPopWindowEvent
import com.valtador.education.event.OrderPopWindowEvent
import com.valtador.education.model.TestModel
import com.valtador.education.presenter.TestPresenter
import com.valtador.education.view.IView
import com.valtador.education.window.ClassPopWindow
import com.valtador.education.window.OrderPopWindow

class ExamFragment : BaseFragment(), IView, View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    private var testPresenter: TestPresenter? = null
    private var examAdpater: ExamAdapter? = null
    /**
     * The one list behind the adapter: each page's rows are added to it, and the adapter is handed
     * this same list again.
     */
    private var examList: MutableList<TestModel.DataListBean> = ArrayList()
    private lateinit var item: TestModel
    /**
     * Sent as "questionId" when not null. Only the category event sets it.
     */
    var majorId: String? = null
    /**
     * Sent as "sort" when not null. Both the category event and the sort event overwrite it.
     */
    var status: String? = null
    // 筛选PopupWindow
    private var popWindow: OrderPopWindow? = null
    // 分类PopupWindow
    private var popupWindow: ClassPopWindow? = null

    companion object {
        /**
         * The arguments bundle stays empty; filters reach the fragment later through its fields
         * and bus events.
         */
        fun newInstance(): ExamFragment {
            val args = Bundle()

            val fragment = ExamFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_exam
    }

    override fun initialize() {
        // Uses view!!, so this must run after the content view exists.
        examAdpater = ExamAdapter(this.context!!, examList)
        view!!.findViewById<RecyclerView>(R.id.rv_exam).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = examAdpater
        }
        examAdpater!!.setOnItemClickListener { adapter, _, position ->
            if (UserSession.getInstance().checkIfLogin(context!!) && examList != null && examList!!.size > position) {
                val intent = Intent(this.context, OnlineExamNameActivity::class.java)
                intent.putExtra("examId", examList!![position].examinationId)
                startActivity(intent)
            }
        }
        // Created before initData is called below, because initData dereferences testPresenter!!.
        testPresenter = TestPresenter(this)

        view!!.findViewById<RelativeLayout>(R.id.all_exam).setOnClickListener(this)

        view!!.findViewById<RelativeLayout>(R.id.sort_exam).setOnClickListener(this)

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        initData()
    }

    private fun initData() {
        // Null filters are left out of the map. With status set and majorId null, only pageNumber,
        // pageSize, userId and sort are sent.
        var map = HashMap<String, Any>()
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        map["userId"] = UserSession.getInstance().getUserId(context!!)
        if (status != null) {
            map["sort"] = status!!
        }
        if (majorId != null) {
            map["questionId"] = majorId!!
        }
        testPresenter!!.paperList(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // finishRefresh is called as soon as initData returns, not from the result callbacks.
        if (refreshLayout.state == RefreshState.Refreshing)
            refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter moves before the request, so onGetDataSuccess sees a page other than 1 and
        // appends instead of replacing.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading)
            refreshLayout.finishLoadMore()
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (examAdpater != null && dataInfo != null) {
            // The presenter's result is cast straight to TestModel and kept in item.
            item = dataInfo as TestModel
            if (item.dataList != null && !item.dataList!!.isEmpty()) {
                // Only page 1 clears old rows. A first page of 10 rows leaves 10 in the list; a
                // second page of 10 then brings it to 20.
                if (CURRENT_PAGE == 1) {
                    examList!!.clear()
                }
                examList!!.addAll(item.dataList!!)
                examAdpater!!.setNewData(examList)
            } else {
                // An empty or null dataList on a later page leaves the shown rows alone. The
                // no-data view appears only when nothing is listed at all.
                if (examList!!.size == 0) {
                    examAdpater!!.setNewData(null)
                    examAdpater!!.setEmptyView(getNoDataView(view!!.findViewById<RecyclerView>(R.id.rv_exam)))
                    examAdpater!!.emptyView.setOnClickListener(reloadClickListener)

                }
            }
        }
    }

    /**
     * Shared by the no-data and error views: a tap reloads from page 1 with the current filters.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    /**
     * A failed later page keeps the rows shown and is asked for again by the next load-more. For a
     * failed first page the adapter's data is cleared so the error view can show; tapping it
     * retries from page 1.
     */
    override fun onGetDataFail(msg: String) {
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        // The adapter's data is set to null so the empty view is what gets drawn.
        examAdpater!!.setNewData(null)
        examAdpater!!.setEmptyView(getErrorView(view!!.findViewById<RecyclerView>(R.id.rv_exam)))
        examAdpater!!.emptyView.setOnClickListener(reloadClickListener)


    }

    override fun onClick(v: View?) {
        when (v!!.id) {
        // 加载分类PopupWindow
            R.id.all_exam -> {
                // Each pop window is built on the first tap and reused afterwards.
                if (popupWindow == null) {
                    popupWindow = ClassPopWindow(context!!, 4)
                }

                popupWindow!!.showAsDropDown(view!!.findViewById<RelativeLayout>(R.id.all_exam))
            }
        // 加载筛选PopupWindow
            R.id.sort_exam -> {
                if (popWindow == null) {
                    popWindow = OrderPopWindow(context!!, 4)
                }
                popWindow!!.showAsDropDown(view!!.findViewById<RelativeLayout>(R.id.sort_exam))
            }
        }
    }

    // 监听全部分类事件更改文字显示
    @Subscribe
    fun onLiveClassEvent(event: ClassPopWindowEvent) {
        // Only events whose page is 4, the value this fragment passes to both pop windows, change
        // its label, filters and list.
        if (event.page != null && event.page == 4) {
            view!!.findViewById<TextView>(R.id.text_all_exam).setText(event.name)
            status = event.status
            majorId = event.id
            // Both filters are replaced here: sort comes from status and the category comes from
            // id. The shown rows go (the adapter told, so none is left to tap) and paging restarts
            // at page 1.
            examList!!.clear()
            // The adapter is told at once, so no stale row can be tapped while the new page loads.
            examAdpater!!.notifyDataSetChanged()
            CURRENT_PAGE = 1
            initData()
        }
        // This colour and arrow change runs for every event, whatever its page.
        if (event.open) {
            view!!.findViewById<TextView>(R.id.text_all_exam).setTextColor(this.resources.getColor(R.color.md_blue_400))
            view!!.findViewById<ImageView>(R.id.iv_all_exam).setImageResource(R.mipmap.ic_arrow_down)
        } else {
            view!!.findViewById<TextView>(R.id.text_all_exam).setTextColor(this.resources.getColor(R.color.md_grey_700))
            view!!.findViewById<ImageView>(R.id.iv_all_exam).setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    // 监听筛选事件更改文字显示
    @Subscribe
    fun onLiveOrderEvent(event: OrderPopWindowEvent) {
        if (event.page != null && event.page == 4) {
            // When choose is false, only the label is reset; status, majorId and the list are
            // kept.
            if (event.choose) {
                view!!.findViewById<TextView>(R.id.text_sort_exam).setText(event.name)
                // Only the sort changes here. majorId from an earlier category choice stays in the
                // next request.
                status = event.status
                examList!!.clear()
                examAdpater!!.notifyDataSetChanged()
                CURRENT_PAGE = 1
                initData()
            } else {
                view!!.findViewById<TextView>(R.id.text_sort_exam).setText("排序")
            }
        }
        if (event.open) {
            view!!.findViewById<TextView>(R.id.text_sort_exam).setTextColor(resources.getColor(R.color.md_blue_400))
            view!!.findViewById<ImageView>(R.id.iv_sort_exam).setImageResource(R.mipmap.ic_arrow_down)
        } else {
            view!!.findViewById<TextView>(R.id.text_sort_exam).setTextColor(resources.getColor(R.color.md_grey_700))
            view!!.findViewById<ImageView>(R.id.iv_sort_exam).setImageResource(R.mipmap.ic_arrow_up)
        }
    }
}
