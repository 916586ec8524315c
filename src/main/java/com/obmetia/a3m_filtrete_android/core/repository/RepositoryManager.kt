/*
 * Holds one shared set of repositories for the whole process and manages the indoor and outdoor
 * device lists. Device updates clear and refill the existing lists in place, so a list obtained
 * from getDevices stays the same object and reflects later updates or clears.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import com.obmetia.a3m_filtrete_android.model.InOutBaseDevice
import com.obmetia.a3m_filtrete_android.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.model.OutdoorDevice

object RepositoryManager {
    var indoorRepository: IndoorDeviceRepository = IndoorDeviceRepository()
    var outdoorRepository: OutdoorDeviceRepository = OutdoorDeviceRepository()
    /**
     * Starts null, unlike the other repositories, so readers must handle the case where it was
     * never assigned.
     */
    var counterRepository: CounterRepository? = null
    var dataSampleRepository: DataSampleDeviceRepository = DataSampleDeviceRepository()
    var locationRepository: LocationRepository = LocationRepository()
    var tipRepository: TipRepository = TipRepository()
    var linkRepository: LinkRepository = LinkRepository()

    /**
     * Returns the live list rather than a copy, so changes made through it affect the repository.
     */
    fun getDevices(isOutdoor: Boolean): MutableList<out InOutBaseDevice> {
        return if (isOutdoor) outdoorRepository.outdoors else indoorRepository.indoors
    }

    fun hasDeviceToShow(): Boolean {
        if (outdoorRepository.outdoors.isNotEmpty()) {
            return true
        }

        if (indoorRepository.indoors.isNotEmpty()) {
            return true
        }

        // Filter devices also count, so this can return true while both device lists are empty.
        if (FilterDeviceRepository.countAll() > 0) {
            return true
        }

        return false
    }

    fun updateOutdoorDevices(devices: List<OutdoorDevice>) {
        outdoorRepository.outdoors.clear()
        outdoorRepository.outdoors.addAll(devices)
    }

    fun updateIndoorDevices(devices: List<IndoorDevice>) {
        indoorRepository.indoors.clear()
        indoorRepository.indoors.addAll(devices)
    }

    fun clearDevices() {
        outdoorRepository.outdoors.clear()
        indoorRepository.indoors.clear()
    }
}
