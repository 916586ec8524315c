/*
 * Finds the URL for one kind of legal or regulatory link and passes it to view callbacks. Cached
 * links are used only if their region code matches this presenter's region and the chosen link
 * type gives a URL for the language. Otherwise links are downloaded from the service, stored, and
 * extracted again. If the download path fails, the goBack callback runs; the loading-state methods
 * just call what the view passes in.
 */
package com.obmetia.a3m_filtrete_android.links

import androidx.annotation.StringRes

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.repository.LinkRepository
import com.obmetia.a3m_filtrete_android.links.api.LinksService
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

import io.reactivex.Scheduler

open class WebViewPresenter(private val linkType: LinkType,
                            private val language: SupportedLocales.Language,
                            protected val region: SupportedLocales.Region,
                            private val linkRepository: LinkRepository,
                            private val linksService: LinksService) {

    companion object {
        const val TAG = "[WEB]"
    }

    /**
     * Each constant pairs a selector, which picks its tuple out of UserLinks, with the title
     * string resource for that link.
     */
    enum class LinkType constructor(private val map: (UserLinks?) -> LinkTuple?,
                                    @StringRes val titleId: Int) {
        EULA({ it?.legalTerms }, R.string.legal),
        PRIVACY({ it?.privacyTerms }, R.string.privacy),
        REGULATORY({ it?.regulatory }, R.string.regulatory);

        fun extractLinks(userLinks: UserLinks) = map.invoke(userLinks)
    }

    fun onViewCreated(showLoadingState: () -> Unit,
                      subscriptionThread: Scheduler,
                      observationThread: Scheduler,
                      load: (url: String) -> Unit,
                      goBack: () -> Unit) {
        // The loading state is shown before any lookup; the view hides it later through
        // onLoadingFinished.
        showLoadingState()
        // Cached links are used when valid for the region; otherwise they are downloaded again
        linkRepository.fetch(
                onFound = { links ->
                    validateRegion(
                            links,
                            onSuccess = load,
                            onError = { downloadUrls(subscriptionThread, observationThread, load, goBack) }
                    )
                },
                onNotFound = { downloadUrls(subscriptionThread, observationThread, load, goBack) }
        )
    }

    fun onLoadingStarted(showLoadingState: () -> Unit) = showLoadingState()

    fun onLoadingFinished(hideLoadingState: () -> Unit) = hideLoadingState()

    fun onGoBackRequested(goBack: () -> Unit) = goBack()

    /**
     * This is an exact string match, so cached links with a null region never match and a download
     * is forced.
     */
    private fun isCorrectRegion(regionCode: String?) = regionCode == region.code

    internal fun validateRegion(userLinks: UserLinks, onSuccess: (url: String) -> Unit, onError: () -> Unit) =
            if (isCorrectRegion(userLinks.region))
                validateTuple(linkType.extractLinks(userLinks), onSuccess, onError)
            else
                onError()

    /**
     * A missing tuple and a tuple with no URL for the language both end in onError.
     */
    private fun validateTuple(linkTuple: LinkTuple?, onSuccess: (String) -> Unit, onError: () -> Unit) =
            linkTuple?.let {
                validateUrl(it.resolveLanguage(language), onSuccess, onError)
            } ?: onError()

    /**
     * The service call runs on subscriptionThread, and results and callbacks are delivered on
     * observationThread. Downloaded links are not checked against the region, unlike cached ones.
     */
    internal fun downloadUrls(subscriptionThread: Scheduler, observationThread: Scheduler, onSuccess: (String) -> Unit, onError: () -> Unit) {
        linksService
                .getEulaLinks()
                .subscribeOn(subscriptionThread)
                .observeOn(observationThread)
                .map { userLinks ->
                    linkRepository.store(userLinks)
                    // Links are stored before extraction, so the cache is updated even when this
                    // type is missing. A null tuple throws here, and the error branch below turns
                    // that into onError.
                    linkType.extractLinks(userLinks)!!
                }
                .subscribe(
                        { tuple -> validateUrl(tuple.resolveLanguage(language), onSuccess, onError) },
                        { e ->
                            logError(
                                    e,
                                    "Failed to load ${linkType.name} link",
                                    TAG
                            )
                            // This runs after logging, for both service failures and a missing
                            // tuple.
                            onError()
                        }
                )
    }

    private fun validateUrl(url: String?, onSuccess: (String) -> Unit, onError: () -> Unit) =
            url?.let {
                onSuccess(it)
            } ?: onError()


}
