/*
 * Holds the optional intent returned from the Google sign-in activity.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import android.content.Intent

data class GoogleResult(val data: Intent?)
