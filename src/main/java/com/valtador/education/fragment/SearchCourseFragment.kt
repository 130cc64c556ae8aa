/*
 * Shows the course results of a home search in a list that changes only when a search arrives.
 * search() turns each SearchEvent into a request built from the session user id and the event's
 * word, and hands it to CommendPresenter. A HomeSearchListModel delivered to onGetDataSuccess goes
 * to refreshView, which keeps only its coursewareList and rewrites the list the adapter was built
 * on. initialize() creates both the adapter and the presenter, so it must run before any search or
 * result comes in.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.adapter.CourseSearchLAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.SearchEvent
import com.valtador.education.model.CourseModel
import com.valtador.education.model.HomeSearchListModel
import com.valtador.education.presenter.CommendPresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_search_course.*

class SearchCourseFragment : BaseFragment(), IView {
    private var mPresenter: CommendPresenter? = null
    private var courseList: MutableList<CourseModel.SearchDataListBean> =ArrayList()
    private lateinit var courseItem:CourseModel
    private var courseAdapter:CourseSearchLAdapter?=null
    var status:String?=""
    var type:Int ?= null
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_search_course
    }

    override fun initialize() {
        // Pull-to-refresh and load-more are both turned off, so the rows change only through
        // refreshView.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

        courseAdapter= CourseSearchLAdapter(context!!,courseList)
        rv_course.let {
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled=false
            it.layoutManager= LinearLayoutManager(it.context)
            it.adapter= courseAdapter
        }

        // The click position i is an index into courseList, the same list object given to the
        // adapter. autoCheckPerfectInfo gets that row's couId only when checkIfLogin returns true.
        courseAdapter!!.setOnItemClickListener { adapter, view, i ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                UserSession.getInstance().autoCheckPerfectInfo(
                    activity!!,
                    courseList.get(i).couId
                )
            }
        }

        mPresenter= CommendPresenter(this)
    }
    // A null result is ignored and the current rows stay. Any other type than HomeSearchListModel
    // fails the cast with a ClassCastException.
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (dataInfo!=null){
            refreshView(dataInfo as HomeSearchListModel)
        }
    }


    // A failed request changes nothing, so the previous results stay on screen.
    override fun onGetDataFail(msg: String) {
    }
    @Subscribe()
    fun search(event:SearchEvent){
        // For the word "java", the map holds the session's user id under "userId" and "java" under
        // "search".
        val params= HashMap<String,String>()
        params["userId"]= UserSession.getInstance().getUserId(context!!)
        params["search"]=event.word
        mPresenter!!.homeSearchList(params)
    }
    private fun refreshView(item:HomeSearchListModel){
        // Cleared before the null check, so each search replaces earlier rows rather than
        // appending; the adapter is told either way, so a search without this list empties it.
        courseList.clear()
        if ( item.coursewareList!= null){
            courseList.addAll(item.coursewareList)
        }
        courseAdapter!!.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(): SearchCourseFragment {
            val args = Bundle()

            val fragment = SearchCourseFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
