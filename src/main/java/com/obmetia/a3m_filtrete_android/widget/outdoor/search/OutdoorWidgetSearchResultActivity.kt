/*
 * Lets the user pick an outdoor device for a home-screen widget being configured. Every change to
 * the search text goes to the presenter, which answers through the view callbacks here (loader,
 * results, empty, error), and each callback switches the screen to one visibility state. Taps on
 * results go from the adapter straight to the presenter, which later calls
 * setupOutdoorDevicesWidget; that call draws the widget, schedules its refresh worker and returns
 * RESULT_OK to the widget host. The presenter is disposed in onStop.
 */
package com.obmetia.a3m_filtrete_android.widget.outdoor.search

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.MeasureRange
import com.obmetia.a3m_filtrete_android.databinding.ActivitySearchOutdoorWidgetBinding
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import com.obmetia.a3m_filtrete_android.shared.TemperatureResource
import com.obmetia.a3m_filtrete_android.shared.base.AnalyticsLifeCycleBaseActivity
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.a3m_filtrete_android.widget.outdoor.updateOutdoorWidgetViews
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Lets the user search for an outdoor device and binds the chosen one to the app widget being configured.
 */
class OutdoorWidgetSearchResultActivity : AnalyticsLifeCycleBaseActivity(), OutdoorWidgetSearchContract.View {
    private lateinit var binding: ActivitySearchOutdoorWidgetBinding
    /**
     * Koin resolves the presenter with this activity as its parameter, so the presenter can call
     * the view methods below.
     */
    private val presenter: OutdoorWidgetSearchContract.Presenter by inject { parametersOf(this) }
    /**
     * Building the adapter reads presenter, so the injection happens when the activity is
     * constructed; the cast needs the bound presenter to implement OnItemSelectedListener, or
     * construction throws ClassCastException.
     */
    private val adapter = OutdoorWidgetSearchAdapter(presenter as OnItemSelectedListener<OutdoorWidgetSearchItem>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchOutdoorWidgetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setUpRecyclerView()
        setupSearchView(binding.searchViewOutdoorDevices)

        binding.imageViewBackButton.setOnClickListener { finish() }

        // Runs only from onCreate, after the list and search box exist, because the presenter may
        // call back into them at once.
        presenter.setupSearch()
    }

    private fun setupSearchView(searchView: SearchView) {
        searchView.requestFocus()
        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                // Submitting only hides the keyboard; searching already happens on every text
                // change.
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Each keystroke starts a search, and clearing the text sends an empty query that
                // the presenter decides how to handle.
                search(query)
                return true
            }
        })
    }

    override fun setupOutdoorDevicesWidget(
        outdoorDevice: OutdoorDevice,
        fittingRange: MeasureRange?,
        temperature: TemperatureResource,
    ) {
        // The default is INVALID_APPWIDGET_ID when the launching intent carries no widget ID.
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        // If this activity was started with an intent without an app widget ID, just finish
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // A fresh RemoteViews on the widget_outdoor layout, filled by the shared helper for this
        // widget ID.
        val remoteViews = RemoteViews(packageName, R.layout.widget_outdoor)
        remoteViews.updateOutdoorWidgetViews(this, appWidgetId, outdoorDevice, fittingRange, temperature)

        // The refresh worker is keyed by widget ID and gets the device coordinates to fetch later
        // data with.
        presenter.scheduleRefreshWorker(appWidgetId, outdoorDevice.coordinates)
        // Runs last, after the views and the worker are set up, because finish ends the
        // configuration flow.
        setOkResultAndFinish(appWidgetId)
    }

    private fun setUpRecyclerView() {
        binding.recyclerViewSearchResults.adapter = adapter
        binding.recyclerViewSearchResults.layoutManager = LinearLayoutManager(this)
    }

    private fun search(query: String) {
        presenter.searchOutdoorDevice(query)
    }

    override fun showSearchResult(searchResult: List<OutdoorWidgetSearchItem>) {
        setViewVisibilityState(ViewState.RESULT)
        adapter.setData(searchResult)
    }

    override fun showSearchErrorMessage() {
        setViewVisibilityState(ViewState.ERROR)
        binding.textViewSearchErrorMessage.text = getString(R.string.widget_outdoor_config_error_message_general_message)
    }

    override fun showEmptyState() {
        setViewVisibilityState(ViewState.EMPTY)
        binding.textViewSearchErrorMessage.text = getString(R.string.widget_outdoor_config_search_empty_results)
    }

    /**
     * Goes back to INITIAL, which hides the list, title, message and loader, and empties the
     * adapter.
     */
    override fun clearSearchResult() {
        setViewVisibilityState(ViewState.INITIAL)
        clearResultList()
    }

    override fun showLoader() {
        setViewVisibilityState(ViewState.LOADING)
    }

    override fun showDeviceLoadErrorMessage() {
        setViewVisibilityState(ViewState.ERROR)
        binding.textViewSearchErrorMessage.text = getString(R.string.widget_outdoor_config_error_message_general_message)
    }

    private fun clearResultList() {
        adapter.setData(emptyList())
    }

    /**
     * Each state shows exactly one group: RESULT shows list and title, EMPTY and ERROR share the
     * message view, LOADING shows the progress bar, INITIAL shows none.
     */
    private fun setViewVisibilityState(state: ViewState) {
        binding.recyclerViewSearchResults.visibility = if (state == ViewState.RESULT) VISIBLE else GONE
        binding.textViewSearchResultsTitle.visibility = if (state == ViewState.RESULT) VISIBLE else GONE
        binding.textViewSearchErrorMessage.visibility = if (state == ViewState.ERROR || state == ViewState.EMPTY) VISIBLE else GONE
        binding.progressBarSearchResult.visibility = if (state == ViewState.LOADING) VISIBLE else GONE
    }


    override fun onStop() {
        super.onStop()
        // setupSearch runs only in onCreate, so it does not run again when a stopped activity
        // restarts.
        presenter.dispose()
    }

    private fun setOkResultAndFinish(appWidgetId: Int) {
        // The widget host expects RESULT_OK with the same widget ID before it keeps the new
        // widget.
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    private enum class ViewState {
        INITIAL,
        RESULT,
        EMPTY,
        ERROR,
        LOADING,
    }

    companion object {
        const val SEARCH_REQUEST_CODE = 1000
    }
}
