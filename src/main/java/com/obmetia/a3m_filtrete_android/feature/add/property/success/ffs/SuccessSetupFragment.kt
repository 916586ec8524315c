/*
 * Shows the setup-complete screen, blocks back presses, and forwards the OK tap to the presenter,
 * which answers by calling finishFlow to end the hosting activity. Koin builds the presenter with
 * this fragment as its view argument, so the presenter can call back into it.
 */
package com.obmetia.a3m_filtrete_android.feature.add.property.success.ffs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentSuccessSetupBinding
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment

class SuccessSetupFragment : BaseFragment<SuccessSetupContract.Presenter>(),
    SuccessSetupContract.View {

    private lateinit var binding: FragmentSuccessSetupBinding

    /**
     * Resolved by Koin on first access, with this fragment passed in as the presenter's view.
     */
    override val presenter: SuccessSetupContract.Presenter by inject { parametersOf(this) }

    override val overrideStatusBarColor: Int? = R.color.blue_750

    override val accessibilityScreenTitle: String get() =
        getString(R.string.frustration_free_setup_success_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        binding = FragmentSuccessSetupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // Back presses are swallowed; the flow is left only through the OK button.
        requireActivity().onBackPressedDispatcher.addCallback(this) { }
        binding.buttonOk.setOnClickListener { presenter.onOkAction() }
    }

    override fun finishFlow() {
        // Ends the hosting activity through the BaseFragment helper, passing true and an Intent
        // that carries no extras.
        finishActivity(true, Intent())
    }
}
