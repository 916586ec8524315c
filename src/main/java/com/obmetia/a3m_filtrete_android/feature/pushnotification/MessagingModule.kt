/*
 * Koin definitions for push-notification registration. The NotificationHub built from fixed hub
 * settings and the app context is handed to both presenter definitions, together with the user
 * info repository, credentials manager and token cache. The unnamed presenter gets a null
 * callback, while the named one takes its callback as a parameter when it is resolved. The token
 * cache is also bound to ClearOnLogout, so it can be looked up by that type.
 */
package com.obmetia.a3m_filtrete_android.feature.pushnotification

import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.cache.NotificationTokenCache
import com.obmetia.a3m_filtrete_android.data.cache.NotificationTokenCacheImpl
import com.obmetia.a3m_filtrete_android.data.job.RegistrationIntentServiceContract
import com.obmetia.a3m_filtrete_android.data.job.RegistrationIntentServicePresenter
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.shared.constants.NAMED_DI_DEPENDENCY_WITH_PARAM
import com.obmetia.lib.utils.ClearOnLogout
import com.microsoft.windowsazure.messaging.NotificationHub
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val messagingModule = module {
    // This is a factory rather than a single, so every resolution builds a new hub client, and so
    // does each presenter that asks for one.
    factory {
        NotificationHub(
            NotificationSettings.HUB_NAME,
            NotificationSettings.HUB_LISTEN_CONNECTION_STRING,
            androidContext()
        )
    }

    factory<RegistrationIntentServiceContract.Presenter> {
        RegistrationIntentServicePresenter(
            callback = null,
            userInfoRepository = get<UserInfoRepository>(),
            credentialsManager = get<CredentialsManager>(),
            notificationTokenCache = get<NotificationTokenCache>(),
            azureNotificationHub = get<NotificationHub>()
        )
    }

    // Resolve this with the named qualifier and pass a Callback as a parameter. The lambda
    // destructures that parameter by position, so a missing or wrongly typed first parameter fails
    // at resolution time.
    factory<RegistrationIntentServiceContract.Presenter>(named(NAMED_DI_DEPENDENCY_WITH_PARAM)) { (callback: RegistrationIntentServiceContract.Callback) ->
        RegistrationIntentServicePresenter(
            callback = callback,
            userInfoRepository = get<UserInfoRepository>(),
            credentialsManager = get<CredentialsManager>(),
            notificationTokenCache = get<NotificationTokenCache>(),
            azureNotificationHub = get<NotificationHub>()
        )
    }

    // bind registers the same definition under ClearOnLogout as well. Because it is a factory,
    // each lookup by either type yields a new cache built on the app context.
    factory<NotificationTokenCache> {
        NotificationTokenCacheImpl(androidContext())
    } bind ClearOnLogout::class
}
