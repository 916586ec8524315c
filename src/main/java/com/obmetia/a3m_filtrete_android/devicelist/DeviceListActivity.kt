/*
 * Shows a list of devices or outdoor locations held by DeviceListPresenter, lets the user select
 * entries to delete, and returns a status result to the caller when left. The presenter owns the
 * device list and selection state. The adapter reads from it and reports selection changes back
 * through onSelectionChange. Devices are fetched on first creation and after an add or delete, or
 * restored from the saved bundle, and the toolbar title, background and menu are redrawn from
 * presenter.isInSelectionMode after each change.
 */
package com.obmetia.a3m_filtrete_android.devicelist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.core.REQUEST_ADD_LOCATION
import com.obmetia.a3m_filtrete_android.core.RESULT_FROM_LIST_ACTIVITY
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.outdoorcity.AddLocationActivity
import com.obmetia.a3m_filtrete_android.util.announceForAccessibility
import com.obmetia.a3m_filtrete_android.util.finishWithResultData
import com.obmetia.a3m_filtrete_android.util.getColorCompat
import com.obmetia.a3m_filtrete_android.util.launchActivityForResult
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.util.showToast
import kotlinx.android.synthetic.main.activity_device_list.*

class DeviceListActivity : RequiresInternetActivity(), DeviceListAdapter.OnSelectionChangeListener {
    // Built on first use inside onCreate, when the intent is already set; a missing extra defaults
    // to false, giving the indoor list.
    private val presenter by lazy {
        DeviceListPresenter(intent.getBooleanExtra(EXTRA_IS_OUTDOOR, false))
    }
    // The adapter shares the same presenter, so list contents and selection state live in one
    // place, and this activity is its selection listener.
    private val adapter by lazy { DeviceListAdapter(presenter, this) }
    private val mixPanelManager by lazy { (applicationContext as FiltreteApplication).mixPanelManager }

    companion object {

        private const val EXTRA_IS_OUTDOOR = "DeviceListActivity.EXTRA_IS_OUTDOOR"
        private const val DEVICES = "DeviceListActivity.DEVICES"
        private const val IS_SELECTION_MODE = "DeviceListActivity.IS_SELECTION_MODE"

        /**
         * The only shown place that sets the outdoor flag, so callers should start this screen
         * through this builder.
         */
        fun intent(context: Context, isOutdoor: Boolean) =
                Intent(context, DeviceListActivity::class.java).apply {
                    putExtra(EXTRA_IS_OUTDOOR, isOutdoor)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_list)
        handleInstanceState(savedInstanceState)
        initializeViews()
    }

    override fun onResume() {
        super.onResume()

        if (presenter.isOutdoor) {
            // When returning to the screen, announce name for talkback
            announceForAccessibility(R.string.screen_outdoor_locations_name)
        }
    }

    // A fresh start asks the presenter for devices, with setListVisibility as the callback that
    // receives whether the list is empty. A restore reuses the saved list and selection flag
    // instead of fetching again.
    private fun handleInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            presenter.getDevices(::setListVisibility)
        } else {
            presenter.devices = savedInstanceState.getParcelableArrayList(DEVICES)

            val isSelectionMode = savedInstanceState.getBoolean(IS_SELECTION_MODE)
            presenter.isInSelectionMode = isSelectionMode
            setListVisibility(presenter.devices.isEmpty())
        }
    }

    private fun initializeViews() {
        toolbar.setTitleTextColor(getColorCompat(R.color.default_white))
        setLayout(presenter.isInSelectionMode)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_arrow_back)
        }
        list.setHasFixedSize(true)
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(this)
        emptyListMessage.text = getString(presenter.emptyListMessageResId)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            // Copied into an ArrayList because putParcelableArrayList accepts only that type.
            putParcelableArrayList(DEVICES, ArrayList(presenter.devices))
            putBoolean(IS_SELECTION_MODE, presenter.isInSelectionMode)
        }
    }

    // Deselecting the last item (count 0) leaves selection mode on its own; any other count just
    // refreshes the title and menu.
    override fun onSelectionChange() {
        if (presenter.selectionCount != 0) {
            updateLayout()
        } else {
            endSelectionMode()
        }
    }

    // In selection mode, back only clears the selection, so leaving with a selection active takes
    // two presses.
    private fun goBack() {
        if (presenter.isInSelectionMode) {
            endSelectionMode()
        } else {
            finishWithResultData(RESULT_FROM_LIST_ACTIVITY, presenter.getStatusResult())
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
        presenter.destroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // updateLayout calls invalidateOptionsMenu, which runs this again and re-reads menuResId
        // after each selection change.
        menuInflater.inflate(presenter.menuResId, menu)

        if (presenter.isOutdoor) {
            // Null-safe lookups, so a menu resource without these items is simply skipped.
            menu.findItem(R.id.item_add)?.let {
                MenuItemCompat.setContentDescription(
                        it, getString(R.string.button_add_outdoor_location_description))
            }
            menu.findItem(R.id.item_delete)?.let {
                MenuItemCompat.setContentDescription(
                        it, getString(R.string.button_delete_outdoor_location_description))
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_add -> launchAddDeviceActivity()
            // refreshAfterDeletion is passed as the callback, so reloading and leaving selection
            // mode follow the delete.
            R.id.item_delete -> presenter.deleteSelectedDevices(::refreshAfterDeletion)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            // Request code used when adding an outdoor location
            REQUEST_ADD_LOCATION -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Announce selection completed
                    announceForAccessibility(R.string.announcement_selection_completed)
                }
                // Reloads whatever the result code, so a cancelled add also refreshes the list.
                presenter.getDevices(::setListVisibility)
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun launchAddDeviceActivity() {
        if (presenter.isOutdoor) {
            launchActivityForResult(AddLocationActivity::class.java, REQUEST_ADD_LOCATION)
        } else {
            showToast("ADD INDOOR")
        }
    }

    private fun setLayout(isSelectionMode: Boolean) {
        if (isSelectionMode) {
            // The count fills the format argument, e.g. two selected entries put 2 into
            // txt_selected_filters.
            toolbar.title = getString(R.string.txt_selected_filters, presenter.selectionCount)
            listContainer.background = ColorDrawable(getColorCompat(R.color.default_blue))
        } else {
            toolbar.title = getString(presenter.titleResId)
            listContainer.background = ResourcesCompat.getDrawable(resources, R.drawable.background, theme)
        }
    }

    private fun setListVisibility(isListEmpty: Boolean) {
        list.setVisible(!isListEmpty)
        emptyListMessage.setVisible(isListEmpty)
        // Rows are redrawn after visibility is set, so a restored or reloaded list shows its
        // current data.
        adapter.notifyDataSetChanged()
    }

    private fun endSelectionMode() {
        // Presenter state is cleared before notifying the adapter, so redrawn rows no longer show
        // as selected, and the layout then switches back to the normal title and background.
        presenter.endSelectionMode()
        adapter.notifyDataSetChanged()
        updateLayout()
    }

    private fun updateLayout() {
        setLayout(presenter.isInSelectionMode)
        invalidateOptionsMenu()
    }

    private fun refreshAfterDeletion() {
        // Reloads the list, leaves selection mode, and logs a deletion event through the
        // application's mixPanelManager.
        presenter.getDevices(::setListVisibility)
        endSelectionMode()
        mixPanelManager.eventOutdoorDeleted()
    }
}
