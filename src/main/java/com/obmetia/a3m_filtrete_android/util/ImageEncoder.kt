/*
 * Wraps the conversion of an image Uri to a string in an Observable.
 */
package com.obmetia.a3m_filtrete_android.util

import android.content.Context
import android.net.Uri

import io.reactivex.Observable

class ImageEncoder(private val context: Context) {
    fun encodeImageFromUri(uri: Uri?): Observable<String> {
        // Runs only on subscription; a null uri or any thrown error emits an empty string.
        return Observable.fromCallable {
            uri?.let {
                it.toBase64String(context)
            } ?: ""
        }.onErrorReturn {
            ""
        }
    }
}
