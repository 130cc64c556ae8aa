/*
 * Shows a paged list of tests the user can continue. `initialize` sets up the RecyclerView and the
 * `TestContinueAdapter` over `testList`, registers the refresh and load-more listeners, and
 * requests the first page. `initData` builds each request to `TestPresenter.powerOffRenewalList`
 * from the user id, `CURRENT_PAGE` and `PAGE_CAPACITY`. Refresh and reload reset `CURRENT_PAGE` to
 * 1. Responses arrive in `onGetDataSuccess` or `onGetDataFail`, which merge pages into `testList`
 * or show an empty or error view.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.H5Activity
import com.valtador.education.adapter.TestContinueAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.TestModel
import com.valtador.education.presenter.TestPresenter
import com.valtador.education.view.IView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.fragment_test_list.*

class TestContinueFragment : BaseFragment(), IView, OnRefreshListener, OnLoadMoreListener {
    // Set only in `onGetDataSuccess`, so reading it before the first successful response throws.
    private lateinit var item: TestModel

    private var testListAdapter: TestContinueAdapter? = null
    private var testPresenter: TestPresenter? = null

    // The adapter is built on this list, so an adapter position indexes straight into it.
    private var testList: MutableList<TestModel.DataListBean> = ArrayList()

    override fun getContentViewLayoutId() = R.layout.fragment_test_list

    override fun initialize() {
        testListAdapter = TestContinueAdapter(testList)

        val recyclerView = rv_message_list
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(CustomItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL))
        recyclerView.adapter = testListAdapter

        // Only taps on the `continue_test` child react; that row's `examinationUrl` goes to
        // `H5Activity` under the key "url".
        testListAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if(view.id == R.id.continue_test){
                val intent = Intent(context, H5Activity::class.java)
                intent.putExtra("url",testList[position].examinationUrl)
                startActivity(intent)

            }

        }


        testPresenter = TestPresenter(this)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()
    }

    private fun initData(){
        val map = HashMap<String, Any>()
        // `context!!` requires the fragment to be attached whenever a request is built.
        map["userId"] = UserSession.getInstance().getUserId(context!!)
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY

        testPresenter!!.powerOffRenewalList(map)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed right after the request is issued, not when a response
        // comes back.
        if (refreshLayout.state == RefreshState.Refreshing){
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page advances before the request, so each load-more asks for the next page.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading){
            refreshLayout.finishLoadMore()
        }
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (null != testListAdapter){
            item = dataInfo as TestModel
            if (null != item.dataList && item.dataList!!.isNotEmpty()) {
                // Page 1 replaces the rows and later pages append: two pages of 10 give 20 rows,
                // then a refresh brings it back to the 10 of page 1.
                if (CURRENT_PAGE == 1) {
                    testList.clear()
                }
                testList.addAll(item.dataList!!)
                testListAdapter!!.setNewData(testList)
            } else {
                // An empty page shows the no-data view only when nothing is loaded yet; otherwise
                // the rows already shown stay.
                if (testList.size == 0) {
                    testListAdapter!!.setNewData(null)
                    testListAdapter!!.setEmptyView(getNoDataView(rv_message_list))
                    testListAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failure hides every row behind the error view even if earlier pages loaded; `testList`
        // itself keeps its entries.
        testListAdapter!!.setNewData(null)
        testListAdapter!!.setEmptyView(getErrorView(rv_message_list))
        testListAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    // Attached to both the no-data and the error view, so tapping either restarts from page 1.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    companion object {
         fun newInstance(): TestContinueFragment {
            val args = Bundle()
            val fragment = TestContinueFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
