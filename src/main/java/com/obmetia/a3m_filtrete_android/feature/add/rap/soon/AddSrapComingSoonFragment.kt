/*
 * Shows the SRAP coming-soon screen and forwards back presses, button clicks and lifecycle events
 * to the presenter, which calls back into this fragment's navigation and browser methods. In
 * onViewCreated, presenter.setup asks the view to preload the learn-more page. That stores a
 * custom-tabs launcher, which openLearnMore later uses and onDestroyView releases. onResume and
 * onPause bracket the presenter's screen-view timer.
 */
package com.obmetia.a3m_filtrete_android.feature.add.rap.soon

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentAddSrapComingSoonBinding
import com.obmetia.a3m_filtrete_android.shared.CustomTabsInitializer
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AddSrapComingSoonFragment : BaseFragment<AddSrapComingSoonContract.Presenter>(), AddSrapComingSoonContract.View {
    /**
     * parametersOf(this) hands this fragment to the presenter as its view.
     */
    override val presenter: AddSrapComingSoonContract.Presenter by inject { parametersOf(this) }
    override val accessibilityScreenTitle get() = getString(R.string.srap_coming_soon_title)

    private lateinit var binding: FragmentAddSrapComingSoonBinding

    private var customTabsLauncher: CustomTabsInitializer.CustomTabsLauncher? = null
    /**
     * This is resolved lazily with requireContext, so it only works once the fragment is attached;
     * it is first used from preLoadLearnMore during setup.
     */
    private val customTabsInitializer: CustomTabsInitializer by inject { parametersOf(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAddSrapComingSoonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // The callback is tied to this fragment's lifecycle, so the system back gesture goes
        // through the presenter just like the back button.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackAction()
        }

        with(binding) {
            // setup runs before any click listener is set, so the launcher is already stored
            // before learn-more can be tapped.
            presenter.setup()
            backLayout.buttonBack.setOnClickListener { presenter.onBackAction() }
            closeLayout.buttonClose.setOnClickListener { presenter.onCloseAction() }
            buttonLearnMore.setOnClickListener { presenter.onLearnMoreAction() }
            buttonLaunch.setOnClickListener { presenter.onPreLaunchAction() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the presenter's timer each time the screen becomes visible.
        presenter.triggerScreenViewAnalyticsEvent(true)
    }

    override fun onPause() {
        super.onPause()
        // Reports the screen view with the time elapsed since the matching onResume.
        presenter.triggerScreenViewAnalyticsEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // setup() preloads a new launcher with each view, so each view's launcher goes with it.
        customTabsLauncher?.release()
    }

    override fun goBack() {
        findNavController().popBackStack()
    }

    override fun close() {
        // Pops back to newDeviceFragment, keeping that destination on the stack.
        findNavController().popBackStack(R.id.newDeviceFragment, false)
    }

    override fun preLoadLearnMore(url: String) {
        customTabsLauncher = customTabsInitializer.initialize(Uri.parse(url))
    }

    override fun openLearnMore(url: String) {
        // If no launcher was stored, the tap opens nothing.
        customTabsLauncher?.launch(Uri.parse(url))
    }

    override fun goToProvisioning() {
        safeNavigate(R.id.action_addSrapComingSoonFragment_to_srapSetupFragment)
    }
}
