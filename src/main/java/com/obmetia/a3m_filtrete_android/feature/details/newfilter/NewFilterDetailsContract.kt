/*
 * Declares the MVP contract for the filter details screen. The View interface is the rendering and
 * navigation surface that the presenter calls, and the Presenter interface receives user actions,
 * lifecycle events and dialog callbacks from the view. The Presenter also inherits
 * DisposableContract's disposal, which the view calls when its view hierarchy is destroyed.
 * Several methods carry default arguments so callers can omit the common case.
 */
package com.obmetia.a3m_filtrete_android.feature.details.newfilter

import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.feature.products.detail.Retailer
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.lib.analytics.properties.AnalyticsBuyReplacementOriginProperties
import java.io.UnsupportedEncodingException
import java.util.Date

interface NewFilterDetailsContract {

    interface View {

        fun hideInstalledDate()

        fun setFilterLifeRanges(filterLifeRanges: List<FilterLifeRange>)

        fun setupFilterType(
                filterModel: String,
                mpr: String,
                size: String,
                drsEnabled: Boolean,
                isSmart: Boolean
        )

        /**
         * All arguments default to null, so the presenter can call it with none to set up the card
         * before the real filter data arrives.
         */
        fun setupRecommendedFilter(
                filterModel: String? = null,
                mpr: String? = null,
                size: String? = null,
                imageUrl: String? = null
        )

        /**
         * Defaults to false; only barcode filters pass the flag, to choose between the two barcode
         * titles.
         */
        fun showFilterTitle(isRapEnabled: Boolean = false)

        fun showRapTitle()

        /**
         * Declared to throw UnsupportedEncodingException because the implementation URL-encodes
         * the token.
         */
        @Throws(UnsupportedEncodingException::class)
        fun showSuccessManageDRSAmazon(accessToken: String)

        fun showInfoScreen(filter: FilterDevice)

        fun showSettings(filter: FilterDevice)
        fun disablePullToRefresh()
        /**
         * automaticPull is true for newly added or just-replaced smart filters.
         */
        fun enablePullToRefresh(filterId: String, lastConnected: Date?, automaticPull: Boolean)
        fun showTroubleshootingFAQ()

        fun showRenameDialog(filterId: String)

        fun setInstalledDate(date: String, animated: Boolean)

        fun updateFilterButtons(filterLifeRange: FilterLifeRange)

        fun updateFilterLifeRemaining(filterLifeRemaining: Int, filterLifeTotal: Int, isLifeMeasuredInDays: Boolean)

        fun showError()

        fun finish()

        fun showRoomName(roomName: String)

        /**
         * smartFilterDevice defaults to null; the presenter passes a device only for filter types,
         * never for indoor units.
         */
        fun showRetailersSheet(retailers: List<Retailer>, isIncorrectUpc: Boolean, smartFilterDevice: SmartFilterDevice? = null, analyticsEventParent: AnalyticsBuyReplacementOriginProperties)

        fun showLoading()

        fun hideLoading()

        fun showTryAgainSnackBar(title: String)

        fun showAdditionalAssistanceSnackBar(title: String)

        fun requestBluetoothPermission()

        /**
         * selectedTime is an index into timerOptions, not a value; timerOptions are day counts,
         * which the view turns into months when isPeriodInMonths is set.
         */
        fun showEditTimerDialog(timerOptions: List<Int>, selectedTime: Int, isPeriodInMonths: Boolean)

        fun showHowToReplaceFilterScreen(rapModel: RapModel)

        fun showSmartFilterReplacementScreen(oldFilter: SensorOldData, percentage: Int)

        fun showBarcodeFilterReplacementScreen(barcodeFilterData: BarcodeFilterData)

        fun showBluetoothOfflineNotification()
        fun hideBluetoothNotification()
    }

    interface Presenter : DisposableContract.Presenter {

        /**
         * filterLife seeds the remaining life for indoor devices only; replaceResult marks a
         * reload after a replacement or a timer change.
         */
        fun loadDeviceData(deviceId: String, filterLife: Int = 0, replaceResult: Boolean = false)

        /**
         * The false default ends the running timer and reports the screen view; true starts a new
         * timer.
         */
        fun triggerScreenViewAnalyticsEvent(startTimer: Boolean = false)

        fun onInfoAction()

        fun onSettingsAction()

        fun onRemoveAction()

        fun onHowToReplaceAction()

        fun onReplaceAction()

        fun retryAction()

        fun startFailureCounters()

        fun onTryAgainSnackBarDismissed(event: Int)

        fun onAdditionalAssistanceSnackBarDismissed(event: Int)

        /**
         * With the false default, the offline notice appears only while the shared
         * once-per-process flag still allows it; true shows it whenever Bluetooth is off.
         */
        fun checkBluetoothAndShowToastIfNeeded(forceNotification: Boolean = false)

        fun onBuyReplacementAction()

        fun onAmazonManageAction()

        fun onEditTimerAction()

        fun onAdditionalAssistanceSnackBarAction()

        fun onRenameSelected()

        fun onRenameFilter(newName: String)

        fun onFilterTimerSelected(index: Int)

        fun onSensorConnectionFails()

        fun onSystemErrorCancelAction()

        fun onBluetoothOfflineNotificationClick()
    }
}
