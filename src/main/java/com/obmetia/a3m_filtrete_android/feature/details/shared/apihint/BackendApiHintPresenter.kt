package com.obmetia.a3m_filtrete_android.feature.details.shared.apihint

import com.obmetia.a3m_filtrete_android.data.manager.ApiStatusManager
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

/** The view of the backend API status hint on the details screens. */
interface BackendApiHintView

/** Presenter of the backend API status hint; built by detailsModule with the view and its two dependencies. */
class BackendApiHintPresenter(
    private val view: BackendApiHintView,
    private val apiStatusManager: ApiStatusManager,
    private val analyticsTrigger: AnalyticsTrigger
)
