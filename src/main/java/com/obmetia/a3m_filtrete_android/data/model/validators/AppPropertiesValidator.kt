/*
 * Checks an AppProperties object for six required fields and reports every missing one at once
 * instead of stopping at the first. It returns Valid when none is null and Invalid with one
 * combined message otherwise.
 */
package com.obmetia.a3m_filtrete_android.data.model.validators

import com.obmetia.a3m_filtrete_android.data.model.AppProperties
import com.obmetia.a3m_filtrete_android.shared.utils.ValidationResult
import com.obmetia.a3m_filtrete_android.shared.utils.Validator

/**
 * Validates that all required app properties are present
 */
class AppPropertiesValidator : Validator<AppProperties> {

    override fun validate(obj: AppProperties): ValidationResult {
        // Each null field adds a bracketed note and a trailing space, so the message lists the
        // failures in field order.
        val errors = StringBuilder()

        if (obj.airQualityRanges == null) {
            errors.append("[airQualityRanges is null] ")
        }
        if (obj.srapProperties == null) {
            errors.append("[srapProperties is null] ")
        }
        if (obj.indoorDeviceInfo == null) {
            errors.append("[indoorDeviceInfo is null] ")
        }
        if (obj.outdoorDeviceInfo == null) {
            errors.append("[outdoorDeviceInfo is null] ")
        }
        if (obj.featureFlags == null) {
            errors.append("[featureFlags is null] ")
        }
        if (obj.appLinking == null) {
            errors.append("[appLinking is null] ")
        }

        // Trimming drops the last trailing space, so srapProperties and appLinking both null yield
        // "[srapProperties is null] [appLinking is null]". When nothing was appended the text is
        // empty, which selects Valid.
        val errorMessage = errors.toString().trim()

        return if (errorMessage.isBlank()) {
            ValidationResult.Valid
        } else {
            ValidationResult.Invalid(errorMessage)
        }
    }
}
