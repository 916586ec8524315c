/*
 * Shows the indoor settings screen for one device, reusing the shared indoor settings fragment and
 * adding a manage-device entry. Koin builds the presenter with this fragment passed in as its
 * view. On each resume, the serial from the fragment arguments is handed to loadSettings, which
 * sends the property and room names back through the view contract.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.feature.details.indoor.settings.IndoorSettingsFragment
import com.obmetia.a3m_filtrete_android.feature.details.rap.ARGUMENT_KEY_INDOOR_SERIAL
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class RapSettingsFragment : IndoorSettingsFragment(), RapSettingsContract.View {

    /**
     * Passing this fragment as the Koin parameter gives the presenter its view, and the presenter
     * is created on first access.
     */
    override val presenter: RapSettingsContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle: String
        get() = getString(R.string.rap_settings_title)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_air_purifier_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)
        // The manage-device row is revealed here, and its taps are passed straight to the
        // presenter.
        requireView().findViewById<TextView>(R.id.textViewManageDevice).visible()
        requireView().findViewById<TextView>(R.id.textViewManageDevice).setOnClickListener {
            presenter.onManageDeviceAction()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the names are read from the cache again each time the
        // screen comes back; if there is no serial argument, nothing is loaded.
        arguments?.getString(ARGUMENT_KEY_INDOOR_SERIAL)?.let { serial ->
            presenter.loadSettings(serial)
        }
    }
}
