/*
 * Base for add-device fragments that react when a started product flow finishes. When an OK result
 * comes back for FINISH_PRODUCT_FLOW_REQUEST_CODE with data, the attached activity is asked to
 * redirect to My Air, unless the result carries the cancel marker.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_CANCEL_ACTION

abstract class BaseNewDeviceFragment<P : BaseContract.Presenter> : BaseFragment<P>() {

    private var newDeviceNavigation: NewDeviceNavigation? = null

    companion object {
        const val FINISH_PRODUCT_FLOW_REQUEST_CODE = 1
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement NewDeviceNavigation, or this cast throws
        // ClassCastException when the fragment attaches.
        newDeviceNavigation = context as NewDeviceNavigation
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other code or status, or with null data, are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == FINISH_PRODUCT_FLOW_REQUEST_CODE && data != null) {
            // A missing RESULT_DATA extra reads as Activity.RESULT_CANCELED. Only a value equal to
            // RESULT_DATA_CANCEL_ACTION stops the redirect.
            if (data.getIntExtra(RESULT_DATA, Activity.RESULT_CANCELED) == RESULT_DATA_CANCEL_ACTION) {
                return
            } else {
                newDeviceNavigation?.redirectToMyAir()
            }
        }
    }

    interface NewDeviceNavigation {
        fun redirectToMyAir()
    }
}
