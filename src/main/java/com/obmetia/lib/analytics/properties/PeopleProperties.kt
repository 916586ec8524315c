/*
 * Marker interface adding no members to Properties; the enums shown don't implement it.
 */
package com.obmetia.lib.analytics.properties

interface PeopleProperties : Properties
