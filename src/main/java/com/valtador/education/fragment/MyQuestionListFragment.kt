/*
 * Shows the user's own questions as a paged list that can be refreshed, extended page by page,
 * opened and bulk-deleted. initialize wires the list, click handlers and refresh layout, then
 * initData asks QuestionnairePresenter for the page held in CURRENT_PAGE. The presenter answers
 * through the QAListView callbacks, which fill or reset the shared questionList. A ShowEditEvent
 * switches edit mode and shows the select-all and delete bar. A confirmed delete sends the
 * selected ids and, on success, reloads from page 1.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.QADetailActivity
import com.valtador.education.adapter.QuestionListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.ShowEditEvent
import com.valtador.education.model.MyQAListModel
import com.valtador.education.presenter.QuestionnairePresenter
import com.valtador.education.view.QAListView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.fragment_reply_list.*

class MyQuestionListFragment : BaseFragment(), QAListView, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_reply_list
    }

    // The adapter is built on this list, item clicks index into it, and each successful page is
    // appended to it.
    private var questionList: MutableList<MyQAListModel.DataListBean> = mutableListOf()
    private var mPresenter: QuestionnairePresenter? = null
    private var rvAdapter: QuestionListAdapter? = null
    // Holds the last response and is set only in onGetDataSuccess.
    private lateinit var item: MyQAListModel

    override fun initialize() {
        ll_all_select.setOnClickListener(this)
        tv_delete.setOnClickListener(this)

        rvAdapter = QuestionListAdapter(questionList)

        rv_reply_list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
            adapter = rvAdapter
        }

        // 条目的点击事件
        rvAdapter!!.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this@MyQuestionListFragment.context, QADetailActivity::class.java)
            // The position indexes questionList directly, which matches the rows because the
            // adapter displays this same list.
            intent.putExtra("questionId", questionList[position].questionId)
            startActivity(intent)
        }

        // The presenter must exist before initData runs below, since initData dereferences it with
        // !!.
        mPresenter = QuestionnairePresenter(this)


        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()
    }

    /**
     * 获取列表数据
     */
    private fun initData() {
        showProgress()

        val map = HashMap<String, Any>()
        map["userId"] = UserSession.getInstance().getUserId(context!!)
        // The page number comes from CURRENT_PAGE, so callers set or bump it first; for example,
        // refresh sets 1 and load-more moves 2 to 3.
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY

        mPresenter!!.myCouQuestionList(map)
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()

        // The indicator is closed right after the request is sent, not when the answer comes back.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        CURRENT_PAGE++
        initData()

        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        hideProgress()

        // This is a local copy of the adapter, and the response is dropped if initialize has not
        // created it yet.
        val rvAdapter = this.rvAdapter ?: return

        // Clearing on page 1 before the check below means an empty first page leaves questionList
        // empty, so the no-data view is shown.
        if (CURRENT_PAGE == 1) questionList.clear()

        // The cast expects the presenter to deliver a MyQAListModel; any other type throws here.
        item = dataInfo as MyQAListModel

        if (item.dataList != null && !item.dataList!!.isEmpty()) {
            if (CURRENT_PAGE == 1) {
                questionList.clear()
            }

            questionList.addAll(item.dataList!!)
            rvAdapter.setNewData(questionList)
        } else {
            // An empty later page, such as page 3 after two full pages, keeps the rows already
            // shown and changes nothing.
            if (questionList.size == 0) {
                rvAdapter.setNewData(null)
                rvAdapter.emptyView = getNoDataView(rv_reply_list)
                rvAdapter.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    /**
     * 请求失败
     */
    override fun onGetDataFail(msg: String) {
        hideProgress()
        // A failed later page keeps the rows shown and is asked for again by the next load-more.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }

        // A first-page failure empties the list and shows the error view, whose click reloads from
        // page 1.
        rvAdapter!!.setNewData(null)
        rvAdapter!!.emptyView = getErrorView(rv_reply_list)
        rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    /**
     * 删除成功
     */
    override fun onDeleteSuccess() {
        hideProgress()
        // After deletion the list restarts from page 1, dropping any later pages that were loaded.
        CURRENT_PAGE = 1
        initData()
    }

    /**
     * 删除失败
     */
    override fun onDeleteFail() {
        hideProgress()
    }

    /**
     * 重新加载点击监听
     */
    private val reloadClickListener = View.OnClickListener {
        // 下载数据
        CURRENT_PAGE = 1
        initData()
    }

    /**
     * 点击事件监听
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_all_select -> {
                // The toggle follows the adapter's current showSelectAll flag and swaps the icon
                // to match.
                if (rvAdapter!!.showSelectAll) {
                    rvAdapter!!.setSelectAll(false)
                    iv_all_select.setImageResource(R.mipmap.ic_note_not_select)
                } else {
                    rvAdapter!!.setSelectAll(true)
                    iv_all_select.setImageResource(R.mipmap.ic_note_selected)
                }
            }

            // 删除按钮
            R.id.tv_delete -> showDeleteDialog()
        }
    }

    /**
     * 显示编辑界面
     */
    @Subscribe
    fun showEdit(showEditEvent: ShowEditEvent) {
        // Only events with index 0 concern this list; all others are ignored.
        if (showEditEvent.index == 0) {
            if (showEditEvent.open) {
                rvAdapter!!.showEdit(true)

                ll_operation_layout.visibility = View.VISIBLE
            } else {
                rvAdapter!!.showEdit(false)

                ll_operation_layout.visibility = View.GONE
            }
        }
    }

    // 删除确认
    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(context!!)
        builder.setMessage("确认删除")
        // deleteItem runs only on confirmation, and the negative button just closes the dialog.
        builder.setPositiveButton("确认") { dialogInterface, i ->
            deleteItem()
        }

        builder.setNegativeButton("取消") { dialogInterface, i ->

        }

        builder.show()
    }

    // 删除条目
    private fun deleteItem() {
        // Each selected id is appended with a leading comma; for example, ids 12 and 15 give
        // ",12,15", which the substring below trims to "12,15".
        if (questionList.size > 0) {
            var questionId = ""
            var hasSelect = false

            questionList.forEach {
                if (it.selected) {
                    questionId = "$questionId,${it.questionId}"
                    hasSelect = true
                }
            }

            // 如果有选中的条目，提交删除请求
            if (hasSelect) {
                questionId = questionId.substring(1, questionId.length)

                val map = HashMap<String, Any>()
                map["questionId"] = questionId
                map["type"] = "1"

                // The request is sent only when at least one row is selected, and the answer
                // arrives through onDeleteSuccess or onDeleteFail.
                mPresenter!!.myCouDel(map)
            }
        }
    }
}
