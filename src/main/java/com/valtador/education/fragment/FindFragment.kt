/*
 * Shows the Find tab's menu. UserPresenter.personalMenu("4") fetches it, and onGetMenuSuccess
 * replaces listData and refreshes menuAdapter. Tapping a row opens one of three activities chosen
 * by the row's fUrl value. Pull-to-refresh repeats the same request, and load-more is turned off
 * because the menu is fetched as a single list with no pages.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.FileShareActivity
import com.valtador.education.activity.LibraryListActivity
import com.valtador.education.activity.NewsTabListActivity
import com.valtador.education.adapter.MyMenuAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.model.MenuModel
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.view.MyMenuView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.fragment_find.*

/**
 * 发现
 */
class FindFragment : BaseFragment(), MyMenuView, OnRefreshListener {
    private var menuAdapter: MyMenuAdapter? = null
    // The adapter is built over this list, so it is cleared and refilled in place and then
    // followed by notifyDataSetChanged.
    private var listData = arrayListOf<MenuModel.DataListBean>()
    private var userPresenter: UserPresenter? = null

    companion object {
        fun newInstance(): FindFragment {
            val fragment = FindFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_find
    }

    override fun initialize() {

        StatusBarUtil.setStatusBarView(context, find_top_layout, false)

        menuAdapter = MyMenuAdapter(context!!, listData)
        rv_find_list.layoutManager = LinearLayoutManager(rv_find_list.context)
        rv_find_list.addItemDecoration(CustomItemDecoration(rv_find_list.context, LinearLayoutManager.VERTICAL))
        rv_find_list.adapter = menuAdapter
        menuAdapter!!.setOnItemClickListener { _, _, position ->
            when (listData[position].fUrl) {
                "1" -> {
                    val intent = Intent(context, LibraryListActivity::class.java)
                    startActivity(intent)
                }

                "2" -> {
                    val intent = Intent(context, NewsTabListActivity::class.java)
                    startActivity(intent)
                }

                "3" -> {
                    val intent = Intent(context, FileShareActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)

        initData()
    }

    //初始化数据
    fun initData() {
        // A new UserPresenter is made on every call, so each refresh sends its request through a
        // fresh presenter and the field holds the latest one.
        userPresenter = UserPresenter(this)
        userPresenter!!.personalMenu("4")
    }

    override fun onGetMenuSuccess(menuModel: MenuModel) {
        // A null dataInfo keeps the current rows; otherwise the list is replaced, not appended, so
        // repeated refreshes do not duplicate menu rows.
        if (menuModel.dataInfo != null) {
            listData.clear()
            listData.addAll(menuModel.dataInfo)
            menuAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onGetMenuFailed(msg: String) {
        // A failed load only shows the message; listData keeps whatever rows it had, so a failed
        // refresh leaves the old menu on screen.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
        // finishRefresh runs right after the request is sent, so the spinner stops before
        // onGetMenuSuccess or onGetMenuFailed is called.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    // Menu results arrive through onGetMenuSuccess and onGetMenuFailed instead, so these general
    // data callbacks do nothing here.
    override fun <T> onGetDataSuccess(dataInfo: T) {

    }

    override fun onGetDataFail(msg: String) {

    }

}
