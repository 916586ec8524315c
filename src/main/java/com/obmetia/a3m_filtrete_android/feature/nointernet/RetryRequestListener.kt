package com.obmetia.a3m_filtrete_android.feature.nointernet

/**
* Interface to trigger an action such as repeating a request.
*/
interface RetryRequestListener {
    /**
    * notifies the implementer that something such as
    * a request must be repeated.
    */
    fun onRetryAction()
}
