/*
 * Click listener that lets the user choose a filter number for a TextView from a picker shown in a
 * dialog; the chosen value replaces the view's text only when OK is pressed.
 */
package com.obmetia.a3m_filtrete_android.signup

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.obmetia.a3m_filtrete_android.R
import com.obmetia.a3m_filtrete_android.addfilter.timer.CustomPickerView

class FilterPickerListener(private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks on views that are not a TextView are ignored.
        if (view is TextView) {
            val customPickerView = CustomPickerView(context)
            val values = context.resources.getStringArray(R.array.filter_number)
            // The view's current text is passed to the picker as its starting value.
            customPickerView.initializePicker(values, view.text.toString())
            val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme)
                .setView(customPickerView)
                .setPositiveButton(android.R.string.ok) { _, _ -> view.text = customPickerView.value }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
            alertDialog.show()
        }
    }
}
