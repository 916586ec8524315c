/*
 * Loads filter family data from ProductFamilyService in three steps: the family list, the sizes of
 * one family, and the details of one family size. Each step keeps its latest result in a public
 * field. Each request runs on the io scheduler and delivers on the Android main thread, and its
 * subscription is added to the inherited disposables. Callers get onComplete on success, onError
 * only when the failure happens while connectivityProvider reports a connection, and onFinally
 * after either outcome. The fields start as freshly built objects, so readers see those defaults
 * until the matching request succeeds.
 */
package com.obmetia.a3m_filtrete_android.feature.products.family

import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyService
import com.obmetia.a3m_filtrete_android.data.api.ProductFamilyServiceImpl
import com.obmetia.a3m_filtrete_android.feature.products.detail.FilterFamilySizeResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.GetFilterFamilySizeDetailsResponse
import com.obmetia.a3m_filtrete_android.feature.products.detail.ProductFamilyResponse
import com.obmetia.a3m_filtrete_android.shared.base.BasePresenter
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.utils.extensions.logError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * connectivityProvider has no default, so callers that keep the other defaults must pass it by
 * name.
 */
class ProductFamilyPresenter(
    private val productFamilyService: ProductFamilyService = ProductFamilyServiceImpl(),
    var familyProducts: List<ProductFamilyResponse> = ArrayList(),
    var filterFamilySizeResponse: FilterFamilySizeResponse = FilterFamilySizeResponse(),
    var filterSizeDetail: GetFilterFamilySizeDetailsResponse = GetFilterFamilySizeDetailsResponse(),
    val connectivityProvider: ConnectivityProvider
) : BasePresenter() {

    fun getFilterFamilyList(
        onComplete: () -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        disposables.add(
            productFamilyService.getFilterFamilyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe({
                    // onComplete runs before the result is stored, so code inside onComplete still
                    // sees the previous familyProducts.
                    onComplete()
                    familyProducts = it
                }, {
                    logError(it)
                    // When the device is offline the error is only logged, and the caller hears
                    // nothing except onFinally.
                    if (connectivityProvider.isConnected()) {
                        onError.invoke()
                    }
                })
        )
    }

    fun getFilterFamilySizes(
        familyName: String,
        onComplete: (String) -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        disposables.add(
            productFamilyService.getFilterFamilySizes(familyName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe({
                    // Only the family name is passed to onComplete, and the whole body is stored
                    // in filterFamilySizeResponse afterwards.
                    val filterSize = it.body()!!
                    onComplete(filterSize.familyName)
                    filterFamilySizeResponse = it.body()!!

                }, {
                    logError(it)
                    if (connectivityProvider.isConnected()) {
                        onError()
                    }
                })
        )
    }

    fun getFilterFamilySizeDetails(
        familyName: String,
        size: String,
        onComplete: (String, String) -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        disposables.add(
            productFamilyService.getFilterFamilySizeDetails(familyName, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally() }
                .subscribe({
                    // Passes back the requested familyName and size, not values from the response,
                    // and stores the response only after the callback returns.
                    onComplete(familyName, size)
                    filterSizeDetail = it
                }, {
                    logError(it)
                    if (connectivityProvider.isConnected()) {
                        onError()
                    }
                })
        )
    }
}
