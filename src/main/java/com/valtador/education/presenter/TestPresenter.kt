/*
 * Loads test, training, paper, exam, question and achievement data from the REST API service and
 * hands each result to a view. Each public method builds an observable from
 * RestClient.getApiService(), runs it on the io scheduler, delivers it on the Android main thread,
 * and adds the subscription to the mCompositeSubscription it gets from BasePresenter. Each
 * response reaches a ResultCallback. onSuccess compares succeed with ResponseStatus.SUCCESS and
 * passes dataInfo on a match, otherwise sucInfo. onFailure passes the exception's msg. The only
 * state is the two view fields, which the constructors set and the methods only read.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.MyaChievementModel
import com.valtador.education.model.QuestionPracticeModel
import com.valtador.education.model.TestModel
import com.valtador.education.model.TrainModel
import com.valtador.education.view.IView
import com.valtador.education.view.MyPracticeView

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Each instance serves one screen. The IView constructor feeds myTrainList, paperList,
 * onlineexamination, myaChievement and powerOffRenewalList. The MyPracticeView constructor feeds
 * myQuestionList, questionList and clearQuestionBank. Callbacks dereference their view with !!, so
 * calling a method whose view was never set throws once the response arrives.
 */
class TestPresenter : BasePresenter {
    /**
     * Nullable because only one of the two view fields is set per instance. No method checks it
     * before use, so it must be non-null by the time any of its callbacks run.
     */
    var myTestListView: IView? = null
    var myPracticeView: MyPracticeView? = null

    /**
     * Leaves both views null. On such an instance only addQuestionRecord can finish without a
     * crash, because its callbacks touch no view.
     */
    constructor() {}
    constructor(myTestListView: IView) : this() {
        this.myTestListView = myTestListView
    }

    constructor(myPracticeView: MyPracticeView) : this() {
        this.myPracticeView = myPracticeView
    }

    /**
     * The arguments go to getMyTrainApplyList by position in the order userId, pageNumber,
     * pageSize, type. pageNumber is an Int while pageSize is a String, so reordering them at a
     * call site fails to compile, but swapping userId and type does not.
     */
    fun myTrainList(userId: String, pageNumber: Int, pageSize: String, type: String) {
        mCompositeSubscription.add(
            RestClient.getApiService().getMyTrainApplyList(
                userId,
                pageNumber,
                pageSize,
                type
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<TrainModel>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        // Transport or parse failures use the same onGetDataFail as a server
                        // rejection. The view gets only a message string and cannot tell the two
                        // cases apart.
                        myTestListView!!.onGetDataFail(e!!.msg)
                    }

                    protected override fun onSuccess(baseData: BaseData<TrainModel>?) {
                        // A body that arrives but has succeed unequal to SUCCESS still counts as a
                        // failure. For example, a rejected request reaches the view as
                        // onGetDataFail(sucInfo), not onGetDataSuccess.
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myTestListView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myTestListView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    fun paperList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().paperList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<TestModel>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        myTestListView!!.onGetDataFail(e!!.msg)
                    }

                    protected override fun onSuccess(baseData: BaseData<TestModel>?) {
                        // Unlike the other methods, this one checks for a null body instead of
                        // using !!. When the body is null, neither view callback fires and the
                        // screen gets no answer.
                        if (baseData != null) {
                            if (baseData.succeed == ResponseStatus.SUCCESS) {
                                myTestListView!!.onGetDataSuccess(baseData.dataInfo)
                            } else {
                                myTestListView!!.onGetDataFail(baseData.sucInfo)
                            }
                        }
                    }
                })
        )
    }

    /**
     * Works the same way as paperList, except that it calls the onlineexamination endpoint. The
     * map goes to the service unchanged.
     */
    fun onlineexamination(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().onlineexamination(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<TestModel>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        myTestListView!!.onGetDataFail(e!!.msg)
                    }

                    protected override fun onSuccess(baseData: BaseData<TestModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myTestListView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myTestListView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Takes a Map with nullable values, where the test-list methods take HashMap<String, Any>.
     * Null entries are forwarded to myQuestionList as they are.
     */
    fun myQuestionList(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().myQuestionList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<QuestionPracticeModel>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        // Practice results go to myPracticeView, not myTestListView. A presenter
                        // built with the IView constructor therefore crashes here when the
                        // response arrives.
                        myPracticeView!!.onGetDataFail(e!!.msg)
                    }

                    protected override fun onSuccess(baseData: BaseData<QuestionPracticeModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myPracticeView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myPracticeView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Works the same way as myQuestionList but calls the questionList endpoint. Both deliver
     * QuestionPracticeModel data to the same onGetDataSuccess, so the view cannot tell which call
     * answered.
     */
    fun questionList(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().questionList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<QuestionPracticeModel>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        myPracticeView!!.onGetDataFail(e!!.msg)
                    }

                    protected override fun onSuccess(baseData: BaseData<QuestionPracticeModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myPracticeView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myPracticeView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Clearing has its own pair of view callbacks that carry no data. The exception message and
     * sucInfo are both dropped, so a network failure and a server refusal each end as a bare
     * onClearFail().
     */
    fun clearQuestionBank(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().clearQuestionBank(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        myPracticeView!!.onClearFail()
                    }

                    protected override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            myPracticeView!!.onClearSuccess()
                        } else {
                            myPracticeView!!.onClearFail()
                        }
                    }
                })
        )
    }

    /**
     * Achievement data goes through myTestListView, so the screen that shows it needs an
     * IView-constructed presenter.
     */
    fun myaChievement(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().myaChievement(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<MyaChievementModel>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        myTestListView!!.onGetDataFail(e!!.msg)
                    }

                    protected override fun onSuccess(baseData: BaseData<MyaChievementModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myTestListView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myTestListView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Follows the same success and failure routing as paperList and reports to myTestListView, but
     * uses !! on the body, so a null body throws instead of being ignored.
     */
    fun powerOffRenewalList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().powerOffRenewalList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<TestModel>>() {
                    protected override fun onFailure(e: QizhiException?) {
                        myTestListView!!.onGetDataFail(e!!.msg)
                    }

                    protected override fun onSuccess(baseData: BaseData<TestModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myTestListView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myTestListView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * The result is ignored entirely. Both callbacks are empty, so neither success nor failure
     * reaches any view. The subscription is still tracked in mCompositeSubscription like the
     * others.
     */
    fun addQuestionRecord(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().addQuestionRecord(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    protected override fun onFailure(e: QizhiException?) {}
                    protected override fun onSuccess(t: BaseData<Any>?) {}
                })
        )
    }
}
