/*
 * Builds and parses RAP frames: an AA BB start header, a four-digit ASCII total length, a
 * two-digit ASCII command type, an optional JSON body without its outer braces, and a BB AA end
 * header. Incoming BLE chunks are appended to storedData until the buffer ends with BB AA. The
 * command type is then decoded, the whole frame goes to the registered listener, and the buffer is
 * reset. Registering a listener also discards any partial frame, so a new exchange should register
 * before its first chunk arrives.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

import com.obmetia.lib.utils.extensions.log
import com.google.gson.GsonBuilder
import java.io.ByteArrayOutputStream

class RapDataHandlerImpl : RapDataHandler, RapDataEncoderDecoder {
    private val dataStartHeader = byteArrayOf(0xAA.toByte(), 0xBB.toByte())
    private val dataEndHeader = byteArrayOf(0xBB.toByte(), 0xAA.toByte())

    private var onDataCompleteListener: RapDataHandler.OnDataCompleteListener? = null

    /**
     * Bytes received so far for the frame in progress; null between frames.
     */
    private var storedData: ByteArray? = null

    override fun registerDataCompletionListener(listener: RapDataHandler.OnDataCompleteListener) {
        // Dropping a half-received frame here keeps it from prefixing the next exchange's data.
        storedData = null
        onDataCompleteListener = listener
    }

    override fun treatReceivedBytes(newData: ByteArray): Boolean {
        // The frame is complete once the stored bytes, with this chunk appended, end with BB AA.
        val fullData = createFullCommand(storedData ?: byteArrayOf(), newData)
        // Only the trailing two bytes decide completion; the encoded total length is not
        // consulted.
        val isDataComplete = fullData.size >= dataEndHeader.size &&
                fullData[fullData.lastIndex - 1] == dataEndHeader[0] &&
                fullData[fullData.lastIndex] == dataEndHeader[1]
        storedData = fullData
        log("Received RAP data with length ${newData.size}, the data is complete? $isDataComplete")

        if (isDataComplete) {
            log("Sending complete data to listener ${RapDataHandler.OnDataCompleteListener::class.java}")
            storedData?.let { storedDataValue ->
                onDataCompleteListener?.onDataIsComplete(
                    decode(storedDataValue),
                    storedDataValue
                )
            }
            // Reset after delivery so the next chunk starts a new frame.
            storedData = null
        }
        return isDataComplete
    }

    override fun <T : Any> encode(
        commandInfo: RapCommandInfo,
        target: T
    ): RapCommand {
        val commandType = commandInfo.type
        var message = createGson().toJson(target).toString()
        // Removes the first and last characters, the braces of a JSON object, so only the fields
        // are sent; decode adds them back.
        message = message.substring(1, message.lastIndex)

        // Each character becomes its low byte, so the payload is expected to be ASCII.
        val messageAsByteArray = message.toBytesASCII()
        // Example: a 15-byte message gives 25, sent as the ASCII digits "0025".
        val totalLength = messageAsByteArray.size + FIXED_DATA_SIZE
        val totalLengthAsByteArray = totalLength.toPaddedString(TOTAL_LENGTH_SIZE).toBytesASCII()
        // Example: type 5 becomes "05".
        val typeAsByteArray = commandType.toPaddedString(COMMAND_TYPE_SIZE).toBytesASCII()

        log("Encoding the command $commandType with a total length of $totalLength message $message")

        return RapCommand(
            commandInfo,
            createFullCommand(
                dataStartHeader,
                totalLengthAsByteArray,
                typeAsByteArray,
                messageAsByteArray,
                dataEndHeader
            )
        )
    }

    override fun encode(commandInfo: RapCommandInfo): RapCommand {
        val commandType = commandInfo.type
        // Type 0 yields a command with no bytes at all rather than a framed one.
        if (commandType == 0)
            return RapCommand(commandInfo)  // Empty value

        // With no body the frame is exactly 10 bytes: AA BB, "0010", two type digits, BB AA.
        val totalLength = FIXED_DATA_SIZE
        val totalLengthAsByteArray = totalLength.toPaddedString(TOTAL_LENGTH_SIZE).toBytesASCII()
        val typeAsByteArray = commandType.toPaddedString(COMMAND_TYPE_SIZE).toBytesASCII()

        log("Encoding the command $commandType with a total length of $totalLength")

        return RapCommand(
            commandInfo,
            createFullCommand(
                dataStartHeader,
                totalLengthAsByteArray,
                typeAsByteArray,
                dataEndHeader
            )
        )
    }

    override fun <T> decode(bytesArray: ByteArray, type: Class<T>): Pair<Int, T?> {
        val dataAsByteList = bytesArray.toList()

        /** Find index and size of total length and command type*/
        val totalLengthBegin = TOTAL_LENGTH_INDEX
        val totalLengthEnd = totalLengthBegin + TOTAL_LENGTH_SIZE
        val commandTypeBegin = COMMAND_TYPE_INDEX
        val commandTypeEnd = commandTypeBegin + COMMAND_TYPE_SIZE

        val messageBegin = INITIAL_FIXED_DATA_SIZE
        // The end index is exclusive, so the two end-header bytes are left out; for a 10-byte
        // frame begin and end are both 8, giving an empty message that becomes "{}".
        val messageEnd = bytesArray.lastIndex - 1 // excludes the data end header

        /** Get the total length and command type*/
        val totalLength =
            dataAsByteList.subList(totalLengthBegin, totalLengthEnd).toByteArray().toStringUtf8()
        val commandType =
            dataAsByteList.subList(commandTypeBegin, commandTypeEnd).toByteArray().toStringUtf8()
        val message = dataAsByteList.subList(messageBegin, messageEnd).toByteArray().toStringUtf8()

        log("Decoding the command $commandType that has a total length of $totalLength")
        // The message is sent without its enclosing braces, so "{" and "}" are added back
        // before parsing it with GSON
        val openedMessage = message.padStart(message.length + 1, '{')
        val treatedMessage = openedMessage.padEnd(openedMessage.length + 1, '}')
        log("Command json $treatedMessage")

        // toInt throws if the two type bytes are not digits.
        return Pair(commandType.toInt(), createGson().fromJson(treatedMessage, type))
    }

    /**
     * Reads only the type digits at bytes 6 and 7; a frame shorter than 8 bytes makes subList
     * throw.
     */
    override fun decode(bytesArray: ByteArray): Int {
        /** Find index and size of total length and command type*/
        val commandTypeBegin = COMMAND_TYPE_INDEX
        val commandTypeEnd = commandTypeBegin + COMMAND_TYPE_SIZE

        val dataAsByteList = bytesArray.toList()

        /** Get the command type*/
        val commandType =
            dataAsByteList.subList(commandTypeBegin, commandTypeEnd).toByteArray().toStringUtf8()

        return commandType.toInt()
    }

    /**
     * Concatenates the given [blocks] into a single byte array and returns it.
     */
    private fun createFullCommand(vararg blocks: ByteArray): ByteArray =
        ByteArrayOutputStream().apply {
            blocks.forEach {
                write(
                    it,
                    0,
                    it.size
                )
            }
        }.toByteArray()

    /**
     * Left-pads with '0'; a number longer than resultLength is kept whole, not truncated.
     */
    private fun Int.toPaddedString(resultLength: Int) =
        this.toString().padStart(resultLength, PADDING_CHARACTER)

    private fun String.toBytesASCII(): ByteArray = ByteArray(length) { index ->
        this[index].code.toByte()
    }

    private fun ByteArray.toStringUtf8(): String = String(this, Charsets.UTF_8)

    /**
     * HTML escaping is off so characters such as <, > and & are written literally in the JSON.
     */
    private fun createGson() = GsonBuilder().disableHtmlEscaping().create()
}
