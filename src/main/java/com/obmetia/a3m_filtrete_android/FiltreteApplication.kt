/*
 * Application entry point that prepares storage, dependency injection and app-wide hooks in
 * onCreate before any component runs. The steps run in a fixed order. Realm is configured with an
 * encrypted default configuration, and Koin is started with all feature modules. A user-rating
 * module is then built from rule objects that only the started container can supply. The Koin
 * container then provides the activity-lifecycle tracker, the process-lifecycle observer and the
 * app update handler. A global RxJava error handler routes errors that reached no subscriber,
 * turning an expired session into a forced logout and logging everything else.
 */
package com.obmetia.a3m_filtrete_android

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleOwner
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.ble.bleModule
import com.obmetia.a3m_filtrete_android.ble.receiver.BluetoothReceiver
import com.obmetia.a3m_filtrete_android.data.api.base.RefreshException
import com.obmetia.a3m_filtrete_android.data.database.realm.FiltreteRealmMigration
import com.obmetia.a3m_filtrete_android.data.handler.RefreshTokenHandler
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferencesImpl
import com.obmetia.a3m_filtrete_android.di.ApiModule
import com.obmetia.a3m_filtrete_android.di.appModule
import com.obmetia.a3m_filtrete_android.di.generalModule
import com.obmetia.a3m_filtrete_android.feature.add.barcode.barcodeModule
import com.obmetia.a3m_filtrete_android.feature.add.filter.filterModule
import com.obmetia.a3m_filtrete_android.feature.add.newdevice.newDeviceModule
import com.obmetia.a3m_filtrete_android.feature.add.outdoor.outdoorModule
import com.obmetia.a3m_filtrete_android.feature.add.property.propertyModule
import com.obmetia.a3m_filtrete_android.feature.add.purpleair.di.purpleAirProvisioningModule
import com.obmetia.a3m_filtrete_android.feature.add.rap.rapProvisioningModule
import com.obmetia.a3m_filtrete_android.feature.add.smart.smartModule
import com.obmetia.a3m_filtrete_android.feature.alertsandtips.alertsAndTipsModule
import com.obmetia.a3m_filtrete_android.feature.amazondrs.amazonDrsModule
import com.obmetia.a3m_filtrete_android.feature.appversion.AppUpdateHandler
import com.obmetia.a3m_filtrete_android.feature.assistant.assistantModule
import com.obmetia.a3m_filtrete_android.feature.authentication.authenticationModule
import com.obmetia.a3m_filtrete_android.feature.authentication.logout.LogoutHelperActivity
import com.obmetia.a3m_filtrete_android.feature.datagap.dataGapModule
import com.obmetia.a3m_filtrete_android.feature.datagathering.dataGatheringModule
import com.obmetia.a3m_filtrete_android.feature.details.detailsModule
import com.obmetia.a3m_filtrete_android.feature.details.indoor.purpleair.di.purpleAirDetailsModule
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.di.rapDetailsModule
import com.obmetia.a3m_filtrete_android.feature.ffs.srapUpdateModule
import com.obmetia.a3m_filtrete_android.feature.hvacpro.hvacProModule
import com.obmetia.a3m_filtrete_android.feature.myair.myAirModule
import com.obmetia.a3m_filtrete_android.feature.myprofile.myProfileModule
import com.obmetia.a3m_filtrete_android.feature.onboarding.onboardingModule
import com.obmetia.a3m_filtrete_android.feature.products.productsModule
import com.obmetia.a3m_filtrete_android.feature.pushnotification.messagingModule
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.remoteTroubleshootingModule
import com.obmetia.a3m_filtrete_android.feature.room.roomModule
import com.obmetia.a3m_filtrete_android.feature.sharelocation.shareLocationModule
import com.obmetia.a3m_filtrete_android.feature.splash.splashModule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.AtMostOneRequestPerAppUpdateUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.DetailScreensVisitsUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.FilterProvisioningUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.MinElapsedTimeBetweenRequestsUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.rules.OutdoorProvisioningUserRatingDisplayRule
import com.obmetia.a3m_filtrete_android.feature.userrating.userRatingModule
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import com.obmetia.a3m_filtrete_android.widget.common.widgetModule
import com.obmetia.lib.analytics.FiltreteAnalytics
import com.obmetia.lib.user_rating.di.UserRatingModuleFactory
import com.obmetia.lib.utils.extensions.logTerribleError
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.realm.Realm
import io.realm.RealmConfiguration
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module

