/*
 * Runs the Wi-Fi and cloud part of RAP provisioning over BLE as a chain of queued commands, and
 * leaves screen reactions to subclasses through abstract callbacks. connectToNetwork queues
 * SELECT_USER_NETWORK. A successful AP check then queues UPDATE_WIFI in the update flow or
 * CONNECT_DPS otherwise. A successful DPS reply leads to a backend device-creation call and then
 * PROVISIONING_COMPLETE. Replies arrive through RapResponseListener callbacks, which need the
 * registration done in connectToNetwork. connectionState keeps the last step that succeeded so
 * that retryNetwork can resume there.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.network

import com.obmetia.a3m_filtrete_android.ble.rap.RapBleConnector
import com.obmetia.a3m_filtrete_android.ble.rap.RapCommandInfo
import com.obmetia.a3m_filtrete_android.ble.rap.RapDataEncoderDecoder
import com.obmetia.a3m_filtrete_android.ble.rap.RapResponseListener
import com.obmetia.a3m_filtrete_android.ble.rap.models.Client
import com.obmetia.a3m_filtrete_android.ble.rap.models.Dps
import com.obmetia.a3m_filtrete_android.ble.rap.models.RapDpsResponse
import com.obmetia.a3m_filtrete_android.ble.rap.models.RapSelectedNetwork
import com.obmetia.a3m_filtrete_android.ble.rap.models.RapSelectedNetworkResponse
import com.obmetia.a3m_filtrete_android.ble.rap.models.SelectedNetwork
import com.obmetia.a3m_filtrete_android.ble.rap.models.Verification
import com.obmetia.a3m_filtrete_android.ble.rap.models.Wireless
import com.obmetia.a3m_filtrete_android.data.api.IndoorDeviceService
import com.obmetia.a3m_filtrete_android.data.model.network.IndoorAirQualityRequest
import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningContract
import com.obmetia.a3m_filtrete_android.feature.add.rap.shared.BaseRapProvisioningPresenter
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapModel
import com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information.RapProgram
import com.obmetia.a3m_filtrete_android.shared.extensions.isHttpException
import com.obmetia.a3m_filtrete_android.shared.extensions.toFormatString
import com.obmetia.a3m_filtrete_android.shared.provider.ConnectivityProvider
import com.obmetia.a3m_filtrete_android.shared.utils.isBluetoothEnabled
import com.obmetia.lib.analytics.events.NetworkErrorType
import com.obmetia.lib.analytics.events.RapProvisioning
import com.obmetia.lib.analytics.events.types.AnalyticsEventTypes
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import com.obmetia.lib.utils.extensions.log
import com.obmetia.lib.utils.extensions.logError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

private const val BEACON_INTERVAL = "100"

private const val SELECT_NETWORK_CLIENT_MODE = "client"

/**
 * These strings are compared with apStatus and dps.status; any other value matches neither branch,
 * so the reply is ignored and no callback fires.
 */
private const val STATUS_SUCCESS = "success"
private const val STATUS_FAILURE = "failure"

private const val REASON_CODE_DEVICE_NOT_REGISTERED = 6

private const val TAG = "ConfigureNetworkBasePresenter"

/**
 * The presenter registers itself as the RAP response listener, so BLE results reach the listener
 * methods below, which turn them into the abstract callbacks.
 */
