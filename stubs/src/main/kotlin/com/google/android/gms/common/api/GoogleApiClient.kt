// Stands in for Play services' GoogleApiClient: here the services count as present, so a client is connected once built with its APIs.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api<O>(val name: String)

class GoogleApiClient private constructor(val apis: Map<Api<*>, Any?>) {
    val isConnected get() = apis.isNotEmpty()

    fun interface OnConnectionFailedListener {
        fun onConnectionFailed(connectionResult: ConnectionResult)
    }

    class Builder(private val context: Context) {
        private val apis = mutableMapOf<Api<*>, Any?>()
        private var failedListener: OnConnectionFailedListener? = null

        fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener?) = apply { failedListener = listener }
        fun <O> addApi(api: Api<O>, options: O) = apply { apis[api] = options }
        /**
         * A build with no API added reports a failed connection here, while Play services' builder
         * throws instead; with an API, the client counts as connected at once, with no connect()
         * step.
         */
        fun build() = GoogleApiClient(apis.toMap()).also {
            if (!it.isConnected) failedListener?.onConnectionFailed(ConnectionResult(ConnectionResult.API_UNAVAILABLE, "no API added"))
        }
    }
}

class Status @JvmOverloads constructor(val statusCode: Int, val statusMessage: String = "") {
    val isSuccess get() = statusCode == CommonStatusCodes.SUCCESS
}

object CommonStatusCodes {
    const val SUCCESS = 0
    const val SIGN_IN_CANCELLED = 12501
}
