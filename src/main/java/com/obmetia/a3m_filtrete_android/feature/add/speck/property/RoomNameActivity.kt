/*
 * Collects a room name for a filter or device being added and returns it to the caller as an
 * activity result. The activity owns the views and forwards every text change into
 * RoomNamePresenter, which holds the current name and the list of existing room names and decides
 * validity and duplicates. On first creation the list comes from the room repository; after
 * recreation both values are restored from the saved state bundle. Saving finishes with RESULT_OK
 * and the name in EXTRA_ROOM_NAME, while back finishes with the try-again result data.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.DeviceLocation
import com.obmetia.a3m_filtrete_android.data.model.FilterLocation
import com.obmetia.a3m_filtrete_android.data.model.enums.FlowType
import com.obmetia.a3m_filtrete_android.feature.add.property.room.repository.RoomRepository
import com.obmetia.a3m_filtrete_android.shared.base.RequiresInternetActivity
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_DEVICE_LOCATION
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_FLOW_TYPE
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_LOCATION
import com.obmetia.a3m_filtrete_android.shared.constants.EXTRA_ROOM_NAME
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA
import com.obmetia.a3m_filtrete_android.shared.constants.RESULT_DATA_TRY_AGAIN
import com.obmetia.a3m_filtrete_android.shared.extensions.finishWithSlideTransitionAndResultData
import com.obmetia.a3m_filtrete_android.shared.extensions.setVisible
import com.obmetia.a3m_filtrete_android.shared.utils.InputLengthFilter
import com.obmetia.lib.analytics.properties.AnalyticsEventsFilterPairingCancelledScreen
import com.obmetia.lib.analytics.trigger.AnalyticsTrigger
import kotlin.LazyThreadSafetyMode
import kotlinx.android.synthetic.main.activity_room_name.*
import org.koin.android.ext.android.getKoin

class RoomNameActivity : RequiresInternetActivity() {

    companion object {
        /**
         * Bundle keys for the presenter's list and current name, written in onSaveInstanceState
         * and read back in onCreate.
         */
        private const val ROOM_NAMES = "RoomNameActivity.ROOM_NAMES"
        private const val ROOM_NAME = "RoomNameActivity.ROOM_NAME"
        private const val MAX_ROOM_NAME_LENGTH = 20

        /**
         * Builds the launch intent; the device location extra is only added when non-null, so
         * onCreate can treat its absence as no prefilled name.
         */
        fun intent(
            context: Context,
            location: FilterLocation = FilterLocation(),
            flowType: FlowType = FlowType.SENSOR_FILTER_FLOW,
            deviceLocation: DeviceLocation? = null
        ): Intent {
            val intent = Intent(context, RoomNameActivity::class.java)
            intent.putExtra(EXTRA_LOCATION, location)
            intent.putExtra(EXTRA_FLOW_TYPE, flowType)
            deviceLocation?.let {
                intent.putExtra(EXTRA_DEVICE_LOCATION, it)
            }
            return intent
        }
    }

    private val presenter: RoomNamePresenter by lazy {
        val roomRepository = getKoin().get<RoomRepository>()
        RoomNamePresenter(roomRepository)
    }

    private val analyticsTrigger: AnalyticsTrigger by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<AnalyticsTrigger>() }

    /**
     * Read on first use; the cast throws if the launching intent carries no flow type, so the
     * activity must be started with EXTRA_FLOW_TYPE as intent() does.
     */
    private val flowType by lazy { intent.getSerializableExtra(EXTRA_FLOW_TYPE) as FlowType }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_name)
        initializeView()
        // A saved bundle means the activity was recreated, so the stored list and name are used
        // instead of querying the repository again.
        if (savedInstanceState != null) {
            presenter.roomNames = savedInstanceState.getStringArrayList(ROOM_NAMES).orEmpty()
            presenter.roomName = savedInstanceState.getString(ROOM_NAME).orEmpty()
            populateView()
        } else {
            presenter.getRoomNames { populateView() }
        }
        // Runs after the restore branch, so a device location name replaces any restored name;
        // setText also fires the text watcher, which sets presenter.roomName as well.
        val deviceLocation = intent.getParcelableExtra<DeviceLocation>(EXTRA_DEVICE_LOCATION)
        if (deviceLocation != null) {
            roomNameInput.setText(SpannableStringBuilder(deviceLocation.name))
            presenter.roomName = deviceLocation.name
        }
        if (flowType == FlowType.INDOOR_FILTER_FLOW) {
            roomNameInput.setHint(R.string.room_name_indoor_hint)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // The bundle API takes an ArrayList, so the presenter's List is copied into one.
        savedInstanceState.putStringArrayList(ROOM_NAMES, ArrayList(presenter.roomNames))
        savedInstanceState.putString(ROOM_NAME, presenter.roomName)
    }

    override fun onBackPressed() {
        analyticsTrigger.eventRoomNaming(false)
        analyticsTrigger.eventFilterPairingCanceled(AnalyticsEventsFilterPairingCancelledScreen.ROOM)
        finishWithSlideTransitionAndResultData(RESULT_DATA, RESULT_DATA_TRY_AGAIN)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    private fun initializeView() {
        val type = getString(flowType.messageId)
        val headerText = getString(R.string.room_name_heading_line_1, type)
        textViewWhichRoomTitle.text = headerText

        // Only the Done action is handled here; other actions return false so the keyboard keeps
        // its default behaviour.
        roomNameInput.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    saveLocationIfValid()
                }
                else -> false
            }
        }

        // Each edit updates the presenter, re-evaluates whether save is enabled and hides the
        // duplicate warning until the next save attempt.
        roomNameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.roomName = editable.toString()
                setButtonState()
                setWarningVisibility(false)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        })
        roomNameInput.filters = arrayOf(InputLengthFilter(MAX_ROOM_NAME_LENGTH, true))

        backArrow.setOnClickListener { onBackPressed() }
        saveButton.setOnClickListener { onSavePressed() }
        // Sets the initial button state before any edit, since the watcher only fires on later
        // text changes.
        setButtonState()
    }

    private fun populateView() {
        val hasPreviouslyAddedFilters = presenter.roomNames.isNotEmpty()
        // The indoor flow never shows the list, though the text is still built below whenever
        // names exist.
        val showPreviousAddedFilters = flowType != FlowType.INDOOR_FILTER_FLOW && hasPreviouslyAddedFilters

        previousRoomNames.setVisible(showPreviousAddedFilters)
        if (hasPreviouslyAddedFilters) {
            val stringBuilder = StringBuilder(getString(R.string.previous_added_rooms))
            val start = stringBuilder.length
            // For names ["Kitchen", "Office"] the text becomes the heading string followed by "
            // Kitchen, Office": the first name gets a space, later ones a comma and space.
            presenter.roomNames.forEachIndexed { index, name ->
                stringBuilder.apply {
                    append(if (index == 0) " " else ", ")
                    append(name)
                }
            }
            val spannableString = SpannableString(stringBuilder)
            // start was taken after the heading, so only the appended names are bold.
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, stringBuilder.length, 0)
            previousRoomNames.text = spannableString
        }
        // Reached from both onCreate branches, so the content is shown whether the names came from
        // the bundle or the repository.
        progressBar.setVisible(false)
        content.setVisible(true)
    }

    /**
     * A non-blank name runs the save path and returns false; a blank name returns true, so the
     * Done action counts as handled without saving.
     */
    private fun saveLocationIfValid(): Boolean {
        if (presenter.isInputValid()) {
            onSavePressed()
            return false
        }
        return true
    }

    private fun setButtonState() {
        saveButton.isEnabled = presenter.isInputValid()
    }

    private fun setWarningVisibility(isVisible: Boolean) {
        roomNameWarning.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    private fun onSavePressed() {
        validateAndReturnRoomName()
    }

    private fun validateAndReturnRoomName() {
        // The duplicate check only applies in the sensor flow; a duplicate shows the warning and
        // keeps the screen open, otherwise the name is added to the launching intent and that
        // intent is returned as the result.
        if (presenter.isRoomNameAlreadyUsed(flowType)) {
            setWarningVisibility(true)
        } else {
            analyticsTrigger.eventRoomNaming(true)
            intent.putExtra(EXTRA_ROOM_NAME, presenter.roomName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
