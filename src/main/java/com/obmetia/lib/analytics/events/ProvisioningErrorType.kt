/*
 * Maps provisioning failures to readable analytics strings. The text can differ from the constant
 * name: SERIAL_NUMBERED_ENTERED_IS_WRONG reports "Invalid code/bonding failure".
 */
package com.obmetia.lib.analytics.events

enum class ProvisioningErrorType(val value: String) {
    DEVICE_ALREADY_IN_ACCOUNT("Device belongs to user"),
    DEVICE_ALREADY_IN_ANOTHER_ACCOUNT("Device belongs to someone else"),
    DEVICE_NOT_FOUND("Device not found"),
    SERIAL_NUMBER_NOT_SUPPORT("Unsupported serial number"),
    SERIAL_NUMBER_EMPTY("Empty serial number"),
    SERIAL_NUMBERED_ENTERED_IS_WRONG("Invalid code/bonding failure"),
    SYSTEM_ERROR("System error"),
    WRONG_DEVICE_FOUND("Wrong device found")
}
