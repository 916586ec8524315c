/*
 * Shows the assistant success screen and wires its OK button to the injected presenter, which
 * calls back into close to finish the host activity. Back presses do nothing here, so OK is the
 * only way off this screen.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant.success

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.databinding.FragmentSuccessAssistantBinding
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class SuccessAssistantFragment : BaseFragment<SuccessAssistantContract.Presenter>(), SuccessAssistantContract.View {

    private lateinit var binding: FragmentSuccessAssistantBinding

    /**
     * Resolved lazily on first access, with this fragment passed in as the view so the presenter
     * can call close on it.
     */
    override val presenter: SuccessAssistantContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle: String get() = getString(R.string.assistant_success_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here, because the fragment framework adds the returned
        // root itself.
        binding = FragmentSuccessAssistantBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Swallow back presses so the screen can only be left through the OK button
        requireActivity().onBackPressedDispatcher.addCallback(this) {
        }

        view.findViewById<MaterialButton>(R.id.buttonOk).setOnClickListener {
            presenter.onOkAction()
        }
    }

    override fun close() {
        finishActivity(true)
    }
}
