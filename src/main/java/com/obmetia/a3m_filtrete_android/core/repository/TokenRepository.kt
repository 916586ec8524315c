/*
 * Stores an Event Hub SAS token response as JSON in a private SharedPreferences file and decides
 * whether it is still fresh enough to use. Instances come only from create, which opens that file.
 * The token is written and read under a single key with Gson. isSASTokenValid reads the stored
 * token and returns false when none is stored or when it expires within one hour.
 */
package com.obmetia.a3m_filtrete_android.core.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.obmetia.a3m_filtrete_android.model.api.GetEventHubSASTokenResponse
import com.obmetia.a3m_filtrete_android.shared.extensions.clear
import com.obmetia.a3m_filtrete_android.util.log
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale

class TokenRepository private constructor(
    private val sharedPreferences: SharedPreferences
) {
    companion object {
        private const val TAG = "[BLE]"
        private const val ONE_HOUR_IN_MILLIS = 3600000L
        private const val PREFERENCES_KEY = "TokenRepository.3M_PREFERENCES_KEY"
        private const val PREFERENCES_TOKEN_KEY = "TokenRepository.PREFERENCES_TOKEN_KEY"

        fun create(context: Context): TokenRepository {
            val sharedPreferences = context.getSharedPreferences(
                PREFERENCES_KEY,
                Context.MODE_PRIVATE
            )
            return TokenRepository(sharedPreferences)
        }
    }

    val gson = Gson()

    // Clears all stored token preferences
    fun clearRepository() {
        sharedPreferences.clear()
    }

    // Gets HubSASToken from storage
    fun getHubSASToken(): GetEventHubSASTokenResponse? {
        val token = sharedPreferences.getString(PREFERENCES_TOKEN_KEY, null)
        // Returns null when nothing is stored; otherwise the saved JSON string is parsed back into
        // the response type.
        return token?.let { gson.fromJson(it, GetEventHubSASTokenResponse::class.java) }
    }

    // Put HubSASToken to storage
    fun putHubSASToken(hubSASToken: GetEventHubSASTokenResponse) {
        sharedPreferences.edit {
            putString(PREFERENCES_TOKEN_KEY, gson.toJson(hubSASToken))
        }
        log("A new HubSASToken has been stored", TAG)
    }

    // Check if there is a token available and if the available token will not expire in
    // one hour or less
    fun isSASTokenValid() : Boolean {
        val hubSasToken = getHubSASToken() ?: run{
            log("There is no HubSASToken stored, requesting one", TAG)
            return false
        }

        val storedHubSASToken = getHubSASToken()!!
        log("---- Reporting about HubSASToken ----", TAG)
        // Locale only affects formatting, and the comparison uses absolute epoch millis, so the
        // two different locales do not change the result.
        val currentDate = Calendar.getInstance(Locale.getDefault())
        log("Current date: ${currentDate.time}", TAG)
        val tokenDate = Calendar.getInstance(Locale.US)
        // expires_at is treated as epoch seconds, so for example 1000 becomes 1,000,000
        // milliseconds.
        tokenDate.timeInMillis = storedHubSASToken.expires_at * 1000
        log("Token date: ${tokenDate.time}", TAG)
        val difference = tokenDate.timeInMillis - currentDate.timeInMillis
        log("Difference between them in millis : $difference", TAG)

        // The check is strict, so exactly 3,600,000 ms left gives false and 3,600,001 ms left
        // gives true.
        return difference > ONE_HOUR_IN_MILLIS
    }
}
