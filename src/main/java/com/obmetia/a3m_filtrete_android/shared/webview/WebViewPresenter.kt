/*
 * Resolves the address a web view should load and drives the view only through the callbacks it is
 * given, without holding a view reference. The link-type path reads cached user links from the
 * local database on an IO thread. It checks that the links belong to the presenter's region, picks
 * the URL for the presenter's language and appends the link type's deep-link path. Any miss falls
 * back to fetching links from the service, caching them and resolving again; only a failure there
 * calls goBack. Subscriptions go into the base presenter's disposables, and analytics rely on the
 * page name stored by the link-type path.
 */
package com.obmetia.a3m_filtrete_android.shared.webview

import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.CallSuper
import com.obmetia.a3m_filtrete_android.data.database.LinkDatabase
import com.obmetia.a3m_filtrete_android.data.model.LinkType
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.api.LinksService
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.LinkTuple
import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.UserLinks
import com.obmetia.a3m_filtrete_android.shared.base.DisposablePresenter
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.utils.SupportedLocales
import com.obmetia.lib.analytics.events.PageName
import com.obmetia.lib.analytics.events.ScreenPage
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val TAG = "[WEB]"

open class WebViewPresenter(
    private val language: SupportedLocales.Language,
    protected val region: SupportedLocales.Region,
    private val linkDatabase: LinkDatabase,
    private val linksService: LinksService,
    private val analyticsTrigger: AnalyticsTrigger
) : DisposablePresenter(), BaseContract.Presenter {
    /**
     * Set only by the link-type overload of onViewCreated; while it is null, triggerAnalytics does
     * nothing.
     */
    private var pageName: PageName? = null

    fun onViewCreated(linkType: LinkType,
                      showLoadingState: () -> Unit,
                      load: (link: String) -> Unit,
                      goBack: () -> Unit) {
        pageName = linkType.pageName
        showLoadingState()

        addToDisposables(linkDatabase.fetch()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A wrong region, a missing tuple or a missing URL in the cached links leads
                    // to a network download instead of failing, and a database error also goes to
                    // the download.
                    this.validateRegion(linkType, it, load) {
                        this.downloadUrls(linkType, load, goBack)
                    }
                },
                { downloadUrls(linkType, load, goBack) }
            )
        )
    }

    /**
     * This direct-URL variant skips link resolution and leaves pageName untouched, so analytics
     * stay off unless an earlier link-type call set it.
     */
    fun onViewCreated(url: String,
                      showLoadingState: () -> Unit,
                      load: (link: String) -> Unit) {
        showLoadingState()
        load(url)
    }

    /**
     * Call it with startTimer true when reading begins and false when it ends, so that the
     * ReadingTime event follows the INFO_READING_TIME timer that was started; overrides must call
     * super.
     */
    @CallSuper
    open fun triggerAnalytics(startTimer: Boolean = false) {
        pageName?.let {
            if (startTimer) {
                analyticsTrigger.startEventTimer(AnalyticsEventTypes.INFO_READING_TIME)
            } else {
                val readingTime = ScreenPage.ReadingTime(it)
                analyticsTrigger.triggerEvent(readingTime)
            }
        }
    }

    fun onLoadingStarted(showLoadingState: () -> Unit) {
        showLoadingState()
    }

    fun onLoadingFinished(hideLoadingState: () -> Unit) {
        hideLoadingState()
    }

    fun onGoBackRequested(goBack: () -> Unit) {
        goBack()
    }

    /**
     * Plain equality with region.code, so links stored for another region are rejected and then
     * downloaded again.
     */
    private fun isCorrectRegion(regionCode: String?): Boolean = regionCode == region.code

    internal fun validateRegion(linkType: LinkType,
                                          userLinks: UserLinks,
                                          onSuccess: (link: String) -> Unit,
                                          onError: () -> Unit) {
        if (isCorrectRegion(userLinks.region)) {
            val tuple = linkType.extractLinks(userLinks)
            val deepLink: String? = linkType.deepLink?.path

            validateTuple(deepLink, tuple, onSuccess, onError)
        } else {
            onError()
        }
    }

    private fun validateTuple(deepLink: String?, linkTuple: LinkTuple?, onSuccess: (link: String) -> Unit, onError: () -> Unit) {
        if (linkTuple != null) {
            // Picks the tuple entry for the presenter's language; a null entry ends in onError
            // inside validateUrl.
            val url = linkTuple.resolveLanguage(language)
            validateUrl(url, deepLink = deepLink, onSuccess = onSuccess, onError = onError)
        } else {
            onError()
        }
    }

    @SuppressLint("CheckResult")
    internal fun downloadUrls(
        linkType: LinkType,
        onSuccess: (link: String) -> Unit,
        onError: () -> Unit
    ) {
        addToDisposables(linksService.getEulaLinks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The service result is cached before extraction, so the next onViewCreated can
                // resolve the link from the database. The !! makes a link type with no links throw
                // here; the exception reaches the error consumer below and ends in onError.
                linkDatabase.insert(it)
                linkType.extractLinks(it)!!
            }
            .subscribe(
                {
                    validateUrl(
                            url = it.resolveLanguage(language),
                            deepLink = linkType.deepLink?.path,
                            onSuccess = onSuccess,
                            onError = onError
                    )
                },
                {
                    // Every failure, network or extraction, is logged with the link type's class
                    // name before onError, which is goBack when the call comes from onViewCreated.
                    logError(it, "Failed to load ${linkType.javaClass.name} link", TAG)
                    onError()
                }
            )
        )
    }

    private fun validateUrl(url: String?, deepLink: String? = null, onSuccess: (link: String) -> Unit, onError: () -> Unit) {
        if (url != null) {
            // The deep-link path is appended verbatim with no separator. For url a/b and path /c
            // the result is a/b/c, and a null path leaves the url unchanged apart from the Uri
            // round trip.
            val uriString = Uri.parse("${url}${deepLink.orEmpty()}").toString()
            onSuccess(uriString)
        } else {
            onError()
        }
    }
}
