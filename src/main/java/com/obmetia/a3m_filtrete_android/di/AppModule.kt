/*
 * Koin module that tells the dependency container how to build the app's presenters and its
 * lifecycle observer. Presenters are registered as factories, so each injection builds a new
 * instance, with collaborators pulled from other modules through get(). The main and smart filter
 * setup presenters take their view as a parameter supplied at injection time.
 */
package com.obmetia.a3m_filtrete_android.di

import com.obmetia.a3m_filtrete_android.AppLifecycleObserver
import com.obmetia.a3m_filtrete_android.data.cache.DashboardResponseCache
import com.obmetia.a3m_filtrete_android.feature.add.AddProductContract
import com.obmetia.a3m_filtrete_android.feature.add.AddProductPresenter
import com.obmetia.a3m_filtrete_android.feature.add.smart.setup.AddSmartFilterSetupContract
import com.obmetia.a3m_filtrete_android.feature.add.smart.setup.AddSmartFilterSetupPresenter
import com.obmetia.a3m_filtrete_android.feature.main.MainContract
import com.obmetia.a3m_filtrete_android.feature.main.MainPresenter
import com.obmetia.a3m_filtrete_android.feature.useragreement.UserAgreementPresenter
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_FROM_USER
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_TIPS_WEB_VIEW_SCOPE_ID
import com.obmetia.a3m_filtrete_android.shared.webview.WebViewPresenter
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {
    // The caller must pass the view as an injection parameter; getAll collects every binding that
    // matches the cache parameter's type, so a cache registered in any module is included.
    factory<MainContract.Presenter> { (view: MainContract.View) ->
        MainPresenter(
            view = view,
            alertsManager = get(),
            userPreferences = get(),
            devicesManager = get(),
            appLinkingHandler = get(),
            cachesToClear = getAll(),
            analyticsTrigger = get(),
            appVersionProvider = get(),
        )
    }

    factory<AddProductContract.Presenter> {
        AddProductPresenter(
            dashboardCache = get<DashboardResponseCache>()
        )
    }

    factory<AddSmartFilterSetupContract.Presenter> { (view: AddSmartFilterSetupContract.View) ->
        AddSmartFilterSetupPresenter(
            view = view,
            analyticsTrigger = get()
        )
    }

    // Reuses the presenter of the tips scope while that scope is open
    factory {
        // When that scope is absent or closed, getScopeOrNull returns null and a fresh presenter
        // is built; region comes from the NAMED_DI_FROM_USER qualified binding, not an unqualified
        // one.
        getKoin().getScopeOrNull(NAMED_DI_TIPS_WEB_VIEW_SCOPE_ID)?.get<WebViewPresenter>()
            ?: WebViewPresenter(
                language = get(),
                region = get(qualifier = named(NAMED_DI_FROM_USER)),
                linkDatabase = get(),
                linksService = get(),
                analyticsTrigger = get(),
            )
    }

    factory {
        // Uses the same dependencies as the web view fallback, but is always newly built and never
        // taken from a scope.
        UserAgreementPresenter(
            language = get(),
            region = get(qualifier = named(NAMED_DI_FROM_USER)),
            linkDatabase = get(),
            linksService = get(),
            analyticsTrigger = get(),
        )
    }

    // Registered as single, so one instance is created on first request and shared afterwards.
    single {
        AppLifecycleObserver(
            appPropertiesManager = get(),
            rapController = get(),
            rapUpdatesTrigger = get(),
            dataCollectionStarter = get(),
            remoteTroubleshootingTrigger = get(),
            userPreferences = get(),
            credentialsManager = get(),
        )
    }
}
