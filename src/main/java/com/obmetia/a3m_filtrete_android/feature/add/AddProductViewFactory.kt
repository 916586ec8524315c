/*
 * Builds the explicit Intent that opens AddProductActivity, with no extras attached.
 */
package com.obmetia.a3m_filtrete_android.feature.add

import android.content.Context
import android.content.Intent

class AddProductViewFactory {

    fun intent(context: Context): Intent {
        return Intent(context, AddProductActivity::class.java)
    }
}
