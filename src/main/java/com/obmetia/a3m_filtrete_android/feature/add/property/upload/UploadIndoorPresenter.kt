package com.obmetia.a3m_filtrete_android.feature.add.property.upload

/**
 * Reason code checked on HTTP errors when the device is linked to another account.
 */
private const val REASON_CODE_DEVICE_LINKED_TO_ANOTHER_ACCOUNT = 1
