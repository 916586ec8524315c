/*
 * Koin module that wires the authentication feature together. Presenters are factories: each
 * injection builds a new one and needs the calling view passed as a parameter. The network
 * services, credentials manager and credentials preferences are singles shared by everyone who
 * asks. Every get() is matched by the type the constructor expects, from this module or any other
 * loaded one. The social sign-on facades also need a context holder, which the sign-on presenter
 * forwards through parametersOf.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

import androidx.core.app.NotificationManagerCompat
import com.obmetia.a3m_filtrete_android.data.preferences.TokenPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordContract
import com.obmetia.a3m_filtrete_android.feature.authentication.changepassword.ChangePasswordPresenter
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationServiceImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.AuthenticationUpdateServiceImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.LogoutService
import com.obmetia.a3m_filtrete_android.feature.authentication.data.api.LogoutServiceImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManager
import com.obmetia.a3m_filtrete_android.feature.authentication.data.manager.AuthenticationManagerImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword.ForgotPasswordActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword.ForgotPasswordContract
import com.obmetia.a3m_filtrete_android.feature.authentication.forgotpassword.ForgotPasswordPresenter
import com.obmetia.a3m_filtrete_android.feature.authentication.login.LoginContract
import com.obmetia.a3m_filtrete_android.feature.authentication.login.LoginFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.login.LoginPresenter
import com.obmetia.a3m_filtrete_android.feature.authentication.logout.LogoutHelperContract
import com.obmetia.a3m_filtrete_android.feature.authentication.logout.LogoutHelperPresenter
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManager
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsManagerImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsPreferences
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials.CredentialsPreferencesImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler.AppleTokenHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler.FacebookTokenHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.handler.GoogleTokenHandler
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple.AppleAuthActivity
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple.AppleAuthContract
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.apple.ApplePresenter
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon.SignOnOptionsContract
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon.SignOnOptionsDialog
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.signon.SignOnOptionsPresenter
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuthFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.AppleAuthFacadeImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.FacebookAuthFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.FacebookAuthFacadeImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleAuthFacade
import com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social.GoogleAuthFacadeImpl
import com.obmetia.a3m_filtrete_android.feature.authentication.signup.SignUpContract
import com.obmetia.a3m_filtrete_android.feature.authentication.signup.SignUpFragment
import com.obmetia.a3m_filtrete_android.feature.authentication.signup.SignUpPresenter
import com.obmetia.a3m_filtrete_android.shared.utils.FacebookContextHolder
import com.obmetia.a3m_filtrete_android.shared.utils.GoogleContextHolder
import com.obmetia.lib.utils.ClearOnLogout
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * With override = false, a second definition of a type already declared elsewhere makes Koin fail
 * while loading modules, instead of silently replacing the first.
 */
val authenticationModule = module(override = false) {

    /** Authentication **/

    factory<AuthenticationContract.Presenter> { (view: AuthenticationActivity) ->
        AuthenticationPresenter(view, get())
    }

    // The twelve get() calls and the final getAll() are matched to the constructor parameters by
    // position and type, so reordering that constructor means updating this list. getAll() returns
    // every definition compatible with the last parameter's type, including secondary bindings
    // made with bind.
    factory<LogoutHelperContract.Presenter> { (view: LogoutHelperContract.View) ->
        LogoutHelperPresenter(view, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), getAll())
    }

    // The destructured (view: LoginFragment) means callers must inject with
    // parametersOf(fragment); resolving without it fails at runtime, not at compile time.
    factory<LoginContract.Presenter> { (view: LoginFragment) ->
        LoginPresenter(view, get(), get(), get())
    }

    factory<SignUpContract.Presenter> { (view: SignUpFragment) ->
        SignUpPresenter(view, get(), get(), get())
    }

    factory<ForgotPasswordContract.Presenter> { (view: ForgotPasswordActivity) ->
        ForgotPasswordPresenter(view, get())
    }

    factory<ChangePasswordContract.Presenter> { (view: ChangePasswordContract.View) ->
        ChangePasswordPresenter(view, get(), get())
    }

    // As a single, one instance is created on first request and reused for the life of the Koin
    // container.
    single<AuthenticationUpdateService> {
        AuthenticationUpdateServiceImpl()
    }

    single<AuthenticationService> {
        AuthenticationServiceImpl()
    }

    single<LogoutService> {
        LogoutServiceImpl()
    }

    // Each request gets a fresh manager, but its five dependencies keep their own scopes, so the
    // singles above are shared between managers.
    factory<AuthenticationManager> {
        AuthenticationManagerImpl(get(), get(), get(), get(), get())
    }

    /** Commons **/

    factory<NotificationManagerCompat> {
        // androidContext() only resolves if Koin was started with an Android context; otherwise
        // this definition throws when first requested.
        NotificationManagerCompat.from(androidContext())
    }

    // Besides CredentialsManager, the same single instance is also registered under ClearOnLogout,
    // so a getAll() for that type reaches it.
    single<CredentialsManager> {
   		CredentialsManagerImpl(get())
    } bind ClearOnLogout::class

    single<CredentialsPreferences> {
        // One preferences object, built on the application context, is shared by every consumer.
        CredentialsPreferencesImpl(androidContext())
    }

    // Unlike the Google and Facebook handlers, the Apple handler needs one dependency resolved
    // from the container.
    factory<AppleTokenHandler> { AppleTokenHandler(get()) }

    factory<GoogleTokenHandler> { GoogleTokenHandler() }

    factory<FacebookTokenHandler> { FacebookTokenHandler() }

    /** Start Authentication Optional Utils **/

    factory<AppleAuthContract.Presenter> { (view: AppleAuthActivity) ->
        ApplePresenter(view, get<AppleAuthFacade>())
    }

    // A factory, so each Apple presenter receives its own facade rather than a shared one.
    factory<AppleAuthFacade> {
        AppleAuthFacadeImpl()
    }
    // Parameters are bound by position, so injectors must pass parametersOf(dialog, googleHolder,
    // facebookHolder) in that order. The fourth and fifth arguments forward the holders, so the
    // facade definitions below, which destructure a holder, receive the one this dialog supplied.
    factory<SignOnOptionsContract.Presenter> { (view: SignOnOptionsDialog, googleContext: GoogleContextHolder, facebookContext: FacebookContextHolder) ->
        SignOnOptionsPresenter(view, get(), get(), get { parametersOf(googleContext) }, get { parametersOf(facebookContext) }, get())
    }

    // Requires a FacebookContextHolder parameter; a plain get() with no parameters fails here, so
    // it is reached only through forwarding like the sign-on presenter's.
    factory<FacebookAuthFacade> { (context: FacebookContextHolder) ->
        FacebookAuthFacadeImpl(context)
    }

    // Same rule as the Facebook facade: each injection needs a GoogleContextHolder parameter and
    // builds a new facade around it.
    factory<GoogleAuthFacade> { (context: GoogleContextHolder) ->
        GoogleAuthFacadeImpl(context)
    }

    factory<TokenPreferences> {
        // A factory, so every injection calls TokenPreferences.create again instead of reusing one
        // instance.
        TokenPreferences.create(androidContext())
    }

    /** End Authentication Optional Utils **/
}
