package com.obmetia.lib.utils.extensions

import com.google.firebase.crashlytics.FirebaseCrashlytics

private const val DEFAULT_TAG = "[SAMPLE-APP]"

/**
 * Example: for an InAppUserRating receiver this gives "[InAppUserRating]".
 */
private val <T : Any> T.CLASS_TAG: String
    get() = "[${this::class.java.simpleName}]"

fun Any.log(msg: String, tag: String = "") {
}

fun Any.logError(msg: String, tag: String = "") {
}

fun Any.logError(throwable: Throwable, msg: String? = null, tag: String = "") {
}

fun Any.logTerribleError(msg: String, tag: String = "") {
    val ex = Throwable(msg).apply {
        // Drops two frames so the recorded trace starts nearer the caller than inside these
        // helpers.
        stackTrace = stackTrace.drop(2).toTypedArray()
    }
    logTerribleError(ex, msg, tag)
}

fun Any.logTerribleError(
    throwable: Throwable,
    msg: String? = null,
    tag: String = ""
) {
    // Connection and unknown-host failures are skipped, so network outages are not reported to
    // Crashlytics.
    if (!throwable.isNetworkException())
        FirebaseCrashlytics.getInstance().recordException(throwable)
}

/**
 * Returns the receiver, or throws an [IllegalArgumentException] if it is null.
 *
 * @receiver nullable of [T]
 * @param message to take if null
 */
inline fun <reified T> T?.require(message: String): T =
    this ?: throw IllegalArgumentException(message)

/**
 * Returns the receiver, or throws an [IllegalArgumentException] naming [T] if it is null.
 *
 * @receiver nullable of [T]
 */
inline fun <reified T> T?.require(): T =
    this ?: throw IllegalArgumentException("${T::class.qualifiedName} should not be null")
