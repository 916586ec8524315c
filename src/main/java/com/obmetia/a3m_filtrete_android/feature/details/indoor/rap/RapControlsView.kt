/*
 * A ConstraintLayout-based control panel with a power switch, five fan-speed options, a timer
 * button and a brightness button. User taps go out through an attached Listener, and the host
 * pushes state back with the turn, update and reset methods. Most of those methods return early
 * while isOnlineState is false, so once offline the panel keeps its current look until
 * setOnline(true). Results from the timer dialog come back through the RapTimerDialog.Callback
 * overrides and are passed on to the listener. Click handlers are installed on attach and the
 * listener is cleared on detach, so attachListener must be called again after the view is
 * reattached.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.LayoutRapControlsViewBinding
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.dialog.RapTimerDialog
import com.obmetia.a3m_filtrete_android.shared.extensions.deselect
import com.obmetia.a3m_filtrete_android.shared.extensions.select

class RapControlsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RapTimerDialog.Callback {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this view.
     */
    private val binding = LayoutRapControlsViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: Listener? = null
    /**
     * Kept so that showTimerDialog can refuse to open a second dialog while one is visible.
     */
    private var timerDialog: RapTimerDialog? = null
    /**
     * Changed only by setOnline, which assigns it after the online or offline view changes have
     * run.
     */
    var isOnlineState: Boolean = true
        private set

    /**
     * Checks the fans in a fixed order and returns the first selected one. It is null when none is
     * selected, for example after turnOff has deselected them all.
     */
    private val selectedFanView: TextView?
        get() = when {
            binding.textViewFanAuto.isSelected -> binding.textViewFanAuto
            binding.textViewFan1.isSelected -> binding.textViewFan1
            binding.textViewFan2.isSelected -> binding.textViewFan2
            binding.textViewFan3.isSelected -> binding.textViewFan3
            binding.textViewFan4.isSelected -> binding.textViewFan4
            else -> null
        }

    /**
     * Handlers are set on each attach, so a later attach replaces them rather than adding more.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        binding.textViewFanAuto.setOnClickListener {
            listener?.onFanModeChanged(Fan.AUTO)
        }

        binding.textViewFan1.setOnClickListener {
            listener?.onFanModeChanged(Fan.SPEED_1)
        }

        binding.textViewFan2.setOnClickListener {
            listener?.onFanModeChanged(Fan.SPEED_2)
        }

        binding.textViewFan3.setOnClickListener {
            listener?.onFanModeChanged(Fan.SPEED_3)
        }

        binding.textViewFan4.setOnClickListener {
            listener?.onFanModeChanged(Fan.SPEED_4)
        }

        binding.buttonTimerControl.setOnClickListener {
            listener?.onTimerAction()
        }

        binding.buttonBrightnessControl.setOnClickListener {
            listener?.onBrightnessChanged()
        }

        // By the time onClick runs, the switch has already toggled, so isChecked is the state the
        // user asked for.
        binding.switchOnOff.setOnClickListener {
            listener?.onTurnOnOffAction(binding.switchOnOff.isChecked)
        }

        // Also runs when the checked state is changed in code through updatePower, so the label
        // follows both user and programmatic changes. The content description is cleared whenever
        // the device is online.
        binding.switchOnOff.setOnCheckedChangeListener { buttonView, isChecked ->
            binding.switchOnOff.contentDescription = if (!isOnlineState) context.getString(R.string.rap_details_device_off) else ""
            buttonView.text = when {
                !isOnlineState -> context.getString(
                    R.string.rap_details_fan_speed_title,
                    context.getString(R.string.details_offline_empty_dash))
                isChecked -> context.getString(
                    R.string.rap_details_fan_speed_title,
                    context.getString(R.string.rap_details_device_on)
                )
                !isChecked -> context.getString(
                    R.string.rap_details_fan_speed_title,
                    context.getString(R.string.rap_details_device_off)
                )
                else -> ""
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        listener = null
    }

    /**
     * Setting the same value again does not change the checked state, so the checked-change
     * listener does not fire.
     */
    private fun updatePower(isPowerOn: Boolean) {
        binding.switchOnOff.isChecked = isPowerOn
    }

    fun attachListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * When going offline, turnOff runs while isOnlineState still holds the old value. If the view
     * was online, the controls are disabled, the fans are deselected and the brightness shows ON
     * before the early-return guard takes effect. If it was already offline, turnOff does nothing.
     */
    fun setOnline(isOnline: Boolean = true) {
        if (isOnline) {
            binding.switchOnOff.isEnabled = true
            enableViews(true)
        } else {
            binding.switchOnOff.isEnabled = false
            turnOff(Brightness.ON)
        }
        isOnlineState = isOnline
    }

    /**
     * Sets the label now but posts the switch change. As a result, enableViews and resetTimer run
     * while isChecked still holds the previous value.
     */
    fun turnOn() {
        if (!isOnlineState) return
        binding.switchOnOff.text = context.getString(
            R.string.rap_details_fan_speed_title,
            context.getString(R.string.rap_details_device_on))
        // Posted to the view's message queue, so the checked-change listener runs after this
        // method returns.
        post { updatePower(true) }
        enableViews(true)
        resetTimer()
    }

    /**
     * Defaults to Brightness.OFF, while setOnline(false) passes ON. Because updatePower is posted,
     * updateBrightness and resetTimer still see the old checked state when they build their
     * content descriptions.
     */
    fun turnOff(brightness: Brightness = Brightness.OFF) {
        if (!isOnlineState) {
            return
        }
        post { updatePower(false) }
        enableViews(false, true)
        resetTimer()
        updateBrightness(brightness)
    }

    fun updateFanMode(fanMode: Fan) {
        if (!isOnlineState) {
            return
        }
        when (fanMode) {
            Fan.AUTO -> selectFan(binding.textViewFanAuto)
            Fan.SPEED_1 -> selectFan(binding.textViewFan1)
            Fan.SPEED_2 -> selectFan(binding.textViewFan2)
            Fan.SPEED_3 -> selectFan(binding.textViewFan3)
            Fan.SPEED_4 -> selectFan(binding.textViewFan4)
        }
    }

    /**
     * The return inside run leaves updateBrightness itself, so nothing changes while offline.
     */
    fun updateBrightness(brightness: Brightness) {
        binding.buttonBrightnessControl.run {
            if (!isOnlineState) return
            text = context.getString(brightness.textRes)
            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(
                context,
                brightness.imageRes),
                null, null, null)
            // With the switch on, the description includes the new label text. With the switch
            // off, a fixed disabled description is used.
            contentDescription = if (binding.switchOnOff.isChecked) {
                context.getString(R.string.rap_details_brightness_content_description, this.text)
            } else {
                context.getString(R.string.rap_details_brightness_disabled_content_description)
            }
        }
    }

    /**
     * The dialog is given this view as its callback, so its results arrive in onCancel, onSave and
     * onSetTimerOff.
     */
    fun showTimerDialog(supportFragmentManager: FragmentManager, enableTimerOffAction: Boolean, currentTime: Pair<Int, Int>) {
        if (timerDialog?.isVisible == true) {
            return
        }

        timerDialog = RapTimerDialog.show(supportFragmentManager, this, enableTimerOffAction, currentTime)
    }

    fun dismissTimerDialog() {
        timerDialog?.dismiss()
        timerDialog = null
    }

    /**
     * For example, updateTimer(2, 30) passes 2 and 30 into the rap_details_timer_formatted string.
     * That result is then placed into the selected-timer content description.
     */
    fun updateTimer(hours: Int, minutes: Int) {
        binding.buttonTimerControl.run {
            if (!isOnlineState) return
            text = context.getString(R.string.rap_details_timer_formatted, hours, minutes)
            contentDescription = context.getString(R.string.rap_details_set_timer_selected_content_description, this.text)
        }
    }

    /**
     * With the switch off, the content description is just the plain label text.
     */
    fun resetTimer() {
        binding.buttonTimerControl.run {
            if (!isOnlineState) return
            text = context.getString(R.string.rap_details_set_timer)
            contentDescription = if (binding.switchOnOff.isChecked) {
                context.getString(R.string.rap_details_set_timer_content_description)
            } else {
                this.text
            }
        }
    }

    /**
     * FAN sends nothing when no fan is selected. TIMER is posted so that its event goes out after
     * work already queued on the button.
     */
    fun setAccessibilityFocusOn(control: Control) {
        if (!isOnlineState) {
            return
        }

        when (control) {
            Control.FAN -> selectedFanView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            Control.BRIGHTNESS -> binding.buttonBrightnessControl.apply {
                sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                announceForAccessibility(contentDescription)
            }
            Control.TIMER -> binding.buttonTimerControl.post {
                binding.buttonTimerControl.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
        }
    }

    /**
     * Returns accessibility focus to the timer button after the dialog is cancelled.
     */
    override fun onCancel() {
        binding.buttonTimerControl.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
    }

    override fun onSave(hour: Int, minutes: Int) {
        listener?.onTimerUpdated(hour, minutes)
    }

    override fun onSetTimerOff() {
        listener?.onTimerReset()
    }

    /**
     * Ignores a fan that is already selected or disabled. After turnOff disables the fans,
     * updateFanMode therefore selects nothing until turnOn runs.
     */
    private fun selectFan(fanView: TextView) {
        if (!fanView.isSelected && fanView.isEnabled) {
            deselectFans()
            fanView.select()
            // While the switch is off, the fan keeps the not-selected description that
            // deselectFans set.
            if (binding.switchOnOff.isChecked) {
                fanView.contentDescription = context.getString(
                    R.string.rap_details_fan_speed_selected_content_description,
                    fanView.text
                )
            }
        }
    }

    private fun deselectFans() =
        deselectViews(
            binding.textViewFanAuto,
            binding.textViewFan1,
            binding.textViewFan2,
            binding.textViewFan3,
            binding.textViewFan4
        )

    /**
     * Each view gets a not-selected description built from its own text, whether or not it was
     * selected.
     */
    private fun deselectViews(vararg list: TextView) {
        list.forEach {
            it.deselect()
            it.contentDescription = context.getString(
                R.string.rap_details_fan_speed_not_selected_content_description,
                it.text
            )
        }
    }

    /**
     * Enables or disables the fans and both buttons, but never the power switch, which setOnline
     * handles. Fans are deselected only when turnOff asks for it.
     */
    private fun enableViews(enable: Boolean, deselectFan: Boolean = false) {
        enableViews(
            enable,
            binding.textViewFan1,
            binding.textViewFan2,
            binding.textViewFan3,
            binding.textViewFan4,
            binding.textViewFanAuto,
            binding.buttonTimerControl,
            binding.buttonBrightnessControl)

        if (deselectFan) {
            deselectViews(
                binding.textViewFan1,
                binding.textViewFan2,
                binding.textViewFan3,
                binding.textViewFan4,
                binding.textViewFanAuto)
        }
    }

    /**
     * Applies the same enabled state to every view passed in.
     */
    private fun enableViews(enable: Boolean, vararg list: View) {
        list.forEach {
            it.isEnabled = enable
        }
    }

    /**
     * Carries user intent out of the view. This view never changes fan, timer or power state
     * itself; it waits for the host to call back.
     */
    interface Listener {
        fun onFanModeChanged(fan: Fan)
        fun onBrightnessChanged()
        fun onTimerAction()
        fun onTurnOnOffAction(isOn: Boolean)
        fun onTimerUpdated(hour: Int, minutes: Int)
        fun onTimerReset()
    }

    /**
     * Selects which control setAccessibilityFocusOn should focus.
     */
    enum class Control { FAN, BRIGHTNESS, TIMER }
}
