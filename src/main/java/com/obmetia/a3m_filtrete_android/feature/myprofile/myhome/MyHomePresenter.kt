/*
 * Loads the account info shown on the home profile screen and saves the user's edits through
 * AccountInfoRepository. Repository calls run on the IO scheduler and deliver their results on the
 * main thread, and each subscription is handed to the inherited addToDisposables. The view drives
 * the flow: loadMyHomeAccountInfo fills the screen and saveMyHomeAccountInfo persists changes.
 * Only a successful save reports the home-profile people properties to analytics, and then the
 * screen closes.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.myhome

import com.obmetia.a3m_filtrete_android.data.model.AccountInfo
import com.obmetia.a3m_filtrete_android.feature.myprofile.data.AccountInfoRepository
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyHomePresenter(
    private val view: MyHomeContract.View,
    private val myHomeRepository: AccountInfoRepository,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), MyHomeContract.Presenter {

    override fun registerEditEventOnAnalytics() {
        analyticsTrigger.eventEditProfile()
    }

    override fun loadMyHomeAccountInfo() {

        // The progress bar is shown only when the repository reports no local data, but
        // doAfterTerminate hides it after every load, whether or not it was shown.
        if (!myHomeRepository.hasDataLocally()) {
            view.showProgressBar()
        }

        // On success the view receives the result of copy() on the emitted object rather than the
        // emitted instance itself.
        val disposable = myHomeRepository.getAccountInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate { view.hideProgressBar() }
            .subscribe({ accountInfo ->
                view.setupViewWithData(accountInfo.copy())
            }, {
                // A failed load shows the error with true and disables the screen's items, so the
                // user is not left editing an empty form.
                view.showErrorMessage(true)
                view.disableItems()
            })
        addToDisposables(disposable)
    }

    override fun saveMyHomeAccountInfo(accountInfo: AccountInfo) {
        val disposable = myHomeRepository.setAccountInfo(accountInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showProgressBar() }
            .doAfterTerminate { view.hideProgressBar() }
            .subscribe({ response ->
                if (response.isSuccessful) {
                    // Runs only when the response's isSuccessful is true; an unsuccessful response
                    // or a thrown error shows the error message instead and leaves the screen
                    // open.
                    setAnalyticsPeoplePropertiesHomeProfile(accountInfo)
                    view.close()
                } else {
                    view.showErrorMessage()
                }
            }, { view.showErrorMessage() })
        addToDisposables(disposable)
    }

    private fun setAnalyticsPeoplePropertiesHomeProfile(accountInfo: AccountInfo) {
        analyticsTrigger.peoplePropertiesHomeProfile(
            accountInfo.numFilters,
            accountInfo.numCats.toBool(),
            accountInfo.numDogs.toBool(),
            accountInfo.numSmokers.toBool(),
            accountInfo.hasAllergies,
            accountInfo.hasRespiratoryConditions
        )
    }

    /**
     * Any positive count becomes true, and 0 or a negative count becomes false; for example,
     * numCats 2 gives true and numSmokers 0 gives false.
     */
    private fun Int.toBool() = this > 0
}
