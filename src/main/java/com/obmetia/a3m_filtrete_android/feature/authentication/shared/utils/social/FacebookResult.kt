/*
 * Bundles an activity result's request code, result code and optional intent data.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.utils.social

import android.content.Intent

data class FacebookResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
