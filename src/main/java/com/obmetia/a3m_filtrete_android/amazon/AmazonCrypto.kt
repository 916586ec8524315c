/*
 * Supplies Base64 helpers for the PKCE exchange. base64Encode hashes a string's UTF-8 bytes with
 * SHA-256 and encodes the 32-byte digest as URL-safe Base64. base64Decode only reverses a Base64
 * encoding.
 */
package com.obmetia.a3m_filtrete_android.amazon

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal object AmazonCrypto {

    private const val SHA_256 = "SHA-256"

    fun base64Decode(code: String) = Base64.decode(code, Base64.URL_SAFE)

    fun base64Encode(code: String) = Base64.encodeToString(code.sha256(), Base64.URL_SAFE)

    private fun String.sha256() = this.getRawBytes().sha256Bytes()

    private fun ByteArray.sha256Bytes() = getDigest(SHA_256).digest(this)

    private fun String.getRawBytes(): ByteArray = try {
        this.toByteArray(Charsets.UTF_8)
    } catch (e: UnsupportedEncodingException) {
        this.toByteArray(Charsets.UTF_8)
    }

    /**
     * A missing digest algorithm is rethrown as IllegalArgumentException, with the original
     * exception kept as its cause.
     */
    private fun getDigest(algorithm: String): MessageDigest = try {
        MessageDigest.getInstance(algorithm)
    } catch (e: NoSuchAlgorithmException) {
        throw IllegalArgumentException(e)
    }
}
