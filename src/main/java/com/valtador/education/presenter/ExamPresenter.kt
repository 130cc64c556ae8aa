/*
 * Requests exam notices, exam sign-up, enrollment status and abnormal-exit reports from the REST
 * service and hands each reply to a view callback. Each request runs on the io scheduler, delivers
 * its result on the Android main thread, and its subscription is added to mCompositeSubscription
 * inherited from BasePresenter. A reply counts as success only when succeed equals
 * ResponseStatus.SUCCESS. Otherwise the failure callback gets the reply's sucInfo, or an empty
 * string for abnormalExit. Each constructor fills just one of the three view fields, so a caller
 * should only invoke the methods that report to that view.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.EnrollmentStatusModel
import com.valtador.education.model.ExamModel
import com.valtador.education.model.PaperSignUpModel
import com.valtador.education.view.ExamSignUpView
import com.valtador.education.view.ExamView
import com.valtador.education.view.IView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ExamPresenter : BasePresenter {

    /**
     * Each constructor sets at most one of these three fields, and the others stay null until
     * assigned. The methods reach them through !!, so a presenter built with an ExamView that
     * calls paperSignUp without first assigning examSignUpView throws a NullPointerException when
     * the reply arrives.
     */
    var examView: ExamView? = null
    var examSignUpView: ExamSignUpView? = null
    var iView: IView? = null

    constructor() {}

    constructor(examView: ExamView) : this() {
        this.examView = examView
    }
    constructor(examSignUpView: ExamSignUpView) : this() {
        this.examSignUpView = examSignUpView
    }
    constructor(iView: IView) : this() {
        this.iView = iView
    }


    /**
     * Paper notes for officeId go to examView. On success the whole ExamModel is passed, not an
     * inner data field. A failed status requires a non-null sucInfo.
     */
    fun getPaperNotesd(officeId: String) {
        mCompositeSubscription.add(RestClient.getApiService().paperNotes(officeId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<ExamModel>() {
                    override fun onFailure(e: QizhiException?) {
                        examView!!.onGetExamNoticeFailed(e!!.msg)

                    }

                    override fun onSuccess(t: ExamModel?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            examView!!.onGetExamNoticeSuccess(t)
                        } else {
                            examView!!.onGetExamNoticeFailed(t.sucInfo!!)
                        }
                    }
                }))
    }

    /**
     * The sign-up result goes to examSignUpView's data callbacks, passing only dataInfo from the
     * reply.
     */
    fun paperSignUp(map: Map<String, Any?>) {
        mCompositeSubscription.add(RestClient.getApiService().paperSignUp(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<PaperSignUpModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        examSignUpView!!.onGetDataFail(e!!.msg)

                    }

                    override fun onSuccess(t: BaseData<PaperSignUpModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            examSignUpView!!.onGetDataSuccess(t.dataInfo)
                        } else {
                            examSignUpView!!.onGetDataFail(t.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Shares examSignUpView with paperSignUp but reports through separate status callbacks, so
     * both requests can report to one view without their replies being confused.
     */
    fun enrollmentStatus(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.getApiService().enrollmentStatus(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<EnrollmentStatusModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        examSignUpView!!.onGetStatusFail(e!!.msg)

                    }

                    override fun onSuccess(t: BaseData<EnrollmentStatusModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            // onGetStatusSuccess takes a non-null model, so a successful reply
                            // without dataInfo throws.
                            examSignUpView!!.onGetStatusSuccess(t.dataInfo)
                        } else {
                            examSignUpView!!.onGetStatusFail(t.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Reports to iView. Both failure paths drop the error text and send an empty string, while
     * success hands over the whole BaseData reply.
     */
    fun abnormalExit(map: Map<String, Any?>) {
        mCompositeSubscription.add(RestClient.getApiService().abnormalExit(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail("")

                    }

                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            iView!!.onGetDataSuccess(t)

                        } else {
                            iView!!.onGetDataFail("")
                        }
                    }
                }))
    }

}
