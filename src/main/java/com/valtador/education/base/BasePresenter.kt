/*
 * Holds one subscription group per presenter; unsubscribe cancels every subscription added to it.
 */
package com.valtador.education.base

import rx.subscriptions.CompositeSubscription

open class BasePresenter {
    protected var mCompositeSubscription: CompositeSubscription = CompositeSubscription()

    protected fun unsubscribe() {
        mCompositeSubscription.unsubscribe()
    }

}
