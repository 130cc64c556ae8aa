/*
 * Connects the training screens to the REST API. Each public method sends one request through
 * RestClient.getApiService(), subscribes on the IO scheduler and observes on the Android main
 * thread, then passes the result to exactly one of the view fields. A response counts as a success
 * only when its succeed equals ResponseStatus.SUCCESS; otherwise its sucInfo goes to that view's
 * failure method. Each secondary constructor sets a single view field and leaves the rest null, so
 * a method may only be called on a presenter built with the view it reports to. Every subscription
 * is added to the inherited mCompositeSubscription.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.MyTrainListModel
import com.valtador.education.model.TrainDetailModel
import com.valtador.education.model.TrainFilesModel
import com.valtador.education.model.TrainListModel
import com.valtador.education.model.TrainModel
import com.valtador.education.model.TrainProcessListModel
import com.valtador.education.view.IView
import com.valtador.education.view.MyTrainApplyListView
import com.valtador.education.view.MyTrainListView
import com.valtador.education.view.TrainApplyView
import com.valtador.education.view.TrainEnterView
import com.valtador.education.view.TrainFileView
import com.valtador.education.view.TrainListView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TrainPresenter() : BasePresenter() {
    /**
     * Target of myTrainProcessList and trainDetails; it is set only by the IView constructor.
     */
    var iView: IView? = null
    /**
     * Target of getTrainList; the callbacks dereference it with !!, so a presenter built without
     * it throws when that response arrives.
     */
    var trainListView: TrainListView? = null
    /**
     * Target of getTrainApplyList.
     */
    var myTrainApplyListView: MyTrainApplyListView? = null
    var trainApplyView: TrainApplyView? = null
    var trainFileView: TrainFileView? = null
    /**
     * Target of trainSignUp, which reports through the generic onSuccess and onFail callbacks.
     */
    var trainEnterView: TrainEnterView? = null
    var myTrainListView: MyTrainListView? = null

    /**
     * Each secondary constructor delegates to the empty primary one and then fills one field, so a
     * presenter serves one view type.
     */
    constructor(iView: IView) : this() {
        this.iView = iView
    }

    constructor(trainListView: TrainListView) : this() {
        this.trainListView = trainListView
    }

    constructor(myTrainApplyListView: MyTrainApplyListView) : this() {
        this.myTrainApplyListView = myTrainApplyListView
    }

    constructor(trainApplyView: TrainApplyView) : this() {
        this.trainApplyView = trainApplyView

    }

    constructor(trainFileView: TrainFileView) : this() {
        this.trainFileView = trainFileView
    }

    constructor(trainEnterView: TrainEnterView) : this() {
        this.trainEnterView = trainEnterView
    }

    constructor(myTrainListView: MyTrainListView) : this() {
        this.myTrainListView = myTrainListView
    }

    /**
     * The map goes to the API unchanged as the request parameters, so the caller builds every
     * filter and paging value.
     */
    fun getTrainList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.getApiService()
                .getTrainList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<TrainListModel>>() {
                    // The exception is ignored here and the view gets a fixed literal message,
                    // while getTrainApplyList, applyTrain and the iView methods forward e.msg.
                    override fun onFailure(e: QizhiException?) {
                        trainListView!!.onGetTrainListFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<TrainListModel>?) {
                        // The payload is asserted non-null, so a null body throws instead of
                        // reaching the failure branch.
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            trainListView!!.onGetTrainListSuccess(baseData.dataInfo)
                        } else {
                            trainListView!!.onGetTrainListFail(baseData.sucInfo)
                        }
                    }

                }))
    }

    /**
     * pageNumber is an Int but pageSize is a String, and both pass through unchanged; the call
     * goes to getMyTrainApplyList.
     */
    fun getTrainApplyList(userId: String, pageNumber: Int, pageSize: String, type: String) {
        mCompositeSubscription.add(RestClient.getApiService()
                .getMyTrainApplyList(userId, pageNumber, pageSize, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<TrainModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        // Both e and its msg are forwarded, so a null exception throws here.
                        myTrainApplyListView!!.onGetTrainListFailed(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<TrainModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myTrainApplyListView!!.onGetTrainListSuccess(baseData.dataInfo)
                        } else {
                            myTrainApplyListView!!.onGetTrainListFailed(baseData.sucInfo)
                        }
                    }

                }));
    }

    /**
     * Reports no data on success, because the response type is BaseData<Any> and only succeed and
     * sucInfo are read.
     */
    fun applyTrain(userId: String, name: String, content: String) {
        mCompositeSubscription.add(RestClient.getApiService()
                .trainApply(userId, name, content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        trainApplyView!!.onApplyFailed(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            trainApplyView!!.onApplySuccess()
                        } else {
                            trainApplyView!!.onApplyFailed(baseData.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Unlike the other list calls, the response type is TrainProcessListModel and not a BaseData
     * wrapper.
     */
    fun myTrainProcessList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.getApiService()
                .myTrainProcessList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<TrainProcessListModel>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    // The whole model goes to the view, not a dataInfo field, so the view gets
                    // succeed and sucInfo along with the process data.
                    override fun onSuccess(t: TrainProcessListModel?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            iView!!.onGetDataSuccess(t)
                        } else {
                            iView!!.onGetDataFail(t.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Requests the files of one training by trainId and sends the dataInfo list to trainFileView.
     */
    fun getTrainFiles(trainId: String) {
        mCompositeSubscription.add(RestClient.getApiService()
                .getTrainFiles(trainId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<TrainFilesModel>() {
                    override fun onFailure(e: QizhiException?) {
                        trainFileView!!.onGetTrainFilesFail("网络异常")
                    }

                    override fun onSuccess(baseData: TrainFilesModel?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            trainFileView!!.onGetTrainFilesSuccess(baseData.dataInfo)
                        } else {
                            // sucInfo is asserted non-null only here, so a failure response
                            // without a message throws instead of reaching onGetTrainFilesFail.
                            trainFileView!!.onGetTrainFilesFail(baseData.sucInfo!!)
                        }
                    }
                }))
    }

    /**
     * The five strings go to the sign-up endpoint in this order, and a successful call reports
     * with no payload.
     */
    fun trainSignUp(userId: String, taskId: String, content: String, type: String, nickname: String) {
        mCompositeSubscription.add(RestClient.getApiService()
                .trainSignUp(userId, taskId, content, type, nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        // A transport failure sends the same fixed message that getTrainList and
                        // getTrainFiles use, and no exception detail.
                        trainEnterView!!.onFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            trainEnterView!!.onSuccess()
                        } else {
                            trainEnterView!!.onFail(baseData.sucInfo)
                        }
                    }

                }))
    }

    /**
     * The parameter is Map<String, Any?> rather than HashMap<String, Any>, so null values may
     * reach the API here.
     */
    fun trainDetails(map: Map<String, Any?>) {
        mCompositeSubscription.add(RestClient.getApiService()
                .trainDetails(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<TrainDetailModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(t: BaseData<TrainDetailModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            // Only the unwrapped TrainDetailModel goes to the shared iView, and
                            // myTrainProcessList uses the same onGetDataSuccess with a different
                            // type, so the view must tell the two results apart.
                            iView!!.onGetDataSuccess(t.dataInfo)
                        } else {
                            iView!!.onGetDataFail(t.sucInfo)
                        }
                    }

                }))
    }

    /**
     * Fetches the user's own trainings with caller-built parameters and sends the dataInfo of
     * BaseData<MyTrainListModel> to myTrainListView.
     */
    fun myTrainList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.getApiService()
                .myTrainList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<MyTrainListModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        // A network failure gives a fixed message, while a server-side failure
                        // passes the response's sucInfo on the next path.
                        myTrainListView!!.onGetDataFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<MyTrainListModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myTrainListView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myTrainListView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }


                }))
    }
}
