package com.valtador.education.base

import rx.subscriptions.CompositeSubscription

open class BasePresenter {
    @get:JvmName("compositeSubscription")
    protected var mCompositeSubscription: CompositeSubscription = CompositeSubscription()
    protected fun getMCompositeSubscription() = mCompositeSubscription

    /**
     * A CompositeSubscription stays unsubscribed, so anything added after this is unsubscribed at
     * once.
     */
    protected fun unsubscribe() {
        mCompositeSubscription.unsubscribe()
    }

}
