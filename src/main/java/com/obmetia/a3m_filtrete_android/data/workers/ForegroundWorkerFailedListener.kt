/*
 * Receives a worker's failure, with the cause when one is known.
 */
package com.obmetia.a3m_filtrete_android.data.workers

interface ForegroundWorkerFailedListener {
    fun onWorkFailed(throwable: Throwable? = null)
}
