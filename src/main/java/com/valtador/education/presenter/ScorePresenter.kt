/*
 * Loads points data (score details, usage records, the gift list, gift exchange and gift
 * thumbnails) through RestClient.apiService and passes each result to a view. Every request runs
 * on the io scheduler, delivers its callback on the Android main thread and is added to the
 * inherited mCompositeSubscription. Four methods report to the shared iView, where a succeed value
 * of SUCCESS means success and anything else, or an exception, means failure. giftImgList reports
 * instead to the GiftView passed in.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.GiftImgListModel
import com.valtador.education.model.ScoreGiftListModel
import com.valtador.education.model.ScoreListModel
import com.valtador.education.view.GiftView
import com.valtador.education.view.IView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 积分详情相关
 */
class ScorePresenter() : BasePresenter() {

    /**
     * Target of four of the five methods. The no-argument constructor leaves it null, and every
     * callback dereferences it with !!, so it must be set before a response arrives or a
     * NullPointerException is thrown on the main thread.
     */
    var iView: IView? = null

    /**
     * Sets the view at creation, which the iView-based methods rely on.
     */
    constructor(iView: IView) : this() {
        this.iView = iView
    }

    /** 我的积分详情列表
     * */
    fun myScoreList(map: HashMap<String, Any>) {
        // The map is sent unchanged as the request parameters. subscribeOn moves the upstream call
        // onto the io pool wherever it sits in the chain, and observeOn moves delivery to the main
        // thread, so the view is only touched there.
        mCompositeSubscription.add(
                RestClient.apiService.myScoreList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                object : ResultCallback<BaseData<ScoreListModel>>() {
                                    override fun onSuccess(t: BaseData<ScoreListModel>?) {
                                        // A non-SUCCESS status passes the server's sucInfo to
                                        // onGetDataFail. A null response makes t!! throw before
                                        // this check.
                                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                                            iView!!.onGetDataSuccess(t.dataInfo)
                                        } else {
                                            iView!!.onGetDataFail(t.sucInfo)
                                        }
                                    }

                                    override fun onFailure(e: QizhiException?) {
                                        // Covers errors raised before a usable response exists and
                                        // passes e.msg to the same fail method. A null e throws
                                        // here.
                                        iView!!.onGetDataFail(e!!.msg)
                                    }
                                }
                        )
        )
    }

    /**
     * 积分使用记录列表
     */
    fun useRecords(map: HashMap<String, Any>) {
        // Same threading and reporting as myScoreList, with the same ScoreListModel payload type.
        mCompositeSubscription.add(
                RestClient.apiService.useRecords(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<ScoreListModel>>() {
                            override fun onSuccess(t: BaseData<ScoreListModel>?) {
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
     * 积分礼品列表
     */
    fun scoreGiftList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.apiService.scoreGiftList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<ScoreGiftListModel>>() {
                            override fun onSuccess(t: BaseData<ScoreGiftListModel>?) {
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
     * 积分兑换
     */
    fun exchangeGift(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.apiService.exchangeGift(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<Any>>() {
                            // dataInfo is typed as Any, so the view receives the exchange result
                            // without a specific model. Success means only that succeed equals
                            // SUCCESS.
                            override fun onSuccess(t: BaseData<Any>?) {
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
     * 积分兑换物品缩略图
     */
    fun giftImgList(giftView: GiftView) {
        // Uses the giftView argument rather than iView, so this method also works on a presenter
        // built with the no-argument constructor. The response is a GiftImgListModel itself, not
        // wrapped in BaseData.
        mCompositeSubscription.add(
                RestClient.apiService.giftImgList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<GiftImgListModel>() {
                            override fun onSuccess(t: GiftImgListModel?) {
                                if (t!!.succeed == ResponseStatus.SUCCESS) {
                                    giftView.onGetGiftImgSuccess(t.dataInfo)
                                } else {
                                    // A non-SUCCESS status and a transport failure both call
                                    // onGetGiftImgFail with no argument, so the view gets no
                                    // message to show.
                                    giftView.onGetGiftImgFail()
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                giftView.onGetGiftImgFail()
                            }
                        })
        )
    }

}
