/*
 * Drives the shared-database screens: listing types and entries, listing uploads and collections,
 * deleting, collecting and downloading. Each action is a RestClient RxJava call whose outcome is
 * reported to a view. Requests subscribe on the IO scheduler, deliver on the main thread, and are
 * held in the inherited composite subscription. A SUCCESS status goes to the success callback; any
 * other status sends sucInfo, and a QizhiException sends its msg, to the failure callback. Type
 * listing, shared listing, collecting and downloading report to the DatabaseShareView, while
 * upload listing, collection listing and deletion report to the DatabaseDeleteView.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.DatabaseListModel
import com.valtador.education.model.DatabaseTypeListModel
import com.valtador.education.view.DatabaseDeleteView
import com.valtador.education.view.DatabaseShareView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Only the view handed to the constructor is set. A presenter built with a DatabaseShareView
 * supports databaseTypeList, databaseList, databaseCollection and downFile. One built with a
 * DatabaseDeleteView supports uploadDatabaseList, myCollectionDatabase and delDatabase.
 */
class DatabasePresenter : BasePresenter {
    var databaseShareView: DatabaseShareView? = null

    var databaseDeleteView: DatabaseDeleteView? = null

    constructor(databaseShareView: DatabaseShareView) : this() {
        this.databaseShareView = databaseShareView
    }

    constructor(databaseDeleteView: DatabaseDeleteView) : this() {
        this.databaseDeleteView = databaseDeleteView
    }

    /**
     * The no-argument constructor leaves both views null, so a view must be assigned to the
     * matching property before a request is made.
     */
    constructor() : super()

    fun databaseTypeList() {
        mCompositeSubscription.add(
            RestClient.apiService.databaseTypeList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<DatabaseTypeListModel>() {
                    override fun onSuccess(t: DatabaseTypeListModel?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            databaseShareView!!.onGetTypeListSuccess(t.dataInfo)
                        } else {
                            databaseShareView!!.onGetTypeListFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        databaseShareView!!.onGetTypeListFail(e!!.msg)
                    }
                })
        )
    }

    /**
     * 共享数据库列表查询
     */
    fun databaseList(map: HashMap<String, Any>) {
        // The filter map goes to the API as is, and both the data and the failure message reach
        // the share view's onGetData callbacks.
        mCompositeSubscription.add(
            RestClient.apiService.databaseList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<DatabaseListModel>>() {
                    override fun onSuccess(t: BaseData<DatabaseListModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            databaseShareView!!.onGetDataSuccess(t.dataInfo)
                        } else {
                            databaseShareView!!.onGetDataFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        databaseShareView!!.onGetDataFail(e!!.msg)
                    }
                })
        )
    }

    /**
     * 上传列表查询
     */
    fun uploadDatabaseList(map: HashMap<String, Any>) {
        // Calls the same databaseList endpoint as databaseList, and only the receiving view
        // differs, so any difference in the returned rows comes from the map the caller supplies.
        mCompositeSubscription.add(
            RestClient.apiService.databaseList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<DatabaseListModel>>() {
                    override fun onSuccess(t: BaseData<DatabaseListModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            databaseDeleteView!!.onGetDataSuccess(t.dataInfo)
                        } else {
                            databaseDeleteView!!.onGetDataFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        databaseDeleteView!!.onGetDataFail(e!!.msg)
                    }
                })
        )
    }

    /**
     * 我收藏的
     */
    fun myCollectionDatabase(map: HashMap<String, Any>) {
        // Uses the dedicated collection endpoint but reports through the same onGetData callbacks
        // as uploadDatabaseList, so the delete view cannot tell from the callback which list
        // arrived.
        mCompositeSubscription.add(
            RestClient.apiService.myCollectionDatabase(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<DatabaseListModel>>() {
                    override fun onSuccess(t: BaseData<DatabaseListModel>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            databaseDeleteView!!.onGetDataSuccess(t.dataInfo)
                        } else {
                            databaseDeleteView!!.onGetDataFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        databaseDeleteView!!.onGetDataFail(e!!.msg)
                    }
                })
        )
    }

    /**
     * 删除共享数据库
     */
    fun delDatabase(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.apiService.delDatabase(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            // The view is told only that deletion succeeded; the reply's dataInfo
                            // is not read.
                            databaseDeleteView!!.onDeleteSuccess()
                        } else {
                            databaseDeleteView!!.onDeleteFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        databaseDeleteView!!.onDeleteFail(e!!.msg)
                    }
                })
        )
    }

    /**
     * 收藏共享数据库
     */
    fun databaseCollection(map: HashMap<String, Any>, position: Int) {
        // position is captured by the callbacks and returned unchanged on success, letting the
        // view locate the row without the server echoing it. For example, collecting the item at
        // position 3 leads to onCollectSuccess(3).
        mCompositeSubscription.add(
            RestClient.apiService.databaseCollection(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            databaseShareView!!.onCollectSuccess(position)
                        } else {
                            databaseShareView!!.onCollectFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        databaseShareView!!.onCollectFail(e!!.msg)
                    }
                })
        )
    }

    /**
     * 下载文件
     */
    fun downFile(map: HashMap<String, Any>, position: Int) {
        mCompositeSubscription.add(
            RestClient.apiService.downFile(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : ResultCallback<BaseData<Any>>() {
                    // No file content is read from the reply here; success returns only position
                    // to the view, and failures report a message without the position.
                    override fun onSuccess(t: BaseData<Any>?) {
                        if (t!!.succeed == ResponseStatus.SUCCESS) {
                            databaseShareView!!.onDownloadSuccess(position)
                        } else {
                            databaseShareView!!.onDownloadFail(t.sucInfo)
                        }
                    }

                    override fun onFailure(e: QizhiException?) {
                        databaseShareView!!.onDownloadFail(e!!.msg)
                    }
                })
        )
    }
}
