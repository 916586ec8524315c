/*
 * Distinct request codes so that location and camera permission results can be told apart.
 */
package com.obmetia.a3m_filtrete_android.util

object PermissionRequestCode {
  const val REQUEST_LOCATION_CODE = 1
  const val REQUEST_CAMERA_CODE = 2
}
