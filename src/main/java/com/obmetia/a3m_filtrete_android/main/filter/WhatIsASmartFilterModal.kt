/*
 * Shows an explanatory bottom sheet that opens fully expanded and is not dismissed by touches
 * outside it; its close button dismisses it.
 */
package com.obmetia.a3m_filtrete_android.main.filter

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.obmetia.a3m_filtrete_android.R

class WhatIsASmartFilterModal: BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.apply {
            // The content must be set before the close button lookup below, because that
            // findViewById searches this layout.
            setContentView(View.inflate(this@WhatIsASmartFilterModal.context, R.layout.dialog_what_is_a_smart_filter, null))
            // The sheet container is looked up only once the dialog is shown, so expansion waits
            // for the show event; design_bottom_sheet is the Material library's container id.
            setOnShowListener {
                BottomSheetBehavior.from(dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet))
                        .state = BottomSheetBehavior.STATE_EXPANDED
            }
            setCanceledOnTouchOutside(false)
            findViewById<ImageView>(R.id.closeButton).setOnClickListener {
                // Inside apply the receiver is the Dialog, so this dismisses the dialog directly.
                dismiss()
            }
        }
        return dialog
    }
}
