/*
 * Answers whether a network is available by asking the system ConnectivityManager, through the
 * isNetworkAvailable extension, on each call.
 */
package com.obmetia.a3m_filtrete_android.error

import android.content.Context
import android.net.ConnectivityManager
import com.obmetia.a3m_filtrete_android.shared.extensions.isNetworkAvailable

class ConnectivityHandler(private val context: Context) {

    fun isNetworkConnected(): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).isNetworkAvailable()
}
