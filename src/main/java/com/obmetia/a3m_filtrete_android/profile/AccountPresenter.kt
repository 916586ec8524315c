/*
 * Loads and updates account and user-settings data for a profile screen through AccountService,
 * running each request on the io scheduler and delivering results on the Android main thread.
 * getAccountInfo zips the account and user-settings requests into one AccountViewModel and caches
 * the settings in userSettings. The toggle methods and informHouseInfoWasSet read that cache, so
 * they only get past their null check after a successful getAccountInfo. Every subscription goes
 * into disposables from BasePresenter, and callers learn the outcome only through the lambdas they
 * pass in.
 */
package com.obmetia.a3m_filtrete_android.profile

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.login.AuthenticationRepository
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class AccountPresenter(private val accountService: AccountService) : BasePresenter() {
    /**
     * Emits only once both requests have emitted; an error from either one reaches the error
     * lambda, and onFinally runs after either outcome.
     */
    fun getAccountInfo(onSuccess: (AccountViewModel) -> Unit, onFinally: () -> Unit) {
        disposables.add(
            accountService
                .getAccountInfo()
                .zipWith(accountService.getUserInfo(), BiFunction(this::mapViewModel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    onFinally()
                }
                .authenticatedSubscribe(
                    onSuccess,
                    { logError(it, "Error getting account info") }
                )
        )
    }

    /**
     * Last settings loaded or saved; null until mapViewModel has run, and read by every toggle
     * path and by informHouseInfoWasSet.
     */
    private var userSettings: UserSettings? = null

    private fun mapViewModel(info: AccountInfo, userInfo: UserSettings): AccountViewModel {
        // Side effect of the zip: caches the raw settings so later toggles can send a full
        // settings object back.
        userSettings = userInfo

        // The yes/no fields hold string resource ids, not text, and counts become flags: numCats =
        // 3 gives R.string.yes, 0 gives R.string.no.
        return AccountViewModel(
            AuthenticationRepository.retrieveEmail(),
            "${userInfo.userDetails.firstName} ${userInfo.userDetails.lastName}",
            userInfo.userDetails.encodedPicture,
            info.numFilters.toString(),
            yesOrNoStringResource(info.numCats > 0),
            yesOrNoStringResource(info.numDogs > 0),
            yesOrNoStringResource(info.numSmokers > 0),
            yesOrNoStringResource(info.hasAllergies),
            yesOrNoStringResource(info.hasRespiratoryConditions),
            userInfo.emailPermissions.monthlyReport,
            userInfo.emailPermissions.filtreteBrandUpdates,
            userInfo.notificationPermissions.enabledForFilterLife,
            userInfo.notificationPermissions.enabledForAirQuality
        )
    }

    fun setAccountInfo(
        info: AccountInfo,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        // Once the account request ends, the user settings are flagged as having house info
        val onActualFinally: () -> Unit = {
            informHouseInfoWasSet(
                {},
                { log("setUserInfo could not be updated") },
                onFinally
            )
        }

        disposables.add(
            accountService
                .setAccountInfo(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .authenticatedSubscribe({
                    // A delivered response can still carry a failing statusCode in its body, and
                    // that case goes to onError.
                    if (it.hasSuccessAccountStatusCode()) {
                        onSuccess()
                    } else {
                        onError()
                    }
                    // Runs after the result callback in both branches, so the house-info flag is
                    // sent after every account update, and the caller's onFinally fires only when
                    // that second request ends.
                    onActualFinally()
                }, {
                    onError()
                    onActualFinally()
                })
        )
    }

    /**
     * The range is inclusive, so 200 and 300 both pass and 404 fails; body() is force-unwrapped,
     * so a response with no body throws here.
     */
    private fun Response<AccountResponse>.hasSuccessAccountStatusCode(): Boolean =
        body()!!.statusCode in 200..300

    fun setToggleState(
        switchType: Int,
        isChecked: Boolean,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        // Any other switchType matches no branch, so nothing is sent and neither onError nor
        // onFinally runs.
        when (switchType) {
            SWITCH_TYPE_FILTER_LIFE, SWITCH_TYPE_AIR_QUALITY ->
                setToggleStateForNotifications(switchType, isChecked, onError, onFinally)
            SWITCH_TYPE_MONTHLY_REPORT, SWITCH_TYPE_FILTRETE_UPDATE ->
                setToggleStateForEmailPermissions(switchType, isChecked, onError, onFinally)
        }
    }

    private fun updateUserInfo(
        newSettings: UserSettings,
        onError: () -> Unit,
        onFinally: (() -> Unit)?
    ) {
        disposables.add(
            accountService
                .setUserInfo(newSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(onFinally)
                .authenticatedSubscribe({
                    // The cache is replaced only after the server accepts the new settings, so a
                    // failed toggle leaves it as it was.
                    userSettings = newSettings
                }, {
                    logError(it, "Error setting user settings")
                    onError()
                })
        )
    }

    private fun setToggleStateForNotifications(
        switchType: Int,
        isChecked: Boolean,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        // Edits go to the copy so the cached object is not changed before the request succeeds.
        val settings = userSettings?.copy()

        if (settings == null) {
            logTerribleFailure("setToggleStateForNotifications: variable `userSettings` seems to be null")
            onError()
            return
        }

        // Keeps the other flag as cached: SWITCH_TYPE_AIR_QUALITY with isChecked true and filter
        // life false gives (false, true). Any value other than air quality is treated as filter
        // life.
        val (newFilterLife, newAirQuality) = when (switchType) {
            SWITCH_TYPE_AIR_QUALITY -> settings.notificationPermissions.enabledForFilterLife to isChecked
            else -> isChecked to settings.notificationPermissions.enabledForAirQuality
        }

        settings.changeNotificationPermissions(newFilterLife, newAirQuality)
        updateUserInfo(settings, onError, onFinally)
    }

    private fun setToggleStateForEmailPermissions(
        switchType: Int,
        isChecked: Boolean,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        val settings = userSettings?.copy()

        if (settings == null) {
            logTerribleFailure("setToggleStateForEmailPermissions: variable `userSettings` seems to be null")
            onError()
            return
        }

        when (switchType) {
            SWITCH_TYPE_MONTHLY_REPORT -> settings.changeEmailPermissions(
                monthlyReport = isChecked,
                brandUpdates = settings.emailPermissions.filtreteBrandUpdates
            )

            SWITCH_TYPE_FILTRETE_UPDATE -> settings.changeEmailPermissions(
                monthlyReport = settings.emailPermissions.monthlyReport,
                brandUpdates = isChecked
            )
        }

        updateUserInfo(settings, onError, onFinally)
    }

    fun informHouseInfoWasSet(
        onSuccess: () -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        // Unlike the toggles, this changes the cached object itself, so houseInfoWasSet stays true
        // locally even if the request fails.
        val settings = userSettings

        if (settings == null) {
            logTerribleFailure("informHouseInfoWasSet: variable `userSettings` seems to be null")
            onError()
            // onFinally still runs here, so setAccountInfo's caller gets its final callback even
            // without cached settings.
            onFinally()
            return
        }

        settings.houseInfoWasSet = true
        disposables.add(
            accountService
                .setUserInfo(settings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .authenticatedSubscribe({
                    onSuccess()
                    onFinally()
                }, {
                    logError(it, "Error setting user settings")
                    onError()
                    onFinally()
                })
        )
    }

    fun isAccountFromSocialLogin() = AuthenticationRepository.isSocialLogin()

    /**
     * Returns a resource id for the view to resolve, not a String.
     */
    private fun yesOrNoStringResource(yes: Boolean) = if (yes) R.string.yes else R.string.no

    /**
     * Values callers pass to setToggleState as switchType.
     */
    companion object {
        const val SWITCH_TYPE_FILTER_LIFE = 1
        const val SWITCH_TYPE_AIR_QUALITY = 2
        const val SWITCH_TYPE_MONTHLY_REPORT = 3
        const val SWITCH_TYPE_FILTRETE_UPDATE = 4
    }
}
