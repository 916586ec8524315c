/*
 * Shows a dialog for renaming a filter and checks the trimmed name against what the room
 * repository returns for that filter. A free name goes to the base class's rename listener; a
 * taken name reopens a new dialog through the base class's invalid-name path. The secondary
 * constructor sets the filter id, and the saved state carries it when the fragment is recreated,
 * so onCreate must restore it before the base class runs. createDialog stores the binding that the
 * focus listener later uses to show the keyboard, and onDestroy removes that listener.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings.rename

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.DialogRenameFilterContentBinding
import com.obmetia.a3m_filtrete_android.feature.add.property.room.repository.RoomRepository
import com.obmetia.a3m_filtrete_android.shared.extensions.showKeyboard
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.DeviceTypeName
import com.obmetia.lib.analytics.events.Flow
import com.obmetia.lib.analytics.events.Property
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import org.koin.android.ext.android.inject

/**
 * The no-argument constructor lets the system recreate the fragment, leaving filterId unset until
 * onCreate restores it.
 */
class RenameFilterDialogFragment() : BaseRenameDeviceDialogFragment() {

    /**
     * Being lateinit, reading this before the constructor or onCreate assigns it throws.
     */
    lateinit var filterId: String
        private set

    constructor(filterId: String) : this() {
        this.filterId = filterId
    }

    private val roomRepository: RoomRepository by inject()
    private val analyticsTrigger: AnalyticsTrigger by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // A dialog the fragment manager recreates gets its filter back from the saved state.
        savedInstanceState?.getString(STATE_KEY_FILTER_ID)?.let { filterId = it }
        // Restoring comes before the base call so filterId is already set while super.onCreate
        // runs.
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Without this key a recreated dialog would have no filter to check names against.
        outState.putString(STATE_KEY_FILTER_ID, filterId)
    }

    override fun createDialog(activity: Activity): AlertDialog {
        val dialogRenameFilterContentBinding =
            DialogRenameFilterContentBinding.inflate(LayoutInflater.from(activity))
        // Kept in a field so the focus listener and onDestroy reach the same views.
        renameBinding = dialogRenameFilterContentBinding

        val alertDialog = AlertDialog.Builder(activity, R.style.DialogBlueTheme)
            .setTitle(R.string.rename_filter_dialog_title_text)
            .setView(dialogRenameFilterContentBinding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                rename(dialogRenameFilterContentBinding.editTextName.text.toString())
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                deviceRenameListener.onDeviceRenameCancelled()
            }
            .create()

        configureDialog(alertDialog)
        configureEditText(dialogRenameFilterContentBinding.editTextName, alertDialog)
        // Registered on every created dialog and removed only in onDestroy.
        dialogRenameFilterContentBinding.root.viewTreeObserver.addOnWindowFocusChangeListener(windowsFocusListener)
        return alertDialog
    }

    override fun onDestroy() {
        super.onDestroy()
        renameBinding?.root?.viewTreeObserver?.removeOnWindowFocusChangeListener(windowsFocusListener)
    }

    override fun createErrorDialog(activity: Activity): AlertDialog =
        AlertDialog.Builder(activity, R.style.DialogBlueTheme)
            .setTitle(R.string.rename_filter_network_error_dialog_title_text)
            .setMessage(R.string.rename_filter_network_error_dialog_message_text)
            .setPositiveButton(R.string.button_rename_filter_network_error_dialog_try_again_text) { _, _ ->
                rename(newName)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    override fun createInvalidNameDialog(activity: Activity): AlertDialog =
        AlertDialog.Builder(activity, R.style.DialogBlueTheme)
            .setTitle(R.string.rename_filter_duplicated_name_error_dialog_title_text)
            .setMessage(R.string.rename_filter_duplicated_name_error_dialog_message_text)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                BaseRenameDeviceDialogFragment.show(RenameFilterDialogFragment(filterId), targetFragment!!, newName)
            }
            .create()

    override fun rename(newName: String) {
        val trimmedName = newName.trim()

        // For input " Kitchen ", the lookup uses "Kitchen", while the analytics event and the
        // reopened dialog get the untrimmed " Kitchen ".
        if (isLabelAlreadyInUse(trimmedName)) {
            analyticsTrigger.triggerEvent(
                Property.RoomAlreadyExists(newName, Flow.UPDATE_ROOM, DeviceTypeName.FILTER)
            )
            BaseRenameDeviceDialogFragment.showInvalidNameError(RenameFilterDialogFragment(filterId), targetFragment!!, newName)
        } else {
            deviceRenameListener.onDeviceRenamed(trimmedName)
        }
    }

    private fun isLabelAlreadyInUse(label: String): Boolean {
        // The trimmed label is checked with contains against this filter's repository result, so
        // only an equal entry counts as in use.
        val possibleRoomNames = roomRepository.getRoomsByDeviceId(filterId, DeviceType.Filter())
        return possibleRoomNames.contains(label)
    }

    private val windowsFocusListener = object : ViewTreeObserver.OnWindowFocusChangeListener {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            // Keep the window from resizing or panning for the keyboard
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            // Show the keyboard once the dialog gains focus
            if (hasFocus) {
                renameBinding?.editTextName?.run {
                    // post defers the keyboard request until the focus callback has returned and
                    // the view's queue runs it.
                    post {
                        activity?.showKeyboard(this)
                    }
                }
            }
        }
    }

    /**
     * Null until createDialog runs, hence the safe calls in the listener and onDestroy.
     */
    var renameBinding: DialogRenameFilterContentBinding? = null

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val STATE_KEY_FILTER_ID = "STATE_KEY_FILTER_ID"
    }
}
