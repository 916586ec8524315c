/*
 * Shows the confirmation screen at the end of an add-device flow and hands its decisions to the
 * presenter. onViewCreated reads the device type and, for filters only, the flow extras from the
 * arguments, and then asks the presenter to resolve a SuccessViewState. The presenter answers
 * through showSuccessState, finishScreen or goToAmazonDrs. The fields deviceType, filterResponse
 * and isReplacement are filled during onViewCreated, and the proceed button reads them later.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.datagathering.SensorDataCollection
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_DETAILS_DEVICE_ID
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_RESPONSE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_PROBLEMATIC_SENSOR
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_FILTER_PERCENTAGE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_SENSOR_DATA
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.utils.extensions.require
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SuccessFragment : BaseFragment<SuccessContract.Presenter>(), SuccessContract.View {

    /**
     * Read from the arguments. When it is null, the presenter shows the RAP state.
     */
    private var deviceType: DeviceType? = null

    /**
     * Set only on the filter path. While it is null, the DRS check and the RAP-filter flag are
     * false, and finishScreen returns a null id.
     */
    private var filterResponse: FilterResponse? = null

    /**
     * Assigned only for filter device types, so it stays false for every other type.
     */
    private var isReplacement: Boolean = false

    override val presenter: SuccessContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle: String
        get() = getString(R.string.add_ap_success_title)

    override val overrideStatusBarColor: Int?
        get() = R.color.blue_750

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_success, container, false)

override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        context: Context
    ) {
        super.onViewCreated(view, savedInstanceState, context)

        // The no-op callback is tied to this fragment's lifecycle, so it blocks hardware back only
        // while this screen is started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // Empty to disable hardware back button
        }
        // The lambda reads deviceType and filterResponse at click time, so it sees the values
        // assigned below. A missing response counts as no inactive DRS.
        requireView().findViewById<MaterialButton>(R.id.buttonBegin).setOnClickListener {
            presenter.onProceedAction(deviceType, filterResponse?.hasInactiveDRS() == true)
        }

        deviceType = arguments?.getParcelable(EXTRA_DEVICE_TYPE)

        // The extras must be loaded before resolveState, because resolveState reads filterResponse
        // and isReplacement, which are set there.
        if (deviceType?.isFilter == true) {
            SensorDataCollection.startPeriodicService(requireActivity() as AppCompatActivity)
            getExtrasTriggerAnalytics()
        }

        presenter.resolveState(
            deviceType = deviceType,
            isRapFilter = filterResponse?.rapEnabled == true,
            isReplacement = isReplacement
        )
    }

    override fun onDestroy() {
        presenter.dispose()
        super.onDestroy()
    }

    override fun finishScreen() {
        val data = Intent()
        // filterId is null when no response was loaded, for example for indoor devices.
        data.putExtra(EXTRA_FILTER_DETAILS_DEVICE_ID, filterResponse?.filterId)
        finishActivity(true, data)
    }

    override fun showSuccessState(state: SuccessViewState) {
        requireView().findViewById<TextView>(R.id.textViewSubTitle).text =
            getString(state.subtitleResource)
        requireView().findViewById<TextView>(R.id.textViewMessage).text =
            getString(state.messageResource)
        requireView().findViewById<ImageView>(R.id.imageViewSuccess).setImageResource(
            state.imageResource
        )
    }

    override fun goToAmazonDrs() {
        // Adds the response to the current arguments bundle and passes that same bundle to
        // navigation. If arguments is null, nothing is added and null is passed.
        arguments?.putParcelable(EXTRA_FILTER_RESPONSE, filterResponse)
        safeNavigate(R.id.action_successPropertyFragment_to_amazonReplenishmentFragment, arguments)
    }

    private fun getExtrasTriggerAnalytics() {
        arguments?.run {
            // Defaults to 0 when no percentage was supplied.
            val oldFilterPercentage = getInt(EXTRA_OLD_FILTER_PERCENTAGE, 0)
            val newFilter = getParcelable<NewFilter>(EXTRA_NEW_FILTER).require(
                "New filter shouldn't be null"
            )
            val entryPoint = FlowEntryPoint.fromArguments(this, EXTRA_FILTER_FLOW_ENTRY_POINT)
            // Assigned even when no response is present, so resolveState still receives the flag.
            isReplacement = getBoolean(EXTRA_IS_REPLACEMENT, false)
            val isProblematicSensor = getBoolean(EXTRA_IS_PROBLEMATIC_SENSOR, false)
            val oldData = getParcelable<SensorOldData>(EXTRA_OLD_SENSOR_DATA)
            filterResponse = getParcelable(EXTRA_FILTER_RESPONSE)
            // Analytics fire only when a filter response was passed. The other extras are read
            // either way.
            filterResponse?.let {
                presenter.triggerFilterAnalyticsEvents(
                    newFilter,
                    entryPoint,
                    oldFilterPercentage,
                    oldData,
                    it,
                    isReplacement,
                    isProblematicSensor
                )
            }
        }
    }
}
