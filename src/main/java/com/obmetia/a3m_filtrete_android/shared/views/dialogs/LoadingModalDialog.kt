/*
 * Shows a full-screen, non-cancelable loading overlay as a DialogFragment. Callers keep the
 * instance returned by show and must dismiss it themselves.
 */
package com.obmetia.a3m_filtrete_android.shared.views.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.R

class LoadingModalDialog : DialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // setStyle must be called before the dialog is created, and onAttach runs earlier than
        // that. STYLE_NO_FRAME drops the default dialog frame.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Rap_FullScreen)
        // The back button and taps outside cannot dismiss it.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_rap_fullscreen, container)
        return root
    }

    companion object {
        fun show(manager: FragmentManager): LoadingModalDialog {
            val dialog = LoadingModalDialog()
            // Tagged with the class name, so the overlay can be looked up with findFragmentByTag.
            dialog.show(manager, LoadingModalDialog::class.java.name)
            return dialog
        }
    }
}
