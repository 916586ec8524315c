/*
 * Screen where the user types a room name for a filter and gets it sent back to the caller as the
 * activity result. On first creation the presenter loads the room names already used at the
 * intent's location. When that load finishes, populateView lists them and swaps the progress bar
 * for the content. After recreation, the list and the typed name come from the saved bundle
 * instead, so no reload is made. Every edit is copied into the presenter, which decides whether
 * saving is allowed and, on save, whether the name clashes. Back returns a try-again result
 * instead of a name.
 */
package com.obmetia.a3m_filtrete_android.addfilter.name

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.enumerator.FlowType
import com.obmetia.a3m_filtrete_android.analytic.MixpanelManager
import com.obmetia.a3m_filtrete_android.error.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.model.FilterLocation
import com.obmetia.a3m_filtrete_android.progressbar.ProgressIndicatorActivity
import com.obmetia.a3m_filtrete_android.util.ValidCharacterInputFilter
import com.obmetia.a3m_filtrete_android.util.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.util.setColor
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.addfilter.EXTRA_FLOW_TYPE
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA
import com.obmetia.a3m_filtrete_android.core.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.core.EXTRA_LOCATION
import com.obmetia.a3m_filtrete_android.core.EXTRA_ROOM_NAME
import com.obmetia.a3m_filtrete_android.addfilter.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.util.views.ProgressIndicator
import kotlinx.android.synthetic.main.activity_room_name.*

class RoomNameActivity : RequiresInternetActivity() {

    // Built on first access from the intent's location; this one instance holds the list and typed
    // name that onSaveInstanceState writes out and onCreate restores.
    private val presenter: RoomNamePresenter by lazy {
        val location = intent.getParcelableExtra<FilterLocation>(EXTRA_LOCATION)
        RoomNamePresenter(location)
    }

    private val mixpanelManager: MixpanelManager by lazy {
        (applicationContext as FiltreteApplication).mixPanelManager
    }

    // Relies on the EXTRA_FLOW_TYPE extra, which the companion intent() always puts.
    private val flowType: FlowType by lazy { intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_name)

        initializeView()

        // The restored values are already complete, so populateView runs at once; on a fresh start
        // it runs from the load's completion callback instead.
        if (savedInstanceState != null) {
            presenter.roomNames = savedInstanceState.getStringArrayList(ROOM_NAMES)
            presenter.roomName = savedInstanceState.getString(ROOM_NAME)
            populateView()
        } else {
            presenter.getRoomNames { populateView() }
        }

        // Runs after the restore above, so a passed device location's name replaces any restored
        // roomName; setting the text also triggers the watcher, which refreshes the button.
        val deviceLocation = intent.getParcelableExtra<DeviceLocation?>(EXTRA_DEVICE_LOCATION)
        deviceLocation?.apply {
            roomNameInput.text = SpannableStringBuilder(name)
            presenter.roomName = name
        }

        // The indoor flow changes only the hint here; populateView also hides previous room names
        // for this flow.
        if (flowType == FlowType.INDOOR_FILTER_FLOW) {
            roomNameInput.setHint(R.string.room_name_indoor_hint)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Copied into an ArrayList because the bundle stores only that list type.
        savedInstanceState?.putStringArrayList(ROOM_NAMES, ArrayList(presenter.roomNames))
        savedInstanceState?.putString(ROOM_NAME, presenter.roomName)
    }

