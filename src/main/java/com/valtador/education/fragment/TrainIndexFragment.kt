/*
 * Shows the progress steps of one training for the signed-in user and opens a study,
 * questionnaire, exam or assessment screen when a button inside a row is tapped. initialize reads
 * the trainId argument and wires the adapter, button handler, presenter and refresh layout, then
 * calls initData. The presenter answers through onGetDataSuccess or onGetDataFail, which fill the
 * adapter's rows or swap in an empty or error view. Pull-to-refresh and tapping that view both set
 * CURRENT_PAGE to 1 and request again; load-more is switched off and the request carries no page
 * parameters.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.H5Activity
import com.valtador.education.activity.StudyCourseActivity
import com.valtador.education.adapter.TrainIndexAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.TrainProcessListModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.IView

/**
 * 培训首页Fragment
 */
class TrainIndexFragment : BaseFragment(), IView, OnRefreshListener {

    /**
     * 培训进程数据
     */
    private lateinit var item:TrainProcessListModel

    /**
     * Built in initialize before initData runs; initData dereferences it with !!, so a request
     * made before initialize throws.
     */
    var mPresenter: TrainPresenter?=null

    var trainIndexAdapter:TrainIndexAdapter?=null

    var data:ArrayList<TrainProcessListModel.DataListBean> = ArrayList()

    var trainId:String = ""

    companion object {
        //activity传值
        fun newInstance(trainId:String): TrainIndexFragment {
            val bundle = Bundle()
            bundle.putString("trainId",trainId)
            val fragment = TrainIndexFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initialize() {
        trainId = arguments!!.getString("trainId")
        trainIndexAdapter = TrainIndexAdapter(requireContext(),data)

        requireView().findViewById<RecyclerView>(R.id.rv_train_index).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = trainIndexAdapter
        }
        // position indexes adapter.data, and each button id reads a different field of that row:
        // objectIds becomes coursewareId with tabId 0, while questionnaireUrl, formalUrl and seUrl
        // are each passed to H5Activity as "url".
        trainIndexAdapter!!.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.btn_enter_study ->{
                    val intent = Intent(context, StudyCourseActivity::class.java)
                    intent.putExtra("coursewareId",trainIndexAdapter!!.data[position].objectIds)
                    intent.putExtra("tabId",0)
                    startActivity(intent)
                }
                R.id.btn_fill ->{
                    //调研问卷，用户填写
                    val intent = Intent(context, H5Activity::class.java)
                    intent.putExtra("url",trainIndexAdapter!!.data[position].questionnaireUrl)
                    startActivity(intent)
                }
                R.id.btn_exam ->{
                    //进入考试
                    val intent = Intent(context, H5Activity::class.java)
                    intent.putExtra("url",trainIndexAdapter!!.data[position].formalUrl)
                    startActivity(intent)
                }
                R.id.btn_exam_simulation ->{
                    //进入考核
                    val intent = Intent(context, H5Activity::class.java)
                    intent.putExtra("url",trainIndexAdapter!!.data[position].seUrl)
                    startActivity(intent)
                }

            }
        }
        // Must be created before initData is called at the end of initialize.
        mPresenter = TrainPresenter(this)

        // Refresh is on and load-more is off, so pull-to-refresh is the only gesture that reaches
        // this fragment.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        initData()
    }

    /**
     * Sends only trainId and userId.
     */
    private fun initData(){
        val params = HashMap<String,Any>()
        params["trainId"] = trainId
        params["userId"] = UserSession.getInstance().getUserId(requireContext())
        mPresenter!!.myTrainProcessList(params)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_train_index
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        // Returns without doing anything if the result arrives before initialize has built the
        // adapter.
        val adapter = trainIndexAdapter?:return

        // The generic result is cast unchecked; anything other than a TrainProcessListModel throws
        // ClassCastException here.
        val data = dataInfo as TrainProcessListModel
        item = data

        // A non-empty list replaces the rows when CURRENT_PAGE is 1, or is appended otherwise. An
        // empty list shows the no-data view only when no rows are shown. For example, if 3 rows
        // are shown and a refresh returns an empty list, those 3 rows stay.
        if (item.dataInfo!=null && item.dataInfo!!.isNotEmpty()){
            //第一页时清空旧数据
            if (CURRENT_PAGE == 1)
                adapter.data.clear()
            adapter.data.addAll(data.dataInfo!!)
            adapter.setNewData(adapter.data)
        }else if (adapter.data.size == 0){
            adapter.setNewData(null)
            adapter.emptyView = getNoDataView(requireView().findViewById<RecyclerView>(R.id.rv_train_index))
            adapter.emptyView.setOnClickListener(reloadClickListener)
        }
    }

    /**
     * Clears the shown rows and shows the error view, whose tap requests again from page 1.
     */
    override fun onGetDataFail(msg: String) {
        trainIndexAdapter!!.setNewData(null)
        trainIndexAdapter!!.emptyView = getErrorView(requireView().findViewById<RecyclerView>(R.id.rv_train_index))
        trainIndexAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    /**
     * finishRefresh is called in the same callback that sends the request, not from the result
     * handlers, and only while the layout is in the Refreshing state.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    /**
     * Shared by the no-data and error views; as a property initializer it exists from
     * construction, before initialize runs.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

}
