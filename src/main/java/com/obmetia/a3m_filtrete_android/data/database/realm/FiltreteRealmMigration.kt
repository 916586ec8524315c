/*
 * Upgrades the app's Realm database schema step by step, from any older stored version up to the
 * newest one, and moves data across where classes are restructured. Realm calls migrate with a
 * DynamicRealm. It walks a running version counter through a chain of per-version helpers, and
 * each helper edits the shared RealmSchema in place. The helpers must run in ascending order,
 * because later steps fetch classes that earlier steps created and then add fields to them, remove
 * them or read from them. Steps four, eleven and twelve also read or delete stored objects through
 * the realm, not only the schema.
 */
package com.obmetia.a3m_filtrete_android.data.database.realm

import com.obmetia.lib.utils.extensions.toDefaultUpperCase
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import io.realm.RealmObjectSchema
import io.realm.RealmSchema
import java.util.Date

/**
 * Realm migration handler passed to the Realm configuration; it holds no state of its own between
 * calls.
 */
class FiltreteRealmMigration : RealmMigration {

    /**
     * Each block tests the counter after the previous block has incremented it, so one call runs
     * every remaining step in order. For example, oldVersion 9 runs steps nine, ten, eleven and
     * twelve; oldVersion 12 runs only step twelve.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Local copy so the counter can advance while oldVersion itself stays as it was given.
        var schemaVersion = oldVersion
        val schema = realm.schema

        if (schemaVersion == 0L) {
            migrateVersionZero(schema)
            schemaVersion++
        }
        if (schemaVersion == 1L) {
            migrateVersionOne(schema)
            schemaVersion++
        }
        if (schemaVersion == 2L) {
            migrateVersionTwo(schema)
            schemaVersion++
        }
        if (schemaVersion == 3L) {
            migrateVersionThree(schema)
            schemaVersion++
        }
        if (schemaVersion == 4L) {
            migrateVersionFour(schema, realm)
            schemaVersion++
        }
        if (schemaVersion == 5L) {
            migrateVersionFive(schema)
            schemaVersion++
        }
        if (schemaVersion == 6L) {
            migrateVersionSix(schema)
            schemaVersion++
        }
        if (schemaVersion == 7L) {
            migrateVersionSeven(schema)
            schemaVersion++
        }
        if (schemaVersion == 8L) {
            migrateVersionEight(schema)
            schemaVersion++
        }
        if (schemaVersion == 9L) {
            migrateVersionNine(schema)
            schemaVersion++
        }
        if (schemaVersion == 10L) {
            migrateVersionTen(schema)
            schemaVersion++
        }
        if (schemaVersion == 11L) {
            migrateVersionEleven(schema, realm)
            schemaVersion++
        }
        if (schemaVersion == 12L) {
            migrateVersionTwelve(schema, realm)
        }
    }

    /**
     * Builds the starting schema from scratch. The nested classes are created first and kept in
     * locals, because FilterDevice links to them through addRealmObjectField and needs their
     * schema objects.
     */
    private fun migrateVersionZero(schema: RealmSchema) {
        schema.create("TimerFilterValue")
                .addField("width", String::class.java, FieldAttribute.REQUIRED)
                .addField("length", String::class.java, FieldAttribute.REQUIRED)
                .addField("depth", String::class.java, FieldAttribute.REQUIRED)
                .addField("replacementDate", String::class.java, FieldAttribute.REQUIRED)

        val barcodeFilterValueModel = schema.create("BarcodeFilterValue")
                .addField("upc", String::class.java, FieldAttribute.REQUIRED)
                .addField("familyName", String::class.java, FieldAttribute.REQUIRED)
                .addField("filterModel", String::class.java, FieldAttribute.REQUIRED)
                .addField("replacementDate", String::class.java, FieldAttribute.REQUIRED)
                .addField("mpr", String::class.java, FieldAttribute.REQUIRED)
                .addField("width", String::class.java, FieldAttribute.REQUIRED)
                .addField("length", String::class.java, FieldAttribute.REQUIRED)
                .addField("depth", String::class.java, FieldAttribute.REQUIRED)

        val productImageModel = schema.create("ProductImage")
                .addField("timestamp", String::class.java, FieldAttribute.REQUIRED)
                .addField("title", String::class.java, FieldAttribute.REQUIRED)
                .addField("rawUrl", String::class.java)

        // _sensorDeviceToken is the nullable token field that step eleven reads when it builds
        // SensorData, unlike the required deviceToken field that step ten later drops.
        val sensorFilterValueModel = schema.create("SensorFilterValue")
                .addField("_sensorDeviceToken", String::class.java)
                .addField("firmwareVersion", String::class.java, FieldAttribute.REQUIRED)
                .addField("hardwareVersion", String::class.java, FieldAttribute.REQUIRED)
                .addField("macAddress", String::class.java, FieldAttribute.REQUIRED)
                .addField("upc", String::class.java, FieldAttribute.REQUIRED)
                .addField("filterModel", String::class.java, FieldAttribute.REQUIRED)
                .addField("mpr", String::class.java, FieldAttribute.REQUIRED)
                .addField("width", String::class.java, FieldAttribute.REQUIRED)
                .addField("length", String::class.java, FieldAttribute.REQUIRED)
                .addField("depth", String::class.java, FieldAttribute.REQUIRED)
                .addField("lastDataUploadTS", String::class.java)
                .addField("familyName", String::class.java, FieldAttribute.REQUIRED)
                .addField("deviceToken", String::class.java, FieldAttribute.REQUIRED)

        // FilterDevice is the root record that links one sensor value, one barcode value and one
        // product image. Step eleven turns these records into SensorData and then deletes the
        // class.
        schema.create("FilterDevice")
                .addField("deviceId", String::class.java, FieldAttribute.REQUIRED)
                .addField("deviceLabel", String::class.java, FieldAttribute.REQUIRED)
                .addField("city", String::class.java, FieldAttribute.REQUIRED)
                .addField("state", String::class.java, FieldAttribute.REQUIRED)
                .addField("lastUploadTS", String::class.java)
                .addField("locationId", String::class.java, FieldAttribute.REQUIRED)
                .addField("locationLabel", String::class.java, FieldAttribute.REQUIRED)
                .addField("latitude", Float::class.javaPrimitiveType)
                .addField("longitude", Float::class.javaPrimitiveType)
                .addField("filterId", String::class.java, FieldAttribute.REQUIRED)
                .addField("filterLabel", String::class.java, FieldAttribute.REQUIRED)
                .addField("installDate", String::class.java, FieldAttribute.REQUIRED)
                .addField("percentRemaining", Int::class.javaPrimitiveType)
                .addField("filterType", String::class.java, FieldAttribute.REQUIRED)
                .addRealmObjectField("sensorFilterValue", sensorFilterValueModel)
                .addRealmObjectField("barcodeFilterValue", barcodeFilterValueModel)
                .addField("drsSerialNumber", String::class.java)
                .addField("drsDeviceModel", String::class.java)
                .addField("drsActive", Boolean::class.javaPrimitiveType)
                .addField("headerBackgroundColorStart", String::class.java, FieldAttribute.REQUIRED)
                .addField("headerBackgroundColorEnd", String::class.java, FieldAttribute.REQUIRED)
                .addRealmObjectField("filterImage", productImageModel)
    }

