package com.obmetia.a3m_filtrete_android.feature.amazondrs.data.handler

internal const val TAG = "[AMAZON]"

/**
 * Bounds on the draw count; 128 is an exclusive bound and is never reached.
 */
internal const val CODE_VERIFIER_MIN_LENGTH = 43
internal const val CODE_VERIFIER_MAX_LENGTH = 128
/**
 * Together these give character codes 32 to 127.
 */
internal const val RANDOM_CHAR_MIN_LENGTH = 32
internal const val RANDOM_CHAR_MAX_LENGTH = 96
internal const val CODE_CHALLENGE_METHOD = "S256"
