/*
 * Lists the signed-in user's notes page by page in a pull-to-refresh list and lets the user mark
 * notes and delete them in one request. init wires the clicks, the adapter and the refresh
 * listeners, then loads the first page. Refresh resets CURRENT_PAGE to 1 and load-more raises it
 * before each call to initData, which sends userId, page number and page size to the presenter.
 * onGetDataSuccess replaces noteData on page 1 and appends to it on later pages, while
 * onGetDataFail shows an error view. A successful delete reloads the list from page 1.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.MyNoteListAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.MyNoteModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.NodeView
import com.valtador.education.widget.CustomItemDecoration

/**
 * 文件名称：MyNoteActivity
 * 类的介绍：我的笔记
 */
class MyNoteActivity : BaseActivity<CoursePresenter>(), NodeView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in init before the first load, so the callbacks that dereference it with !! rely on
     * init having run first.
     */
    private var rvAdapter: MyNoteListAdapter? = null

    /**
     * Holds the last page response; it is overwritten on every success and read only inside
     * onGetDataSuccess.
     */
    private var item: MyNoteModel? = null

    /**
     * The adapter is given this list itself, so positions from the click callbacks index into it
     * directly. It is cleared only when page 1 returns and otherwise grows by appending, so it
     * holds every page loaded since the last reset.
     */
    private var noteData: MutableList<MyNoteModel.DataListBean> = ArrayList()

    override fun providerPresenter(): CoursePresenter = CoursePresenter(this)

    override fun setLayoutId(): Int = R.layout.activity_my_note

    override fun init() {
        StatusBarHelper.setStatusBarState(this)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_all_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
        //rv笔记
        rvAdapter = MyNoteListAdapter(noteData)
        findViewById<RecyclerView>(R.id.rv_note).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
            adapter = rvAdapter
            // Toggles the tapped row's selected flag and redraws only row i. The flag is kept on
            // the bean itself, so delCoursewareNote later finds the marked notes by scanning
            // noteData.
            rvAdapter!!.setOnItemChildClickListener { adapter, view, i ->
                val item = adapter.getItem(i) as MyNoteModel.DataListBean
                when (view.id) {
                    R.id.iv_select -> {
                        item.selected = !item.selected
                        rvAdapter!!.notifyItemChanged(i)
                    }
                }
            }
            // Position i indexes noteData directly, which matches the adapter's rows because both
            // are the same list. The detail screen receives the note's fields as five named
            // extras.
            rvAdapter!!.setOnItemClickListener { adapter, view, i ->
                val intent = Intent(this@MyNoteActivity, NoteDescActivity::class.java)
                intent.apply {
                    putExtra("isOpen", noteData[i].isOpen)
                    putExtra("couName", noteData[i].couName)
                    putExtra("image", noteData[i].image)
                    putExtra("noteId", noteData[i].noteId)
                    putExtra("content", noteData[i].content)
                }
                startActivity(intent)
            }
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        initData()
    }

    /**
     * Each call asks for whatever CURRENT_PAGE holds at that moment, so callers must set the page
     * before calling.
     */
    private fun initData() {
        val param = HashMap<String, Any>()
        param["userId"] = UserSession.getInstance().getUserId(this)
        param["pageNumber"] = CURRENT_PAGE
        param["pageSize"] = PAGE_CAPACITY
        mPresenter!!.myNoteList(param)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()

        // The indicator is closed in this same call, right after the request is issued, not when a
        // result comes back.
        if (refreshLayout.state == RefreshState.Refreshing)
            refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is raised before the request. With page 1 on screen, the first load-more asks
        // for page 2, and its rows are appended in onGetDataSuccess.
        CURRENT_PAGE++
        initData()

        if (refreshLayout.state == RefreshState.Loading)
            refreshLayout.finishLoadMore()
    }

    /**
     * Results that arrive before the adapter is built are ignored.
     */
    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (rvAdapter != null) {
            item = dataInfo as MyNoteModel
            // A null list and an empty list take the same path. On page 1 the old rows are
            // dropped. On a later page the rows already shown stay, so an empty page 3 leaves
            // pages 1 and 2 on screen.
            if (item?.dataList == null || item?.dataList?.isEmpty()!!) {
                if (CURRENT_PAGE == 1) {
                    noteData.clear()
                }
                // The empty view, which reloads page 1 when tapped, appears only when no rows at
                // all are left to show.
                if (noteData.size == 0) {
                    rvAdapter?.setNewData(null)
                    //空数据
                    rvAdapter?.setEmptyView(getNoDataView(findViewById(R.id.rv_note)))
                    rvAdapter?.emptyView?.setOnClickListener { v: View? ->
                        CURRENT_PAGE = 1
                        initData()
                    }
                }
            } else {
                // Page 1 replaces the rows and later pages append: 10 notes on page 1 followed by
                // 4 on page 2 give 14 rows.
                if (CURRENT_PAGE == 1) {
                    noteData.clear()
                }
                noteData.addAll(item!!.dataList!!)
                rvAdapter?.setNewData(noteData)
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed load-more gives its page back, so the next one asks for it again.
        givePageBack()
        // Clearing the rows lets the error view appear, and a tap on it restarts from page 1.
        rvAdapter!!.setNewData(null)
        rvAdapter!!.setEmptyView(getErrorView(findViewById(R.id.rv_note)))
        rvAdapter!!.emptyView.setOnClickListener { v: View? ->
            CURRENT_PAGE = 1
            initData()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_edit -> {
                // The adapter's showSelect is the one edit-mode flag. The button label and the
                // operation bar both follow it.
                if (rvAdapter!!.showSelect) {
                    rvAdapter!!.showEdit(false)
                    findViewById<TextView>(R.id.tv_edit).text = "编辑"
                    findViewById<LinearLayout>(R.id.ll_operation_layout).visibility = View.GONE
                } else {
                    rvAdapter!!.showEdit(true)
                    findViewById<TextView>(R.id.tv_edit).text = "完成"
                    findViewById<LinearLayout>(R.id.ll_operation_layout).visibility = View.VISIBLE
                }
            }
            R.id.ll_all_select -> {
                // The adapter's showSelectAll decides which way the toggle goes, and the icon is
                // switched to match the new state.
                if (rvAdapter!!.showSelectAll) {
                    rvAdapter!!.setSelectAll(false)
                    findViewById<ImageView>(R.id.iv_all_select).setImageResource(R.mipmap.ic_note_not_select)
                } else {
                    rvAdapter!!.setSelectAll(true)
                    findViewById<ImageView>(R.id.iv_all_select).setImageResource(R.mipmap.ic_note_selected)
                }
            }
            R.id.tv_delete -> {
                showDeleteDialog()
            }
        }
    }

    /**
     * Deletion runs only from the positive button; the negative button just closes the dialog.
     */
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("确认删除")
        builder.setPositiveButton("确认") { _, _ ->
            delCoursewareNote()
        }
        builder.setNegativeButton("取消") { _, _ -> }
        builder.show()
    }

    /**
     * 批量删除课件笔记
     */
    private fun delCoursewareNote() {
        // With an empty list nothing happens, not even the hint toast.
        if (noteData.size > 0) {
            var noteStr = ""
            var flag = false
            // Collects the ids of selected rows, each with a leading comma. With notes 5 and 9
            // selected this gives ",5,9", which becomes "5,9" below.
            for (courseNoteListBean in noteData) {
                if (courseNoteListBean.selected) {
                    noteStr += "," + courseNoteListBean.noteId
                    flag = true
                }
            }
            if (flag) {
                // The progress shown here is hidden in onNodeSuccess or onNodeFail.
                showProgress()
                //去掉最前面的","
                noteStr = noteStr.substring(1, noteStr.length)
                val map = HashMap<String, String>()
                map["noteId"] = noteStr
                mPresenter!!.delCoursewareNote(map)
            } else {
                ToastUtils.showShort("请先选中要删除项")
            }
        }
    }

    /**
     * After a delete, paging starts over and the list is rebuilt from the first page.
     */
    override fun onNodeSuccess() {
        hideProgress()
        ToastUtils.showShort("删除成功")
        CURRENT_PAGE = 1
        initData()
    }

    override fun onNodeFail(msg: String) {
        hideProgress()
        ToastUtils.showShort(msg)
    }
}
