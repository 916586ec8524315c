/*
 * Shows the user's filters in a list and sends the list's state back to the caller when the screen
 * closes. On start it asks the presenter for locations, then for filter devices, and fills the
 * RecyclerView, or shows a "no filters" text when there are none. Adapter callbacks switch the
 * screen between an add mode and a selection mode; the flag isShowingAddMenu decides which menu is
 * inflated and what Back does. Deleting asks the presenter for a location id, deletes the selected
 * filters for it, then reloads the list, which also sets the result that goBack returns.
 */
package com.obmetia.a3m_filtrete_android.filter

import android.content.Intent
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.FilterPromptActivity
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.bluetooth.BluetoothLeState
import com.obmetia.a3m_filtrete_android.core.ListActivityContentStatusResult
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_FILTER
import com.obmetia.a3m_filtrete_android.core.RESULT_FROM_LIST_ACTIVITY
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.filter.viewmodel.FilterViewModel
import com.obmetia.a3m_filtrete_android.filter.viewmodel.SelectableView
import com.obmetia.a3m_filtrete_android.main.MainActivity
import com.obmetia.a3m_filtrete_android.model.api.GetLocationResponse
import com.obmetia.a3m_filtrete_android.util.finishWithResultData
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.launchActivityClearBackStack
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible

