/*
 * Runs the product family requests of ProductFamilyService on an IO thread and delivers their
 * results on the Android main thread. Each call adds its subscription to the inherited
 * disposables. On success, each of the first three methods stores its response in a public
 * property: familyProducts, filterFamilySizeResponse or filterSizeDetail. That store happens after
 * onComplete runs, so reading the property inside onComplete gives the previous value.
 * getRetailers stores nothing and reports through its callbacks, depending on the response status.
 */
package com.obmetia.a3m_filtrete_android.products

import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.util.logError
import com.obmetia.a3m_filtrete_android.util.logTerribleFailure

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * familyProducts starts as an empty list. The other two properties start as default-constructed
 * responses until a request succeeds.
 */
class ProductFamilyPresenter(
    private val productFamilyService: ProductFamilyService = ProductFamilyService(),
    var familyProducts: List<ProductFamilyResponse> = ArrayList(),
    var filterFamilySizeResponse: FilterFamilySizeResponse = FilterFamilySizeResponse(),
    var filterSizeDetail: GetFilterFamilySizeDetailsResponse = GetFilterFamilySizeDetailsResponse()
) : BasePresenter() {

    fun getFilterFamilyList(
        onComplete: () -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        disposables.add(
            productFamilyService
                .getFilterFamilyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally.invoke() }
                .subscribe(
                    {
                        // Called before the assignment below, so onComplete cannot see the new
                        // list through familyProducts.
                        onComplete.invoke()
                        familyProducts = it
                    },
                    {
                        // doFinally then runs onFinally after this branch or the success branch,
                        // and also if the subscription is disposed.
                        logError(it)
                        onError.invoke()
                    }
                )
        )
    }

    fun getFilterFamilySizes(
        familyName: String,
        onComplete: (familyName: String) -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        disposables.add(
            productFamilyService
                .getFilterFamilySizes(familyName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally.invoke() }
                .subscribe(
                    {
                        // body()!! throws when the Retrofit response has no body. In RxJava 2, a
                        // throw inside the success consumer is routed to the error consumer, so
                        // logError and onError run instead.
                        onComplete.invoke(it.body()!!.familyName)
                        filterFamilySizeResponse = it.body()!!
                    },
                    {
                        logError(it)
                        onError.invoke()
                    }
                )
        )
    }

    fun getFilterFamilySizeDetails(
        familyName: String,
        size: String,
        onComplete: (familyName: String, size: String) -> Unit,
        onError: () -> Unit,
        onFinally: () -> Unit
    ) {
        disposables.add(
            productFamilyService
                .getFilterFamilySizeDetails(familyName, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { onFinally.invoke() }
                .subscribe(
                    {
                        // Hands back the request arguments, not values read from the response.
                        onComplete.invoke(familyName, size)
                        filterSizeDetail = it
                    },
                    {
                        logError(it)
                        onError.invoke()
                    }
                )
        )
    }

    /**
     * Here onFinally is a status callback, not a doFinally hook. It runs only for the two known
     * statuses, right after onSuccess.
     */
    fun getRetailers(upcList: List<String>, onSuccess: (retailers: List<Retailer>) -> Unit, onError:() -> Unit, onFinally: (filterUpcStatus: ProductRetailerResponse.FilterUpcStatus) -> Unit){
        disposables.add(productFamilyService
            .getListOfFilterRetailers(upcList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it.status) {
                        // Both known statuses forward retailers and status the same way. Callers
                        // tell them apart only by the status they get in onFinally.
                        ProductRetailerResponse.FilterUpcStatus.FILTER_CORRECT_UPC -> {
                            onSuccess.invoke(it.retailers)
                            onFinally.invoke(it.status)
                        }
                        ProductRetailerResponse.FilterUpcStatus.FILTER_INCORRECT_UPC -> {
                            onSuccess.invoke(it.retailers)
                            onFinally.invoke(it.status)
                        }
                        else -> {
                            // Any other status is logged and treated as a failure, and onFinally
                            // is skipped.
                            logTerribleFailure("Unexpected response=$it")
                            onError.invoke()
                        }
                    }
                },
                {
                    // Request failures call onError only. Neither onSuccess nor onFinally runs.
                    logError(it)
                    onError.invoke()
                }
            ))
    }
}
