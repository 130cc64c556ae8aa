/*
 * Shows the signed-in user's comments as a paged list with pull-to-refresh and load-more, and lets
 * the user pick comments and delete them in one request. init wires the click handlers, the list
 * adapter and the refresh layout, then asks CoursePresenter for the first page; the presenter is
 * given this activity as its MyCommentListView, and the callbacks below handle its replies.
 * dataList is shared with MyCommentListAdapter: fetched pages go into it, and the selected flag on
 * its entries decides what gets deleted. CURRENT_PAGE decides whether a reply replaces or extends
 * the list, so every path that reloads from scratch sets it to 1 before calling initData.
 */
package com.valtador.education.activity

import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.MyCommentListAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.MyCommentListModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.MyCommentListView
import com.valtador.education.widget.CustomItemDecoration

import java.util.ArrayList

class MyCommentActivity : BaseActivity<CoursePresenter>(), View.OnClickListener, MyCommentListView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Backing list for the adapter; it accumulates pages across load-more calls, and the delete
     * dialog scans it for selected entries.
     */
    var dataList = ArrayList<MyCommentListModel.DataListBean>();
    /**
     * Assigned only in onGetDataSuccess; because it is lateinit, reading it before the first
     * successful reply throws.
     */
    private lateinit var item: MyCommentListModel;
    /**
     * Created in init and null before that, which onGetDataSuccess checks before touching the
     * list.
     */
    private var rvAdapter: MyCommentListAdapter? = null

    override fun setLayoutId(): Int = R.layout.activity_my_comment

    override fun providerPresenter(): CoursePresenter? = CoursePresenter(this)

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> finish()
            R.id.tv_edit -> {//编辑
                // Edit mode toggles only when there is something to edit; adapter.showSelect tells
                // which mode is on, and the button label and the operation layout are switched
                // together with it.
                if (dataList.isNotEmpty()) {
                    val adapter = rvAdapter!!
                    if (adapter.showSelect) {//完成
                        adapter.showEdit(false)
                        findViewById<TextView>(R.id.tv_edit).text = "编辑"
                        findViewById<LinearLayout>(R.id.ll_operation_layout).visibility = View.GONE
                    } else {
                        adapter.showEdit(true)
                        findViewById<TextView>(R.id.tv_edit).text = "完成"
                        findViewById<LinearLayout>(R.id.ll_operation_layout).visibility = View.VISIBLE
                    }
                }
            }
            R.id.ll_all_select -> {//全选
                val adapter = rvAdapter!!
                // Select-all is a toggle read back from the adapter, and the icon is swapped to
                // match the new state.
                if (adapter.showSelectAll) {//取消全选
                    adapter.setSelectAll(false)
                    findViewById<ImageView>(R.id.iv_all_select).setImageResource(R.mipmap.ic_note_not_select)
                } else {//全选
                    adapter.setSelectAll(true)
                    findViewById<ImageView>(R.id.iv_all_select).setImageResource(R.mipmap.ic_note_selected)
                }
            }
            R.id.tv_delete -> {//删除
                showDeleteDialog()
            }
        }
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_all_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)

        rvAdapter = MyCommentListAdapter(this, dataList)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_my_comment)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(CustomItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL))
        recyclerView.adapter = rvAdapter

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        smartRefreshLayout.setOnRefreshListener(this)
        smartRefreshLayout.setOnLoadMoreListener(this)
        initData()
    }

    /**
     * Requests page CURRENT_PAGE of PAGE_CAPACITY comments for the current user, so callers must
     * set CURRENT_PAGE before calling this.
     */
    private fun initData() {
        val map = HashMap<String, Any>()
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        map["userId"] = UserSession.getInstance().getUserId(this)
        mPresenter!!.coursewareComList(map)
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        //设置对话框显示的内容
        builder.setMessage("确认删除评论吗?")
        //设置确认按钮
        builder.setPositiveButton("确认") { dialog, which ->
            var commentIds = ""
            var isSelected = false
            // Builds a comma-joined id list by prefixing each selected id with a comma and
            // stripping the first character below; for example, ids 5 and 9 give ",5,9" and then
            // "5,9".
            for (data in dataList) {
                if (data.selected) {
                    commentIds += "," + data.commentId
                    isSelected = true
                }
            }
            // When nothing is selected, no request is sent and the dialog simply closes.
            if (isSelected) {
                commentIds = commentIds.substring(1, commentIds.length)
                val map = HashMap<String, Any>()
                map["commentId"] = commentIds
                mPresenter!!.myComDel(map)
            }
        }
        //设置取消按钮（参数一表示按钮显示的内容，参数二表示要设置监听事件的对象）
        builder.setNegativeButton("取消") { dialog, which -> }
        builder.show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed as soon as the request is issued, not when the reply
        // arrives; the state check skips finishing when the layout is not refreshing.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page before requesting it, so onGetDataSuccess appends instead of
        // clearing because the page is no longer 1.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun onDeleteSuccess() {
        // Reloading from page 1 rebuilds the whole list from the server's current data.
        CURRENT_PAGE = 1
        initData()
    }

    override fun onDeleteFail(msg: String) {

    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        val adapter = rvAdapter ?: return
        // Page 1 always starts from an empty list, even when the reply is empty, so an empty first
        // page falls through to the no-data view. An empty later page leaves the list as it was;
        // for example, with 2 pages of 10 loaded and page 3 returning nothing, dataList keeps its
        // 20 entries.
        if (CURRENT_PAGE == 1) dataList.clear()
        // The generic reply is cast with as, so a value of any other type throws
        // ClassCastException.
        item = dataInfo as MyCommentListModel
        if (item.dataList != null && item.dataList!!.isNotEmpty()) {
            if (CURRENT_PAGE == 1) {
                dataList.clear()
            }
            dataList.addAll(item.dataList!!)
            adapter.setNewData(dataList)
        } else {
            if (dataList.size == 0) {//无数据
                adapter.setNewData(null)
                // The empty view doubles as a retry button through reloadClickListener.
                adapter.setEmptyView(getNoDataView(findViewById(R.id.rv_my_comment)))
                adapter.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed load-more gives its page back, so the next one asks for it again.
        givePageBack()
        // The error view replaces whatever the adapter was showing; dataList itself is not cleared
        // here.
        val adapter = rvAdapter!!
        adapter.setNewData(null)
        adapter.setEmptyView(getErrorView(findViewById(R.id.rv_my_comment)))
        adapter.emptyView.setOnClickListener(reloadClickListener)
    }

    /**
     * Shared by the no-data and error views, so tapping either one reloads from page 1.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }
}
