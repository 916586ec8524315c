/*
 * Builds a CredentialsManagerImpl backed by preferences-based storage for the given Context.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials

import android.content.Context

class CredentialsManagerFactory {

    fun create(context: Context) = CredentialsManagerImpl(
            credentialsPreferences = CredentialsPreferencesImpl(context)
    )
}
