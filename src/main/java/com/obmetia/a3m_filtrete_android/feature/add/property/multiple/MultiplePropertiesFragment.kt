/*
 * Shows the saved property locations for a new device or filter and moves the user on to adding a
 * property or a room. Koin builds the presenter from this fragment, the device type and an
 * optional sensor MAC address, and that same presenter also receives the row callbacks through the
 * adapter. Each onResume asks the presenter for the properties, which come back through
 * updateKnowProperties into the adapter. Navigation passes this fragment's own arguments bundle
 * onward, after adding either a back flag or the chosen property data.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.multiple

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.feature.add.property.BACK_ENABLED_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PROPERTY_DATA_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.BasePropertyFragment
import com.obmetia.a3m_filtrete_android.feature.add.property.shared.api.PropertyLocation
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NEW_FILTER
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.lib.utils.extensions.require

import kotlinx.android.synthetic.main.fragment_multiple_properties.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MultiplePropertiesFragment : BasePropertyFragment<MultiplePropertiesContract.Presenter>(),
    MultiplePropertiesContract.View, DialogExitConfirmation.Listener {

    /**
     * Must be present in the arguments because the presenter is built with it; the message is
     * passed to require for when it is absent.
     */
    private val deviceType: DeviceType by lazy {
        arguments?.getParcelable<DeviceType>(EXTRA_DEVICE_TYPE).require("Device type should not be null")
    }
    /**
     * Null when there is no NewFilter argument or it has no sensor, and the presenter then
     * receives null.
     */
    private val smartFilterMacAddress: String? by lazy {
        arguments?.getParcelable<NewFilter>(EXTRA_NEW_FILTER)?.sensor?.macAddress
    }

    /**
     * Reading the presenter evaluates both lazy values above, so the arguments must be in place by
     * first access.
     */
    override val presenter: MultiplePropertiesContract.Presenter by inject {
        parametersOf(this, deviceType, smartFilterMacAddress)
    }
    /**
     * Only set between setupAdapter and onDestroyView, so the list is not held after the view is
     * gone.
     */
    private var adapter: MultiplePropertiesAdapter? = null

    override val accessibilityScreenTitle: String get() {
        return getString(R.string.add_property_multiple_device_header)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_multiple_properties, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Back press is consumed and ignored on this screen
        requireActivity().onBackPressedDispatcher.addCallback(this) {}
        setupAdapter()
        // Filters get their own header text in place of the one set in the layout.
        if (deviceType.isFilter) {
            textViewHeader.text = getString(R.string.add_property_multiple_filter_header)
        }
        buttonNext.setOnClickListener {
            presenter.onNextAction()
        }
        layoutClose.setOnClickListener {
            presenter.onCloseAction()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asking on every resume fetches the properties again each time the screen comes back to
        // the foreground.
        presenter.setupKnowProperties()
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    override fun updateKnowProperties(propertyList: List<PropertyLocation>) {
        // Does nothing while no view exists, since the adapter is null then.
        adapter?.updateList(propertyList)
    }

    override fun showNewPropertyScreen() {
        // Writes into this fragment's own arguments, so the flag stays in that bundle for any
        // later navigation from here too.
        arguments?.putBoolean(BACK_ENABLED_KEY, true)
        safeNavigate(
            R.id.action_multiplePropertiesFragment_to_addPropertyFragment,
            arguments
        )
    }

    override fun showAddRoomScreen(propertyData: PropertyData) {
        // The chosen property is added under PROPERTY_DATA_KEY beside the device type and filter
        // extras already in the bundle.
        arguments?.putAll(bundleOf(PROPERTY_DATA_KEY to propertyData))
        safeNavigate(
            R.id.action_multiplePropertiesFragment_to_addRoomFragment,
            arguments
        )
    }

    private fun setupAdapter() {
        // If the injected presenter does not also implement the adapter callbacks, the safe cast
        // yields null and require is given this message.
        adapter = MultiplePropertiesAdapter(
            (presenter as? MultiplePropertiesContract.Adapter)
                .require("The Presenter must implement MultiplePropertiesContract.Adapter")
        )
        recyclerViewProperties.layoutManager = LinearLayoutManager(context)
        recyclerViewProperties.adapter = adapter
    }

}
