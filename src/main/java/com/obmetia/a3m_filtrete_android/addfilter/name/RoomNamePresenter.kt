/*
 * Holds RoomNameActivity's room-name state and loads the labels of filters already assigned to the
 * same location. getRoomNames reads all filters from FilterDeviceRepository on the IO scheduler.
 * It keeps labels whose locationId matches and delivers them on the main thread. Validation and
 * the duplicate check read the same roomName and roomNames the activity writes.
 */
package com.obmetia.a3m_filtrete_android.addfilter.name

import com.obmetia.a3m_filtrete_android.addfilter.enumerator.FlowType
import com.obmetia.a3m_filtrete_android.core.BasePresenter
import com.obmetia.a3m_filtrete_android.core.repository.FilterDeviceRepository
import com.obmetia.a3m_filtrete_android.model.FilterDevice
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.util.authenticatedSubscribe
import com.obmetia.a3m_filtrete_android.util.logError

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RoomNamePresenter(private val location: FilterLocation) : BasePresenter() {
    var roomNames: List<String> = listOf()
    var roomName = ""

    /**
     * Blank means empty or whitespace only, so "   " is not valid.
     */
    fun isInputValid() = !roomName.isBlank()

    /**
     * Case-insensitive: "kitchen" clashes with an existing "Kitchen", but only in the sensor flow;
     * other flows accept duplicates.
     */
    fun isRoomNameAlreadyUsed(flowType: FlowType) =
        isSensorFlow(flowType) && roomNames.any { it.equals(roomName, ignoreCase = true) }

    private fun isSensorFlow(flowType: FlowType) = flowType == FlowType.SENSOR_FILTER_FLOW

    fun getRoomNames(onDone: () -> Unit) {
        // doFinally calls onDone after success, error or disposal; on error only a log is written
        // and roomNames keeps its prior value.
        disposables.add(
                    Observable.fromCallable {
                        FilterDeviceRepository.getAllFilters()
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { onDone() }
                        .authenticatedSubscribe(
                    { devices: List<FilterDevice> ->
                        roomNames = devices.filter { it.locationId == location.id }.map { it.filterLabel }
                    }, { error ->
                logError(error, "Error getting filter devices")
            })
        )
    }
}
