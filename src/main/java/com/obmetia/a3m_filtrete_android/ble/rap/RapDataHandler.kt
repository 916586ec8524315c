package com.obmetia.a3m_filtrete_android.ble.rap

interface RapDataHandler {
    fun registerDataCompletionListener(listener: OnDataCompleteListener)
    /**
     * Returns true once a chunk closes the frame and the listener has been called.
     */
    fun treatReceivedBytes(newData: ByteArray): Boolean

    interface OnDataCompleteListener {
        fun onDataIsComplete(commandType: Int, data: ByteArray)
    }
}
