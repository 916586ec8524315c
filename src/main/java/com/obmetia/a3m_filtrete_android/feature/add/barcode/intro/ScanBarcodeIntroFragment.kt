/*
 * Shows the intro screen that comes before barcode scanning for a new or replacement filter.
 * onViewCreated wires system back and the button taps to the presenter, copies the replacement and
 * RAP flags from the arguments into it, then calls onUpdateState. From there the presenter drives
 * the screen through the view methods. Camera permission results are turned into presenter calls.
 * Each navigation step reuses this fragment's arguments bundle and adds a flag telling the next
 * screen whether the timer is being reset.
 */
package com.obmetia.a3m_filtrete_android.feature.add.barcode.intro

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_IS_RESETTING_TIMER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_IS_RAP_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.extensions.goToAppSettingsScreen
import com.obmetia.a3m_filtrete_android.shared.extensions.hasCameraPermission
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.dialNumber
import com.obmetia.a3m_filtrete_android.shared.extensions.configClickableString
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.utils.PermissionRequestCode
import com.obmetia.a3m_filtrete_android.shared.views.BlackSnackbar
import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * How long the camera-denied snackbar with its settings action stays up: 7.5 seconds.
 */
private const val SNACKBAR_PERMISSION_CAMERA_SETTINGS_DURATION_MS = 7500

