package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.model.network

/**
 * Request model for uploading a [fileName] with [fileSize] and [file].
 *
 */
data class UploadFileRequest (
    val fileName: String,
    val fileSize: Int,
    val file: String
)