const val IS_DEVELOPMENT_BUILD = false

/** Opens storage, starts Koin with every module, and registers the app-wide callbacks. */
class FiltreteApplication : Application() {

    /**
     * Lazy, so the manager is built on first access rather than during onCreate, with the
     * application as its context.
     */
    val mixPanelManager by lazy { MixpanelManager(this) }

    override fun onCreate() {
        super.onCreate()
        // Realm.init must run before any configuration or Realm instance is created. The default
        // configuration set here is encrypted with the key from setup preferences. When a file on
        // disk has an older schema version, FiltreteRealmMigration is applied on open.
        Realm.init(this)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().schemaVersion(13).migration(FiltreteRealmMigration())
                .encryptionKey(SetupPreferencesImpl(this).realmEncryptionKey).build()
        )
        FiltreteAnalytics.start(this)
        // startKoin returns the KoinApplication, and .koin exposes the container that the later
        // get() calls resolve from. ApiModule is a module declaration lambda, so it is wrapped
        // with module(...) to become a Module like the others.
        val koin = startKoin {
            androidContext(this@FiltreteApplication)
            modules(
                generalModule, module(moduleDeclaration = ApiModule), appModule, authenticationModule, myAirModule, detailsModule,
                widgetModule, bleModule, alertsAndTipsModule, remoteTroubleshootingModule, messagingModule,
                userRatingModule, dataGatheringModule, propertyModule, rapProvisioningModule, myProfileModule,
                hvacProModule, amazonDrsModule, assistantModule, newDeviceModule, barcodeModule, smartModule,
                filterModule, outdoorModule, purpleAirProvisioningModule, purpleAirDetailsModule, rapDetailsModule,
                srapUpdateModule, dataGapModule, productsModule, splashModule, onboardingModule, roomModule,
                shareLocationModule
            )
        }.koin
        // This has to come after startKoin because the rule instances passed to the factory are
        // resolved from the container. The rules are split into an allOf list of two and an anyOf
        // list of three, and the module the factory creates is then added to the running
        // container.
        loadKoinModules(
            UserRatingModuleFactory(
                allOf = listOf(
                    koin.get<MinElapsedTimeBetweenRequestsUserRatingDisplayRule>(),
                    koin.get<AtMostOneRequestPerAppUpdateUserRatingDisplayRule>()
                ),
                anyOf = listOf(
                    koin.get<DetailScreensVisitsUserRatingDisplayRule>(),
                    koin.get<OutdoorProvisioningUserRatingDisplayRule>(),
                    koin.get<FilterProvisioningUserRatingDisplayRule>()
                )
            ).create()
        )
        // Both dependencies are resolved by type from the container. The resulting handler is
        // shared with the activity-lifecycle tracker registered on the next line.
        val refreshTokenHandler = RefreshTokenHandler.create(koin.get(), koin.get())
        registerActivityLifecycleCallbacks(AppBackgroundTracker(koin.get(), refreshTokenHandler, koin.get()))
        // ProcessLifecycleOwner emits ON_START and ON_STOP for the app as a whole, not for each
        // activity, which is what drives AppLifecycleObserver's foreground and background
        // handlers.
        ProcessLifecycleOwner.get().lifecycle.addObserver(koin.get<AppLifecycleObserver>())
        // Without a handler, RxJava passes undeliverable errors and errors from subscribe() calls
        // without onError to the thread's uncaught-exception handler, which crashes the app.
        RxJavaPlugins.setErrorHandler { handleRxError(it) }
        BluetoothReceiver.register(this)
        koin.get<AppUpdateHandler>().handleAppUpdate()
    }

    /** An expired session sends the user to log in again; any other undelivered error is logged. */
    private fun handleRxError(error: Throwable) {
        // RxJava wraps the real failure in these two types, so the cause is unwrapped first; a
        // wrapper with no cause is handled as itself. For example, an UndeliverableException whose
        // cause is a RefreshException takes the logout branch.
        val cause = if (error is UndeliverableException || error is OnErrorNotImplementedException) error.cause ?: error else error
        if (cause is RefreshException) {
            // The logout screen is opened with the EXPIRED trigger. FLAG_ACTIVITY_NEW_TASK is
            // required because the activity is started from the Application context, not from an
            // activity.
            startActivity(
                LogoutHelperActivity.intent(this, AnalyticsLogoutTriggerProperties.EXPIRED)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } else {
            logTerribleError(cause)
        }
    }
}
