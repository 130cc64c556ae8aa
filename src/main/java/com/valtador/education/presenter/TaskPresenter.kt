/*
 * Loads the user's task data. myTask and myTaskList each send a parameter map through RestClient
 * on the IO scheduler and hand the result to the stored IView on the Android main thread. Both
 * keep their subscription in the inherited composite subscription. Both report any outcome other
 * than SUCCESS through onGetDataFail.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.MyTaskListModel
import com.valtador.education.model.MyTaskModel
import com.valtador.education.view.IView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Must be built through the IView constructor. The no-argument form leaves iView null, and the
 * callbacks' iView!! would then throw on any result.
 */
class TaskPresenter():BasePresenter() {
    var iView: IView? = null

    constructor(iView: IView) : this() {
        this.iView = iView
    }

    /**
     * A failure passes the exception's msg and a rejected response passes sucInfo. On success,
     * dataInfo (a MyTaskModel) goes to onGetDataSuccess.
     */
    fun myTask(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().myTask(map).observeOn(AndroidSchedulers.mainThread()).
            subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<MyTaskModel>>() {
                override fun onFailure(e: QizhiException?) {
                    iView!!.onGetDataFail(e!!.msg)
                }

                override fun onSuccess(t: BaseData<MyTaskModel>?) {
                    // The succeed check is needed because a delivered response can still be a
                    // server-side refusal.
                    if (t!!.succeed == ResponseStatus.SUCCESS) {
                        iView!!.onGetDataSuccess(t.dataInfo)
                    } else {
                        iView!!.onGetDataFail(t.sucInfo)
                    }
                }
            })
        )

    }
    /**
     * Follows the same flow as myTask and ends in the same onGetDataSuccess, which here receives a
     * MyTaskListModel.
     */
    fun myTaskList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().myTaskList(map).observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<MyTaskListModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<MyTaskListModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            iView!!.onGetDataSuccess(t.dataInfo)
                        } else {
                            iView!!.onGetDataFail(t.sucInfo)
                        }
                    }
                })
        )

    }
}
