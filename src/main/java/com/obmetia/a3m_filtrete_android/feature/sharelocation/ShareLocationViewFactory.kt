/*
 * Builds the Intent that opens ShareLocationActivity from the given context.
 */
package com.obmetia.a3m_filtrete_android.feature.sharelocation

import android.content.Context
import android.content.Intent

class ShareLocationViewFactory {
    fun createView(context: Context) = Intent(context, ShareLocationActivity::class.java)
}
