/*
 * Reacts to connectivity broadcasts. When the network is back, it closes a NoInternetActivity with
 * RESULT_OK. When the network is lost, it either notifies the listener or opens the no-internet
 * screen for a result.
 */
package com.obmetia.a3m_filtrete_android.error

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity.Companion.NO_INTERNET_MESSAGE

class InternetConnectionReceiver(private val listener: RequiresInternetActivity.OnNoConnectionListener? = null) : BroadcastReceiver() {

    private var connectivityHandler: ConnectivityHandler? = null

    override fun onReceive(context: Context, intent: Intent) {
        // Created on the first broadcast, because a Context is only available inside onReceive.
        if (connectivityHandler == null) {
            this.connectivityHandler = ConnectivityHandler(context)
        }

        val connected = connectivityHandler!!.isNetworkConnected()
        if (connected) {
            if (context is NoInternetActivity) {
                context.setResult(Activity.RESULT_OK)
                context.finish()
            }
        } else {
            if (listener != null) {
                listener.onNoConnection()
            } else {
                showNoConnectionScreen(context)
            }
        }
    }

    private fun showNoConnectionScreen(context: Context) {
        // Never opens the screen from a NoInternetActivity itself, and needs a
        // RequiresInternetActivity so the result returns under NO_INTERNET_MESSAGE.
        if (context !is NoInternetActivity && context is RequiresInternetActivity) {
            val intent = Intent(context, NoInternetActivity::class.java)
            // SINGLE_TOP stops a second copy from launching if one is already on top.
            intent.flags = FLAG_ACTIVITY_SINGLE_TOP
            context.startActivityForResult(intent, NO_INTERNET_MESSAGE)
        }
    }

}
