/*
 * Shows the user's question replies as a paged list, loaded through QuestionnairePresenter, with
 * refresh, load-more and deletion of selected entries. The initialize method wires the views,
 * creates the presenter and requests the first page. The presenter answers through the QAListView
 * callbacks, which rebuild questionList, the list the adapter also draws from. Refresh, reload and
 * a successful delete all reset CURRENT_PAGE to 1 before requesting again. A ShowEditEvent with
 * index 1 toggles edit mode, in which selected rows are joined into one comma-separated id string
 * and sent to myCouDel.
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
import com.valtador.education.adapter.ReplyListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.ShowEditEvent
import com.valtador.education.model.MyQAListModel
import com.valtador.education.presenter.QuestionnairePresenter
import com.valtador.education.view.QAListView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.fragment_reply_list.*

class MyReplyListFragment : BaseFragment(), QAListView, OnRefreshListener, OnLoadMoreListener,
        View.OnClickListener {

    // Dereferenced with !! in initData, so it must be set before any request is made.
    private var mPresenter : QuestionnairePresenter? = null

    private var rvAdapter : ReplyListAdapter?= null
    // The same list instance is handed to the adapter, and the item click reads it by position, so
    // its order must match the rows on screen.
    private var questionList : MutableList<MyQAListModel.DataListBean> = mutableListOf()

    // Assigned only in onGetDataSuccess; reading it before the first successful response throws.
    private lateinit var item : MyQAListModel

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_reply_list
    }

    override fun initialize() {
        ll_all_select.setOnClickListener(this)
        tv_delete.setOnClickListener(this)

        rvAdapter = ReplyListAdapter(questionList)
        val rvContent = rv_reply_list
        rvContent.setHasFixedSize(true)
        rvContent.layoutManager = LinearLayoutManager(rvContent.context)
        //添加分割线
        rvContent.addItemDecoration(CustomItemDecoration(rvContent.context, LinearLayoutManager.VERTICAL))
        rvContent.adapter = rvAdapter
        rvAdapter!!.setOnItemClickListener{
            _, _, position ->

            val intent = Intent(context, QADetailActivity::class.java)
            intent.putExtra("questionId", questionList[position].questionId)
            startActivity(intent)
        }

        // Must come before initData at the end of initialize, which uses the presenter.
        mPresenter = QuestionnairePresenter(this)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()
    }

    private fun initData() {
        showProgress()
        val paramsMap = HashMap<String ,Any>()
        paramsMap["userId"] = UserSession.getInstance().getUserId(context!!)
        paramsMap["pageNumber"] = CURRENT_PAGE
        paramsMap["pageSize"] = PAGE_CAPACITY
        mPresenter!!.myCouQuestionReplyList(paramsMap)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()

        // The refresh indicator is finished right after the request is sent, not when the response
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing){
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so the response handler sees the new page
        // number.
        CURRENT_PAGE += 1
        initData()

        if (refreshLayout.state == RefreshState.Loading){
            refreshLayout.finishLoadMore()
        }
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        hideProgress()

        // On page 1 the old rows are cleared before the new page is appended, so a refresh
        // replaces rather than extends the list.
        if (CURRENT_PAGE == 1){
            questionList.clear()
        }

        if (rvAdapter != null) {
            val model = dataInfo as MyQAListModel
            item = model

            // An empty page leaves already shown rows in place; for example, an empty page 3 with
            // 20 rows shown changes nothing, and the no-data view appears only when no rows exist
            // at all.
            if (item.dataList != null && item.dataList!!.isNotEmpty()) {
                if (CURRENT_PAGE == 1){
                    questionList.clear()
                }

                questionList.addAll(model.dataList!!)

                rvAdapter!!.setNewData(questionList)
            } else {
                if (questionList.size == 0) {
                    rvAdapter!!.setNewData(null)
                    rvAdapter!!.emptyView = getNoDataView(rv_reply_list)
                    rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        hideProgress()
        // A failed later page keeps the rows shown and is asked for again by the next load-more;
        // a failed first page drops the shown rows and puts up the error view.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        rvAdapter!!.setNewData(null)

        rvAdapter!!.emptyView = getErrorView(rv_reply_list)
        rvAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    // Reloading from page 1 makes the deleted rows disappear and resets paging.
    override fun onDeleteSuccess() {
        hideProgress()
        CURRENT_PAGE = 1
        initData()
    }

    override fun onDeleteFail() {
        hideProgress()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The adapter's current showSelectAll flag decides which way the toggle goes, and the
            // icon is set to match the new state.
            R.id.ll_all_select -> if (rvAdapter!!.showSelectAll) {
                rvAdapter!!.setSelectAll(false)
                iv_all_select.setImageResource(R.mipmap.ic_note_not_select)
            } else {
                rvAdapter!!.setSelectAll(true)
                iv_all_select.setImageResource(R.mipmap.ic_note_selected)
            }
            R.id.tv_delete -> showDeleteDialog()
        }
    }

    @Subscribe
    fun showEdit(showEditEvent: ShowEditEvent) {
        // Only events carrying index 1 apply here; other indexes are ignored. Opening edit mode
        // also shows the operation bar with select-all and delete.
        if (1 == showEditEvent.index) {
            if (showEditEvent.open) {
                rvAdapter!!.showEdit(true)
                ll_operation_layout.visibility = View.VISIBLE
            } else {
                rvAdapter!!.showEdit(false)
                ll_operation_layout.visibility = View.GONE
            }
        }
    }

    private fun showDeleteDialog() {
        val dialogBuilder = AlertDialog.Builder(context!!)
        dialogBuilder.setMessage("确认删除")
        dialogBuilder.setPositiveButton("确认") { _, _ ->
            //确认
            deleteItem()
        }
        dialogBuilder.setNegativeButton("取消") { _, _ ->
            //取消
        }
        dialogBuilder.show()
    }

    private fun deleteItem() {
        // Each selected id is prefixed with a comma and the leading comma is cut afterwards; for
        // example, ids 5 and 9 build ",5,9", which becomes "5,9".
        var questionIds =""
        var isDelete = false

        if (questionList.size> 0) {
            // 以逗号拼接选中的问题 id
            for (itemBean in questionList) {
                if (itemBean.selected) {
                    isDelete = true
                    questionIds += "," + itemBean.questionId
                }
            }
        }

        // No request is sent when nothing is selected, so substring never runs on an empty string.
        if (isDelete){
            questionIds = questionIds.substring(1, questionIds.length)
            val paramsMap = HashMap<String ,Any>()
            paramsMap["questionId"] = questionIds
            paramsMap["type"] = "1"
            mPresenter!!.myCouDel(paramsMap)
        }
    }

    // Shared by the no-data and error views so that tapping either one reloads from the first
    // page.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }
}
