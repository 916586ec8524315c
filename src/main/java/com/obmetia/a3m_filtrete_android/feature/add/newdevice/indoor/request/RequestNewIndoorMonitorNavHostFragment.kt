/*
 * Shows the request flow as a bottom sheet that holds its own navigation graph. Once the view
 * exists, the nested NavHostFragment is given the request graph and a back-stack listener, and the
 * sheet is sized to a fixed share of the display height.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.request

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.obmetia.a3m_filtrete_android.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RequestNewIndoorMonitorNavHostFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_empty_nav_host, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavHost()
        setupBottomSheetHeight(view)
    }

    private fun setupNavHost() {
        // If the nested host is not found, setting the graph and listening to the back stack are
        // both skipped.
        val fragment =
            childFragmentManager.findFragmentById(com.mmm.filtrete.R.id.fragmentNavHost) as NavHostFragment?
        fragment?.navController
            ?.setGraph(R.navigation.request_new_indoor_monitor_graph)

        // Close the sheet once the inner navigation has nothing left to show
        fragment?.let { navHostFragment ->
            val childFragmentManager = navHostFragment.childFragmentManager
            childFragmentManager.addOnBackStackChangedListener {
                // Both checks must hold, so the sheet closes only when popping has left the inner
                // graph with no destination.
                if (childFragmentManager.backStackEntryCount == 0 &&
                    navHostFragment.navController.currentDestination == null
                ) {
                    dismiss()
                }
            }
        }
    }

    private fun setupBottomSheetHeight(view: View) {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay?.getMetrics(displayMetrics)
        // For example, a 2000 px tall display gives 2000 × 0.875 = 1750 px.
        view.minimumHeight = (displayMetrics.heightPixels * BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT).toInt()
        // The container height and the peek height are set to the same value, so the collapsed
        // sheet already shows the full content height.
        requireView().findViewById<FragmentContainerView>(R.id.fragmentNavHost).layoutParams.height =
            view.minimumHeight
        (dialog as? BottomSheetDialog)?.behavior?.peekHeight = view.minimumHeight
    }
}

/**
 * Share of the display height used for the sheet, its inner host and its peek height.
 */
private const val BOTTOM_SHEET_HEIGHT_PERCENT_CONSTRAINT = .875
