/*
 * Carries a single Fragment as a dedicated wrapper type.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import androidx.fragment.app.Fragment

class FacebookContextHolder(val fragment: Fragment)
