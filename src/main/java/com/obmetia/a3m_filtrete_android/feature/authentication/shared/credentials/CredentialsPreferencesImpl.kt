/*
 * Keeps the login response as one Gson JSON string in a private SharedPreferences file. Reads
 * parse that string back, and the email update reads, changes and rewrites the same entry.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.shared.credentials

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.obmetia.a3m_filtrete_android.data.model.network.LoginResponse
import com.obmetia.a3m_filtrete_android.shared.extensions.clear
import com.obmetia.lib.utils.extensions.logError
import com.obmetia.lib.utils.extensions.logTerribleError
import com.google.gson.Gson

private const val PREFS_USER_AUTHENTICATION = "user_authentication"
private const val PREFS_LOGIN_RESPONSE = "login_response"

class CredentialsPreferencesImpl(context: Context) : CredentialsPreferences {

    private val gson = Gson()
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(PREFS_USER_AUTHENTICATION, Context.MODE_PRIVATE)

    override fun findCredentials(): LoginResponse? {
        val credentialsJson = sharedPreferences.getString(PREFS_LOGIN_RESPONSE, null)
        return try {
            // With nothing stored the string is null, and Gson returns null for it without
            // throwing.
            gson.fromJson(credentialsJson, LoginResponse::class.java)
        } catch (e: Exception) {
            // The raw text and its length are logged only when something was stored, and either
            // way the caller gets null.
            if (credentialsJson.isNullOrBlank()) {
                logError(e)
            } else {
                credentialsJson.logTerribleError(e, "Length: ${credentialsJson.length}")
            }
            null
        }
    }

    override fun saveCredentials(loginResponse: LoginResponse) {
        sharedPreferences.edit {
            putString(PREFS_LOGIN_RESPONSE, gson.toJson(loginResponse))
        }
    }

    override fun updateUserEmail(email: String) {
        // Does nothing when nothing is stored or parsable; otherwise it saves the whole response
        // again.
        findCredentials()?.apply {
            this.email = email
            saveCredentials(this)
        }
    }

    override fun clear() {
        sharedPreferences.clear()
    }
}
