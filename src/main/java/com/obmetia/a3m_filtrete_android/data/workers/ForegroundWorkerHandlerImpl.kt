/*
 * Tracks one ForegroundWorker per id in a map, starting each when registered and cancelling it
 * when replaced or removed.
 */
package com.obmetia.a3m_filtrete_android.data.workers

import io.reactivex.disposables.CompositeDisposable

class ForegroundWorkerHandlerImpl : ForegroundWorkerHandler {

    private val listOfWorkers = hashMapOf<String, ForegroundWorker>()
    private val compositeDisposable = CompositeDisposable()

    override fun start(id: String, foregroundWorker: ForegroundWorker, reset: Boolean) {
        // Pruning cancelled workers first lets a finished id start again without reset.
        removeFinishedWorkers()
        if (!listOfWorkers.containsKey(id) || reset) {
            // Cancels any old worker under this id before replacing it.
            cancel(id)
            listOfWorkers[id] = foregroundWorker
            foregroundWorker.start()
        }
    }

    /**
     * An unknown id yields false, since null == false is false.
     */
    override fun isRunning(id: String): Boolean = listOfWorkers[id]?.isCancelled == false

    override fun cancel(id: String) {
        listOfWorkers[id]?.cancel()
        listOfWorkers.remove(id)
    }

    override fun cancelAll() {
        compositeDisposable.clear()
        listOfWorkers.forEach {
            it.value.cancel()
        }
        listOfWorkers.clear()
    }

    private fun removeFinishedWorkers() {
        listOfWorkers.values.removeAll { it.isCancelled }
    }
}
