/*
 * Shows a paged, filterable, searchable list of shared files and handles each row's download and
 * collection actions through DatabasePresenter. init wires the adapter, row and header listeners,
 * requests the type list and loads the first page. Every list load goes through initData, which
 * builds its request from the shared fields CURRENT_PAGE, dictId and fileName. Results return
 * through the DatabaseShareView callbacks, which merge pages into listData, the same list the
 * adapter shows, so row positions sent to the presenter index straight into it. Search, filter,
 * refresh and retry each set the page to 1 before loading.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.FileShareAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.DatabaseListModel
import com.valtador.education.model.DatabaseTypeListModel
import com.valtador.education.presenter.DatabasePresenter
import com.valtador.education.utils.SharedPrefsStrListUtil
import com.valtador.education.view.DatabaseShareView
import com.valtador.education.widget.BottomSheetLayout

import kotlinx.android.synthetic.main.activity_file_share.*

import java.util.ArrayList
import java.util.HashMap

/**
 * 文件分享界面
 */
class FileShareActivity : BaseActivity<DatabasePresenter>(), DatabaseShareView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {


    private var fileShareAdapter: FileShareAdapter? = null
    //是否搜索中
    private var isSearching = false
    /**
     * Set in onGetDataSuccess before it is read there; nothing else reads it.
     */
    private lateinit var item: DatabaseListModel

    /**
     * Order matches titleArray, so a position picked in the filter sheet maps back to the same
     * entry here.
     */
    private var typeDataList: ArrayList<DatabaseTypeListModel.DataListBean>? = null

    /**
     * Starts with no entries and is only rebuilt in onGetTypeListSuccess.
     */
    private var titleArray = arrayOfNulls<String>(0)

    /**
     * Backing list for the adapter; positions from the adapter callbacks and the presenter
     * callbacks index into it.
     */
    var listData = ArrayList<DatabaseListModel.DataListBean>()

    /**
     * Sent unchanged with every list request; only the filter sheet sets dictId, only the search
     * box sets fileName, and neither is reset here.
     */
    private var dictId = ""
    private var fileName = ""

