// Stands in for Play services' ApiException: the failure of a stand-in task.
package com.google.android.gms.common.api

class ApiException(message: String) : Exception(message)
