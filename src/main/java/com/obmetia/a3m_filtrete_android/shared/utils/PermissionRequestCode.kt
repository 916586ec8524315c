package com.obmetia.a3m_filtrete_android.shared.utils

/**
 * Class that represents the permission request codes.
 */
object PermissionRequestCode {

    /**
     * Code used to identify a location permission request.
     */
    const val REQUEST_LOCATION_CODE = 1

    /**
     * Code used to identify a camera permission request.
     */
    const val REQUEST_CAMERA_CODE = 2

    /**
     * Code used to identify a phone call permission request. Codes must stay distinct so
     * permission results can be told apart.
     */
    const val REQUEST_CODE_PHONE_CALL_PERMISSION = 3
}
