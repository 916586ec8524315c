/*
 * Drives the indoor air-quality details screen for Speck devices by filling in the device-specific
 * hooks of the shared air-monitoring details presenter. Devices come from the dashboard response,
 * filtered to Speck entries and built by the factory. Their detailed values are loaded locally or
 * remotely per period and merged in by the decorator. Adapter rows are bound from each device's
 * air-quality, ultrafine and PM2.5 buckets at the selected chart point. Removing a device calls
 * the service, then reloads the device list from the network.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.speck

import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.model.enums.SpeckPeriod
import com.obmetia.a3m_filtrete_android.data.model.network.DashboardResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataSampleResponse
import com.obmetia.a3m_filtrete_android.data.model.network.DeviceDataValuesResponse
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorDeviceResponse
import com.obmetia.a3m_filtrete_android.data.model.network.filterSpeck
import com.obmetia.a3m_filtrete_android.data.preferences.UserPreferences
import com.obmetia.a3m_filtrete_android.data.repository.DashboardRepository
import com.obmetia.a3m_filtrete_android.data.repository.DeviceDataValuesRepository
import com.obmetia.a3m_filtrete_android.feature.details.AirMonitorDeviceDecorator
import com.obmetia.a3m_filtrete_android.feature.details.shared.AirMonitoringDetailsPresenter
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.AirMonitoringDeviceFactoryRawData
import com.obmetia.a3m_filtrete_android.feature.myair.data.factory.DeviceFactory
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.IndoorDevice
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.ParticleMeasurementBucket
import com.obmetia.a3m_filtrete_android.feature.myair.data.model.SpeckDevice
import com.obmetia.a3m_filtrete_android.shared.provider.LocationProvider
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.parseColorIntSafely
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class SpeckDetailsPresenter(
  view: SpeckDetailsContract.View,
  private val indoorDeviceService: IndoorDeviceService,
  indoorDeviceFactory: DeviceFactory<in AirMonitoringDeviceFactoryRawData<IndoorDeviceResponse>, IndoorDevice>,
  indoorDeviceDecorator: AirMonitorDeviceDecorator<IndoorDevice, in DeviceDataValuesResponse>,
  devicePosition: Int,
  deviceId: String?,
  timeSpeckPeriod: SpeckPeriod,
  locationProvider: LocationProvider,
  dashboardRepository: DashboardRepository,
  private val deviceDataValuesRepository: DeviceDataValuesRepository,
  private val analyticsTrigger: AnalyticsTrigger,
  private val userPreferences: UserPreferences,
  devices: MutableList<IndoorDevice> = mutableListOf()
) : AirMonitoringDetailsPresenter<IndoorDevice, SpeckDetailsContract.View>(
  view,
  devicePosition,
  deviceId,
  timeSpeckPeriod,
  locationProvider,
  dashboardRepository,
  analyticsTrigger,
  devices
),
  SpeckDetailsContract.Presenter {

  private val indoorDeviceFactory = indoorDeviceFactory
  private val indoorDeviceDecorator = indoorDeviceDecorator

  /**
   * Reads the shared layout-animation flag from the base presenter each time, so it reflects the
   * current value.
   */
  override val shouldAnimateIndoorChanges get() = animateLayoutUpdates

  override fun getTemperatureUnit() = userPreferences.temperatureUnit

  override fun loadCachedDetailsFor(
    selectedDevice: IndoorDevice,
    selectedSpeckPeriod: SpeckPeriod
  ) = deviceDataValuesRepository.loadIndoorDetailsLocally(selectedDevice.deviceId, selectedSpeckPeriod)

  override fun loadRemoteDetailsFor(
    selectedDevice: IndoorDevice,
    selectedSpeckPeriod: SpeckPeriod
  ) = deviceDataValuesRepository.loadIndoorDetailsRemotely(selectedDevice.deviceId, selectedSpeckPeriod)

  override fun createDetailedDeviceFrom(
    outdatedDevice: IndoorDevice,
    detailsData: DeviceDataValuesResponse
  ) = indoorDeviceDecorator.decorate(outdatedDevice, detailsData)

  /**
   * Data counts as current only if the device is in DEFAULT state and its AQI bucket has both
   * samples and measure ranges; NEW or OFFLINE devices, or an empty bucket, fail the check.
   */
  override fun hasUpToDateData(device: IndoorDevice): Boolean = with(device) {
    state == IndoorDevice.State.DEFAULT
            && airQualityIndexBucket.samples.isNotEmpty()
            && airQualityIndexBucket.measureRanges.isNotEmpty()
  }

  /**
   * Keeps only Speck entries, then builds each device with the whole response passed alongside, so
   * the factory can draw on dashboard-wide data.
   */
  override fun DashboardResponse.toDeviceList() = indoorDeviceList
    .filterSpeck()
    .map {
      indoorDeviceFactory.create(AirMonitoringDeviceFactoryRawData(it, dashboardResponse = this))
    }

  override fun changeLastUpdateInformation(device: IndoorDevice) {
    // NEW devices show a pending message whatever their upload time; OFFLINE and DEFAULT devices
    // show a relative last-update text, or hide it when nothing was uploaded yet.
    when (device.state) {
      IndoorDevice.State.NEW -> view.showPendingUpdateMessage()
      IndoorDevice.State.OFFLINE,
      IndoorDevice.State.DEFAULT -> {
        if (device.lastUpload == null) {
          view.hideLastUpdateText()
        } else {
          view.showLastUpdate(view.convertToLastUpdateText(device.lastUpload ?: Date()))
        }
      }
    }
  }

  override fun onTroubleshootAction(viewHolder: SpeckDeviceDetailsAdapterContract.ViewHolder) {
    // Opens the troubleshooting FAQ page in an external browser from the row that raised the
    // action.
    viewHolder.openExternalBrowser("https://www.airfilter.example/about-us/smart-faq/")
  }

  override fun bindTo(viewHolder: SpeckDeviceDetailsAdapterContract.ViewHolder, devicePosition: Int) {
    // The cast throws ClassCastException if the device at this position is not a SpeckDevice, so
    // the list must hold only Speck devices.
    with(devices[devicePosition] as SpeckDevice) {
      with(airQualityIndexBucket) {
        // The selected row shows the sample under the chosen chart point; other rows show their
        // newest sample. If neither exists, a sample dated now with value 0 is used instead.
        val lastSample = if (devicePosition == selectedDevicePosition) {
          samples.getOrNull(selectedChartPoint.position)
        } else {
          samples.lastOrNull()
        } ?: DeviceDataSampleResponse(Date(), 0)

        // If no AQI range fits the sample value, nothing in the row is updated, including the
        // particle and ambient sections.
        measureRanges.firstOrNull { it.fits(lastSample.dataValue) }?.let { aqiRange ->
          val alpha = computeAlpha(
            selectedChartPoint.precedingValue,
            selectedChartPoint.followingValue,
            selectedChartPoint.rawPosition
          )

          viewHolder.updateIndoorAirQualityIndexSection(
            status = aqiRange.name,
            value = lastSample.dataValue,
            measureUnit = measureUnit,
            startColor = aqiRange.startColor.parseColorIntSafely(),
            endColor = aqiRange.endColor.parseColorIntSafely(),
            alpha = alpha
          )

          // Both particle sections fall back to the AQI range's start color and share its alpha,
          // so the row stays visually consistent.
          ultrafineBucket.bindSection(aqiRange.startColor, alpha, devicePosition, viewHolder::updateUltrafineSection, viewHolder::showEmptyUltrafineSection)
          pmTwoPointFiveBucket.bindSection(aqiRange.startColor, alpha, devicePosition, viewHolder::updatePmTwoPointFiveSection, viewHolder::showEmptyPmTwoPointFiveSection)
          viewHolder.updateAmbientSection(temperature, humidity)
        }
      }
    }
  }

  // Binds the bucket's sample at the selected chart point, or hides the section when there is none.
  private fun ParticleMeasurementBucket.bindSection(
    defaultColor: String,
    alpha: Float,
    position: Int,
    bindFunction: (String, Int, String, Int, Float, Int, Int) -> Unit,
    hideFunction: (Int?, Float, Int, Int) -> Unit
  ) {
    // Reads the sample at the selected chart point index for every row, not only the selected one.
    // A missing sample or value hides the section instead of binding it.
    samples.getOrNull(selectedChartPoint.position)?.dataValue?.let { sampleValue ->
      measureRanges.find { it.fits(sampleValue) }.let { sampleRange ->
        bindFunction(
          sampleRange?.name.orEmpty(),
          sampleValue,
          measureUnit,
          (sampleRange?.startColor ?: defaultColor).parseColorIntSafely(),
          alpha,
          position + 1,
          devices.size
        )
      }
    } ?: hideFunction(defaultColor.parseColorIntSafely(), alpha, position, devices.size)
  }

  override fun sendScreenViewEvent(duration: Long) {
    analyticsTrigger.eventScreenViewDuration("Indoor AQ", duration)
  }

  override fun removeCurrentDevice() {
    view.showLoadingState()
    // The delete runs on the IO scheduler and its callbacks run on the main thread, because they
    // touch the view.
    addToDisposables(indoorDeviceService.deleteIndoorDevice(devices[selectedDevicePosition].deviceId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSuccess {
        // After a successful delete the device list is reloaded from the network, so the removed
        // device drops out.
        forceLoadDevicesRemotely()
      }
      .doOnError {
        logError(it)
        view.hideLoadingState()
        view.showRemovalErrorDialog()
      }
      .subscribe({ }, { }))
  }

  override fun showDeviceSettings() {
    view.showSpeckDeviceSettingsMenu()
  }
}
