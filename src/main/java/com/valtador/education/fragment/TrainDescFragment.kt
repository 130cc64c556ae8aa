/*
 * Shows a training's description as HTML. initialize reads trainId from the arguments set by
 * newInstance and asks TrainPresenter for the details with that id and the user id. The result
 * comes back in onGetDataSuccess, which loads its content into the web_view.
 */
package com.valtador.education.fragment

import android.os.Bundle

import com.valtador.education.R
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.TrainDetailModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.IView

import im.delight.android.webview.AdvancedWebView

/**
 * 简介
 */
class TrainDescFragment : BaseFragment(),IView {
    private var mPresenter: TrainPresenter? = null
    private var trainId = ""
    companion object {
        fun newInstance(trainId: String): TrainDescFragment {
            val fragment = TrainDescFragment()
            val bundle = Bundle()
            bundle.putString("trainId",trainId)
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_train_desc
    }

    override fun initialize() {
        // arguments!! throws if the fragment was created without newInstance.
        this.trainId = arguments!!.getString("trainId")
        mPresenter = TrainPresenter(this)
        initData()
    }

    fun initData() {
        val param = HashMap<String, Any>()
        param["trainId"] = this.trainId
        param["userId"] = UserSession.getInstance().getUserId(requireContext())
        mPresenter!!.trainDetails(param)
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (dataInfo != null) {
            val detail = dataInfo as TrainDetailModel
            val content = detail.content
            // With a null base URL the content is rendered as HTML decoded as utf-8, and relative
            // links in it have no base to resolve against.
            requireView().findViewById<AdvancedWebView>(R.id.web_view).loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    /**
     * Failures are ignored, so the web view keeps whatever it showed before.
     */
    override fun onGetDataFail(msg: String) {
    }

}