    // Cancelling logs naming as not completed and a pairing cancel at the "Room" step, then
    // finishes with try-again result data rather than a name.
    override fun onBackPressed() {
        mixpanelManager.eventRoomNaming(false)
        mixpanelManager.eventFilterPairingCanceled("Room")
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_TRY_AGAIN)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    private fun initializeView() {
        roomNameHeadingLine.text = getString(flowType.messageId)

        roomNameInput.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    saveLocationIfValid()
                }
                else -> false
            }
        }

        roomNameInput.addTextChangedListener(object : TextWatcher {
            // Any edit clears the duplicate-name warning, since the warning refers to the name as
            // it was when save was pressed.
            override fun afterTextChanged(s: Editable) {
                presenter.roomName = s.toString()
                setButtonState()
                setWarningVisibility(false)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Typed text passes both filters, and the length filter stops input past
        // MAX_ROOM_NAME_LENGTH (20) characters.
        roomNameInput.filters = arrayOf<InputFilter>(
                ValidCharacterInputFilter(),
                InputFilter.LengthFilter(MAX_ROOM_NAME_LENGTH)
        )

        progressBar.setColor(R.color.default_white)

        backArrow.setOnClickListener { onBackPressed() }

        saveButton.setOnClickListener { onSavePressed() }
        // With roomName still empty, the save button starts disabled.
        setButtonState()
    }

    private fun populateView() {
        // The names may be hidden (indoor flow) but the text is still built whenever the list is
        // non-empty.
        val hasPreviousRooms = presenter.roomNames.isNotEmpty()
        val showPreviousRooms = flowType != FlowType.INDOOR_FILTER_FLOW

        previousRoomNames.setVisible(hasPreviousRooms && showPreviousRooms)

        if (hasPreviousRooms) {
            val withHeading = StringBuilder(getString(R.string.previous_added_rooms))
            // Marks where the names begin so the bold span skips the heading; for ["Kitchen",
            // "Bedroom"] the text is heading + " Kitchen, Bedroom" with only that tail bold.
            val startRooms = withHeading.length
            presenter.roomNames.forEachIndexed { index, name ->
                if (index == 0) {
                    withHeading.append(" $name")
                } else {
                    withHeading.append(", $name")
                }
            }

            val previousRoomNames = SpannableString(withHeading)
            val endRooms = withHeading.length
            previousRoomNames.setSpan(StyleSpan(Typeface.BOLD), startRooms, endRooms, 0)

            this.previousRoomNames.text = previousRoomNames
        }

        // Reached on both the restore path and the load path, so the content is shown even when
        // the load failed and the list is empty.
        progressBar.setVisible(false)
        content.setVisible(true)
    }

    // The result is the editor-action listener's return value: false after saving a valid name,
    // true for blank input so the Done action is consumed.
    private fun saveLocationIfValid() = if (presenter.isInputValid()) {
        onSavePressed()
        false
    } else true

    private fun setButtonState() {
        saveButton.isEnabled = presenter.isInputValid()
    }

    private fun setWarningVisibility(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        roomNameWarning.visibility = visibility
    }

    private fun onSavePressed() {
        validateAndReturnRoomName()
    }

    // A clash (checked only in the sensor flow) shows the warning and keeps the screen open;
    // otherwise the name is put on this activity's own launching intent and returned with
    // RESULT_OK.
    private fun validateAndReturnRoomName() {
        if (presenter.isRoomNameAlreadyUsed(flowType)) {
            setWarningVisibility(true)
        } else {
            mixpanelManager.eventRoomNaming(true)

            intent.putExtra(EXTRA_ROOM_NAME, presenter.roomName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        private const val ROOM_NAMES = "RoomNameActivity.ROOM_NAMES"
        private const val ROOM_NAME = "RoomNameActivity.ROOM_NAME"
        private const val MAX_ROOM_NAME_LENGTH = 20

        /**
         * Builds the launch intent: the device location extra is added only when given, and the
         * progress value is attached through ProgressIndicatorActivity.injectProgress.
         */
        fun intent(
            context: Context,
            location: FilterLocation = FilterLocation(),
            progress: Float = ProgressIndicator.INDEX_QUARTER,
            flowType: FlowType = FlowType.SENSOR_FILTER_FLOW,
            deviceLocation: DeviceLocation? = null
        ): Intent {
            val intent = Intent(context, RoomNameActivity::class.java)
            intent.putExtra(EXTRA_LOCATION, location)
            intent.putExtra(EXTRA_FLOW_TYPE, flowType)
            deviceLocation?.let { intent.putExtra(EXTRA_DEVICE_LOCATION, it) }
            return ProgressIndicatorActivity.injectProgress(intent, progress)
        }
    }
}
