/*
 * Screen where the user types an indoor monitor model that is not listed and submits it. Non-blank
 * text from the button or the keyboard's Go action goes to the presenter. The presenter then calls
 * back navigateToSuccessScreen, which hides the keyboard and moves to the success destination.
 */
package com.obmetia.a3m_filtrete_android.feature.add.newdevice.indoor.request

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RequestNewIndoorMonitorFragment :
    BaseFragment<RequestNewIndoorMonitorContract.Presenter>(),
    RequestNewIndoorMonitorContract.View {

    /**
     * Read from the field on each access, so it always holds the current text, but it throws if
     * the view is not yet created or already destroyed.
     */
    private val indoorDeviceModelRequested: String
        get() {
            return requireView().findViewById<TextInputEditText>(R.id.textInputEditText).text.toString()
        }

    /**
     * The fragment passes itself as the presenter's view, so the presenter can call
     * navigateToSuccessScreen on it.
     */
    override val presenter: RequestNewIndoorMonitorContract.Presenter
        by inject { parametersOf(this) }
    override val accessibilityScreenTitle: String
        get() = getString(R.string.request_new_indoor_monitor_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_request_new_indoor_monitor, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        context: Context
    ) {
        super.onViewCreated(view, savedInstanceState, context)
        requireView().findViewById<MaterialButton>(R.id.buttonSubmit)
            .setOnClickListener {
                submitIfPossible(indoorDeviceModelRequested)
            }
        requireView().findViewById<TextInputEditText>(R.id.textInputEditText)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitIfPossible(indoorDeviceModelRequested)
                    // Returning true consumes the Go action, even when blank text is not
                    // submitted; other actions return false and keep their default handling.
                    true
                } else {
                    false
                }
            }
    }

    override fun navigateToSuccessScreen() {
        // The view can be null after the fragment is detached, and then hiding the keyboard is
        // skipped while navigation is still attempted.
        view?.also {
            requireActivity().hideKeyboard(it)
        }
        safeNavigate(R.id.action_start_to_success)
    }

    private fun submitIfPossible(request: String) {
        // Whitespace-only input such as "   " never reaches the presenter, so a blank tap does
        // nothing and does not navigate to success.
        if (request.isBlank().not()) {
            presenter.submitNewIndoorRequest(request)
        }
    }
}
