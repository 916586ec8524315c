/*
 * Loads tips from the cache first and then from the network, tells the view which state to show,
 * and reports how long the screen was visible. loadTipsList shows cached tips at once, or a
 * loading indicator when nothing is cached, and then replaces them with the API result.
 * onScreenResumed and onScreenPaused mark the start and end of each timed stretch.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.model.Tip
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.extensions.diffInSeconds
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class TipsPresenter(
    private val view: TipsContract.View,
    private val tipsRepository: TipsRepository,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), TipsContract.Presenter {

    /**
     * Start time in milliseconds, reset on every resume so that each pause reports only the latest
     * visible stretch.
     */
    private var screenDurationTime: Long = System.currentTimeMillis()

    override fun onScreenResumed() {
        screenDurationTime = System.currentTimeMillis()
    }

    override fun onScreenPaused() {
        analyticsTrigger.eventScreenViewDuration(
            "Tips List",
            System.currentTimeMillis().diffInSeconds(screenDurationTime)
        )
    }

    override fun loadTipsList() {
        var loadedFromLocalCache = tipsRepository.getTipsFromLocalCache()
            ?.let { response ->
                showListOfTipsOrEmptyState(response.tips)
                // Only a non-empty cached list counts as loaded, so with an empty cached list an
                // API error can still show the error state.
                response.tips.isNotEmpty()
            } ?: run {
            view.showLoadingState()
            false
        }

        addToDisposables(
            tipsRepository.getTipsFromApi()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    view.hideLoadingState()
                }.subscribe(
                    { response ->
                        showListOfTipsOrEmptyState(response.tips)
                    }, { error ->
                        error.printStackTrace()
                        // Example: if 3 cached tips are already shown, a failed request leaves
                        // them visible; with no cache, onError hides the list and shows the empty
                        // text.
                        if (!loadedFromLocalCache) {
                            view.onError()
                        }
                    })
        )
    }

    override fun onItemSelected(item: Tip) {
        view.showInAppWebViewForTip(item)
    }

    private fun showListOfTipsOrEmptyState(tips: ArrayList<Tip>) {
        if (tips.isNotEmpty()) {
            view.hideEmptyState()
            view.showListOfTips(tips)
        } else {
            view.showEmptyState()
        }
    }

}
