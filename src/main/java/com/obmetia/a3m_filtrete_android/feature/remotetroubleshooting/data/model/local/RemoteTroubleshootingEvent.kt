/*
 * Builds the timestamped one-line entries that the troubleshooting log manager writes. Each
 * subclass fixes its message text in its constructor, and the base class records the creation
 * time. toString joins the formatted UTC time and the message, and that string is what gets
 * appended to the file. Most device events shorten the address to its last MAC_ADDRESS_FORMAT_SIZE
 * characters; Searching instead lists the full addresses.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.model.local

import android.os.Build
import com.obmetia.a3m_filtrete_android.BuildConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal const val MAC_ADDRESS_FORMAT_SIZE = 5

sealed class RemoteTroubleshootingEvent(val log: String) {
    /**
     * Captured when the event object is built, not when the executor later writes it.
     */
    private val date = Date()
    override fun toString() = "${formatDate(date)} - $log"

    class Start : RemoteTroubleshootingEvent("Troubleshooting start (Android ${Build.VERSION.RELEASE}, v${BuildConfig.VERSION_NAME})")

    class End : RemoteTroubleshootingEvent("Troubleshooting end")

    class DataCollectionServiceStart : RemoteTroubleshootingEvent("Data collection service start")

    class DataCollectionServiceEnd : RemoteTroubleshootingEvent("Data collection service end")

    class AppStartBackground : RemoteTroubleshootingEvent("App start background")

    class AppStartForeground : RemoteTroubleshootingEvent("App start foreground")

    class AppClosesBackground : RemoteTroubleshootingEvent("App close background")

    class AppCloseShutDown : RemoteTroubleshootingEvent("App close shut down")

    /**
     * Unlike the other events, this keeps each address whole, joined with ", ".
     */
    class Searching(macAddresses: List<String>) : RemoteTroubleshootingEvent("Searching ${macAddresses.joinToString(separator = ", ")}")

    class Found(macAddress: String) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Found")

    class NotFound(macAddress: String) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Not Found")

    class Connected(macAddress: String) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Connected")

    class FailedToConnect(macAddress: String) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Failed to connect")

    class Battery(macAddress: String, batteryLevel: Int) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Battery:$batteryLevel")

    /**
     * Both bytes are written in binary, padded to two digits and placed with no separator.
     * Example: token 1 and sensor 2 give "Token:0110".
     */
    class TokenState(macAddress: String, tokenState: Byte, sensorState: Byte) :
        RemoteTroubleshootingEvent(
                "${macAddress.formatMacAddress()} " +
                        "Token:${tokenState.toString(2).padStart(2, '0')}" +
                        sensorState.toString(2).padStart(2, '0')
        )

    class Collected(
        macAddress: String,
        collected: Long,
        remaining: Long
    ) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Collected:$collected, Remaining:$remaining")

    class Disconnected(macAddress: String) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Disconnected")

    class UploadSuccessful(
        macAddress: String,
        uploaded: Int,
        remaining: Int
    ) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Upload successful - Count:$uploaded, Remaining:$remaining")

    class UploadFailure(macAddress: String) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} Upload failure")

    class DataPoint(
        macAddress: String,
        dataCount: Long,
        sampleTimeStampFormatted: String
    ) : RemoteTroubleshootingEvent("${macAddress.formatMacAddress()} DC: $dataCount, TS: $sampleTimeStampFormatted")

    companion object {
        // SimpleDateFormat keeps mutable state, so calls from different threads are serialized on
        // the shared instance.
        private fun formatDate(date: Date): String = synchronized(dateFormatter) { dateFormatter.format(date) } ?: ""

        private val dateFormatter: SimpleDateFormat by lazy {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).also {
                it.timeZone = TimeZone.getTimeZone("UTC")
            }
        }

        // Example: "AA:BB:CC:DD:EE:FF" becomes "EE:FF". A string shorter than five characters is
        // returned whole.
        private fun String.formatMacAddress() = this.takeLast(MAC_ADDRESS_FORMAT_SIZE)
    }
}
