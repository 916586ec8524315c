/*
 * Declares Koin factories for the assistant screens' presenters and a custom-tabs initializer.
 * Every definition is a factory, so each injection builds a new instance. Each one expects a
 * runtime parameter (the view or a Context) supplied by the caller, and the remaining dependencies
 * are resolved by type from the Koin graph through get.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant

import android.content.Context

import com.obmetia.a3m_filtrete_android.data.api.AppLinkingService
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.repository.AppPropertiesRepository
import com.obmetia.a3m_filtrete_android.feature.assistant.success.SuccessAssistantContract
import com.obmetia.a3m_filtrete_android.feature.assistant.success.SuccessAssistantPresenter
import com.obmetia.a3m_filtrete_android.feature.assistant.uploading.UploadingAssistantContract
import com.obmetia.a3m_filtrete_android.feature.assistant.uploading.UploadingAssistantPresenter
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler
import com.obmetia.a3m_filtrete_android.shared.CustomTabsInitializer
import com.obmetia.a3m_filtrete_android.shared.CustomTabsInitializerImpl
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import org.koin.dsl.module

val assistantModule = module {
    // The view comes from the parameters passed at injection; the other three arguments are looked
    // up by type.
    factory<WorksWithAssistantContract.Presenter> { (view: WorksWithAssistantContract.View) ->
        WorksWithAssistantPresenter(
            view,
            get<AppLinkingHandler>(),
            get<AnalyticsTrigger>(),
            get<UserInfoRepository>()
        )
    }

    factory<UploadingAssistantContract.Presenter> { (view: UploadingAssistantContract.View) -> UploadingAssistantPresenter(
        view,
        get<AppLinkingService>(),
        get<AppPropertiesRepository>(),
        get<UserInfoRepository>(),
        get<AnalyticsTrigger>()
    )
    }

    factory<SuccessAssistantContract.Presenter> { (view: SuccessAssistantContract.View) ->
        SuccessAssistantPresenter(view)
    }

    // Needs a Context parameter, so each initializer is built for the context that requests it.
    factory<CustomTabsInitializer> { (context: Context) ->
        CustomTabsInitializerImpl(context)
    }
}
