/*
 * Shows password validation warnings as italic text rows in a vertical layout and reads them out
 * for accessibility. Each showPasswordWarning call clears the rows. It then adds one row for the
 * length rule and one combined sentence for the missing character kinds, and joins both into a
 * single message. The first message of an instance is announced at once. Every message also goes
 * into a subject that drops its first item and announces only the latest one after five quiet
 * seconds, so fast typing yields one announcement.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.shared.extensions.getColorCompat

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

private const val DEBOUNCE_TIMEOUT_SECONDS = 5L

@SuppressLint("ViewConstructor")
class PasswordWarningLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Carries the view together with its message so the subscriber can post back onto that view,
     * since debounce emits off the main thread.
     */
    private val subject: PublishSubject<Pair<View, String>> = PublishSubject.create()

    private var disposable: Disposable? = null

    private var isFirstLetterTyped = false

    init {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE

        // skip(1) drops the message the first call already announced instantly; debounce then
        // keeps only the last message once five seconds pass with no new one.
        disposable = subject
                .share()
                .skip(1)
                .debounce(DEBOUNCE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribe { (view, message) -> view.post { view.announceForAccessibility(message) } }
    }

    fun clearPasswordWarnings() {
        removeAllViews()
        visibility = View.GONE
    }

    fun showPasswordWarning(
        isNumberMissing: Boolean,
        isUpperCaseMissing: Boolean,
        isLoweCaseMissing: Boolean,
        isMinLengthUnreached: Boolean,
    ) {
        clearPasswordWarnings()

        // Stays empty when the length rule passes, so the combined announcement then holds only
        // the character-kind sentence.
        var minLengthErrorMessage = ""
        if (isMinLengthUnreached) {
            minLengthErrorMessage = context.getString(R.string.change_password_validation_error_length)
            addView(createWarningTextView(context, minLengthErrorMessage))
            visibility = View.VISIBLE
        }

        // With number and uppercase missing, this becomes " <number> <and> <uppercase>", then gets
        // the bullet string in front and a period at the end.
        val attributesErrorMessage = StringBuilder()
        if (isNumberMissing) {
            val string = context.getString(R.string.change_password_validation_error_number)
            attributesErrorMessage.appendError(context, string)
        }

        if (isUpperCaseMissing) {
            val string = context.getString(R.string.change_password_validation_error_uppercase)
            attributesErrorMessage.appendError(context, string)
        }

        if (isLoweCaseMissing) {
            val string = context.getString(R.string.change_password_validation_error_lowercase)
            attributesErrorMessage.appendError(context, string)
        }

        if (attributesErrorMessage.isNotBlank()) {
            attributesErrorMessage.insert(0, context.getString(R.string.change_password_validation_error_bullet))
            attributesErrorMessage.append(".")

            addView(createWarningTextView(context, attributesErrorMessage.toString()))
            visibility = View.VISIBLE
        }

        // Both errors are concatenated so accessibility announces them as a single message
        val messageErrors = minLengthErrorMessage + attributesErrorMessage.toString()
        // When every flag is false the message is empty, no row is added and the layout stays
        // GONE, yet the empty string still goes through both announcement paths.
        announceForAccessibilityInstantly(messageErrors)
        subject.onNext(this to messageErrors)
    }

    private fun announceForAccessibilityInstantly(messageError: String) {
        // Only the first warning is announced right away, later ones go through the debounced subject
        if (!isFirstLetterTyped) {
            announceForAccessibility(messageError)
            // Set once and never reset here, not even by clearPasswordWarnings, so only the first
            // message of each instance bypasses the debounce.
            isFirstLetterTyped = true
        }
    }

    @SuppressLint("Deprecation")
    private fun createWarningTextView(context: Context, text: String): TextView {
        return TextView(context).apply {
            this.text = text
            setTextColor(context.getColorCompat(R.color.default_white))
            setTypeface(null, Typeface.ITALIC)
        }
    }

    private fun StringBuilder.appendError(
        context: Context,
        errorText: String,
    ) {
        // The first entry gets only a leading space; later entries are joined with a space and the
        // localized "and" word.
        if (isNotBlank()) {
            append(" ")
            append(context.getString(R.string.change_password_validation_error_and))
        }
        append(" $errorText")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
