/*
 * Defines the contract between the indoor widget device picker and its presenter. The presenter
 * loads devices and sends the list, errors and loader changes to the view. It takes selections
 * through the item listener and, on confirmation, lets the view close with the widget type name.
 * SavedState carries the current selection across recreation: it writes a 1/0 presence flag and
 * then the device's own parcel data, and reads them back in the same order.
 */
package com.obmetia.a3m_filtrete_android.widget.indoor

import android.os.Parcel
import android.os.Parcelable

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.a3m_filtrete_android.widget.indoor.provider.BaseIndoorWidgetProvider

interface IndoorWidgetContract {
    /**
     * The presenter checks login before connectivity. It uses EMPTY_DEVICES for an empty list and
     * GENERAL_ERROR for a load failure or a confirm with no selection.
     */
    enum class ErrorState {
        EMPTY_DEVICES, CONNECTIVITY_ERROR, NOT_LOGGED_IN_ERROR, GENERAL_ERROR
    }

    interface View : DisposableContract.View {
        fun showIndoorDevices(indoorDevices: List<IndoorDeviceItem>)
        fun closePageSuccessfully(widgetTypeName: String)
        fun showError(state: ErrorState)
        fun showLoader()
        fun hideLoader()
    }

    interface Presenter : DisposableContract.Presenter, OnItemSelectedListener<IndoorDeviceItem> {
        fun loadIndoorDevices()
        fun loadIndoorWidget()
        fun triggerWidgetAddedEvent(widgetTypeName: String, size: BaseIndoorWidgetProvider.IndoorWidgetSize)
        fun saveState(): SavedState
        fun restoreState(savedState: SavedState?)
        data class SavedState(val selectedDevice: IndoorDeviceItem?) : Parcelable {
            override fun describeContents() = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The leading int lets a null selection survive the round trip. Creator reads this
                // flag before any device fields, so both sides must keep this order.
                if (selectedDevice != null) {
                    dest.writeInt(1)
                    selectedDevice.writeToParcel(dest, 0)
                } else {
                    dest.writeInt(0)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SavedState> = Creator()
            }

            class Creator : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel) = SavedState(
                    if (`in`.readInt() != 0) IndoorDeviceItem.CREATOR.createFromParcel(`in`) else null
                )

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
