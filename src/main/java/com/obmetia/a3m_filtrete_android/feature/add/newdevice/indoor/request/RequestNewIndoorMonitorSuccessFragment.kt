/*
 * Shows the success page of the new indoor monitor request and dismisses the hosting sheet when OK
 * is tapped.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.request

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.obmetia.a3m_filtrete_android.databinding.FragmentRequestNewIndoorMonitorSuccessBinding

/**
 * The thank-you page of the request sheet; OK closes the sheet that hosts this graph.
 */
class RequestNewIndoorMonitorSuccessFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRequestNewIndoorMonitorSuccessBinding.inflate(inflater, container, false).apply {
            // The sheet is the fragment two levels up. If that fragment is not a DialogFragment,
            // the safe cast yields null and the tap does nothing.
            buttonOk.setOnClickListener { (parentFragment?.parentFragment as? DialogFragment)?.dismiss() }
        }.root
}
