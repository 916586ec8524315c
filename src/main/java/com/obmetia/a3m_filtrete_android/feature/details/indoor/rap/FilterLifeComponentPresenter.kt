/*
 * Turns a filter life percentage into a named, colored range from the filter life manager and
 * pushes it to the view on the main thread. Disposal clears the view reference. reattachView can
 * set it again, but only while it is null.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import com.obmetia.a3m_filtrete_android.data.manager.FilterLifeManager
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FilterLifeComponentPresenter(
    private var view: FilterLifeComponentContract.View?,
    private val filterLifeManager: FilterLifeManager
) :
    DisposablePresenter(), FilterLifeComponentContract.Presenter {

    /**
     * A view that is still attached is kept, and the new one is ignored.
     */
    override fun reattachView(view: FilterLifeComponentContract.View) {
        if (this.view == null) {
            this.view = view
        }
    }

    override fun onFilterLifeReceived(filterLifePercentage: Int) {
        // A failed lookup is logged in doOnError and then swallowed by the empty error handler, so
        // the view stays unchanged.
        filterLifeManager
            .getSmartFilterLifeRange(filterLifePercentage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { filterRange ->
                view?.updateFilterStatus(
                    filterLifePercentage,
                    filterRange!!.name,
                    filterRange.color
                )
            }
            .doOnError { logError(it) }
            .subscribe({ }, { })
            .let { addToDisposables(it) }
    }

    override fun onDispose() {
        view = null
        super.onDispose()
    }
}
