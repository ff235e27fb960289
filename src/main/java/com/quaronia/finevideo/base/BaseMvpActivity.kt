package com.quaronia.finevideo.base

/** A [BaseActivity] whose presenters are attached to it and detached as it goes away. */
abstract class BaseMvpActivity : BaseActivity() {

    private val presenters = mutableListOf<BasePresenter<*>>()

    fun <V> attachPresenter(view: V, presenter: BasePresenter<V>) {
        presenter.attachView(view)
        presenters += presenter
    }

    override fun onDestroy() {
        presenters.forEach { it.detachView() }
        super.onDestroy()
    }
}
