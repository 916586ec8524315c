/*
 * Shows a bottom sheet of device actions and reports the chosen action to the fragment that opened
 * it. Subclasses supply optional string resource ids. onCreate casts the target fragment to the
 * item-select listener and builds a presenter. onCreateView then makes visible and labels one
 * button for each non-null id. Each tap calls the listener and then dismisses the sheet, and the
 * presenter can also send a remove request back through notifyRemoveDevice.
 */
package com.obmetia.a3m_filtrete_android.feature.details.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.lib.utils.extensions.logError
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class DeviceSettingsBottomSheetFragment : BottomSheetDialogFragment(),
    DeviceSettingsContract.View {

    /**
     * Callbacks for the four actions. Every method has an empty default body, so an implementer
     * overrides only the actions its sheet offers.
     */
    interface OnDeviceSettingsItemSelectListener {
        fun onDeviceSettingsRenameSelected() {}
        fun onDeviceSettingsReplaceSelected() {}
        fun onDeviceSettingsRemoveSelected() {}
        fun onDeviceSettingsEditTimerSelected() {}
    }

    companion object {
        const val FRAGMENT_TAG = "device_settings_bottom_sheet_fragment"
    }

    private var presenter: DeviceSettingsContract.Presenter? = null

    /**
     * Set in onCreate from the target fragment. The click handlers use safe calls, so they report
     * nothing while it is null.
     */
    private var settingsItemSelectListener: OnDeviceSettingsItemSelectListener? = null

    /**
     * String resource ids for each button, supplied by the subclass. A null id skips the code that
     * makes that button visible and labels it, so the button keeps whatever visibility the layout
     * gives it.
     */
    abstract val renameDeviceStringId: Int?
    abstract val replaceDeviceStringId: Int?
    abstract val removeDeviceStringId: Int?
    abstract val editTimerDeviceStringId: Int?
    abstract val closeDeviceSettingsStringId: Int?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The sheet has to be opened with setTargetFragment pointing at a fragment that
            // implements the listener. A target of any other type fails this cast.
            this.settingsItemSelectListener = targetFragment as OnDeviceSettingsItemSelectListener
        } catch (e: ClassCastException) {
            logError(e)
            // Logs the original failure, then throws a new ClassCastException whose message names
            // the listener interface, so creation stops here.
            throw ClassCastException(
                context.toString()
                    + " must implement " + OnDeviceSettingsItemSelectListener::class.java.toString()
            )
        }
        // Built after the listener is set, with this fragment passed in as the view the presenter
        // calls back.
        presenter = DeviceSettingsPresenterFactory().createPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_device_settings, container, false)

        // Each block runs only for a non-null id. Inside run, this is the id, so setText gets the
        // resource id and not the fragment.
        renameDeviceStringId?.run {
            view.findViewById<Button>(R.id.buttonRenameDevice).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.buttonRenameDevice).setText(this)
        }
        replaceDeviceStringId?.run {
            view.findViewById<Button>(R.id.buttonReplaceDevice).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.buttonReplaceDevice).setText(this)
        }
        editTimerDeviceStringId?.run {
            view.findViewById<Button>(R.id.buttonEditTimerDevice).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.buttonEditTimerDevice).setText(this)
        }
        removeDeviceStringId?.run {
            view.findViewById<Button>(R.id.buttonRemoveDevice).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.buttonRemoveDevice).setText(this)
        }

        // Listeners are attached to all four buttons whether or not they were made visible. Each
        // one reports its action first and then dismisses the sheet.
        view.findViewById<Button>(R.id.buttonRenameDevice).setOnClickListener {
            settingsItemSelectListener?.onDeviceSettingsRenameSelected()
            dismiss()
        }
        view.findViewById<Button>(R.id.buttonReplaceDevice).setOnClickListener {
            settingsItemSelectListener?.onDeviceSettingsReplaceSelected()
            dismiss()
        }
        view.findViewById<Button>(R.id.buttonEditTimerDevice).setOnClickListener {
            settingsItemSelectListener?.onDeviceSettingsEditTimerSelected()
            dismiss()
        }
        view.findViewById<Button>(R.id.buttonRemoveDevice).setOnClickListener {
            settingsItemSelectListener?.onDeviceSettingsRemoveSelected()
            dismiss()
        }
        // The close button is set up only when the fragment has an activity,
        // isAccessibilityAvailable returns true for it, and the subclass gives a close string id.
        // Its tap only dismisses and reports nothing to the listener.
        activity?.let { activity ->
            if (activity.isAccessibilityAvailable()) {
                closeDeviceSettingsStringId?.run {
                    view.findViewById<Button>(R.id.buttonCloseDeviceSettings).visibility =
                        View.VISIBLE
                    view.findViewById<Button>(R.id.buttonCloseDeviceSettings).setText(this)
                    view.findViewById<Button>(R.id.buttonCloseDeviceSettings).setOnClickListener {
                        dismiss()
                    }
                }
            }
        }
        return view
    }

    /**
     * Called from the presenter's onRemoveAction. It forwards to the same remove callback as the
     * remove button but, unlike that button, does not dismiss the sheet.
     */
    override fun notifyRemoveDevice() {
        settingsItemSelectListener?.onDeviceSettingsRemoveSelected()
    }
}
