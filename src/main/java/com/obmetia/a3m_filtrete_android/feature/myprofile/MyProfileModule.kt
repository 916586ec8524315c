/*
 * Declares a Koin module that builds the my-profile screens' presenters and their helpers on
 * demand. Each presenter definition takes its view as an injection parameter and pulls its other
 * collaborators from the container with get(), so those types must be declared in some loaded
 * module. Every definition here is a factory, so each lookup builds a new instance instead of
 * sharing one. The account info repository defined at the bottom is what the profile and home
 * presenters receive.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile

import com.obmetia.a3m_filtrete_android.data.api.AccountService
import com.obmetia.a3m_filtrete_android.data.api.UserInfoRepository
import com.obmetia.a3m_filtrete_android.data.cache.AccountInfoCache
import com.obmetia.a3m_filtrete_android.data.cache.UserProfileCache
import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.preferences.SetupPreferences
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsPreferences
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.repository.HvacProRepository
import com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail.ChangeEmailContract
import com.obmetia.a3m_filtrete_android.feature.myprofile.changeemail.ChangeEmailPresenter
import com.obmetia.a3m_filtrete_android.feature.myprofile.data.AccountInfoRepository
import com.obmetia.a3m_filtrete_android.feature.myprofile.data.AccountInfoRepositoryImpl
import com.obmetia.a3m_filtrete_android.feature.myprofile.myhome.MyHomeContract
import com.obmetia.a3m_filtrete_android.feature.myprofile.myhome.MyHomePresenter
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailContract
import com.obmetia.a3m_filtrete_android.feature.myprofile.verifyemail.VerifyEmailPresenter
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandler
import com.obmetia.a3m_filtrete_android.feature.myprofile.works.AppLinkingHandlerImpl
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.ClearOnLogout

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Must be loaded together with the modules that declare the requested services, caches,
 * preferences and managers; a missing one is only reported when a definition that needs it is
 * first resolved.
 */
val myProfileModule = module {
    // Callers must pass the view as an injection parameter, for example parametersOf(view); the
    // destructured argument is read from those parameters, so resolving without one fails.
    factory<MyProfileContract.Presenter> { (view: MyProfileContract.View) ->
        MyProfilePresenter(view,
            get<UserInfoRepository>(), get<AccountInfoRepository>(),
            get<UserPreferences>(), get<HvacProRepository>(),
            get<AppPropertiesManager>(), get<AnalyticsTrigger>())
    }
    factory<ChangeEmailContract.Presenter> { (view: ChangeEmailContract.View) ->
        ChangeEmailPresenter(view,
            get<AuthenticationUpdateService>(),
            get<ConnectivityProvider>(), get<AnalyticsTrigger>())
    }
    factory<MyHomeContract.Presenter> { (view: MyHomeContract.View) ->
        MyHomePresenter(view, get<AccountInfoRepository>(), get<AnalyticsTrigger>())
    }
    // The dependencies are passed by position, so their order must stay in step with the
    // constructor's parameter list.
    factory<VerifyEmailContract.Presenter> { (view: VerifyEmailContract.View) ->
        VerifyEmailPresenter(view,
            get<AuthenticationUpdateService>(),
            get<CredentialsPreferences>(),
            get<UserProfileCache>(),
            get<ConnectivityProvider>(),
            get<AnalyticsTrigger>(),
            get<AuthenticationManager>(),
            get<SetupPreferences>()
        )
    }
    // Because this is a factory, the profile and home presenters each get their own repository
    // instance.
    factory<AccountInfoRepository> {
        AccountInfoRepositoryImpl(get<AccountService>(), get<AccountInfoCache>())
    }
    factory<AppLinkingHandler> {
        // androidContext() only resolves if the Koin application was started with an Android
        // context; the bind below also makes this definition resolvable when a ClearOnLogout is
        // requested.
        AppLinkingHandlerImpl(androidContext(),
            appPropertiesManager = get<AppPropertiesManager>())
    } bind ClearOnLogout::class
}
