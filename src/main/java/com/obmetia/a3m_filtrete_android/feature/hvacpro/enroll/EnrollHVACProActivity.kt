/*
 * Screen where the user types a five-character code and sends it to the presenter for enrollment.
 * Normally the code is split over five single-character fields, each tagged with its 1-based
 * position. Text watchers and key listeners move focus forward as characters are typed and back on
 * delete, spread pasted text over the fields, and rebuild codeFilled after each change. When
 * accessibility is on, onResume swaps the five fields for one plain field, and that field's text
 * is sent instead. The watchers enable the enroll button only at five characters, and the
 * presenter answers through the dialogs and clearEditTexts.
 */
package com.obmetia.a3m_filtrete_android.feature.hvacpro.enroll

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.base.BaseActivity
import com.obmetia.a3m_filtrete_android.shared.extensions.gone
import com.obmetia.a3m_filtrete_android.shared.extensions.hideKeyboard
import com.obmetia.a3m_filtrete_android.shared.extensions.isAccessibilityAvailable
import com.obmetia.a3m_filtrete_android.shared.extensions.isEmpty
import com.obmetia.a3m_filtrete_android.shared.extensions.isNotEmpty
import com.obmetia.a3m_filtrete_android.shared.extensions.visible
import com.obmetia.a3m_filtrete_android.shared.views.NoContextMenuEditText
import com.obmetia.a3m_filtrete_android.shared.views.NoCursorSelectionEditText

import kotlinx.android.synthetic.main.activity_enroll_hvacpro.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Number of code fields, and number of characters required before enrolling.
 */
private const val CODE_SIZE = 5
/**
 * Tag of the first field; focus never steps back from it.
 */
private const val FIRST_CODE_DIGIT_TAG = 1

/**
 * Duration in milliseconds of the tooltip fade in and fade out.
 */
private const val ANIMATION_DURATION = 200L

class EnrollHVACProActivity : BaseActivity<EnrollHVACProContract.Presenter>(), EnrollHVACProContract.View {

    /**
     * Set while the tooltip is shown, so back closes the tooltip instead of the screen.
     */
    private var onBackFunction: (() -> Unit)? = null
    /**
     * Set by the text watcher whenever a change did not advance focus, including a deletion that
     * already moved focus back. The key listener then skips its own step back once and resets the
     * flag.
     */
    private var textChanged = false
    /**
     * Joined text of the five fields, rebuilt by checkAllFilled on every change and sent when
     * accessibility is off.
     */
    private var codeFilled = ""

    /**
     * Lazy, so findViewById runs after setContentView. The list order defines which field is first
     * and which is last for the focus helpers.
     */
    private val codeTextViews by lazy {
        listOf<EditText>(
            findViewById<NoCursorSelectionEditText>(R.id.editTextFirstNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextSecondNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextThirdNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextFourthNumber),
            findViewById<NoContextMenuEditText>(R.id.editTextFivethNumber)
        )
    }

    // Each code field carries its 1-based position as a String tag
    private val View.numberTag: Int?
        get() = (tag as? String)?.toIntOrNull()

