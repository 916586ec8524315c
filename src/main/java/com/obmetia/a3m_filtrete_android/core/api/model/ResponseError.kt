/*
 * Carries a server reason code and message, and maps the code onto an UploadResponseErrorStatus.
 */
package com.obmetia.a3m_filtrete_android.core.api.model

import com.obmetia.a3m_filtrete_android.core.api.model.UploadResponseErrorStatus.UPLOAD_ERROR
import com.obmetia.a3m_filtrete_android.core.api.model.UploadResponseErrorStatus.UPLOAD_ERROR_RESPONSE_INVALID_TERRITORY

class ResponseError(
    private val reasonCode: Int,
    val message: String) {

    /**
     * Only reason code 1 yields the invalid-territory status; any other code, such as 0 or 2,
     * gives UPLOAD_ERROR.
     */
    val uploadError: UploadResponseErrorStatus
        get() {
            if(reasonCode == UPLOAD_ERROR_RESPONSE_INVALID_TERRITORY.reasonCode) {
                return UPLOAD_ERROR_RESPONSE_INVALID_TERRITORY
            }
            return UPLOAD_ERROR
        }
}
