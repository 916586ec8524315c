// Stands in for Login with Amazon's AuthError.
package com.amazon.identity.auth.device

class AuthError(message: String) : Exception(message)
