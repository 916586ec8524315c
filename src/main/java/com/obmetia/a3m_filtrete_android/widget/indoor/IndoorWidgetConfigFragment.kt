/*
 * Runs the widget configuration as a dialog. It reads the widget id from the host activity's
 * intent and hands it, with itself, to an injected presenter. It then renders the presenter's
 * callbacks as a grouped device list, a loader or an error. The binding is created in
 * onCreateDialog, devices load on each onStart, and the presenter is disposed on each onStop. The
 * activity result stays RESULT_CANCELED until closePageSuccessfully sets RESULT_OK.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.app.Activity
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RemoteViews
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentWidgetIndoorConfigBinding
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class IndoorWidgetConfigFragment : DialogFragment(), IndoorWidgetContract.View {

    /**
     * Lazy so the intent is read only once the activity is attached; a missing extra falls back to
     * 0, which is AppWidgetManager.INVALID_APPWIDGET_ID.
     */
    private val widgetId: Int by lazy { requireActivity().intent?.getIntExtra(EXTRA_APPWIDGET_ID, 0) ?: 0 }
    /**
     * Koin builds the presenter on first use with this view and the widget id as parameters, so
     * widgetId is resolved at that moment.
     */
    private val presenter: IndoorWidgetContract.Presenter by inject { parametersOf(this, widgetId) }
    private lateinit var binding: FragmentWidgetIndoorConfigBinding
    private lateinit var adapter: IndoorWidgetAdapter

    companion object {
        val TAG: String = IndoorWidgetConfigFragment::class.java.simpleName
        private const val KEY_PRESENTER_STATE = "presenterState"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first launch passes null; after recreation the presenter gets back the state written
        // in onSaveInstanceState.
        presenter.restoreState(savedInstanceState?.getParcelable(KEY_PRESENTER_STATE))

        adapter = IndoorWidgetAdapter(requireContext()) {
            presenter.onItemSelected(it)
        }

        // without a valid widget id there is nothing to configure
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            requireActivity().finish()
            return
        }

        // cancelled until the configuration is completed
        val cancelResultValue = Intent().putExtra(EXTRA_APPWIDGET_ID, widgetId)
        // Set up front so that backing out or cancelling reports the widget as not configured.
        requireActivity().setResult(Activity.RESULT_CANCELED, cancelResultValue)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireContext())
            .setView(createDialogView())
            .setPositiveButton(R.string.widget_indoor_config_done) { _, _ ->
                presenter.loadIndoorWidget()
            }
            .setNegativeButton(R.string.widget_indoor_config_cancel) { dialogInterface, _ ->
                onCancel(dialogInterface)
            }.create()
        // The dialog's buttons exist only once it is shown, so Done is disabled here until a
        // selected device enables it.
        dialog.setOnShowListener { setDoneButtonEnable(false) }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreateDialog has set the binding, and runs again after each onStop
        // disposal.
        presenter.loadIndoorDevices()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // No result is set here, so the host receives the RESULT_CANCELED from onCreate.
        requireActivity().finish()
    }

    override fun onStop() {
        super.onStop()
        presenter.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PRESENTER_STATE, presenter.saveState())
    }

    override fun showIndoorDevices(indoorDevices: List<IndoorDeviceItem>) = with(binding) {
        recyclerViewIndoorWidget.isVisible = true

        // group and order the indoor devices first
        val indoorDevicesGrouped = indoorDevices.groupBy { it.type }
            .toSortedMap()
            .mapValues { it.value.takeIf { it.size > 1 }?.sortedBy { it.name } ?: it.value }

        // Each type becomes a header followed by its devices, with types in natural order and
        // devices by name; for example, A(type 1), B(type 2), C(type 1) becomes Header 1, A, C,
        // Header 2, B.
        adapter.items =
            indoorDevicesGrouped.flatMap { entry ->
                listOf(IndoorWidgetAdapter.Item.Header(entry.key)) +
                    entry.value.map { IndoorWidgetAdapter.Item.IndoorDevice(it) }
            }

        // Done is enabled only while at least one device in the incoming list is selected.
        setDoneButtonEnable(indoorDevices.any { it.isSelected })
    }

    override fun showError(state: IndoorWidgetContract.ErrorState) = with(binding) {
        recyclerViewIndoorWidget.isInvisible = true
        textViewError.isVisible = true
        textViewError.setText(
            when (state) {
                IndoorWidgetContract.ErrorState.GENERAL_ERROR -> R.string.widget_indoor_config_error_message_general
                IndoorWidgetContract.ErrorState.NOT_LOGGED_IN_ERROR -> R.string.widget_indoor_config_error_message_not_logged_in
                IndoorWidgetContract.ErrorState.CONNECTIVITY_ERROR -> R.string.widget_indoor_config_error_message_no_network
                IndoorWidgetContract.ErrorState.EMPTY_DEVICES -> R.string.widget_indoor_config_error_empty_devices
            }
        )
        // button1 and button2 are the positive and negative buttons: Done is hidden, and the
        // relabelled Cancel still goes through onCancel and finishes.
        dialog?.findViewById<Button>(android.R.id.button1)?.isVisible = false
        dialog?.findViewById<Button>(android.R.id.button2)?.text = getString(R.string.widget_filter_config_ok)
    }

    override fun showLoader() = with(binding) {
        progressBarIndoorWidget.isVisible = true
    }

    override fun hideLoader() = with(binding) {
        progressBarIndoorWidget.isVisible = false
    }

    override fun closePageSuccessfully(widgetTypeName: String) {
        val remoteViews = RemoteViews(requireActivity().packageName, R.layout.widget_indoor)
        // The RemoteViews of the indoor widget layout serve only to compute the widget size
        // reported with the added event.
        presenter.triggerWidgetAddedEvent(widgetTypeName, remoteViews.getIndoorWidgetSize(requireActivity(), widgetId))
        val resultValue = Intent().putExtra(EXTRA_APPWIDGET_ID, widgetId)
        requireActivity().apply {
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        }
    }

    /** Sets the status of the positive button of the dialog. */
    private fun setDoneButtonEnable(enable: Boolean) {
        dialog?.findViewById<Button>(android.R.id.button1)?.isEnabled = enable
    }

    private fun setupRecyclerView() = with(binding) {
        recyclerViewIndoorWidget.adapter = adapter
        // Both indicator flags are set and masked, so scroll edges show above and below the list.
        ViewCompat.setScrollIndicators(
            recyclerViewIndoorWidget,
            ViewCompat.SCROLL_INDICATOR_TOP or ViewCompat.SCROLL_INDICATOR_BOTTOM,
            ViewCompat.SCROLL_INDICATOR_TOP or ViewCompat.SCROLL_INDICATOR_BOTTOM
        )
    }

    /**
     * Also stores the binding that every view callback uses, starting with the loader and the
     * error text hidden.
     */
    private fun createDialogView(): View = FragmentWidgetIndoorConfigBinding.inflate(LayoutInflater.from(requireContext())).also {
        binding = it
        with(it) {
            progressBarIndoorWidget.isVisible = false
            textViewError.isVisible = false
            setupRecyclerView()
        }
    }.root
}
