/*
 * Lists the signed-in user's trainings for one status filter, in pages, with pull-to-refresh and
 * load-more. initialize reads status, creates the presenter and an adapter over myTrainListData,
 * sets the row tap, requests the first page and then attaches the refresh listeners. The inherited
 * CURRENT_PAGE is set to 1 by refresh and reload, incremented by load-more, and sent with
 * PAGE_CAPACITY in every request. onGetDataSuccess clears myTrainListData on page 1 and appends to
 * it otherwise. A tapped row opens TrainPlanActivity when its signState is 3 and
 * TrainEnrollDetailActivity in every other case.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.TrainEnrollDetailActivity
import com.valtador.education.activity.TrainPlanActivity
import com.valtador.education.adapter.TrainListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.MyTrainListModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.MyTrainListView
import com.valtador.education.widget.CustomItemDecoration

class TrainListFragment : BaseFragment(), MyTrainListView, OnRefreshListener, OnLoadMoreListener {

    var mPresenter: TrainPresenter?=null

    var trainListAdapter:TrainListAdapter?=null

    /**
     * Filled from the fragment arguments and sent as the "status" parameter of every request.
     */
    var status = ""

    /**
     * The one list the success handler fills, the adapter shows and the row tap reads by position,
     * so all three see the same rows.
     */
    var myTrainListData:ArrayList<MyTrainListModel.MyTrainListItemBean> = ArrayList()

    companion object {
        //activity传值
        fun newInstance(status:String): TrainListFragment {
            val bundle = Bundle()
            bundle.putString("status",status)
            val fragment = TrainListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initialize() {
        // Falls back to "" when the key is absent, but arguments!! still throws if the fragment
        // was not made through newInstance.
        status = arguments!!.getString("status","")

        mPresenter = TrainPresenter(this)

        trainListAdapter = TrainListAdapter(requireContext(),myTrainListData)

        requireView().findViewById<RecyclerView>(R.id.rv_train_list).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            this.addItemDecoration(
                CustomItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL
                )
            )
            adapter = trainListAdapter
        }

        // signState 3 leads to the training plan with trName as className; null or any other
        // value, such as 1, leads to the enrollment detail. Both pass trainId.
        trainListAdapter!!.setOnItemClickListener { _, _, position ->
            //培训签到状态
            if (myTrainListData[position].signState!=null && myTrainListData[position].signState == 3){
                val intent = Intent(context, TrainPlanActivity::class.java)
                intent.putExtra("className",myTrainListData[position].trName)
                intent.putExtra("trainId",myTrainListData[position].trainId)
                startActivity(intent)
            }else{
                val intent = Intent(context, TrainEnrollDetailActivity::class.java)
                intent.putExtra("trainId",myTrainListData[position].trainId)
                startActivity(intent)
            }
        }

        initData()

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

    }

    /**
     * A refresh sets pageNumber to 1; after two load-mores it is 3.
     */
    private fun initData(){
        val params = HashMap<String,Any>()
        params["userId"] = UserSession.getInstance().getUserId(requireContext())
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        params["status"] = status
        mPresenter!!.myTrainList(params)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_train_list
    }

    override fun onGetDataSuccess(dataInfo: MyTrainListModel) {
        val adapter = trainListAdapter?:return

        // An empty page while rows exist changes nothing. For example, if 20 rows are shown and
        // page 3 comes back empty, the rows stay and CURRENT_PAGE remains 3, so the next load-more
        // asks for page 4.
        if (dataInfo.dataList != null && dataInfo.dataList!!.isNotEmpty()){
            //第一页时清空旧数据
            if (CURRENT_PAGE == 1)
                myTrainListData.clear()
            myTrainListData.addAll(dataInfo.dataList!!)
            // Hands the adapter the same myTrainListData list rather than a copy.
            adapter.setNewData(myTrainListData)
        }else if (myTrainListData.size == 0){
            adapter.setNewData(null)
            adapter.emptyView = getNoDataView(requireView().findViewById<RecyclerView>(R.id.rv_train_list))
            adapter.emptyView.setOnClickListener(reloadClickListener)
        }
    }

    override fun onGetDataFail(msg: String) {
        // On failure the adapter shows nothing, but myTrainListData keeps its rows, and a failed
        // later page is asked for again by the next load-more.
        givePageBack()
        trainListAdapter!!.setNewData(null)
        trainListAdapter!!.emptyView = getErrorView(requireView().findViewById<RecyclerView>(R.id.rv_train_list))
        trainListAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before initData, so the request carries the new number; finishLoadMore
        // is called immediately, only while the state is Loading.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading)
            refreshLayout.finishLoadMore()
    }

    /**
     * Going back to page 1 makes the next successful result replace all rows instead of appending.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

}
