/*
 * Lists the user's questionnaires of one kind, chosen by the "type" argument from newInstance,
 * with pull-to-refresh and load-more paging through QuestionnairePresenter. initialize reads the
 * type and builds the adapter over the fragment's own mutable list. It then wires item clicks and
 * refresh listeners and requests the first page. initData shows progress and sends the user id,
 * type, and the shared CURRENT_PAGE and PAGE_CAPACITY. onGetDataSuccess and onGetDataFail hide
 * progress and either merge the page into the list or swap in an empty or error view. Tapping a
 * row opens its questionnaire URL in H5Activity with the row name as title.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.H5Activity
import com.valtador.education.adapter.QuestionnaireAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.QuestionModel
import com.valtador.education.presenter.QuestionnairePresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_already_filled_in.*
import java.util.HashMap

/**
 * 已填列表
 */
class QuestionnaireFragment : BaseFragment(), IView, OnRefreshListener, OnLoadMoreListener {

    companion object {
        fun newInstance(type:Int): QuestionnaireFragment {
            val fragment = QuestionnaireFragment()
            val bundle = Bundle()
            // The type is kept in the arguments Bundle, which the framework restores with the
            // fragment, so initialize can read it back.
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var questionnairePresenter: QuestionnairePresenter? = null
    private var questionnaireAdapter: QuestionnaireAdapter? = null
    var type:Int? = 0//问卷类型 0：我的问卷  1：已完成问卷
    private lateinit var item:QuestionModel
    /**
     * The same list object is handed to the adapter and to setNewData, so the click handler's
     * position indexes it directly.
     */
    private var alreadyFilledInList:MutableList<QuestionModel.DataListBean> = mutableListOf()

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_already_filled_in
    }

    override fun initialize() {
        // Bundle.getInt returns 0 when the key is absent, so a fragment built without newInstance
        // behaves as type 0.
        type = arguments!!.getInt("type")
        questionnaireAdapter = QuestionnaireAdapter(context!!, alreadyFilledInList,type)
        recycler.setHasFixedSize(true)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = questionnaireAdapter
        // 设置监听器
        questionnaireAdapter!!.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Type 1 rows open only when statistics is non-zero, while every other type,
                // including 0, opens the row without a check.
                when(type){
                    1 ->{
                        if (alreadyFilledInList[position].statistics == 0) {
                            //0：不可查看   1：可查看
                        } else {
                            val intent = Intent(context, H5Activity::class.java)
                            intent.putExtra("url",alreadyFilledInList[position].questionnaireUrl)
                            intent.putExtra("title",alreadyFilledInList[position].name)
                            startActivity(intent)
                        }
                    }
                    else ->{
                        val intent = Intent(context, H5Activity::class.java)
                        intent.putExtra("url",alreadyFilledInList[position].questionnaireUrl)
                        intent.putExtra("title",alreadyFilledInList[position].name)
                        startActivity(intent)
                    }
                }
            }
        })

        questionnairePresenter = QuestionnairePresenter(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        initData()
    }

    private fun initData() {
        // Progress is shown for each request and hidden again in both result callbacks.
        showProgress()
        val param = HashMap<String, Any>()
        param["userId"] = UserSession.getInstance().getUserId(context!!)
        // After initialize has assigned it, type is non-null, so the key is sent with each
        // request.
        if (type != null) {
            param["type"] = type!!
        }
        param["pageNumber"] = CURRENT_PAGE
        param["pageSize"] = PAGE_CAPACITY
        questionnairePresenter!!.userQuestionnaireList(param)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed as soon as the request is issued, not when its result
        // arrives.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before initData so the request asks for the next page, e.g. after page 2 it sends
        // 3.
        CURRENT_PAGE ++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        hideProgress()
        if (questionnaireAdapter!=null){
            this.item = dataInfo as QuestionModel
            // On page 1 the shared list is cleared first, so a refresh or reload replaces the rows
            // instead of duplicating them, and an empty page 1 shows the empty view.
            if (CURRENT_PAGE == 1){
                alreadyFilledInList.clear()
            }
            // An empty later page changes nothing and keeps the rows already loaded. An empty page
            // 1 leaves the cleared list at size 0 and so shows the no-data view.
            if (item.dataList != null && item.dataList!!.isNotEmpty()){
                alreadyFilledInList.addAll(dataInfo.dataList!!)
                questionnaireAdapter!!.setNewData(alreadyFilledInList)
            }else if (alreadyFilledInList.size == 0){
                questionnaireAdapter!!.setNewData(null)
                questionnaireAdapter!!.emptyView = getNoDataView(recycler)
                questionnaireAdapter!!.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        hideProgress()
        // Any failure, including one on a load-more page, drops all rows and shows the error view.
        // Tapping it reloads from page 1.
        questionnaireAdapter!!.setNewData(null)
        questionnaireAdapter!!.emptyView = getErrorView(recycler)
        questionnaireAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    /**
     * Created at construction, before initialize, so it is ready when a callback attaches it to
     * the empty or error view.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData();
    }
}
