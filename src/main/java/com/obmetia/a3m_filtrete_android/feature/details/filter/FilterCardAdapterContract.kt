/*
 * Defines what the filter card adapter needs: a presenter that handles sensor status listening and
 * answers per-device questions about searching, collecting, timeouts and pull-to-refresh, and a
 * view holder that draws smart or barcode filter cards with their life range.
 */
package com.obmetia.a3m_filtrete_android.feature.details.filter

import com.obmetia.a3m_filtrete_android.data.model.FilterLifeRange
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.BarcodeFilterDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SmartFilterDevice
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface FilterCardAdapterContract {

    interface Presenter : BaseContract.Presenter {

        fun registerSensorStatusChangeListener()

        fun unregisterSensorStatusChangeListener()

        fun startConnectionStatusUpdater()

        fun isSearchingSensorToCollectData(deviceId: String): Boolean

        fun isSearchTakingTooLong(deviceId: String): Boolean

        fun isCollectingData(deviceId: String): Boolean

        fun isSearchTimedOut(deviceId: String): Boolean

        /**
         * This takes a filterId, while the other queries take a deviceId; the card binder passes
         * the same device id to both.
         */
        fun isPullToRefreshValid(filterId: String): Boolean

    }

    interface ViewHolder {
        fun updateSmartCard(device: SmartFilterDevice, filterLifeRange: FilterLifeRange)

        fun updateFilterCard(device: BarcodeFilterDevice, filterLifeRange: FilterLifeRange)
    }
}
