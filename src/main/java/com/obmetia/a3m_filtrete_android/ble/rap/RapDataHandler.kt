/*
 * Defines the RAP frame offsets and the contract for gathering received chunks until a whole frame
 * arrives and then handing it to a listener.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

internal const val PADDING_CHARACTER = '0'
//Constants
internal const val COMMAND_TYPE_INDEX = 6
internal const val COMMAND_TYPE_SIZE = 2
internal const val TOTAL_LENGTH_INDEX = 2
internal const val TOTAL_LENGTH_SIZE = 4
/**
 * Ten framing bytes: 2 start header, 4 length digits, 2 type digits and 2 end header.
 */
internal const val FIXED_DATA_SIZE = 10
internal const val FINAL_FIXED_DATA_SIZE = 2
/**
 * Equals 8, the offset where the message body begins.
 */
internal const val INITIAL_FIXED_DATA_SIZE = FIXED_DATA_SIZE - FINAL_FIXED_DATA_SIZE

interface RapDataHandler {
    fun registerDataCompletionListener(listener: OnDataCompleteListener)
    fun treatReceivedBytes(newData: ByteArray): Boolean

    interface OnDataCompleteListener {
        fun onDataIsComplete(commandType: Int, data: ByteArray)
    }
}
