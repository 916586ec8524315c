/*
 * Turns off the copy/paste and selection menus of an edit text: long clicks are disabled, and both
 * the selection and insertion action modes get a callback that refuses to start.
 */
package com.obmetia.a3m_filtrete_android.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text with no copy/paste menu and no text selection, for single-digit code inputs.
 */
class NoContextMenuEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    init {
        isLongClickable = false
        customSelectionActionModeCallback = NoActionMode
        customInsertionActionModeCallback = NoActionMode
    }

    private object NoActionMode : ActionMode.Callback {
        /**
         * Returning false here cancels the action mode before any menu is shown, so the other
         * callbacks have nothing to act on.
         */
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
        override fun onDestroyActionMode(mode: ActionMode?) = Unit
    }
}
