/*
 * Fetches and posts barrage entries for the live details view over the REST API. Each request runs
 * on an io thread, and its result reaches liveDetailsView on the Android main thread. Both methods
 * register their subscription in the inherited mCompositeSubscription. Both also require
 * liveDetailsView to be set, which only the one-argument constructor does.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.LiveBarrageListModel
import com.valtador.education.view.LiveDetailsView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LiveDetailsPresenter() : BasePresenter() {
    var liveDetailsView: LiveDetailsView? = null

    constructor(liveDetailsView: LiveDetailsView) : this() {
        this.liveDetailsView = liveDetailsView
    }

    /**
     * Fetches the live barrage list.
     */
    fun liveBarrageList(map: Map<String, Any?>) {
        mCompositeSubscription.add(RestClient.apiService.liveBarrageList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<LiveBarrageListModel>() {
                    override fun onFailure(e: QizhiException?) {
                        // Forwards the exception's own msg instead of a fixed message; e is forced
                        // non-null first.
                        liveDetailsView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: LiveBarrageListModel?) {
                        // The reply is not wrapped in BaseData, so the whole model goes to the
                        // view on success.
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            liveDetailsView!!.onGetDataSuccess(t)
                        } else {
                            // A non-success reply forwards no server text, only an empty string.
                            liveDetailsView!!.onGetDataFail("")
                        }
                    }

                }))
    }


    /**
     * Both failure paths call the same argument-free onSendFail, so the view cannot tell a
     * transport error from a rejected send.
     */
    fun addLiveBarrage(map: Map<String, Any?>) {
        mCompositeSubscription.add(RestClient.apiService.addLiveBarrage(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        liveDetailsView!!.onSendFail()
                    }

                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            liveDetailsView!!.onSendSuccess()
                        } else {
                            liveDetailsView!!.onSendFail()
                        }
                    }

                }))
    }
}
