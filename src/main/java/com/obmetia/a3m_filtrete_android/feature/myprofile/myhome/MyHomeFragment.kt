/*
 * Shows and edits a household profile held in an AccountInfo: the number of filters, plus dog,
 * cat, smoker, allergy and respiratory-condition flags. When the view is created, the injected
 * presenter is asked to log an edit event and load the account info. setupViewWithData then stores
 * that object and fills the widgets. Switch listeners and the filter picker dialog change the
 * stored object or the filter TextView. The save button copies the TextView count into the object
 * and hands it to the presenter, which is disposed when the view is destroyed.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.myhome

import android.app.AlertDialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.data.model.AccountInfo
import com.obmetia.a3m_filtrete_android.feature.main.MainFragment
import com.obmetia.a3m_filtrete_android.feature.nointernet.RetryRequestListener
import com.obmetia.a3m_filtrete_android.shared.extensions.showSnackbar

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MyHomeFragment : MainFragment<MyHomeContract.Presenter>(), MyHomeContract.View, RetryRequestListener {

    /**
     * Koin builds the presenter with this fragment as its construction parameter.
     */
    override val presenter: MyHomeContract.Presenter by inject { parametersOf(this) }

    override val isUpNavigatable: Boolean = true

    /**
     * Measured on first access only, so every later dialog reuses that first height.
     */
    private val displayFrameRect: Rect by lazy {
        Rect().also { rect ->
            requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        }
    }

    /**
     * Assigned only in setupViewWithData, so the switch listeners and the save button throw if
     * they run before data has arrived.
     */
    private lateinit var accountInfo: AccountInfo

    override val accessibilityScreenTitle: String get() = getString(R.string.screen_my_home_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_my_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?, context: Context) {
        super.onViewCreated(view, savedInstanceState, context)

        // Same two calls as onRetryAction, so a retry repeats the initial load exactly.
        presenter.apply {
            registerEditEventOnAnalytics()
            loadMyHomeAccountInfo()
        }

        initViewActions()
    }

    override fun onDestroyView() {
        // Disposed before super so that presenter work stops while the view still exists.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onRetryAction() {
        presenter.apply {
            registerEditEventOnAnalytics()
            loadMyHomeAccountInfo()
        }
    }


    /**
     * Counts collapse to on or off here, e.g. numDogs 3 turns the dogs switch on. Setting
     * isChecked from code does not write back, because setOnUserCheckedChangeListener ignores
     * unpressed changes.
     */
    override fun setupViewWithData(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo

        requireView()
            .findViewById<TextView>(R.id.textViewNumberOfFilters)
            .text = accountInfo.numFilters.toString()
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeDogs)
            .isChecked = accountInfo.numDogs > 0
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeCats)
            .isChecked = accountInfo.numCats > 0
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeSmokers)
            .isChecked = accountInfo.numSmokers > 0
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeAllergies)
            .isChecked = accountInfo.hasAllergies
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeRespiratoryConditions)
            .isChecked = accountInfo.hasRespiratoryConditions
    }

    private fun initViewActions() {
        requireView()
            .findViewById<LinearLayout>(R.id.containerNumberOfFilters)
            .setOnClickListener {
                // The size is set after show() so that it applies to the dialog's created window.
                createFilterNumberPickerDialog().apply {
                    show()

                    // Sizes the dialog relative to the visible display frame
                    val dialogHeight = (displayFrameRect.height() * FILTER_NUMBER_DIALOG_HEIGHT_FACTOR).toInt()

                    // Example: a visible frame 2000 px tall gives 2000 × 0.6 = 1200 px, at full
                    // width.
                    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, dialogHeight)
                }
            }

        // Booleans become 0 or 1. A loaded numDogs of 3, switched off and on again, is saved as 1,
        // not 3.
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeDogs)
            .setOnUserCheckedChangeListener { accountInfo.numDogs = it.toInt() }
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeCats)
            .setOnUserCheckedChangeListener { accountInfo.numCats = it.toInt() }
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeSmokers)
            .setOnUserCheckedChangeListener { accountInfo.numSmokers = it.toInt() }
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeAllergies)
            .setOnUserCheckedChangeListener { accountInfo.hasAllergies = it }
        requireView()
            .findViewById<SwitchCompat>(R.id.switchMyHomeRespiratoryConditions)
            .setOnUserCheckedChangeListener { accountInfo.hasRespiratoryConditions = it }

        requireView()
            .findViewById<Button>(R.id.buttonSave)
            .setOnClickListener {
                // The TextView only ever receives Int strings, from numFilters or the picker. So
                // numFilters changes only when the user saves, not when the dialog closes.
                accountInfo.numFilters = requireView()
                    .findViewById<TextView>(R.id.textViewNumberOfFilters)
                    .text.toString()
                    .toInt()
                presenter.saveMyHomeAccountInfo(accountInfo)
            }
    }

    /**
     * The current TextView number is the preselected index, which works because item i shows the
     * text i.
     */
    private fun createFilterNumberPickerDialog(): AlertDialog =
        requireView()
            .findViewById<TextView>(R.id.textViewNumberOfFilters)
            .text.toString()
            .toInt()
            .let { current ->
                var checkedItem = current

                // Holds the FILTER_ITEMS_DEFAULT_SIZE entries "0" to "10", filled by the loop
                // below.
                val items: Array<CharSequence> = Array(FILTER_ITEMS_DEFAULT_SIZE) { "" }

                for (index in items.indices) {
                    items[index] = index.toString()
                }

                // checkedItem follows each tap, but it reaches the TextView only on OK. Cancel
                // leaves the shown number unchanged.
                AlertDialog.Builder(requireContext(), R.style.DialogBlueTheme)
                    .setTitle(R.string.my_home_dialog_number_of_filters_title_text)
                    .setSingleChoiceItems(items, current) { _, selected -> checkedItem = selected }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        requireView()
                            .findViewById<TextView>(R.id.textViewNumberOfFilters)
                            .text = checkedItem.toString()
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .create()
            }

    override fun showProgressBar() {
        loadingStateListener?.showLoadingState()
    }

    override fun hideProgressBar() {
        loadingStateListener?.hideLoadingState()
    }

    /**
     * With the OK button, its action closes the screen through goBack. Without it, the snackbar
     * only shows the message.
     */
    override fun showErrorMessage(withOkButton: Boolean) {
        if (withOkButton) {
            requireView()
                .findViewById<LinearLayout>(R.id.layoutRoot)
                .showSnackbar(
                    messageText = getString(R.string.my_home_server_error_snackbar_text),
                    actionText = getString(R.string.my_home_server_error_snackbar_action_text),
                    color = ResourcesCompat.getColor(resources, R.color.red_error, null),
                    buttonClickListener = { close() }
                )
        } else {
            requireView()
                .findViewById<LinearLayout>(R.id.layoutRoot)
                .showSnackbar(
                    messageText = getString(R.string.my_home_server_error_snackbar_text),
                    color = ResourcesCompat.getColor(resources, R.color.red_error, null)
                )
        }
    }

    override fun disableItems() {
        disableChildViews(requireView().findViewById(R.id.scrollView))
    }

    /**
     * Depth-first. It disables every descendant of the given group, but not the group itself.
     */
    private fun disableChildViews(parentView: ViewGroup) {
        val count: Int = parentView.childCount

        for (position in 0 until count) {
            val childView: View = parentView.getChildAt(position)

            childView.isEnabled = false

            if (childView is ViewGroup) {
                disableChildViews(childView)
            }
        }
    }

    override fun close() {
        goBack()
    }

    /**
     * Filters out programmatic changes, such as setupViewWithData setting isChecked. Those fire
     * the listener with isPressed false, so loaded values are not copied back into accountInfo.
     */
    private fun CompoundButton.setOnUserCheckedChangeListener(onCheckChange: (Boolean) -> Unit) {
        setOnCheckedChangeListener { buttonView, isChecked ->
            // Only reacts to changes made by the user, including through accessibility services
            if (buttonView.isPressed ||
                buttonView.isAccessibilityFocused
            ) {
                onCheckChange(isChecked)
            }
        }
    }

    /**
     * Maps a checked state to the 1 or 0 stored in the count fields.
     */
    private fun Boolean.toInt(): Int = if (this) 1 else 0

    companion object {
        const val FRAGMENT_TAG = "my_home"
    }
}

/**
 * Lets the picker offer filter counts 0 to 10.
 */
private const val FILTER_ITEMS_DEFAULT_SIZE = 11

/**
 * Fraction of the visible display height given to the filter picker dialog.
 */
private const val FILTER_NUMBER_DIALOG_HEIGHT_FACTOR = 0.6F
