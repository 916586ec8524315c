/*
 * Fetches tips and alerts from TipService on the io scheduler and calls the caller's callbacks on
 * the main thread. Tips from a successful fetch are sorted and stored both in the TipResponse that
 * TipAdapter reads and in RepositoryManager.tipRepository.
 */
package com.obmetia.a3m_filtrete_android.tips

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TipPresenter(
    private val tipService: TipService = TipService(),
    private val tipResponse: TipResponse = TipResponse()) : BasePresenter() {

    fun getTipsAndAlerts(onComplete: () -> Unit, onError: () -> Unit, onFinally: () -> Unit) {
        disposables.add(tipService.getTipsAndAlerts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { onFinally() }
            .subscribe(
                {
                    // Newest first: timestamps 5, 9, 7 become 9, 7, 5; only the tips are copied
                    // from the fetched response.
                    tipResponse.tips = it.tips.sortedByDescending { it.tipTimeStamp }
                    RepositoryManager.tipRepository.tips = tipResponse.tips
                    onComplete()
                }, {
                    this@TipPresenter.logError(it)
                    onError()
                }
            )
        )
    }

    fun getTipResponse() = tipResponse
}
