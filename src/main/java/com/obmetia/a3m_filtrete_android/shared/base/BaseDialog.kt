package com.obmetia.a3m_filtrete_android.shared.base

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's plain dialogs.
 */
abstract class BaseDialog : DialogFragment()
