/*
 * Realm-stored filter settings: barcode time options, a data gap threshold and two lists of
 * replacement days, stamped through Timestamped. @Required keeps null elements out of the Int
 * lists.
 */
package com.obmetia.a3m_filtrete_android.data.model

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Required

open class FilterProperties(
  var rapBarcodeFilterOptions: RealmList<RapBarcodeFilterTimeOption> = RealmList(),
  var dataGapThreshold: Int = 0,
  @Required
  var filterReplacementDays: RealmList<Int> = RealmList(),
  @Required
  var deepPleatReplacementDays: RealmList<Int> = RealmList(),
  override var timestamp: Long = 0

) : RealmObject(), Timestamped
