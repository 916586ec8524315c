/*
 * Describes the two RAP models, each with a letter prefix and a set of two-digit model numbers. It
 * resolves a model from a version string, a serial number or a model number, and returns null when
 * nothing matches.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information

enum class RapModel(
    val modelPrefix: String,
    val modelNumbers: Array<String>,
    val model: String,
) {
    CONSOLE(
        modelPrefix = "C",
        modelNumbers = arrayOf("01", "03", "05"),
        model = "Console",
    ),
    TOWER(
        modelPrefix = "T",
        modelNumbers = arrayOf("02", "04", "06"),
        model = "Tower",
    );

    companion object {

        /**
         * Matches the prefix without regard to case and checks the console first: "t2" gives
         * TOWER, while null or "X1" gives null.
         */
        fun fromModelVersion(modelVersion: String?): RapModel? =
            when {
                modelVersion?.startsWith(prefix = CONSOLE.modelPrefix, ignoreCase = true) == true -> {
                    CONSOLE
                }

                modelVersion?.startsWith(prefix = TOWER.modelPrefix, ignoreCase = true) == true -> {
                    TOWER
                }

                else -> null
            }

        /**
         * Keeps only the digits and uses the first two: "AB05X9" becomes "05", which gives
         * CONSOLE. The serial must contain at least two digits, or subSequence throws.
         */
        fun fromSerialNumber(serialNumber: String): RapModel? =
            fromModelNumber(modelNumber = serialNumber.filter { it.isDigit() }.subSequence(0, 2).toString())

        fun fromModelNumber(modelNumber: String): RapModel? =
            when {
                CONSOLE.modelNumbers.contains(modelNumber) -> CONSOLE
                TOWER.modelNumbers.contains(modelNumber) -> TOWER
                else -> null
            }
    }
}
