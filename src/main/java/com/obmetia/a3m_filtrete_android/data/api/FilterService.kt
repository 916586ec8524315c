/*
 * Declares the filter operations the app runs against the backend as RxJava streams: create,
 * replace, rename, reschedule replacement, remove, check by UPC, and fetch info or a GUID. Updates
 * emit an identifier, and removal only signals completion or error.
 */
package com.obmetia.a3m_filtrete_android.data.api

import com.obmetia.a3m_filtrete_android.data.model.Guid
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.GetFilterInfoResponse

import io.reactivex.Completable
import io.reactivex.Single

interface FilterService {

    fun createFilter(newFilter: NewFilter): Single<FilterResponse>

    fun replaceFilter(newFilter: NewFilter, oldFilterId: String): Single<FilterResponse>

    fun renameFilter(deviceId: String, newLabel: String): Single<String>

    fun changeReplacementDate(deviceId: String, replacementDate: String): Single<String>

    fun removeFilter(deviceId: String): Completable

    /**
     * macAddress defaults to null, so a UPC can be checked without naming a device.
     */
    fun checkFilter(upc: String, macAddress: String? = null): Single<CheckFilterResponse>

    fun getFilterInfo(): Single<GetFilterInfoResponse>

    fun getGuid(): Single<Guid>
}
