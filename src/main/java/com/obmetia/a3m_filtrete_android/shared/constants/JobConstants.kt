/*
 * Job identifiers; all six values differ, so one kind of job does not overwrite another.
 */
package com.obmetia.a3m_filtrete_android.shared.constants

const val JOB_ID_UPDATE_USER_INFO = 374
const val JOB_ID_UPDATE_USER_LINKS = 376
const val JOB_ID_COLLECT_DATA_BLE = 98134
const val JOB_ID_REGISTRATION_NOTIFICATION = 19823
const val JOB_ID_WIDGET_REQUEST_UPDATE = 369
const val JOB_ID_WIDGET_UPDATE = 370
