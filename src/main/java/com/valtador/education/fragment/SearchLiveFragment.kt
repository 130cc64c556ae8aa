/*
 * Shows the live sessions found by a home search and opens a session's detail screen when its row
 * is tapped. search() forwards the session user id and the SearchEvent word to CommendPresenter.
 * onGetDataSuccess stores the returned HomeSearchListModel in item and passes it to refreshView,
 * which takes only its liveList. The presenter and adapter exist only after initialize(), so that
 * call has to come first.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.activity.LiveDetailsActivity
import com.valtador.education.adapter.SearchLiveAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.SearchEvent
import com.valtador.education.model.HomeSearchListModel
import com.valtador.education.model.LiveModel
import com.valtador.education.presenter.CommendPresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_search_live.*

class SearchLiveFragment : BaseFragment(), IView {
    private var mPresenter: CommendPresenter? = null
    private var liveData: MutableList<LiveModel.DataListBean> =ArrayList()
    // Holds the most recent non-null search result. It stays unset until the first one arrives,
    // and reading it before then throws.
    private lateinit var item: HomeSearchListModel
    private var liveAdpater:SearchLiveAdapter?=null
    var status:String?=""

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_search_live
    }

    override fun initialize() {
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

        liveAdpater=SearchLiveAdapter(context!!,liveData)
        rv_live.let {
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled=false
            it.layoutManager= LinearLayoutManager(it.context)
            it.adapter=liveAdpater
        }
        // Unlike the course and exam lists, this click needs no login check. Position i indexes
        // liveData, and that row's liveId is sent to LiveDetailsActivity under "liveId".
        liveAdpater!!.setOnItemClickListener { adapter, view, i ->
            val intent = Intent(context, LiveDetailsActivity::class.java)
            intent.putExtra("liveId", liveData[i].liveId)
            startActivity(intent)
        }

        mPresenter= CommendPresenter(this)
    }
    // The result is kept in item before the rows are rebuilt. A null result leaves both item and
    // the rows as they were.
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (dataInfo!=null){
             item =dataInfo as HomeSearchListModel
            refreshView(item)
        }
    }

    // When a request fails, nothing is cleared and the earlier live results still show.
    override fun onGetDataFail(msg: String) {
    }
    @Subscribe()
    fun search(event:SearchEvent){
        // The keys here match the other search fragments, so one search word yields the same
        // request in each.
        val params= HashMap<String,String>()
        params["userId"]= UserSession.getInstance().getUserId(context!!)
        params["search"]=event.word
        mPresenter!!.homeSearchList(params)
    }
    private fun refreshView(item:HomeSearchListModel){
        // Cleared before the null check, so each search replaces earlier rows rather than
        // appending; the adapter is told either way, so a search without this list empties it.
        liveData.clear()
        if ( item.liveList!= null){
            liveData.addAll(item.liveList)
        }
        liveAdpater!!.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(): SearchLiveFragment {
            val args = Bundle()

            val fragment = SearchLiveFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
