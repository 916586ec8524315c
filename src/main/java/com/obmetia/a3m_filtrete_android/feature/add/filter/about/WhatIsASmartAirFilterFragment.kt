/*
 * Shows a screen whose only interaction is a back control. A click on layoutBack goes to the
 * presenter's onBackAction, and the presenter calls back into popBackStack, which pops the
 * navigation back stack. The presenter is injected lazily with this fragment as its view, so the
 * two hold references to each other for the fragment's lifetime.
 */
package com.obmetia.a3m_filtrete_android.feature.add.filter.about

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WhatIsASmartAirFilterFragment : BaseFragment<WhatIsASmartAirFilterContract.Presenter>(),
    WhatIsASmartAirFilterContract.View {

    override val presenter: WhatIsASmartAirFilterContract.Presenter by inject { parametersOf(this) }

    override val accessibilityScreenTitle: String?
        get() = getString(R.string.whats_a_smart_filter_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_what_is_a_smart_air_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        initViews()
    }

    /**
     * Uses requireView, so this must only run once the view exists, as it does when called from
     * onViewCreated.
     */
    private fun initViews() {
        requireView().findViewById<View>(R.id.layoutBack).setOnClickListener {
            presenter.onBackAction()
        }
    }

    override fun popBackStack() {
        findNavController().popBackStack()
    }
}
