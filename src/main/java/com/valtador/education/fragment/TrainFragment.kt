/*
 * Shows a paged, filterable list of training entries and opens a plan or enrollment screen for a
 * tapped row. initialize builds the presenter, fires the first request through initData, and then
 * wires up the adapter, the filter headers and the refresh layout. Every later fetch also goes
 * through initData, using the current type, majorId and sort filters and CURRENT_PAGE. Results
 * come back through the TrainListView callbacks, which append to or replace trainData, the list
 * the adapter shows. Pop-up filter windows report choices over the event bus, and each accepted
 * choice clears trainData and restarts at page 1.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.TrainEnrollDetailActivity
import com.valtador.education.activity.TrainPlanActivity
import com.valtador.education.adapter.TrainAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.ClassPopWindowEvent
import com.valtador.education.event.OrderPopWindowEvent
import com.valtador.education.event.StatusPopWindowEvent
import com.valtador.education.model.TrainListModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.TrainListView
import com.valtador.education.window.ClassPopWindow
import com.valtador.education.window.OrderPopWindow
import com.valtador.education.window.StatusPopWindow
import kotlinx.android.synthetic.main.fragment_train.*

class TrainFragment : BaseFragment(),TrainListView,OnRefreshListener,OnLoadMoreListener,View.OnClickListener {
    // Each pop-up is created on the first tap of its header in onClick and then reused, so a
    // header never holds more than one window instance.
    private var orderWindow:OrderPopWindow? = null
    private var statusWindow:StatusPopWindow? = null
    private var typeWindow:ClassPopWindow? = null
    private var trainPresenter: TrainPresenter? = null
    private var trainAdapter:TrainAdapter? = null

    // These are the filter values that initData sends; they are empty strings until an event sets
    // them. The status window sets type, the class window sets majorId and the order window sets
    // sort.
    var type = ""
    var majorId = ""
    var sort = ""
    // This is the backing list the adapter shows. The success callback and the filter events
    // change it before updating the adapter, and item clicks read it by position.
    var trainData = ArrayList<TrainListModel.TrainListItemBean>()

    override fun initialize() {
        trainPresenter = TrainPresenter(this)
        // The first request is issued before trainAdapter exists, which is why the success callback
        // checks it for null.
        initData()
        trainAdapter = TrainAdapter(context!!,trainData)

        rv_train.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = trainAdapter
        }

        trainAdapter!!.run {
            setOnItemClickListener { _, _, position ->
                if(UserSession.getInstance().checkIfLogin(context!!)){

                    // A row whose state is 3 opens TrainPlanActivity with its id and name. Any
                    // other state, including null, opens the enrollment detail with only the id.
                    // The whole branch runs only when checkIfLogin returns true.
                    if(trainData[position].state != null &&trainData[position].state == 3){
                        val intent = Intent(context, TrainPlanActivity::class.java)
                        intent.run {
                            putExtra("trainId",trainData[position].trainId)
                            putExtra("className",trainData[position].trName)
                        }
                        startActivity(intent)
                    }else{
                        val intent = Intent(context, TrainEnrollDetailActivity::class.java)
                        intent.putExtra("trainId",trainData[position].trainId)
                        startActivity(intent)
                    }
                }
            }
        }

        rl1.setOnClickListener(this)
        rl2.setOnClickListener(this)
        rl3.setOnClickListener(this)

        refreshLayout.setRefreshFooter(ClassicsFooter(context!!))
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    var status:String? = ""

    private fun initData(){

        // Builds the request from the current filters and paging state. For example, with
        // CURRENT_PAGE at 3 the presenter is asked for pageNumber 3 with pageSize PAGE_CAPACITY.
        val params = HashMap<String,Any>()
        params["userId"] = UserSession.getInstance().getUserId(context!!)
        params["sort"] = sort
        params["type"] = type
        params["majorId"] = majorId
        params["pageNumber"] =  CURRENT_PAGE
        params["pageSize"] =  PAGE_CAPACITY
        trainPresenter!!.getTrainList(params)
    }

    override fun onClick(v: View?) {
        // Each of the three header rows shows its own pop-up as a drop-down anchored under that
        // header's label.
        when (v!!.id) {
            R.id.rl1 -> {
                if(typeWindow == null){
                    typeWindow = ClassPopWindow(context!!,2)
                }
                typeWindow!!.showAsDropDown(text1)
            }

            R.id.rl2 -> {
                if(orderWindow == null){
                    orderWindow = OrderPopWindow(context!!,2)
                }
                orderWindow!!.showAsDropDown(text2)
            }
            R.id.rl3 -> {
                if(statusWindow == null){
                    statusWindow = StatusPopWindow(context!!,2)
                }
                statusWindow!!.showAsDropDown(text3)
            }
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {

        // Resetting to 1 makes the success callback clear trainData before adding rows, so a
        // pull-to-refresh replaces the list instead of appending to it.
        CURRENT_PAGE = 1

        initData()
        // The refresh indicator is closed as soon as the request is issued, not when the response
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advancing the page before the request makes the response append. For example, after page
        // 1 gave 10 rows, page 2 adds its rows after those 10.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_train

    // Attached to the no-data and error views, so tapping either one requests the first page again
    // with the current filters.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE=1
        initData()
    }

    override fun onGetTrainListSuccess(dataInfo: TrainListModel) {
        // Responses that arrive before the adapter exists are dropped without touching trainData.
        if(trainAdapter != null){
            if(dataInfo.dataList != null && !dataInfo.dataList!!.isEmpty()){
                // Page 1 replaces the list and later pages append to it. For example, pages of 10,
                // 10 and 4 rows leave 24 rows shown.
                if(CURRENT_PAGE==1){
                    trainData.clear()
                }
                trainData.addAll(dataInfo.dataList!!)
                trainAdapter!!.setNewData(trainData)
            }else{
                // An empty response shows the no-data view only when nothing is listed yet. An
                // empty later page leaves the rows already loaded as they are.
                if(trainData.size == 0){
                    trainAdapter!!.setNewData(null)
                    trainAdapter!!.emptyView = getNoDataView(rv_train)
                    trainAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetTrainListFail(msg: String) {
        // Giving the adapter no rows lets the error view show as its empty view. trainData itself
        // is not cleared here.
        trainAdapter!!.setNewData(null)
        trainAdapter!!.emptyView = getErrorView(rv_train)
        trainAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    // pop windows opened from this fragment are created with page 2
    @Subscribe
    fun onClassEvent(event: ClassPopWindowEvent) {
        // Events from pop-ups of other pages are ignored. The chosen class name becomes the header
        // label, and its id becomes majorId for the next request.
        if (event.page != null && event.page == 2){
            text1.text = event.name
            status = event.status
            majorId = event.id
            // A filter change drops the old rows, tells the adapter so none stays tappable, and
            // restarts at page 1 so results from different filters are never mixed.
            trainData.clear()
            trainAdapter!!.notifyDataSetChanged()
            CURRENT_PAGE = 1
            initData()
        }
    }

    @Subscribe
    fun onOrderEvent(event: OrderPopWindowEvent) {
        if (event.page != null && event.page == 2){
            // When choose is false, no option was picked, so the label falls back to its fixed
            // text and the list and sort value stay unchanged.
            if(event.choose){
                text2.text = event.name
                sort = event.status!!
                trainData.clear()
                trainAdapter!!.notifyDataSetChanged()
                CURRENT_PAGE = 1
                initData()
            }else{
                text2.text = "排序"
            }
        }
        // The open flag is checked for events from any page. The label color and arrow follow the
        // window's open state: blue with a down arrow while open, grey with an up arrow when
        // closed.
        if(event.open){
            text2.setTextColor(resources.getColor(R.color.md_blue_400))
            iv_arrow_2.setImageResource(R.mipmap.ic_arrow_down)
        }else{
            text2.setTextColor(resources.getColor(R.color.md_grey_700))
            iv_arrow_2.setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    @Subscribe
    fun onStatusEvent(event: StatusPopWindowEvent) {
        if (event.page != null && event.page == 2){
            if(event.choose){
                text3.text = event.name
                type = event.status!!
                trainData.clear()
                trainAdapter!!.notifyDataSetChanged()
                CURRENT_PAGE = 1
                initData()
            }else{
                text3.text = "默认"
            }

            // Unlike the order header, the status header's color and arrow follow whether a choice
            // was made, not whether the window is open, and they change only for page-2 events.
            if(event.choose){
                text3.setTextColor(resources.getColor(R.color.md_blue_400))
                iv_arrow_3.setImageResource(R.mipmap.ic_arrow_down)
            }else{
                text3.setTextColor(resources.getColor(R.color.md_grey_700))
                iv_arrow_3.setImageResource(R.mipmap.ic_arrow_up)
            }
        }
    }

    companion object {

        /**
         * Builds the fragment with an empty argument bundle, so all filter and list state starts
         * from the field defaults.
         */
        fun newInstance(): TrainFragment {
            val bundle = Bundle()
            val fragment = TrainFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
