/*
 * Upload error kinds, each tied to the reason code that ResponseError matches on.
 */
package com.obmetia.a3m_filtrete_android.core.api.model

enum class UploadResponseErrorStatus(val reasonCode: Int) {

    UPLOAD_ERROR(-1), //default error response

    UPLOAD_ERROR_RESPONSE_INVALID_TERRITORY(1)

}
