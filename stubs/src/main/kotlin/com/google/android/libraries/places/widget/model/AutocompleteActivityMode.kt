// Stands in for the Places SDK's search screen modes.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { OVERLAY }