    override fun init() {

        fileShareAdapter = FileShareAdapter(this, listData)

        rv_file_share.layoutManager = LinearLayoutManager(rv_file_share.context)
        rv_file_share.adapter = fileShareAdapter

        fileShareAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.tv_download_btn -> {//下载
                        // Key_dl holds the databaseIds already downloaded, so a file is opened and
                        // reported as downloaded only on its first tap; later taps only show a
                        // toast.
                        val list = SharedPrefsStrListUtil.getStrListValue(mContext, "Key_dl")
                        if (!(list !=null && list.contains(listData[position].databaseId))) {
                            val intent = Intent(this@FileShareActivity, FileViewActivity2::class.java)
                            intent.putExtra("fileUrl", listData[position].fileUrl)
                            startActivity(intent)

                            val map = HashMap<String, Any>()
                            map["databaseId"] = listData[position].databaseId

                            // The position comes back in onDownloadSuccess so that row's counter
                            // can be raised.
                            mPresenter!!.downFile(map, position)

                            // The id is stored after the request is sent, so the next button tap
                            // shows the toast and a plain row tap opens the viewer.
                            val list1 = SharedPrefsStrListUtil.getStrListValue(this@FileShareActivity, "Key_dl")
                            list1.add(listData[position].databaseId)
                            SharedPrefsStrListUtil.putStrListValue(this@FileShareActivity, "Key_dl", list1)
                        } else
                            Toast.makeText(this@FileShareActivity, "已下载", Toast.LENGTH_SHORT).show()
                    }

                    R.id.tv_colection_btn -> {//收藏

                        val map = HashMap<String, Any>()
                        map["userId"] = UserSession.getInstance().getUserId(this@FileShareActivity)
                        map["databaseId"] = listData[position].databaseId
                        map["type"] = if (listData[position].collection == 1) "0" else "1" //收藏操作 0取消，1收藏

                        // The local flag and count change only in onCollectSuccess, after the
                        // presenter confirms, using this same position.
                        mPresenter!!.databaseCollection(map, position)
                    }
                }
            }
        })

        fileShareAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // A row tap opens the viewer only for ids already in Key_dl; tapping a row not yet
                // downloaded does nothing.
                val list = SharedPrefsStrListUtil.getStrListValue(mContext, "Key_dl")
                if (list !=null && list.contains(listData[position].databaseId)) {
                    val intent = Intent(this@FileShareActivity, FileViewActivity2::class.java)
                    intent.putExtra("fileUrl", listData[position].fileUrl)
                    startActivity(intent)
                }
            }
        })

        ll_filter_layout.setOnClickListener(this)

        //搜索
        et_top_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fileName = et_top_search.text.toString()

                    isSearching = true
                    CURRENT_PAGE = 1

                    initData()
                }
                // Returning true consumes every editor action, including ones other than search.
                return true
            }
        })

        //获取资料库分类型
        mPresenter!!.databaseTypeList()

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()

    }

    /**
     * All list loads go through here; CURRENT_PAGE is read at call time, so callers must set it
     * first.
     */
    private fun initData() {

        val map = HashMap<String, Any>()
        map["userId"] = UserSession.getInstance().getUserId(this)
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        // The type is fixed at "1" for every request from this screen.
        map["type"] = "1"
        map["dictId"] = dictId
        map["fileName"] = fileName

        mPresenter!!.databaseList(map)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_file_share
    }

    override fun providerPresenter(): DatabasePresenter? {
        return DatabasePresenter(this)
    }

    override fun onClick(view: View?) {
        when (view!!.id) {

            R.id.ll_filter_layout -> showFilterDialog()//筛选

        }
    }

    /**
     * 底部筛选框
     */
    private fun showFilterDialog() {
        val layout = BottomSheetLayout(this)
        layout.textList = titleArray
        layout.show()

        // The position indexes typeDataList directly, which holds because titleArray is built from
        // that list in the same order.
        layout.setOnItemClickListener(BottomSheetLayout.OnItemClickListener { position, text ->
            tv_filter_label.text = typeDataList!![position].dictName
            dictId = typeDataList!![position].dictId

            // Marking a search makes the next response clear the old rows even if it brings none.
            isSearching = true
            CURRENT_PAGE = 1

            initData()
        })
    }

    /**
     * 获取筛选类型列表成功
     */
    override fun onGetTypeListSuccess(dataInfo: ArrayList<DatabaseTypeListModel.DataListBean>) {
        typeDataList = dataInfo

        if (typeDataList != null) {

            // The titles are rebuilt to the size of the type list. Until this runs, the sheet
            // shows no type, only its 取消 row.
            titleArray = arrayOfNulls<String>(typeDataList!!.size)
            for (i in typeDataList!!.indices)
                titleArray[i] = dataInfo[i].dictName
        }
    }


    /**
     * 获取请求数据成功
     */
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        // The flag is used once: the first response after a search or filter empties listData, so
        // an empty result shows the no-data view instead of stale rows.
        if (isSearching) {
            isSearching = false
            listData.clear()
        }

        if(fileShareAdapter!=null){
            item = dataInfo as DatabaseListModel

            // An empty page shows the no-data view only when nothing is listed; if rows already
            // exist, as when load-more passes the last page, they are kept unchanged.
            if (item.dataList == null || item.dataList!!.isEmpty()) {

                if(listData.isEmpty() || listData.size==0){
                    fileShareAdapter!!.setNewData(null)
                    fileShareAdapter!!.emptyView = getNoDataView(rv_file_share)

                    fileShareAdapter!!.emptyView.setOnClickListener(reloadClickListener)

                }
                return
            }

            // Page 1 replaces the list and later pages append: a first page of 10 rows then a
            // second of 10 leaves 20 rows.
            if (CURRENT_PAGE == 1)
                listData.clear()

            listData.addAll(dataInfo.dataList!!)
            fileShareAdapter!!.setNewData(listData)
        }

    }

    override fun onGetDataFail(msg: String) {
        // A failed load-more gives its page back, so the next one asks for it again.
        givePageBack()
        // On failure the list is emptied and the error view shown; tapping it reloads from page 1.
        fileShareAdapter!!.setNewData(null)
        fileShareAdapter!!.emptyView = getErrorView(rv_file_share)
        fileShareAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onGetTypeListFail(sucInfo: String) {

    }

    /**
     * The refresh indicator is closed as soon as the request is sent, not when its result arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The raised page number is sent by initData, and its rows are appended in
        // onGetDataSuccess.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    /**无网+网络接口重试**/
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }



    /**
     * 收藏成功
     */
    override fun onCollectSuccess(position: Int) {
        //收藏图标
        if (listData[position].collection == 1) {
            listData[position].collection = 0
            listData[position].collectionNum--
        } else {
            listData[position].collection = 1
            listData[position].collectionNum++
        }

        fileShareAdapter!!.notifyDataSetChanged()
    }

    override fun onCollectFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 下载成功
     */
    override fun onDownloadSuccess(position: Int) {
        // Counts one more download for the row once the presenter confirms, then redraws the whole
        // list.
        listData[position].download++

        fileShareAdapter!!.notifyDataSetChanged()
    }

    override fun onDownloadFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}
