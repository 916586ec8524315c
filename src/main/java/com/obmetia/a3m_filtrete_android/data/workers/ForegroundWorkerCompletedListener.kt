/*
 * Callback set on a ForegroundWorker to learn its work finished.
 */
package com.obmetia.a3m_filtrete_android.data.workers

interface ForegroundWorkerCompletedListener {
    fun onWorkCompleted()
}
