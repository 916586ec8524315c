// Stands in for Login with Amazon's RequestContext: on resume it hands the pending authorization's answer to its listeners.
package com.amazon.identity.auth.device.api.workflow

import android.content.Context
import androidx.fragment.app.Fragment
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest

class RequestContext private constructor() {
    private val listeners = mutableListOf<AuthorizeListener>()
    internal var pending: AuthorizeRequest? = null

    fun registerListener(listener: AuthorizeListener) { listeners += listener }
    fun unregisterListener(listener: AuthorizeListener) { listeners -= listener }

    fun onResume() {
        pending ?: return
        pending = null
        val result = AuthorizationManager.result
        // This stub never calls onError: a null result always means onCancel, unlike Login with
        // Amazon, which can report failures through onError.
        listeners.toList().forEach { if (result != null) it.onSuccess(result) else it.onCancel(AuthCancellation()) }
    }

    companion object {
        @JvmStatic fun create(context: Context) = RequestContext()
        @JvmStatic fun create(fragment: Fragment) = RequestContext()
    }
}
