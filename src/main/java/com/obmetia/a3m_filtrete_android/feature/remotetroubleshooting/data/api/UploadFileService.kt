/*
 * Declares the upload contract and a character limit that the implementation applies before
 * sending.
 */
package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.api

import io.reactivex.Completable

internal const val TWO_MB = 2 * 1024 * 1024

interface UploadFileService {
    fun uploadFile(fileName: String, fileContent: String): Completable
}
