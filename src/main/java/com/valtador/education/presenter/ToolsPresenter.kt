/*
 * Sends a course record map to the REST API on the io scheduler and only logs the outcome on the
 * main thread. There is no view to notify and no stored state.
 */
package com.valtador.education.presenter

import android.util.Log

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback

import java.util.HashMap

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ToolsPresenter : BasePresenter() {
    fun courseRecord(map: HashMap<String, Any>) {
        mCompositeSubscription.add(RestClient.getApiService().courseRecord(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ResultCallback<BaseData<Any>>() {
                // Only a fixed message under the tag "cyc" is logged. The exception's details are
                // not written out, so the log shows that the call failed but not why.
                protected override fun onFailure(e: QizhiException?) {
                    Log.e("cyc", "courseRecord-----onFailure")
                }

                // The body, including its succeed field, is not inspected. A server-side rejection
                // that arrives as a normal response is still logged as onSuccess.
                protected override fun onSuccess(t: BaseData<Any>?) {
                    Log.d("cyc", "courseRecord-----onSuccess")
                }
            }))
    }
}
