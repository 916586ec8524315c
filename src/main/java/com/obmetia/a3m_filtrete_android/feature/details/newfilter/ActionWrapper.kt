package com.obmetia.a3m_filtrete_android.feature.details.newfilter

import io.reactivex.functions.Action

// Wraps a Kotlin function as an RxJava Action.
internal class ActionWrapper(private val function: () -> Unit) : Action {
    /**
     * Any exception thrown by function passes straight to RxJava.
     */
    override fun run() {
        function()
    }
}
