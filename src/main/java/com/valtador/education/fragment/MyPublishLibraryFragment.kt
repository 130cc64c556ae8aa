/*
 * Lists the session user's library articles in a paged, pull-to-refresh list, with entry points to
 * open, delete or publish an article. initialize wires the adapter, click handlers and refresh
 * listeners, then asks for the first page. Every request goes through initData, which reads the
 * shared page counter CURRENT_PAGE, so that counter must be set before each call. Results come
 * back through the LibraryListView callbacks into refreshView, which replaces the rows on page 1
 * and appends them on later pages. A delete is confirmed in a dialog and sent to the presenter,
 * and on success the list is reloaded from page 1.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.LibraryDescActivity
import com.valtador.education.activity.PublishArticleActivity
import com.valtador.education.adapter.MyLibraryListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.LibraryListModel
import com.valtador.education.presenter.LibraryPresenter
import com.valtador.education.view.DeleteArticleView
import com.valtador.education.view.LibraryListView

class MyPublishLibraryFragment : BaseFragment(), LibraryListView, DeleteArticleView,
    OnRefreshListener, OnLoadMoreListener {
    private var item: LibraryListModel? = null
    private var libraryPresenter: LibraryPresenter? = null
    private var rvAdapter: MyLibraryListAdapter? = null
    var dictId = "1"
    /**
     * title and type are sent as filters with every list request, so changing them before a reload
     * changes what the server is asked for.
     */
    var title = ""
    var type = "2"
    /**
     * The adapter is built on this same list, so click positions index into it and every change to
     * it must be followed by a notify or setNewData call.
     */
    var libraryDataList = ArrayList<LibraryListModel.LibraryBean>()
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_library_list
    }

    override fun initialize() {
        libraryPresenter = LibraryPresenter(this, this)
        rvAdapter = MyLibraryListAdapter(context, libraryDataList)
        // view!! needs the fragment's view to exist already, so initialize must run after the
        // layout is inflated.
        val rvLibraryList = view!!.findViewById<RecyclerView>(R.id.rv_library_list)
        rvLibraryList.setHasFixedSize(true)
        rvLibraryList.layoutManager = LinearLayoutManager(rvLibraryList.context)
        rvLibraryList.adapter = rvAdapter
        rvAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.iv_delete) {
                // The id is read when the icon is tapped, so the dialog deletes the row that was
                // shown then; a null libraryId throws here.
                showDeleteDialog(libraryDataList[i].libraryId!!)
            }
        }
        rvAdapter!!.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(context,LibraryDescActivity::class.java)
            intent.putExtra("libraryId",libraryDataList[i].libraryId)
            // The row's status is passed under the key "shenhe" for LibraryDescActivity to read.
            intent.putExtra("shenhe",libraryDataList[i].status)
            startActivity(intent)
        }
        view!!.findViewById<ImageView>(R.id.iv_start_publish).setOnClickListener{
            startActivity(Intent(context,PublishArticleActivity::class.java))
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        showProgress()
        initData()
    }

    private fun initData() {
        val params = HashMap<String, Any>()
        params["userId"] = UserSession.getInstance().getUserId(requireContext())
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        params["title"] = title
        params["type"] = type
        libraryPresenter!!.libraryList(params)
    }

    /**
     * 删除弹框
     */
    private fun showDeleteDialog(id: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("提示")
        builder.setMessage("确认删除该文章")
        // Only the positive button sends the delete; the result arrives later through
        // onDeleteSuccess or onDeleteFail.
        builder.setPositiveButton("确认") { dialog, which ->
            libraryPresenter!!.deleteLibrary(id)
        }
        builder.setNegativeButton("取消") { dialog, which ->
        }
        builder.show()
    }

    override fun onGetListSuccess(dataInfo: LibraryListModel) {
        hideProgress()
        refreshView(dataInfo.dataList)
    }

    override fun onGetListFail(msg: String) {
        hideProgress()
        // A failed later page is asked for again by the next load-more.
        givePageBack()
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDeleteSuccess() {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
        // Going back to page 1 with the list emptied (and the adapter told, so no deleted row is
        // left to tap) makes the next result replace the whole list, so the deleted article is no
        // longer shown, also when it was the last one.
        CURRENT_PAGE = 1
        libraryDataList.clear()
        rvAdapter!!.notifyDataSetChanged()
        initData()
    }

    override fun onDeleteFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The indicator is closed right after the request is sent, without waiting for its result.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // If this page fails to load, onGetListFail gives the page number back.
        CURRENT_PAGE = CURRENT_PAGE + 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }


    private fun refreshView(dataList: ArrayList<LibraryListModel.LibraryBean>?) {
        if (rvAdapter != null) {
            if (null != dataList && !dataList.isEmpty()) {
                // On page 1 the old rows are dropped; on a later page the new ones are appended,
                // so 10 rows plus a 10-row page 2 give 20.
                if (CURRENT_PAGE == 1) {
                    libraryDataList!!.clear()
                }
                libraryDataList.addAll(dataList)
                rvAdapter!!.setNewData(libraryDataList)
            } else if (libraryDataList!!.size == 0) {
                rvAdapter!!.setNewData(null)
                rvAdapter!!.emptyView = getNoDataView(view!!.findViewById(R.id.rv_library_list))
                rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }
    /**
     * Tapping the empty view reloads from page 1 through the same path as a pull-to-refresh.
     */
    private val reloadClickListener =
        View.OnClickListener {
            CURRENT_PAGE = 1
            initData()
        }

    companion object {
        /**
         * Puts typeId into the arguments bundle under the key "typeId".
         */
        fun newInstance(typeId: String): MyPublishLibraryFragment {
            val args = Bundle()
            args.putString("typeId", typeId)
            val fragment = MyPublishLibraryFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
