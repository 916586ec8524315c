/*
 * Koin module for data gathering. One EventHubService is shared app-wide. A fresh
 * SensorDataUploader and a fresh SensorDataReader are built per injection, each with the Android
 * context and dependencies resolved from other modules.
 */
package com.obmetia.a3m_filtrete_android.feature.datagathering

import com.obmetia.a3m_filtrete_android.feature.datagathering.reader.SensorDataReader
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.a3m_filtrete_android.analytic.SensorDataCollectionInfoAnalyticsTracker
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataGatheringModule = module {
    // single keeps one instance for the app's lifetime, which every uploader receives.
    single<EventHubService> {
        EventHubServiceImpl()
    }
    // factory builds a new uploader on each get, so no uploader state is shared between callers.
    factory {
        SensorDataUploader(
            context = androidContext(),
            eventHubService = get<EventHubService>(),
            remoteTroubleshootingTrigger = get<RemoteTroubleshootingTrigger>(),
            analyticsTrigger = get<AnalyticsTrigger>(),
            sensorDataCollectionAnalyticTracker = get<SensorDataCollectionInfoAnalyticsTracker>()
        )
    }

    factory {
        SensorDataReader(
            context = androidContext(),
            remoteTroubleshootingTrigger = get<RemoteTroubleshootingTrigger>()
        )
    }
}
