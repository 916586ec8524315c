@file:JvmName("UploadFileServiceKt")

package com.obmetia.a3m_filtrete_android.feature.remotetroubleshooting.data.api

/**
 * 2,097,152, applied as a character count, not bytes.
 */
internal const val TWO_MB = 2 * 1024 * 1024
