/*
 * Shows a fixed filter info layout as a bottom sheet that opens fully expanded and closes from its
 * close icon.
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

class FilterInfoDialog : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setContentView(View.inflate(context, R.layout.view_filter_info, null))

        // When the dialog is shown, the Material library's design_bottom_sheet container is forced
        // to STATE_EXPANDED, so the content isn't left partly collapsed.
        dialog.setOnShowListener {
            BottomSheetBehavior.from(dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)).state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.findViewById<ImageView>(R.id.close).setOnClickListener { dialog.dismiss() }

        return dialog
    }
}
