/*
 * Issues the app's general server calls (questions, start-up initialization, feedback and a logout
 * record) through RestClient, running each request on the IO scheduler and delivering its outcome
 * on the Android main thread. Each subscription is added to the inherited composite subscription.
 * Which view gets results depends on the constructor used: initProgram reports to InitView and
 * feedback to IView, while question takes its QView as an argument.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.InitModel
import com.valtador.education.model.QuestionModel2
import com.valtador.education.view.IView
import com.valtador.education.view.InitView
import com.valtador.education.view.QView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The primary constructor leaves both view fields null. Each secondary constructor sets exactly
 * one, so the other field stays null.
 */
class SystemPresenter():BasePresenter() {
    var iView:IView?=null
    var initView:InitView?=null
    constructor(initView:InitView) : this() {
        this.initView = initView
    }
    constructor(iView: IView) : this() {
        this.iView = iView
    }
    /**
     * Reports to the view passed in, not a stored field, so it works whichever constructor built
     * the presenter. The response type is QuestionModel2 itself rather than a BaseData wrapper.
     */
    fun question(view : QView) {
        // subscribeOn acts on the upstream request wherever it sits in the chain, so the call runs
        // on io even though observeOn comes first. Only the callbacks run on the main thread.
        mCompositeSubscription.add(
            RestClient.getApiService().question().observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<QuestionModel2>() {
                    override fun onFailure(e: QizhiException?) {
                        view.onGetFail()
                    }

                    override fun onSuccess(t: QuestionModel2?) {
                        // A delivered response still counts as a failure unless succeed equals
                        // ResponseStatus.SUCCESS. onGetFail carries no message either way.
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            view.onGetSuccess(t.dataInfo)
                        } else {
                            view.onGetFail()
                        }
                    }
                })
        )


    }

    /**
     * Needs the InitView constructor, because every callback dereferences initView with !!. Both a
     * transport failure and a non-SUCCESS status end in onGetInitFailed with an empty string.
     */
    fun initProgram(phoneType:String,apkVersion:String){
        mCompositeSubscription.add(RestClient.getApiService().initProgram(phoneType,apkVersion).observeOn(AndroidSchedulers.mainThread()).
            subscribeOn(Schedulers.io()).subscribe(object :ResultCallback<BaseData<InitModel>>(){
            override fun onFailure(e: QizhiException?) {
                initView!!.onGetInitFailed("")
            }

            override fun onSuccess(baseData: BaseData<InitModel>?) {
                if(baseData!!.succeed==ResponseStatus.SUCCESS){
                    initView!!.onGetInitSuccess(baseData.dataInfo)
                }else{
                    initView!!.onGetInitFailed("")
                }

            }
        }))
    }


    /**
     * Needs the IView constructor, because the callbacks use iView!!. A transport failure reports
     * the exception's msg, and a non-SUCCESS response reports the server's sucInfo.
     */
    fun feedback(map:HashMap<String,Any>){
        mCompositeSubscription.add( RestClient.getApiService().feedback(map).observeOn(AndroidSchedulers.mainThread()).
            subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>(){
            override fun onFailure(e: QizhiException?) {
                iView!!.onGetDataFail(e!!.msg)
            }

            override fun onSuccess(t: BaseData<Any>?) {
                if(t!!.succeed==ResponseStatus.SUCCESS){
                    iView!!.onGetDataSuccess(t.dataInfo)
                }else{
                    iView!!.onGetDataFail(t.sucInfo)
                }
            }
        }))
    }

    /**
     * Both callbacks are empty, so neither view is touched and the outcome is discarded.
     */
    fun logoutRecord(map: HashMap<String, Any>){
        mCompositeSubscription.add(RestClient.getApiService().logoutRecord(map).observeOn(AndroidSchedulers.mainThread()).
            subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>(){
            override fun onFailure(e: QizhiException?) {
            }

            override fun onSuccess(t: BaseData<Any>?) {

            }
        }))
    }
}
