/*
 * Sends live-course requests through RestClient.apiService and hands the results to a view. Each
 * method builds an Rx call that runs on the IO scheduler, delivers on the Android main thread and
 * is added to mCompositeSubscription from BasePresenter. A reply counts as success only when
 * succeed equals ResponseStatus.SUCCESS; otherwise sucInfo, or the exception's msg on a failed
 * request, goes to the view's failure callback. The constructor used decides which view is set, so
 * calls whose view is still null throw at the !! dereference.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.LiveCommmListModel
import com.valtador.education.model.LiveModel
import com.valtador.education.model.LiveViewModel
import com.valtador.education.view.IView
import com.valtador.education.view.LiveCommentView

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The no-argument constructor leaves both views null, so the caller must assign the needed
 * property before starting any request.
 */
class LivePresenter : BasePresenter {
    /**
     * Receives the results of liveClassList, liveView and myLiveCurriculum.
     */
    var liveView: IView? = null
    /**
     * Receives the results of LiveCommList and publishLiveComm.
     */
    var liveCommentView: LiveCommentView? = null

    constructor()

    constructor(liveView: IView) : this() {
        this.liveView = liveView
    }

    constructor(liveCommentView: LiveCommentView) : this() {
        this.liveCommentView = liveCommentView
    }

    /**
     * 直播课程列表
     */
    fun liveClassList(map: HashMap<String, Any>) {
        // subscribeOn moves the request onto Schedulers.io() and observeOn moves delivery to the
        // main thread, so the callbacks can update view widgets directly.
        mCompositeSubscription.add(RestClient.apiService.liveClassList(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ResultCallback<BaseData<LiveModel>>() {
                override fun onSuccess(model: BaseData<LiveModel>?) {
                    if (model!!.succeed == ResponseStatus.SUCCESS) {
                        liveView!!.onGetDataSuccess(model.dataInfo)
                    } else {
                        // A reply that arrives but is not SUCCESS goes to the same failure
                        // callback as a failed request, with the server's sucInfo as the message.
                        liveView!!.onGetDataFail(model.sucInfo)
                    }
                }
                override fun onFailure(e: QizhiException?) {
                    liveView!!.onGetDataFail(e!!.msg)
                }
            })
        )
    }

    /**
     * 直播间
     */
    fun liveView(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.liveView(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ResultCallback<BaseData<LiveViewModel>>() {
                override fun onSuccess(model: BaseData<LiveViewModel>?) {
                    if (model!!.succeed == ResponseStatus.SUCCESS) {
                        // This uses the same IView success callback as the course list, so a view
                        // that makes both calls gets either a LiveModel or a LiveViewModel payload
                        // and must tell them apart.
                        liveView!!.onGetDataSuccess(model.dataInfo)
                    } else {
                        liveView!!.onGetDataFail(model.sucInfo)
                    }
                }
                override fun onFailure(e: QizhiException?) {
                    liveView!!.onGetDataFail(e!!.msg)
                }
            })
        )
    }

    /**
     * 直播间评论列表
     */
    fun LiveCommList(map: HashMap<String, Any>){
        mCompositeSubscription.add(RestClient.apiService.LiveCommList(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object: ResultCallback<BaseData<LiveCommmListModel>>(){
                override fun onSuccess(model: BaseData<LiveCommmListModel>?) {
                    if (model!!.succeed == ResponseStatus.SUCCESS){
                        // Comment results go to liveCommentView rather than liveView, so this
                        // presenter must hold a LiveCommentView.
                        liveCommentView!!.onGetDataSuccess(model.dataInfo)
                    }else{
                        liveCommentView!!.onGetDataFail(model.sucInfo)
                    }
                }

                override fun onFailure(e: QizhiException) {
                    liveCommentView!!.onGetDataFail(e!!.msg)
                }

            }))
    }

    /**
     * 发表直播评论
     */
    fun publishLiveComm(map: HashMap<String, Any>){
        mCompositeSubscription.add(RestClient.apiService.publishLiveComm(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ResultCallback<BaseData<Any>>(){
                // The reply body is typed Any and never read; only the succeed flag chooses
                // between onCommentSuccess and onCommentFail.
                override fun onSuccess(model: BaseData<Any>?) {
                    if (model!!.succeed == ResponseStatus.SUCCESS){
                        liveCommentView!!.onCommentSuccess()
                    }else{
                        liveCommentView!!.onCommentFail(model.sucInfo)
                    }
                }

                override fun onFailure(e: QizhiException?) {
                    liveCommentView!!.onCommentFail(e!!.msg)
                }
            }))
    }

    /**
     * 我的列表
     */
    fun myLiveCurriculum(map: Map<String, Any?>){
        // Takes a read-only Map with nullable values, unlike the other methods, and reports to
        // liveView with the same LiveModel type as liveClassList.
        mCompositeSubscription.add(RestClient.apiService.myLiveCurriculum(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ResultCallback<BaseData<LiveModel>>(){
                override fun onSuccess(model: BaseData<LiveModel>?) {
                    if (model!!.succeed == ResponseStatus.SUCCESS){
                        liveView!!.onGetDataSuccess(model.dataInfo)
                    }else{
                        liveView!!.onGetDataFail(model.sucInfo)
                    }
                }

                override fun onFailure(e: QizhiException?) {
                    liveView!!.onGetDataFail(e!!.msg)
                }
            }))
    }
}
