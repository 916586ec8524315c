/*
 * Hosts the product picker that starts each add-device flow. On view creation it asks the
 * presenter to build the product resources, which come back through showProductsList and fill a
 * RecyclerView. That list's adapter is given the presenter so taps reach it, and the presenter
 * then calls one of the show methods. Each show method navigates through
 * debouncedNavigationAction. The close button finishes the whole activity rather than popping one
 * screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.ble.rapProvisioningScope
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class NewDeviceFragment : BaseNewDeviceFragment<NewDeviceContract.Presenter>(), NewDeviceContract.View {
    /**
     * Injected lazily with this fragment passed as the presenter's view.
     */
    override val presenter: NewDeviceContract.Presenter by inject { parametersOf(this) }
    override val accessibilityScreenTitle: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        return inflater.inflate(R.layout.fragment_new_device, container, false)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        presenter.buildProductsResources()
        requireView().findViewById<ImageView>(R.id.buttonClose).setOnClickListener { presenter.onCancelAction() }
    }

    override fun onDestroyView() {
        // Disposes the presenter before the base teardown, since the view it reports to is going
        // away.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Closes any open rapProvisioningScope each time this screen becomes visible again, for
        // example when returning here from a flow. The null-safe call does nothing when no scope
        // exists.
        rapProvisioningScope?.close()
    }

    override fun closeScreen() {
        (requireActivity() as AppCompatActivity).finish()
    }

    override fun showProductsList(list: List<ProductViewResources>) {
        setUpRecyclerView(list)
    }

    override fun showAddFilterScreen(entryPoint: FlowEntryPoint) {
        // The filter flow learns how it was entered through the EXTRA_FILTER_FLOW_ENTRY_POINT
        // argument.
        debouncedNavigationAction { navController ->
            navController.navigate(
                R.id.action_newDeviceFragment_to_hvac_graph,
                bundleOf(EXTRA_FILTER_FLOW_ENTRY_POINT to entryPoint)
            )
        }
    }

    override fun showAddIndoorScreen() {
        debouncedNavigationAction { navController ->
            navController.navigate(R.id.action_newDeviceFragment_to_selectNewIndoorMonitorFragment)
        }
    }

    override fun showAddOutdoorScreen() {
        debouncedNavigationAction { navController ->
            navController.navigate(R.id.action_newDeviceFragment_to_addOutdoorFragment)
        }
    }

    override fun showAddRapScreen() {
        debouncedNavigationAction { navController ->
            arguments?.putParcelable(EXTRA_DEVICE_TYPE, DeviceType.Indoor(IndoorDeviceType.RAP))
            navController.navigate(R.id.action_newDeviceFragment_to_rap_graph, arguments)
        }
    }

    override fun showReplaceFilterListScreen() {
        debouncedNavigationAction { navController ->
            navController.navigate(R.id.action_newDeviceFragment_to_filterReplacementSelectionFragment)
        }
    }

    /**
     * The adapter gets the presenter so that row taps reach the AdapterPresenter callbacks.
     */
    private fun setUpRecyclerView(items: List<ProductViewResources>) {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts).adapter =
            ProductAdapter(presenter, items)
        // LinearLayoutManager lays the products out as a single scrolling list.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts).layoutManager = LinearLayoutManager(context)
        // Declares that the RecyclerView's own size does not depend on its item contents.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewProducts).setHasFixedSize(true)
    }
}
