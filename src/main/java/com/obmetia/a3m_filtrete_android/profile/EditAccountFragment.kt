/*
 * Edits the home profile: it fills a filter count and five yes/no switches from an
 * AccountViewModel passed in the arguments, and on save reads them back, reports them to analytics
 * and sends an AccountInfo through AccountPresenter. A successful save leaves through back
 * navigation. A failed save swaps the form for a no-internet panel, and its try-again button swaps
 * the form back. Every view lookup goes through view!!, so these methods must run between
 * onViewCreated and view destruction.
 */
package com.obmetia.a3m_filtrete_android.profile

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.main.BaseHomeFragment
import com.obmetia.a3m_filtrete_android.signup.FilterPickerListener
import com.obmetia.a3m_filtrete_android.util.log
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class EditAccountFragment : BaseHomeFragment() {

    /**
     * The lazy delegate caches its first result, so if this is first read while the fragment has
     * no activity it stays null for the fragment's lifetime.
     */
    private val mixpanelManager by lazy {
        activity?.let { (it.applicationContext as FiltreteApplication).mixPanelManager }
    }

    /**
     * Same caching as above: this is null if no activity is attached on first access, and every
     * presenter call then becomes a no-op.
     */
    private val accountPresenter by lazy {
        val application = activity?.applicationContext as FiltreteApplication?
        application?.let {
            AccountPresenter(AccountService(it.mixPanelManager))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_edit_my_home, container, false)
        accountPresenter?.getAccountInfo(
                {

                },
                {

                }
        )
        return view
    }

    /**
     * The fragment's view exists by this point, so initializeView and initializeListener can use
     * view!!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            initializeView(it)
        }
        initializeListener()
    }

    private fun initializeListener() {
        val noInternetConnectionView = view!!.findViewById<View>(R.id.noInternetConnectionView)
        // Try again only restores the form; it does not resend the save.
        noInternetConnectionView.findViewById<Button>(R.id.try_again_button).setOnClickListener {
            showNoInternetConnectionView(false)
        }
    }

    private fun initializeView(activity: Activity) {

        mixpanelManager?.eventEditProfile()

        // Without the EXTRA_ACCOUNT argument, the fields keep their layout defaults.
        arguments?.getParcelable<AccountViewModel>(EXTRA_ACCOUNT)?.let { account ->
            view!!.findViewById<TextView>(R.id.numberOfFiltersValue).text = account.numberOfFilters
            // A switch is on only when the account's string resource is exactly R.string.yes, so
            // any other resource, such as a "no" string, leaves it off.
            view!!.findViewById<SwitchCompat>(R.id.catsValue).isChecked = account.hasCatsStringRes == R.string.yes
            view!!.findViewById<SwitchCompat>(R.id.dogsValue).isChecked = account.hasDogsStringRes == R.string.yes
            view!!.findViewById<SwitchCompat>(R.id.smokersValue).isChecked = account.hasSmokersStringRes == R.string.yes
            view!!.findViewById<SwitchCompat>(R.id.allergiesValue).isChecked = account.hasAllergiesStringRes == R.string.yes
            view!!.findViewById<SwitchCompat>(R.id.respiratoryValue).isChecked = account.hasRespiratoryConditionsStringRes == R.string.yes
        }

        // The filter count is shown and changed through this text view, and save parses the text
        // back as the number.
        view!!.findViewById<TextView>(R.id.numberOfFiltersValue).setOnClickListener(
                FilterPickerListener(activity)
        )

        view!!.findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener {

            val progressIndicator = view!!.findViewById<FrameLayout>(R.id.progressIndicator)
            progressIndicator.setVisible(true)

            // The text must parse as an Int, for example "3" gives 3.
            val numFilters = view!!.findViewById<TextView>(R.id.numberOfFiltersValue).text.toString().toInt()
            val hasCats = view!!.findViewById<SwitchCompat>(R.id.catsValue).isChecked
            val hasDogs = view!!.findViewById<SwitchCompat>(R.id.dogsValue).isChecked
            val hasSmokers = view!!.findViewById<SwitchCompat>(R.id.smokersValue).isChecked
            val hasAllergies = view!!.findViewById<SwitchCompat>(R.id.allergiesValue).isChecked
            val hasRespiratory = view!!.findViewById<SwitchCompat>(R.id.respiratoryValue).isChecked

            mixpanelManager?.peoplePropertiesHomeProfile(
                    numFilters,
                    hasCats,
                    hasDogs,
                    hasSmokers,
                    hasAllergies,
                    hasRespiratory
            )

            // Cats, dogs and smokers are encoded as 1 or 0, so hasCats = true becomes 1, while
            // allergies and respiratory stay Booleans.
            val accountInfo = AccountInfo(numFilters, if (hasCats) 1 else 0, if (hasDogs) 1 else 0, if (hasSmokers) 1 else 0, hasAllergies, hasRespiratory)

            // On success the fragment leaves, so the progress indicator is hidden only on the
            // error path.
            accountPresenter?.setAccountInfo(accountInfo, {
                activity.onBackPressed()
            }, {
                log("Error setting account info")
                // The save can finish after the fragment's view is destroyed, and this return
                // keeps the view!! calls below from running on a null view.
                if (view == null) return@setAccountInfo

                showNoInternetConnectionView(true)
                hideProgress()
            }, {

            })
        }

        updateToolbar(R.string.my_home, false)
    }

    /**
     * The form and the no-internet panel are always set to opposite visibility.
     */
    private fun showNoInternetConnectionView(showNoInternetView: Boolean) {
        if (showNoInternetView) {
            view!!.findViewById<ScrollView>(R.id.myHomeView).setVisible(false)
            view!!.findViewById<View>(R.id.noInternetConnectionView).setVisible(true)
        } else {
            view!!.findViewById<ScrollView>(R.id.myHomeView).setVisible(true)
            view!!.findViewById<View>(R.id.noInternetConnectionView).setVisible(false)
        }
    }

    private fun hideProgress() {
        val progressIndicator = view!!.findViewById<FrameLayout>(R.id.progressIndicator)
        progressIndicator.setVisible(false)
    }

    companion object {
        private const val EXTRA_ACCOUNT = "EditAccountFragment.EXTRA_ACCOUNT"

        /**
         * Stores the account under EXTRA_ACCOUNT, the key initializeView reads to fill the fields.
         */
        fun newInstance(account: AccountViewModel) =
                EditAccountFragment().apply {
                    arguments = Bundle()
                    arguments?.putParcelable(EXTRA_ACCOUNT, account)
                }
    }
}
