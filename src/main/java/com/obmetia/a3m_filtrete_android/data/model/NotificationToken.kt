/*
 * Pairs a registration id with a device tag; either may be null.
 */
package com.obmetia.a3m_filtrete_android.data.model

data class NotificationToken(
        var registrationId: String? = null,
        var deviceUniqueTag: String? = null)
