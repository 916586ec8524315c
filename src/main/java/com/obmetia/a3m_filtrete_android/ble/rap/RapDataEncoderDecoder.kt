/*
 * Contract for encoding commands, optionally with a payload object, into RAP frames and decoding
 * frames back.
 */
package com.obmetia.a3m_filtrete_android.ble.rap

interface RapDataEncoderDecoder {
    fun <T: Any> encode(commandInfo: RapCommandInfo, target: T): RapCommand
    fun encode(commandInfo: RapCommandInfo): RapCommand
    fun <T> decode(bytesArray: ByteArray, type: Class<T>): Pair<Int, T?>
    fun decode(bytesArray: ByteArray): Int
}
