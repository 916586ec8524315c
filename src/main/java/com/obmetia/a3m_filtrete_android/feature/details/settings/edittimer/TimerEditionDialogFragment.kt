/*
 * Shows a filter timer dialog in one of two modes chosen by its arguments: a single-choice list of
 * timer options, or an error message that offers to retry a given timer index. onCreate casts the
 * target fragment to OnFilterTimerSelectedListener, and both modes report selectedTimerIndex
 * through it before dismissing. The argument keys in the companion object are the ones
 * TimerEditionViewFactory fills.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.lib.utils.extensions.logError

class TimerEditionDialogFragment : DialogFragment() {
    interface OnFilterTimerSelectedListener {
        fun onFilterTimerSelected(timerIndex: Int)
    }

    /**
     * Kept from onCreate so both button handlers can reach the target fragment without casting
     * again.
     */
    private var filterTimerListener: OnFilterTimerSelectedListener? = null
    private var selectedTimerIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // A target that lacks the interface fails here and is logged and rethrown, so the
            // error appears when the dialog is created, not on a button press.
            filterTimerListener = targetFragment as OnFilterTimerSelectedListener
        } catch (e: ClassCastException) {
            logError(e)
            throw ClassCastException("$context must implement OnSelectFilterTimerListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The error flag defaults to false, so only arguments that set it pick the retry dialog;
        // with no activity the default Dialog is returned.
        return activity?.let { activity ->
            if (arguments?.getBoolean(ARGUMENT_KEY_TIMER_ERROR, false) == true) {
                createTimerErrorDialog(activity)
            } else {
                createTimerSelectionDialog(activity)
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    private fun createTimerSelectionDialog(activity: Activity): Dialog {
        val options = arguments?.getStringArrayList(ARGUMENT_KEY_TIMER_OPTIONS)!!.toTypedArray()
        selectedTimerIndex = arguments?.getInt(ARGUMENT_KEY_SELECTED_TIME) ?: options.lastIndex

        val builder = AlertDialog.Builder(activity, R.style.DialogBlueTheme)
        // A negative selected index starts the list with nothing checked; OK then returns without
        // calling the listener until the user picks an option.
        builder.setTitle(R.string.dialog_filter_timer_title_text)
            .setSingleChoiceItems(options, selectedTimerIndex) { dialog, which ->
                // The 'which' argument contains the index position of the selected item
                selectedTimerIndex = which
            }.setPositiveButton(
                android.R.string.ok
            ) { _, _ ->
                if (selectedTimerIndex < 0) return@setPositiveButton // If no selection then return
                if (filterTimerListener != null) {
                    filterTimerListener!!.onFilterTimerSelected(selectedTimerIndex)
                }

                dismiss()
            }.setNegativeButton(android.R.string.cancel, null)

        return builder.create()
    }

    private fun createTimerErrorDialog(activity: Activity): Dialog {
        // Bundle.getInt gives 0 for a missing key, so the exception is raised only when there is
        // no arguments bundle.
        selectedTimerIndex = arguments?.getInt(ARGUMENT_KEY_TIMER_INDEX) ?: throw NullPointerException()

        val builder = AlertDialog.Builder(activity, R.style.DialogBlueTheme)
        builder.setTitle(R.string.dialog_filter_timer_title_text)
        builder.setMessage(R.string.dialog_filter_timer_error_message_text)
            .setPositiveButton(
                R.string.button_dialog_filter_timer_try_again_text
            ) { _, _ ->
                if (filterTimerListener != null) {
                    // Try again sends the same index, so the target repeats the request that
                    // failed.
                    filterTimerListener!!.onFilterTimerSelected(selectedTimerIndex)
                }

                dismiss()
            }.setNegativeButton(android.R.string.cancel, null)

        return builder.create()
    }

    companion object {
        /**
         * Identifies the fragment within a parent view
         */
        const val FRAGMENT_TAG = "filter_timer_edition"

        /**
         * Options argument identifier
         */
        const val ARGUMENT_KEY_TIMER_OPTIONS = "ARGUMENT_KEY_TIMER_OPTIONS"

        /**
         * Selected time argument identifier
         */
        const val ARGUMENT_KEY_SELECTED_TIME = "ARGUMENT_KEY_SELECTED_TIME"

        /**
         * Defines if the error view must be shown
         */
        const val ARGUMENT_KEY_TIMER_ERROR = "ARGUMENT_KEY_TIMER_ERROR"

        /**
         * Selected filter timer index
         */
        const val ARGUMENT_KEY_TIMER_INDEX = "ARGUMENT_KEY_TIMER_INDEX"
    }
}
