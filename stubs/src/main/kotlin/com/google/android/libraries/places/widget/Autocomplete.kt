// Stands in for the Places SDK's search screen: its answer is the place a run sets (Autocomplete.place).
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    /** The place the user picks in the search screen. */
    @JvmStatic var place: Place? = null

    @JvmStatic fun getPlaceFromIntent(intent: Intent) = place ?: Place(null, null)

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        private var country: String? = null

        fun setCountry(country: String?) = apply { this.country = country }

        fun build(context: Context): Intent = Intent("com.google.android.libraries.places.widget.AUTOCOMPLETE")
            .putExtra("mode", mode.name).putExtra("fields", fields.map { it.name }.toTypedArray()).putExtra("country", country)
    }
}
