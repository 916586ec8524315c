/*
 * Base dialog for device information screens: subclasses supply the layout and close button ids,
 * and the layout is inflated from them. Once the view exists, a presenter is built and wired to
 * that button, and a click comes back here as close(), which dismisses the dialog.
 */
package com.obmetia.a3m_filtrete_android.feature.details.deviceinformation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.obmetia.a3m_filtrete_android.R

abstract class DeviceInformationDialogFragment : DialogFragment(), DeviceInformationContract.View {

    lateinit var presenter: DeviceInformationContract.Presenter

    protected abstract fun getLayoutId(): Int
    protected abstract fun getCloseButtonId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this runs, the lateinit presenter is unset and reading it throws.
        presenter = DeviceInformationPresenterFactory().createPresenter(this)
        view.findViewById<View>(getCloseButtonId()).setOnClickListener {
            presenter.onCloseAction()
        }
    }

    override fun getTheme() = R.style.FullScreenDialog

    override fun close() {
        dismiss()
    }

    companion object {
        const val FRAGMENT_TAG = "device_info"
    }
}
