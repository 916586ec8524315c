/*
 * Lists the RAP programs, each owning two two-digit program numbers, and finds the program for a
 * given number.
 */
package com.obmetia.a3m_filtrete_android.feature.details.indoor.rap.information

enum class RapProgram(
    val program: String,
    val programNumbers: Array<String>,
) {
    WALMART(program = "Walmart", programNumbers = arrayOf("01", "02")),
    LOWES(program = "Lowe's", programNumbers = arrayOf("03", "04")),
    NATIONAL(program = "National", programNumbers = arrayOf("05", "06"));

    companion object {

        /**
         * Numbers are matched exactly, so "5" finds nothing while "05" gives NATIONAL; unmatched
         * input returns null.
         */
        fun fromProgramNumber(programNumber: String): RapProgram? =
            when {
                WALMART.programNumbers.contains(programNumber) -> WALMART
                LOWES.programNumbers.contains(programNumber) -> LOWES
                NATIONAL.programNumbers.contains(programNumber) -> NATIONAL
                else -> null
            }
    }
}
