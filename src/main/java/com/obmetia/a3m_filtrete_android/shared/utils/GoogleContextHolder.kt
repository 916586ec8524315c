/*
 * Carries a single FragmentActivity as a dedicated wrapper type.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import androidx.fragment.app.FragmentActivity

class GoogleContextHolder(val context: FragmentActivity)
