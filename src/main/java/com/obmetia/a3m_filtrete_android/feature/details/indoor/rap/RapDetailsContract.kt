/*
 * Declares the contract for the purifier details screen. The view exposes setters for brightness,
 * fan mode, timer, filter life and power state, plus loading, dialog, error and accessibility
 * focus calls. The presenter reacts to user actions, can retry or roll back the last action, and
 * reports screen view analytics.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap

import com.obmetia.a3m_filtrete_android.feature.details.indoor.IndoorDetailsContract
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.contract.CapabilityDetailsContract

interface RapDetailsContract {

    interface View :
        IndoorDetailsContract.View,
        CapabilityDetailsContract.TemperatureCapability {

        fun setBrightness(brightness: Brightness)
        fun showFanMode(fanMode: Fan)
        fun setTimer(hours: Int, minutes: Int)
        fun setFilterLife(filterLifePercentage: Int)
        fun resetTimer()
        fun showLoading()
        fun hideLoading()
        /**
         * The presenter passes the device's hasTimer flag as enableTimerOffAction, and the current
         * timer as an hours and minutes pair.
         */
        fun showTimerDialog(enableTimerOffAction: Boolean, currentTime: Pair<Int, Int>)
        fun dismissTimerDialog()
        fun showFilterDetails(deviceId: String, filterLifePercentage: Int)
        fun turnOnView()
        fun turnOffView()
        fun showSystemError()
        fun setAccessibilityFocusOnFanMode()
        fun setAccessibilityFocusOnBrightness()
        fun setAccessibilityFocusOnTimer()
        fun dialSupportNumber()
    }

    interface Presenter : IndoorDetailsContract.Presenter {

        fun resetToStateBefore()
        fun onTurnOnOffAction(isTurnedOn: Boolean)
        fun onBrightnessAction()
        fun onTimerAction()
        fun onFanModeAction(fanMode: Fan)
        fun onSaveTimerAction(hours: Int, minutes: Int)
        fun onSetTimerOffAction()
        fun onTapFilterAction()
        fun onTryAgain()
        /**
         * With startTimer true the presenter only stores the start time; with false it reports the
         * seconds elapsed since then.
         */
        fun triggerScreenViewAnalyticsEvent(startTimer: Boolean = false)
    }
}
