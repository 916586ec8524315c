// Stands in for the Facebook SDK's tokens, profile and Graph API: the current token is set by the login stand-in, the profile by a run (Profile.setCurrentProfile); /me answers with the profile a run sets (GraphRequest.me).
package com.facebook

import android.os.Bundle
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

class AccessToken(val token: String, val permissions: Set<String>, val isExpired: Boolean = false, val isDataAccessExpired: Boolean = false) {
    interface AccessTokenRefreshCallback {
        fun OnTokenRefreshed(accessToken: AccessToken)
        fun OnTokenRefreshFailed(exception: FacebookException)
    }

    companion object {
        private var current: AccessToken? = null

        @JvmStatic fun getCurrentAccessToken() = current

        @JvmStatic fun setCurrentAccessToken(token: AccessToken?) {
            val old = current
            current = token
            AccessTokenTracker.trackers.forEach { it.onCurrentAccessTokenChanged(old, token) }
        }

        /** Refreshing hands back the current token as it stands (expired if the run made it so). */
        @JvmStatic fun refreshCurrentAccessTokenAsync(callback: AccessTokenRefreshCallback?) {
            current?.let { callback?.OnTokenRefreshed(it) }
                ?: callback?.OnTokenRefreshFailed(FacebookException("No current access token to refresh"))
        }
    }
}

abstract class AccessTokenTracker {
    init { startTracking() }

    abstract fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?)
    fun startTracking() { trackers += this }
    fun stopTracking() { trackers -= this }

    internal companion object {
        val trackers = CopyOnWriteArraySet<AccessTokenTracker>()
    }
}

/** The logged-in user's Facebook profile, as the login sets it (a run sets it with setCurrentProfile). */
class Profile(val id: String?, val firstName: String, val lastName: String, val name: String?) {
    fun getProfilePictureUri(width: Int, height: Int): android.net.Uri =
        android.net.Uri.parse("https://graph.facebook.com/$id/picture?width=$width&height=$height")

    companion object {
        private var current: Profile? = null

        @JvmStatic fun getCurrentProfile() = current

        @JvmStatic fun setCurrentProfile(profile: Profile?) {
            val old = current
            current = profile
            profile?.let { ProfileTracker.trackers.forEach { tracker -> tracker.onCurrentProfileChanged(old, it) } }
        }
    }
}

abstract class ProfileTracker {
    init { startTracking() }

    abstract fun onCurrentProfileChanged(oldProfile: Profile?, currentProfile: Profile)
    fun startTracking() { trackers += this }
    fun stopTracking() { trackers -= this }

    internal companion object {
        val trackers = CopyOnWriteArraySet<ProfileTracker>()
    }
}

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

open class FacebookException(message: String?) : RuntimeException(message)

class CallbackManager private constructor() {
    internal val callbacks = mutableMapOf<Int, (Int) -> Unit>()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?): Boolean =
        callbacks[requestCode]?.let { it(resultCode); true } ?: false

    object Factory {
        @JvmStatic fun create() = CallbackManager()
    }
}

class GraphRequest private constructor(val accessToken: AccessToken?, val graphPath: String) {
    var parameters = Bundle()

    fun executeAndWait(): GraphResponse = me?.let { profile ->
        val fields = parameters.getString("fields")?.split(",")?.toTypedArray()
        GraphResponse(fields?.let { JSONObject(profile, it) } ?: profile, null)
    } ?: GraphResponse(JSONObject(), FacebookException("$graphPath: no profile"))

    companion object {
        /** The profile of the logged-in Facebook user, as the Graph API's /me answers it. */
        @JvmStatic var me: JSONObject? = null

        @JvmStatic fun newMeRequest(accessToken: AccessToken?, callback: Any?) = GraphRequest(accessToken, "me")
    }
}

class GraphResponse internal constructor(val jsonObject: JSONObject, val error: FacebookException?)
