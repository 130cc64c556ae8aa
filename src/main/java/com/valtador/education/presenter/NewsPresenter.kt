/*
 * Presenter that fetches news data through RestClient's API service and hands each result to a
 * view interface: the type list, one page of news, an item's details, the user's messages and the
 * unread count. Each request runs on the IO scheduler and delivers on the Android main thread. Its
 * subscription is added to mCompositeSubscription, inherited from BasePresenter. Every callback
 * compares succeed with ResponseStatus.SUCCESS, sending dataInfo to the view's success method and
 * sucInfo or an error text to its failure method. Each method reads one view field with !!, so
 * that field must be set before the response arrives.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.MessageCountModel
import com.valtador.education.model.MessageListModel
import com.valtador.education.model.NewsDescModel
import com.valtador.education.model.NewsListModel
import com.valtador.education.model.NewsTypeModel
import com.valtador.education.view.IView
import com.valtador.education.view.MessageView
import com.valtador.education.view.NewsDescView
import com.valtador.education.view.NewsListView
import com.valtador.education.view.TypeListView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The no-argument constructor leaves every view null; since the views are public vars read only
 * inside callbacks, a view can be assigned after the call as long as that happens before its
 * response arrives.
 */
class NewsPresenter() : BasePresenter() {
    var newsListView: NewsListView? = null          //资讯列表
    var typeListView: TypeListView? = null          //资讯类型列表
    var newsDescView: NewsDescView? = null          //资讯详情页面
    var iView: IView? = null                        //我的消息
    var messageView: MessageView? = null            //未读消息数

    /**
     * Each secondary constructor sets one view, which serves these methods: typeListView for
     * getTypeList, newsListView for getNewsList, newsDescView for getNewsDesc, iView for
     * myNewsList and myNewsView, and messageView for unreadMessage.
     */
    constructor(typeListView: TypeListView) : this() {
        this.typeListView = typeListView
    }

    constructor(newsListView: NewsListView) : this() {
        this.newsListView = newsListView
    }

    constructor(newsDescView: NewsDescView) : this() {
        this.newsDescView = newsDescView
    }

    constructor(iView: IView) : this() {
        this.iView = iView
    }

    constructor(messageView: MessageView) : this() {
        this.messageView = messageView
    }


    /**
     * 获取资讯类型列表
     */
    fun getTypeList() {
        // subscribeOn puts the request on an IO thread wherever it sits in the chain, while
        // observeOn moves both callbacks to the main thread so the view can be updated directly.
        mCompositeSubscription.add(
                RestClient.getApiService().newsTypeList
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<NewsTypeModel>() {
                            override fun onSuccess(baseData: NewsTypeModel?) {
                                // Any succeed value other than ResponseStatus.SUCCESS is reported
                                // through onGetTypeListFail together with the response's sucInfo.
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    typeListView!!.onGetTypeListSuccess(baseData.dataInfo)
                                } else {
                                    // Only this method forces sucInfo non-null, so here a
                                    // non-success response without sucInfo throws instead of
                                    // reaching the view.
                                    typeListView!!.onGetTypeListFail(baseData.sucInfo!!)
                                }
                            }

                            // The exception is ignored and a fixed message is shown; getNewsList
                            // and getNewsDesc do the same, while the message methods pass e.msg.
                            override fun onFailure(e: QizhiException?) {
                                typeListView!!.onGetTypeListFail("网络异常")
                            }
                        })
        )
    }

    /**
     * 获取资讯列表
     */
    fun getNewsList(typeId: String, pageNumber: Int, pageSize: Int, typeValue: String) {
        // The presenter keeps no paging state, so the caller must advance pageNumber itself to
        // load the next page.
        mCompositeSubscription.add(
                RestClient.getApiService().getNewsList(typeId, pageNumber, pageSize, typeValue)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<NewsListModel>>() {
                            override fun onSuccess(baseData: BaseData<NewsListModel>?) {
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    newsListView!!.onGetNewsListSuccess(baseData.dataInfo)
                                } else {
                                    newsListView!!.onGetNewsListFailed(baseData.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                newsListView!!.onGetNewsListFailed("网络异常")
                            }
                        })
        )
    }

    /**
     * 获取资讯详情
     */
    fun getNewsDesc(informationId: String, userId: String) {
        // The result goes only to newsDescView, whatever view fields are also set.
        mCompositeSubscription.add(
                RestClient.getApiService().getNewsDesc(informationId, userId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<NewsDescModel>>() {
                            override fun onSuccess(baseData: BaseData<NewsDescModel>?) {
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    newsDescView!!.onGetDescSuccess(baseData.dataInfo)
                                } else {
                                    newsDescView!!.onGetDescFail(baseData.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                newsDescView!!.onGetDescFail("网络异常")
                            }
                        })
        )
    }


    /**
     * 我的消息
     */
    fun myNewsList(map: HashMap<String, Any>) {
        // The map is forwarded unchanged as the request parameters, so the caller supplies every
        // key.
        mCompositeSubscription.add(
                RestClient.getApiService().myNewsList(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<MessageListModel>>() {
                            override fun onSuccess(baseData: BaseData<MessageListModel>?) {
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    iView!!.onGetDataSuccess(baseData.dataInfo)
                                } else {
                                    iView!!.onGetDataFail(baseData.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                // Unlike the news methods, this shows the exception's own msg and
                                // assumes e is non-null.
                                iView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }

    /**
     * 我的消息
     */
    fun myNewsView(map: HashMap<String, Any>) {
        // Same callbacks as myNewsList against a different endpoint; both report to iView through
        // identical methods, so a view issuing both cannot tell from the callback which one
        // answered.
        mCompositeSubscription.add(
                RestClient.getApiService().myNewsView(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<MessageListModel>>() {
                            override fun onSuccess(baseData: BaseData<MessageListModel>?) {
                                if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                                    iView!!.onGetDataSuccess(baseData.dataInfo)
                                } else {
                                    iView!!.onGetDataFail(baseData.sucInfo)
                                }
                            }

                            override fun onFailure(e: QizhiException?) {
                                iView!!.onGetDataFail(e!!.msg)
                            }
                        })
        )
    }

    /**
     * 获取消息未读条数
     */
    fun unreadMessage(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
                RestClient.getApiService().unreadMessage(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : ResultCallback<BaseData<MessageCountModel>>() {
                            override fun onFailure(e: QizhiException?) {
                                messageView!!.onGetMsgFail(e!!.msg)
                            }

                            override fun onSuccess(t: BaseData<MessageCountModel>?) {
                                if (t!!.succeed == ResponseStatus.SUCCESS) {
                                    messageView!!.onGetMsgSuccess(t.dataInfo)
                                } else {
                                    messageView!!.onGetMsgFail(t.sucInfo)
                                }
                            }
                        })
        )
    }
}
