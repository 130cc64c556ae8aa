/*
 * Lists library entries in pages, with title search, pull-to-refresh and load-more, and opens a
 * detail screen on tap. Every request goes through fetchData, which builds the query from
 * CURRENT_PAGE, PAGE_CAPACITY, title and type. Answers arrive in onGetListSuccess or
 * onGetListFail. The shared libraryData list backs the adapter, and refreshView decides whether a
 * page replaces it or is appended. A search clears the list, resets to page 1 and sets
 * isSearching, so the next result starts from an empty list.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.LibraryListAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.LibraryListModel
import com.valtador.education.presenter.LibraryPresenter
import com.valtador.education.view.LibraryListView

/**
 * 资料库界面
 */
class LibraryListActivity : BaseActivity<LibraryPresenter>(),
        View.OnClickListener, LibraryListView, OnRefreshListener, OnLoadMoreListener {

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.iv_publish->{
                //发表
                startActivity(Intent(this, PublishArticleActivity::class.java))
            }
        }
    }

    /**
     * Sent unchanged as the type field of every list request.
     */
    var type = "1"
    // 标题
    var title = ""

    var rvAdapter : LibraryListAdapter? = null
    /**
     * Set once a search request is issued. The first refreshView after that clears it and empties
     * libraryData before adding the results.
     */
    private var isSearching = false

    /**
     * The same instance is handed to the adapter and passed again to setNewData, so clearing or
     * adding here changes what the list shows once the adapter is notified.
     */
    var libraryData = ArrayList<LibraryListModel.LibraryBean>()

    override fun setLayoutId(): Int {
        return R.layout.activity_library_list
    }

    override fun init() {
        findViewById<ImageView>(R.id.iv_publish).setOnClickListener(this)

        rvAdapter = LibraryListAdapter(this, libraryData)
        findViewById<RecyclerView>(R.id.rv_library).apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = rvAdapter
        }

        rvAdapter!!.run {
            setOnItemClickListener { adapter, view, position ->
                val intent = Intent(this@LibraryListActivity, LibraryDescActivity::class.java)
                // The status goes as the shenhe extra; the detail screen hides its like/collect
                // bar when it is 0 or 2.
                intent.putExtra("libraryId", libraryData[position].libraryId)
                intent.putExtra("shenhe", libraryData[position].status)
                startActivity(intent)
            }
        }

        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(
                object : TextView.OnEditorActionListener {
                    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                        //判断是否是搜索键
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // The title stays after the search, so later refreshes and load-mores
                            // keep filtering by it. An empty box submits an empty title.
                            title = findViewById<EditText>(R.id.et_search).text.toString().trim()
                            libraryData.clear()
                            rvAdapter!!.notifyDataSetChanged()
                            CURRENT_PAGE = 1
                            fetchData()
                            isSearching = true
                        }
                        // Returns true for every editor action, not only search, so the event is
                        // always consumed.
                        return true
                    }
                }
        )
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        // The progress shown here is hidden in either result callback.
        showProgress()
        fetchData()
    }

    private fun fetchData(){
        val map : HashMap<String, Any> = hashMapOf()
        // Each call reads the current page and filters, so callers set CURRENT_PAGE or title
        // first.
        map["userId"] = UserSession.getInstance().getUserId(this)
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        map["title"] = title
        map["type"] = type
        mPresenter!!.libraryList(map)
    }

    override fun providerPresenter(): LibraryPresenter? {
        return LibraryPresenter(this)
    }

    private fun refreshView(dataList: ArrayList<LibraryListModel.LibraryBean>?){
        if(isSearching){
            isSearching = false
            libraryData.clear()
        }
        rvAdapter!!.apply {
            libraryData.apply {
                if(dataList != null && dataList.isNotEmpty()){
                    // Page 1 replaces the list and later pages append. For example, 10 loaded
                    // items plus a page 2 of 10 give 20.
                    if(CURRENT_PAGE == 1) clear()
                    addAll(dataList)
                    setNewData(libraryData)
                }else {
                    // An empty page beyond the first keeps the loaded items and gives its page
                    // back, so the next load-more asks for it again. The empty view appears only
                    // when nothing is loaded at all.
                    givePageBack()
                    if(libraryData.size == 0) setNewData(null)
                }
            }
        }
    }

    override fun onGetListSuccess(dataInfo: LibraryListModel) {
        hideProgress()
        refreshView(dataInfo.dataList)
    }

    override fun onGetListFail(msg: String) {
        hideProgress()
        // A failed load-more gives its page back, so the next one asks for it again.
        givePageBack()
        rvAdapter!!.apply {
            // Drops the adapter's data and shows an error view built on the RecyclerView, even
            // when the failure came from a later page.
            setNewData(null)
            setEmptyView(getErrorView(findViewById<RecyclerView>(R.id.rv_library)))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts from page 1 with the current title and type.
        CURRENT_PAGE = 1
        fetchData()
        // The refresh indicator is closed as soon as the request is sent, not when its result
        // arrives.
        if(refreshLayout.state == RefreshState.Refreshing) refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Advances the page before fetching, so the request asks for the next page number.
        CURRENT_PAGE++
        fetchData()
        // As with refresh, the loading indicator closes right after the request is sent.
        if(refreshLayout.state == RefreshState.Loading) refreshLayout.finishLoadMore()
    }
}
