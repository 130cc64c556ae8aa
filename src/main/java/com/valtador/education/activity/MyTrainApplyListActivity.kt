/*
 * Shows the user's training applications in a list that reloads on pull-down and adds more pages
 * on scroll. Every load goes through initData, which asks TrainPresenter for page CURRENT_PAGE of
 * the current user's applications. The presenter answers through onGetTrainListSuccess or
 * onGetTrainListFailed. Resume, refresh and an empty-view tap reset CURRENT_PAGE to 1, and
 * load-more increments it. Page 1 replaces the list, and later pages append to it.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.MyTrainAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.TrainModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.MyTrainApplyListView
import com.valtador.education.widget.CustomItemDecoration

/**
 * 作用：我的培训申请
 */
class MyTrainApplyListActivity : BaseActivity<TrainPresenter>(), MyTrainApplyListView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Backing list shared with the adapter; item clicks index into it by position, so it must hold
     * the same items in the same order as the adapter shows.
     */
    var trainData: ArrayList<TrainModel.ApplyItem> = ArrayList()
    var myTrainAdapter: MyTrainAdapter? = null

    override fun init() {
        findViewById<TextView>(R.id.right_btn).setOnClickListener { goApplyActivity() }
        myTrainAdapter = MyTrainAdapter(this, trainData)
        findViewById<RecyclerView>(R.id.rv_train_list).apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
            adapter = myTrainAdapter
        }
        // Opens the detail screen with the tapped application's id, name, content, creation time
        // and state as extras, read from trainData at the clicked position.
        myTrainAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(this@MyTrainApplyListActivity, TrainApplyDescActivity::class.java)
            intent.putExtra("trainId", trainData[position].applyId)
            intent.putExtra("title", trainData[position].name)
            intent.putExtra("content", trainData[position].content)
            intent.putExtra("time", trainData[position].createtime)
            intent.putExtra("status", trainData[position].state)
            startActivity(intent)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
    }

    fun initData() {
        // Sends whatever CURRENT_PAGE holds; each caller sets or changes it before calling here.
        mPresenter!!.getTrainApplyList(UserSession.getInstance().getUserId(this), CURRENT_PAGE, "10", "0")
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the screen comes back, for example after returning from
        // TrainApplyActivity, so the list reflects changes made meanwhile.
        CURRENT_PAGE = 1
        initData()
    }

    override fun providerPresenter(): TrainPresenter? {
        return TrainPresenter(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_mytrain_apply_list
    }

    /**
     * 去我的提交申请
     */
    private fun goApplyActivity() {
        val intent = Intent(this, TrainApplyActivity::class.java)
        startActivity(intent)
    }

    /**
     * 获取培训列表
     */
    override fun onGetTrainListSuccess(dataInfo: TrainModel) {
        // A non-empty page is merged and the method returns. On page 1 the old items are cleared
        // first, so loading pages 1 then 2 shows both, while a new refresh shows only page 1.
        myTrainAdapter!!.apply {
            dataInfo.dataList?.let {
                if (it.isNotEmpty()) {
                    if (CURRENT_PAGE == 1) trainData.clear()
                    trainData.addAll(it)
                    setNewData(trainData)
                    return
                }
            }
            // Reached on a null or empty page. The empty view, whose tap reloads from page 1,
            // appears only when nothing is listed, so an empty later page leaves existing items in
            // place.
            if (trainData.size == 0) {
                setNewData(null)
                emptyView = getNoDataView(findViewById<RecyclerView>(R.id.rv_train_list))
                emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    override fun onGetTrainListFailed(msg: String) {
        // A failed load-more gives its page back, so the next one asks for it again.
        givePageBack()
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /*重新加载数据*/
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more asks for the next page, for example moving from 2 to 3.
        CURRENT_PAGE++
        initData()
        // The footer is closed as soon as the request is sent, not when its data arrives.
        if (refreshLayout.state == RefreshState.Loading)
            refreshLayout.finishLoadMore()
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always starts again from page 1; the header is closed right after the request is
        // sent.
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing)
            refreshLayout.finishRefresh()
    }
}
