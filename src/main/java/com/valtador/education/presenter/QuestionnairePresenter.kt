/*
 * Presenter that fetches a user's questionnaire list and two MyQAListModel lists, and sends a
 * deletion request, each through RestClient's API service. Requests run on the IO scheduler,
 * results arrive on the Android main thread, and every subscription is added to
 * mCompositeSubscription from BasePresenter. Each response is checked against
 * ResponseStatus.SUCCESS before dataInfo or sucInfo is handed to the view.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.MyQAListModel
import com.valtador.education.model.QuestionModel
import com.valtador.education.view.IView
import com.valtador.education.view.QAListView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 答题
 */
class QuestionnairePresenter() : BasePresenter() {

    /**
     * Each constructor sets only one of iView and qaListView; a method using the other one
     * throws on the !! once its response arrives. userQuestionnaireList needs iView, the rest
     * need qaListView.
     */
    var iView: IView? = null
    var qaListView: QAListView? = null

    constructor(iView: IView) : this() {
        this.iView = iView
    }

    constructor(qaListView: QAListView) : this() {
        this.qaListView = qaListView
    }

    /**
     * The map is sent unchanged as the request parameters, and the QuestionModel result reaches
     * iView through the generic onGetDataSuccess.
     */
    fun userQuestionnaireList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.getApiService().userQuestionnaireList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<QuestionModel>>() {
                            override fun onSuccess(baseData: BaseData<QuestionModel>?) {
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    iView!!.onGetDataSuccess(baseData.dataInfo)
                                } else {
                                    iView!!.onGetDataFail(baseData.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                // On failure the exception's msg is shown, and e is assumed
                                // non-null.
                                iView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }

    /**
     * This and myCouQuestionReplyList deliver MyQAListModel to the same qaListView methods, so a
     * view issuing both requests cannot tell from the callback which list arrived.
     */
    fun myCouQuestionList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.getApiService().myCouQuestionList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<MyQAListModel>>() {
                            override fun onSuccess(baseData: BaseData<MyQAListModel>?) {
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    qaListView!!.onGetDataSuccess(baseData.dataInfo)
                                } else {
                                    qaListView!!.onGetDataFail(baseData.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                qaListView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }

    fun myCouQuestionReplyList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.getApiService().myCouQuestionReplyList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<MyQAListModel>>() {
                            override fun onSuccess(baseData: BaseData<MyQAListModel>?) {
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    qaListView!!.onGetDataSuccess(baseData.dataInfo)
                                } else {
                                    qaListView!!.onGetDataFail(baseData.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                qaListView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }

    /**
     * The response body is typed Any and never read; only succeed decides between onDeleteSuccess
     * and onDeleteFail, and neither call passes data or a message to the view.
     */
    fun myCouDel(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.getApiService().myCouDel(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<Any>>() {
                            override fun onSuccess(t: BaseData<Any>?) {
                                if (t!!.succeed == ResponseStatus.SUCCESS) {
                                    qaListView!!.onDeleteSuccess()
                                } else {
                                    qaListView!!.onDeleteFail()
                                }
                            }

                            // A failed request ends in the same onDeleteFail call as a non-success
                            // response, so the view cannot tell the two apart.
                            override fun onFailure(e: QizhiException?) {
                                qaListView!!.onDeleteFail()
                            }
                        })
        )
    }
}