    /**
     * Koin builds the presenter with this activity as its view parameter.
     */
    override val presenter by inject<EnrollHVACProContract.Presenter> { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enroll_hvacpro)
        hideKeyboard(rootView)
        setupEditTextsListeners()
        setupButtons()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so turning accessibility on or off while the screen is away
        // switches between the single field and the five fields.
        if (this.isAccessibilityAvailable()) {
            findViewById<EditText>(R.id.editTextAccessibility).visibility = View.VISIBLE
            changeVisibilityEditTexts(false)
        } else {
            findViewById<EditText>(R.id.editTextAccessibility).visibility = View.GONE
            changeVisibilityEditTexts(true)
        }
    }

    /**
     * The closing transition runs whenever the screen finishes, including after a successful
     * enrollment.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right)
    }

    private fun setupButtons() {
        findViewById<TextView>(R.id.buttonNoCode).setOnClickListener {
            // With accessibility on, the tooltip text is announced rather than shown, so no
            // overlay appears.
            if (this.isAccessibilityAvailable()) {
                it.announceForAccessibility(getString(R.string.hvac_enroll_text_tooltip))
            } else {
                showNoCodeTooltip()
            }
        }

        // The overlay is visible only while the tooltip is shown; tapping it hides the tooltip.
        findViewById<View>(R.id.viewClickableOverlay).setOnClickListener { hideNoCodeTooltip() }
        findViewById<ImageButton>(R.id.backArrow).setOnClickListener { close() }
        findViewById<Button>(R.id.buttonEnrollNow).setOnClickListener {
            // The retry in showError picks the code the same way: the accessibility field's text,
            // otherwise codeFilled.
            val code = if (this.isAccessibilityAvailable()) {
                findViewById<EditText>(R.id.editTextAccessibility).text.toString()
            } else {
                codeFilled
            }
            presenter.enroll(code)
        }

        // Both links open a URL taken from string resources in whatever app handles ACTION_VIEW.
        findViewById<TextView>(R.id.buttonEula).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url_hvac_enroll_eula))
                )
            )
        }

        findViewById<TextView>(R.id.buttonPrivacy).setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url_hvac_enroll_privacy))
                )
            )
        }
    }

    private fun showNoCodeTooltip() {
        onBackFunction = {
            hideNoCodeTooltip()
        }
        // The overlay appears at once while the tooltip fades in.
        viewClickableOverlay.visible()
        fadeInView(noCodeTooltip)
    }

    private fun hideNoCodeTooltip() {
        onBackFunction = null
        // The tooltip becomes GONE only when its fade-out ends, but the overlay is removed
        // immediately.
        fadeOutInView(noCodeTooltip)
        viewClickableOverlay.gone()
    }

    private fun setupEditTextsListeners() {
        // The accessibility field gets only a watcher flagged true, so none of the per-field focus
        // logic applies to it.
        findViewById<EditText>(R.id.editTextAccessibility).apply {
            addTextChangedListener(createTextWatcher(this, true))
        }
        val focusListener = createFocusListener()
        codeTextViews.forEachIndexed { index, editText ->
            val isNotFirstItem = index != 0
            addListenersFor(
                editText,
                focusListener,
                shouldAddOnKeyListener = isNotFirstItem
            )
        }
    }

    private fun addListenersFor(
        editText: EditText,
        focusListener: View.OnFocusChangeListener,
        shouldAddOnKeyListener: Boolean = true
    ) {
        editText.onFocusChangeListener = focusListener
        editText.addTextChangedListener(createTextWatcher(editText))
        if (shouldAddOnKeyListener) {
            // handleTextChanged always returns false, so the field still processes the key as
            // usual.
            editText.setOnKeyListener { view, i, _ ->
                handleTextChanged(view, i)
            }
        }
    }

    private fun handleTextChanged(view: View, keyCode: Int): Boolean {
        view.numberTag?.let { numberTag ->
            if ((view as EditText).isNotEmpty) return false
            treatDigitErased(numberTag, keyCode)
            textChanged = false
        }
        return false
    }

    private fun treatDigitErased(numberTag: Int, keyCode: Int) {
        // Example: DEL on the empty field tagged 3, with no watcher change pending, focuses the
        // field tagged 2.
        if (numberTag != FIRST_CODE_DIGIT_TAG && keyCode == KeyEvent.KEYCODE_DEL && !textChanged) {
            val editTextGoBack = rootView.findViewWithTag<EditText>(
                getPreviousValue(numberTag).toString()
            )

            requestFocusToView(editTextGoBack)
        }
    }

    /**
     * Each field gets its own watcher. accessibility chooses between checking the single field's
     * length and running the per-field focus logic.
     */
    private fun createTextWatcher(editView: EditText, accessibility: Boolean = false): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (accessibility) {
                    // Example: typing 12345 in the single field hides the keyboard and enables the
                    // button; deleting one character disables it again.
                    val allFilled = editView.text.toString().length == CODE_SIZE
                    if (allFilled) {
                        hideKeyboard(rootView)
                    }
                    buttonEnrollNow.isEnabled = allFilled
                } else {
                    // Runs first, so codeFilled and the button reflect the change before focus
                    // moves.
                    checkAllFilled()

                    editView.numberTag?.apply {
                        // Text longer than one character in any field, such as a pasted 12345, is
                        // spread over all fields starting from the first, whichever field received
                        // it.
                        if (charSequence != null && charSequence.length > 1) {
                            pasteValue(charSequence)
                        }

                        // before > count means characters were removed; for example, clearing
                        // field 4 moves focus to field 3.
                        if (this != FIRST_CODE_DIGIT_TAG && before > count) {
                            val editTextGoBack = rootView.findViewWithTag<EditText>(
                                getPreviousValue(this).toString()
                            )

                            requestFocusToView((editTextGoBack))
                        }

                        // Typing one character in fields 1 to 4 moves focus to the next field.
                        // Typing in field 5, deleting or pasting sets textChanged instead.
                        if (count == 1 && this < CODE_SIZE) {
                            val targetTag = getNextValue(this).toString()
                            val fieldView = rootView.findViewWithTag<EditText>(targetTag)

                            requestFocusToView((fieldView))
                        } else {
                            textChanged = true
                        }
                    }
                }
            }
        }
    }

    // Spreads pasted characters over the code fields, one per field
    private fun pasteValue(text: CharSequence) {
        // position counts from 0 and getNextValue turns it into a tag, so characters land in the
        // fields tagged 1 to 5 and any past the fifth are dropped. Each setText fires that field's
        // own watcher, which rebuilds codeFilled and moves focus on.
        var position = 0

        text.forEach {
            if (position >= CODE_SIZE) return
            val targetTag = getNextValue(position).toString()
            val fieldView = rootView.findViewWithTag<EditText>(targetTag)

            fieldView.setText(it.toString())
            position++
        }
    }

    /**
     * Example: digits in fields 1 to 3 give a codeFilled of length 3 and a disabled button. With
     * all five filled, the keyboard hides and the last non-empty field loses focus.
     */
    private fun checkAllFilled() {
        val builder = StringBuilder()

        codeTextViews.forEach { editText ->
            builder.append(editText.text.toString())
        }

        val allFilled = builder.length == CODE_SIZE
        if (allFilled) {
            hideKeyboard(rootView)
            getLastFilledEditText().clearFocus()
        }

        codeFilled = builder.toString()
        buttonEnrollNow.isEnabled = allFilled
    }

    private fun getNextValue(value: Int) = value + 1

    private fun getPreviousValue(value: Int) = value - 1

    private fun requestFocusToView(editText: EditText) {
        // Focus is requested in a posted runnable, so it runs after the current text or focus
        // event has finished.
        editText.post { editText.requestFocus() }
    }

    /**
     * Gaining focus redirects it. A filled field sends focus to the last filled one, and an empty
     * field to the first empty one; for example, with fields 1 and 2 filled, tapping field 5
     * focuses field 3.
     */
    private fun createFocusListener() = View.OnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) return@OnFocusChangeListener
        val editText = view as EditText
        when {
            editText.isNotEmpty -> requestFocusToView(getLastFilledEditText())
            else -> requestFocusToView(getFirstEmptyEditText())
        }
    }

    /**
     * Falls back to the last field when no field has text.
     */
    private fun getLastFilledEditText() = codeTextViews.lastOrNull { it.isNotEmpty } ?: codeTextViews.last()

    /**
     * Falls back to the first field when every field has text.
     */
    private fun getFirstEmptyEditText() = codeTextViews.firstOrNull { it.isEmpty } ?: codeTextViews.first()

    private fun fadeInView(view: View) {
        // A view that is already fully opaque is left alone, so repeated taps do not restart the
        // fade.
        if (view.alpha == 1f) return
        view.alpha = 0f
        view.visibility = View.VISIBLE

        val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).apply {
            interpolator = LinearInterpolator()
        }

        AnimatorSet().apply {
            duration = ANIMATION_DURATION
            play(alphaAnimation)
            start()
        }
    }

    private fun fadeOutInView(view: View) {
        // Views that are already transparent are skipped. When the fade ends the view becomes
        // GONE, so it no longer takes space or touches.
        if (view.alpha == 0f) return

        val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    view.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}
            })
            interpolator = LinearInterpolator()
        }

        AnimatorSet().apply {
            duration = ANIMATION_DURATION
            play(alphaAnimation)
            start()
        }
    }

    private fun changeVisibilityEditTexts(shouldBeVisible: Boolean) {
        val visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
        findViewById<NoCursorSelectionEditText>(R.id.editTextFirstNumber).visibility = visibility
        findViewById<NoContextMenuEditText>(R.id.editTextSecondNumber).visibility = visibility
        findViewById<NoContextMenuEditText>(R.id.editTextThirdNumber).visibility = visibility
        findViewById<NoContextMenuEditText>(R.id.editTextFourthNumber).visibility = visibility
        findViewById<NoContextMenuEditText>(R.id.editTextFivethNumber).visibility = visibility
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    /**
     * setText fires each field's watcher, so checkAllFilled resets codeFilled and disables the
     * button.
     */
    override fun clearEditTexts() {
        findViewById<NoCursorSelectionEditText>(R.id.editTextFirstNumber).setText("")
        findViewById<NoContextMenuEditText>(R.id.editTextSecondNumber).setText("")
        findViewById<NoContextMenuEditText>(R.id.editTextThirdNumber).setText("")
        findViewById<NoContextMenuEditText>(R.id.editTextFourthNumber).setText("")
        findViewById<NoContextMenuEditText>(R.id.editTextFivethNumber).setText("")
        findViewById<EditText>(R.id.editTextAccessibility).setText("")

        // Focus returns to whichever input is visible for the current accessibility state.
        if (this.isAccessibilityAvailable()) {
            requestFocusToView(findViewById(R.id.editTextAccessibility))
        } else {
            requestFocusToView(findViewById(R.id.editTextFirstNumber))
        }

        hideKeyboard(rootView)
    }

    override fun showErrorInvalidCode() {
        // Retry passes true, so the presenter clears the fields instead of resending codeFilled.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.hvac_enroll_alert_invalid_code_title))
            .setMessage(getString(R.string.hvac_enroll_alert_invalid_code_message))
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.hvac_enroll_alert_button_retry)) { dialog, _ ->
                presenter.retryEnrollment(codeFilled, true)
                dialog.dismiss()
            }
            .create()
            .also { dialog ->
                dialog.setOnShowListener {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.default_blue))
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.default_blue))
                }
            }
            .show()
    }

    override fun showSuccessAlert() {
        // The dialog cannot be cancelled, so only OK leaves it. OK sets RESULT_CODE as the
        // activity result and closes through the back handling.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.hvac_enroll_alert_success_title))
            .setMessage(getString(R.string.hvac_enroll_alert_success_message))
            .setPositiveButton(getString(R.string.default_ok)) { dialog, _ ->
                dialog.dismiss()
                setResult(RESULT_CODE)
                close()
            }
            .setCancelable(false)
            .create()
            .also { dialog ->
                dialog.setOnShowListener {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.default_blue))
                }
            }
            .show()
    }

    override fun showError() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.hvac_enroll_alert_error_generic_title))
            .setMessage(getString(R.string.hvac_enroll_alert_error_generic_message))
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.hvac_enroll_alert_generic_button_retry)) { dialog, _ ->
                val code = if (this.isAccessibilityAvailable()) {
                    findViewById<EditText>(R.id.editTextAccessibility).text.toString()
                } else {
                    codeFilled
                }
                // false makes the presenter resend the same code.
                presenter.retryEnrollment(code, false)
                dialog.dismiss()
            }
            .setCancelable(true)
            .create()
            .also { dialog ->
                dialog.setOnShowListener {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.default_blue))
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.default_blue))
                }
            }
            .show()
    }

    override fun onBackPressed() {
        // A pending tooltip handler consumes back. The lambda returns Unit, which is never null,
        // so the default back is skipped whenever a handler is set.
        onBackFunction?.invoke() ?: super.onBackPressed()
    }

    override fun close() {
        // close routes through onBackPressed and so follows the same tooltip rule.
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is disposed together with the activity.
        presenter.dispose()
    }

    companion object {
        /**
         * Result code set on success for the activity that started this screen.
         */
        const val RESULT_CODE = 1
    }
}
