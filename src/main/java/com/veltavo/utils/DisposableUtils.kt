package com.veltavo.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the subscription in [disposables], so clearing them cancels it.
 */
fun Disposable.addTo(disposables: CompositeDisposable): Disposable {
    disposables.add(this)
    return this
}

object DisposableUtils {
    fun addTo(disposable: Disposable, disposables: CompositeDisposable): Disposable =
        disposable.addTo(disposables)
}
