/*
 * Connects the library screens to the REST API. Each public method starts one request on an io
 * thread and delivers the reply on the Android main thread. It then reports success or failure to
 * one of the nullable view fields. Which of those fields are set depends on the constructor used,
 * so callers may invoke only the methods whose view their constructor filled in. Every
 * subscription goes into the inherited mCompositeSubscription, so clearing that composite stops
 * all pending requests together. A reply counts as success only when its succeed field equals
 * ResponseStatus.SUCCESS; otherwise the server's sucInfo text goes to the view's failure callback.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.LibraryDescModel
import com.valtador.education.model.LibraryListModel
import com.valtador.education.model.LibraryTypeListModel
import com.valtador.education.view.CollectView
import com.valtador.education.view.DeleteArticleView
import com.valtador.education.view.LibraryDescView
import com.valtador.education.view.LibraryListView
import com.valtador.education.view.LikeView
import com.valtador.education.view.PublishArticleView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The primary constructor sets no view; each secondary constructor below fills one subset of the
 * fields and leaves the rest null.
 */
class LibraryPresenter() : BasePresenter() {
    /**
     * Callbacks dereference every view field with !!, so the field must be non-null when a reply
     * arrives; for example, a presenter built with only a PublishArticleView throws
     * NullPointerException once a libraryList reply comes back.
     */
    var libraryListView: LibraryListView? = null
    var deleteArticleView: DeleteArticleView? = null
    var likeView: LikeView? = null
    var collectView: CollectView? = null
    var libraryDescView: LibraryDescView? = null
    var publishArticleView: PublishArticleView? = null

    /**
     * Wires the three views that like, collection and getLibraryDesc report to.
     */
    constructor(likeView: LikeView, collectView: CollectView, libraryDescView: LibraryDescView) : this() {
        this.likeView = likeView
        this.collectView = collectView
        this.libraryDescView = libraryDescView
    }

    constructor(publishArticleView: PublishArticleView) : this() {
        this.publishArticleView = publishArticleView
    }

    constructor(libraryListView: LibraryListView) : this() {
        this.libraryListView = libraryListView
    }

    /**
     * Adds deleteArticleView, so deleteLibrary can report on the same presenter that loads the
     * list.
     */
    constructor(libraryListView: LibraryListView, deleteArticleView: DeleteArticleView) : this() {
        this.libraryListView = libraryListView
        this.deleteArticleView = deleteArticleView
    }

    /**
     * Sends the like through the same libraryCollection endpoint that collection uses, so only the
     * type and state arguments, passed through unchanged, tell the two requests apart.
     */
    fun like(libraryId: String?, userId: String?, type: String?, state: String?) {
        // observeOn moves the callbacks to the main thread so they can update views, while
        // subscribeOn runs the request on the io scheduler; placing subscribeOn after observeOn
        // does not change where the request runs.
        mCompositeSubscription.add(RestClient.apiService.libraryCollection(libraryId, userId, type, state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        // A transport error discards the exception's detail and sends the fixed
                        // message instead.
                        likeView!!.onLikeFailed("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            // Returns the state the caller sent, not a value read from the
                            // response, so the view learns which state was applied.
                            likeView!!.onLikeSuccess(state)
                        } else {
                            likeView!!.onLikeFailed(baseData.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Issues the same request as like but reports to collectView, again returning the caller's own
     * state on success.
     */
    fun collection(libraryId: String?, userId: String?, type: String?, state: String?) {
        mCompositeSubscription.add(RestClient.apiService.libraryCollection(libraryId, userId, type, state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        collectView!!.onCollectFailed("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            collectView!!.onCollectSuccess(state)
                        } else {
                            collectView!!.onCollectFailed(baseData.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Reports only to deleteArticleView, so this presenter must have been built with the two-view
     * constructor.
     */
    fun deleteLibrary(libraryId: String?) {
        mCompositeSubscription.add(RestClient.apiService.delLibrary(libraryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        deleteArticleView!!.onDeleteFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            deleteArticleView!!.onDeleteSuccess()
                        } else {
                            deleteArticleView!!.onDeleteFail(baseData.sucInfo)
                        }
                    }
                }))
    }

    /**
     * The arguments reach libraryView in the order userId, then libraryId, which is the reverse of
     * this method's usual parameter order elsewhere in the class.
     */
    fun getLibraryDesc(userId: String?, libraryId: String?) {
        mCompositeSubscription.add(RestClient.apiService.libraryView(userId, libraryId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<LibraryDescModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        libraryDescView!!.onGetDescFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<LibraryDescModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            // dataInfo is forwarded without any null check at this point.
                            libraryDescView!!.onGetDescSuccess(baseData.dataInfo)
                        } else {
                            libraryDescView!!.onGetDescFail(baseData.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Unlike the other methods, this reply is typed as LibraryTypeListModel itself rather than
     * wrapped in BaseData, and on success the whole model goes to the view.
     */
    fun libraryTypeList() {
        mCompositeSubscription.add(RestClient.apiService.libraryTypeList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<LibraryTypeListModel>() {
                    override fun onFailure(e: QizhiException?) {
                        publishArticleView!!.onGetTypeFail("网络异常")
                    }

                    override fun onSuccess(baseData: LibraryTypeListModel?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            publishArticleView!!.onGetTypeSuccess(baseData)
                        } else {
                            // sucInfo is forced non-null here, so a non-success reply without that
                            // text throws instead of reaching onGetTypeFail.
                            publishArticleView!!.onGetTypeFail(baseData.sucInfo!!)
                        }
                    }
                }))
    }

    /**
     * The map's entries pass to the API call unchanged; this method adds and checks no keys.
     */
    fun libraryList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.libraryList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<LibraryListModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        libraryListView!!.onGetListFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<LibraryListModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            libraryListView!!.onGetListSuccess(baseData.dataInfo)
                        } else {
                            libraryListView!!.onGetListFail(baseData.sucInfo)
                        }
                    }
                }))
    }

    /**
     * Shares libraryListView and its two callbacks with libraryList, so a view that triggers both
     * requests cannot tell which one produced a given result.
     */
    fun mylibraryCollection(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.apiService.mylibraryCollection(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<LibraryListModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        libraryListView!!.onGetListFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<LibraryListModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            libraryListView!!.onGetListSuccess(baseData.dataInfo)
                        } else {
                            libraryListView!!.onGetListFail(baseData.sucInfo)
                        }
                    }
                }))
    }

    /**
     * All five parameters are non-null Strings, unlike the nullable ones elsewhere in the class,
     * so callers must supply every value.
     */
    fun publishArticle(title: String, userId: String, content: String,
                       dictId: String, nickname: String) {
        mCompositeSubscription.add(RestClient.apiService.publishArticle(title, userId, content, dictId, nickname)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        publishArticleView!!.onPublishFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            publishArticleView!!.onPublishSuccess()
                        } else {
                            publishArticleView!!.onPublishFail(baseData.sucInfo)
                        }
                    }
                }))
    }

}
