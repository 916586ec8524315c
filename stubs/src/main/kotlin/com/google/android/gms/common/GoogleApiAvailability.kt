// Stands in for Play services' availability check and its connection results: here the services count as present and up to date.
package com.google.android.gms.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

class GoogleApiAvailability private constructor() {
    fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS

    fun isUserResolvableError(errorCode: Int) = false

    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int, cancelListener: DialogInterface.OnCancelListener? = null): Dialog? = null

    companion object {
        private val instance = GoogleApiAvailability()
        @JvmStatic fun getInstance() = instance
    }
}

class ConnectionResult(val errorCode: Int, val errorMessage: String? = null) {
    companion object {
        const val SUCCESS = 0
        const val API_UNAVAILABLE = 16
    }
}
