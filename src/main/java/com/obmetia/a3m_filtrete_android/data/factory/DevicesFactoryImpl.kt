/*
 * Turns a dashboard network response into a Devices bundle of four domain lists: air purifiers,
 * indoor monitors, outdoor readings and filters. createDevices first loads the pollutant ranges
 * and stores them in airQualityRanges, which the rap, indoor and outdoor builders read, so those
 * helpers must only run after that assignment. Each list maps response entries through an injected
 * DeviceFactory; monitoring entries are wrapped in AirMonitoringDeviceFactoryRawData with the
 * ranges, and indoor and outdoor entries also get the whole dashboard. Purifiers are built only
 * while the SRAP feature flag is on.
 */
package com.obmetia.a3m_filtrete_android.data.factory

import com.obmetia.a3m_filtrete_android.data.manager.AppPropertiesManager
import com.obmetia.a3m_filtrete_android.data.model.AirQualityRanges
import com.obmetia.a3m_filtrete_android.data.model.FeatureFlag
import com.obmetia.a3m_filtrete_android.data.model.FilterDevice
import com.obmetia.a3m_filtrete_android.data.model.network.CurrentOutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.OutdoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.filterIndoor
import com.obmetia.a3m_filtrete_android.data.model.network.filterRap
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.AirMonitoringDeviceFactoryRawData
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.DeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.AirPurifierDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.OutdoorDevice
import java.io.IOException
import java.text.ParseException

class DevicesFactoryImpl(
    private val airPurifierDeviceFactory: DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, AirPurifierDevice>,
    private val indoorDeviceFactory: DeviceFactory<AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice>,
    private val outdoorDeviceFactory: DeviceFactory<AirMonitoringDeviceFactoryRawData<OutdoorDeviceResponse>, OutdoorDevice>,
    private val currentOutdoorDeviceFactory: DeviceFactory<AirMonitoringDeviceFactoryRawData<CurrentOutdoorDeviceResponse>, OutdoorDevice>,
    private val filterDeviceFactory: DeviceFactory<FilterDevice, com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice>,
    private val appPropertiesManager: AppPropertiesManager,
) : DevicesFactory {

    /**
     * Set fresh on every createDevices call; reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var airQualityRanges: AirQualityRanges

    @Throws(IOException::class, ParseException::class)
    override fun createDevices(dashboard: DashboardResponse): Devices {

        val ranges = appPropertiesManager.loadPollutantsRanges()
        // A missing ranges config fails fast with IllegalArgumentException before any device is
        // built.
        require(ranges != null) { AirQualityRanges::class.qualifiedName + " should not be null" }
        airQualityRanges = ranges

        // Named arguments are evaluated in written order (rap, indoor, outdoor, filter); an
        // exception from any factory propagates and no partial Devices is returned.
        return Devices(
            rapList = createRapList(dashboard),
            indoorList = createIndoorList(dashboard),
            outdoorList = createOutdoorList(dashboard),
            filterList = createFilterList(dashboard),
        )
    }

    @Throws(IOException::class, ParseException::class)
    private fun createFilterList(devices: DashboardResponse): List<com.obmetia.a3m_filtrete_android.feature.myair.data.model.FilterDevice> =
        devices.filterList.map {
            // Filter entries are passed to their factory unchanged, with no ranges or dashboard
            // context.
            filterDeviceFactory.create(it)
        }

    @Throws(IOException::class, ParseException::class)
    private fun createRapList(devices: DashboardResponse): List<AirPurifierDevice> {
        // With the flag off the rap list is empty even when indoorDeviceList contains entries that
        // filterRap would select.
        val srapAvailable = appPropertiesManager.isFeatureAvailable(FeatureFlag.Feature.SRAP)
        return if (srapAvailable) {
            devices.indoorDeviceList.filterRap().map {
                // Unlike the indoor and outdoor builders, rap raw data carries no
                // dashboardResponse.
                airPurifierDeviceFactory.create(
                    AirMonitoringDeviceFactoryRawData(
                        deviceResponse = it,
                        ranges = airQualityRanges
                    )
                )
            }
        } else {
            emptyList()
        }
    }

    @Throws(IOException::class, ParseException::class)
    private fun createIndoorList(
        dashboardResponse: DashboardResponse
    ): List<IndoorDevice> = dashboardResponse.indoorDeviceList.filterIndoor().map {
        indoorDeviceFactory.create(
            AirMonitoringDeviceFactoryRawData(
                deviceResponse = it,
                ranges = airQualityRanges,
                dashboardResponse = dashboardResponse
            )
        )
    }

    @Throws(IOException::class, ParseException::class)
    private fun createOutdoorList(
        dashboardResponse: DashboardResponse,
    ): List<OutdoorDevice> {
        // A mutable list lets the current reading go in ahead of the listed outdoor devices.
        val outdoorList = arrayListOf<OutdoorDevice>()

        // When currentOutdoorAirQuality is null only outdoorDeviceList entries appear; for example
        // one current reading plus two outdoor devices gives three items, with the current reading
        // at index 0.
        dashboardResponse.currentOutdoorAirQuality?.let {
            outdoorList.add(currentOutdoorDeviceFactory.create(
                AirMonitoringDeviceFactoryRawData(
                    deviceResponse = it,
                    ranges = airQualityRanges,
                    dashboardResponse = dashboardResponse
                )
            ))
        }

        outdoorList.addAll(
            dashboardResponse.outdoorDeviceList.map {
                outdoorDeviceFactory.create(
                    AirMonitoringDeviceFactoryRawData(
                        deviceResponse = it,
                        ranges = airQualityRanges,
                        dashboardResponse = dashboardResponse
                    )
                )
            }
        )
        return outdoorList
    }
}
