/*
 * Shows a frameless, non-cancelable dialog with a 24-hour time picker, so the user can save an
 * hours and minutes value, turn an existing timer off, or cancel. show() builds it through the
 * secondary constructor, which stores the flag and current timer in the arguments but keeps the
 * callback only in a field. Button presses are forwarded to the callback, and only Cancel
 * dismisses the dialog itself, so after Save or timer off it stays open unless the callback closes
 * it.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.dialog

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R
import kotlinx.android.synthetic.main.dialog_timer_rap.view.*

private const val BUTTON_DISABLED_ALPHA = .5f
private const val BUTTON_ENABLED_ALPHA = 1.0f

/**
 * The no-argument constructor is the one the fragment manager uses when it recreates the dialog,
 * and such an instance has no callback.
 */
class RapTimerDialog() : DialogFragment() {

    /**
     * Set only by the secondary constructor, so it is null after recreation, and the ?. calls
     * below then skip it.
     */
    private var callback: Callback? = null

    // The values are kept in the arguments, so a dialog the fragment manager recreates has them too.
    private val enableTimerOffAction: Boolean
        get() = requireArguments().getBoolean(ARGUMENT_KEY_ENABLE_TIMER_OFF_ACTION)
    /**
     * Read as (hours, minutes): show(..., Pair(1, 30)) gives first = 1 and second = 30.
     */
    private val currentTimer: Pair<Int, Int>
        get() = Pair(requireArguments().getInt(ARGUMENT_KEY_TIMER_HOURS), requireArguments().getInt(ARGUMENT_KEY_TIMER_MINUTES))

    constructor(callback: Callback, enableTimerOffAction: Boolean, currentTimer: Pair<Int, Int>) : this() {
        this.callback = callback
        arguments = Bundle().apply {
            putBoolean(ARGUMENT_KEY_ENABLE_TIMER_OFF_ACTION, enableTimerOffAction)
            putInt(ARGUMENT_KEY_TIMER_HOURS, currentTimer.first)
            putInt(ARGUMENT_KEY_TIMER_MINUTES, currentTimer.second)
        }
    }

    interface Callback {
        fun onCancel()
        fun onSetTimerOff()
        fun onSave(hour: Int, minutes: Int)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set in onAttach so the style is in place before the dialog window is created.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Rap_Timer)
        // Back presses don't close the dialog; only its buttons do.
        this.isCancelable = false
        // The callback is a view of the details screen, which a recreated dialog can't get back:
        // such a dialog closes, and the timer button opens a new one.
        if (callback == null) dismissAllowingStateLoss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater
            .inflate(R.layout.dialog_timer_rap, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi(view)
    }

    private fun setupUi(view: View) {
        view.timePicker.setIs24HourView(true)
        // The picker always starts at 0:00, and currentTimer appears only in the header text.
        view.timePicker.minute = 0
        view.timePicker.hour = 0

        view.textViewHeader.text =
            if (enableTimerOffAction)
                // For a current timer of (2, 15), the format string receives 2 and 15 as its two
                // arguments.
                getString(R.string.rap_timer_dialog_header_with_timer, currentTimer.first, currentTimer.second)
            else
                getString(R.string.rap_timer_dialog_header_no_timer)

        // A disabled timer-off button is also drawn at half opacity.
        view.buttonSetTimerOff.isEnabled = enableTimerOffAction
        view.buttonSetTimerOff.alpha =
            if (enableTimerOffAction) BUTTON_ENABLED_ALPHA else BUTTON_DISABLED_ALPHA

        view.buttonCancel.setOnClickListener {
            this.dismiss()
            callback?.onCancel()
        }

        view.buttonSetTimerOff.setOnClickListener {
            callback?.onSetTimerOff()
        }

        view.buttonSave.setOnClickListener {
            // The picker values are passed through unchanged, so 0 hours and 0 minutes reaches
            // onSave as well.
            callback?.onSave(view.timePicker.hour, view.timePicker.minute)
        }

        // Match the other buttons' text size to the laid-out "timer off" button
        view.post {
            // textSize is in pixels, so COMPLEX_UNIT_PX copies it without rescaling.
            val size = view.buttonSetTimerOff.textSize
            view.buttonSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            view.buttonCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    companion object {
        private const val ARGUMENT_KEY_ENABLE_TIMER_OFF_ACTION = "ARGUMENT_KEY_ENABLE_TIMER_OFF_ACTION"
        private const val ARGUMENT_KEY_TIMER_HOURS = "ARGUMENT_KEY_TIMER_HOURS"
        private const val ARGUMENT_KEY_TIMER_MINUTES = "ARGUMENT_KEY_TIMER_MINUTES"

        fun show(
            manager: FragmentManager,
            callback: Callback,
            enableTimerOffAction: Boolean,
            currentTimer: Pair<Int, Int> = Pair(0, 0)
        ): RapTimerDialog {
            val dialog = RapTimerDialog(callback, enableTimerOffAction, currentTimer)
            // Tagged with the class name, so findFragmentByTag with that name can find it.
            dialog.show(manager, dialog::class.java.name)
            return dialog
        }
    }

}