    private fun migrateVersionOne(schema: RealmSchema) {
        // Keyed by keyLocation, so at most one geofence can exist for each location key. Step ten
        // removes this class along with all its rows.
        schema.create("CoordinatesGeofence")
                .addField("keyLocation", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("latitude", Double::class.javaPrimitiveType)
                .addField("longitude", Double::class.javaPrimitiveType)
                .addField("radius", Float::class.javaPrimitiveType)
    }

    private fun migrateVersionTwo(schema: RealmSchema) {
        // Relaxes timestamp and title on ProductImage to allow null. Each setter runs only when
        // the field is not already in the target state, so the step has nothing to do on a schema
        // that already matches. If ProductImage is absent, it skips everything.
        schema.get("ProductImage")?.apply {
            if (isRequired("timestamp")) {
                setRequired("timestamp", false)
            }
            if (!isNullable("timestamp")) {
                setNullable("timestamp", true)
            }
            if (isRequired("title")) {
                setRequired("title", false)
            }
            if (!isNullable("title")) {
                setNullable("title", true)
            }
        }
    }

    private fun migrateVersionThree(schema: RealmSchema) {
        // The single LinkTuple type is reused as the target of all five link fields on UserLinks,
        // so each field holds its own LinkTuple object of the same shape.
        val tupleSchema = schema.create("LinkTuple")
                .addField("urlInEnglish", String::class.java)
                .addField("urlInFrench", String::class.java)
                .addField("lastModified", Date::class.java)

        schema.create("UserLinks")
                .addField("uniqueId", Int::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addRealmObjectField("legalTerms", tupleSchema)
                .addRealmObjectField("privacyTerms", tupleSchema)
                .addRealmObjectField("help", tupleSchema)
                .addRealmObjectField("regulatory", tupleSchema)
                .addRealmObjectField("faq", tupleSchema)
                .addField("region", String::class.java, FieldAttribute.REQUIRED)

        // uniqueId is a primitive Int, so it cannot hold null even without REQUIRED.
        schema.create("UserRegion")
                .addField("uniqueId", Int::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("supportedRegionOrdinal", Int::class.java)
    }

    /**
     * Adds the sensor reading and battery classes and reshapes NotificationToken and
     * LoginResponse. SensorBattery is keyed by MAC address, so each sensor has at most one battery
     * row; step eleven looks it up that way.
     */
    private fun migrateVersionFour(schema: RealmSchema, realm: DynamicRealm) {
        //SensorContent
        schema.create("SensorContent")
                .addField("sensorMacAddress", String::class.java, FieldAttribute.REQUIRED)
                .addField("formatedDate", String::class.java, FieldAttribute.REQUIRED)
                .addField("temperature", Float::class.java, FieldAttribute.REQUIRED)
                .addField("pressure", Int::class.java, FieldAttribute.REQUIRED)

        //SensorBattery
        schema.create("SensorBattery")
                .addField("sensorMacAddress", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("battery", Int::class.java, FieldAttribute.REQUIRED)

        //NotificationToken
        schema.get("NotificationToken")?.let {
            // All existing tokens are deleted before the primary key is added, so no stored rows
            // are left to take the same default id under the new unique key.
            realm.delete("NotificationToken")
            it.addField("id", Int::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
        }

        //LoginResponse
        schema.get("LoginResponse")?.let {
            // The old loggedIn values are not copied across, so every existing LoginResponse row
            // starts with the new field's default value.
            it.removeField("loggedIn")
            it.addField("userHasLoggedIn", Boolean::class.java, FieldAttribute.REQUIRED)
        }
    }

    /**
     * Each class is changed only if it exists. Existing rows get Realm's default value for the new
     * required fields, not data derived from other fields.
     */
    private fun migrateVersionFive(schema: RealmSchema) {
        schema.get("FilterDevice")?.apply {
            addField("country", String::class.java, FieldAttribute.REQUIRED)
        }

        schema.get("OutdoorCityInfo")?.apply {
            addField("country", String::class.java, FieldAttribute.REQUIRED)
        }

        schema.get("BarcodeFilterValue")?.apply {
            addField("replacementDays", String::class.java, FieldAttribute.REQUIRED)
        }
    }

    private fun migrateVersionSix(schema: RealmSchema) {
        // The safe-call chain stops at the first null, so neither field is added when
        // OutdoorCityInfo is missing.
        schema.get("OutdoorCityInfo")
                ?.addField("isInsideValidRange", Boolean::class.java, FieldAttribute.REQUIRED)
                ?.addField("rangeSearchLimit", Int::class.java, FieldAttribute.REQUIRED)
    }

    private fun migrateVersionSeven(schema: RealmSchema) {
        // Adds the RAPEnabled flag and a nullable size field. It also makes the three dimension
        // fields nullable where they are still required, so barcode values can be stored without
        // them.
        schema.get("BarcodeFilterValue")?.apply {
            addField("RAPEnabled", Boolean::class.java, FieldAttribute.REQUIRED)
            addField("size", String::class.java)
            if (isRequired("width")) {
                setNullable("width", true)
            }
            if (isRequired("length")) {
                setNullable("length", true)
            }
            if (isRequired("depth")) {
                setNullable("depth", true)
            }
        }
    }

    private fun migrateVersionEight(schema: RealmSchema) {

        // The option type is created before RapProperties because RapProperties stores a list of
        // these options. RapProperties is in turn linked from the new AppProperties class.
        val barcodeFilterTimeOption = schema.create("RapBarcodeFilterTimeOption")
                .addField("daysToReplace", Int::class.java)
                .addField("hoursOfUsage", Int::class.java)

        val rapPropertiesSchema = schema.create("RapProperties")
                .addRealmListField("barcodeFilterOptions", barcodeFilterTimeOption)
                .addField("timestamp", Long::class.java)

        schema.create("AppProperties")
                .addRealmObjectField("rapProperties", rapPropertiesSchema)

        // SasToken and AccessToken are kept in locals so RapBusInfo can link to them below.
        val sasToken = schema.create("SasToken")
                .addField("token", String::class.java, FieldAttribute.REQUIRED)
                .addField("expirationTimestamp", Long::class.java)

        val accessToken = schema.create("AccessToken")
                .addField("token", String::class.java, FieldAttribute.REQUIRED)
                .addField("type", String::class.java, FieldAttribute.REQUIRED)
                .addField("expirationTimestamp", Long::class.java)

        schema.create("RapBusInfo")
                .addRealmObjectField("sasToken", sasToken)
                .addRealmObjectField("accessToken", accessToken)
                .addField("topicName", String::class.java, FieldAttribute.REQUIRED)
                .addField("subscriptionId", String::class.java, FieldAttribute.REQUIRED)
                .addField("resourceGroupName", String::class.java, FieldAttribute.REQUIRED)
                .addField("namespaceName", String::class.java, FieldAttribute.REQUIRED)

    }

    private fun migrateVersionNine(schema: RealmSchema) {
        // transform visits every stored BarcodeFilterValue and sets RAPEnabled to false, whatever
        // value it held before.
        schema.get("BarcodeFilterValue")?.transform { obj -> obj.setBoolean("RAPEnabled", false) }

        val rapBusInfoSchema = schema.get("RapBusInfo")
        // topicName stands in for the whole group: if RapBusInfo exists but topicName is not
        // required, all the RAP bus and token string fields are made required together. A schema
        // created by step eight already has them required, so this branch does nothing there.
        if (rapBusInfoSchema != null && !rapBusInfoSchema.isRequired("topicName")) {
            schema.get("SasToken")?.setRequired("token", true)
            schema.get("AccessToken")
                    ?.setRequired("token", true)
                    ?.setRequired("type", true)
            schema.get("RapBusInfo")
                    ?.setRequired("topicName", true)
                    ?.setRequired("subscriptionId", true)
                    ?.setRequired("resourceGroupName", true)
                    ?.setRequired("namespaceName", true)
        }
    }

    private fun migrateVersionTen(schema: RealmSchema) {
        // Dropping the class also discards every stored geofence row.
        schema.remove("CoordinatesGeofence")
        schema.get("RapProperties")?.apply {
            // Existing RapProperties rows receive the default value for the new required
            // keepAliveInterval.
            addField("keepAliveInterval", Int::class.java, FieldAttribute.REQUIRED)
        }
        schema.get("SensorFilterValue")?.apply {
            // Only deviceToken goes; _sensorDeviceToken stays, because step eleven still needs it.
            removeField("deviceToken")
        }
    }

    /**
     * Folds each FilterDevice that has a sensor into a SensorData row, then drops FilterDevice,
     * SensorBattery and LoginResponse. It also adds the app-linking, feature-flag and air-quality
     * range classes under AppProperties.
     */
    private fun migrateVersionEleven(schema: RealmSchema, realm: DynamicRealm) {

        //Create the SensorData model
        schema.create("SensorData")
                .addField("id", String::class.java, FieldAttribute.REQUIRED, FieldAttribute.PRIMARY_KEY)
                .addField("macAddress", String::class.java, FieldAttribute.REQUIRED)
                .addField("batteryLevel", Int::class.java)
                .addField("deviceToken", String::class.java, FieldAttribute.REQUIRED)

        // Check if we have FilterDevice table
        if (schema.contains("FilterDevice")) {

            // The loop must finish reading these results before the deletes that follow, because
            // those deletes remove the very objects being read.
            val filterDeviceList = realm.where("FilterDevice").findAll()

            for (filterDevice in filterDeviceList) {

                // filterId becomes the SensorData primary key. Two FilterDevice rows with the same
                // filterId and valid sensor data would collide when the second row is created.
                val filterId = filterDevice.get<String>("filterId")
                val sensorFilterValue = filterDevice.getObject("sensorFilterValue")
                var sensorBatteryLevel: Int? = null

                val macAddress: String? = if (sensorFilterValue != null) {
                    sensorFilterValue.get<String>("macAddress")
                } else {
                    null
                }

                val sensorDeviceToken: String? = if (sensorFilterValue != null) {
                    sensorFilterValue.get<String>("_sensorDeviceToken")
                } else {
                    null
                }

                // A device produces SensorData only when it has a linked sensor value with both a
                // MAC address and a token. Devices set up from barcodes alone, or sensors missing
                // either value, leave nothing behind.
                if (macAddress != null && sensorDeviceToken != null) {

                    val sensorBattery = realm
                            .where("SensorBattery")
                            .equalTo("sensorMacAddress", macAddress)
                            .findFirst()

                    if (sensorBattery != null) {
                        // DynamicRealmObject returns integer fields as Long, so the value is
                        // narrowed to Int. For example, a stored battery of 80 is written as
                        // batteryLevel 80.
                        sensorBatteryLevel = sensorBattery.get<Long>("battery")?.toInt()
                    }

                    // Creates the row with filterId as its primary key. The token is stored after
                    // passing through toDefaultUpperCase.
                    val sensorData = realm.createObject("SensorData", filterId)
                    sensorData.setString("macAddress", macAddress)
                    sensorData.setString("deviceToken", sensorDeviceToken.toDefaultUpperCase())

                    // SensorData battery is required, be careful here
                    if (sensorBatteryLevel != null)
                        // With no matching SensorBattery row, batteryLevel is left at its default
                        // instead of being set.
                        sensorData.setInt("batteryLevel", sensorBatteryLevel)
                }
            }

            // Rows are deleted before each class is removed, and both classes go only after every
            // device has been converted.
            realm.delete("FilterDevice")
            schema.remove("FilterDevice")

            realm.delete("SensorBattery")
            schema.remove("SensorBattery")
        }


        //AppLinking Schema
        val appLinkingSchema = schema.create("AppLinking")
                .addField("amazonClientId", String::class.java, FieldAttribute.REQUIRED)
                .addField("skillStage", String::class.java, FieldAttribute.REQUIRED)
                .addField("timestamp", Long::class.java, FieldAttribute.REQUIRED)

        //FeatureFlag Schema
        val featureFlagSchema = schema.create("FeatureFlag")
                .addField("name", String::class.java)
                .addField("timestamp", Long::class.java)
                .addField("stateName", String::class.java)
                .addField("limitedAvailabilityFlag", Boolean::class.javaObjectType)

        //MeasureRange Schema
        val measureRangeSchema = schema.create("MeasureRange")
                .addField("name", String::class.java, FieldAttribute.REQUIRED)
                .addField("minValue", Int::class.java, FieldAttribute.REQUIRED)
                .addField("maxValue", Int::class.java, FieldAttribute.REQUIRED)
                .addField("startColor", String::class.java, FieldAttribute.REQUIRED)
                .addField("endColor", String::class.java, FieldAttribute.REQUIRED)

        //RangeImage Schema
        val rangeImageSchema = schema.create("RangeImage")
                .addField("timestamp", Long::class.java, FieldAttribute.REQUIRED)
                .addField("url", String::class.java, FieldAttribute.REQUIRED)
                .addField("title", String::class.java, FieldAttribute.REQUIRED)

        //RangeInfo Schema
        val rangeInfoSchema = schema.create("RangeInfo")
                .addField("timestamp", Long::class.java, FieldAttribute.REQUIRED)
                .addField("measureUnit", String::class.java, FieldAttribute.REQUIRED)
                .addRealmObjectField("rangeImage", rangeImageSchema)
                .addRealmListField("measureRanges", measureRangeSchema)

        //AirQualityRanges Schema
        val airQualityRangesSchema = schema.create("AirQualityRanges")
                .addRealmObjectField("pmTwoPointFiveRangeInfo", rangeInfoSchema)
                .addRealmObjectField("pmTenRangeInfo", rangeInfoSchema)
                .addRealmObjectField("pmOneRangeInfo", rangeInfoSchema)
                .addRealmObjectField("airQualityIndexRangeInfo", rangeInfoSchema)

        // Nothing is attached if AppProperties does not exist, and the new classes above then stay
        // unlinked.
        schema.get("AppProperties")?.apply {
            addRealmObjectField("appLinking", appLinkingSchema)
                    ?.addRealmListField("featureFlags", featureFlagSchema)
                    ?.addRealmObjectField("airQualityRanges", airQualityRangesSchema)
        }

        // LoginResponse data is discarded outright, not migrated.
        realm.delete("LoginResponse")
        schema.remove("LoginResponse")
    }

    /**
     * Last step; the counter is not advanced after it. It replaces RapProperties with
     * SmartRapProperties, FilterProperties and two DeviceInfo links on AppProperties, and drops
     * NotificationToken.
     */
    private fun migrateVersionTwelve(schema: RealmSchema, realm: DynamicRealm) {

        realm.delete("NotificationToken")
        schema.remove("NotificationToken")

        // This existing option type is reused as the element type of the new FilterProperties
        // list.
        val barcodeFilterTimeOptionSchema = schema.get("RapBarcodeFilterTimeOption")

        val filterPropertiesSchema = schema.create("FilterProperties").apply {
            addRealmListField(
                    "rapBarcodeFilterOptions",
                    requireNotNull(barcodeFilterTimeOptionSchema) { "${RealmObjectSchema::class.qualifiedName} should not be null" }
            )
            addField("timestamp", Long::class.java)
            addField("dataGapThreshold", Int::class.java)
            // These are lists of primitive Int values, not of linked objects.
            addRealmListField("filterReplacementDays", Int::class.java)
            addRealmListField("deepPleatReplacementDays", Int::class.java)
        }

        // addField returns the same schema it was called on, so the last call's result, and
        // therefore deviceInfoSchema, is the DeviceInfo schema itself.
        val deviceInfoSchema = schema.create("DeviceInfo").let {
            it.addField("minuteRetention", Int::class.java, FieldAttribute.REQUIRED)
            it.addField("hourRetention", Int::class.java, FieldAttribute.REQUIRED)
            it.addField("dayRetention", Int::class.java, FieldAttribute.REQUIRED)
            it.addField("monthRetention", Int::class.java, FieldAttribute.REQUIRED)
            it.addField("timestamp", Long::class.java, FieldAttribute.REQUIRED)
        }

        // Drops the link from RapProperties to the option type, so that type stays referenced only
        // from FilterProperties.
        schema.get("RapProperties")?.removeField("barcodeFilterOptions")

        val smartRapProperties = schema.create("SmartRapProperties").apply {
            addField("keepAliveInterval", Int::class.java, FieldAttribute.REQUIRED)
            addField("timestamp", Long::class.java)
        }

        // indoorDeviceInfo and outdoorDeviceInfo share the DeviceInfo type. The rapProperties link
        // is removed here, before the RapProperties class is deleted below.
        schema.get("AppProperties")?.apply {
            addRealmObjectField("srapProperties", smartRapProperties)
            addRealmObjectField("indoorDeviceInfo", deviceInfoSchema)
            addRealmObjectField("outdoorDeviceInfo", deviceInfoSchema)
            addRealmObjectField("filterProperties", filterPropertiesSchema)
            removeField("rapProperties")
        }

        // Removes every RapProperties row first, then the class itself. Its keepAliveInterval
        // values are not copied into SmartRapProperties.
        realm.delete("RapProperties")
        schema.remove("RapProperties")
    }
}
