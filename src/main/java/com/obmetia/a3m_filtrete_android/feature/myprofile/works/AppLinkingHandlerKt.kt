package com.obmetia.a3m_filtrete_android.feature.myprofile.works

internal const val AMAZON_URI = "https://www.amazon.com/ap/oa"
internal const val QUERY_CLIENT_ID = "client_id"
internal const val QUERY_SCOPE = "scope"
/**
 * Two scopes separated by a space, sent as a single encoded query value.
 */
internal const val QUERY_SCOPE_VALUE = "alexa::skills:account_linking frustration_free_setup::device:setup"
internal const val QUERY_RESPONSE_TYPE = "response_type"
/**
 * Asks for an authorization code, which comes back in the "code" parameter.
 */
internal const val QUERY_RESPONSE_TYPE_VALUE = "code"
internal const val QUERY_REDIRECT_URI = "redirect_uri"
internal const val QUERY_STATE = "state"
internal const val QUERY_CODE = "code"
internal const val QUERY_ERROR = "error"

internal const val AMAZON_LINKING_PREFERENCES_KEY = "amazon_linking_key"
internal const val STATE_KEY = "state_key"

/**
 * Number of characters in each generated state.
 */
internal const val STATE_LENGTH = 15
