/*
 * Fetches credit, courseware, training and examination records from RestClient.apiService and
 * hands each result to the shared iView. All four methods use the same chain: the request runs on
 * the io scheduler, the callback runs on the Android main thread, and the subscription is added to
 * the inherited mCompositeSubscription. Every response is parsed as BaseData<RecordListModel>. A
 * succeed value of SUCCESS calls onGetDataSuccess with dataInfo, while any other status or an
 * exception calls onGetDataFail with a message.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.RecordListModel
import com.valtador.education.view.IView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 学习记录
 */
class StudyRecordPresenter() : BasePresenter() {

    /**
     * The primary constructor leaves this null. The callbacks use !!, so a response that arrives
     * while it is still null throws on the main thread.
     */
    var iView: IView? = null

    /**
     * The constructor this presenter needs, because every method reports only through iView.
     */
    constructor(iView: IView) : this() {
        this.iView = iView
    }

    /** 学分记录
     * */
    fun creditRecordList(map: HashMap<String, Any>) {
        // The map is forwarded as-is as the request parameters. Nothing here checks or fills in
        // keys.
        mCompositeSubscription.add(
                RestClient.apiService.creditRecordList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                object : ResultCallback<BaseData<RecordListModel>>() {
                                    override fun onSuccess(t: BaseData<RecordListModel>?) {
                                        // For a non-SUCCESS status, sucInfo carries the server's
                                        // message. A null response makes t!! throw before the
                                        // comparison.
                                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                                            iView!!.onGetDataSuccess(t.dataInfo)
                                        } else {
                                            iView!!.onGetDataFail(t.sucInfo)
                                        }
                                    }

                                    override fun onFailure(e: QizhiException?) {
                                        // Transport or parsing failures arrive here and pass
                                        // e.msg. A null e throws.
                                        iView!!.onGetDataFail(e!!.msg)
                                    }
                                }
                        )
        )
    }

    /**
     * 课件学习记录
     */
    fun coursewareInformationList(map: HashMap<String, Any>) {
        // Same flow as creditRecordList, sent to the courseware endpoint. Results and errors reach
        // the same iView methods with the same types, so the callback does not show which request
        // answered.
        mCompositeSubscription.add(
                RestClient.apiService.coursewareInformationList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<RecordListModel>>() {
                            override fun onSuccess(t: BaseData<RecordListModel>?) {
                                if (t!!.succeed == ResponseStatus.SUCCESS) {
                                    iView!!.onGetDataSuccess(t.dataInfo)
                                } else {
                                    iView!!.onGetDataFail(t.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                iView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }

    /**
     * 培训学习记录
     */
    fun trainingInformationList(map: HashMap<String, Any>) {
        // Training records, handled exactly like the other record requests.
        mCompositeSubscription.add(
                RestClient.apiService.trainingInformationList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<RecordListModel>>() {
                            override fun onSuccess(t: BaseData<RecordListModel>?) {
                                if (t!!.succeed == ResponseStatus.SUCCESS) {
                                    iView!!.onGetDataSuccess(t.dataInfo)
                                } else {
                                    iView!!.onGetDataFail(t.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                iView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }

    /**
     * 考试学习记录
     */
    fun examinationInformationList(map: HashMap<String, Any>) {
        // Last of the four record requests. Because all four share one iView, calls running at the
        // same time may complete in any order.
        mCompositeSubscription.add(
                RestClient.apiService.examinationInformationList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<RecordListModel>>() {
                            override fun onSuccess(t: BaseData<RecordListModel>?) {
                                if (t!!.succeed == ResponseStatus.SUCCESS) {
                                    iView!!.onGetDataSuccess(t.dataInfo)
                                } else {
                                    iView!!.onGetDataFail(t.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                iView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }


}
