/*
 * Maps the SensorFilterValue model onto a Realm table of thirteen string columns. Each proxy
 * instance reads and writes one table row, using the column indexes in SensorFilterValueColumnInfo
 * and the Realm and row held in its ProxyState. Static helpers build the expected schema, create
 * managed objects from a JSONObject or a JsonReader stream, copy unmanaged objects into a Realm,
 * bulk-insert rows through native table calls, and make detached unmanaged copies.
 * realm$injectObjectContext fills a proxy's state from BaseRealm.objectContext before the
 * constructor body marks construction finished, and the setters behave differently before and
 * after that point. The copy, insert and detach helpers each take an identity cache map, so an
 * object met twice in one operation maps to one result.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.obmetia.a3m_filtrete_android.model.SensorFilterValue;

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
 * Extends the model so callers can treat it as a SensorFilterValue, but every accessor goes to the
 * backing row instead of Java fields. The realmGet$/realmSet$ pairs come from
 * SensorFilterValueRealmProxyInterface. The static helpers below call them through that interface
 * on managed and unmanaged objects alike.
 */
@SuppressWarnings("all")
public class SensorFilterValueRealmProxy extends SensorFilterValue
        implements RealmObjectProxy, SensorFilterValueRealmProxyInterface {

    /**
     * Caches the native column index of each of the thirteen properties, so accessors never look a
     * column up by name at run time. The values belong to the schema they were resolved against,
     * and a copy made through copy(boolean) carries the same values.
     */
    static final class SensorFilterValueColumnInfo extends ColumnInfo {
        /**
         * One index per property, named after it. A wrong value here makes the matching getter and
         * setter work on another column without any error, so every assignment below must pair the
         * field with its own column name.
         */
        long deviceTokenIndex;
        long _sensorDeviceTokenIndex;
        long firmwareVersionIndex;
        long hardwareVersionIndex;
        long macAddressIndex;
        long upcIndex;
        long filterModelIndex;
        long mprIndex;
        long widthIndex;
        long lengthIndex;
        long depthIndex;
        long lastDataUploadTSIndex;
        long familyNameIndex;

        /**
         * Resolves each column by its name in the SensorFilterValue object schema. super(13) sizes
         * the base for the thirteen columns registered below. These names must stay in step with
         * createExpectedObjectSchemaInfo and FIELD_NAMES whenever a property is added or renamed.
         */
        SensorFilterValueColumnInfo(OsSchemaInfo schemaInfo) {
            super(13);
            // Every addColumnDetails call below reads from this one object schema, so all thirteen
            // indexes come from the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SensorFilterValue");
            this.deviceTokenIndex = addColumnDetails("deviceToken", objectSchemaInfo);
            this._sensorDeviceTokenIndex = addColumnDetails("_sensorDeviceToken", objectSchemaInfo);
            this.firmwareVersionIndex = addColumnDetails("firmwareVersion", objectSchemaInfo);
            this.hardwareVersionIndex = addColumnDetails("hardwareVersion", objectSchemaInfo);
            this.macAddressIndex = addColumnDetails("macAddress", objectSchemaInfo);
            this.upcIndex = addColumnDetails("upc", objectSchemaInfo);
            this.filterModelIndex = addColumnDetails("filterModel", objectSchemaInfo);
            this.mprIndex = addColumnDetails("mpr", objectSchemaInfo);
            this.widthIndex = addColumnDetails("width", objectSchemaInfo);
            this.lengthIndex = addColumnDetails("length", objectSchemaInfo);
            this.depthIndex = addColumnDetails("depth", objectSchemaInfo);
            this.lastDataUploadTSIndex = addColumnDetails("lastDataUploadTS", objectSchemaInfo);
            this.familyNameIndex = addColumnDetails("familyName", objectSchemaInfo);
        }

        /**
         * Copy constructor. The base constructor takes care of the shared ColumnInfo state and the
         * mutable flag, then copy(src, this) fills in the thirteen indexes that the base class has
         * no knowledge of.
         */
        SensorFilterValueColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance holding the same indexes, with the requested mutability passed on
         * to the base class through the copy constructor.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SensorFilterValueColumnInfo(this, mutable);
        }

        /**
         * Copies every index field from src to dst. Both must really be
         * SensorFilterValueColumnInfo, or the casts throw ClassCastException. A new index field
         * must also be added here, or copies keep Java's default value of zero for it.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SensorFilterValueColumnInfo src = (SensorFilterValueColumnInfo) rawSrc;
            final SensorFilterValueColumnInfo dst = (SensorFilterValueColumnInfo) rawDst;
            dst.deviceTokenIndex = src.deviceTokenIndex;
            dst._sensorDeviceTokenIndex = src._sensorDeviceTokenIndex;
            dst.firmwareVersionIndex = src.firmwareVersionIndex;
            dst.hardwareVersionIndex = src.hardwareVersionIndex;
            dst.macAddressIndex = src.macAddressIndex;
            dst.upcIndex = src.upcIndex;
            dst.filterModelIndex = src.filterModelIndex;
            dst.mprIndex = src.mprIndex;
            dst.widthIndex = src.widthIndex;
            dst.lengthIndex = src.lengthIndex;
            dst.depthIndex = src.depthIndex;
            dst.lastDataUploadTSIndex = src.lastDataUploadTSIndex;
            dst.familyNameIndex = src.familyNameIndex;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo. The static initialisers run in text order, but
     * createExpectedObjectSchemaInfo does not touch FIELD_NAMES, so that order has no effect.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Assigned only in realm$injectObjectContext and null until then. Each accessor dereferences
     * it without a check.
     */
    private SensorFilterValueColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the Row this proxy stands for, and the construction flags. Every
     * accessor, as well as hashCode and equals, goes through it, so it has to be set before any of
     * them is called.
     */
    private ProxyState<SensorFilterValue> proxyState;
    /**
     * Property names in schema order, shared by every getFieldNames caller.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // The capacity of 13 matches the number of names added, so the list never grows.
        List<String> fieldNames = new ArrayList<String>(13);
        fieldNames.add("deviceToken");
        fieldNames.add("_sensorDeviceToken");
        fieldNames.add("firmwareVersion");
        fieldNames.add("hardwareVersion");
        fieldNames.add("macAddress");
        fieldNames.add("upc");
        fieldNames.add("filterModel");
        fieldNames.add("mpr");
        fieldNames.add("width");
        fieldNames.add("length");
        fieldNames.add("depth");
        fieldNames.add("lastDataUploadTS");
        fieldNames.add("familyName");
        // Wrapped as unmodifiable, so callers of getFieldNames cannot change the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState has no initializer, yet this body calls it. So realm$injectObjectContext must
     * already have run for this instance before the body executes. Marking construction finished
     * moves the setters out of the default-value branch; assignments made earlier went through the
     * under-construction path.
     */
    SensorFilterValueRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Builds a fresh ProxyState from the Realm, row, default-value flag and excluded fields held
     * in BaseRealm.objectContext, and takes the column info from there too. The early return makes
     * repeat calls harmless: the first injected state is kept. The context must be prepared for
     * this model before the proxy is made, since the cast expects SensorFilterValueColumnInfo.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // Throws ClassCastException if the context was prepared with column info for another
        // model.
        this.columnInfo = (SensorFilterValueColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<SensorFilterValue>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the owning Realm is still usable, then reads the column straight from storage.
     * Each call reads the row again, with no Java-side copy, so the value follows later writes to
     * the row. Required in the expected schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$deviceToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.deviceTokenIndex);
    }

    /**
     * Works in two modes. While the proxy is under construction, a write is applied only if the
     * context accepted default values; otherwise it is dropped. Accepted writes go through the
     * Table with the final flag true, marking them as default values. After construction, the
     * Realm is checked and the row is written directly. deviceToken is required, so null throws
     * IllegalArgumentException in either mode.
     */
    public void realmSet$deviceToken(String value) {
        if (proxyState.isUnderConstruction()) {
            // Returning here discards the value. For example, copy() creates its row with
            // acceptDefaultValue false, so anything assigned while that proxy is built is ignored
            // and only the copied values reach the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The null check comes after the default-value test, so a null assigned during
            // construction is silently ignored when defaults are not accepted.
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'deviceToken' to null.");
            }
            // Addresses the cell by table, column and row index, because the Row-level setter is
            // used only once construction has finished. The last argument true flags this as a
            // default-value write.
            row.getTable().setString(columnInfo.deviceTokenIndex, row.getIndex(), value, true);
            return;
        }
        // Throws if the Realm was closed or used from the wrong thread, before any validation of
        // the value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'deviceToken' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.deviceTokenIndex, value);
    }

    /**
     * Can return null: this column is one of the two not marked required in the expected schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$_sensorDeviceToken() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo._sensorDeviceTokenIndex);
    }

    /**
     * Nullable column. null is stored with setNull in both modes instead of throwing, which is
     * what sets this setter apart from the required ones. The default-value gate during
     * construction works as in realmSet$deviceToken.
     */
    public void realmSet$_sensorDeviceToken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                // Default-value form of a null write; the flag true matches the setString call
                // below it.
                row.getTable().setNull(columnInfo._sensorDeviceTokenIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo._sensorDeviceTokenIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // After construction, null clears the cell through the Row instead of raising an
            // error.
            proxyState.getRow$realm().setNull(columnInfo._sensorDeviceTokenIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo._sensorDeviceTokenIndex, value);
    }

    /**
     * Reads the firmwareVersion column of the current row; the expected schema marks it required.
     */
    @SuppressWarnings("cast")
    public String realmGet$firmwareVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.firmwareVersionIndex);
    }

    /**
     * Required column. It follows the same two-mode logic as realmSet$deviceToken, and null is
     * rejected before anything is written.
     */
    public void realmSet$firmwareVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'firmwareVersion' to null.");
            }
            row.getTable().setString(columnInfo.firmwareVersionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'firmwareVersion' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.firmwareVersionIndex, value);
    }

    /**
     * Reads the hardwareVersion column after the Realm validity check.
     */
    @SuppressWarnings("cast")
    public String realmGet$hardwareVersion() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.hardwareVersionIndex);
    }

    /**
     * Required column. When the proxy is under construction and defaults are not accepted, the
     * value is dropped even if it is null; otherwise null throws IllegalArgumentException.
     */
    public void realmSet$hardwareVersion(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'hardwareVersion' to null.");
            }
            row.getTable().setString(columnInfo.hardwareVersionIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'hardwareVersion' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.hardwareVersionIndex, value);
    }

    /**
     * Reads the macAddress column; a required column in the expected schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$macAddress() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.macAddressIndex);
    }

    /**
     * Required column. The setString call with flag true is used while under construction, and the
     * plain Row setter after; null throws in both paths.
     */
    public void realmSet$macAddress(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'macAddress' to null.");
            }
            row.getTable().setString(columnInfo.macAddressIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'macAddress' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.macAddressIndex, value);
    }

    /**
     * Reads the upc column of the bound row.
     */
    @SuppressWarnings("cast")
    public String realmGet$upc() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.upcIndex);
    }

    /**
     * Required column. Null throws IllegalArgumentException, so JSON input or copied objects
     * carrying a null upc fail at this call.
     */
    public void realmSet$upc(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'upc' to null.");
            }
            row.getTable().setString(columnInfo.upcIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'upc' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.upcIndex, value);
    }

    /**
     * Reads the filterModel column of the bound row.
     */
    @SuppressWarnings("cast")
    public String realmGet$filterModel() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.filterModelIndex);
    }

    /**
     * Required column; same behaviour as the other required setters, which differ only in the
     * column index.
     */
    public void realmSet$filterModel(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'filterModel' to null.");
            }
            row.getTable().setString(columnInfo.filterModelIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'filterModel' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.filterModelIndex, value);
    }

    /**
     * Reads the mpr column; stored and returned as a string, with no conversion.
     */
    @SuppressWarnings("cast")
    public String realmGet$mpr() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mprIndex);
    }

    /**
     * Required column. Any string, empty included, is stored as given; only null is refused.
     */
    public void realmSet$mpr(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mpr' to null.");
            }
            row.getTable().setString(columnInfo.mprIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'mpr' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.mprIndex, value);
    }

    /**
     * Returns width as the stored string; no numeric parsing happens here.
     */
    @SuppressWarnings("cast")
    public String realmGet$width() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.widthIndex);
    }

    /**
     * Required string column. A numeric value has to be passed as text, for example "20" rather
     * than 20.
     */
    public void realmSet$width(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'width' to null.");
            }
            row.getTable().setString(columnInfo.widthIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'width' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.widthIndex, value);
    }

    /**
     * Returns length as the stored string.
     */
    @SuppressWarnings("cast")
    public String realmGet$length() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lengthIndex);
    }

    /**
     * Required string column with the same null rule as width and depth.
     */
    public void realmSet$length(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
            }
            row.getTable().setString(columnInfo.lengthIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.lengthIndex, value);
    }

    /**
     * Returns depth as the stored string.
     */
    @SuppressWarnings("cast")
    public String realmGet$depth() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.depthIndex);
    }

    /**
     * Required string column; null throws in both modes.
     */
    public void realmSet$depth(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'depth' to null.");
            }
            row.getTable().setString(columnInfo.depthIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'depth' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.depthIndex, value);
    }

    /**
     * Can return null: lastDataUploadTS is the second nullable column in the expected schema.
     */
    @SuppressWarnings("cast")
    public String realmGet$lastDataUploadTS() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.lastDataUploadTSIndex);
    }

    /**
     * Nullable column handled like _sensorDeviceToken. null becomes setNull, and a string is
     * stored as given with no format check.
     */
    public void realmSet$lastDataUploadTS(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastDataUploadTSIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.lastDataUploadTSIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastDataUploadTSIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lastDataUploadTSIndex, value);
    }

    /**
     * Reads the familyName column; the last property in schema order.
     */
    @SuppressWarnings("cast")
    public String realmGet$familyName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.familyNameIndex);
    }

    /**
     * Required column. Like every setter here it returns early under construction when defaults
     * are not accepted.
     */
    public void realmSet$familyName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'familyName' to null.");
            }
            row.getTable().setString(columnInfo.familyNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field 'familyName' to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.familyNameIndex, value);
    }

    /**
     * Describes the table layout this proxy expects: thirteen persisted string properties in the
     * same order as FIELD_NAMES and the column info.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The capacity arguments 13 and 0 match the thirteen persisted properties added below and
        // the absence of any other kind.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SensorFilterValue", 13, 0);
        // The three flags after the type are primary key, indexed and required. No property here
        // is a primary key or indexed, and insertOrUpdate below never looks up an existing row
        // either.
        builder.addPersistedProperty("deviceToken", RealmFieldType.STRING, false, false, true);
        // Not required: one of the two nullable columns, matching the setter that stores null
        // rather than throwing.
        builder.addPersistedProperty("_sensorDeviceToken", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("firmwareVersion", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("hardwareVersion", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("macAddress", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("upc", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("filterModel", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("mpr", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("width", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("length", RealmFieldType.STRING, false, false, true);
        builder.addPersistedProperty("depth", RealmFieldType.STRING, false, false, true);
        // Not required, like _sensorDeviceToken; every other property is marked required.
        builder.addPersistedProperty("lastDataUploadTS", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("familyName", RealmFieldType.STRING, false, false, true);
        // Built once through expectedObjectSchemaInfo; later callers share this result.
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation, not a new one.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Makes a new column-index cache on each call, resolved against the given schema info.
     */
    public static SensorFilterValueColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SensorFilterValueColumnInfo(schemaInfo);
    }

    /**
     * Returns the same unmodifiable list on each call, ordered as in the schema.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed row first, accepting default values and excluding nothing, then overwrites
     * only the properties whose keys appear in json. Missing keys leave the row as construction
     * set it. A JSON null for a required property makes its setter throw IllegalArgumentException,
     * while a null for _sensorDeviceToken or lastDataUploadTS is stored. Each call adds a new row.
     */
    @SuppressWarnings("cast")
    public static SensorFilterValue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        // The true flag accepts default values, so assignments made while the proxy is built do
        // reach the row before JSON values replace them.
        SensorFilterValue obj = realm.createObjectInternal(SensorFilterValue.class, true, excludeFields);
        final io.realm.SensorFilterValueRealmProxyInterface objProxy = (io.realm.SensorFilterValueRealmProxyInterface) obj;
        // has() is checked before isNull(), so an absent key is skipped entirely while an explicit
        // JSON null is passed on to the setter.
        if (json.has("deviceToken")) {
            if (json.isNull("deviceToken")) {
                objProxy.realmSet$deviceToken(null);
            } else {
                // JSONObject.getString turns a non-string value into text, so a number such as 12
                // is stored as "12".
                objProxy.realmSet$deviceToken((String) json.getString("deviceToken"));
            }
        }
        if (json.has("_sensorDeviceToken")) {
            if (json.isNull("_sensorDeviceToken")) {
                objProxy.realmSet$_sensorDeviceToken(null);
            } else {
                objProxy.realmSet$_sensorDeviceToken((String) json.getString("_sensorDeviceToken"));
            }
        }
        if (json.has("firmwareVersion")) {
            if (json.isNull("firmwareVersion")) {
                objProxy.realmSet$firmwareVersion(null);
            } else {
                objProxy.realmSet$firmwareVersion((String) json.getString("firmwareVersion"));
            }
        }
        if (json.has("hardwareVersion")) {
            if (json.isNull("hardwareVersion")) {
                objProxy.realmSet$hardwareVersion(null);
            } else {
                objProxy.realmSet$hardwareVersion((String) json.getString("hardwareVersion"));
            }
        }
        if (json.has("macAddress")) {
            if (json.isNull("macAddress")) {
                objProxy.realmSet$macAddress(null);
            } else {
                objProxy.realmSet$macAddress((String) json.getString("macAddress"));
            }
        }
        if (json.has("upc")) {
            if (json.isNull("upc")) {
                objProxy.realmSet$upc(null);
            } else {
                objProxy.realmSet$upc((String) json.getString("upc"));
            }
        }
        if (json.has("filterModel")) {
            if (json.isNull("filterModel")) {
                objProxy.realmSet$filterModel(null);
            } else {
                objProxy.realmSet$filterModel((String) json.getString("filterModel"));
            }
        }
        if (json.has("mpr")) {
            if (json.isNull("mpr")) {
                objProxy.realmSet$mpr(null);
            } else {
                objProxy.realmSet$mpr((String) json.getString("mpr"));
            }
        }
        if (json.has("width")) {
            if (json.isNull("width")) {
                objProxy.realmSet$width(null);
            } else {
                objProxy.realmSet$width((String) json.getString("width"));
            }
        }
        if (json.has("length")) {
            if (json.isNull("length")) {
                objProxy.realmSet$length(null);
            } else {
                objProxy.realmSet$length((String) json.getString("length"));
            }
        }
        if (json.has("depth")) {
            if (json.isNull("depth")) {
                objProxy.realmSet$depth(null);
            } else {
                objProxy.realmSet$depth((String) json.getString("depth"));
            }
        }
        if (json.has("lastDataUploadTS")) {
            if (json.isNull("lastDataUploadTS")) {
                objProxy.realmSet$lastDataUploadTS(null);
            } else {
                objProxy.realmSet$lastDataUploadTS((String) json.getString("lastDataUploadTS"));
            }
        }
        if (json.has("familyName")) {
            if (json.isNull("familyName")) {
                objProxy.realmSet$familyName(null);
            } else {
                objProxy.realmSet$familyName((String) json.getString("familyName"));
            }
        }
        return obj;
    }

    @TargetApi(11)
    @SuppressWarnings("cast")
    public static SensorFilterValue createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance rather than a proxy, so the setters called below are the model's
        // own and not this class's row writers.
        SensorFilterValue obj = new SensorFilterValue();
        final io.realm.SensorFilterValueRealmProxyInterface objProxy = (io.realm.SensorFilterValueRealmProxyInterface) obj;
        reader.beginObject();
        // Loops over name/value pairs until the current object has none left; each branch has to
        // consume exactly one value.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("deviceToken")) {
                // A null token must be consumed with skipValue before the setter runs; otherwise
                // the reader would still be on the null when the loop asks for the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$deviceToken(null);
                } else {
                    // nextString also accepts a number token and returns it as text.
                    objProxy.realmSet$deviceToken((String) reader.nextString());
                }
            } else if (name.equals("_sensorDeviceToken")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$_sensorDeviceToken(null);
                } else {
                    objProxy.realmSet$_sensorDeviceToken((String) reader.nextString());
                }
            } else if (name.equals("firmwareVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$firmwareVersion(null);
                } else {
                    objProxy.realmSet$firmwareVersion((String) reader.nextString());
                }
            } else if (name.equals("hardwareVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$hardwareVersion(null);
                } else {
                    objProxy.realmSet$hardwareVersion((String) reader.nextString());
                }
            } else if (name.equals("macAddress")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$macAddress(null);
                } else {
                    objProxy.realmSet$macAddress((String) reader.nextString());
                }
            } else if (name.equals("upc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$upc(null);
                } else {
                    objProxy.realmSet$upc((String) reader.nextString());
                }
            } else if (name.equals("filterModel")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$filterModel(null);
                } else {
                    objProxy.realmSet$filterModel((String) reader.nextString());
                }
            } else if (name.equals("mpr")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mpr(null);
                } else {
                    objProxy.realmSet$mpr((String) reader.nextString());
                }
            } else if (name.equals("width")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$width(null);
                } else {
                    objProxy.realmSet$width((String) reader.nextString());
                }
            } else if (name.equals("length")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$length(null);
                } else {
                    objProxy.realmSet$length((String) reader.nextString());
                }
            } else if (name.equals("depth")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$depth(null);
                } else {
                    objProxy.realmSet$depth((String) reader.nextString());
                }
            } else if (name.equals("lastDataUploadTS")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastDataUploadTS(null);
                } else {
                    objProxy.realmSet$lastDataUploadTS((String) reader.nextString());
                }
            } else if (name.equals("familyName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$familyName(null);
                } else {
                    objProxy.realmSet$familyName((String) reader.nextString());
                }
            } else {
                // Consumes the value of an unknown key, whatever its shape, so the loop stays
                // aligned on names.
                reader.skipValue();
            }
        }
        // Consumes the closing brace that hasNext returning false leaves behind.
        reader.endObject();
        // The returned object is the managed copy, not obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm at the same path. Throws
     * IllegalArgumentException when it belongs to a Realm on another thread. Otherwise it reuses a
     * copy from cache or makes one with copy. The thread check comes before the path check, so an
     * object from the same file but another thread is rejected rather than returned.
     */
    public static SensorFilterValue copyOrUpdate(Realm realm, SensorFilterValue object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Unmanaged proxies have no Realm in their state and fall through to the copy path,
            // just like plain model objects.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Only the path is compared, so an object from another Realm instance of the same
                // file on this thread is returned as it is.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // cache is keyed by the source object, so passing the same unmanaged object twice in one
        // operation yields a single managed row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (SensorFilterValue) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a managed row that does not accept default values, records it in cache before
     * filling it, and then copies every property through the interface getters and setters. If a
     * required source property is null, the matching setter throws IllegalArgumentException after
     * the row has already been created and cached.
     */
    public static SensorFilterValue copy(Realm realm, SensorFilterValue newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Checked again here because copy can also be called directly without going through
        // copyOrUpdate.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (SensorFilterValue) cachedRealmObject;
        } else {
            // false here means assignments made while the new proxy is constructed are ignored, so
            // only the copied values below end up in the row.
            SensorFilterValue realmObject = realm.createObjectInternal(SensorFilterValue.class, false, Collections.<String>emptyList());
            // Stored before the fields are copied, so any later lookup of newObject in the same
            // operation finds this row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            io.realm.SensorFilterValueRealmProxyInterface realmObjectSource = (io.realm.SensorFilterValueRealmProxyInterface) newObject;
            io.realm.SensorFilterValueRealmProxyInterface realmObjectCopy = (io.realm.SensorFilterValueRealmProxyInterface) realmObject;
            // Property order does not matter for the result, but the first null in a required
            // property stops the copy at that point.
            realmObjectCopy.realmSet$deviceToken(realmObjectSource.realmGet$deviceToken());
            realmObjectCopy.realmSet$_sensorDeviceToken(realmObjectSource.realmGet$_sensorDeviceToken());
            realmObjectCopy.realmSet$firmwareVersion(realmObjectSource.realmGet$firmwareVersion());
            realmObjectCopy.realmSet$hardwareVersion(realmObjectSource.realmGet$hardwareVersion());
            realmObjectCopy.realmSet$macAddress(realmObjectSource.realmGet$macAddress());
            realmObjectCopy.realmSet$upc(realmObjectSource.realmGet$upc());
            realmObjectCopy.realmSet$filterModel(realmObjectSource.realmGet$filterModel());
            realmObjectCopy.realmSet$mpr(realmObjectSource.realmGet$mpr());
            realmObjectCopy.realmSet$width(realmObjectSource.realmGet$width());
            realmObjectCopy.realmSet$length(realmObjectSource.realmGet$length());
            realmObjectCopy.realmSet$depth(realmObjectSource.realmGet$depth());
            realmObjectCopy.realmSet$lastDataUploadTS(realmObjectSource.realmGet$lastDataUploadTS());
            realmObjectCopy.realmSet$familyName(realmObjectSource.realmGet$familyName());
            return realmObject;
        }
    }

    /**
     * Writes one object straight through native table calls and returns its row index, without
     * building a managed proxy. An object already managed by a Realm at this path just returns its
     * existing index. Null properties are skipped rather than written, so the new row keeps the
     * column's initial value; the setters' null checks are not applied on this path.
     */
    public static long insert(Realm realm, SensorFilterValue object, Map<RealmModel,Long> cache) {
        // Unlike copyOrUpdate, no thread check is made here; only the Realm path decides whether
        // the object is already stored.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SensorFilterValue.class);
        // The raw native pointer is read once and reused for every nativeSetString call below.
        long tableNativePtr = table.getNativePtr();
        SensorFilterValueColumnInfo columnInfo = (SensorFilterValueColumnInfo) realm.getSchema().getColumnInfo(SensorFilterValue.class);
        // Each call appends a new row; there is no primary key to match against.
        long rowIndex = OsObject.createRow(table);
        // Recorded before the columns are filled, so callers can map the source object to its row
        // index afterwards.
        cache.put(object, rowIndex);
        io.realm.SensorFilterValueRealmProxyInterface sensorFilterValueRealmProxyInterface = (io.realm.SensorFilterValueRealmProxyInterface) object;
        String realmGet$deviceToken = sensorFilterValueRealmProxyInterface.realmGet$deviceToken();
        if (realmGet$deviceToken != null) {
            // The final false marks an ordinary write, unlike the default-value writes made by the
            // setters during construction.
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTokenIndex, rowIndex, realmGet$deviceToken, false);
        }
        String realmGet$_sensorDeviceToken = sensorFilterValueRealmProxyInterface.realmGet$_sensorDeviceToken();
        if (realmGet$_sensorDeviceToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._sensorDeviceTokenIndex, rowIndex, realmGet$_sensorDeviceToken, false);
        }
        String realmGet$firmwareVersion = sensorFilterValueRealmProxyInterface.realmGet$firmwareVersion();
        if (realmGet$firmwareVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firmwareVersionIndex, rowIndex, realmGet$firmwareVersion, false);
        }
        String realmGet$hardwareVersion = sensorFilterValueRealmProxyInterface.realmGet$hardwareVersion();
        if (realmGet$hardwareVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionIndex, rowIndex, realmGet$hardwareVersion, false);
        }
        String realmGet$macAddress = sensorFilterValueRealmProxyInterface.realmGet$macAddress();
        if (realmGet$macAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
        }
        String realmGet$upc = sensorFilterValueRealmProxyInterface.realmGet$upc();
        if (realmGet$upc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.upcIndex, rowIndex, realmGet$upc, false);
        }
        String realmGet$filterModel = sensorFilterValueRealmProxyInterface.realmGet$filterModel();
        if (realmGet$filterModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterModelIndex, rowIndex, realmGet$filterModel, false);
        }
        String realmGet$mpr = sensorFilterValueRealmProxyInterface.realmGet$mpr();
        if (realmGet$mpr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mprIndex, rowIndex, realmGet$mpr, false);
        }
        String realmGet$width = sensorFilterValueRealmProxyInterface.realmGet$width();
        if (realmGet$width != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.widthIndex, rowIndex, realmGet$width, false);
        }
        String realmGet$length = sensorFilterValueRealmProxyInterface.realmGet$length();
        if (realmGet$length != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lengthIndex, rowIndex, realmGet$length, false);
        }
        String realmGet$depth = sensorFilterValueRealmProxyInterface.realmGet$depth();
        if (realmGet$depth != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depthIndex, rowIndex, realmGet$depth, false);
        }
        String realmGet$lastDataUploadTS = sensorFilterValueRealmProxyInterface.realmGet$lastDataUploadTS();
        if (realmGet$lastDataUploadTS != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastDataUploadTSIndex, rowIndex, realmGet$lastDataUploadTS, false);
        }
        String realmGet$familyName = sensorFilterValueRealmProxyInterface.realmGet$familyName();
        if (realmGet$familyName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyNameIndex, rowIndex, realmGet$familyName, false);
        }
        // The index of the newly created row, the same value just placed in cache.
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer and column info are looked up once for the
     * whole run. Objects already in cache are skipped, so an object that appears twice in the
     * iterator gets one row. Managed objects of this Realm are recorded with their existing index
     * instead of being copied. Nothing is returned; callers read row indexes from cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SensorFilterValue.class);
        long tableNativePtr = table.getNativePtr();
        SensorFilterValueColumnInfo columnInfo = (SensorFilterValueColumnInfo) realm.getSchema().getColumnInfo(SensorFilterValue.class);
        SensorFilterValue object = null;
        while (objects.hasNext()) {
            // The cast throws ClassCastException if the iterator yields a different model type.
            object = (SensorFilterValue) objects.next();
            // Also skips objects handled by an earlier call that shared the same cache map.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Recording the existing index lets later repeats of this object hit the cache
                    // check above rather than repeat the path test.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                io.realm.SensorFilterValueRealmProxyInterface sensorFilterValueRealmProxyInterface = (io.realm.SensorFilterValueRealmProxyInterface) object;

                String realmGet$deviceToken = sensorFilterValueRealmProxyInterface.realmGet$deviceToken();
                if (realmGet$deviceToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceTokenIndex, rowIndex, realmGet$deviceToken, false);
                }
                String realmGet$_sensorDeviceToken = sensorFilterValueRealmProxyInterface.realmGet$_sensorDeviceToken();
                if (realmGet$_sensorDeviceToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._sensorDeviceTokenIndex, rowIndex, realmGet$_sensorDeviceToken, false);
                }
                String realmGet$firmwareVersion = sensorFilterValueRealmProxyInterface.realmGet$firmwareVersion();
                if (realmGet$firmwareVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firmwareVersionIndex, rowIndex, realmGet$firmwareVersion, false);
                }
                String realmGet$hardwareVersion = sensorFilterValueRealmProxyInterface.realmGet$hardwareVersion();
                if (realmGet$hardwareVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionIndex, rowIndex, realmGet$hardwareVersion, false);
                }
                String realmGet$macAddress = sensorFilterValueRealmProxyInterface.realmGet$macAddress();
                if (realmGet$macAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
                }
                String realmGet$upc = sensorFilterValueRealmProxyInterface.realmGet$upc();
                if (realmGet$upc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.upcIndex, rowIndex, realmGet$upc, false);
                }
                String realmGet$filterModel = sensorFilterValueRealmProxyInterface.realmGet$filterModel();
                if (realmGet$filterModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterModelIndex, rowIndex, realmGet$filterModel, false);
                }
                String realmGet$mpr = sensorFilterValueRealmProxyInterface.realmGet$mpr();
                if (realmGet$mpr != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mprIndex, rowIndex, realmGet$mpr, false);
                }
                String realmGet$width = sensorFilterValueRealmProxyInterface.realmGet$width();
                if (realmGet$width != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.widthIndex, rowIndex, realmGet$width, false);
                }
                String realmGet$length = sensorFilterValueRealmProxyInterface.realmGet$length();
                if (realmGet$length != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lengthIndex, rowIndex, realmGet$length, false);
                }
                String realmGet$depth = sensorFilterValueRealmProxyInterface.realmGet$depth();
                if (realmGet$depth != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depthIndex, rowIndex, realmGet$depth, false);
                }
                String realmGet$lastDataUploadTS = sensorFilterValueRealmProxyInterface.realmGet$lastDataUploadTS();
                if (realmGet$lastDataUploadTS != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastDataUploadTSIndex, rowIndex, realmGet$lastDataUploadTS, false);
                }
                String realmGet$familyName = sensorFilterValueRealmProxyInterface.realmGet$familyName();
                if (realmGet$familyName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyNameIndex, rowIndex, realmGet$familyName, false);
                }
            }
        }
    }

    /**
     * Same as insert, except that null properties are written as null with nativeSetNull instead
     * of being skipped. Every unmanaged object gets a new row, because there is no primary key
     * that could find an existing one. Objects already managed by a Realm at this path return
     * their current index untouched.
     */
    public static long insertOrUpdate(Realm realm, SensorFilterValue object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(SensorFilterValue.class);
        long tableNativePtr = table.getNativePtr();
        SensorFilterValueColumnInfo columnInfo = (SensorFilterValueColumnInfo) realm.getSchema().getColumnInfo(SensorFilterValue.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        io.realm.SensorFilterValueRealmProxyInterface sensorFilterValueRealmProxyInterface = (io.realm.SensorFilterValueRealmProxyInterface) object;
        String realmGet$deviceToken = sensorFilterValueRealmProxyInterface.realmGet$deviceToken();
        if (realmGet$deviceToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.deviceTokenIndex, rowIndex, realmGet$deviceToken, false);
        } else {
            // Unlike insert, a null value is written explicitly into the new row rather than left
            // to the column's initial value.
            Table.nativeSetNull(tableNativePtr, columnInfo.deviceTokenIndex, rowIndex, false);
        }
        String realmGet$_sensorDeviceToken = sensorFilterValueRealmProxyInterface.realmGet$_sensorDeviceToken();
        if (realmGet$_sensorDeviceToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo._sensorDeviceTokenIndex, rowIndex, realmGet$_sensorDeviceToken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo._sensorDeviceTokenIndex, rowIndex, false);
        }
        String realmGet$firmwareVersion = sensorFilterValueRealmProxyInterface.realmGet$firmwareVersion();
        if (realmGet$firmwareVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firmwareVersionIndex, rowIndex, realmGet$firmwareVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firmwareVersionIndex, rowIndex, false);
        }
        String realmGet$hardwareVersion = sensorFilterValueRealmProxyInterface.realmGet$hardwareVersion();
        if (realmGet$hardwareVersion != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionIndex, rowIndex, realmGet$hardwareVersion, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hardwareVersionIndex, rowIndex, false);
        }
        String realmGet$macAddress = sensorFilterValueRealmProxyInterface.realmGet$macAddress();
        if (realmGet$macAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.macAddressIndex, rowIndex, false);
        }
        String realmGet$upc = sensorFilterValueRealmProxyInterface.realmGet$upc();
        if (realmGet$upc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.upcIndex, rowIndex, realmGet$upc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.upcIndex, rowIndex, false);
        }
        String realmGet$filterModel = sensorFilterValueRealmProxyInterface.realmGet$filterModel();
        if (realmGet$filterModel != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filterModelIndex, rowIndex, realmGet$filterModel, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filterModelIndex, rowIndex, false);
        }
        String realmGet$mpr = sensorFilterValueRealmProxyInterface.realmGet$mpr();
        if (realmGet$mpr != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mprIndex, rowIndex, realmGet$mpr, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mprIndex, rowIndex, false);
        }
        String realmGet$width = sensorFilterValueRealmProxyInterface.realmGet$width();
        if (realmGet$width != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.widthIndex, rowIndex, realmGet$width, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.widthIndex, rowIndex, false);
        }
        String realmGet$length = sensorFilterValueRealmProxyInterface.realmGet$length();
        if (realmGet$length != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lengthIndex, rowIndex, realmGet$length, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lengthIndex, rowIndex, false);
        }
        String realmGet$depth = sensorFilterValueRealmProxyInterface.realmGet$depth();
        if (realmGet$depth != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.depthIndex, rowIndex, realmGet$depth, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.depthIndex, rowIndex, false);
        }
        String realmGet$lastDataUploadTS = sensorFilterValueRealmProxyInterface.realmGet$lastDataUploadTS();
        if (realmGet$lastDataUploadTS != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastDataUploadTSIndex, rowIndex, realmGet$lastDataUploadTS, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastDataUploadTSIndex, rowIndex, false);
        }
        String realmGet$familyName = sensorFilterValueRealmProxyInterface.realmGet$familyName();
        if (realmGet$familyName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.familyNameIndex, rowIndex, realmGet$familyName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.familyNameIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The cache handling and the early exit for objects already
     * managed by this Realm are the same as in the batch insert, but null properties are written
     * as null rather than skipped.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(SensorFilterValue.class);
        long tableNativePtr = table.getNativePtr();
        SensorFilterValueColumnInfo columnInfo = (SensorFilterValueColumnInfo) realm.getSchema().getColumnInfo(SensorFilterValue.class);
        SensorFilterValue object = null;
        while (objects.hasNext()) {
            object = (SensorFilterValue) objects.next();
            // An object already present in cache, from this batch or an earlier one, gets no
            // second row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                // A new row for each unmanaged object; no existing row is looked up.
                long rowIndex = OsObject.createRow(table);
                cache.put(object, rowIndex);
                io.realm.SensorFilterValueRealmProxyInterface sensorFilterValueRealmProxyInterface = (io.realm.SensorFilterValueRealmProxyInterface) object;

                String realmGet$deviceToken = sensorFilterValueRealmProxyInterface.realmGet$deviceToken();
                if (realmGet$deviceToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.deviceTokenIndex, rowIndex, realmGet$deviceToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.deviceTokenIndex, rowIndex, false);
                }
                String realmGet$_sensorDeviceToken = sensorFilterValueRealmProxyInterface.realmGet$_sensorDeviceToken();
                if (realmGet$_sensorDeviceToken != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo._sensorDeviceTokenIndex, rowIndex, realmGet$_sensorDeviceToken, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo._sensorDeviceTokenIndex, rowIndex, false);
                }
                String realmGet$firmwareVersion = sensorFilterValueRealmProxyInterface.realmGet$firmwareVersion();
                if (realmGet$firmwareVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.firmwareVersionIndex, rowIndex, realmGet$firmwareVersion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.firmwareVersionIndex, rowIndex, false);
                }
                String realmGet$hardwareVersion = sensorFilterValueRealmProxyInterface.realmGet$hardwareVersion();
                if (realmGet$hardwareVersion != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hardwareVersionIndex, rowIndex, realmGet$hardwareVersion, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hardwareVersionIndex, rowIndex, false);
                }
                String realmGet$macAddress = sensorFilterValueRealmProxyInterface.realmGet$macAddress();
                if (realmGet$macAddress != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.macAddressIndex, rowIndex, realmGet$macAddress, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.macAddressIndex, rowIndex, false);
                }
                String realmGet$upc = sensorFilterValueRealmProxyInterface.realmGet$upc();
                if (realmGet$upc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.upcIndex, rowIndex, realmGet$upc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.upcIndex, rowIndex, false);
                }
                String realmGet$filterModel = sensorFilterValueRealmProxyInterface.realmGet$filterModel();
                if (realmGet$filterModel != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.filterModelIndex, rowIndex, realmGet$filterModel, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.filterModelIndex, rowIndex, false);
                }
                String realmGet$mpr = sensorFilterValueRealmProxyInterface.realmGet$mpr();
                if (realmGet$mpr != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mprIndex, rowIndex, realmGet$mpr, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mprIndex, rowIndex, false);
                }
                String realmGet$width = sensorFilterValueRealmProxyInterface.realmGet$width();
                if (realmGet$width != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.widthIndex, rowIndex, realmGet$width, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.widthIndex, rowIndex, false);
                }
                String realmGet$length = sensorFilterValueRealmProxyInterface.realmGet$length();
                if (realmGet$length != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lengthIndex, rowIndex, realmGet$length, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lengthIndex, rowIndex, false);
                }
                String realmGet$depth = sensorFilterValueRealmProxyInterface.realmGet$depth();
                if (realmGet$depth != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.depthIndex, rowIndex, realmGet$depth, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.depthIndex, rowIndex, false);
                }
                String realmGet$lastDataUploadTS = sensorFilterValueRealmProxyInterface.realmGet$lastDataUploadTS();
                if (realmGet$lastDataUploadTS != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lastDataUploadTSIndex, rowIndex, realmGet$lastDataUploadTS, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastDataUploadTSIndex, rowIndex, false);
                }
                String realmGet$familyName = sensorFilterValueRealmProxyInterface.realmGet$familyName();
                if (realmGet$familyName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.familyNameIndex, rowIndex, realmGet$familyName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.familyNameIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Builds an unmanaged SensorFilterValue holding this row's values, reusing one copy per source
     * object through cache. Returns null when realmObject is null or currentDepth is greater than
     * maxDepth. For example, a copy cached at minDepth 2 is reused as it is for currentDepth 3,
     * but is filled again at currentDepth 1, after which its minDepth becomes 1.
     */
    public static SensorFilterValue createDetachedCopy(SensorFilterValue realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With currentDepth 0 and maxDepth 0 the copy is still made; only a depth strictly greater
        // than maxDepth returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        SensorFilterValue unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new SensorFilterValue();
            // Cached before its fields are filled, with currentDepth as its minDepth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A request at the same depth or deeper gets the cached copy unchanged.
            if (currentDepth >= cachedObject.minDepth) {
                return (SensorFilterValue)cachedObject.object;
            }
            unmanagedObject = (SensorFilterValue)cachedObject.object;
            // A shallower request reuses the same instance but lowers its recorded depth, and the
            // fields below are copied again.
            cachedObject.minDepth = currentDepth;
        }
        io.realm.SensorFilterValueRealmProxyInterface unmanagedCopy = (io.realm.SensorFilterValueRealmProxyInterface) unmanagedObject;
        io.realm.SensorFilterValueRealmProxyInterface realmSource = (io.realm.SensorFilterValueRealmProxyInterface) realmObject;
        // The target is a plain model instance, so these calls run the model's setters, not this
        // proxy's null checks; each getter reads the source row once.
        unmanagedCopy.realmSet$deviceToken(realmSource.realmGet$deviceToken());
        unmanagedCopy.realmSet$_sensorDeviceToken(realmSource.realmGet$_sensorDeviceToken());
        unmanagedCopy.realmSet$firmwareVersion(realmSource.realmGet$firmwareVersion());
        unmanagedCopy.realmSet$hardwareVersion(realmSource.realmGet$hardwareVersion());
        unmanagedCopy.realmSet$macAddress(realmSource.realmGet$macAddress());
        unmanagedCopy.realmSet$upc(realmSource.realmGet$upc());
        unmanagedCopy.realmSet$filterModel(realmSource.realmGet$filterModel());
        unmanagedCopy.realmSet$mpr(realmSource.realmGet$mpr());
        unmanagedCopy.realmSet$width(realmSource.realmGet$width());
        unmanagedCopy.realmSet$length(realmSource.realmGet$length());
        unmanagedCopy.realmSet$depth(realmSource.realmGet$depth());
        unmanagedCopy.realmSet$lastDataUploadTS(realmSource.realmGet$lastDataUploadTS());
        unmanagedCopy.realmSet$familyName(realmSource.realmGet$familyName());

        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" without reading the row when the object is no longer valid.
     * Otherwise lists every property in schema order as {name:value} groups between
     * "SensorFilterValue = proxy[" and "]", separated by commas. For example, a row whose
     * deviceToken is a begins with "SensorFilterValue = proxy[{deviceToken:a},".
     */
    @Override
    public String toString() {
        // Needed because the getters call checkIfValid and read the row, which would fail on a
        // deleted object or a closed Realm.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SensorFilterValue = proxy[");
        stringBuilder.append("{deviceToken:");
        stringBuilder.append(realmGet$deviceToken());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{_sensorDeviceToken:");
        // The explicit null test appears only for the two nullable columns. StringBuilder.append
        // prints null for a null String anyway, so the output is the same either way.
        stringBuilder.append(realmGet$_sensorDeviceToken() != null ? realmGet$_sensorDeviceToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firmwareVersion:");
        stringBuilder.append(realmGet$firmwareVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hardwareVersion:");
        stringBuilder.append(realmGet$hardwareVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{macAddress:");
        stringBuilder.append(realmGet$macAddress());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{upc:");
        stringBuilder.append(realmGet$upc());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filterModel:");
        stringBuilder.append(realmGet$filterModel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mpr:");
        stringBuilder.append(realmGet$mpr());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{width:");
        stringBuilder.append(realmGet$width());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{length:");
        stringBuilder.append(realmGet$length());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{depth:");
        stringBuilder.append(realmGet$depth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastDataUploadTS:");
        stringBuilder.append(realmGet$lastDataUploadTS() != null ? realmGet$lastDataUploadTS() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{familyName:");
        stringBuilder.append(realmGet$familyName());
        stringBuilder.append("}");
        // Closes the list with no trailing comma after familyName.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets the static helpers inspect another object's Realm and row through the RealmObjectProxy
     * interface.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes identity, not content. The Realm path, table name and row index are combined using
     * the usual 17 and 31 multipliers. Two proxies for the same row hash alike even if their
     * values change between calls. proxyState is dereferenced without a check, so this works only
     * on a proxy whose state has been injected.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low halves keeps the upper bits from simply vanishing in the int
        // cast. Row index 5 contributes 5; row index 2^32 + 1 becomes 2^32 after the XOR and 0
        // after the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are of exactly this class and share Realm path, table name
     * and row index, the same three values hashCode uses. Field values are not compared. A plain
     * SensorFilterValue never equals a proxy, because getClass differs.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        SensorFilterValueRealmProxy aSensorFilterValue = (SensorFilterValueRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSensorFilterValue.proxyState.getRealm$realm().getPath();
        // Null-safe comparison in which two null paths count as equal; the table name below is
        // handled the same way.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSensorFilterValue.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after path and table name, so only rows in the same table of the same
        // Realm file are matched by index.
        if (proxyState.getRow$realm().getIndex() != aSensorFilterValue.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The model name as passed to the schema builder and the column lookup above.
     */
    public static String getSimpleClassName() {
        return "SensorFilterValue";
    }

}
