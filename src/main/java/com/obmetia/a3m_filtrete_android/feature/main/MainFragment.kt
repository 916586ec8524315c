/*
 * Base for fragments hosted in the main activity. On attach it takes the host as background
 * controller. Once the view exists, it takes the host as loading listener and, if the host
 * implements it, as connection checker; it then installs the fragment's toolbar as action bar and
 * asks for a network check. It also resets the background for fragments that are not
 * up-navigatable. Subclasses declare isUpNavigatable and can slide other fragments into the shared
 * layoutContainer, while isDv3 hides the title and clears the host background after the enter
 * animation.
 */
package com.obmetia.a3m_filtrete_android.feature.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.BackgroundController
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

abstract class MainFragment<P : BaseContract.Presenter>(
    private val isDv3: Boolean = false
) : BaseFragment<P>() {

    protected var loadingStateListener: LoadingStateListener? = null
    private var connectionState: ConnectionState? = null
    private var toolbar: Toolbar? = null
    private var backgroundController: BackgroundController? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host does not implement BackgroundController.
        backgroundController = context as BackgroundController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        loadingStateListener = (context as LoadingStateListener)
        // The loading listener cast is required, but the connection check is optional; a host
        // without ConnectionState skips it.
        connectionState = context as? ConnectionState
        updateToolbar(view)
        connectionState?.checkNetworkConnection()
        if (!isUpNavigatable) {
            // Top-level screens ask the host to reset the background using the default arguments
            // of changeBackgroundGradient.
            backgroundController?.changeBackgroundGradient()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // A zero nextAnim means the transaction set no animation, so null keeps the default
        // behaviour.
        if (nextAnim == 0) return null
        val activity = requireActivity() as AppCompatActivity
        val anim = AnimationUtils.loadAnimation(activity, nextAnim).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // isAdded skips fragments removed before their enter animation ended. The
                    // listener is removed after the first run, so the background is cleared only
                    // once.
                    if (enter && isDv3 && isAdded) {
                        backgroundController?.removeBackground()
                        setAnimationListener(null)
                    }
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
        }
        return anim
    }

    override fun onStop() {
        // Hiding the loading state on stop keeps a fragment that is left mid-load from leaving the
        // host's loader on screen.
        loadingStateListener?.hideLoadingState()
        super.onStop()
    }

    override fun onDestroyView() {
        toolbar = null
        // Both are set again in the next onViewCreated; connectionState and backgroundController
        // are kept.
        loadingStateListener = null
        super.onDestroyView()
    }

    protected abstract val isUpNavigatable: Boolean

    protected fun changeBackground(@ColorRes color: Int, hideWavesBackground: Boolean = false) {
        // A zero color resource sends 0 for both ends, which MainActivity treats as a reset to the
        // default gradient.
        val colorInt = if (color != 0) ContextCompat.getColor(requireActivity(), color) else 0
        backgroundController?.changeBackgroundGradient(colorInt, colorInt, hideWavesBackground)
    }

    protected fun changeToolbarBackIcon(@DrawableRes icon: Int) {
        (requireActivity() as AppCompatActivity).let { activity ->
            activity.supportActionBar?.setHomeAsUpIndicator(icon)
        }
    }

    protected fun goBack() {
        (requireActivity() as AppCompatActivity).onBackPressed()
    }

    /**
     * The current fragment is hidden rather than removed, so its state stays. Popping the back
     * stack shows it again with the reverse slide.
     */
    protected fun transitionSlideToAddedFragment(fragment: Fragment) {
        parentFragmentManager.run {
            beginTransaction()
                .setCustomAnimations(
                    R.anim.medium_length_slide_in_from_right,
                    R.anim.medium_length_slide_out_to_left,
                    R.anim.medium_length_slide_in_from_left,
                    R.anim.medium_length_slide_out_to_right
                )
                .hide(this@MainFragment)
                .add(R.id.layoutContainer, fragment, tag)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Replaces the current fragment instead of hiding it; popping the back stack brings it back.
     */
    protected fun transitionSlideToReplacedFragment(fragment: Fragment) {
        parentFragmentManager.run {
            beginTransaction()
                .setCustomAnimations(
                    R.anim.medium_length_slide_in_from_right,
                    R.anim.medium_length_slide_out_to_left,
                    R.anim.medium_length_slide_in_from_left,
                    R.anim.medium_length_slide_out_to_right
                )
                .replace(R.id.layoutContainer, fragment, tag)
                .addToBackStack(null)
                .commit()
        }
    }

    private fun updateToolbar(view: View) {
        // The up arrow follows isUpNavigatable, and dv3 screens also hide the title.
        toolbar = view.findViewById(com.mmm.filtrete.R.id.toolbar)
        (requireActivity() as AppCompatActivity).let { activity ->
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(isUpNavigatable)
                if (isDv3) {
                    actionBar.setDisplayShowTitleEnabled(false)
                }
            }
        }
    }

    interface LoadingStateListener {
        fun showLoadingState(loaderAsPlaceholderEffect: Boolean = false)
        fun hideLoadingState()
    }

    interface ConnectionState {
        fun checkNetworkConnection()
    }
}
