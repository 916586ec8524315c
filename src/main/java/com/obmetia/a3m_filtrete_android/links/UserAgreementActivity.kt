/*
 * Shows the user agreement in the shared web view screen and adds an accept button that leads to
 * an email-communication choice. Pressing accept asks the presenter for the region and shows
 * EmailCommunicationDialogFragment. The dialog's answer returns through the OnDialogButtonListener
 * callbacks, where the presenter records the acceptance and the activity finishes with a result
 * that tells the two answers apart. The presenter is built lazily from the user's language, the
 * inherited region, the shared link repository, a LinksService for that region and the
 * application's analytics manager.
 */
package com.obmetia.a3m_filtrete_android.links

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import android.widget.Button
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.repository.RepositoryManager
import com.obmetia.a3m_filtrete_android.links.api.LinksService
import com.obmetia.a3m_filtrete_android.signup.EmailCommunicationDialogFragment
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.localisation.SupportedLocales

class UserAgreementActivity : WebViewActivity(), EmailCommunicationDialogFragment.OnDialogButtonListener {

    /*                                                                                        *
     * Lifecycle methods                                                                      *
     *                                                                                        */

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initViews looks up views by id, so it runs only after the base onCreate.
        initViews()
    }

    /*                                                                                        *
     * Override                                                                               *
     *                                                                                        */

    override fun onPositiveButtonClicked() {
        presenter.emailPermissionGranted {
            // Result value 7 under RESULT_DATA marks the granted answer and 8 the denied one, so
            // the caller can tell them apart.
            finishWithSlideTransitionAndResultData("RESULT_DATA", 7)
        }
    }

    override fun onNegativeButtonClicked() {
        // Both answers record the acceptance first; only the result value differs.
        presenter.emailPermissionDenied {
            finishWithSlideTransitionAndResultData("RESULT_DATA", 8)
        }
    }

    /*                                                                                        *
     * Protected properties                                                                   *
     *                                                                                        */

    override val presenter: UserAgreementPresenter by lazy { createPresenter() }

    /*                                                                                        *
     * Protected                                                                              *
     *                                                                                        */

    override fun createPresenter() = UserAgreementPresenter(
        SupportedLocales.retrieveUserLanguage(),
        region,
        RepositoryManager.linkRepository,
        LinksService(region),
        (application as FiltreteApplication).mixPanelManager)

    /*                                                                                        *
     * Private                                                                                *
     *                                                                                        */

    private fun initViews() {
        title = getString(R.string.user_agreement_title)

        // Made visible here so the shared web view layout offers the accept button on this screen.
        findViewById<ConstraintLayout>(R.id.layoutAcceptAgreement).visibility = View.VISIBLE

        findViewById<Button>(R.id.buttonAccept).setOnClickListener {
            // The presenter supplies its region, which is passed on to the email dialog.
            presenter.onAccepted { region ->
                EmailCommunicationDialogFragment.show(supportFragmentManager, region)
            }
        }
    }

    /*                                                                                        *
     * Companion object                                                                       *
     *                                                                                        */

    companion object {

        /*                                                                                        *
         * Public                                                                                 *
         *                                                                                        */

        fun intent(context: Context, region: SupportedLocales.Region): Intent = WebViewActivity.legalIntent(context, region).apply {
            // Starts from the legal intent so its extras stay, then replaces the component so the
            // intent opens this activity.
            component = ComponentName(context, UserAgreementActivity::class.java)
        }
    }
}
