package com.quaronia.finevideo.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A presenter bound to its [view] while attached; the requests it started are cancelled when it detaches. */
abstract class BasePresenter<V> {

    var view: V? = null
        private set

    private val disposables = CompositeDisposable()

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
        disposables.clear()
    }

    fun isViewAttached(): Boolean = view != null

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
