/*
 * Shows the current user's messages as a paged list, filtered by type when a typeId is given, and
 * tapping a row opens MessageDescActivity for that message. initialize wires up the RecyclerView,
 * adapter, presenter and refresh listeners, and reads the type. onResume, pull-to-refresh,
 * load-more and a tap on the empty or error view all call initData, which sends CURRENT_PAGE and
 * PAGE_CAPACITY to NewsPresenter.myNewsList. The reply comes back to onGetDataSuccess or
 * onGetDataFail, and each of them hides the progress that initData showed. newsList is shared with
 * the adapter and grows page by page.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.MessageDescActivity
import com.valtador.education.adapter.MessageListAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.MessageListModel
import com.valtador.education.presenter.NewsPresenter
import com.valtador.education.view.IView
import com.valtador.education.widget.CustomItemDecoration

class MessageListFragment : BaseFragment(), IView, OnRefreshListener, OnLoadMoreListener {
    private lateinit var item: MessageListModel

    private var messageListAdapter: MessageListAdapter? = null

    private var newsPresenter: NewsPresenter? = null
    /**
     * Holds the rows of every page loaded since the last page-1 reply that had rows, and the
     * adapter is reset to this list after each non-empty page.
     */
    private var newsList: MutableList<MessageListModel.MessageListItemBean> =
        mutableListOf<MessageListModel.MessageListItemBean>()

    /**
     * When this is null, initData leaves the "type" key out of the request.
     */
    var type: String? = null

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_message_list
    }

    override fun initialize() {
        messageListAdapter = MessageListAdapter(newsList)
        val rvMessageList: RecyclerView = view!!.findViewById(R.id.rv_message_list)
        rvMessageList.setHasFixedSize(true)
        rvMessageList.isNestedScrollingEnabled = false
        rvMessageList.layoutManager = LinearLayoutManager(rvMessageList.context)
        rvMessageList.addItemDecoration(
            CustomItemDecoration(
                rvMessageList.context,
                LinearLayoutManager.VERTICAL
            )
        )
        rvMessageList.adapter = messageListAdapter
        // The clicked row is cast to MessageListItemBean, and only its messageId is passed to the
        // detail screen.
        messageListAdapter!!.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val messageListItemBean = adapter.getItem(position) as MessageListModel.MessageListItemBean
                val intent = Intent(context, MessageDescActivity::class.java)
                intent.putExtra("messageId", messageListItemBean.messageId)
                startActivity(intent)
            }
        newsPresenter = NewsPresenter(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        type = arguments!!.getString("typeId")
    }

    /**
     * Every request sends userId, pageNumber and pageSize, and adds "type" only when a type was
     * given.
     */
    private fun initData() {
        showProgress()
        val args = HashMap<String, Any>()
        args["userId"] = UserSession.getInstance().getUserId(context!!)
        if (type!=null) {
            args["type"] = type!!
        }
        args["pageNumber"] = CURRENT_PAGE
        args["pageSize"] = PAGE_CAPACITY
         newsPresenter!!.myNewsList(args)
    }

    companion object {
        fun newInstance(typeId: String): MessageListFragment {
            val args = Bundle()
            args.putString("typeId", typeId)
            val fragment = MessageListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set on both the empty view and the error view, so tapping either one starts again from page
     * 1.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from page 1, so the rows from later pages are replaced once the
        // first page comes back.
        CURRENT_PAGE = 1
        initData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        // finishRefresh runs right after the request is sent, not when the reply arrives.
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request; for example, 2 becomes 3 and page 3 is asked
        // for.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Nothing is shown if the adapter was never built, and a result that is not a MessageListModel
     * throws on the cast.
     */
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        hideProgress()
        if (messageListAdapter != null) {
            item = dataInfo as MessageListModel
            if (item.dataList != null && !item.dataList!!.isEmpty()) {
                // For example, page 1 with 10 rows replaces the list with those 10 rows, and a
                // following page 2 with 10 rows adds to them for 20 in all.
                if (CURRENT_PAGE == 1) {
                    newsList.clear()
                }
                newsList.addAll(dataInfo.dataList!!)
                messageListAdapter!!.setNewData(newsList)
            } else {
                // An empty page after rows are already shown leaves them in place; the no-data
                // view appears only when nothing has been loaded.
                if (newsList.size == 0) {
                    messageListAdapter!!.setNewData(null)
                    messageListAdapter!!.emptyView = getNoDataView(view!!.findViewById<RecyclerView>(R.id.rv_message_list))
                    messageListAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        hideProgress()
        // A failed later page keeps the rows shown and is asked for again by the next load-more;
        // a failed first page clears the rows and puts up the error view.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        messageListAdapter!!.setNewData(null)
        messageListAdapter!!.emptyView = getErrorView(view!!.findViewById<RecyclerView>(R.id.rv_message_list))
        messageListAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }
}
