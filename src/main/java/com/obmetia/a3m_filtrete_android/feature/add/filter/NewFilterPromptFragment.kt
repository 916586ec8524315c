/*
 * Inflates the filter prompt layout and wires its buttons to the injected presenter. The presenter
 * logs analytics and then calls back into this fragment's navigation methods. Every navigation
 * runs through debouncedNavigationAction from the base class. The entry point and the replacement
 * flag are read lazily from the arguments Bundle. The two setup methods write the chosen device
 * type into that same Bundle before forwarding it, so the next screen receives the original extras
 * plus EXTRA_DEVICE_TYPE.
 */
package com.obmetia.a3m_filtrete_android.feature.add.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.extensions.invisible
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import kotlinx.android.synthetic.main.fragment_filter_prompt.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Shows the prompt that lets the user choose between setting up a smart filter or a barcode filter.
 */
class NewFilterPromptFragment : BaseFragment<NewFilterPromptContract.Presenter>(),
    NewFilterPromptContract.View {

    /**
     * Koin receives this fragment as a parameter, so the presenter's view callbacks come back to
     * this instance.
     */
    override val presenter: NewFilterPromptContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle: String?
        get() = getString(R.string.filter_prompt_title_text)

    private val entryPoint: FlowEntryPoint by lazy {
        FlowEntryPoint.fromArguments(arguments, EXTRA_FILTER_FLOW_ENTRY_POINT)
    }

    private val isReplacement: Boolean by lazy {
        // Both a null arguments Bundle and a missing key give false, because Bundle.getBoolean
        // defaults to false.
        arguments?.getBoolean(EXTRA_IS_REPLACEMENT) ?: false
    }

    // The flow ends here only for a replacement that was started from the filter details.
    private val shouldFinishFlow: Boolean by lazy {
        // For example, when both EXTRA_IS_REPLACEMENT and EXTRA_FROM_DETAILS are true, the result
        // is true and initViews hides the back control.
        if (isReplacement) {
            arguments?.getBoolean(EXTRA_FROM_DETAILS) ?: false
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_filter_prompt, container, false)
    }

    override fun popBackStack() {
        // NavController.popBackStack returns false when there is nothing left to pop; in that case
        // the host activity is finished instead.
        debouncedNavigationAction { navController ->
            if (navController.popBackStack()) {
                return@debouncedNavigationAction
            }

            finishActivity()
        }
    }

    override fun cancel() {
        // Pops back to newDeviceFragment and keeps that screen (inclusive is false); if that
        // destination is not on the back stack, the whole activity is finished.
        debouncedNavigationAction { navController ->
            if (!navController.popBackStack(R.id.newDeviceFragment, false)) {
                finishActivity()
            }
        }
    }

    override fun goToSmartFilterSetup() {
        // The device type is added to this fragment's own arguments, which are then passed on; if
        // arguments is null, nothing is stored and navigation gets a null Bundle.
        debouncedNavigationAction { navController ->
            arguments?.putParcelable(
                EXTRA_DEVICE_TYPE,
                DeviceType.Filter(FilterType.SENSOR)
            )

            navController.navigate(
                R.id.action_newFilterPromptFragment_to_addFilterSetupFragment,
                arguments
            )
        }
    }

    override fun goToBarcodeFilterSetup() {
        // Works like the smart setup path but stores the BARCODE type and navigates into the
        // barcode graph.
        debouncedNavigationAction { navController ->
            arguments?.putParcelable(
                EXTRA_DEVICE_TYPE,
                DeviceType.Filter(FilterType.BARCODE)
            )

            navController.navigate(
                R.id.action_newFilterPromptFragment_to_barcodeGraph,
                arguments
            )
        }
    }

    override fun goToLearnMore() {
        // No arguments are forwarded to the learn more screen.
        debouncedNavigationAction { navController ->
            navController.navigate(R.id.action_newFilterPromptFragment_to_whatIsASmartAirFilterFragment)
        }
    }

    private fun initViews() {
        // Only the back control is hidden; close stays available, so cancel remains possible.
        if (shouldFinishFlow) {
            layoutBack.invisible()
        }

        // The positive button leads to smart filter setup and the negative button to barcode
        // setup, as decided in the presenter.
        buttonPositive.setOnClickListener {
            presenter.onPositiveAction(entryPoint)
        }

        buttonNegative.setOnClickListener {
            presenter.onNegativeAction(entryPoint)
        }

        buttonLearnMore.setOnClickListener {
            presenter.onLearnMoreAction()
        }

        layoutBack.setOnClickListener {
            presenter.onBackAction()
        }

        layoutClose.setOnClickListener {
            presenter.onCancelAction()
        }
    }
}
