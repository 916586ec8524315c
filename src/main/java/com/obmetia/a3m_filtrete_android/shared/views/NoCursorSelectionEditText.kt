/*
 * Keeps an edit field's whole text selected by replacing any selection change with a selection
 * from 0 to the text length.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.obmetia.a3m_filtrete_android.R

/**
 * EditText that selects all of its text whenever the selection changes.
 */
class NoCursorSelectionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Null text gives a length of 0, so the selection collapses to 0..0; for "abc" it becomes
        // 0..3.
        setSelection(0, text?.length ?: 0)
    }
}
