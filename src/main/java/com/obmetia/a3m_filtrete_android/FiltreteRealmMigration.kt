/*
 * Upgrades the stored Realm schema step by step from version 0 through the version-4 changes,
 * using the string-keyed DynamicRealm schema API rather than model classes. Each step checks the
 * running version counter and, where it increments it, hands off to the next block, so a database
 * at any older version passes through every later step in order. Steps create new classes, link
 * classes together as object fields and relax required fields, and one step wipes existing rows
 * before adding a primary key.
 */
package com.obmetia.a3m_filtrete_android

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

import java.util.Date

class FiltreteRealmMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // A mutable copy of oldVersion; the increment at the end of a block lets one call chain
        // several steps, e.g. oldVersion 1 runs the 1, 2, 3 and 4 blocks in turn.
        var version = oldVersion
        val schema = realm.schema

        // Version 0 has none of these classes, so all are created from scratch; String fields
        // marked REQUIRED cannot hold null, while those without it can.
        if (version == 0L) {
            schema.create("TimerFilterValue")
                    .addField("width", String::class.java, FieldAttribute.REQUIRED)
                    .addField("length", String::class.java, FieldAttribute.REQUIRED)
                    .addField("depth", String::class.java, FieldAttribute.REQUIRED)
                    .addField("replacementDate", String::class.java, FieldAttribute.REQUIRED)

            // Kept in a value because FilterDevice below stores one of these as a linked object
            // field.
            val mBarcodeFilterValueSchema = schema.create("BarcodeFilterValue")
                    .addField("upc", String::class.java, FieldAttribute.REQUIRED)
                    .addField("familyName", String::class.java, FieldAttribute.REQUIRED)
                    .addField("filterModel", String::class.java, FieldAttribute.REQUIRED)
                    .addField("replacementDate", String::class.java, FieldAttribute.REQUIRED)
                    .addField("mpr", String::class.java, FieldAttribute.REQUIRED)
                    .addField("width", String::class.java, FieldAttribute.REQUIRED)
                    .addField("length", String::class.java, FieldAttribute.REQUIRED)
                    .addField("depth", String::class.java, FieldAttribute.REQUIRED)

            val mFilterImage = schema.create("ProductImage")
                    .addField("timestamp", String::class.java, FieldAttribute.REQUIRED)
                    .addField("title", String::class.java, FieldAttribute.REQUIRED)
                    .addField("rawUrl", String::class.java)


            // In this class only _sensorDeviceToken and lastDataUploadTS may be null.
            val mSensorFilterValue = schema.create("SensorFilterValue")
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

            // FilterDevice links to the three classes created above through addRealmObjectField,
            // so each device can point to one sensor value, one barcode value and one product
            // image. Kotlin's Float::class.java, Int::class.java and Boolean::class.java resolve
            // to primitive types, so those fields cannot be null.
            schema.create("FilterDevice")
                    .addField("deviceId", String::class.java, FieldAttribute.REQUIRED)
                    .addField("deviceLabel", String::class.java, FieldAttribute.REQUIRED)
                    .addField("city", String::class.java, FieldAttribute.REQUIRED)
                    .addField("state", String::class.java, FieldAttribute.REQUIRED)
                    .addField("lastUploadTS", String::class.java)
                    .addField("locationId", String::class.java, FieldAttribute.REQUIRED)
                    .addField("locationLabel", String::class.java, FieldAttribute.REQUIRED)
                    .addField("latitude", Float::class.java)
                    .addField("longitude", Float::class.java)
                    .addField("filterId", String::class.java, FieldAttribute.REQUIRED)
                    .addField("filterLabel", String::class.java, FieldAttribute.REQUIRED)
                    .addField("installDate", String::class.java, FieldAttribute.REQUIRED)
                    .addField("percentRemaining", Int::class.java)
                    .addField("filterType", String::class.java, FieldAttribute.REQUIRED)
                    .addRealmObjectField("sensorFilterValue", mSensorFilterValue)
                    .addRealmObjectField("barcodeFilterValue", mBarcodeFilterValueSchema)
                    .addField("drsSerialNumber", String::class.java)
                    .addField("drsDeviceModel", String::class.java)
                    .addField("drsActive", Boolean::class.java)
                    .addField("headerBackgroundColorStart", String::class.java, FieldAttribute.REQUIRED)
                    .addField("headerBackgroundColorEnd", String::class.java, FieldAttribute.REQUIRED)
                    .addRealmObjectField("filterImage", mFilterImage)


            version++
        }

        if (version == 1L) {
            // Geofences are keyed by keyLocation, so each location string can appear at most once.
            schema.create("CoordinatesGeofence")
                    .addField("keyLocation", String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("latitude", Double::class.java)
                    .addField("longitude", Double::class.java)
                    .addField("radius",  Float::class.java)

            version++
        }

        if (version == 2L) {

            // schema.get returns null when the class does not exist; the let block is then skipped
            // and only the version is bumped.
            val mProductImageSchema = schema.get("ProductImage")

            // Both timestamp and title go from required to nullable; each call is guarded by a
            // check of the field's current state, so it only runs when the field is not already in
            // the target state.
            mProductImageSchema?.let {
                // Make timestamp and title optional
                if(it.isRequired("timestamp"))
                    it.setRequired("timestamp",false)

                if(!it.isNullable("timestamp"))
                    it.setNullable("timestamp",true)

                if(it.isRequired("title"))
                    it.setRequired("title",false)

                if(!it.isNullable("title"))
                    it.setNullable("title",true)
            }


            version++
        }

        if (version == 3L) {

            // One LinkTuple class is the type of all five link fields in UserLinks; each tuple
            // holds an English URL, a French URL and a modification date.
            val mLinkTupleSchema =
                    schema.create("LinkTuple")
                            .addField("urlInEnglish", String::class.java)
                            .addField("urlInFrench", String::class.java)
                            .addField("lastModified", Date::class.java)

            schema.create("UserLinks")
                    .addField("uniqueId", Int::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addRealmObjectField("legalTerms", mLinkTupleSchema)
                    .addRealmObjectField("privacyTerms", mLinkTupleSchema)
                    .addRealmObjectField("help", mLinkTupleSchema)
                    .addRealmObjectField("regulatory", mLinkTupleSchema)
                    .addRealmObjectField("faq", mLinkTupleSchema)
                    .addField("region", String::class.java,FieldAttribute.REQUIRED)


            // uniqueId is the primary key here as well, and supportedRegionOrdinal holds an int
            // rather than a string.
            schema.create("UserRegion")
                    .addField("uniqueId", Int::class.java, FieldAttribute.PRIMARY_KEY)
                    .addField("supportedRegionOrdinal",Int::class.java)

            version++
        }


        if(version == 4L){

            // SensorContent has no primary key, so many readings for the same sensorMacAddress can
            // be stored side by side.
            schema.create("SensorContent")
                    .addField("sensorMacAddress",String::class.java, FieldAttribute.REQUIRED)
                    .addField("formatedDate",String::class.java, FieldAttribute.REQUIRED)
                    .addField("temperature",Float::class.java, FieldAttribute.REQUIRED)
                    .addField("pressure",Int::class.java,FieldAttribute.REQUIRED)

            // SensorBattery is keyed by sensorMacAddress, so each sensor has at most one battery
            // row.
            schema.create("SensorBattery")
                    .addField("sensorMacAddress",String::class.java, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("battery",Int::class.java, FieldAttribute.REQUIRED)

            /*Change the schema on NotificationToken*/
            val mPastNotificationTokenSchema = schema.get("NotificationToken")

            // Existing NotificationToken rows are deleted before id is added, because adding a
            // primary key would give every old row the same default value, which a primary key
            // does not allow; if the class is absent, nothing happens.
            mPastNotificationTokenSchema?.run {
                //wipe all the tokens and start from scratch
                realm.delete("NotificationToken")

                addField("id", Int::class.java,FieldAttribute.PRIMARY_KEY,FieldAttribute.REQUIRED)
            }


            //Rename loggedIn to userHasLoggedIn
            val mLoginResponseSchema = schema.get("LoginResponse")
            // Removing loggedIn drops its stored values, so existing rows get false in the new
            // required userHasLoggedIn field rather than their old value.
            mLoginResponseSchema?.run {
                removeField("loggedIn")
                addField("userHasLoggedIn",Boolean::class.java,FieldAttribute.REQUIRED)
            }

        }
    }
}
