/*
 * Backs a FilterDevice model object with one row of a Realm table that has 22 columns: fifteen
 * strings, two floats, one integer, one boolean and three links to other model objects. Each
 * realmGet$ and realmSet$ accessor reads or writes that row through a ProxyState.
 * realm$injectObjectContext fills the ProxyState from the thread's current object context with the
 * Realm, the row, the default-value flag and the excluded link names. The static methods describe
 * the expected schema, resolve column indices, build rows from a JSONObject or a JSON stream, copy
 * unmanaged objects in, write rows directly through native Table calls, and make unmanaged
 * detached copies. The copy, insert and detach paths each take a cache keyed by source object, so
 * an object reached twice, including through a link cycle, ends up as one row or one copy.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a managed instance can be used anywhere a FilterDevice is expected.
 * Every accessor below is routed to the database row instead of the superclass's Java fields, so a
 * managed object's state lives only in the Realm.
 */
@SuppressWarnings("all")
public class FilterDeviceRealmProxy extends com.obmetia.a3m_filtrete_android.model.FilterDevice
    implements RealmObjectProxy, FilterDeviceRealmProxyInterface {

    /**
     * Holds one native column index per persisted property, each resolved by property name against
     * the schema. Accessors use these indices rather than fixed positions, so the column order in
     * the file does not matter to them.
     */
    static final class FilterDeviceColumnInfo extends ColumnInfo {
        /**
         * Adding a property means adding an index field here, setting it in the schema
         * constructor, copying it in copy, adding its name to FIELD_NAMES and adding it to the
         * schema builder; leaving any one out breaks that column.
         */
        long deviceIdIndex;
        long deviceLabelIndex;
        long cityIndex;
        long stateIndex;
        long lastUploadTSIndex;
        long locationIdIndex;
        long locationLabelIndex;
        long latitudeIndex;
        long longitudeIndex;
        long filterIdIndex;
        long filterLabelIndex;
        long installDateIndex;
        long percentRemainingIndex;
        long filterTypeIndex;
        long sensorFilterValueIndex;
        long barcodeFilterValueIndex;
        long drsSerialNumberIndex;
        long drsDeviceModelIndex;
        long drsActiveIndex;
        long headerBackgroundColorStartIndex;
        long headerBackgroundColorEndIndex;
        long filterImageIndex;

        FilterDeviceColumnInfo(OsSchemaInfo schemaInfo) {
            // The 22 passed to the base class is the column count and matches the 22
            // addColumnDetails calls below.
            super(22);
            // Looks up the object schema under the name FilterDevice, the same string
            // getSimpleClassName returns and the schema builder uses.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("FilterDevice");
            // addColumnDetails finds each property by name in the object schema, records its
            // details in the base class, and returns the index kept in the matching field.
            this.deviceIdIndex = addColumnDetails("deviceId", objectSchemaInfo);
            this.deviceLabelIndex = addColumnDetails("deviceLabel", objectSchemaInfo);
            this.cityIndex = addColumnDetails("city", objectSchemaInfo);
            this.stateIndex = addColumnDetails("state", objectSchemaInfo);
            this.lastUploadTSIndex = addColumnDetails("lastUploadTS", objectSchemaInfo);
            this.locationIdIndex = addColumnDetails("locationId", objectSchemaInfo);
            this.locationLabelIndex = addColumnDetails("locationLabel", objectSchemaInfo);
            this.latitudeIndex = addColumnDetails("latitude", objectSchemaInfo);
            this.longitudeIndex = addColumnDetails("longitude", objectSchemaInfo);
            this.filterIdIndex = addColumnDetails("filterId", objectSchemaInfo);
            this.filterLabelIndex = addColumnDetails("filterLabel", objectSchemaInfo);
            this.installDateIndex = addColumnDetails("installDate", objectSchemaInfo);
            this.percentRemainingIndex = addColumnDetails("percentRemaining", objectSchemaInfo);
            this.filterTypeIndex = addColumnDetails("filterType", objectSchemaInfo);
            this.sensorFilterValueIndex = addColumnDetails("sensorFilterValue", objectSchemaInfo);
            this.barcodeFilterValueIndex = addColumnDetails("barcodeFilterValue", objectSchemaInfo);
            this.drsSerialNumberIndex = addColumnDetails("drsSerialNumber", objectSchemaInfo);
            this.drsDeviceModelIndex = addColumnDetails("drsDeviceModel", objectSchemaInfo);
            this.drsActiveIndex = addColumnDetails("drsActive", objectSchemaInfo);
            this.headerBackgroundColorStartIndex = addColumnDetails("headerBackgroundColorStart", objectSchemaInfo);
            this.headerBackgroundColorEndIndex = addColumnDetails("headerBackgroundColorEnd", objectSchemaInfo);
            this.filterImageIndex = addColumnDetails("filterImage", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class receives the source and the
         * mutability flag first, then the subclass index fields are filled by copy(src, this).
         */
        FilterDeviceColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call every index field would stay at Java's default of 0, and every
            // accessor on the copy would read and write the first column.
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new FilterDeviceColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final FilterDeviceColumnInfo src = (FilterDeviceColumnInfo) rawSrc;
            final FilterDeviceColumnInfo dst = (FilterDeviceColumnInfo) rawDst;
            // Copies all 22 index fields one by one; their order has no effect, but a field left
            // out would keep whatever value the destination held before.
            dst.deviceIdIndex = src.deviceIdIndex;
            dst.deviceLabelIndex = src.deviceLabelIndex;
            dst.cityIndex = src.cityIndex;
            dst.stateIndex = src.stateIndex;
            dst.lastUploadTSIndex = src.lastUploadTSIndex;
            dst.locationIdIndex = src.locationIdIndex;
            dst.locationLabelIndex = src.locationLabelIndex;
            dst.latitudeIndex = src.latitudeIndex;
            dst.longitudeIndex = src.longitudeIndex;
            dst.filterIdIndex = src.filterIdIndex;
            dst.filterLabelIndex = src.filterLabelIndex;
            dst.installDateIndex = src.installDateIndex;
            dst.percentRemainingIndex = src.percentRemainingIndex;
            dst.filterTypeIndex = src.filterTypeIndex;
            dst.sensorFilterValueIndex = src.sensorFilterValueIndex;
            dst.barcodeFilterValueIndex = src.barcodeFilterValueIndex;
            dst.drsSerialNumberIndex = src.drsSerialNumberIndex;
            dst.drsDeviceModelIndex = src.drsDeviceModelIndex;
            dst.drsActiveIndex = src.drsActiveIndex;
            dst.headerBackgroundColorStartIndex = src.headerBackgroundColorStartIndex;
            dst.headerBackgroundColorEndIndex = src.headerBackgroundColorEndIndex;
            dst.filterImageIndex = src.filterImageIndex;
        }
    }

    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     * createExpectedObjectSchemaInfo reads no other static field, so running it before the
     * FIELD_NAMES block is harmless.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column indices for the Realm this instance belongs to; assigned only in
     * realm$injectObjectContext and read by every accessor.
     */
    private FilterDeviceColumnInfo columnInfo;
    /**
     * Holds the Realm, row, construction flag, default-value flag and excluded link names. It is
     * null until realm$injectObjectContext runs, and that method uses the null test to make
     * injection happen at most once.
     */
    private ProxyState<com.obmetia.a3m_filtrete_android.model.FilterDevice> proxyState;
    /**
     * Persisted property names in the same order as the schema builder and the column info.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The initial capacity of 22 equals the number of names added, so the backing array never
        // grows.
        List<String> fieldNames = new ArrayList<>(22);
        fieldNames.add("deviceId");
        fieldNames.add("deviceLabel");
        fieldNames.add("city");
        fieldNames.add("state");
        fieldNames.add("lastUploadTS");
        fieldNames.add("locationId");
        fieldNames.add("locationLabel");
        fieldNames.add("latitude");
        fieldNames.add("longitude");
        fieldNames.add("filterId");
        fieldNames.add("filterLabel");
        fieldNames.add("installDate");
        fieldNames.add("percentRemaining");
        fieldNames.add("filterType");
        fieldNames.add("sensorFilterValue");
        fieldNames.add("barcodeFilterValue");
        fieldNames.add("drsSerialNumber");
        fieldNames.add("drsDeviceModel");
        fieldNames.add("drsActive");
        fieldNames.add("headerBackgroundColorStart");
        fieldNames.add("headerBackgroundColorEnd");
        fieldNames.add("filterImage");
        // Wrapped unmodifiable because the same list object is returned to every caller of
        // getFieldNames.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Dereferences proxyState directly, so realm$injectObjectContext must already have run for
     * this instance; otherwise this line throws NullPointerException. Marking construction
     * finished switches every setter from the default-value branch to the checked write branch.
     */
    FilterDeviceRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Returning when proxyState is already set makes a second call a no-op, so the first
        // context injected is the one kept.
        if (this.proxyState != null) {
            return;
        }

        // Reads a thread-local context, so this must run on the thread creating the object and
        // after that thread has stored the Realm, row, column info and flags in it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds FilterDevice column info; any other ColumnInfo type
        // throws ClassCastException here.
        this.columnInfo = (FilterDeviceColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.obmetia.a3m_filtrete_android.model.FilterDevice>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // When this flag is false, setters called during construction return without writing, so
        // the model's own field initializers never reach the row.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Link names that the link setters must skip during construction;
        // createOrUpdateUsingJsonObject fills this with the links present in its JSON input.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$deviceId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceIdIndex);
    }

    /**
     * Has two branches. While the object is under construction, the value is written through the
     * Table with the trailing true flag, and only when default values are accepted. Afterwards,
     * the Realm is checked and the row is written directly. Both branches reject null because
     * deviceId is a required column in the schema.
     */
    public void realmSet$deviceId(String value) {
        if (proxyState.isUnderConstruction()) {
            // With default values off, the value from the model's initializer is dropped and the
            // column keeps its default until a later setter call.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deviceId' to null.");
            }
            // Writes through the Table by row index rather than through the Row; the trailing true
            // flag appears only on this construction-time branch, while normal writes go through
            // Row without it.
            row.getTable().setString(columnInfo.deviceIdIndex, row.getIndex(), value, true);
            return;
        }

        // Validity is checked before the null check, so a write to a closed Realm or from the
        // wrong thread is reported as that rather than as a null argument.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'deviceId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.deviceIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$deviceLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceLabelIndex);
    }

    /**
     * Same two-branch write as the deviceId setter, rejecting null on both branches because
     * deviceLabel is required.
     */
    public void realmSet$deviceLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deviceLabel' to null.");
            }
            row.getTable().setString(columnInfo.deviceLabelIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'deviceLabel' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.deviceLabelIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$city() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cityIndex);
    }

    /**
     * Required string column: null throws IllegalArgumentException whether the object is under
     * construction or not, for example when a JSON input carries "city": null.
     */
    public void realmSet$city(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'city' to null.");
            }
            row.getTable().setString(columnInfo.cityIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'city' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.cityIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$state() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.stateIndex);
    }

    /**
     * Same two-branch write as the other required strings, for the state column.
     */
    public void realmSet$state(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'state' to null.");
            }
            row.getTable().setString(columnInfo.stateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'state' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.stateIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$lastUploadTS() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lastUploadTSIndex);
    }

    /**
     * Unlike the required strings, null is stored instead of rejected: the construction branch
     * calls setNull on the Table and the normal branch calls setNull on the Row.
     */
    public void realmSet$lastUploadTS(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Construction-time null write, carrying the same trailing true flag as the string
                // write below it.
                row.getTable().setNull(columnInfo.lastUploadTSIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.lastUploadTSIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastUploadTSIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lastUploadTSIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$locationId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.locationIdIndex);
    }

    /**
     * Required column; the null check is repeated on both branches because the construction branch
     * returns before reaching the second check.
     */
    public void realmSet$locationId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'locationId' to null.");
            }
            row.getTable().setString(columnInfo.locationIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'locationId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.locationIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$locationLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.locationLabelIndex);
    }

    /**
     * Same required-string write as locationId, for the locationLabel column.
     */
    public void realmSet$locationLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'locationLabel' to null.");
            }
            row.getTable().setString(columnInfo.locationLabelIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'locationLabel' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.locationLabelIndex, value);
    }

    /**
     * Returns the stored float after the validity check; a primitive column has no null case.
     */
    public float realmGet$latitude() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.latitudeIndex);
    }

    /**
     * A primitive argument needs no null check, but the construction branch still skips the write
     * when default values are not accepted.
     */
    public void realmSet$latitude(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.latitudeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.latitudeIndex, (float) value);
    }

    /**
     * Reads the longitude float column after the validity check.
     */
    public float realmGet$longitude() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.longitudeIndex);
    }

    /**
     * Same float write as realmSet$latitude, for the longitude column.
     */
    public void realmSet$longitude(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.longitudeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.longitudeIndex, (float) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$filterId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filterIdIndex);
    }

    /**
     * Required string: rejects null on both branches before writing the filterId column.
     */
    public void realmSet$filterId(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterId' to null.");
            }
            row.getTable().setString(columnInfo.filterIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'filterId' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.filterIdIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$filterLabel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filterLabelIndex);
    }

    /**
     * Same required-string write as the other labels, for the filterLabel column.
     */
    public void realmSet$filterLabel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterLabel' to null.");
            }
            row.getTable().setString(columnInfo.filterLabelIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'filterLabel' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.filterLabelIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$installDate() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.installDateIndex);
    }

    /**
     * Required string write; the value is stored as given, with no date validation.
     */
    public void realmSet$installDate(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'installDate' to null.");
            }
            row.getTable().setString(columnInfo.installDateIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'installDate' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.installDateIndex, value);
    }

    /**
     * The value is stored as a long and narrowed to int on read. A stored 4294967297 (2^32 + 1)
     * would read back as 1, though any value written through realmSet$percentRemaining fits in an
     * int and comes back unchanged.
     */
    public int realmGet$percentRemaining() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.percentRemainingIndex);
    }

    /**
     * The int widens to long for storage, so every int value round-trips exactly through the
     * getter's cast; no range such as 0 to 100 is enforced here.
     */
    public void realmSet$percentRemaining(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.percentRemainingIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.percentRemainingIndex, (long) value);
    }

    @SuppressWarnings("cast")
    public String realmGet$filterType() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filterTypeIndex);
    }

    /**
     * Required string write for the filterType column; null throws on both branches.
     */
    public void realmSet$filterType(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterType' to null.");
            }
            row.getTable().setString(columnInfo.filterTypeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'filterType' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.filterTypeIndex, value);
    }

    @SuppressWarnings("cast")
    public com.obmetia.a3m_filtrete_android.model.SensorFilterValue realmGet$sensorFilterValue() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.sensorFilterValueIndex)) {
            return null;
        }
        return (com.obmetia.a3m_filtrete_android.model.SensorFilterValue) proxyState.getRealm$realm().get(com.obmetia.a3m_filtrete_android.model.SensorFilterValue.class, proxyState.getRow$realm().getLink(columnInfo.sensorFilterValueIndex), false, Collections.<String>emptyList());
    }

    /**
     * During construction this honours the default-value flag and the excluded-field list, and
     * copies an unmanaged value into the Realm before linking it. After construction it performs
     * no copy: it hands the value to checkValidObject and stores that object's row index.
     */
    public void realmSet$sensorFilterValue(com.obmetia.a3m_filtrete_android.model.SensorFilterValue value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipping an excluded link stops a default link object from the model constructor
            // being created in the Realm when the JSON input is about to set this link itself.
            if (proxyState.getExcludeFields$realm().contains("sensorFilterValue")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                // An unmanaged default value becomes a new managed object here so the link can
                // point at a real row index; the cast assumes the owning BaseRealm is a Realm.
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // A null value clears the link instead of throwing, since link columns are
                // nullable in the schema.
                row.nullifyLink(columnInfo.sensorFilterValueIndex);
            } else {
                // Validates the value as a managed object before its row index is taken as the
                // link target.
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.sensorFilterValueIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        // Outside construction there is no copyToRealm, so the value passed in must already be a
        // managed object that checkValidObject accepts.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.sensorFilterValueIndex);
            return;
        }
        proxyState.checkValidObject(value);
        // The link stores only the target's row index, read from the target's own ProxyState.
        proxyState.getRow$realm().setLink(columnInfo.sensorFilterValueIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue realmGet$barcodeFilterValue() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.barcodeFilterValueIndex)) {
            return null;
        }
        return (com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue) proxyState.getRealm$realm().get(com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue.class, proxyState.getRow$realm().getLink(columnInfo.barcodeFilterValueIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same link write as realmSet$sensorFilterValue, for the barcodeFilterValue column.
     */
    public void realmSet$barcodeFilterValue(com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The name checked here must match the string createOrUpdateUsingJsonObject adds to
            // the excluded list, or the default would be written anyway.
            if (proxyState.getExcludeFields$realm().contains("barcodeFilterValue")) {
                return;
            }
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.barcodeFilterValueIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.barcodeFilterValueIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.barcodeFilterValueIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.barcodeFilterValueIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    @SuppressWarnings("cast")
    public String realmGet$drsSerialNumber() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.drsSerialNumberIndex);
    }

    /**
     * Stores null through setNull on either branch instead of throwing, matching the non-required
     * flag in the schema.
     */
    public void realmSet$drsSerialNumber(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.drsSerialNumberIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.drsSerialNumberIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.drsSerialNumberIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.drsSerialNumberIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$drsDeviceModel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.drsDeviceModelIndex);
    }

    /**
     * Same nullable write as drsSerialNumber, for the drsDeviceModel column.
     */
    public void realmSet$drsDeviceModel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.drsDeviceModelIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.drsDeviceModelIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.drsDeviceModelIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.drsDeviceModelIndex, value);
    }

    /**
     * Reads the boolean column after the validity check; there is no null case.
     */
    public boolean realmGet$drsActive() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.drsActiveIndex);
    }

    /**
     * Primitive boolean write; during construction it is skipped only when default values are not
     * accepted.
     */
    public void realmSet$drsActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.drsActiveIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.drsActiveIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$headerBackgroundColorStart() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.headerBackgroundColorStartIndex);
    }

    /**
     * Required string write for headerBackgroundColorStart; null throws on both branches.
     */
    public void realmSet$headerBackgroundColorStart(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'headerBackgroundColorStart' to null.");
            }
            row.getTable().setString(columnInfo.headerBackgroundColorStartIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'headerBackgroundColorStart' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.headerBackgroundColorStartIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$headerBackgroundColorEnd() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.headerBackgroundColorEndIndex);
    }

    /**
     * Required string write for headerBackgroundColorEnd, mirroring the start colour setter.
     */
    public void realmSet$headerBackgroundColorEnd(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'headerBackgroundColorEnd' to null.");
            }
            row.getTable().setString(columnInfo.headerBackgroundColorEndIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'headerBackgroundColorEnd' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.headerBackgroundColorEndIndex, value);
    }

    @SuppressWarnings("cast")
    public com.obmetia.a3m_filtrete_android.products.ProductImage realmGet$filterImage() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.filterImageIndex)) {
            return null;
        }
        return (com.obmetia.a3m_filtrete_android.products.ProductImage) proxyState.getRealm$realm().get(com.obmetia.a3m_filtrete_android.products.ProductImage.class, proxyState.getRow$realm().getLink(columnInfo.filterImageIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same link write as the other two link setters, for the filterImage column.
     */
    public void realmSet$filterImage(com.obmetia.a3m_filtrete_android.products.ProductImage value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("filterImage")) {
                return;
            }
            // Copies an unmanaged default ProductImage in first, so the link can point at a row
            // index.
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.filterImageIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.filterImageIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.filterImageIndex);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.filterImageIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * Describes the table the Realm must contain: the class name, 22 persisted properties and no
     * computed ones, each added with a name, a type and three flags, in the same order as
     * FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("FilterDevice", 22, 0);
        // The three flags after the type are primary key, indexed and required; no property here
        // is a primary key or indexed.
        builder.addPersistedProperty("deviceId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("deviceLabel", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("city", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("state", RealmFieldType.STRING, false, false, true);
        // The required flag is false only for lastUploadTS, drsSerialNumber and drsDeviceModel,
        // and those are exactly the three string setters that store null instead of throwing.
        builder.addPersistedProperty("lastUploadTS", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("locationId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("locationLabel", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("latitude", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("longitude", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty("filterId", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("filterLabel", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("installDate", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("percentRemaining", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("filterType", RealmFieldType.STRING, false, false, true);
        // Link properties name the target class instead of taking flags; they are nullable,
        // matching the link setters that clear the link on null.
        builder.addPersistedLinkProperty("sensorFilterValue", RealmFieldType.OBJECT, "SensorFilterValue");
        builder.addPersistedLinkProperty("barcodeFilterValue", RealmFieldType.OBJECT, "BarcodeFilterValue");
        builder.addPersistedProperty("drsSerialNumber", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("drsDeviceModel", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("drsActive", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("headerBackgroundColorStart", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("headerBackgroundColorEnd", RealmFieldType.STRING, false, false, true);
        builder.addPersistedLinkProperty("filterImage", RealmFieldType.OBJECT, "ProductImage");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        // Returns the single instance built at class load; no new schema is built per call.
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column indices against a concrete schema; realm$injectObjectContext later
     * casts the context's column info back to this type.
     */
    public static FilterDeviceColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FilterDeviceColumnInfo(schemaInfo);
    }

    public static List<String> getFieldNames() {
        // Returns the shared unmodifiable list, so callers cannot reorder or extend it.
        return FIELD_NAMES;
    }

    /**
     * Creates one new managed FilterDevice with default values accepted, then applies each key
     * found in the JSON through the proxy's own setters. Absent keys keep their defaults. A JSON
     * null on a required field throws IllegalArgumentException, directly here for the primitive
     * columns or from the setter for strings. Nested link objects are built by the target's
     * createOrUpdateUsingJsonObject; the update flag is only forwarded to those calls.
     */
    public static com.obmetia.a3m_filtrete_android.model.FilterDevice createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A capacity of 3 covers the three link properties, the only names that can be added.
        final List<String> excludeFields = new ArrayList<String>(3);
        // A link present in the JSON is excluded from default handling, so the constructor's
        // default for it is not copied into the Realm before the JSON value replaces it.
        if (json.has("sensorFilterValue")) {
            excludeFields.add("sensorFilterValue");
        }
        if (json.has("barcodeFilterValue")) {
            excludeFields.add("barcodeFilterValue");
        }
        if (json.has("filterImage")) {
            excludeFields.add("filterImage");
        }
        // The true argument accepts default values, so the model's field initializers reach the
        // new row while it is under construction, except for the excluded links.
        com.obmetia.a3m_filtrete_android.model.FilterDevice obj = realm.createObjectInternal(com.obmetia.a3m_filtrete_android.model.FilterDevice.class, true, excludeFields);
        // Casting to the proxy interface makes every following call use the row-backed setters.
        final FilterDeviceRealmProxyInterface objProxy = (FilterDeviceRealmProxyInterface) obj;
        // has() is true for an explicit JSON null as well, and isNull then separates that case
        // from a real value.
        if (json.has("deviceId")) {
            if (json.isNull("deviceId")) {
                // Passing null to a required string setter throws, so "deviceId": null ends the
                // method with the new row already created.
                objProxy.realmSet$deviceId(null);
            } else {
                objProxy.realmSet$deviceId((String) json.getString("deviceId"));
            }
        }
        if (json.has("deviceLabel")) {
            if (json.isNull("deviceLabel")) {
                objProxy.realmSet$deviceLabel(null);
            } else {
                objProxy.realmSet$deviceLabel((String) json.getString("deviceLabel"));
            }
        }
        if (json.has("city")) {
            if (json.isNull("city")) {
                objProxy.realmSet$city(null);
            } else {
                objProxy.realmSet$city((String) json.getString("city"));
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                objProxy.realmSet$state(null);
            } else {
                objProxy.realmSet$state((String) json.getString("state"));
            }
        }
        if (json.has("lastUploadTS")) {
            if (json.isNull("lastUploadTS")) {
                // lastUploadTS is nullable, so a JSON null is stored as null instead of throwing.
                objProxy.realmSet$lastUploadTS(null);
            } else {
                objProxy.realmSet$lastUploadTS((String) json.getString("lastUploadTS"));
            }
        }
        if (json.has("locationId")) {
            if (json.isNull("locationId")) {
                objProxy.realmSet$locationId(null);
            } else {
                objProxy.realmSet$locationId((String) json.getString("locationId"));
            }
        }
        if (json.has("locationLabel")) {
            if (json.isNull("locationLabel")) {
                objProxy.realmSet$locationLabel(null);
            } else {
                objProxy.realmSet$locationLabel((String) json.getString("locationLabel"));
            }
        }
        if (json.has("latitude")) {
            if (json.isNull("latitude")) {
                // Primitive columns cannot hold null, so a JSON null is rejected here before any
                // setter runs.
                throw new IllegalArgumentException("Trying to set non-nullable field 'latitude' to null.");
            } else {
                // JSON numbers arrive as double and are narrowed to float; for example 0.1 is
                // stored as 0.100000001490116…
                objProxy.realmSet$latitude((float) json.getDouble("latitude"));
            }
        }
        if (json.has("longitude")) {
            if (json.isNull("longitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'longitude' to null.");
            } else {
                // Same double-to-float narrowing as latitude.
                objProxy.realmSet$longitude((float) json.getDouble("longitude"));
            }
        }
        if (json.has("filterId")) {
            if (json.isNull("filterId")) {
                objProxy.realmSet$filterId(null);
            } else {
                objProxy.realmSet$filterId((String) json.getString("filterId"));
            }
        }
        if (json.has("filterLabel")) {
            if (json.isNull("filterLabel")) {
                objProxy.realmSet$filterLabel(null);
            } else {
                objProxy.realmSet$filterLabel((String) json.getString("filterLabel"));
            }
        }
        if (json.has("installDate")) {
            if (json.isNull("installDate")) {
                objProxy.realmSet$installDate(null);
            } else {
                objProxy.realmSet$installDate((String) json.getString("installDate"));
            }
        }
        if (json.has("percentRemaining")) {
            if (json.isNull("percentRemaining")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'percentRemaining' to null.");
            } else {
                // getInt converts the number to int, so a value such as 87.9 is stored as 87; the
                // cast after it has no further effect.
                objProxy.realmSet$percentRemaining((int) json.getInt("percentRemaining"));
            }
        }
        if (json.has("filterType")) {
            if (json.isNull("filterType")) {
                objProxy.realmSet$filterType(null);
            } else {
                objProxy.realmSet$filterType((String) json.getString("filterType"));
            }
        }
        if (json.has("sensorFilterValue")) {
            if (json.isNull("sensorFilterValue")) {
                objProxy.realmSet$sensorFilterValue(null);
            } else {
                // The nested object is created in the same Realm before linking, so the setter
                // receives a managed value; since this link was excluded during construction, this
                // is its only write.
                com.obmetia.a3m_filtrete_android.model.SensorFilterValue sensorFilterValueObj = SensorFilterValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("sensorFilterValue"), update);
                objProxy.realmSet$sensorFilterValue(sensorFilterValueObj);
            }
        }
        if (json.has("barcodeFilterValue")) {
            if (json.isNull("barcodeFilterValue")) {
                objProxy.realmSet$barcodeFilterValue(null);
            } else {
                // Same nested creation as sensorFilterValue, using the barcode proxy's JSON
                // method.
                com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue barcodeFilterValueObj = BarcodeFilterValueRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("barcodeFilterValue"), update);
                objProxy.realmSet$barcodeFilterValue(barcodeFilterValueObj);
            }
        }
        if (json.has("drsSerialNumber")) {
            if (json.isNull("drsSerialNumber")) {
                // Nullable string: JSON null is stored as null.
                objProxy.realmSet$drsSerialNumber(null);
            } else {
                objProxy.realmSet$drsSerialNumber((String) json.getString("drsSerialNumber"));
            }
        }
        if (json.has("drsDeviceModel")) {
            if (json.isNull("drsDeviceModel")) {
                objProxy.realmSet$drsDeviceModel(null);
            } else {
                objProxy.realmSet$drsDeviceModel((String) json.getString("drsDeviceModel"));
            }
        }
        if (json.has("drsActive")) {
            if (json.isNull("drsActive")) {
                // drsActive is primitive, so a JSON null throws here.
                throw new IllegalArgumentException("Trying to set non-nullable field 'drsActive' to null.");
            } else {
                objProxy.realmSet$drsActive((boolean) json.getBoolean("drsActive"));
            }
        }
        if (json.has("headerBackgroundColorStart")) {
            if (json.isNull("headerBackgroundColorStart")) {
                objProxy.realmSet$headerBackgroundColorStart(null);
            } else {
                objProxy.realmSet$headerBackgroundColorStart((String) json.getString("headerBackgroundColorStart"));
            }
        }
        if (json.has("headerBackgroundColorEnd")) {
            if (json.isNull("headerBackgroundColorEnd")) {
                objProxy.realmSet$headerBackgroundColorEnd(null);
            } else {
                objProxy.realmSet$headerBackgroundColorEnd((String) json.getString("headerBackgroundColorEnd"));
            }
        }
        if (json.has("filterImage")) {
            if (json.isNull("filterImage")) {
                objProxy.realmSet$filterImage(null);
            } else {
                // Builds the nested ProductImage in the same Realm and links it.
                com.obmetia.a3m_filtrete_android.products.ProductImage filterImageObj = ProductImageRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("filterImage"), update);
                objProxy.realmSet$filterImage(filterImageObj);
            }
        }
        // Returns the same managed proxy that createObjectInternal produced, not a separate copy.
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged FilterDevice and copies it into the Realm only
     * after the closing brace, so no FilterDevice row exists until the whole object has been read.
     * Nested link objects are read from the same reader by their own proxies' stream methods.
     * Requires API level 11 for android.util.JsonReader.
     */
    @TargetApi(11)
    public static com.obmetia.a3m_filtrete_android.model.FilterDevice createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Unmanaged instance: the setters called below are the model class's own rather than this
        // proxy's row-backed ones.
        com.obmetia.a3m_filtrete_android.model.FilterDevice obj = new com.obmetia.a3m_filtrete_android.model.FilterDevice();
        final FilterDeviceRealmProxyInterface objProxy = (FilterDeviceRealmProxyInterface) obj;
        // Consumes the opening brace; the reader must be positioned at an object, or beginObject
        // throws.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deviceId")) {
                // nextString throws on a null token, so null is detected with peek and consumed
                // with skipValue instead.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deviceId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$deviceId(null);
                }
            } else if (name.equals("deviceLabel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$deviceLabel((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$deviceLabel(null);
                }
            } else if (name.equals("city")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$city((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$city(null);
                }
            } else if (name.equals("state")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$state((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$state(null);
                }
            } else if (name.equals("lastUploadTS")) {
                if (reader.peek() != JsonToken.NULL) {
                    // Nullable column: a JSON null is passed on as null.
                    objProxy.realmSet$lastUploadTS((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$lastUploadTS(null);
                }
            } else if (name.equals("locationId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$locationId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$locationId(null);
                }
            } else if (name.equals("locationLabel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$locationLabel((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$locationLabel(null);
                }
            } else if (name.equals("latitude")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextDouble is narrowed to float, as in the JSONObject path.
                    objProxy.realmSet$latitude((float) reader.nextDouble());
                } else {
                    // The null token is consumed before the exception, leaving the reader just
                    // past this value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'latitude' to null.");
                }
            } else if (name.equals("longitude")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$longitude((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'longitude' to null.");
                }
            } else if (name.equals("filterId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filterId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filterId(null);
                }
            } else if (name.equals("filterLabel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filterLabel((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filterLabel(null);
                }
            } else if (name.equals("installDate")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$installDate((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$installDate(null);
                }
            } else if (name.equals("percentRemaining")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt throws NumberFormatException for a number with a fractional part,
                    // such as 87.5, where the JSONObject path truncates.
                    objProxy.realmSet$percentRemaining((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'percentRemaining' to null.");
                }
            } else if (name.equals("filterType")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$filterType((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$filterType(null);
                }
            } else if (name.equals("sensorFilterValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sensorFilterValue(null);
                } else {
                    // The nested stream call reads the nested object from this same reader, so the
                    // loop resumes at the next name afterwards.
                    com.obmetia.a3m_filtrete_android.model.SensorFilterValue sensorFilterValueObj = SensorFilterValueRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$sensorFilterValue(sensorFilterValueObj);
                }
            } else if (name.equals("barcodeFilterValue")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$barcodeFilterValue(null);
                } else {
                    com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue barcodeFilterValueObj = BarcodeFilterValueRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$barcodeFilterValue(barcodeFilterValueObj);
                }
            } else if (name.equals("drsSerialNumber")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$drsSerialNumber((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$drsSerialNumber(null);
                }
            } else if (name.equals("drsDeviceModel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$drsDeviceModel((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$drsDeviceModel(null);
                }
            } else if (name.equals("drsActive")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$drsActive((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    // A null drsActive is consumed and then rejected, like the other primitives.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'drsActive' to null.");
                }
            } else if (name.equals("headerBackgroundColorStart")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$headerBackgroundColorStart((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$headerBackgroundColorStart(null);
                }
            } else if (name.equals("headerBackgroundColorEnd")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$headerBackgroundColorEnd((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$headerBackgroundColorEnd(null);
                }
            } else if (name.equals("filterImage")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$filterImage(null);
                } else {
                    // Same nested stream read as the other links, for ProductImage.
                    com.obmetia.a3m_filtrete_android.products.ProductImage filterImageObj = ProductImageRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$filterImage(filterImageObj);
                }
            } else {
                // Unknown names are skipped together with their whole value, nested objects and
                // arrays included, so extra JSON keys are ignored.
                reader.skipValue();
            }
        }
        // Closing the object here requires every value above to have been fully consumed.
        reader.endObject();
        // copyToRealm stores the collected values in a new managed row and returns that managed
        // object; the unmanaged obj is not returned.
        return realm.copyToRealm((com.obmetia.a3m_filtrete_android.model.FilterDevice) obj);
    }

    /**
     * Returns a managed FilterDevice for object in this Realm. An object managed by a Realm at the
     * same path comes back unchanged, one from a Realm on another thread is rejected, and anything
     * else is copied unless cache already holds its copy.
     */
    public static com.obmetia.a3m_filtrete_android.model.FilterDevice copyOrUpdate(Realm realm, com.obmetia.a3m_filtrete_android.model.FilterDevice object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy)object;
            BaseRealm otherRealm = objectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // Managed objects are thread-confined, so a source from another thread's Realm
                // throws instead of being read.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this file, so no copy is made; a
                // managed object from a different path falls through and is copied field by field.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its copy for one top-level call, so a FilterDevice
        // reached twice yields one row.
        RealmModel realmObject = (RealmModel) cache.get(object);
        if (realmObject != null) {
            return (com.obmetia.a3m_filtrete_android.model.FilterDevice) realmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row without default values, records it in cache, then copies every field
     * through the source's getters and the copy's setters. Links go through the target's
     * copyOrUpdate unless cache already has their copy.
     */
    public static com.obmetia.a3m_filtrete_android.model.FilterDevice copy(Realm realm, com.obmetia.a3m_filtrete_android.model.FilterDevice newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy realmObject = (RealmObjectProxy)cache.get(newObject);
        if (realmObject != null) {
            return (com.obmetia.a3m_filtrete_android.model.FilterDevice) realmObject;
        } else {
            // false turns off default values, so the model's initializers are not written and each
            // column holds its default until the setters below run.
            com.obmetia.a3m_filtrete_android.model.FilterDevice realmObject2 = (com.obmetia.a3m_filtrete_android.model.FilterDevice) realm.createObjectInternal(com.obmetia.a3m_filtrete_android.model.FilterDevice.class, false, Collections.<String>emptyList());
            // Recording the copy before copying links lets a link cycle leading back to this
            // source find the copy instead of recursing forever.
            cache.put(newObject, (RealmObjectProxy) realmObject2);
            FilterDeviceRealmProxyInterface realmObjectSource = (FilterDeviceRealmProxyInterface) newObject;
            FilterDeviceRealmProxyInterface realmObjectCopy = (FilterDeviceRealmProxyInterface) realmObject2;
            // Construction is finished by now, so these setters take the checked branch; a null
            // required string on an unmanaged source throws IllegalArgumentException here.
            realmObjectCopy.realmSet$deviceId(realmObjectSource.realmGet$deviceId());
            realmObjectCopy.realmSet$deviceLabel(realmObjectSource.realmGet$deviceLabel());
            realmObjectCopy.realmSet$city(realmObjectSource.realmGet$city());
            realmObjectCopy.realmSet$state(realmObjectSource.realmGet$state());
            realmObjectCopy.realmSet$lastUploadTS(realmObjectSource.realmGet$lastUploadTS());
            realmObjectCopy.realmSet$locationId(realmObjectSource.realmGet$locationId());
            realmObjectCopy.realmSet$locationLabel(realmObjectSource.realmGet$locationLabel());
            realmObjectCopy.realmSet$latitude(realmObjectSource.realmGet$latitude());
            realmObjectCopy.realmSet$longitude(realmObjectSource.realmGet$longitude());
            realmObjectCopy.realmSet$filterId(realmObjectSource.realmGet$filterId());
            realmObjectCopy.realmSet$filterLabel(realmObjectSource.realmGet$filterLabel());
            realmObjectCopy.realmSet$installDate(realmObjectSource.realmGet$installDate());
            realmObjectCopy.realmSet$percentRemaining(realmObjectSource.realmGet$percentRemaining());
            realmObjectCopy.realmSet$filterType(realmObjectSource.realmGet$filterType());

            // Three cases: a null link is cleared, a target already copied in this call is reused
            // from cache, otherwise SensorFilterValueRealmProxy.copyOrUpdate copies or returns it
            // with the same cache.
            com.obmetia.a3m_filtrete_android.model.SensorFilterValue sensorFilterValueObj = realmObjectSource.realmGet$sensorFilterValue();
            if (sensorFilterValueObj == null) {
                realmObjectCopy.realmSet$sensorFilterValue(null);
            } else {
                com.obmetia.a3m_filtrete_android.model.SensorFilterValue cachesensorFilterValue = (com.obmetia.a3m_filtrete_android.model.SensorFilterValue) cache.get(sensorFilterValueObj);
                if (cachesensorFilterValue != null) {
                    realmObjectCopy.realmSet$sensorFilterValue(cachesensorFilterValue);
                } else {
                    realmObjectCopy.realmSet$sensorFilterValue(SensorFilterValueRealmProxy.copyOrUpdate(realm, sensorFilterValueObj, update, cache));
                }
            }

            // Same three-case link copy for barcodeFilterValue.
            com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue barcodeFilterValueObj = realmObjectSource.realmGet$barcodeFilterValue();
            if (barcodeFilterValueObj == null) {
                realmObjectCopy.realmSet$barcodeFilterValue(null);
            } else {
                com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue cachebarcodeFilterValue = (com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue) cache.get(barcodeFilterValueObj);
                if (cachebarcodeFilterValue != null) {
                    realmObjectCopy.realmSet$barcodeFilterValue(cachebarcodeFilterValue);
                } else {
                    realmObjectCopy.realmSet$barcodeFilterValue(BarcodeFilterValueRealmProxy.copyOrUpdate(realm, barcodeFilterValueObj, update, cache));
                }
            }
            // Nullable strings copy a null through unchanged, since their setters accept it.
            realmObjectCopy.realmSet$drsSerialNumber(realmObjectSource.realmGet$drsSerialNumber());
            realmObjectCopy.realmSet$drsDeviceModel(realmObjectSource.realmGet$drsDeviceModel());
            realmObjectCopy.realmSet$drsActive(realmObjectSource.realmGet$drsActive());
            realmObjectCopy.realmSet$headerBackgroundColorStart(realmObjectSource.realmGet$headerBackgroundColorStart());
            realmObjectCopy.realmSet$headerBackgroundColorEnd(realmObjectSource.realmGet$headerBackgroundColorEnd());

            // Same three-case link copy for filterImage.
            com.obmetia.a3m_filtrete_android.products.ProductImage filterImageObj = realmObjectSource.realmGet$filterImage();
            if (filterImageObj == null) {
                realmObjectCopy.realmSet$filterImage(null);
            } else {
                com.obmetia.a3m_filtrete_android.products.ProductImage cachefilterImage = (com.obmetia.a3m_filtrete_android.products.ProductImage) cache.get(filterImageObj);
                if (cachefilterImage != null) {
                    realmObjectCopy.realmSet$filterImage(cachefilterImage);
                } else {
                    realmObjectCopy.realmSet$filterImage(ProductImageRealmProxy.copyOrUpdate(realm, filterImageObj, update, cache));
                }
            }
            // Returns the new managed object, not newObject.
            return realmObject2;
        }
    }

    /**
     * Writes object as a new row through native Table calls without creating a proxy, and returns
     * the row index. A managed object whose Realm has the same path is not written; its existing
     * index is returned. Null strings are left unwritten, so those columns keep their defaults.
     * Links are stored as row indices, inserting a target first when cache has none for it.
     */
    public static long insert(Realm realm, com.obmetia.a3m_filtrete_android.model.FilterDevice object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy)object;
            // Only the path is compared here; unlike copyOrUpdate there is no thread check.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        long tableNativePtr = table.getNativePtr();
        FilterDeviceColumnInfo columnInfo = (FilterDeviceColumnInfo) realm.getSchema().getColumnInfo(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        // The row exists before any value is set, and cache receives its index at once, so a link
        // cycle leading back here reuses this row.
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$deviceId = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceId();
        if (realmGet$deviceId != null) {
            // The trailing false marks a normal write, where the construction-time setters pass
            // true.
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
        }
        String realmGet$deviceLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceLabel();
        if (realmGet$deviceLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLabelIndex, rowIndex, realmGet$deviceLabel, false);
        }
        String realmGet$city = ((FilterDeviceRealmProxyInterface) object).realmGet$city();
        if (realmGet$city != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cityIndex, rowIndex, realmGet$city, false);
        }
        String realmGet$state = ((FilterDeviceRealmProxyInterface) object).realmGet$state();
        if (realmGet$state != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateIndex, rowIndex, realmGet$state, false);
        }
        String realmGet$lastUploadTS = ((FilterDeviceRealmProxyInterface) object).realmGet$lastUploadTS();
        if (realmGet$lastUploadTS != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastUploadTSIndex, rowIndex, realmGet$lastUploadTS, false);
        }
        String realmGet$locationId = ((FilterDeviceRealmProxyInterface) object).realmGet$locationId();
        if (realmGet$locationId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationIdIndex, rowIndex, realmGet$locationId, false);
        }
        String realmGet$locationLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$locationLabel();
        if (realmGet$locationLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationLabelIndex, rowIndex, realmGet$locationLabel, false);
        }
        // Primitive values are always written, since there is no null to skip.
        Table.nativeSetFloat(tableNativePtr, columnInfo.latitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$latitude(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.longitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$longitude(), false);
        String realmGet$filterId = ((FilterDeviceRealmProxyInterface) object).realmGet$filterId();
        if (realmGet$filterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterIdIndex, rowIndex, realmGet$filterId, false);
        }
        String realmGet$filterLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$filterLabel();
        if (realmGet$filterLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterLabelIndex, rowIndex, realmGet$filterLabel, false);
        }
        String realmGet$installDate = ((FilterDeviceRealmProxyInterface) object).realmGet$installDate();
        if (realmGet$installDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$percentRemaining(), false);
        String realmGet$filterType = ((FilterDeviceRealmProxyInterface) object).realmGet$filterType();
        if (realmGet$filterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
        }

        com.obmetia.a3m_filtrete_android.model.SensorFilterValue sensorFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$sensorFilterValue();
        if (sensorFilterValueObj != null) {
            // A cache hit means the target row was already written in this call, and its index
            // becomes the link.
            Long cachesensorFilterValue = cache.get(sensorFilterValueObj);
            if (cachesensorFilterValue == null) {
                // Otherwise the target is inserted now with the same cache, and its new row index
                // is linked.
                cachesensorFilterValue = SensorFilterValueRealmProxy.insert(realm, sensorFilterValueObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.sensorFilterValueIndex, rowIndex, cachesensorFilterValue, false);
        }

        com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue barcodeFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$barcodeFilterValue();
        if (barcodeFilterValueObj != null) {
            Long cachebarcodeFilterValue = cache.get(barcodeFilterValueObj);
            if (cachebarcodeFilterValue == null) {
                cachebarcodeFilterValue = BarcodeFilterValueRealmProxy.insert(realm, barcodeFilterValueObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.barcodeFilterValueIndex, rowIndex, cachebarcodeFilterValue, false);
        }
        String realmGet$drsSerialNumber = ((FilterDeviceRealmProxyInterface) object).realmGet$drsSerialNumber();
        if (realmGet$drsSerialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drsSerialNumberIndex, rowIndex, realmGet$drsSerialNumber, false);
        }
        String realmGet$drsDeviceModel = ((FilterDeviceRealmProxyInterface) object).realmGet$drsDeviceModel();
        if (realmGet$drsDeviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drsDeviceModelIndex, rowIndex, realmGet$drsDeviceModel, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.drsActiveIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$drsActive(), false);
        String realmGet$headerBackgroundColorStart = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorStart();
        if (realmGet$headerBackgroundColorStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorStartIndex, rowIndex, realmGet$headerBackgroundColorStart, false);
        }
        String realmGet$headerBackgroundColorEnd = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorEnd();
        if (realmGet$headerBackgroundColorEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorEndIndex, rowIndex, realmGet$headerBackgroundColorEnd, false);
        }

        com.obmetia.a3m_filtrete_android.products.ProductImage filterImageObj = ((FilterDeviceRealmProxyInterface) object).realmGet$filterImage();
        if (filterImageObj != null) {
            Long cachefilterImage = cache.get(filterImageObj);
            if (cachefilterImage == null) {
                cachefilterImage = ProductImageRealmProxy.insert(realm, filterImageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.filterImageIndex, rowIndex, cachefilterImage, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, native pointer and column info are looked up once and
     * reused for every object. Objects already in cache are skipped, so a duplicate in the
     * iterator, or one written earlier as a link target, is written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        long tableNativePtr = table.getNativePtr();
        FilterDeviceColumnInfo columnInfo = (FilterDeviceColumnInfo) realm.getSchema().getColumnInfo(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        com.obmetia.a3m_filtrete_android.model.FilterDevice object = null;
        while (objects.hasNext()) {
            object = (com.obmetia.a3m_filtrete_android.model.FilterDevice) objects.next();
            // Also skips objects whose index was recorded by the managed-object shortcut on an
            // earlier pass of this loop.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy)object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object from this file only has its existing index recorded; no
                        // row is written for it.
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Each remaining object gets a new row, and cache gets its index before any link
                // is followed.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$deviceId = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceId();
                if (realmGet$deviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
                }
                String realmGet$deviceLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceLabel();
                if (realmGet$deviceLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLabelIndex, rowIndex, realmGet$deviceLabel, false);
                }
                String realmGet$city = ((FilterDeviceRealmProxyInterface) object).realmGet$city();
                if (realmGet$city != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cityIndex, rowIndex, realmGet$city, false);
                }
                String realmGet$state = ((FilterDeviceRealmProxyInterface) object).realmGet$state();
                if (realmGet$state != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.stateIndex, rowIndex, realmGet$state, false);
                }
                String realmGet$lastUploadTS = ((FilterDeviceRealmProxyInterface) object).realmGet$lastUploadTS();
                if (realmGet$lastUploadTS != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastUploadTSIndex, rowIndex, realmGet$lastUploadTS, false);
                }
                String realmGet$locationId = ((FilterDeviceRealmProxyInterface) object).realmGet$locationId();
                if (realmGet$locationId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locationIdIndex, rowIndex, realmGet$locationId, false);
                }
                String realmGet$locationLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$locationLabel();
                if (realmGet$locationLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locationLabelIndex, rowIndex, realmGet$locationLabel, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.latitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$latitude(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.longitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$longitude(), false);
                String realmGet$filterId = ((FilterDeviceRealmProxyInterface) object).realmGet$filterId();
                if (realmGet$filterId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterIdIndex, rowIndex, realmGet$filterId, false);
                }
                String realmGet$filterLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$filterLabel();
                if (realmGet$filterLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterLabelIndex, rowIndex, realmGet$filterLabel, false);
                }
                String realmGet$installDate = ((FilterDeviceRealmProxyInterface) object).realmGet$installDate();
                if (realmGet$installDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$percentRemaining(), false);
                String realmGet$filterType = ((FilterDeviceRealmProxyInterface) object).realmGet$filterType();
                if (realmGet$filterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
                }

                com.obmetia.a3m_filtrete_android.model.SensorFilterValue sensorFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$sensorFilterValue();
                if (sensorFilterValueObj != null) {
                    Long cachesensorFilterValue = cache.get(sensorFilterValueObj);
                    if (cachesensorFilterValue == null) {
                        cachesensorFilterValue = SensorFilterValueRealmProxy.insert(realm, sensorFilterValueObj, cache);
                    }
                    // Links here go through the Table object's setLink rather than the static
                    // native call used by the single-object insert.
                    table.setLink(columnInfo.sensorFilterValueIndex, rowIndex, cachesensorFilterValue, false);
                }

                com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue barcodeFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$barcodeFilterValue();
                if (barcodeFilterValueObj != null) {
                    Long cachebarcodeFilterValue = cache.get(barcodeFilterValueObj);
                    if (cachebarcodeFilterValue == null) {
                        cachebarcodeFilterValue = BarcodeFilterValueRealmProxy.insert(realm, barcodeFilterValueObj, cache);
                    }
                    table.setLink(columnInfo.barcodeFilterValueIndex, rowIndex, cachebarcodeFilterValue, false);
                }
                String realmGet$drsSerialNumber = ((FilterDeviceRealmProxyInterface) object).realmGet$drsSerialNumber();
                if (realmGet$drsSerialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drsSerialNumberIndex, rowIndex, realmGet$drsSerialNumber, false);
                }
                String realmGet$drsDeviceModel = ((FilterDeviceRealmProxyInterface) object).realmGet$drsDeviceModel();
                if (realmGet$drsDeviceModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drsDeviceModelIndex, rowIndex, realmGet$drsDeviceModel, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.drsActiveIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$drsActive(), false);
                String realmGet$headerBackgroundColorStart = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorStart();
                if (realmGet$headerBackgroundColorStart != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorStartIndex, rowIndex, realmGet$headerBackgroundColorStart, false);
                }
                String realmGet$headerBackgroundColorEnd = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorEnd();
                if (realmGet$headerBackgroundColorEnd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorEndIndex, rowIndex, realmGet$headerBackgroundColorEnd, false);
                }

                com.obmetia.a3m_filtrete_android.products.ProductImage filterImageObj = ((FilterDeviceRealmProxyInterface) object).realmGet$filterImage();
                if (filterImageObj != null) {
                    Long cachefilterImage = cache.get(filterImageObj);
                    if (cachefilterImage == null) {
                        cachefilterImage = ProductImageRealmProxy.insert(realm, filterImageObj, cache);
                    }
                    table.setLink(columnInfo.filterImageIndex, rowIndex, cachefilterImage, false);
                }
            }
        }
    }

    /**
     * Like insert, except that every null case also writes: a null string becomes an explicit null
     * and a null link is cleared, instead of the column being left untouched. It creates a new row
     * on each call; no existing row is looked up in this method.
     */
    public static long insertOrUpdate(Realm realm, com.obmetia.a3m_filtrete_android.model.FilterDevice object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy)object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        long tableNativePtr = table.getNativePtr();
        FilterDeviceColumnInfo columnInfo = (FilterDeviceColumnInfo) realm.getSchema().getColumnInfo(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        String realmGet$deviceId = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceId();
        if (realmGet$deviceId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
        } else {
            // The else branch writes null explicitly, where insert would skip the column.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, false);
        }
        String realmGet$deviceLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceLabel();
        if (realmGet$deviceLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceLabelIndex, rowIndex, realmGet$deviceLabel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceLabelIndex, rowIndex, false);
        }
        String realmGet$city = ((FilterDeviceRealmProxyInterface) object).realmGet$city();
        if (realmGet$city != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cityIndex, rowIndex, realmGet$city, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.cityIndex, rowIndex, false);
        }
        String realmGet$state = ((FilterDeviceRealmProxyInterface) object).realmGet$state();
        if (realmGet$state != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateIndex, rowIndex, realmGet$state, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stateIndex, rowIndex, false);
        }
        String realmGet$lastUploadTS = ((FilterDeviceRealmProxyInterface) object).realmGet$lastUploadTS();
        if (realmGet$lastUploadTS != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastUploadTSIndex, rowIndex, realmGet$lastUploadTS, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastUploadTSIndex, rowIndex, false);
        }
        String realmGet$locationId = ((FilterDeviceRealmProxyInterface) object).realmGet$locationId();
        if (realmGet$locationId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationIdIndex, rowIndex, realmGet$locationId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.locationIdIndex, rowIndex, false);
        }
        String realmGet$locationLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$locationLabel();
        if (realmGet$locationLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.locationLabelIndex, rowIndex, realmGet$locationLabel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.locationLabelIndex, rowIndex, false);
        }
        Table.nativeSetFloat(tableNativePtr, columnInfo.latitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$latitude(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.longitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$longitude(), false);
        String realmGet$filterId = ((FilterDeviceRealmProxyInterface) object).realmGet$filterId();
        if (realmGet$filterId != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterIdIndex, rowIndex, realmGet$filterId, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filterIdIndex, rowIndex, false);
        }
        String realmGet$filterLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$filterLabel();
        if (realmGet$filterLabel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterLabelIndex, rowIndex, realmGet$filterLabel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filterLabelIndex, rowIndex, false);
        }
        String realmGet$installDate = ((FilterDeviceRealmProxyInterface) object).realmGet$installDate();
        if (realmGet$installDate != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.installDateIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$percentRemaining(), false);
        String realmGet$filterType = ((FilterDeviceRealmProxyInterface) object).realmGet$filterType();
        if (realmGet$filterType != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, false);
        }

        com.obmetia.a3m_filtrete_android.model.SensorFilterValue sensorFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$sensorFilterValue();
        if (sensorFilterValueObj != null) {
            Long cachesensorFilterValue = cache.get(sensorFilterValueObj);
            if (cachesensorFilterValue == null) {
                // Nested targets go through their own insertOrUpdate, so they follow the same
                // explicit-null rule.
                cachesensorFilterValue = SensorFilterValueRealmProxy.insertOrUpdate(realm, sensorFilterValueObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.sensorFilterValueIndex, rowIndex, cachesensorFilterValue, false);
        } else {
            // A null link is cleared rather than left at the column default.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.sensorFilterValueIndex, rowIndex);
        }

        com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue barcodeFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$barcodeFilterValue();
        if (barcodeFilterValueObj != null) {
            Long cachebarcodeFilterValue = cache.get(barcodeFilterValueObj);
            if (cachebarcodeFilterValue == null) {
                cachebarcodeFilterValue = BarcodeFilterValueRealmProxy.insertOrUpdate(realm, barcodeFilterValueObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.barcodeFilterValueIndex, rowIndex, cachebarcodeFilterValue, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.barcodeFilterValueIndex, rowIndex);
        }
        String realmGet$drsSerialNumber = ((FilterDeviceRealmProxyInterface) object).realmGet$drsSerialNumber();
        if (realmGet$drsSerialNumber != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drsSerialNumberIndex, rowIndex, realmGet$drsSerialNumber, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.drsSerialNumberIndex, rowIndex, false);
        }
        String realmGet$drsDeviceModel = ((FilterDeviceRealmProxyInterface) object).realmGet$drsDeviceModel();
        if (realmGet$drsDeviceModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.drsDeviceModelIndex, rowIndex, realmGet$drsDeviceModel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.drsDeviceModelIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.drsActiveIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$drsActive(), false);
        String realmGet$headerBackgroundColorStart = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorStart();
        if (realmGet$headerBackgroundColorStart != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorStartIndex, rowIndex, realmGet$headerBackgroundColorStart, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.headerBackgroundColorStartIndex, rowIndex, false);
        }
        String realmGet$headerBackgroundColorEnd = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorEnd();
        if (realmGet$headerBackgroundColorEnd != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorEndIndex, rowIndex, realmGet$headerBackgroundColorEnd, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.headerBackgroundColorEndIndex, rowIndex, false);
        }

        com.obmetia.a3m_filtrete_android.products.ProductImage filterImageObj = ((FilterDeviceRealmProxyInterface) object).realmGet$filterImage();
        if (filterImageObj != null) {
            Long cachefilterImage = cache.get(filterImageObj);
            if (cachefilterImage == null) {
                cachefilterImage = ProductImageRealmProxy.insertOrUpdate(realm, filterImageObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.filterImageIndex, rowIndex, cachefilterImage, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.filterImageIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch insertOrUpdate: the same skip rules for cached and already-managed objects as the
     * batch insert, with the explicit null writes of the single-object insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        long tableNativePtr = table.getNativePtr();
        FilterDeviceColumnInfo columnInfo = (FilterDeviceColumnInfo) realm.getSchema().getColumnInfo(com.obmetia.a3m_filtrete_android.model.FilterDevice.class);
        com.obmetia.a3m_filtrete_android.model.FilterDevice object = null;
        while (objects.hasNext()) {
            object = (com.obmetia.a3m_filtrete_android.model.FilterDevice) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy)object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                // Each uncached object that is not managed here gets its own new row, so two
                // objects with equal values produce two rows.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                String realmGet$deviceId = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceId();
                if (realmGet$deviceId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, realmGet$deviceId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceIdIndex, rowIndex, false);
                }
                String realmGet$deviceLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$deviceLabel();
                if (realmGet$deviceLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceLabelIndex, rowIndex, realmGet$deviceLabel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceLabelIndex, rowIndex, false);
                }
                String realmGet$city = ((FilterDeviceRealmProxyInterface) object).realmGet$city();
                if (realmGet$city != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.cityIndex, rowIndex, realmGet$city, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.cityIndex, rowIndex, false);
                }
                String realmGet$state = ((FilterDeviceRealmProxyInterface) object).realmGet$state();
                if (realmGet$state != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.stateIndex, rowIndex, realmGet$state, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.stateIndex, rowIndex, false);
                }
                String realmGet$lastUploadTS = ((FilterDeviceRealmProxyInterface) object).realmGet$lastUploadTS();
                if (realmGet$lastUploadTS != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastUploadTSIndex, rowIndex, realmGet$lastUploadTS, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastUploadTSIndex, rowIndex, false);
                }
                String realmGet$locationId = ((FilterDeviceRealmProxyInterface) object).realmGet$locationId();
                if (realmGet$locationId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locationIdIndex, rowIndex, realmGet$locationId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.locationIdIndex, rowIndex, false);
                }
                String realmGet$locationLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$locationLabel();
                if (realmGet$locationLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.locationLabelIndex, rowIndex, realmGet$locationLabel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.locationLabelIndex, rowIndex, false);
                }
                Table.nativeSetFloat(tableNativePtr, columnInfo.latitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$latitude(), false);
                Table.nativeSetFloat(tableNativePtr, columnInfo.longitudeIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$longitude(), false);
                String realmGet$filterId = ((FilterDeviceRealmProxyInterface) object).realmGet$filterId();
                if (realmGet$filterId != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterIdIndex, rowIndex, realmGet$filterId, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filterIdIndex, rowIndex, false);
                }
                String realmGet$filterLabel = ((FilterDeviceRealmProxyInterface) object).realmGet$filterLabel();
                if (realmGet$filterLabel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterLabelIndex, rowIndex, realmGet$filterLabel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filterLabelIndex, rowIndex, false);
                }
                String realmGet$installDate = ((FilterDeviceRealmProxyInterface) object).realmGet$installDate();
                if (realmGet$installDate != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.installDateIndex, rowIndex, realmGet$installDate, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.installDateIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.percentRemainingIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$percentRemaining(), false);
                String realmGet$filterType = ((FilterDeviceRealmProxyInterface) object).realmGet$filterType();
                if (realmGet$filterType != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, realmGet$filterType, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filterTypeIndex, rowIndex, false);
                }

                com.obmetia.a3m_filtrete_android.model.SensorFilterValue sensorFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$sensorFilterValue();
                if (sensorFilterValueObj != null) {
                    Long cachesensorFilterValue = cache.get(sensorFilterValueObj);
                    if (cachesensorFilterValue == null) {
                        cachesensorFilterValue = SensorFilterValueRealmProxy.insertOrUpdate(realm, sensorFilterValueObj, cache);
                    }
                    // Links use the static native call here, with the same cache-first lookup as
                    // the other paths.
                    Table.nativeSetLink(tableNativePtr, columnInfo.sensorFilterValueIndex, rowIndex, cachesensorFilterValue, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.sensorFilterValueIndex, rowIndex);
                }

                com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue barcodeFilterValueObj = ((FilterDeviceRealmProxyInterface) object).realmGet$barcodeFilterValue();
                if (barcodeFilterValueObj != null) {
                    Long cachebarcodeFilterValue = cache.get(barcodeFilterValueObj);
                    if (cachebarcodeFilterValue == null) {
                        cachebarcodeFilterValue = BarcodeFilterValueRealmProxy.insertOrUpdate(realm, barcodeFilterValueObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.barcodeFilterValueIndex, rowIndex, cachebarcodeFilterValue, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.barcodeFilterValueIndex, rowIndex);
                }
                String realmGet$drsSerialNumber = ((FilterDeviceRealmProxyInterface) object).realmGet$drsSerialNumber();
                if (realmGet$drsSerialNumber != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drsSerialNumberIndex, rowIndex, realmGet$drsSerialNumber, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.drsSerialNumberIndex, rowIndex, false);
                }
                String realmGet$drsDeviceModel = ((FilterDeviceRealmProxyInterface) object).realmGet$drsDeviceModel();
                if (realmGet$drsDeviceModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.drsDeviceModelIndex, rowIndex, realmGet$drsDeviceModel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.drsDeviceModelIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.drsActiveIndex, rowIndex, ((FilterDeviceRealmProxyInterface) object).realmGet$drsActive(), false);
                String realmGet$headerBackgroundColorStart = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorStart();
                if (realmGet$headerBackgroundColorStart != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorStartIndex, rowIndex, realmGet$headerBackgroundColorStart, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.headerBackgroundColorStartIndex, rowIndex, false);
                }
                String realmGet$headerBackgroundColorEnd = ((FilterDeviceRealmProxyInterface) object).realmGet$headerBackgroundColorEnd();
                if (realmGet$headerBackgroundColorEnd != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.headerBackgroundColorEndIndex, rowIndex, realmGet$headerBackgroundColorEnd, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.headerBackgroundColorEndIndex, rowIndex, false);
                }

                com.obmetia.a3m_filtrete_android.products.ProductImage filterImageObj = ((FilterDeviceRealmProxyInterface) object).realmGet$filterImage();
                if (filterImageObj != null) {
                    Long cachefilterImage = cache.get(filterImageObj);
                    if (cachefilterImage == null) {
                        cachefilterImage = ProductImageRealmProxy.insertOrUpdate(realm, filterImageObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.filterImageIndex, rowIndex, cachefilterImage, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.filterImageIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Copies a managed FilterDevice into a new unmanaged instance, following links down to
     * maxDepth. It returns null for a null source or when currentDepth exceeds maxDepth. The cache
     * keeps each copy with the smallest depth it was reached at, so an object met again at a
     * shallower depth is refilled and gets links one level deeper. For example, with maxDepth 0
     * the scalar fields are copied, the three nested calls run at depth 1 and return null, and the
     * links stay null.
     */
    public static com.obmetia.a3m_filtrete_android.model.FilterDevice createDetachedCopy(com.obmetia.a3m_filtrete_android.model.FilterDevice realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The raw cast fits the cache's CacheData<RealmModel> value type.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        com.obmetia.a3m_filtrete_android.model.FilterDevice unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.obmetia.a3m_filtrete_android.model.FilterDevice();
            // Cached before the fields are filled, so a link cycle back to this object returns
            // this same copy.
            cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
        } else {
            // Met again at the same or a greater depth, the earlier copy already holds at least as
            // many link levels and is returned unchanged. Example: first copied at depth 2, met
            // again at depth 3, it is returned at once; met at depth 1, it is refilled below.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.obmetia.a3m_filtrete_android.model.FilterDevice) cachedObject.object;
            }
            unmanagedObject = (com.obmetia.a3m_filtrete_android.model.FilterDevice) cachedObject.object;
            // Lowering minDepth records that this copy now holds links from the shallower depth.
            cachedObject.minDepth = currentDepth;
        }
        FilterDeviceRealmProxyInterface unmanagedCopy = (FilterDeviceRealmProxyInterface) unmanagedObject;
        FilterDeviceRealmProxyInterface realmSource = (FilterDeviceRealmProxyInterface) realmObject;
        // The setters here are the unmanaged model's, so values land in Java fields rather than in
        // a row.
        unmanagedCopy.realmSet$deviceId(realmSource.realmGet$deviceId());
        unmanagedCopy.realmSet$deviceLabel(realmSource.realmGet$deviceLabel());
        unmanagedCopy.realmSet$city(realmSource.realmGet$city());
        unmanagedCopy.realmSet$state(realmSource.realmGet$state());
        unmanagedCopy.realmSet$lastUploadTS(realmSource.realmGet$lastUploadTS());
        unmanagedCopy.realmSet$locationId(realmSource.realmGet$locationId());
        unmanagedCopy.realmSet$locationLabel(realmSource.realmGet$locationLabel());
        unmanagedCopy.realmSet$latitude(realmSource.realmGet$latitude());
        unmanagedCopy.realmSet$longitude(realmSource.realmGet$longitude());
        unmanagedCopy.realmSet$filterId(realmSource.realmGet$filterId());
        unmanagedCopy.realmSet$filterLabel(realmSource.realmGet$filterLabel());
        unmanagedCopy.realmSet$installDate(realmSource.realmGet$installDate());
        unmanagedCopy.realmSet$percentRemaining(realmSource.realmGet$percentRemaining());
        unmanagedCopy.realmSet$filterType(realmSource.realmGet$filterType());

        // Deep copy of sensorFilterValue
        unmanagedCopy.realmSet$sensorFilterValue(SensorFilterValueRealmProxy.createDetachedCopy(realmSource.realmGet$sensorFilterValue(), currentDepth + 1, maxDepth, cache));

        // Deep copy of barcodeFilterValue
        unmanagedCopy.realmSet$barcodeFilterValue(BarcodeFilterValueRealmProxy.createDetachedCopy(realmSource.realmGet$barcodeFilterValue(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$drsSerialNumber(realmSource.realmGet$drsSerialNumber());
        unmanagedCopy.realmSet$drsDeviceModel(realmSource.realmGet$drsDeviceModel());
        unmanagedCopy.realmSet$drsActive(realmSource.realmGet$drsActive());
        unmanagedCopy.realmSet$headerBackgroundColorStart(realmSource.realmGet$headerBackgroundColorStart());
        unmanagedCopy.realmSet$headerBackgroundColorEnd(realmSource.realmGet$headerBackgroundColorEnd());

        // Deep copy of filterImage
        unmanagedCopy.realmSet$filterImage(ProductImageRealmProxy.createDetachedCopy(realmSource.realmGet$filterImage(), currentDepth + 1, maxDepth, cache));

        // Returns the unmanaged copy, which stays usable after the Realm is closed.
        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object cannot be read, so a fixed text is returned instead of letting a
        // getter throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Output form: FilterDevice = proxy[{name:value},...], one braced pair per property in
        // schema order.
        StringBuilder stringBuilder = new StringBuilder("FilterDevice = proxy[");
        stringBuilder.append("{deviceId:");
        stringBuilder.append(realmGet$deviceId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{deviceLabel:");
        stringBuilder.append(realmGet$deviceLabel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(realmGet$city());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(realmGet$state());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastUploadTS:");
        // Nullable strings print as the text null when no value is stored.
        stringBuilder.append(realmGet$lastUploadTS() != null ? realmGet$lastUploadTS() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationId:");
        stringBuilder.append(realmGet$locationId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{locationLabel:");
        stringBuilder.append(realmGet$locationLabel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latitude:");
        // Floats are appended in Java's float text form, for example 45.5.
        stringBuilder.append(realmGet$latitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{longitude:");
        stringBuilder.append(realmGet$longitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filterId:");
        stringBuilder.append(realmGet$filterId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filterLabel:");
        stringBuilder.append(realmGet$filterLabel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{installDate:");
        stringBuilder.append(realmGet$installDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{percentRemaining:");
        // percentRemaining prints as the int read back from the long column.
        stringBuilder.append(realmGet$percentRemaining());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filterType:");
        stringBuilder.append(realmGet$filterType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sensorFilterValue:");
        // Links print only the target class name or null, so no linked object is read field by
        // field and a link cycle cannot recurse here.
        stringBuilder.append(realmGet$sensorFilterValue() != null ? "SensorFilterValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{barcodeFilterValue:");
        stringBuilder.append(realmGet$barcodeFilterValue() != null ? "BarcodeFilterValue" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{drsSerialNumber:");
        stringBuilder.append(realmGet$drsSerialNumber() != null ? realmGet$drsSerialNumber() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{drsDeviceModel:");
        stringBuilder.append(realmGet$drsDeviceModel() != null ? realmGet$drsDeviceModel() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{drsActive:");
        stringBuilder.append(realmGet$drsActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{headerBackgroundColorStart:");
        stringBuilder.append(realmGet$headerBackgroundColorStart());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{headerBackgroundColorEnd:");
        stringBuilder.append(realmGet$headerBackgroundColorEnd());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filterImage:");
        stringBuilder.append(realmGet$filterImage() != null ? "ProductImage" : "null");
        stringBuilder.append("}");
        // Closes the bracket opened by the prefix.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        // Exposes the state so other proxies' copy and insert code can read this object's Realm
        // and row.
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Example: with null path and table name and row index 5, 17 becomes 527, then 16337, then
        // 31 × 16337 + 5 = 506452.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its high and low halves; below 2^32 the
        // high half is 0, so the term is the index itself.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass() must match exactly, so an unmanaged FilterDevice never equals a proxy, even
        // with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        FilterDeviceRealmProxy aFilterDevice = (FilterDeviceRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aFilterDevice.proxyState.getRealm$realm().getPath();
        // Null-safe comparison: two null paths count as equal, and null against non-null does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aFilterDevice.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after path and table name have matched.
        if (proxyState.getRow$realm().getIndex() != aFilterDevice.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    public static String getSimpleClassName() {
        // Returns the schema name used by FilterDeviceColumnInfo and the schema builder.
        return "FilterDevice";
    }
}
