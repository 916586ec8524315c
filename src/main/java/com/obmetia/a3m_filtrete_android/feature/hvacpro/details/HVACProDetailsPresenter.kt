/*
 * Loads the stored HVAC pro for the details screen and can unenroll it. Both flows read through
 * the repository on the io scheduler and deliver on the main thread. Each hides the view's
 * progress bar once the stream ends, whether it succeeded or failed. Every subscription goes into
 * the presenter's disposables. Unenrollment chains the fetch into the unenroll call, passing the
 * serviceProId of the fetched pro.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.details

import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository.HvacProRepository
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HVACProDetailsPresenter(
    private val view: HVACProDetailsContract.View,
    private val hvacProRepository: HvacProRepository
) : DisposablePresenter(), HVACProDetailsContract.Presenter {

    override fun loadHvacProDetails() {
        // The progress bar is shown only when the repository reports no local data, so a cached
        // load fills the screen without a spinner.
        if (!hvacProRepository.hasDataLocally()) {
            view.showProgressBar()
        }
        addToDisposables(
            hvacProRepository.getHvacPro()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.hideProgressBar() }
                .subscribe(
                    { view.populateHvacProDetails(it) },
                    { error -> this.logError(error) }
                )
        )
    }

    override fun performUnenrollment() {
        view.showProgressBar()
        addToDisposables(
            hvacProRepository.getHvacPro()
                .flatMap { hvacPro -> hvacProRepository.unenrollHvacPro(hvacPro.serviceProId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { view.hideProgressBar() }
                .subscribe(
                    { _ ->
                        hvacProRepository.clearLocalData()
                        // Local data is cleared only after the unenroll call succeeds, just before
                        // the screen closes; on error the data is kept and a dialog is shown
                        // instead.
                        view.finishScreen()
                    },
                    { error ->
                        logError(error)
                        view.showUnenrollmentErrorDialog()
                    }
                )
        )
    }
}
