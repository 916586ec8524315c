/*
 * Turns an HTTP error body into a reason code and message using Gson, and lets callers test a
 * failure by HTTP status and reason code together. The status is recorded only by the
 * HttpException factory.
 */
package com.obmetia.a3m_filtrete_android.data.model.network

import com.google.gson.Gson
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.HttpException

data class ErrorResponse(
    val reasonCode: Int = DEFAULT_REASON_CODE,
    val message: String = "",
) {
    /**
     * Starts at DEFAULT_ERROR_CODE, and only the HttpException factory assigns it, so objects
     * built from a bare body compare as status 400.
     */
    private var httpCode: Int = DEFAULT_ERROR_CODE

    /**
     * True only when both values match; for example, stored status 401 with reasonCode 2 matches
     * checkErrorReason(401, 2) but not checkErrorReason(400, 2).
     */
    fun checkErrorReason(errorCode: Int, reasonCode: Int) =
            (httpCode == errorCode && checkErrorReason(reasonCode))

    private fun checkErrorReason(reasonCode: Int) =
            this.reasonCode == reasonCode

    enum class AccountReason(val code: Int) {
        DEFAULT(0),
        INVALID_EMAIL_OR_PASSWORD(1),
        ACCOUNT_NOT_ACTIVATED(2),
        SOCIAL_ACCOUNT(3)
    }

    enum class UploadFilterReason(val code: Int) {
        DEFAULT(0),
        INVALID_TERRITORY(1)
    }

    enum class EnrollHVACProReason(val code: Int) {
        DEFAULT(0),
        EMPTY_OR_INVALID_HVAC_PRO_CODE(1),
        ANOTHER_HVAC_PRO_ALREADY_ENROLLED(2)
    }

    companion object {
        const val DEFAULT_ERROR_CODE = 400
        const val DEFAULT_REASON_CODE = 0

        @Throws(IOException::class)
        fun create(responseBody: ResponseBody?): ErrorResponse =
            Gson().fromJson(responseBody?.string(), ErrorResponse::class.java)
                ?: ErrorResponse()

        /**
         * The status is copied only when the body parses; a null exception, response or body
         * leaves Gson with nothing to parse, so the fallback keeps status 400.
         */
        @Throws(IOException::class)
        fun create(httpException: HttpException?): ErrorResponse =
            Gson().fromJson(httpException?.response()?.errorBody()?.string(), ErrorResponse::class.java).also {
                it?.httpCode = httpException?.code() ?: 0
            } ?: ErrorResponse()
    }
}
