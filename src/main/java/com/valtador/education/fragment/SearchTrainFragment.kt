/*
 * Lists the training items that match a home search. search() sends the session user id and the
 * SearchEvent word through CommendPresenter. A HomeSearchListModel returned to onGetDataSuccess is
 * reduced by refreshView to its trainList, which is copied into trainData, the list
 * SearchTrainAdapter was created with. The rows have no click handler. initialize() must run
 * before a search, because it creates the presenter used by search() and the adapter used by
 * refreshView.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.adapter.SearchTrainAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.SearchEvent
import com.valtador.education.model.HomeSearchListModel
import com.valtador.education.model.TrainListModel
import com.valtador.education.presenter.CommendPresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_search_train.*

class SearchTrainFragment : BaseFragment(), IView {
    private var mPresenter: CommendPresenter? = null
    // trainData is public and is the same list the adapter shows. Code outside this class that
    // changes it also changes the displayed rows, but the adapter learns of the change only on the
    // next refreshView.
    var trainData =ArrayList<TrainListModel.TrainListItemBean>()
    private var rvAdapter:SearchTrainAdapter?=null
    var status:String?=""

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_search_train
    }

    override fun initialize() {
        // Both refresh gestures are disabled, so the rows are replaced only when a search result
        // arrives.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

        rvAdapter= SearchTrainAdapter(context!!,trainData)
        rv_train.let {
            it.setHasFixedSize(true)
            it.isNestedScrollingEnabled=false
            it.layoutManager= LinearLayoutManager(it.context)
            it.adapter=rvAdapter
        }
        mPresenter= CommendPresenter(this)
    }
    // A null result is skipped. A value that is not a HomeSearchListModel throws at the cast.
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (dataInfo!=null){
            refreshView(dataInfo as HomeSearchListModel)
        }
    }

    // An empty handler: a failed search keeps whatever training rows are already listed.
    override fun onGetDataFail(msg: String) {
    }
    @Subscribe()
    fun search(event:SearchEvent){
        val params= HashMap<String,String>()
        params["userId"]= UserSession.getInstance().getUserId(context!!)
        params["search"]=event.word
        mPresenter!!.homeSearchList(params)
    }
    private fun refreshView(item:HomeSearchListModel){
        // Cleared before the null check, so each search replaces earlier rows rather than
        // appending; the adapter is told either way, so a search without this list empties it.
        trainData.clear()
        if ( item.trainList!= null){
            trainData.addAll(item.trainList)
        }
        rvAdapter!!.notifyDataSetChanged()
    }
    companion object {
        /**
         * The Bundle is attached empty, and the fragment reads no arguments from it.
         */
        fun newInstance(): SearchTrainFragment {
            val args = Bundle()

            val fragment = SearchTrainFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
