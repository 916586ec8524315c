/*
 * Builds the intents that open AddFilterActivity to replace an existing filter, one for sensor
 * filters and one for barcode filters. Both mark the flow as a replacement started from details
 * and carry the entry point and a DeviceType.Filter of the matching FilterType. They use the same
 * extra keys that AddFilterFragment reads when it chooses where to navigate.
 */
package com.obmetia.a3m_filtrete_android.feature.add.smart

import android.content.Context
import android.content.Intent

import com.obmetia.a3m_filtrete_android.data.model.FilterType
import com.obmetia.a3m_filtrete_android.feature.add.barcode.BarcodeFilterData
import com.obmetia.a3m_filtrete_android.feature.add.shared.FlowEntryPoint
import com.obmetia.a3m_filtrete_android.feature.add.smart.data.model.SensorOldData
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_BARCODE_OLD_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_FLOW_ENTRY_POINT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FILTER_IS_RAP_FILTER
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FROM_DETAILS
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_IS_REPLACEMENT
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_OLD_SENSOR_DATA
import com.obmetia.a3m_filtrete_android.shared.utils.DeviceType

class AddFilterViewFactory {

    fun createViewSmartFilterReplacement(
        context: Context,
        oldSensorData: SensorOldData,
        entryPoint: FlowEntryPoint
    ): Intent {
        return Intent(context, AddFilterActivity::class.java).apply {
            putExtra(EXTRA_IS_REPLACEMENT, true)
            // With no barcode key and no RAP flag, these extras lead AddFilterFragment's routing
            // to filter setup.
            putExtra(EXTRA_OLD_SENSOR_DATA, oldSensorData)
            putExtra(EXTRA_FILTER_FLOW_ENTRY_POINT, entryPoint)
            putExtra(EXTRA_FROM_DETAILS, true)
            putExtra(EXTRA_DEVICE_TYPE, DeviceType.Filter(FilterType.SENSOR))
        }
    }

    fun createViewBarcodeFilterReplacement(
        context: Context,
        barcodeData: BarcodeFilterData,
        entryPoint: FlowEntryPoint
    ): Intent {
        return Intent(context, AddFilterActivity::class.java).apply {
            putExtra(EXTRA_IS_REPLACEMENT, true)
            // The RAP flag copies barcodeData.isRap; together with the barcode key it leads
            // AddFilterFragment's routing to the barcode graph for RAP filters and to the
            // new-filter prompt otherwise.
            putExtra(EXTRA_FILTER_IS_RAP_FILTER, barcodeData.isRap)
            putExtra(EXTRA_BARCODE_OLD_DATA, barcodeData)
            putExtra(EXTRA_FILTER_FLOW_ENTRY_POINT, entryPoint)
            putExtra(EXTRA_FROM_DETAILS, true)
            putExtra(EXTRA_DEVICE_TYPE, DeviceType.Filter(FilterType.BARCODE))
        }
    }
}