class ScanBarcodeIntroFragment : BaseFragment<ScanBarcodeIntroContract.Presenter>(),
    ScanBarcodeIntroContract.View {

    override val presenter by inject<ScanBarcodeIntroContract.Presenter> {
        parametersOf(this)
    }

    /**
     * Read from the arguments on every access; false when there are no arguments.
     */
    private val isReplacement: Boolean
        get() = arguments?.getBoolean(EXTRA_IS_REPLACEMENT) ?: false

    /**
     * Computed once; true only when the replacement, from-details and RAP flags are all true.
     */
    private val shouldHideBackButton by lazy {
        arguments?.getBoolean(EXTRA_IS_REPLACEMENT) == true &&
                arguments?.getBoolean(EXTRA_FROM_DETAILS) == true &&
                arguments?.getBoolean(EXTRA_FILTER_IS_RAP_FILTER) == true
    }

    /**
     * Uses the same replacement check as updateState to choose the title.
     */
    override val accessibilityScreenTitle: String?
        get() = if (isReplacement) {
            getString(R.string.replacement_barcode_scan_intro_title_text)
        } else {
            getString(R.string.scan_barcode_heading_line_2)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_scan_barcode_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Registered with this fragment as lifecycle owner, so while it is alive system back goes
        // through the presenter instead of popping directly.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackAction()
        }

        initViews()

        // Both flags are assigned before onUpdateState runs. isRap comes from the old barcode data
        // and is false when that extra is missing.
        presenter.isReplacement = isReplacement
        val barcodeExtra = arguments?.getParcelable<BarcodeFilterData>(EXTRA_BARCODE_OLD_DATA)
        presenter.isRap = barcodeExtra?.isRap ?: false

        presenter.onUpdateState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Camera permission request code
            PermissionRequestCode.REQUEST_CAMERA_CODE -> {
                // An empty result array, as after an interrupted request, counts as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.onCameraPermissionAllowed()
                } else {
                    // A denial with no rationale to show is reported as permanent. A denial that
                    // still expects a rationale triggers no presenter call.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        presenter.onCameraPermissionPermanentlyDenied()
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun initViews() {
        if (shouldHideBackButton) {
            requireView().findViewById<View>(R.id.layoutBack).invisible()
        }

        requireView().findViewById<View>(R.id.layoutBack).setOnClickListener {
            presenter.onBackAction()
        }

        requireView().findViewById<View>(R.id.layoutClose).setOnClickListener {
            presenter.onCancelAction()
        }

        requireView().findViewById<MaterialButton>(R.id.buttonStartScanning).setOnClickListener {
            // Permission is checked on each tap rather than cached, so a grant made in system
            // settings is seen on return.
            presenter.onStartScanningAction(requireActivity().hasCameraPermission())
        }

        requireView().findViewById<MaterialButton>(R.id.buttonResetTimer).setOnClickListener {
            presenter.onResetTimerAction()
        }

        setSubtitleLink()
    }

    override fun updateState(isReplacement: Boolean) {
        // Only the non-replacement state removes the reset-timer button; in replacement mode it
        // stays.
        if (isReplacement) {
            requireView().findViewById<TextView>(R.id.textViewTitle).text =
                getString(R.string.replacement_barcode_scan_intro_title_text)
        } else {
            requireView().findViewById<TextView>(R.id.textViewTitle).text =
                getString(R.string.scan_barcode_heading_line_2)
            requireView().findViewById<MaterialButton>(R.id.buttonResetTimer).gone()
        }
    }

    override fun goBack() {
        // With nothing to pop, the activity is finished instead.
        if (!findNavController().popBackStack()) {
            finishActivity()
        }
    }

    override fun askCameraPermission() {
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            PermissionRequestCode.REQUEST_CAMERA_CODE
        )
    }

    override fun showBarcodeScanScreen() {
        // Marks a fresh scan in the shared arguments bundle, which goes to the scan screen with
        // every extra this fragment received.
        arguments?.putBoolean(EXTRA_BARCODE_IS_RESETTING_TIMER, false)
        safeNavigate(
            R.id.action_scanBarcodeIntroFragment_to_scanBarcodeFragment,
            arguments
        )
    }

    override fun showHvacBarcodeTimerScreen() {
        // Both timer routes set the flag to true. When these arguments carry no
        // EXTRA_BARCODE_DATA, HvacTimerFragment works from EXTRA_BARCODE_OLD_DATA.
        arguments?.putBoolean(EXTRA_BARCODE_IS_RESETTING_TIMER, true)
        safeNavigate(
            R.id.action_scanBarcodeIntroFragment_to_hvacTimerFragment,
            arguments
        )
    }

    override fun showRapBarcodeTimerScreen() {
        arguments?.putBoolean(EXTRA_BARCODE_IS_RESETTING_TIMER, true)
        safeNavigate(
            R.id.action_scanBarcodeIntroFragment_to_rapTimerFragment,
            arguments
        )
    }

    override fun showSnackBarPermanentlyDenied() {
        // The action callback only reports to the presenter; opening app settings is left to
        // showSettingsScreen.
        BlackSnackbar.make(
            requireView(),
            getString(R.string.snackbar_camera_permission_denied),
            getString(R.string.snackbar_camera_permission_denied_button),
            SNACKBAR_PERMISSION_CAMERA_SETTINGS_DURATION_MS,
            requireActivity().isAccessibilityAvailable(),
            {
                presenter.onSnackbarSettings()
            }
        ).show()
    }

    override fun resetFlow() {
        // Unwinds to newDeviceFragment and keeps it. When that destination is not on the back
        // stack, the activity is finished.
        if (!findNavController().popBackStack(
                R.id.newDeviceFragment,
                false
            )
        ) {
            finishActivity()
        }
    }

    override fun showSettingsScreen() {
        (requireActivity() as AppCompatActivity).goToAppSettingsScreen()
    }

    override fun dialSupport() {
        requireContext().dialNumber(getString(R.string.sensor_support_phone))
    }

    private fun setSubtitleLink() {
        // The link text is put into the instruction sentence, then found again to learn where the
        // clickable part starts.
        val link = getString(R.string.scan_barcode_instruction_link)
        val completeText = getString(R.string.scan_barcode_instruction, link)
        val clickStartIndex = completeText.indexOf(link)
        requireView().findViewById<TextView>(R.id.textViewSubtitle).text = completeText

        // indexOf gives -1 when the link is absent. The span is added only for an index above
        // zero; otherwise the text stays plain.
        if (clickStartIndex > 0) {

            // Calls support on click, and after the default link styling it turns the underline
            // off.
            val clickSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    presenter.onCallSupportAction()
                }

                override fun updateDrawState(textPain: TextPaint) {
                    super.updateDrawState(textPain)
                    textPain.isUnderlineText = false
                }
            }

            requireView().findViewById<TextView>(R.id.textViewSubtitle).configClickableString(
                clickableSpan = clickSpan,
                startIndex = clickStartIndex,
                endIndex = completeText.length - 1,
                linkColor = ContextCompat.getColor(requireActivity() as AppCompatActivity, R.color.blue_500)
            )
        }

        requireView().findViewById<TextView>(R.id.textViewSubtitle).setOnClickListener {
            // With accessibility available, a tap anywhere on the subtitle calls support, so the
            // action does not depend on hitting the span.
            if (requireActivity().isAccessibilityAvailable()) {
                presenter.onCallSupportAction()
            }
        }
    }
}