abstract class BaseNetworkPresenter(
  view: BaseRapProvisioningContract.View,
  private val rapConnector: RapBleConnector,
  private val rapDataEncoderDecoder: RapDataEncoderDecoder,
  private val indoorDeviceService: IndoorDeviceService,
  private val connectivityProvider: ConnectivityProvider,
  private val analyticsTrigger: AnalyticsTrigger
) : BaseRapProvisioningPresenter(view, rapConnector, analyticsTrigger), RapResponseListener {

  /**
   * Null until a step succeeds, and reset on each new connect and after provisioning completes; it
   * becomes WifiConnected after AP success and DpsConnected, holding the DPS reply, after cloud
   * success.
   */
  private var connectionState: ConnectionState? = null
  /**
   * Set only when device creation succeeds; onSuccessfullyWrite needs it to report completion and
   * otherwise reports failure.
   */
  private var deviceId: String? = null
  /**
   * Set true when AP success comes from a device reply and false when a retry resumes from
   * WifiConnected; checkAzStatus clears it after use.
   */
  private var shouldTriggerNetworkEvent = false
  /**
   * Copied from the network's hasSecurity on each connect, and used to downgrade a wrong-password
   * error on open networks.
   */
  private var hasPassword = false

  protected val isBluetoothOn: Boolean
    get() = isBluetoothEnabled

  override fun onDispose() {
    rapConnector.unregisterListener(this)
    super.onDispose()
  }

  override fun onSuccessfullyWrite(command: RapCommandInfo) {
    log("Successful write " + command.name, TAG)

    if (command == RapCommandInfo.UPDATE_WIFI) {
      rapConnector.release()
      onWifiUpdated()
    } else if (command == RapCommandInfo.PROVISIONING_COMPLETE) {
      rapConnector.release()
      // Clearing the state here means a later retryNetwork starts again from SELECT_USER_NETWORK.
      resetConnectionState()
      // deviceId is null if no device creation succeeded, and then completion is reported as a
      // connection failure.
      deviceId?.let {
        onProvisioningCompleted(it)
        return
      }
      onRapConnectionFailed()
    }
  }

  override fun onResponse(command: RapCommandInfo, message: ByteArray) {
    log("On response received " + command.name, TAG)
    if (command == RapCommandInfo.SELECT_USER_NETWORK) {
      // decode returns a pair and only its second element is read; SELECT_USER_NETWORK replies
      // carry the AP verification, CONNECT_DPS replies carry the DPS result, and other commands
      // are ignored.
      checkApStatus(rapDataEncoderDecoder.decode<RapSelectedNetworkResponse>(message, RapSelectedNetworkResponse::class.java).second!!.verification)
    } else if (command == RapCommandInfo.CONNECT_DPS) {
      checkAzStatus(rapDataEncoderDecoder.decode<RapDpsResponse>(message, RapDpsResponse::class.java).second!!.dps)
    }
  }

  override fun onError(timeOut: Boolean) {
    triggerNetworkConnectionErrorEvent(NetworkErrorType.WIFI_FAILURE)

    // Every error is recorded as a Wi-Fi failure event, and then timeouts and other failures go to
    // separate callbacks.
    if (timeOut) onRapConnectionTimedOut() else onRapConnectionFailed()
  }

  override fun onDeviceDisconnected() {
    onRapConnectionFailed()
  }

  override fun onBluetoothOff() {
    onRapConnectionBluetoothOff()
  }

  override fun onMacAddressMissing() {
    endFlow()
  }

  abstract fun apStatusFailure(error: ApStatusError)

  abstract fun azStatusFailure()

  abstract fun onRapConnectionBluetoothOff()

  abstract fun onRapConnectionFailed()

  abstract fun onRapConnectionTimedOut()

  abstract fun onProvisioningCompleted(deviceId: String)

  abstract fun onNoConnectionAvailable()

  abstract fun onWifiUpdated()

  /**
   * retryAll forces a fresh start. Otherwise the when below resumes: after DPS success but a
   * failed device creation, the state is DpsConnected and only createDevice runs again, with the
   * stored reply.
   */
  protected fun retryNetwork(network: Network) {
    connectionState?.let { connectionState ->
      if (connectionState.retryAll) {
        connectToNetwork(network)
        return
      }
    }

    // Resume from the last step that succeeded
    when (connectionState) {
      is ConnectionState.WifiConnected -> handleSuccessfulConnection(shouldTriggerEvent = false)
      is ConnectionState.DpsConnected -> createDevice((connectionState as ConnectionState.DpsConnected).dps)
      else -> connectToNetwork(network)
    }
  }

  protected fun connectToNetwork(network: Network) {
    log("Connecting to network $network", TAG)
    resetConnectionState()

    val selectNetworkObject = network.toRapSelectedNetwork()
    hasPassword = network.hasSecurity
    rapConnector.registerListener(this)

    val command = rapDataEncoderDecoder.encode(RapCommandInfo.SELECT_USER_NETWORK, selectNetworkObject)

    analyticsTrigger.startEventTimer(AnalyticsEventTypes.NETWORK_CONNECTION)
    rapConnector.addCommandsInExecutionQueue(arrayOf(command))
  }

  private fun checkApStatus(verification: Verification) {
    log("Checking ap status " + verification.apStatus, TAG)
    when (verification.apStatus) {
      STATUS_SUCCESS -> {
        connectionState = ConnectionState.WifiConnected
        handleSuccessfulConnection()
      }

      STATUS_FAILURE -> {
        logError("Ap status failure " + verification.errorCode, TAG)
        // Example: code 3 or 255 gives WRONG_PASSWORD on a secured network, 1 or 2 gives
        // CONNECTION, and null or anything else gives UNKNOWN; only WRONG_PASSWORD gets its own
        // analytics error type.
        val error = verification.errorCode.defineErrorFrom()
        when (error) {
          ApStatusError.WRONG_PASSWORD -> triggerNetworkConnectionErrorEvent(NetworkErrorType.WRONG_PASSWORD)
          else -> triggerNetworkConnectionErrorEvent(NetworkErrorType.WIFI_FAILURE)
        }
        apStatusFailure(error)
      }
    }
  }

  private fun handleSuccessfulConnection(shouldTriggerEvent: Boolean = true) {
    shouldTriggerNetworkEvent = shouldTriggerEvent
    // The update flow ends with UPDATE_WIFI, whose write confirmation calls onWifiUpdated; the
    // setup flow goes on to CONNECT_DPS and device creation.
    if (isUpdateFlow()) updateWifi() else connectToDps()
  }

  private fun updateWifi() {
    log("Updating wifi", TAG)
    val command = rapDataEncoderDecoder.encode(RapCommandInfo.UPDATE_WIFI)
    rapConnector.addCommandsInExecutionQueue(arrayOf(command))
  }

  private fun connectToDps() {
    log("Connecting to Dps", TAG)
    val command = rapDataEncoderDecoder.encode(RapCommandInfo.CONNECT_DPS)
    rapConnector.addCommandsInExecutionQueue(arrayOf(command))
  }

  // A wrong password reported for an open network is treated as an unknown error
  private fun Int?.defineErrorFrom() = ApStatusError.fromErrorCode(this).run {
    if (this == ApStatusError.WRONG_PASSWORD && !hasPassword) ApStatusError.UNKNOWN else this
  }

  private fun checkAzStatus(dps: Dps) {
    log("Checking Az Status " + dps.status, TAG)
    when (dps.status) {
      STATUS_SUCCESS -> {
        // Storing the DPS reply lets retryNetwork repeat device creation without asking DPS again.
        connectionState = ConnectionState.DpsConnected(dps)
        if (shouldTriggerNetworkEvent) {
          analyticsTrigger.triggerEvent(
            RapProvisioning.NetworkConnection(
              connected = true,
              isFromChangeWifiFlow = isUpdateFlow()
            )
          )
        }
        shouldTriggerNetworkEvent = false
        createDevice(dps)
      }
      STATUS_FAILURE -> {
        logError("Az status failure " + dps.errorCode, TAG)
        triggerNetworkConnectionErrorEvent(NetworkErrorType.CLOUD_FAILURE)
        azStatusFailure()
      }
    }
  }

  private fun createDevice(dps: Dps) {
    // When offline, the backend call is skipped and the state stays DpsConnected, so retryNetwork
    // can try creation again.
    if (connectivityProvider.isConnected()) {
      val serial = rapProvisioningModel?.deviceSerial
      // Runs on the io scheduler and delivers on the main thread; all handling is in doOnSuccess
      // and doOnError, so subscribe gets empty handlers.
      indoorDeviceService.createIndoorAirQualityDevice(dps.toAirQualityRequest(serial))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess {
          deviceId = it.indoorDeviceId
          triggerAnalyticsDeviceCreatedEvent(true)
          // Queues PROVISIONING_COMPLETE; its write confirmation then reports
          // onProvisioningCompleted with the stored deviceId.
          informProvisioningHasBeenCompleted()
        }
        .doOnError {
          logError(it)
          // An unregistered device requires the whole connection to be redone on retry
          if (it.isHttpException(REASON_CODE_DEVICE_NOT_REGISTERED)) connectionState?.retryAll = true
          triggerAnalyticsDeviceCreatedEvent(false)
          onRapConnectionFailed()
        }
        .subscribe({ }, { })
        .addToDisposables()
    } else {
      onNoConnectionAvailable()
    }
  }

  private fun triggerAnalyticsDeviceCreatedEvent(apiSuccess: Boolean) {
    // Takes the first two digits of the serial as the model number: serial "AB12C34" gives digits
    // "1234" and model number "12", which is used to look up both the program name and the model
    // name.
    val modelNumber = rapProvisioningModel?.deviceSerial?.filter(Char::isDigit)?.subSequence(0, 2).toString()

    val programName = RapProgram.fromProgramNumber(modelNumber)?.program
    val modelName = RapModel.fromModelNumber(modelNumber)?.model

    analyticsTrigger.triggerEvent(RapProvisioning.DeviceCreated(modelName, programName, apiSuccess))
  }

  private fun triggerNetworkConnectionErrorEvent(errorType: NetworkErrorType) {
    analyticsTrigger.triggerEvent(
      RapProvisioning.NetworkConnection(
        connected = false,
        isFromChangeWifiFlow = isUpdateFlow(),
        errorType = errorType
      )
    )
  }

  private fun informProvisioningHasBeenCompleted() {
    log("Informing that provisioning has been completed", TAG)
    val command = rapDataEncoderDecoder.encode(RapCommandInfo.PROVISIONING_COMPLETE)
    rapConnector.addCommandsInExecutionQueue(arrayOf(command))
  }

  private fun resetConnectionState() {
    connectionState = null
  }

  /**
   * fromErrorCode checks CONNECTION before WRONG_PASSWORD; the -1 on UNKNOWN is never looked up,
   * because unmatched codes already fall to UNKNOWN.
   */
  enum class ApStatusError(vararg val codes: Int) {
    UNKNOWN(-1),
    WRONG_PASSWORD(3, 255),
    CONNECTION(1, 2);

    companion object {
      fun fromErrorCode(errorCode: Int?): ApStatusError = when {
        errorCode == null -> UNKNOWN
        CONNECTION.codes.contains(errorCode) -> CONNECTION
        WRONG_PASSWORD.codes.contains(errorCode) -> WRONG_PASSWORD
        else -> UNKNOWN
      }
    }
  }

  private sealed class ConnectionState(var retryAll: Boolean) {
    object WifiConnected : ConnectionState(false)

    class DpsConnected(val dps: Dps) : ConnectionState(false)
  }
}

/**
 * Builds the client-mode selection payload: the channel is sent as text and a null password is
 * sent as an empty string.
 */
private fun Network.toRapSelectedNetwork(): RapSelectedNetwork =
  RapSelectedNetwork(
    SelectedNetwork(
      SELECT_NETWORK_CLIENT_MODE,
      client = Client(
        Wireless(
          beaconInterval = BEACON_INTERVAL,
          channel = channel.toString(),
          password = password.orEmpty(),
          security = security,
          ssid = name,
          wepAuth = ""
        )
      )
    )
  )

/**
 * A missing serial is sent as an empty string and the install date is today formatted as
 * yyyy-MM-dd; the IoT hub device id and host name from the DPS reply become the id and hub name.
 */
private fun Dps.toAirQualityRequest(serial: String?): IndoorAirQualityRequest {
  val serialNumber = serial ?: ""

  val indoorSystemDeviceId = iotHubInfo.deviceId
  val deviceUri = iotHubInfo.hostName

  val date = Date().toFormatString("yyyy-MM-dd")

  return IndoorAirQualityRequest.createRapIndoorAirQualityRequest(
    installDate = date ?: "",
    serialNumber = serialNumber,
    id = indoorSystemDeviceId,
    iotHubName = deviceUri
  )
}
