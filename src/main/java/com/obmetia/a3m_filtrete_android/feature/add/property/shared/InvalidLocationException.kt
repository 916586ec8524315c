package com.obmetia.a3m_filtrete_android.feature.add.property.shared

import android.location.Address

/**
 * This exception will be thrown if a found address is not valid.
 */
class InvalidLocationException(val address: Address) : Exception()
