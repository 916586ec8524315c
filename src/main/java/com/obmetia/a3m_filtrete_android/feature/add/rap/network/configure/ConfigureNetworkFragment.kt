/*
 * Shows the Wi-Fi networks the device reports during RAP provisioning and passes user actions to
 * the injected presenter. The lifecycle drives scanning: onViewCreated sets up the list and hands
 * the provisioning model to the presenter, onResume starts a scan and onPause stops it, so scans
 * run only while the screen is in the foreground. The presenter calls back through the View
 * methods. These cross-fade between the network list and the error group, open dialogs or
 * navigate. Dialog listener callbacks lead back into presenter actions.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network.configure

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.feature.add.property.INDOOR_INFO_KEY
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.a3m_filtrete_android.feature.add.rap.RAP_PROVISIONING_MODEL_KEY
import com.obmetia.a3m_filtrete_android.feature.add.rap.RapProvisioningModel
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.Network
import com.obmetia.a3m_filtrete_android.feature.add.rap.network.NetworkAdapter
import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningFragment
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_NETWORK_NAME
import com.obmetia.a3m_filtrete_android.shared.extensions.disable
import com.obmetia.a3m_filtrete_android.shared.extensions.enable
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeIn
import com.obmetia.a3m_filtrete_android.shared.extensions.fadeOut
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogBluetoothOff
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogExitConfirmation
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogNoConnection
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogSystemError.NegativeOption
import com.obmetia.a3m_filtrete_android.shared.views.dialogs.DialogUnableToConnect
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Bundle key for the chosen network when it is passed along the network-password navigation
 * action.
 */
internal const val ARGUMENT_KEY_SELECTED_NETWORK = "ConfigureNetworkFragment.NetworkSelected"

/**
 * Screen for existing rap networks.
 */
