/*
 * Loads two kinds of data through RestClient's RxJava API and passes each outcome to a view
 * callback. Each request subscribes on the IO scheduler, delivers on the Android main thread, and
 * is added to the inherited composite subscription. A reply whose succeed field equals
 * ResponseStatus.SUCCESS goes to the success callback with its dataInfo. Any other status sends
 * sucInfo to the failure callback, and a QizhiException sends its msg there.
 */
package com.valtador.education.presenter

import android.util.Log

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.CommendModel
import com.valtador.education.model.HomeSearchListModel
import com.valtador.education.view.CommendView
import com.valtador.education.view.IView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Only the view handed to the constructor is set, so getCommend needs a presenter built with a
 * CommendView and homeSearchList needs one built with an IView.
 */
class CommendPresenter : BasePresenter {
    var commendView: CommendView? = null
    var iView: IView? = null

    constructor(commendView: CommendView) : this() {
        this.commendView = commendView
    }

    constructor(iView: IView) : this() {
        this.iView = iView
    }

    /**
     * The no-argument constructor leaves both views null, so a view must be assigned to the
     * matching property before any request is made.
     */
    constructor() : super()

    fun getCommend(userId: String) {
        mCompositeSubscription.add(
            RestClient.apiService.getCommend(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<CommendModel>>() {
                    override fun onSuccess(data: BaseData<CommendModel>?) {
                        if (data!!.succeed == ResponseStatus.SUCCESS) {
                            commendView!!.onGetCommendSuccess(data.dataInfo)
                            // Logs the model's toString under the tag "data == ", after the view
                            // has already received it.
                            Log.d("data == ", data.dataInfo.toString())
                        } else {
                            commendView!!.onGetCommendFailed(data.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        commendView!!.onGetCommendFailed(e!!.msg)
                    }
                })
        )
    }

    /**
     * The caller's map goes to the API unchanged as the search parameters, and its type allows
     * null values.
     */
    fun homeSearchList(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.apiService.homeSearchList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<HomeSearchListModel>>() {
                    override fun onSuccess(t: BaseData<HomeSearchListModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            iView!!.onGetDataSuccess(t.dataInfo)
                        } else {
                            iView!!.onGetDataFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        // Network-level failures and server-reported failures both end in
                        // onGetDataFail, so the view gets only a message and cannot tell them
                        // apart.
                        iView!!.onGetDataFail(e!!.msg)
                    }
                })
        )
    }
}
