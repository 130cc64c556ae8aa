/*
 * Shows a page-by-page list of database entries for the signed-in user: uploaded ones or collected
 * ones, depending on the type given to newInstance. initialize wires the adapter, the presenter
 * and the refresh layout, then initData sends the request for CURRENT_PAGE. The presenter answers
 * through onGetDataSuccess or onGetDataFail, which either merge the results into the adapter's
 * items or replace them. Pull-to-refresh, load-more, the reload view and a successful delete all
 * work by setting CURRENT_PAGE and calling initData again, so the page counter is the state they
 * share. Deleting goes from a confirmation dialog to delDatabase, and then to onDeleteSuccess or
 * onDeleteFail.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.FileViewActivity2
import com.valtador.education.adapter.MyFileShareAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.DatabaseListModel
import com.valtador.education.presenter.DatabasePresenter
import com.valtador.education.view.DatabaseDeleteView
import kotlinx.android.synthetic.main.fragment_share_file_list.*

import java.util.HashMap

class MyShareFileListFragment : BaseFragment() ,DatabaseDeleteView, OnRefreshListener, OnLoadMoreListener {
    override fun onDeleteSuccess() {
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
        // Reset to the first page and drop the shown items, so the reload shows what is left,
        // also when nothing is.
        CURRENT_PAGE = 1
        fileShareAdapter!!.data.clear()
        fileShareAdapter!!.notifyDataSetChanged()
        initData()
    }

    override fun onDeleteFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Set once from the arguments in initialize; UPLOAD_FILE or COLLECT_FILE chooses the request
     * in initData and whether item clicks open a file.
     */
    private var type: Int = 0

    override fun getContentViewLayoutId(): Int = R.layout.fragment_share_file_list

    companion object {

        const val UPLOAD_FILE = 1

        const val COLLECT_FILE = 2

        /**
         * The type travels in the arguments bundle and is read back in initialize; any value other
         * than 1 or 2 leaves the list without any request.
         */
        fun newInstance(type: Int): MyShareFileListFragment {
            val b = Bundle()
            b.putInt("type", type)
            val fragment = MyShareFileListFragment()
            fragment.arguments = b
            return fragment
        }
    }

    override fun initialize() {
        type = arguments!!.getInt("type", 0)
        // The adapter has to exist before the first initData, because onGetDataSuccess ignores
        // results while fileShareAdapter is null.
        fileShareAdapter = MyFileShareAdapter(context!!, data, type)
        rv_file_share.layoutManager = LinearLayoutManager(rv_file_share.context)
        rv_file_share.adapter = fileShareAdapter
        fileShareAdapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_delete_share_file) {
                showDeleteDialog(position)
            }
        }
        fileShareAdapter!!.setOnItemClickListener { _, _, position ->
            if (type == 2) {
                startActivity(Intent(context, FileViewActivity2::class.java).apply {
                    putExtra("fileUrl", fileShareAdapter!!.data[position].fileUrl)
                })
            }
        }
        mPresenter = DatabasePresenter(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        initData()
    }

    private fun initData() {
        // Each call builds a fresh request for the current page; the "type" entry is the fixed
        // string "2" for both list kinds, while the fragment's own type only picks the presenter
        // method.
        val map = HashMap<String, Any>()
        map.apply {
            put("userId", UserSession.getInstance().getUserId(context!!))
            put("pageNumber", CURRENT_PAGE)
            put("pageSize", PAGE_CAPACITY)
            put("type", "2")
        }
        when (type) {
            UPLOAD_FILE -> mPresenter!!.uploadDatabaseList(map)
            COLLECT_FILE -> mPresenter!!.myCollectionDatabase(map)
        }
    }

    private fun showDeleteDialog(position: Int) {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage("确认删除")
        builder.setPositiveButton("确认") { _, _ ->
            val map = HashMap<String, Any>()
            // The position is read when the user confirms, so the entry deleted is whatever the
            // adapter holds at that index at that moment.
            map["databaseId"] = fileShareAdapter!!.data[position].databaseId
            mPresenter!!.delDatabase(map)
        }
        builder.setNegativeButton("取消") { _, _ -> }
        builder.show()
    }

    var data = ArrayList<DatabaseListModel.DataListBean>()
    var fileShareAdapter: MyFileShareAdapter? = null
    private var mPresenter: DatabasePresenter? = null
    /**
     * Shared by the no-data view and the error view: a tap restarts from page 1 and requests
     * again.
     */
    private val reloadClickListener =
        View.OnClickListener {
            CURRENT_PAGE = 1
            initData()
        }
    private lateinit var item: DatabaseListModel

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (fileShareAdapter != null) {
            item = dataInfo as DatabaseListModel
            // For example, three entries arriving for page 2 are appended after page 1's entries,
            // while on page 1 they replace what was shown. An empty or null list leaves shown
            // items untouched, as when a load-more runs past the last page; if nothing is shown,
            // it switches to the no-data view.
            if (dataInfo.dataList != null && !dataInfo.dataList!!.isEmpty()) {
                if (CURRENT_PAGE == 1) {
                    fileShareAdapter!!.data.clear()
                }
                fileShareAdapter!!.data.addAll(dataInfo.dataList!!)
                fileShareAdapter!!.setNewData(fileShareAdapter!!.data)
            } else if (fileShareAdapter!!.data.size == 0) {
                fileShareAdapter!!.setNewData(null)
                fileShareAdapter!!.emptyView = getNoDataView(rv_file_share)
                fileShareAdapter!!.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the items shown and is asked for again by the next load-more;
        // a failed first page drops the items and shows the error view.
        if (givePageBack()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            return
        }
        fileShareAdapter!!.setNewData(null)
        fileShareAdapter!!.emptyView = getErrorView(rv_file_share)
        fileShareAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed as soon as the request is issued, not when its answer
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is raised before the request, and it stays raised when that page comes
        // back empty (a failure lowers it again).
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }
}