class FilterListActivity : RequiresInternetActivity(), FilterListAdapter.OnFilterListEventsListener {

    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    private val presenter: FilterListPresenter by lazy {
        FilterListPresenter(mixpanelManager = mixpanelManager)
    }
    /**
     * True means add mode with the add menu; false means selection mode with the delete menu and a
     * count in the title.
     */
    private var isShowingAddMenu = true
    private lateinit var removeIdList: List<String>
    /**
     * Result passed back by goBack; addFiltersToList sets it to CONTENT_EMPTY, CONTENT_CHANGED or
     * CONTENT_UNCHANGED.
     */
    private var statusResult = ListActivityContentStatusResult.CONTENT_UNCHANGED
    private lateinit var listOfLocations: List<GetLocationResponse>
    /**
     * Set once a delete starts and never cleared here, so every later reload reports
     * CONTENT_CHANGED.
     */
    private var contentChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_list)
        initializeViews()
    }

    private fun initializeViews() {
        findViewById<Toolbar>(R.id.toolbar)
            .setTitleTextColor(ResourcesCompat.getColor(resources, R.color.default_white, theme))
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_filter_list)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
        // Locations must load first, because fillLocationsToList only requests the filters after
        // it has stored them.
        presenter.getLocations(::fillLocationsToList)
    }

    private fun fillLocationsToList(result: List<GetLocationResponse>) {
        listOfLocations = result
        presenter.getFilterDevices(::addFiltersToList)
    }

    /**
     * In the shown flow this runs after fillLocationsToList, so the lateinit listOfLocations is
     * already set when the adapter is built.
     */
    internal fun addFiltersToList(filtersData: List<SelectableView>) {
        if (filtersData.isEmpty()) {
            findViewById<TextView>(R.id.noFiltersTxt).setVisible(true)
            findViewById<RecyclerView>(R.id.filtersList).setVisible(false)

            statusResult = ListActivityContentStatusResult.CONTENT_EMPTY
        } else {
            findViewById<TextView>(R.id.noFiltersTxt).setVisible(false)
            findViewById<RecyclerView>(R.id.filtersList).apply {
                setVisible(true)
                setHasFixedSize(false)

                // The first entry is left out of the adapter: with four entries, three rows are
                // shown. minus removes only the first element equal to it.
                adapter = FilterListAdapter(
                    filtersData.minus(filtersData.first()),
                    this@FilterListActivity,
                    listOfLocations
                )

                layoutManager = LinearLayoutManager(this@FilterListActivity)
            }
            statusResult = if (contentChanged) ListActivityContentStatusResult.CONTENT_CHANGED
                else ListActivityContentStatusResult.CONTENT_UNCHANGED
        }
    }

    private fun updateCountInToolbarTitle(filtersNumber: Int) {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.txt_selected_filters, filtersNumber)
    }

    private fun deleteMenuItemClick() {
        val adapter = findViewById<RecyclerView>(R.id.filtersList).adapter as FilterListAdapter
        // Both lists are built from the same selected entries in the same order, so index i of
        // each refers to the same filter.
        val idList = adapter.filtersData.filter { it.isSelected }.map { (it as FilterViewModel).filterId }
        val listLocationId = adapter.filtersData.filter { it.isSelected }.map { (it as FilterViewModel).locationId }

        if (idList.isNotEmpty()) {
            // Kept in a field for onSuccessGetLocationId; this delete passes its own list along.
            removeIdList = idList
            contentChanged = true
            // The presenter picks a location id from the selected locations and passes it on. The
            // callback deletes with the local idList.
            presenter.getlocationId(listLocationId) { removedLocationId ->
                deleteFiltersForLocation(removedLocationId, idList)
            }
            // Runs at once, without waiting for the delete, so the screen is back in add mode
            // while the request is still running.
            setOriginalScreenState()
        }
    }

    /**
     * Reads the lateinit removeIdList, so it may only run after deleteMenuItemClick has stored a
     * non-empty selection.
     */
    fun onSuccessGetLocationId(removedLocationId: String) {
        deleteFiltersForLocation(removedLocationId, removeIdList)
    }

    private fun deleteFiltersForLocation(removedLocationId: String, ids: List<String>) {
        // Only when the delete succeeds are the filters reloaded (the locations are not) and the
        // same ids removed from BluetoothLeState.
        presenter.deleteFiltersInList(removedLocationId, ids, {
            presenter.getFilterDevices(::addFiltersToList)
            BluetoothLeState.deleteFilters(ids)
        })
    }

    /**
     * Leaves selection mode: restores the title, background and add menu. The safe cast skips
     * hiding checkboxes when no adapter was ever set, as with an empty list.
     */
    private fun setOriginalScreenState() {
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_filter_list)
        findViewById<RelativeLayout>(R.id.filterListContainer).background = ResourcesCompat.getDrawable(
            resources,
            R.drawable.background,
            theme
        )
        isShowingAddMenu = true
        invalidateOptionsMenu()

        (findViewById<RecyclerView>(R.id.filtersList).adapter as? FilterListAdapter)?.hideCheckbox()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(if (isShowingAddMenu) R.menu.menu_filter_list_add else R.menu.menu_filter_list_delete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_add -> this.launchActivityForResult(
                FilterPromptActivity.fromFilterListIntent(this),
                REQUEST_ADD_FILTER
            )
            R.id.item_delete -> deleteMenuItemClick()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Null when no Intent comes back, and 0 when the extra is missing, so only an explicit 1
        // counts.
        val resultValue = data?.getIntExtra("RESULT_DATA", 0)
        when (requestCode) {
            // After a successful add the app restarts at MainActivity with the back stack cleared
            // instead of reloading this list.
            REQUEST_ADD_FILTER ->
                if (resultValue == 1) this.launchActivityClearBackStack(MainActivity.intent(this), true)
            else -> {
                // Any other request code reloads locations and then filters, so the list reflects
                // changes made on the other screen.
                presenter.getLocations(::fillLocationsToList)
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * In add mode Back closes the screen with statusResult; in selection mode it only leaves
     * selection mode.
     */
    private fun goBack() {
        if (isShowingAddMenu) {
            finishWithResultData(RESULT_FROM_LIST_ACTIVITY, statusResult)
        } else {
            setOriginalScreenState()
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    override fun onSupportNavigateUp(): Boolean {
        goBack()
        return true
    }

    override fun onDestroy() {
        // Stops the presenter before the activity goes away.
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * amount is the number of selected items. For example 2 switches to the delete menu and puts 2
     * in the title, while 0 returns to add mode.
     */
    override fun onFilterLongClick(amount: Int) {
        if (amount != 0) {
            isShowingAddMenu = false
            invalidateOptionsMenu()
            updateCountInToolbarTitle(amount)

            findViewById<RelativeLayout>(R.id.filterListContainer).setBackgroundColor(
                getColorCompat(
                    R.color.default_blue
                )
            )
        } else {
            setOriginalScreenState()
        }
    }

    /**
     * Clicks only update the count; when the selection drops to 0 the screen goes back to add
     * mode.
     */
    override fun onFilterClick(amount: Int) {
        if (amount != 0) {
            updateCountInToolbarTitle(amount)
        } else {
            setOriginalScreenState()
        }
    }
}
