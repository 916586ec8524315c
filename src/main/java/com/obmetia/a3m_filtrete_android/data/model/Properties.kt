/*
 * Immutable snapshot of a device's reported settings and status; each field is nullable, so a
 * value missing from a report stays null.
 */
package com.obmetia.a3m_filtrete_android.data.model

import com.obmetia.a3m_filtrete_android.data.model.enums.AutoMode
import com.obmetia.a3m_filtrete_android.data.model.enums.LightMode
import com.obmetia.a3m_filtrete_android.data.model.enums.PowerMode

data class Properties(
	val fanSpeed: Int?,
	val lightMode: LightMode?,
	val autoMode: AutoMode?,
	val powerMode: PowerMode?,
	val timer: Int?,
	val filterLife: Int?,
	val onlineStatus: Boolean?
)
