/*
 * Screen that asks the user to pick a property for a device during setup. On view creation it
 * reads the device id and setup-mode flag from its arguments and hands the flag to the presenter.
 * It then forwards button taps to the presenter. The presenter answers through the view methods:
 * restyling for setup mode, navigating into the property graph, or closing. The presenter is
 * injected by Koin with this fragment passed as its view.
 */
package com.obmetia.a3m_filtrete_android.feature.ffs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.databinding.FragmentSrapSetupPropertyBinding
import com.obmetia.a3m_filtrete_android.feature.add.property.INDOOR_INFO_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FFS
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SrapSetupPropertyFragment : BaseFragment<SrapSetupPropertyContract.Presenter>(), SrapSetupPropertyContract.View {

    /**
     * Koin's inject is lazy, so the presenter is created on first access with this fragment as the
     * parameter.
     */
    override val presenter: SrapSetupPropertyContract.Presenter by inject {
        parametersOf(this)
    }

    /**
     * Assigned in onCreateView; any view method called before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSrapSetupPropertyBinding

    override val overrideStatusBarColor: Int = R.color.blue_750

    override val accessibilityScreenTitle: String get() = getString(R.string.frustration_free_setup_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSrapSetupPropertyBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        val deviceId = arguments?.getString(EXTRA_DEVICE_ID)
        // Missing arguments or a missing key both give false.
        val isFfs = arguments?.getBoolean(EXTRA_FFS) ?: false
        presenter.setup(isFfs)

        // The id is captured at view creation and may be null; it is passed to the presenter as
        // is.
        binding.buttonChooseProperty.setOnClickListener { presenter.onChoosePropertyAction(deviceId) }
        binding.buttonCancel.setOnClickListener { presenter.onCancelAction() }
    }

    override fun showFfsState() {
        binding.imageViewAlexa.visible()

        // Clones the layout's current constraints, attaches the title's end to the start of
        // guidelineEndMessage, and applies them back to the root.
        ConstraintSet().apply {
            clone(binding.root)
            connect(
                com.mmm.filtrete.R.id.textViewTitle,
                ConstraintSet.END,
                R.id.guidelineEndMessage,
                ConstraintSet.START
            )
            applyTo(binding.root)
        }

        // Replaces the title, description and button labels with the setup-mode strings.
        binding.textViewTitle.text = getString(R.string.frustration_free_setup_title)
        binding.textViewDescription.text = getString(R.string.frustration_free_setup_description)
        binding.buttonChooseProperty.text = getString(R.string.frustration_free_setup_choose_property_button)
        binding.buttonCancel.text = getString(R.string.frustration_free_setup_cancel_button)
    }

    override fun showPropertyFlow(indoorInfo: IndoorInfo, deviceType: IndoorDeviceType) {
        // The bundle carries the indoor info under INDOOR_INFO_KEY and the device type wrapped in
        // DeviceType.Indoor.
        safeNavigate(
            actionId = R.id.action_amazonFfsSetupFragment_to_property_graph,
            args = bundleOf(
                INDOOR_INFO_KEY to indoorInfo,
                EXTRA_DEVICE_TYPE to DeviceType.Indoor(deviceType)
            )
        )
    }

    override fun close() {
        // Pops this screen if the back stack allows it; otherwise it finishes the host activity,
        // which must be an AppCompatActivity or the cast throws.
        if (!findNavController().popBackStack()) (requireActivity() as AppCompatActivity).finish()
    }

}
