/*
 * Lists the exam papers that match a home search and opens the chosen one. search() receives a
 * SearchEvent and builds a request from the session user id and the search word, which it passes
 * to CommendPresenter. When a HomeSearchListModel reaches onGetDataSuccess, refreshView copies its
 * paperList into examList, the list backing ExamAdapter. The adapter and the presenter are both
 * created in initialize(), so that call must come before any search event or result.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.activity.OnlineExamNameActivity
import com.valtador.education.adapter.ExamAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.SearchEvent
import com.valtador.education.model.HomeSearchListModel
import com.valtador.education.model.TestModel
import com.valtador.education.presenter.CommendPresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_search_exam.*

class SearchExamFragment : BaseFragment(), IView {
    private var mPresenter: CommendPresenter? = null
    private var examList: MutableList<TestModel.DataListBean> =ArrayList()
    private lateinit var item: TestModel
    private var examAdpater:ExamAdapter?=null
    var status:String?=""

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_search_exam
    }

    override fun initialize() {
        // With refresh and load-more disabled on refreshLayout, a new search is the only thing
        // that changes the rows.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

        examAdpater= ExamAdapter(context!!,examList)
       rv_exam. let {
           it.setHasFixedSize(true)
           it.isNestedScrollingEnabled=false
           it.layoutManager= LinearLayoutManager(it.context)
           it.adapter=examAdpater
       }
        // Position i indexes examList, the list passed to the adapter. A row opens
        // OnlineExamNameActivity only when checkIfLogin returns true, and it sends that row's
        // examinationId under the extra key "examId".
        examAdpater!!.setOnItemClickListener { adapter, view, i ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, OnlineExamNameActivity::class.java)
                intent.putExtra("examId", examList[i].examinationId)
                startActivity(intent)
            }
        }

        mPresenter= CommendPresenter(this)

    }
    // Null results are dropped without touching the list. A non-null value of another type throws
    // on the cast.
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (dataInfo!=null){
            refreshView(dataInfo as HomeSearchListModel)
        }
    }

    // Errors are swallowed, so results from an earlier search remain visible.
    override fun onGetDataFail(msg: String) {
    }
    @Subscribe()
    fun search(event:SearchEvent){
        // The request carries two keys: "userId", taken from UserSession, and "search", holding
        // event.word unchanged.
        val params= HashMap<String,String>()
        params["userId"]= UserSession.getInstance().getUserId(context!!)
        params["search"]=event.word
        mPresenter!!.homeSearchList(params)
    }
    private fun refreshView(item:HomeSearchListModel){
        // Cleared before the null check, so each search replaces earlier rows rather than
        // appending; the adapter is told either way, so a search without this list empties it.
        examList.clear()
        if ( item.paperList!= null){
            examList.addAll(item.paperList)
        }
        examAdpater!!.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(): SearchExamFragment {
            val args = Bundle()

            val fragment = SearchExamFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
