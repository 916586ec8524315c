/*
 * Runs an app widget configuration screen as a dialog. It reads the widget id from the host
 * activity's intent and gets a presenter from Koin, passing this view and that id. Lifecycle
 * events go to the presenter: state is restored in onCreate, saved in onSaveInstanceState, started
 * in onStart and disposed in onStop. The presenter drives the UI back through the View methods
 * (loading, errors, the grouped filter list). The activity result is set to CANCELED at the start
 * and becomes OK only in closePageSuccessfully.
 */
package com.obmetia.a3m_filtrete_android.widget.filter.config

import android.app.Activity
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentWidgetFilterConfigBinding
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import java.util.TreeMap
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

class FilterWidgetConfigFragment : DialogFragment(), FilterWidgetConfigContract.View {
    /**
     * Re-read from the activity intent on every access. It falls back to INVALID_APPWIDGET_ID when
     * the intent or the extra is missing.
     */
    private val widgetId: Int
        get() = requireActivity().intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Built on first use, without locking. The first use is restoreState in onCreate, so the
     * activity intent must already carry the widget id by then.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<FilterWidgetConfigContract.Presenter> {
            parametersOf(this, widgetId)
        }
    }

    private lateinit var adapter: FilterWidgetAdapter
    /**
     * Set only between createDialogView and onDismiss. The View callbacks use safe calls, so
     * updates that arrive after dismissal are ignored.
     */
    private var binding: FragmentWidgetFilterConfigBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.restoreState(savedInstanceState?.getParcelable(KEY_PRESENTER_STATE))

        adapter = FilterWidgetAdapter(requireContext()) { presenter.onItemSelected(it) }

        // Without a valid id there is no widget to configure, so the activity closes. Otherwise a
        // CANCELED result is preset, so any exit other than closePageSuccessfully tells the widget
        // host not to add the widget.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            requireActivity().finish()
        } else {
            requireActivity().setResult(
                Activity.RESULT_CANCELED,
                Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setView(createDialogView())
            .setPositiveButton(R.string.widget_filter_config_done) { _, _ -> presenter.onDone() }
            .setNegativeButton(R.string.widget_filter_config_cancel) { dialog, _ -> onCancel(dialog) }
            .create()
            .apply { setOnShowListener { findViewById<Button>(android.R.id.button1)?.isEnabled = false } }
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        requireActivity().finish()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releases the view binding so the dismissed dialog's views are not kept alive.
        binding = null
    }

    override fun onStop() {
        super.onStop()
        presenter.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PRESENTER_STATE, presenter.saveState())
    }

    override fun showLoading() {
        binding?.progressBarFilterWidget?.isVisible = true
    }

    override fun hideLoading() {
        binding?.progressBarFilterWidget?.isVisible = false
    }

    override fun closePageSuccessfully() {
        requireActivity().apply {
            setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
            finish()
        }
    }

    override fun showLoadError(errorState: FilterWidgetConfigContract.ErrorState) {
        binding?.let { binding ->
            binding.textViewError.visibility = View.VISIBLE
            binding.recyclerViewFilterWidget.visibility = View.INVISIBLE
            binding.textViewError.setText(
                when (errorState) {
                    FilterWidgetConfigContract.ErrorState.NO_FILTERS -> R.string.widget_filter_config_error_no_filters
                    FilterWidgetConfigContract.ErrorState.NO_INTERNET -> R.string.widget_filter_config_error_no_internet
                    FilterWidgetConfigContract.ErrorState.NOT_LOGGED_IN -> R.string.widget_filter_config_error_not_logged_in
                    FilterWidgetConfigContract.ErrorState.UNKNOWN_ERROR -> R.string.widget_filter_config_error_load
                }
            )

            // Change buttons
            val buttonDone = dialog?.findViewById<Button>(android.R.id.button1)
            val buttonClose = dialog?.findViewById<Button>(android.R.id.button2)
            // Hiding Done leaves only the negative button, relabelled as an acknowledgement.
            // Pressing it still goes through onCancel and finishes the activity with the CANCELED
            // result.
            buttonDone?.isVisible = false
            buttonClose?.text = getString(R.string.widget_filter_config_ok)
        }
    }

    override fun showFilters(filters: List<AppWidgetFilter>) {
        binding?.recyclerViewFilterWidget?.isVisible = true

        // The TreeMap orders the groups by type. Each group is sorted by name and preceded by a
        // Header. For example, type B with [z, a] and type A with [c] become Header(A), c,
        // Header(B), a, z.
        val itemList = filters
            .groupByTo(TreeMap()) { it.type }
            .onEach { (_, filters) -> filters.sortWith(compareBy { it.name }) }
            .flatMap { (type, filters) ->
                listOf<FilterWidgetAdapter.Item>(FilterWidgetAdapter.Item.Header(type)) +
                    filters.map { FilterWidgetAdapter.Item.Filter(it) }
            }
        adapter.items = itemList

        // Re-evaluated on every list update, so deselecting the last filter disables Done again.
        dialog?.findViewById<Button>(android.R.id.button1)?.isEnabled = filters.any { it.isSelected }
    }

    private fun createDialogView(): View {
        val binding = FragmentWidgetFilterConfigBinding.inflate(LayoutInflater.from(requireContext()))
        this.binding = binding

        setupRecyclerView()

        binding.progressBarFilterWidget.isGone = true
        binding.textViewError.isGone = true
        // If the view is built after the fragment has already started, onStart will not run again
        // for it. Starting here lets the presenter fill the new view.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) presenter.start()

        return binding.root
    }

    private fun setupRecyclerView() {
        binding?.recyclerViewFilterWidget?.apply {
            adapter = this@FilterWidgetConfigFragment.adapter
            // Shows scroll indicators at the top and bottom edges. The same flags serve as both
            // the values and the mask.
            ViewCompat.setScrollIndicators(
                this,
                ViewCompat.SCROLL_INDICATOR_TOP or ViewCompat.SCROLL_INDICATOR_BOTTOM,
                ViewCompat.SCROLL_INDICATOR_TOP or ViewCompat.SCROLL_INDICATOR_BOTTOM
            )
        }
    }

    companion object {
        /**
         * Bundle key under which the presenter's parcelable state is saved and restored.
         */
        private const val KEY_PRESENTER_STATE = "presenterState"
    }
}
