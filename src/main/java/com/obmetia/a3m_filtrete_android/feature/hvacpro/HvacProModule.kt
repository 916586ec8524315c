/*
 * Koin wiring for the HVAC pro feature. The service is one shared instance, while the cache,
 * repository and both presenters are built anew on each request. Each presenter takes its view as
 * a definition parameter, plus one dependency resolved through get().
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro

import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.api.HVACProService
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.api.HVACProServiceImpl
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.cache.HvacProCache
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository.HvacProRepository
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository.HvacProRepositoryImpl
import com.obmetia.a3m_filtrete_android.feature.hvacpro.details.HVACProDetailsContract
import com.obmetia.a3m_filtrete_android.feature.hvacpro.details.HVACProDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll.EnrollHVACProContract
import com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll.EnrollHVACProPresenter

import org.koin.dsl.module

val hvacProModule = module {
    // With single, every injection point shares this one HVACProServiceImpl, whereas each factory
    // definition below creates a new object per request.
    single<HVACProService> { HVACProServiceImpl() }
    factory { HvacProCache() }
    factory<HvacProRepository> { HvacProRepositoryImpl(get(), get()) }
    factory<EnrollHVACProContract.Presenter> { (view: EnrollHVACProContract.View) ->
        EnrollHVACProPresenter(view, get())
    }
    factory<HVACProDetailsContract.Presenter> { (view: HVACProDetailsContract.View) ->
        HVACProDetailsPresenter(view, get())
    }
}
