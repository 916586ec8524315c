package com.obmetia.a3m_filtrete_android.shared.extensions

import com.obmetia.a3m_filtrete_android.data.model.network.ErrorResponse
import retrofit2.HttpException

/**
 Returns true if this is an http exception with a code -> [withReasonCode] inside the http error body.
 */
fun Throwable.isHttpException(withReasonCode: Int? = null): Boolean {
    // With no reason code, any HttpException matches and the error body is not parsed.
    return this is HttpException && (withReasonCode == null || ErrorResponse.create(this).reasonCode == withReasonCode)
}

/**
 Returns true if this is an http exception with a code -> [withReasonCode] inside the http error body.
 */
fun Throwable.isHttpException(vararg withReasonCode: Int): Boolean {
    // Calling this with no codes gives an empty vararg, so it is always false.
    return this is HttpException && ErrorResponse.create(this).reasonCode in withReasonCode
}
