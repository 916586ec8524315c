package com.obmetia.a3m_filtrete_android.ble.rap

/**
 * value stays empty when a command type of 0 is encoded.
 */
class RapCommand (val commandInfo: RapCommandInfo, val value: ByteArray = byteArrayOf())
