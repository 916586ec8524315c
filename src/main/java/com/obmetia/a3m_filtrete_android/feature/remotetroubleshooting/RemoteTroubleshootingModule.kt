/*
 * Registers remote-troubleshooting dependencies in Koin, mixing factories that build a new object
 * per injection with singletons shared across the container. Each get() is resolved from the
 * container when the object is created, so every constructor parameter type must be registered in
 * some loaded module. The androidContext() calls need Koin to have been started with an Android
 * context.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting

import com.obmetia.a3m_filtrete_android.feature.pushnotification.MessagingService
import com.obmetia.a3m_filtrete_android.feature.pushnotification.MessagingServiceContract
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.api.UploadFileService
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.api.UploadFileServiceImpl
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.UploadFileScheduler
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.job.UploadTroubleshootingLogFileHandler
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.manager.RemoteTroubleshootingLogManager
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTrigger
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.trigger.RemoteTroubleshootingTriggerImpl
import com.obmetia.a3m_filtrete_android.shared.jobs.RescheduleUponAppUpdate

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

val remoteTroubleshootingModule = module {

    // A new presenter is built for each injection, so presenter state is never shared between
    // requesters.
    factory<RemoteTroubleshootingSoftAskContract.Presenter> {
        RemoteTroubleshootingSoftAskPresenter(get(), get())
    }

    factory<RemoteTroubleshootingTrigger> {
        RemoteTroubleshootingTriggerImpl(get())
    }

    // Later injections reuse the first log manager created, so its state is container-wide.
    single {
        RemoteTroubleshootingLogManager(
            androidContext(),
            get()
        )
    }

    single<UploadFileService> {
        UploadFileServiceImpl()
    }

    single<MessagingServiceContract> {
        MessagingService()
    }

    factory { UploadTroubleshootingLogFileHandler(androidContext(), get(), get(), get()) }
    // bind also makes this factory answer lookups for RescheduleUponAppUpdate, each returning a
    // new UploadFileScheduler.
    factory { UploadFileScheduler(androidContext(), get(), get()) } bind RescheduleUponAppUpdate::class
}
