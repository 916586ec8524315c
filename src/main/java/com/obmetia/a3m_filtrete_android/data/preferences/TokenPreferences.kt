/*
 * Persists a single Event Hub SAS token response as JSON in a private SharedPreferences file and
 * decides whether it still has enough lifetime to use. Instances come only from create, which
 * opens the file. putHubSASToken serializes the token with Gson, getHubSASToken parses it back or
 * returns null when nothing is stored, and isSASTokenValid builds on that read.
 */
package com.obmetia.a3m_filtrete_android.data.preferences

import android.content.Context
import android.content.SharedPreferences
import com.obmetia.a3m_filtrete_android.data.model.network.GetEventHubSASTokenResponse
import com.obmetia.a3m_filtrete_android.shared.extensions.clear
import com.obmetia.lib.utils.extensions.log
import com.google.gson.Gson
import java.util.Calendar
import java.util.Locale

private const val PREFERENCES_KEY = "TokenRepository.3M_PREFERENCES_KEY"
private const val PREFERENCES_TOKEN_KEY = "TokenRepository.PREFERENCES_TOKEN_KEY"
private const val ONE_HOUR_IN_MILLIS = 3600000L
private const val TAG = "[BLE]"

class TokenPreferences {

    companion object {
        fun create(context: Context): TokenPreferences {
            val sharedPreferences = context.getSharedPreferences(
                PREFERENCES_KEY, android.content.Context.MODE_PRIVATE
            )
            return TokenPreferences(sharedPreferences)
        }
    }

    private val gson: Gson
    private val sharedPreferences: SharedPreferences

    private constructor(sharedPreferences: SharedPreferences) {
        this.gson = Gson()
        this.sharedPreferences = sharedPreferences
    }

    /**
     * Returns null when no JSON is stored; otherwise it returns whatever Gson parses from the
     * stored string.
     */
    fun getHubSASToken(): GetEventHubSASTokenResponse? {
        var result: GetEventHubSASTokenResponse? = null
        val jsonToken = sharedPreferences.getString(PREFERENCES_TOKEN_KEY, null)
        jsonToken?.let { result = gson.fromJson(it, GetEventHubSASTokenResponse::class.java) }
        return result
    }

    fun putHubSASToken(hubSASToken: GetEventHubSASTokenResponse) {
        val editor = sharedPreferences.edit()
        editor.putString(PREFERENCES_TOKEN_KEY, gson.toJson(hubSASToken))
        editor.apply()
        log("A new HubSASToken has been stored", TAG)
    }

    fun isSASTokenValid(): Boolean {
        // Token considered valid if its still working for at least 1h
        // Retrieve token from preferences and calculate the time difference in Millis
        val hubSASToken = getHubSASToken()

        if (hubSASToken == null) {
            log("There is no HubSASToken stored, requesting one", TAG)
            return false
        }

        log("---- Reporting about HubSASToken ----", TAG)

        val nowCalendar = Calendar.getInstance(Locale.getDefault())
        log("Current date: " + nowCalendar.time, TAG)

        // expiresAt is treated as seconds and scaled to milliseconds to compare with the clock.
        // For expiresAt 1000000 and a current time of 996000000 ms, the difference is 4000000,
        // which is above ONE_HOUR_IN_MILLIS, so the token counts as valid.
        val tokenExpirationInMillis = hubSASToken.expiresAt * 1000
        log("Token date: $tokenExpirationInMillis", TAG)

        val differenceInMillis = tokenExpirationInMillis - nowCalendar.timeInMillis
        log("Difference between them in millis : $differenceInMillis", TAG)

        // The comparison is strict, so a token with exactly one hour left is treated as invalid.
        return differenceInMillis > ONE_HOUR_IN_MILLIS
    }

    fun clearRepository() = sharedPreferences.clear()

}
