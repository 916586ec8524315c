/*
 * Names the two property keys that TipOpened attaches; both keep allowNull at its default of
 * false.
 */
package com.obmetia.lib.analytics.events

import com.obmetia.lib.analytics.properties.Properties

enum class TipsProperties(override val propertyName: String,
                          override val allowNull: Boolean = false
                          ) : Properties {
    TIP_ID("Tip id"),
    EXIT_ACTION("Exit action")
}
