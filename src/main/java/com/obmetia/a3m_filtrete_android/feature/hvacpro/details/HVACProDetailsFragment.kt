/*
 * Shows the enrolled HVAC pro's company, phone, name and email, and lets the user call, email or
 * unenroll that pro. The fragment asks its injected presenter to load the details once the view
 * exists and again on a retry request. The presenter answers through the View methods, which fill
 * the text views, toggle the shared loading indicator, show the error dialog or navigate back.
 * Unenrollment starts only from a dialog's positive button, and the presenter is disposed along
 * with the view.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.hvacpro.data.model.HVACProResponse
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.nointernet.RetryRequestListener
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import kotlinx.android.synthetic.main.fragment_hvacpro_details.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * These are slice positions for a 10-digit number: characters 0–2 form the first group, 3–5 the
 * second, and 6 onward the last four.
 */
internal const val US_NUMBER_FORMAT_SIZE = 10
internal const val US_NUMBER_REGION_CODE_START_INDEX = 0
internal const val US_NUMBER_REGION_CODE_END_INDEX = 3
internal const val US_NUMBER_FIRST_HALF_START_INDEX = 3
internal const val US_NUMBER_FIRST_HALF_END_INDEX = 6

class HVACProDetailsFragment :
    MainFragment<HVACProDetailsContract.Presenter>(),
    HVACProDetailsContract.View, RetryRequestListener {

    companion object {
        const val FRAGMENT_TAG = "hvac_pro_details"
    }

    override val isUpNavigatable: Boolean = true

    /**
     * Koin resolves the presenter lazily on first access and passes this fragment as the
     * definition parameter, so the presenter can call back into the view.
     */
    override val presenter: HVACProDetailsContract.Presenter by inject {
        parametersOf(this)
    }

    override val accessibilityScreenTitle: String get() =
        getString(R.string.hvac_pro_details_toolbar_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_hvacpro_details, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // The load is requested before the click listeners are attached; both run only after the
        // layout is inflated, because the synthetic view references need it.
        presenter.loadHvacProDetails()
        initViewActions()
    }

    /**
     * When a no-internet retry is requested, the same load as on first display runs again.
     */
    override fun onRetryAction() {
        presenter.loadHvacProDetails()
    }

    private fun initViewActions() {
        textViewPhoneNumber.setOnClickListener { setupPhoneDialAction() }
        textViewProfessionalEmail.setOnClickListener { openEmailIntent() }
        buttonUnenroll.setOnClickListener { showUnenrollConfirmationDialog() }
    }

    private fun setupPhoneDialAction() {
        callDialIntent()
    }

    /**
     * It dials whatever the phone view shows, which may be the dashed form produced by
     * formatAsUSPhoneNumber.
     */
    private fun callDialIntent() {
        (requireActivity() as AppCompatActivity).dialNumber(textViewPhoneNumber.text.toString())
    }

    /**
     * A mailto URI is built from the displayed address and handed to an email app through
     * ACTION_SENDTO.
     */
    private fun openEmailIntent() {
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            type = "text/plain"
            data = Uri.parse("mailto:${textViewProfessionalEmail.text}")
        }
        startActivity(emailIntent)
    }

    /**
     * Nothing happens when the fragment has no context; otherwise cancel only closes the dialog,
     * and the positive action asks the presenter to unenroll.
     */
    private fun showUnenrollConfirmationDialog() {
        context?.let { context ->
            AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(getString(R.string.hvac_pro_details_unenroll_dialog_title))
                .setMessage(getString(R.string.hvac_pro_details_unenroll_dialog_message))
                .setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setPositiveButton(getString(R.string.hvac_pro_details_unenroll_dialog_positive_action)) { dialogInterface, _ ->
                    presenter.performUnenrollment()
                    dialogInterface.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * This dialog mirrors the confirmation dialog, so its positive action calls
     * performUnenrollment again instead of only acknowledging the failure.
     */
    override fun showUnenrollmentErrorDialog() {
        context?.let { context ->
            AlertDialog.Builder(context, R.style.DialogTheme)
                .setTitle(getString(R.string.hvac_pro_details_unenrollment_error_dialog_title))
                .setMessage(getString(R.string.hvac_pro_details_unenrollment_error_dialog_message))
                .setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setPositiveButton(getString(R.string.hvac_pro_details_unenrollment_error_dialog_positive_action)) { dialogInterface, _ ->
                    presenter.performUnenrollment()
                    dialogInterface.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * Null fields are shown as empty text; the phone value is formatted after the null check, so a
     * missing number stays empty.
     */
    override fun populateHvacProDetails(hvacProDetailsInformation: HVACProResponse) {
        textViewCompanyName.text = hvacProDetailsInformation.companyName.orEmpty()
        textViewPhoneNumber.text =
            hvacProDetailsInformation.companyPhone.orEmpty().formatAsUSPhoneNumber()
        textViewProfessionalName.text = hvacProDetailsInformation.proName.orEmpty()
        textViewProfessionalEmail.text = hvacProDetailsInformation.email.orEmpty()
    }

    /**
     * Loading state is delegated to loadingStateListener, and the call does nothing when the
     * listener is null.
     */
    override fun showProgressBar() {
        loadingStateListener?.showLoadingState()
    }

    override fun hideProgressBar() {
        loadingStateListener?.hideLoadingState()
    }

    override fun finishScreen() {
        goBack()
    }

    /**
     * Exactly 10 characters are split into 3-3-4 groups, so "5551234567" becomes "555-123-4567";
     * any other length, such as an empty string or a number with a leading country code, is
     * returned unchanged.
     */
    private fun String.formatAsUSPhoneNumber(): String =
        if (this.length == US_NUMBER_FORMAT_SIZE)
            substring(US_NUMBER_REGION_CODE_START_INDEX, US_NUMBER_REGION_CODE_END_INDEX) + "-" +
                substring(
                    US_NUMBER_FIRST_HALF_START_INDEX,
                    US_NUMBER_FIRST_HALF_END_INDEX
                ) + "-" +
                substring(US_NUMBER_FIRST_HALF_END_INDEX)
        else this

    /**
     * The presenter is disposed together with the view, because its callbacks write to the
     * synthetic views that are torn down here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.dispose()
    }
}
