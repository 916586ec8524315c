/*
 * Shows a bottom sheet of offline help for outdoor use that opens expanded and has a close button
 * that dismisses it. The companion `show` creates the fragment and shows it under a fixed tag.
 * `onCreateDialog` expands the sheet. `onCreateView` inflates the layout and keeps its binding.
 * `onViewCreated` then uses that binding to wire the close button and size the sheet.
 */
package com.obmetia.a3m_filtrete_android.feature.details.offlinehelp.outdoor

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.obmetia.a3m_filtrete_android.databinding.FragmentOfflineOutdoorBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Share of the display height used as the sheet's minimum and peek height; on a 2000 px tall
 * display this gives 1750 px.
 */
private const val BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT = 0.875

class OutdoorOfflineBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        private const val FRAGMENT_TAG = "outdoor_offline_bottom_sheet"

        /**
         * Returns the fragment so the caller can dismiss it later.
         */
        fun show(fragmentManager: FragmentManager): BottomSheetDialogFragment = OutdoorOfflineBottomSheetFragment()
            .also { it.show(fragmentManager, FRAGMENT_TAG) }
    }

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentOfflineOutdoorBottomSheetBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = bottomSheetDialog.behavior
        // Starts fully expanded instead of collapsed at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FragmentOfflineOutdoorBottomSheetBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonClose.setOnClickListener { dismiss() }

        DisplayMetrics().also { metrics ->
            requireActivity().windowManager.defaultDisplay.getMetrics(metrics)

            // The sheet takes up 87.5% of the screen height
            binding.root.minHeight = (metrics.heightPixels * BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT).toInt()

            (dialog as? BottomSheetDialog)?.run {
                // Setting the peek height to the minimum height keeps the collapsed state at the
                // same 87.5% height.
                behavior.peekHeight = binding.root.minHeight
            }
        }
    }
}
