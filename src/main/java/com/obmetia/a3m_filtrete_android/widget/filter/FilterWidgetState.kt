/*
 * Holds everything one filter widget draws: background color, titles, error texts, progress bar
 * values and click action. Defaults give no error and a bar from 0 to 100.
 */
package com.obmetia.a3m_filtrete_android.widget.filter

import android.app.PendingIntent

data class FilterWidgetState(
    val backgroundColor: Int? = null,
    val subtitle: String,
    val title: String? = null,
    val errorTitle: String? = null,
    val errorSubtitle: String? = null,
    val isBluetoothVisible: Boolean = false,
    val progressbarTitle: String? = null,
    val progress: Int = 0,
    val progressbarSubtitle: String,
    val onClickPendingIntent: PendingIntent,
    val progressbarMaxValue: Int = 100
)
