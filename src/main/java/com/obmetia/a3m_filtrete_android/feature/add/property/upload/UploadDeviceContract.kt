/*
 * Declares the upload screen's view and two presenter variants that share one base.
 * FilterPresenter serves filter devices and IndoorPresenter serves indoor devices. The view
 * exposes completion navigation, error and confirmation dialogs, closing, and dialing support. The
 * base presenter holds the exit, cancel-exit and support actions used on both paths. The fragment
 * stores only a BasePresenter and casts it to whichever variant matches the device type it
 * received.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.upload

import com.obmetia.a3m_filtrete_android.data.model.NewFilter
import com.obmetia.a3m_filtrete_android.data.model.network.CheckFilterResponse
import com.obmetia.a3m_filtrete_android.data.model.network.FilterResponse
import com.obmetia.a3m_filtrete_android.feature.add.property.IndoorInfo
import com.obmetia.a3m_filtrete_android.feature.add.property.PropertyData
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType
import com.obmetia.lib.analytics.events.DeviceTypeName

interface UploadDeviceContract {

    interface View : BaseContract.View {

        fun showFilterSetupComplete(filterResponse: FilterResponse)

        fun showIndoorSetupComplete()

        fun showIndoorFrustrationFreeSetupComplete()

        fun goBack()

        fun close()

        fun showSystemErrorDialog()

        fun showNoInternetConnectionErrorDialog()

        fun showPurpleAirLinkedToAnotherAccountErrorDialog()

        fun showSkipFlowDialog()

        fun showExitConfirmationDialog()

        fun callSupport()
    }

    interface BasePresenter : BaseContract.Presenter {

        /**
         * deviceTypeName defaults to null, so a caller without a resolved device type can still
         * trigger the exit.
         */
        fun onExitSetupAction(deviceTypeName: DeviceTypeName? = null)

        fun onConfirmExitAction(deviceTypeName: DeviceTypeName? = null)

        fun onCancelExitAction(): Unit

        fun onCallSupportAction(): Unit
    }

    interface FilterPresenter : BasePresenter {

        fun onTryAgain()

        /**
         * The filter registration inputs are nullable; each implementation decides what a null
         * value means.
         */
        fun registerKnownFilterDevice(newFilter: NewFilter?, checkFilterResponse: CheckFilterResponse?)

        fun registerNewFilterDevice(
            propertyData: PropertyData,
            newFilter: NewFilter?,
            checkFilterResponse: CheckFilterResponse?,
        )

        fun replaceFilterDevice(
            newFilter: NewFilter?,
            oldFilterId: String,
            checkFilterResponse: CheckFilterResponse?,
        )
    }

    interface IndoorPresenter : BasePresenter {

        fun onSkipFlow(deviceTypeName: DeviceTypeName? = null)

        fun updateAirPurifierDevice(propertyData: PropertyData, indoorInfo: IndoorInfo?)

        fun registerPurpleAirDevice(propertyData: PropertyData, email: String, deviceId: String)

        /**
         * The defaults allow optional values to be left out. A non-PurpleAir indoor retry can omit
         * email and deviceId, and a PurpleAir retry can omit indoorInfo. The fragment passes
         * whatever it stored from its arguments.
         */
        fun onTryAgain(
            deviceType: DeviceType.Indoor,
            propertyData: PropertyData,
            indoorInfo: IndoorInfo? = null,
            email: String = "",
            deviceId: String = ""
        )
    }
}
