/*
 * Declares the HVAC pro operations as RxJava Singles, each emitting one response or an error;
 * enroll and unenroll take the service pro's numeric id.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.data.api

import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProResponse
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.UnenrollHVACProResponse

import io.reactivex.Single

interface HVACProService {
    fun enrollHvacPro(serviceProId: Int): Single<HVACProResponse>
    fun unenrollHvacPro(serviceProId: Int): Single<UnenrollHVACProResponse>
    fun getHvacPro(): Single<HVACProResponse>
}
