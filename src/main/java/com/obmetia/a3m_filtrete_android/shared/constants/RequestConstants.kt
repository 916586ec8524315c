package com.obmetia.a3m_filtrete_android.shared.constants

//region Request Constants
const val REQUEST_SIGN_UP_USER_AGREEMENT = 6

/**
 * Request codes must differ between all requests one activity starts, or their results become
 * indistinguishable.
 */
const val REQUEST_SIGN_UP_USER_AGREEMENT_SOCIAL = 7

const val REQUEST_SIGN_UP_EMAIL_VERIFICATION = 8

const val REQUEST_FORGOT_PASSWORD = 10

const val REQUEST_ADD_INDOOR_DEVICE = 12

const val REQUEST_NAME_FILTER = 14

const val REQUEST_PRODUCT_FAMILY_SELECTED = 16

const val REQUEST_PRODUCT_SIZE_SELECTED = 17

const val REQUEST_ROOM_NAME = 20

const val REQUEST_RETAILERS_LIST_CLOSED = 23

const val REQUEST_CAMERA_PERMISSION = 28

const val REQUEST_ADD_DEVICE = 30

const val REQUEST_CODE_BLUETOOTH = 32

/**
 * Value 31 sits out of order after 32; the next free code is 33.
 */
const val REQUEST_UPLOADING_ASSISTANT = 31

//endregion

//region Activity Result Constants

// Result for cancel action
const val RESULT_DATA_CANCEL_ACTION = 3

// Default result
const val RESULT_DATA_DEFAULT = 0

// Result for try again
const val RESULT_DATA_TRY_AGAIN = 2

// Result for adding Indoor Monitor
const val RESULT_DATA_INDOOR_MONITOR_ADDED = 6

// Key for data
const val RESULT_DATA = "RESULT_DATA"
//endregion
