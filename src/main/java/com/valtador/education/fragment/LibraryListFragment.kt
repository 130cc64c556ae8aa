/*
 * Shows the user's collected library articles as a paged list that can be refreshed, loaded
 * further and emptied item by item. initialize builds the presenter with this fragment as its
 * list, delete and collect view, then loads page 1 through initData. List answers come back to
 * onGetListSuccess, which merges them into libraryDataList through refreshView. Tapping an item's
 * delete control asks the presenter to un-collect the article. A successful un-collect shows a
 * toast and reloads from page 1. CURRENT_PAGE is shared by refresh, load-more, reload and that
 * reload after removal.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.LibraryDescActivity
import com.valtador.education.activity.PublishArticleActivity
import com.valtador.education.adapter.MyCollectLibraryListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.LibraryListModel
import com.valtador.education.presenter.LibraryPresenter
import com.valtador.education.view.CollectView
import com.valtador.education.view.DeleteArticleView
import com.valtador.education.view.LibraryListView
import kotlinx.android.synthetic.main.fragment_library_list.*

class LibraryListFragment : BaseFragment(), LibraryListView, DeleteArticleView, CollectView, OnRefreshListener,
        OnLoadMoreListener {
    // Created in initialize with this fragment as the list, delete and collect view.
    private var libraryPresenter: LibraryPresenter? = null
    private var rvAdapter: MyCollectLibraryListAdapter? = null
    private var item: LibraryListModel? = null
    var libraryDataList = arrayListOf<LibraryListModel.LibraryBean>()
    var dictId: String = "1"
    var title: String = ""
    var type = "2"

    companion object {
        /**
         * The type id is stored in the arguments under "typeId".
         */
        fun newInstance(typeId: String): LibraryListFragment {
            val args = Bundle()
            args.putString("typeId", typeId)
            val fragment = LibraryListFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_library_list
    }

    override fun initialize() {
        // The same fragment serves as both the list view and the delete view; collectView is set
        // on the next line.
        libraryPresenter = LibraryPresenter(this, this)
        libraryPresenter!!.collectView = this
        // The adapter shares libraryDataList, so item and child clicks index the rows it displays.
        rvAdapter = MyCollectLibraryListAdapter(context, libraryDataList)
        rv_library_list.setHasFixedSize(true)
        rv_library_list.layoutManager = LinearLayoutManager(rv_library_list.context)
        rv_library_list.adapter = rvAdapter
        rvAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, LibraryDescActivity::class.java)
            intent.putExtra("libraryId", libraryDataList[position].libraryId)
            intent.putExtra("shenhe", libraryDataList[position].status)
            startActivity(intent)
        }
        // iv_delete takes the article out of the user's collection; the article itself stays.
        rvAdapter!!.setOnItemChildClickListener { _, _, position ->
            libraryPresenter!!.collection(libraryDataList[position].libraryId, UserSession.getInstance().getUserId(context!!), "1", "0")
        }
        iv_start_publish.setOnClickListener {
            val intent = Intent(context, PublishArticleActivity::class.java)
            startActivity(intent)
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        initData()
    }

    private fun initData() {
        val params = HashMap<String, Any>()
        // Only the user id and paging are sent here, with no title or type.
        params["userId"] = UserSession.getInstance().getUserId(context!!)
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        libraryPresenter!!.mylibraryCollection(params)
    }


    private fun refreshView(dataList: ArrayList<LibraryListModel.LibraryBean>?) {
        // Guards against an answer arriving before initialize has built the adapter.
        if (null != rvAdapter) {
            // Clearing before the data check means an empty page 1 wipes old rows and then shows
            // the no-data view.
            if (CURRENT_PAGE == 1) {
                libraryDataList.clear()
            }
            if (null != dataList && dataList.isNotEmpty()) {
                if (CURRENT_PAGE == 1) {
                    libraryDataList.clear()
                }
                libraryDataList.addAll(dataList)
                rvAdapter?.setNewData(libraryDataList)
            } else {
                // For example, an empty page 3 after 20 rows leaves those 20 in place.
                if (libraryDataList.size == 0) {
                    rvAdapter?.setNewData(null)
                    rvAdapter?.emptyView = getNoDataView(rv_library_list)
                    // A tap on the empty view reloads from page 1.
                    rvAdapter?.emptyView?.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    // This is a property, so it already exists when refreshView attaches it.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onGetListSuccess(dataInfo: LibraryListModel) {
        // Unlike LibraryFragment, no progress indicator is shown or hidden around this load.
        refreshView(dataInfo.dataList)
    }

    // On failure a toast is shown and the list is left unchanged; a failed later page is asked for
    // again by the next load-more.
    override fun onGetListFail(msg: String) {
        givePageBack()
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    // A removal from the collection shows a toast and reloads the list from page 1.
    override fun onDeleteSuccess() {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
        CURRENT_PAGE = 1
        initData()
    }

    // Any collect success is treated as a removal; the state argument is not read.
    override fun onCollectSuccess(state: String?) = onDeleteSuccess()

    // A collect failure shows the same toast as a delete failure.
    override fun onCollectFailed(msg: String) = onDeleteFail(msg)

    override fun onDeleteFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The spinner is closed right after the request is sent, before any answer arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances the shared page before initData reads it.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

}
