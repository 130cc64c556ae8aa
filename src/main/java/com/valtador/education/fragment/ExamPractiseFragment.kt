/*
 * Shows a paged list of practice question banks that TestPresenter loads and reports back through
 * onGetDataSuccess or onGetDataFail. initialize sets up the adapter, click handlers and refresh
 * listeners, then initData sends the first request. Each request carries CURRENT_PAGE,
 * PAGE_CAPACITY and the optional status and majorId filters. Pull-to-refresh and the reload views
 * reset CURRENT_PAGE to 1, and load-more raises it by one. A success on page 1 replaces examList,
 * while later pages append to it. The two drop-down windows post ClassPopWindowEvent and
 * OrderPopWindowEvent, whose handlers change the filters, empty the list and reload from page 1.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.H5Activity
import com.valtador.education.adapter.ExamPractiseAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.ClassPopWindowEvent
import com.valtador.education.event.OrderPopWindowEvent
import com.valtador.education.model.QuestionPracticeModel
import com.valtador.education.presenter.TestPresenter
import com.valtador.education.view.MyPracticeView
import com.valtador.education.window.ClassPopWindow
import com.valtador.education.window.OrderPopWindow
import kotlinx.android.synthetic.main.fragment_exam.*

/**
 * 考试练习
 */
class ExamPractiseFragment : BaseFragment(), MyPracticeView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    // Holds the latest successful response; it is assigned and read only in onGetDataSuccess, so
    // reading it earlier would throw.
    private lateinit var item: QuestionPracticeModel
    var status: String? = null
    var majorId: String? = null
    // The adapter is built over this same list, and every change to it is followed by setNewData
    // or notifyDataSetChanged so the shown rows match.
    private var examList = mutableListOf<QuestionPracticeModel.DataListBean>()
    private var examAdpater: ExamPractiseAdapter? = null

    private var popWindow: OrderPopWindow? = null
    // popupWindow is the class-filter drop-down and popWindow the order drop-down; onClick builds
    // each one on first use.
    private var popupWindow: ClassPopWindow? = null

    private var testPresenter: TestPresenter? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_exam
    }

    override fun initialize() {
        examAdpater = ExamPractiseAdapter(context!!, examList)
        rv_exam.setHasFixedSize(true)
        rv_exam.isNestedScrollingEnabled = false
        rv_exam.layoutManager = LinearLayoutManager(rv_exam.context)
        rv_exam.adapter = examAdpater

        examAdpater!!.setOnItemChildClickListener { _, view, position ->
            if (examList[position].total <= 0) {
                Toast.makeText(context, "已达到练习次数上限", Toast.LENGTH_SHORT).show()
            } else {
                when (view.id) {
                    R.id.tv_start_btn -> {
                        // checkIfLogin returning false skips both opening the page and recording
                        // the attempt.
                        if (UserSession.getInstance().checkIfLogin(context!!)) {
                            val intent = Intent(context, H5Activity::class.java)
                            intent.putExtra("url", examList[position].bankPracticeUrl)
                            intent.putExtra("title", examList[position].name)
                            startActivity(intent)

                            // The attempt is recorded right after the page is launched; questionId
                            // must be non-null or the !! throws before the request is sent.
                            val params = HashMap<String, Any>()
                            params["bankId"] = examList[position].questionId!!
                            params["userId"] = UserSession.getInstance().getUserId(context!!)
                            testPresenter!!.addQuestionRecord(params)
                        }
                    }
                }
            }
        }

        // The item listener above only uses testPresenter on later taps, but initData below needs
        // it to be non-null, so it must be created before that call.
        testPresenter = TestPresenter(this)
        all_exam.setOnClickListener(this)
        sort_exam.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()
    }

    private fun initData() {

        // Page number and size are always sent; sort and majorId go in only when set, so an unset
        // filter is left out of the request instead of being sent as null.
        var params = HashMap<String, Any?>()
        params["userId"] = UserSession.getInstance().getUserId(context!!)
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        if (status != null) {
            params["sort"] = status
        }
        if (majorId != null) {
            params["majorId"] = majorId
        }
        if (majorId != null) {
            params["questionId"] = majorId
        }

        testPresenter!!.questionList(params)
    }


    companion object {
        fun newInstance(): ExamPractiseFragment {
            val bundle = Bundle()
            val fragment = ExamPractiseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // With page 1, onGetDataSuccess clears examList before adding rows. finishRefresh runs
        // right after the request is sent, not when its result arrives.
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after pages 1 and 2 are loaded, load-more asks for page 3, and a success
        // appends its rows after the two pages already in examList.
        CURRENT_PAGE += 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }

    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (examAdpater != null) {
            val models = dataInfo as QuestionPracticeModel
            item = models
            // An empty or null page changes nothing while rows are shown, so a final empty page
            // leaves the list as it was. Only with no rows at all is the no-data view shown, and
            // tapping it reloads page 1.
            if (item.dataList == null || item.dataList!!.isEmpty()) {
                if (examList.size == 0) {
                    examAdpater!!.setNewData(null)
                    examAdpater!!.emptyView = getNoDataView(rv_exam)
                    examAdpater!!.emptyView.setOnClickListener(reloadClickListener)
                }

            } else {
                if (CURRENT_PAGE == 1) {
                    examList.clear()
                }
                examList.addAll(models.dataList!!)
                examAdpater!!.setNewData(examList)
            }
        }
    }

    override fun onClearSuccess() {

    }

    override fun onClearFail() {

    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the rows shown and is asked for again by the next load-more.
        // A failed first page empties the adapter and shows the error view; examList itself keeps
        // its rows.
        if (givePageBack()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            return
        }
        examAdpater!!.setNewData(null)
        examAdpater!!.emptyView = getErrorView(rv_exam)
        examAdpater!!.emptyView.setOnClickListener(reloadClickListener)

    }

    // Used by both the no-data and the error view; the reload starts from page 1, so the next
    // success clears examList first.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onClick(v: View?) {

        when (v!!.id) {
            R.id.all_exam -> {
                if (popupWindow == null) {
                    popupWindow = ClassPopWindow(context!!, 5)
                }
                popupWindow!!.showAsDropDown(all_exam)
            }

            R.id.sort_exam -> {
                if (popWindow == null) {
                    popWindow = OrderPopWindow(context!!, 5)
                }
                popWindow!!.showAsDropDown(sort_exam)
            }
        }
    }

    @Subscribe
    fun onLiveClassEvent(event: ClassPopWindowEvent) {
        // Only events for page 5 change the filter; the list is emptied (the adapter told, so no
        // old row is left to tap) and reloaded from page 1 with the new status and majorId.
        if (event.page != null) {
            if (event.page == 5) {
                text_all_exam.text = event.name
                status = event.status
                majorId = event.id
                examList.clear()
                examAdpater!!.notifyDataSetChanged()
                CURRENT_PAGE = 1
                initData()
            }

        }

        // The colour and arrow follow open for every event, whatever its page, so this fragment's
        // label reflects any drop-down's open state.
        if (event.open) {
            text_all_exam.setTextColor(resources.getColor(R.color.md_blue_400))
            iv_all_exam.setImageResource(R.mipmap.ic_arrow_down)

        } else {
            text_all_exam.setTextColor(resources.getColor(R.color.md_grey_700))
            iv_all_exam.setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    @Subscribe
    fun onLiveOrderEvent(event: OrderPopWindowEvent) {
        if (event.page != null) {
            if (event.page == 5) {
                // Only a chosen order sets status and reloads from page 1, and majorId is kept, so
                // the class filter still applies. An event without a choice just puts back the
                // default label and leaves status and the list unchanged.
                if (event.choose) {
                    text_sort_exam.text = event.name
                    status = event.status
                    examList.clear()
                    examAdpater!!.notifyDataSetChanged()
                    CURRENT_PAGE = 1
                    initData()
                } else {
                    text_sort_exam.text = "排序"
                }
            }
        }

        // As with the class filter, the open state alone picks the label colour and arrow, for
        // events of any page.
        if (event.open) {
            text_sort_exam.setTextColor(resources.getColor(R.color.md_blue_400))
            iv_sort_exam.setImageResource(R.mipmap.ic_arrow_down)

        } else {
            text_sort_exam.setTextColor(resources.getColor(R.color.md_grey_700))
            iv_sort_exam.setImageResource(R.mipmap.ic_arrow_up)
        }
    }
}
