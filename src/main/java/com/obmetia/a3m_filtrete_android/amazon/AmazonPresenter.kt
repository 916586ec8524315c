package com.obmetia.a3m_filtrete_android.amazon

import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.main.filter.SmartFilterViewModel
import com.obmetia.a3m_filtrete_android.products.GetFilterFamilySizeDetailsResponse
import com.obmetia.a3m_filtrete_android.products.ProductFamilyService
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.util.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter class for making API calls to the Amazon Service via the A3m API
 * @property filter Used to pass a reference into [AmazonHandler]
 */
class AmazonPresenter (
    private val amazonService: AmazonService = AmazonService(),
    private val productFamilyService: ProductFamilyService = ProductFamilyService(),
    private val requestContext: RequestContext,
    private val filter: SmartFilterViewModel,
    private val onSuccessDRSLink: () -> Unit,
    private val onErrorDRSLink: (Int) -> Unit,
    private val onFinallyDRSLink: () -> Unit
): BasePresenter() {

    //Save handler instance for later use
    private val amazonHandler by lazy {
        // Built on first use by resumeAmazonHandler or amazonAuthorize; the handler calls back
        // into linkDRSDevice once it has the Amazon authorization code.
        AmazonHandler(requestContext, filter, ::linkDRSDevice)
    }

    /**
     * Calls the A3m API to DRS link the user to the new device
     * @param filterId ID of the filter to register
     * @param authorizationCode Authorization code fetched from Amazon
     * @param clientId Application client ID
     * @param redirectURI Application redirect URI
     * @param codeVerifier Code verifier for OAuth 2.0
     */
    internal fun linkDRSDevice(
        filterId: String,
        authorizationCode: String,
        clientId: String,
        redirectURI: String,
        codeVerifier: String
    ) {

        // Kept in the presenter's disposables. onFinallyDRSLink runs after either the success or
        // the error callback, and also if the subscription is disposed.
        disposables.add(
            amazonService.linkDRSDevice(filterId, authorizationCode, clientId, redirectURI, codeVerifier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinallyDRSLink() }
                .subscribe({ response ->
                    if (response.isSuccessful) {
                        log("linkDRSDevice Success" + (response.body()?.orderPlaced ?: ""), "linkDRSDevice")
                        onSuccessDRSLink()
                    } else {
                        // A non-2xx reply still arrives here as a Response, so the real HTTP
                        // status is passed on.
                        onErrorDRSLink(response.code())
                    }
                }, { e ->
                    logError(e)
                    // Failures with no HTTP response, such as network or parse errors, are
                    // reported as UNKNOWN_ERROR.
                    onErrorDRSLink(UNKNOWN_ERROR)

                })
        )
    }

    /**
     * Get an Amazon API token using our backend
     * @param filterId used to get token
     */
    fun getDRSAccessToken(filterId: String, onSuccess: (token: String) -> Unit, onFinally: () -> Unit) {

        disposables.add(
            amazonService.getDRSAccessToken(filterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe({ response ->
                    log("getDRSAccessToken Success", "getDRSAccessToken")
                    // The status is not checked, so a missing body, including a non-2xx reply,
                    // gives an empty token. On error onSuccess is skipped, but onFinally still
                    // runs.
                    onSuccess(response.body()?.accessToken ?: "")

                }, { e ->
                    logError(e)
                })
        )
    }

    /**
     * Retrieve all size information for a filter family
     * @param familyName name of the filter family
     * @param size filter size
     * @param onComplete Called with the size details on success
     * */
    fun getFilterFamilySizeDetails(familyName: String, size: String, onComplete: (GetFilterFamilySizeDetailsResponse) -> Unit) {

        // There is no finally callback, so on error onComplete is never called and the caller gets
        // no signal.
        disposables.add(
            productFamilyService.getFilterFamilySizeDetails(familyName, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onComplete(response)

                }, { e ->
                    logError(e)
                })
        )
    }

    fun resumeAmazonHandler() {
        amazonHandler.resumeAmazonHandler()
    }

    fun amazonAuthorize() {
        amazonHandler.authorize()
    }

    /**
     * This has the same value as a real HTTP 400 passed to onErrorDRSLink.
     */
    companion object {
        //HTTP Codes
        private const val UNKNOWN_ERROR = 400
    }
}
