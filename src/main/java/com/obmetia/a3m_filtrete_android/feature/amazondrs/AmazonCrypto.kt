package com.obmetia.a3m_filtrete_android.feature.amazondrs

import android.util.Base64
import com.obmetia.lib.utils.extensions.logError
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Hashing always yields 32 bytes, so the encoded result has the same length whatever the input
 * length.
 */
object AmazonCrypto {

    private const val SHA_256 = "SHA-256"

    /*
      This method will accept a string and return the hashed (SHA-256) and
      URL-safe Base64 encoded version of it back.
      */
    fun base64Encode(code: String): String =
        Base64.encodeToString(sha256Base64(code), Base64.URL_SAFE)

    /**
     * This method will compute the SHA-256 hash of the given codeChallenge, and return
     * it back to the caller.
     */
    private fun sha256Base64(codeChallenge: String): ByteArray {
        // Get the bytes of the codeChallenge string.
        val challengeBytes = getRawBytes(codeChallenge)

        return sha256Bytes(challengeBytes)
    }

    /**
     * This method SHA-256 hashes data.
     */
    private fun sha256Bytes(data: ByteArray): ByteArray {
        // A new MessageDigest is fetched for every call, so no digest state is shared between
        // callers or threads.
        return getDigest(SHA_256).digest(data)
    }


    private fun getRawBytes(text: String): ByteArray {
        return try {
            text.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            logError(e)
            text.toByteArray(Charsets.UTF_8)
        }
    }

    /**
     * A missing algorithm surfaces as an unchecked IllegalArgumentException, never as a null
     * digest.
     */
    private fun getDigest(algorithm: String): MessageDigest {
        return try {
            MessageDigest.getInstance(algorithm)
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalArgumentException(e)
        }
    }
}
