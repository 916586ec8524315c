/*
 * Builds TimerEditionDialogFragment instances with the parent fragment as target at request code 0
 * and with an arguments bundle that picks the dialog's mode. createView passes the option labels
 * and the preselected index; createErrorView sets the error flag and the index to retry.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings.edittimer

import android.os.Bundle
import androidx.fragment.app.Fragment

class TimerEditionViewFactory {
    fun createView(
        parentFragment: Fragment,
        timerOptions: List<String>,
        selectedTime: Int
    ): TimerEditionDialogFragment {
        return TimerEditionDialogFragment().also {
            // The dialog reads its listener from this target in onCreate, so the parent must
            // implement OnFilterTimerSelectedListener.
            it.setTargetFragment(parentFragment, 0)
            it.arguments = Bundle().apply {
                // Copied into an ArrayList because Bundle.putStringArrayList takes an ArrayList,
                // not any List.
                putStringArrayList(
                    TimerEditionDialogFragment.ARGUMENT_KEY_TIMER_OPTIONS,
                    ArrayList(timerOptions)
                )
                putInt(
                    TimerEditionDialogFragment.ARGUMENT_KEY_SELECTED_TIME,
                    selectedTime
                )
            }
        }
    }

    fun createErrorView(
        parentFragment: Fragment,
        timerIndex: Int
    ): TimerEditionDialogFragment {
        return TimerEditionDialogFragment().also {
            it.setTargetFragment(parentFragment, 0)
            it.arguments = Bundle().apply {
                putBoolean(
                    TimerEditionDialogFragment.ARGUMENT_KEY_TIMER_ERROR,
                    true
                )
                putInt(
                    TimerEditionDialogFragment.ARGUMENT_KEY_TIMER_INDEX,
                    timerIndex
                )
            }
        }
    }
}
