package com.obmetia.a3m_filtrete_android.feature.details.newfilter

import io.reactivex.functions.Consumer

// Wraps a Kotlin function as an RxJava Consumer.
internal class ConsumerWrapper(private val function: (Throwable) -> Unit) : Consumer<Throwable> {
    /**
     * Any exception thrown by function passes straight to RxJava.
     */
    override fun accept(t: Throwable) {
        function(t)
    }
}
