/*
 * Koin module for the alerts and tips feature: it binds one shared service instance, fresh caches,
 * repositories, a manager and presenters on each request, and a web-view presenter tied to the
 * tips fragment's scope. Presenters receive their view as an injection parameter, and everything
 * else is resolved from the graph by type.
 */
package com.obmetia.a3m_filtrete_android.feature.alertsandtips

import com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts.AlertsContract
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts.AlertsPresenter
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts.AlertsRepository
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.alerts.AlertsRepositoryImpl
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api.AlertsAndTipsService
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.api.AlertsAndTipsServiceImpl
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager.AlertsManager
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.data.manager.AlertsManagerImpl
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.shared.AlertsCache
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips.TipsContract
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips.TipsFragment
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips.TipsPresenter
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips.TipsRepository
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips.TipsRepositoryImpl
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.tips.TipsWebViewPresenter
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_FROM_USER
import com.obmetia.a3m_filtrete_android.shared.webview.WebViewPresenter
import org.koin.core.qualifier.named
import org.koin.dsl.module

val alertsAndTipsModule = module {

    // `single` keeps one instance for the whole container, so every repository that calls `get()`
    // shares the same service.
    single<AlertsAndTipsService> {
        AlertsAndTipsServiceImpl()
    }

    // `factory` builds a new `AlertsCache` on every resolution, so each `AlertsRepository` gets
    // its own cache rather than sharing one through this binding.
    factory {
        AlertsCache()
    }

    factory<AlertsRepository> {
        AlertsRepositoryImpl(
            alertsAndTipsService = get(),
            alertsCache = get()
        )
    }

    factory<TipsRepository> {
        TipsRepositoryImpl(
            alertsAndTipsService = get(),
            tipsCache = get()
        )
    }

    factory<AlertsManager> {
        AlertsManagerImpl(badgeCounterCache = get())
    }

    // The view is destructured from injection parameters, so callers must resolve this binding
    // with `parametersOf(view)`; resolving without one fails.
    factory<AlertsContract.Presenter> { (view: AlertsContract.View) ->
        AlertsPresenter(
            view = view,
            alertsManager = get(),
            alertsRepository = get(),
            devicesManager = get(),
            analyticsTrigger = get()
        )
    }

    factory<TipsContract.Presenter> { (view: TipsContract.View) ->
        TipsPresenter(
            view = view,
            tipsRepository = get(),
            analyticsTrigger = get()
        )
    }

    // `scoped` keeps one `TipsWebViewPresenter` per `TipsFragment` scope, reused within that scope
    // and dropped when the scope closes.
    scope<TipsFragment> {
        scoped<WebViewPresenter> {
            TipsWebViewPresenter(
                language = get(),
                region = get(named(NAMED_DI_FROM_USER)),
                linkDatabase = get(),
                linksService = get(),
                appLifecycleObserver = get(),
                analyticsTrigger = get(),
                tip = get()
            )
        }
    }
}
