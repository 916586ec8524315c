/*
 * Activity that starts a logout as soon as it is created. It reads the account email and analytics
 * trigger from its intent and hands the trigger to the injected presenter. It then carries out the
 * platform steps the presenter calls back for: refreshing the widget, cancelling sensor collection
 * and opening onboarding.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.feature.onboarding.OnboardingViewFactory
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.widget.BaseWidgetProvider
import com.obmetia.lib.analytics.properties.AnalyticsLogoutTriggerProperties
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LogoutHelperActivity : BaseActivity<LogoutHelperContract.Presenter>(), LogoutHelperContract.View {

    /**
     * Koin passes this activity as the parameter, so the presenter receives it as its view.
     */
    override val presenter: LogoutHelperContract.Presenter by inject {
        parametersOf(this)
    }

    /**
     * Lazy, so the intent is read only after creation; a missing intent, extras or email all
     * become an empty string through orEmpty.
     */
    private val accountEmail: String by lazy { intent?.extras?.getString(EXTRA_LOGOUT_EMAIL).orEmpty() }
    /**
     * Falls back to UNKNOWN when the extra is absent or not an AnalyticsLogoutTriggerProperties,
     * so the presenter always gets a value.
     */
    private val logoutTriggerProperty: AnalyticsLogoutTriggerProperties by lazy {
        intent?.extras?.getSerializable(EXTRA_LOGOUT_ANALYTICS_TRIGGER) as? AnalyticsLogoutTriggerProperties
            ?: AnalyticsLogoutTriggerProperties.UNKNOWN
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_helper)
        // Logout begins right after the layout is set, with no user input awaited.
        presenter.onLogoutRequested(logoutTriggerProperty)
    }

    override fun refreshWidget() {
        // An update is requested only when a widget is enabled.
        if (BaseWidgetProvider.isWidgetEnabled(this)) {
            BaseWidgetProvider.requestUpdate(this)
        }
    }

    override fun cancelDataCollectionService() {
        SensorDataCollection.cancelService(this)
    }

    override fun showOnboarding() {
        // Onboarding receives the email that was read from this activity's intent.
        launchActivityClearBackStack(
            OnboardingViewFactory().intent(this, accountEmail), true
        )
    }

    companion object {

        private const val EXTRA_LOGOUT_EMAIL = "EXTRA_LOGOUT_EMAIL"
        private const val EXTRA_LOGOUT_ANALYTICS_TRIGGER = "EXTRA_LOGOUT_ANALYTICS_TRIGGER"

        /**
         * The extra keys are private, so this builder is the way to fill them; the email defaults
         * to null, which the activity later reads as an empty string.
         */
        fun intent(
            context: Context,
            logoutTriggerProperty: AnalyticsLogoutTriggerProperties,
            email: String? = null
        ): Intent {
            val intent = Intent(context, LogoutHelperActivity::class.java)
            intent.putExtra(EXTRA_LOGOUT_EMAIL, email)
            intent.putExtra(EXTRA_LOGOUT_ANALYTICS_TRIGGER, logoutTriggerProperty)
            return intent
        }
    }
}
