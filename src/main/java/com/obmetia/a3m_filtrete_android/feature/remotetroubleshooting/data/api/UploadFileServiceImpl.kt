/*
 * Sends a named log file to the backend as a POST request, cutting the content to the shared limit
 * before it builds the request. The Retrofit interface comes from initService unless another Api
 * is passed to the constructor.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.api

import com.obmetia.a3m_filtrete_android.data.api.base.initService
import com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.model.network.UploadFileRequest

import io.reactivex.Completable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class UploadFileServiceImpl(
    private val uploadFileApi: Api = initService(Api::class.java)
) : UploadFileService {

    override fun uploadFile(fileName: String, fileContent: String): Completable {
        // Content beyond the upload limit is cut off
        val shortenedContent = if (fileContent.length > TWO_MB) {
            // The limit counts characters, not encoded bytes, so 3,000,000 characters are cut down
            // to the first 2,097,152.
            fileContent.substring(0, TWO_MB)
        } else {
            fileContent
        }
        // The length sent is that of the shortened text, so it always matches the content in the
        // request.
        return uploadFileApi.uploadFile(
            uploadFileRequest = UploadFileRequest(
                fileName,
                shortenedContent.length,
                shortenedContent
            )
        )
    }

    interface Api {
        /**
         * Every call adds a fixed Version header with the value 4.0 and posts to the UploadFile
         * path.
         */
        @Headers("Version: 4.0")
        @POST("UploadFile")
        fun uploadFile(@Body uploadFileRequest: UploadFileRequest): Completable
    }
}
