package com.obmetia.lib.utils.extensions

import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Verifies if given [Throwable] is [ConnectException] or [UnknownHostException]
 *
 * @return true for successful check false for otherwise
 */
fun Throwable.isNetworkException() = this is ConnectException || this is UnknownHostException
