/*
 * Shows a paged list of library articles, with search, pull-to-refresh and load-more. Every load
 * goes through fetchData, which sends the shared CURRENT_PAGE, the page size, the search title and
 * the type to the presenter. The presenter answers through onGetListSuccess or onGetListFail.
 * refreshView then merges the rows into libraryData, the same list the adapter and the click
 * handler read. isSearching keeps a second search from starting while one is pending.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.EditorInfo

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.LibraryDescActivity
import com.valtador.education.activity.PublishArticleActivity
import com.valtador.education.adapter.LibraryListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.LibraryListModel
import com.valtador.education.presenter.LibraryPresenter
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.view.LibraryListView
import kotlinx.android.synthetic.main.fragment_library.*

/**
 * 文库列表
 */
class LibraryFragment : BaseFragment(), LibraryListView, OnRefreshListener, OnLoadMoreListener {

    // Built with this fragment as the view that receives the list callbacks.
    private var mPresenter: LibraryPresenter? = LibraryPresenter(this)
    var rvAdapter: LibraryListAdapter? = null
    // The adapter holds this very list, so clicks index into the same rows it shows.
    var libraryData = arrayListOf<LibraryListModel.LibraryBean>()
    // Sent as "type" with every request.
    var type = "1"
    // Holds the last search text, so later pages and refreshes stay within that search.
    var title = ""
    private var isSearching = false

    companion object {
        fun newInstance(): LibraryFragment {
            val args = Bundle()
            val fragment = LibraryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_library
    }

    override fun initialize() {
        StatusBarUtil.setStatusBarView(context, library_top_layout, true)
        library_publish.setOnClickListener {
            val intent = Intent(context, PublishArticleActivity::class.java)
            startActivity(intent)
        }
        rvAdapter = LibraryListAdapter(context!!, libraryData)
        library_recycler_view.setHasFixedSize(true)
        library_recycler_view.isNestedScrollingEnabled = false
        library_recycler_view.layoutManager = LinearLayoutManager(library_recycler_view.context)
        library_recycler_view.adapter = rvAdapter
        rvAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, LibraryDescActivity::class.java)
            // The detail screen gets the article id under "libraryId" and its status under
            // "shenhe".
            intent.putExtra("libraryId", libraryData[position].libraryId)
            intent.putExtra("shenhe", libraryData[position].status)
            startActivity(intent)
        }
        // The listener always returns true, so every editor action is consumed, even while a
        // search is pending.
        lib_et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == (EditorInfo.IME_ACTION_SEARCH) && !isSearching) {
                title = lib_et_search.text.toString().trim()
                // The old rows are dropped (the adapter told, so none is left to tap) and paging
                // restarts at 1, so search results replace the list instead of being appended to it.
                libraryData.clear()
                rvAdapter!!.notifyDataSetChanged()
                CURRENT_PAGE = 1
                fetchData()
                // Cleared again by refreshView or onGetListFail once the answer arrives.
                isSearching = true
            }
            true
        }
        lib_refreshLayout.setOnRefreshListener(this)
        lib_refreshLayout.setOnLoadMoreListener(this)
        fetchData()
    }

    private fun fetchData() {
        // Progress is hidden in both the success and the failure callback.
        showProgress()
        val params = HashMap<String, Any>()
        params["userId"]= UserSession.getInstance().getUserId(context!!)
        params["pageNumber"]= CURRENT_PAGE
        params["pageSize"]= PAGE_CAPACITY
        params["title"]= title
        params["type"]= type
        mPresenter!!.libraryList(params)
    }

    override fun onGetListSuccess(dataInfo: LibraryListModel) {
        hideProgress()
        refreshView(dataInfo.dataList)
    }

    override fun onGetListFail(msg: String) {
        hideProgress()
        // A failed search is over too, so the next search is taken.
        isSearching = false
        // A failed later page keeps the rows shown and is asked for again by the next load-more.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        // When givePageBack returns false, the rows are dropped and the error view takes their
        // place.
        rvAdapter!!.setNewData(null)
        rvAdapter!!.emptyView = getErrorView(library_recycler_view)
    }


    private fun refreshView(dataList: ArrayList<LibraryListModel.LibraryBean>?) {
        // Search results replace the list whatever page state refreshView finds.
        if (isSearching) {
            isSearching= false
            libraryData.clear()
        }
        val adapter = rvAdapter!!
        // For example, page 1 with 10 rows replaces the list, and page 2 with 10 more makes it 20.
        if (null != dataList && dataList.isNotEmpty()) {
            if (CURRENT_PAGE == 1) {
                libraryData.clear()
            }
            libraryData.addAll(dataList)
            adapter.setNewData(libraryData)
        } else {
            // An empty answer keeps the rows already shown; the no-data view appears only when
            // nothing is shown.
            if (libraryData.size == 0) {
                adapter.setNewData(null)
                adapter.emptyView = getNoDataView(library_recycler_view)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        fetchData()
        // The refresh spinner is closed right after the request is sent, not when the answer
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances the shared page before fetchData reads it; a failed page is handed back through
        // givePageBack.
        CURRENT_PAGE++
        fetchData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }


}
