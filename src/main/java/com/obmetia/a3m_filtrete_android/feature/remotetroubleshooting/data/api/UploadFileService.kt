package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.api

import io.reactivex.Completable

interface UploadFileService {
    /**
     * The returned Completable reports either completion or an error.
     */
    fun uploadFile(fileName: String, fileContent: String): Completable
}