class ConfigureNetworkFragment : BaseRapProvisioningFragment<ConfigureNetworkContract.Presenter>(), ConfigureNetworkContract.View,
    DialogSystemError.Listener, DialogExitConfirmation.Listener, DialogBluetoothOff.Listener,
    DialogNoConnection.Listener, DialogUnableToConnect.Listener {

    /**
     * Nullable so it can be released in onDestroyView; updateNetworkItems reaches it only through
     * a safe call.
     */
    private var adapter: NetworkAdapter? = null
    /**
     * Read from the arguments on first access; if no model was passed, a default
     * RapProvisioningModel is used instead.
     */
    private val provisioningModel by lazy {
        arguments?.getParcelable(RAP_PROVISIONING_MODEL_KEY) ?: RapProvisioningModel()
    }

    /**
     * Koin resolves the presenter with this fragment as its parameter, which is how the presenter
     * gets its View.
     */
    override val presenter: ConfigureNetworkContract.Presenter by inject { parametersOf(this) }

    /**
     * Calls the DialogSystemError.Listener body by name; the qualified super form picks that
     * interface's implementation among the supertypes.
     */
    override fun onSystemErrorDialogNegativeAction() {
        super<DialogSystemError.Listener>.onSystemErrorDialogNegativeAction()
    }

    override val accessibilityScreenTitle: String
        get() = getString(R.string.add_device_wifi_searching_header)

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_configure_network, container, false)

    /**
     * This three-argument overload comes from the base fragment and runs after onCreateView, so
     * the view lookups in setUpRecyclerView find the inflated layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Swallows back presses while this screen is shown
        requireActivity().onBackPressedDispatcher.addCallback(this) {}
        setUpRecyclerView()
        view.findViewById<View>(R.id.layoutClose).setOnClickListener { showExitConfirmation() }
        // Set here, before onResume calls startScanNetworks, so the presenter already has the
        // model when the first scan begins.
        presenter.rapProvisioningModel = provisioningModel
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the presenter ignores the call while a scan is already running.
        presenter.startScanNetworks(provisioningModel.isUpdateFlow)
    }

    override fun onPause() {
        // Stops before super.onPause so pending commands are cleared and the listener is removed
        // as the screen leaves the foreground; abortProvisioning stays false, so the next resume
        // can scan again.
        presenter.stopScanNetworks()
        super.onPause()
    }
    //endregion

    //region ConfigureNetworkContract.View
    override fun onDestroyView() {
        adapter = null
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * Posted to the UI thread so presenter callbacks can touch views from any thread. The list
     * fades out first, and the error group fades in only when that animation ends, or at once if
     * the list was already hidden.
     */
    override fun showEmptyErrorState() {
        (requireActivity() as AppCompatActivity).runOnUiThread {
            view!!.findViewById<RecyclerView>(R.id.recyclerViewNetworks).fadeOutIfNecessary {
                view!!.findViewById<Group>(R.id.groupError).fadeInIfNecessary()
            }
        }
    }

    override fun closeScreen(networkName: String) {
        // Ends the activity with true and an Intent carrying the network name under
        // EXTRA_NETWORK_NAME.
        finishActivity(
            true,
            Intent().apply { putExtra(EXTRA_NETWORK_NAME, networkName) })
    }

    /**
     * The reverse of showEmptyErrorState. The error group fades out, then the list fades in, while
     * the adapter gets the new items at once without waiting for the animation.
     */
    override fun updateNetworkItems(networks: List<Network>, isConnecting: Boolean) {
        (requireActivity() as AppCompatActivity).runOnUiThread {
            view!!.findViewById<Group>(R.id.groupError).fadeOutIfNecessary {
                view!!.findViewById<RecyclerView>(R.id.recyclerViewNetworks).fadeInIfNecessary()
            }
            adapter?.setNetworkList(networks, isConnecting)
            // While connecting, the close button is disabled; only resetState enables it again.
            if (isConnecting) {
                view!!.findViewById<View>(R.id.layoutClose).disable()
            }
        }
    }

    override fun showNetworkDetailsScreen(network: Network) {
        // Passes both the network and the provisioning model so the password screen continues the
        // same provisioning.
        safeNavigate(
            R.id.action_configureNetworkFragment_to_networkPasswordFragment,
            bundleOf(
                ARGUMENT_KEY_SELECTED_NETWORK to network,
                RAP_PROVISIONING_MODEL_KEY to provisioningModel
            )
        )
    }

    override fun showSystemError(exitSetupOption: Boolean) {
        // The chosen option comes back in onSystemErrorDialogNegativeAction: EXIT_SETUP leaves the
        // flow, and CANCEL resumes scanning.
        val negativeOption = if (exitSetupOption) NegativeOption.EXIT_SETUP else NegativeOption.CANCEL
        showDialogSafely(DialogSystemError(negativeOption), this)
    }

    override fun showBluetoothOff() {
        showDialogSafely(DialogBluetoothOff(), this)
    }

    override fun showNoConnectionError() {
        showDialogSafely(DialogNoConnection(), this)
    }

    override fun showUnableToConnectError() {
        showDialogSafely(DialogUnableToConnect(), this)
    }

    override fun showExitConfirmation() {
        showDialogSafely(DialogExitConfirmation(), this)
    }

    override fun showPropertiesScreen(deviceId: String) {
        // Opens the property flow tagged as a RAP indoor device, using the id from the completed
        // provisioning.
        safeNavigate(
            R.id.action_configureNetworkFragment_to_propertyGraph,
            bundleOf(
                EXTRA_DEVICE_TYPE to DeviceType.Indoor(IndoorDeviceType.RAP),
                INDOOR_INFO_KEY to IndoorInfo(deviceId)
            )
        )
    }

    /**
     * Restores the screen after a recoverable error. It shows the list, empties it, and enables
     * the close button that a connecting update disabled. It runs on the calling thread, unlike
     * the other view updates.
     */
    override fun resetState() {
        view!!.findViewById<Group>(R.id.groupError).fadeOutIfNecessary {
            view!!.findViewById<RecyclerView>(R.id.recyclerViewNetworks).fadeInIfNecessary()
        }
        updateNetworkItems(emptyList())
        view!!.findViewById<View>(R.id.layoutClose).enable()
    }

    //endregion

    //region Dialog Listeners
    override fun onSystemErrorDialogPositiveAction() {
        // The presenter retries the selected network, or resets and rescans if none was chosen.
        presenter.onRetryConnection()
    }

    override fun onSystemErrorDialogNegativeAction(negativeOption: NegativeOption) {
        if (negativeOption == NegativeOption.EXIT_SETUP) {
            presenter.onConfirmExitAction()
        } else {
            presenter.onCancelExitAction()
        }
    }

    override fun onExitConfirmationDialogConfirmExitAction() = presenter.onConfirmExitAction()

    override fun onExitConfirmationDialogCancelAction() = presenter.onCancelExitAction()

    override fun onBluetoothOffDialogOkAction() = presenter.onBluetoothOffOkAction()

    /**
     * The no-connection and unable-to-connect dialogs both retry through the same presenter path
     * as the system-error dialog.
     */
    override fun onNoConnectionDialogTryAgainAction() = presenter.onRetryConnection()

    override fun onUnableToConnectDialogPositiveAction() = presenter.onRetryConnection()

    override fun onUnableToConnectDialogNegativeAction() = presenter.onCancelUnableToConnectAction()
    //endregion

    //region Private
    private fun setUpRecyclerView() {
        // The adapter is given the presenter, which implements AdapterPresenter.onNetworkSelected.
        adapter = NetworkAdapter(presenter)
        view!!.findViewById<RecyclerView>(R.id.recyclerViewNetworks).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.recyclerViewNetworks).layoutManager =
            LinearLayoutManager(context)
        addItemDivider(view!!.findViewById<RecyclerView>(R.id.recyclerViewNetworks))
    }

    private fun addItemDivider(recyclerView: RecyclerView) {
        val dividerItemDecoration =
            DividerItemDecoration(requireActivity() as AppCompatActivity, DividerItemDecoration.VERTICAL)
        // The divider is added only if the drawable resolves; otherwise the list has no
        // separators.
        ContextCompat.getDrawable(requireActivity() as AppCompatActivity, R.drawable.shape_white_separator)?.let {
            dividerItemDecoration.setDrawable(it)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }
    }

    /**
     * Fades only a view that is not visible. Otherwise the callback runs at once, so a chained
     * transition still happens when the first view is already in its end state.
     */
    private fun View.fadeInIfNecessary(onAnimationEnd: (() -> Unit)? = null) {
        if (this.visibility != View.VISIBLE) this.fadeIn(onAnimationEnd = onAnimationEnd)
        else onAnimationEnd?.invoke()
    }

    /**
     * Mirror of fadeInIfNecessary: fades only a visible view and otherwise runs the callback right
     * away.
     */
    private fun View.fadeOutIfNecessary(onAnimationEnd: (() -> Unit)? = null) {
        if (this.visibility == View.VISIBLE) this.fadeOut(onAnimationEnd = onAnimationEnd)
        else onAnimationEnd?.invoke()
    }

    //endregion
}
