/*
 * Shows a step-by-step information screen for one RAP model by filling shared step views with
 * console or tower text and images. The model comes from the fragment arguments and is handed to
 * the presenter in onViewCreated. The presenter then calls back into showRapConsoleModelState or
 * showRapTowerModelState. onResume and onPause ask the presenter to start a reading timer and then
 * report it, so the model must be loaded before the first pause.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_RAP_MODEL
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import kotlinx.android.synthetic.main.fragment_rap_filter_information.view.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RapFilterInformationFragment : MainFragment<RapFilterInformationContract.Presenter>(true),
    RapFilterInformationContract.View {

    /**
     * Koin resolves the presenter lazily on first access and passes this fragment as a definition
     * parameter, which lets the presenter call back into this view.
     */
    override val presenter: RapFilterInformationContract.Presenter by inject { parametersOf(this) }
    override val isUpNavigatable: Boolean get() {
        return true
    }

    override val accessibilityScreenTitle: String get() {
        return getString(R.string.rap_filter_info_title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_rap_filter_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // The argument must be a RapModel stored under ARGUMENT_KEY_RAP_MODEL, as
        // RapFilterInformationViewFactory sets it; a missing or differently typed value makes this
        // non-null cast throw.
        val model = arguments?.get(ARGUMENT_KEY_RAP_MODEL) as RapModel
        // Loading here runs before onResume and onPause, so the presenter's model is already set
        // when the reading-time event is reported.
        presenter.loadRapModelInfo(rapModel = model)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the reading timer each time the screen comes back to the foreground.
        presenter.triggerReadingTimeAnalyticsEvent(true)
    }

    override fun onPause() {
        super.onPause()
        // The default false reports the reading time for the loaded model instead of starting a
        // timer.
        presenter.triggerReadingTimeAnalyticsEvent()
    }

    override fun showRapConsoleModelState() {
        with(requireView()) {
            textViewBodyStep1.text = getString(R.string.rap_filter_info_console_step_1_body)
            textViewBodyStep2.text = getString(R.string.rap_filter_info_console_step_2_body)
            textViewBodyStep3.text = getString(R.string.rap_filter_info_console_step_3_body)
            textViewBodyStep4.text = getString(R.string.rap_filter_info_console_step_4_body)

            // Set images for each step
            imageViewStep1.setImageResource(R.drawable.ic_rap_console_info_1)
            imageViewStep2.setImageResource(R.drawable.ic_rap_console_info_2)
            imageViewStep3.setImageResource(R.drawable.ic_rap_console_info_3)
            imageViewStep4.setImageResource(R.drawable.ic_rap_console_info_4)

            // The console guide has only four steps, so all four fifth-step views are hidden.
            imageViewStep5.gone()
            textViewHeaderStep5.gone()
            textViewBodyStep5.gone()
            viewStep5.gone()
        }
    }

    override fun showRapTowerModelState() {
        with(requireView()) {
            textViewBodyStep1.text = getString(R.string.rap_filter_info_tower_step_1_body)
            textViewBodyStep2.text = getString(R.string.rap_filter_info_tower_step_2_body)
            textViewBodyStep3.text = getString(R.string.rap_filter_info_tower_step_3_body)
            textViewBodyStep4.text = getString(R.string.rap_filter_info_tower_step_4_body)
            textViewBodyStep5.text = getString(R.string.rap_filter_info_tower_step_5_body)

            // Set images for each step
            imageViewStep1.setImageResource(R.drawable.ic_rap_tower_info_1)
            imageViewStep2.setImageResource(R.drawable.ic_rap_tower_info_2)
            imageViewStep3.setImageResource(R.drawable.ic_rap_tower_info_3)
            imageViewStep4.setImageResource(R.drawable.ic_rap_tower_info_4)
            imageViewStep5.setImageResource(R.drawable.ic_rap_tower_info_5)

            // Both states write to the same views, so the fifth step is shown again in case an
            // earlier console state hid it.
            imageViewStep5.visible()
            textViewHeaderStep5.visible()
            textViewBodyStep5.visible()
            viewStep5.visible()
        }
    }
}
