/*
 * Shows one live session's comments page by page and lets the user post a new one. newInstance
 * stores the live id in the arguments. initView reads the id, creates the presenter and sends the
 * first request, and only after that does initAdapter build the adapter over commentList. Each
 * request goes through initData with the shared CURRENT_PAGE: refresh, a tap on the empty or error
 * view and a successful post set it to 1, and load-more adds one. The LiveCommentView callbacks
 * merge the answers into commentList or show the no-data or error view.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.LiveCommentsAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.LiveCommmListModel
import com.valtador.education.presenter.LivePresenter
import com.valtador.education.view.LiveCommentView
import kotlinx.android.synthetic.main.fragment_live_comments_list.*

class LiveCommentsFragment :BaseFragment(),LiveCommentView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    // Created in initAdapter; onGetDataSuccess drops any answer that arrives while this is still
    // null.
    private var liveCommentsAdapter: LiveCommentsAdapter? = null
    private var mPresenter: LivePresenter? = null

    var liveId: String? = null
    // Holds the last page answer; lateinit, so it is only read after onGetDataSuccess has assigned
    // it.
    private lateinit var item: LiveCommmListModel
    // The same list instance is handed to the adapter: a page-1 answer replaces its contents and
    // later pages append to it.
    private var commentList: MutableList<LiveCommmListModel.DataListBean> = ArrayList()

    // Reloads the first page when the empty/error view is tapped
    private val reloadClickListener = View.OnClickListener { _ ->
        CURRENT_PAGE = 1
        initData()
    }

    companion object {

        /**
         * The fragment must be built here so that initView finds "liveId"; a fragment made without
         * arguments fails at arguments!!.
         */
        fun newInstance(liveId: String): LiveCommentsFragment {

            val bundle = Bundle()
            bundle.putString("liveId", liveId)
            val fragment = LiveCommentsFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_live_comments_list
    }

    override fun initialize() {
        initView()
        initAdapter()
    }

    private fun initView() {
        liveId = arguments!!.getString("liveId")
        mPresenter = LivePresenter(this)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()

        // Blank input sends nothing; the user id comes from UserSession, and liveId must already
        // have been read by initView.
        comments_commit.setOnClickListener { _ ->
            val content = comments_info.text.toString()

            if (!TextUtils.isEmpty(content)) {
                val params = HashMap<String, Any>()
                params["userId"] = UserSession.getInstance().getUserId(context!!)
                params["liveId"] = liveId!!
                params["content"] = content
                mPresenter!!.publishLiveComm(params)
            }
        }
    }

    // Asks for page CURRENT_PAGE of PAGE_CAPACITY rows for this live id; the answer is handled by
    // the view callbacks below.
    private fun initData() {
        val params = HashMap<String, Any>()
        params["pageNumber"] = CURRENT_PAGE
        params["pageSize"] = PAGE_CAPACITY
        params["liveId"] = liveId!!
        mPresenter!!.LiveCommList(params)
    }

    private fun initAdapter() {
        liveCommentsAdapter = LiveCommentsAdapter(context!!, commentList)

        val recyclerView = live_comments_list
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = liveCommentsAdapter
    }

    override fun onCommentSuccess() {
        comments_info.setText("")//清空EditText
        CURRENT_PAGE = 1
        initData()
    }

    override fun onCommentFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (liveCommentsAdapter != null) {
            item = dataInfo as LiveCommmListModel
            // An empty or null page changes the screen only when nothing is listed yet. If
            // load-more asks for page 3 and gets no rows while 20 comments are shown, the list
            // stays as it is; with no comments shown, the no-data view appears and a tap on it
            // reloads page 1.
            if (item.dataList != null && item.dataList!!.isNotEmpty()) {
                // A page-1 answer (first load, refresh, reload or after posting) replaces the
                // list; later pages grow it, e.g. 10 rows plus 10 from page 2 gives 20.
                if (CURRENT_PAGE == 1) {
                    commentList.clear()
                }
                commentList.addAll(item.dataList!!)
                liveCommentsAdapter!!.setNewData(commentList)
            } else {
                if (commentList.size == 0) {
                    liveCommentsAdapter!!.setNewData(null)
                    liveCommentsAdapter!!.setEmptyView(getNoDataView(live_comments_list))
                    liveCommentsAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the comments shown and is asked for again by the next
        // load-more; a failed first page clears everything shown and puts up the error view.
        if (givePageBack()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            return
        }
        liveCommentsAdapter!!.setNewData(null)
        liveCommentsAdapter!!.setEmptyView(getErrorView(live_comments_list))
        liveCommentsAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onClick(v: View?) {

    }


    // finishRefresh runs as soon as the request is sent, so the spinner closes before the answer
    // comes back.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    // The page number moves on before the request goes out, and onGetDataFail relies on
    // givePageBack when that later page fails.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = CURRENT_PAGE + 1
        initData()
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }



}
