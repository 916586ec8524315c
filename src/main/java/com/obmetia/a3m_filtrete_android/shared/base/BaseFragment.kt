package com.obmetia.a3m_filtrete_android.shared.base

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract
import com.obmetia.a3m_filtrete_android.shared.constants.REQUEST_CODE_BLUETOOTH
import com.obmetia.a3m_filtrete_android.shared.utils.InvokeDebouncer

/**
 * Base of the MVP screens: holds the presenter, adds an onViewCreated hook with the context,
 * announces the screen title, applies a status bar colour while resumed, and shows dialogs and
 * navigates only when the fragment can.
 */
abstract class BaseFragment<P : BaseContract.Presenter> : Fragment() {

    abstract val presenter: P

    /**
     * Announced to accessibility services each time the screen resumes; null announces nothing.
     */
    open val accessibilityScreenTitle: String? = null

    /**
     * A colour resource for the status bar while this screen is resumed.
     */
    open val overrideStatusBarColor: Int? = null

    private var previousStatusBarColor: Int? = null
    private val navigationDebouncer = InvokeDebouncer()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view, savedInstanceState, requireContext())
    }

    open fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
    }

    override fun onResume() {
        super.onResume()
        overrideStatusBarColor?.let { color ->
            requireActivity().window.apply {
                previousStatusBarColor = statusBarColor
                statusBarColor = ContextCompat.getColor(requireContext(), color)
            }
        }
        announceScreenTitle()
    }

    override fun onPause() {
        previousStatusBarColor?.let { requireActivity().window.statusBarColor = it }
        previousStatusBarColor = null
        super.onPause()
    }

    open fun announceScreenTitle() {
        accessibilityScreenTitle?.let { view?.announceForAccessibility(it) }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_BLUETOOTH && resultCode == Activity.RESULT_OK) {
            onBluetoothTurnedOn()
        }
    }

    /**
     * Called when the user accepts the request made by [requestBluetooth].
     */
    open fun onBluetoothTurnedOn() {
    }

    @Suppress("DEPRECATION")
    protected fun requestBluetooth() {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_BLUETOOTH)
    }

    /**
     * Shows the dialog unless it is already shown or the state is saved. A fragment listener
     * becomes the dialog's target, where the dialog looks for its listener.
     */
    @Suppress("DEPRECATION")
    protected fun showDialogSafely(dialogFragment: DialogFragment, dialogListener: Fragment?) {
        if (!isAdded || parentFragmentManager.isStateSaved || dialogFragment.isAdded) return
        dialogListener?.let { dialogFragment.setTargetFragment(it, 0) }
        dialogFragment.show(parentFragmentManager, dialogFragment.javaClass.simpleName)
    }

    @JvmName("showThisDialogSafely")
    protected fun DialogFragment.showDialogSafely(dialogListener: Fragment?) = showDialogSafely(this, dialogListener)

    protected fun dismissAllDialogs() {
        parentFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    /**
     * Navigates only when the action is reachable from the current destination, so a second
     * tap after the first navigation does nothing.
     */
    protected fun safeNavigate(@IdRes actionId: Int, args: Bundle? = null) {
        val navController = findNavController()
        if (navController.currentDestination?.getAction(actionId) != null) {
            navController.navigate(actionId, args)
        }
    }

    protected fun debouncedNavigationAction(action: (NavController) -> Unit) {
        navigationDebouncer.debounce { action(findNavController()) }
    }

    /**
     * Ends the flow with RESULT_OK when it succeeded or was done with property creation skipped,
     * else RESULT_CANCELED, passing [data] back.
     */
    protected fun finishActivity(status: Boolean = false, data: Intent? = null, skipPropertyCreation: Boolean = false) {
        requireActivity().run {
            setResult(if (status || skipPropertyCreation) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
            finish()
        }
    }

    protected fun requireAppActivity() = requireActivity() as AppCompatActivity
}
