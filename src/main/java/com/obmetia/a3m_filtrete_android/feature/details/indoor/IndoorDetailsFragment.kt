/*
 * Base fragment for indoor device details, implementing the view side of IndoorDetailsContract.
 * The presenter is injected with this fragment as its parameter and calls back into these methods.
 * They show the room name, swap the main content for a subclass-supplied new-device view, slide in
 * a graph screen, and show or dismiss an offline helper bottom sheet. That sheet's instance is
 * kept so it can be dismissed later. Online and offline states first hide the new-device view,
 * then run the base class handling.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor

import android.view.accessibility.AccessibilityEvent
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.enums.IndoorDeviceType
import com.obmetia.a3m_filtrete_android.data.model.enums.Pollutant
import com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.OfflineHelperBottomSheetFactory
import com.obmetia.a3m_filtrete_android.feature.details.shared.device.DetailFragment
import com.obmetia.a3m_filtrete_android.feature.details.shared.graph.AirQualityGraphViewFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.shared.extensions.hide
import com.obmetia.a3m_filtrete_android.shared.extensions.show
import com.obmetia.a3m_filtrete_android.shared.views.AirQualityIndexView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class IndoorDetailsFragment : DetailFragment(), IndoorDetailsContract.View,
    AirQualityIndexView.OnColorChangedListener {

    /**
     * Supplied by subclasses; it is shown in place of layoutContent for a new device and hidden
     * again before the online or offline state appears.
     */
    abstract var newDeviceView: android.view.View
    /**
     * Koin resolves the presenter on first access, passing this fragment so the presenter can call
     * back into the view.
     */
    override val presenter by inject<IndoorDetailsContract.Presenter> { parametersOf(this) }

    private val offlineHelperFactory: OfflineHelperBottomSheetFactory by lazy { OfflineHelperBottomSheetFactory() }
    /**
     * Holds the offline helper sheet most recently shown, so hideOfflineHelperScreen can dismiss
     * it; null when none is tracked.
     */
    private var offlineHelperBottomSheet: BottomSheetDialogFragment? = null

    override val isUpNavigatable = true

    override fun showRoomName(roomName: String) {
        with(requireView().findViewById<TextView>(R.id.textViewRoomName)) {
            text = roomName
            contentDescription = getString(
                R.string.rap_details_room_name_content_description,
                findViewById<TextView>(R.id.textViewRoomName).text
            )
        }
    }

    override fun showNewDeviceStatus(animate: Boolean) {
        // Steps run in callbacks: once layoutContent is hidden, the toolbar switches to its error
        // state. Then the new-device view appears, and the two accessibility events move screen
        // reader focus onto it.
        layoutContent.hide(animate) {
            setupToolbarErrorState()
            newDeviceView.show(animate) {
                newDeviceView.apply {
                    sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                    )
                    sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_FOCUSED
                    )
                }
            }
        }
    }

    override fun showGraphScreen(device: IndoorDevice, pollutantList: List<Pollutant>, pollutant: Pollutant) {
        val graphViewFactory = AirQualityGraphViewFactory()
        transitionSlideToReplacedFragment(
            graphViewFactory.createView(
                device,
                aqiView.currentColor,
                pollutantList,
                pollutant
            )
        )
    }

    override fun showOfflineHelperScreen(deviceType: IndoorDeviceType, deviceUid: String, deviceName: String) {
        offlineHelperFactory.createView(deviceType, deviceUid, deviceName)
            .also {
                it.show(parentFragmentManager, OfflineHelperBottomSheetFactory.FRAGMENT_TAG)
            }.also {
                offlineHelperBottomSheet = it
            }
    }

    override fun hideOfflineHelperScreen() {
        // Does nothing when no sheet is tracked; clearing the field afterwards stops the same
        // sheet being dismissed twice.
        offlineHelperBottomSheet?.dismiss()
        offlineHelperBottomSheet = null
    }

    override fun showOnlineState() {
        // The new-device view is hidden first and the base online handling runs in the hide
        // callback, so the two views are not shown together.
        newDeviceView.hide(animated = true) {
            super.showOnlineState()
        }
    }

    override fun showOfflineState() {
        // Same ordering as showOnlineState: base offline handling waits for the new-device view's
        // hide callback.
        newDeviceView.hide(animated = true) {
            super.showOfflineState()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "IndoorDetailsFragment"
        const val DEVICE_ID = "INDOOR_DETAILS_DEVICE_ID"
    }
}
