/*
 * Shows the indoor info layout as a bottom sheet that opens fully expanded and closes from its
 * close icon.
 */
package com.obmetia.a3m_filtrete_android.main.devices

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.obmetia.a3m_filtrete_android.R

class IndoorInfoDialog : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setContentView(View.inflate(context, R.layout.view_indoor_info, null))
        // The sheet's container only exists once the dialog is shown. Expanding it there opens the
        // whole content at once instead of at the default peek height.
        dialog.setOnShowListener {
            val bottomSheetInternal =
                dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The content view was set just above, so the close icon can be found here.
        dialog.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }

        return dialog
    }
}
