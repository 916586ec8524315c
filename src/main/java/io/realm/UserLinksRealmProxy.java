/*
 * Backs the UserLinks model with a Realm table row: this proxy subclass reads and writes the
 * integer primary key uniqueId, five links to LinkTuple rows and a required region string. Every
 * accessor works through a ProxyState, which holds the owning Realm and row, and through column
 * indexes kept in UserLinksColumnInfo. Static helpers describe the table schema, build objects
 * from a JSONObject or a streaming JsonReader, copy unmanaged objects into a Realm (copyOrUpdate,
 * copy, update), write rows through native table calls (insert, insertOrUpdate) and make detached
 * unmanaged copies. Link fields recurse into LinkTupleRealmProxy and share one identity cache, so
 * a LinkTuple reached twice in one call maps to one row. realm$injectObjectContext must fill
 * proxyState before any accessor runs.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.obmetia.a3m_filtrete_android.links.LinkTuple;
import com.obmetia.a3m_filtrete_android.links.UserLinks;

import io.realm.exceptions.RealmException;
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
 * Extends the model so that code holding a UserLinks reference works directly against the row.
 * Each realmGet$ and realmSet$ method goes through proxyState and columnInfo, and both stay null
 * until realm$injectObjectContext runs.
 */
@SuppressWarnings("all")
public class UserLinksRealmProxy extends UserLinks
    implements RealmObjectProxy, UserLinksRealmProxyInterface {

  /**
   * Holds the index of each of the seven persisted fields within the UserLinks table. The indexes
   * are resolved by name, so the accessors do not depend on the order of the columns.
   */
  static final class UserLinksColumnInfo extends ColumnInfo {
    /**
     * Index of the integer primary key column. Besides its accessor, the update and insert paths
     * use it to look up an existing row by key.
     */
    long uniqueIdIndex;
    long legalTermsIndex;
    long privacyTermsIndex;
    long helpIndex;
    long regulatoryIndex;
    long faqIndex;
    long regionIndex;

    /**
     * Resolves each index from the "UserLinks" object schema. The 7 passed to super matches the
     * seven addColumnDetails calls below, so a new field needs one more call here and a larger
     * count.
     */
    UserLinksColumnInfo(OsSchemaInfo schemaInfo) {
      super(7);
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("UserLinks");
      this.uniqueIdIndex = addColumnDetails("uniqueId", objectSchemaInfo);
      this.legalTermsIndex = addColumnDetails("legalTerms", objectSchemaInfo);
      this.privacyTermsIndex = addColumnDetails("privacyTerms", objectSchemaInfo);
      this.helpIndex = addColumnDetails("help", objectSchemaInfo);
      this.regulatoryIndex = addColumnDetails("regulatory", objectSchemaInfo);
      this.faqIndex = addColumnDetails("faq", objectSchemaInfo);
      this.regionIndex = addColumnDetails("region", objectSchemaInfo);
    }

    /**
     * The base constructor copies the state it holds itself. copy(src, this) then moves over the
     * seven subclass index fields, so the new instance matches src except for its mutable flag.
     */
    UserLinksColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    /**
     * Lets the base class produce a copy of the right subclass without knowing which model it
     * belongs to.
     */
    @Override
    protected final ColumnInfo copy(boolean mutable) {
      return new UserLinksColumnInfo(this, mutable);
    }

    /**
     * Both arguments are cast, so passing column info that belongs to another model throws
     * ClassCastException before any index is copied.
     */
    @Override
    protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final UserLinksColumnInfo src = (UserLinksColumnInfo) rawSrc;
      final UserLinksColumnInfo dst = (UserLinksColumnInfo) rawDst;
      dst.uniqueIdIndex = src.uniqueIdIndex;
      dst.legalTermsIndex = src.legalTermsIndex;
      dst.privacyTermsIndex = src.privacyTermsIndex;
      dst.helpIndex = src.helpIndex;
      dst.regulatoryIndex = src.regulatoryIndex;
      dst.faqIndex = src.faqIndex;
      dst.regionIndex = src.regionIndex;
    }
  }

  /**
   * Built once at class load time. createExpectedObjectSchemaInfo reads no other static state, so
   * it does not matter that this initializer runs before the FIELD_NAMES block below.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Set only in realm$injectObjectContext, from the column info in the object context. It must
   * hold the indexes for the same Realm as the row in proxyState.
   */
  private UserLinksColumnInfo columnInfo;
  /**
   * Carries the Realm, the row, the construction flag, the default-value flag and the excluded
   * field names that the accessors consult.
   */
  private ProxyState<UserLinks> proxyState;
  /**
   * Field names in schema order, handed out by getFieldNames. Because the list is unmodifiable,
   * any caller that tries to change it gets UnsupportedOperationException.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("uniqueId");
    fieldNames.add("legalTerms");
    fieldNames.add("privacyTerms");
    fieldNames.add("help");
    fieldNames.add("regulatory");
    fieldNames.add("faq");
    fieldNames.add("region");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * This body dereferences proxyState, so realm$injectObjectContext must already have run while
   * the superclass was being built. Marking construction finished closes the window in which
   * setters treat writes as default values and in which the primary key setter silently drops
   * writes.
   */
  UserLinksRealmProxy() {
    proxyState.setConstructionFinished();
  }

  @Override
  @SuppressWarnings("cast")
  public void realm$injectObjectContext() {
    // Returns at once when state is already present, so a repeated call keeps the first Realm and
    // row.
    if (this.proxyState != null) {
      return;
    }
    // Callers such as createOrUpdateUsingJsonObject and copyOrUpdate fill this shared context with
    // objectContext.set just before they construct a proxy, and clear it in a finally block. The
    // values are read from it here.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    this.columnInfo = (UserLinksColumnInfo) context.getColumnInfo();
    this.proxyState = new ProxyState<UserLinks>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // These two settings let the setters decide whether a write made while the object is still
    // under construction reaches the row at all.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  @SuppressWarnings("cast")
  public int realmGet$uniqueId() {
    // Checks the Realm before touching the row, as every accessor in this class does first.
    proxyState.getRealm$realm().checkIfValid();
    // The column stores a long. The cast keeps only its low 32 bits, which matches the int type of
    // the field.
    return (int) proxyState.getRow$realm().getLong(columnInfo.uniqueIdIndex);
  }

  public void realmSet$uniqueId(int value) {
    // While under construction the write is dropped, so a default value cannot replace the key the
    // row was created with.
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      return;
    }
    // Once the validity check passes, every write throws, whatever the value, even one equal to
    // the current key.
    proxyState.getRealm$realm().checkIfValid();
    throw new RealmException("Primary key field 'uniqueId' cannot be changed after object was created.");
  }

  @SuppressWarnings("cast")
  public LinkTuple realmGet$legalTerms() {
    proxyState.getRealm$realm().checkIfValid();
    // A null link column yields null instead of a LinkTuple wrapping an invalid row.
    if (proxyState.getRow$realm().isNullLink(columnInfo.legalTermsIndex)) {
      return null;
    }
    // Wraps the linked row index in a managed LinkTuple from the same Realm. false and the empty
    // list mean that object accepts no default values and excludes no fields.
    return proxyState.getRealm$realm().get(LinkTuple.class, proxyState.getRow$realm().getLink(columnInfo.legalTermsIndex), false, Collections.<String>emptyList());
  }

  public void realmSet$legalTerms(LinkTuple value) {
    // A write made during construction is a default value. It is skipped when defaults are not
    // accepted, or when this field is in the excluded list because the caller will set it
    // afterwards. createOrUpdateUsingJsonObject does this for every link that is present in its
    // JSON.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("legalTerms")) {
        return;
      }
      // An unmanaged LinkTuple is copied into the Realm first, so the link can point at a real
      // row. The cast means this path works only when the proxy belongs to a Realm instance.
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      // Writes go through the row's table with the row's own index, and the trailing true flag
      // sets this apart from the plain Row.setLink used after construction.
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        // A null default clears the link column instead of leaving it as it was.
        row.nullifyLink(columnInfo.legalTermsIndex);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.legalTermsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
      return;
    }

    // Outside construction an unmanaged value is not copied. Callers such as copy and update
    // therefore pass values that LinkTupleRealmProxy.copyOrUpdate has already made managed, or
    // values taken from the cache.
    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.legalTermsIndex);
      return;
    }
    // Checks the value before its row index is read through realmGet$proxyState and stored as the
    // link target.
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.legalTermsIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @SuppressWarnings("cast")
  public LinkTuple realmGet$privacyTerms() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.privacyTermsIndex)) {
      return null;
    }
    // Same lookup as realmGet$legalTerms, against the privacyTerms column.
    return proxyState.getRealm$realm().get(LinkTuple.class, proxyState.getRow$realm().getLink(columnInfo.privacyTermsIndex), false, Collections.<String>emptyList());
  }

  public void realmSet$privacyTerms(LinkTuple value) {
    // Same construction and normal paths as realmSet$legalTerms. Here the excluded-field check
    // uses the name "privacyTerms".
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("privacyTerms")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.privacyTermsIndex);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.privacyTermsIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.privacyTermsIndex);
      return;
    }
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.privacyTermsIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @SuppressWarnings("cast")
  public LinkTuple realmGet$help() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.helpIndex)) {
      return null;
    }
    // Same lookup as the other link getters, against helpIndex.
    return proxyState.getRealm$realm().get(LinkTuple.class, proxyState.getRow$realm().getLink(columnInfo.helpIndex), false, Collections.<String>emptyList());
  }

  public void realmSet$help(LinkTuple value) {
    // Same steps as realmSet$legalTerms. The name "help" in the excluded list suppresses the
    // default write.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("help")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.helpIndex);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.helpIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.helpIndex);
      return;
    }
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.helpIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @SuppressWarnings("cast")
  public LinkTuple realmGet$regulatory() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.regulatoryIndex)) {
      return null;
    }
    return proxyState.getRealm$realm().get(LinkTuple.class, proxyState.getRow$realm().getLink(columnInfo.regulatoryIndex), false, Collections.<String>emptyList());
  }

  public void realmSet$regulatory(LinkTuple value) {
    // Same steps as realmSet$legalTerms, against regulatoryIndex and the excluded name
    // "regulatory".
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("regulatory")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.regulatoryIndex);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.regulatoryIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.regulatoryIndex);
      return;
    }
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.regulatoryIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @SuppressWarnings("cast")
  public LinkTuple realmGet$faq() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.faqIndex)) {
      return null;
    }
    return proxyState.getRealm$realm().get(LinkTuple.class, proxyState.getRow$realm().getLink(columnInfo.faqIndex), false, Collections.<String>emptyList());
  }

  public void realmSet$faq(LinkTuple value) {
    // Same steps as realmSet$legalTerms, against faqIndex and the excluded name "faq".
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("faq")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.faqIndex);
      } else {
        proxyState.checkValidObject(value);
        row.getTable().setLink(columnInfo.faqIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
      }
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    if (value == null) {
      proxyState.getRow$realm().nullifyLink(columnInfo.faqIndex);
      return;
    }
    proxyState.checkValidObject(value);
    proxyState.getRow$realm().setLink(columnInfo.faqIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
  }

  @SuppressWarnings("cast")
  public String realmGet$region() {
    proxyState.getRealm$realm().checkIfValid();
    // Returns the stored string as is. The schema marks the column required, so the setters below
    // never write null through this proxy.
    return (String) proxyState.getRow$realm().getString(columnInfo.regionIndex);
  }

  public void realmSet$region(String value) {
    // Unlike the link setters there is no excluded-field check. createOrUpdateUsingJsonObject
    // never adds "region" to that list, so a region default is written whenever defaults are
    // accepted and is then replaced if the JSON has a region.
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // The null check comes after the acceptDefaultValue check, so a null default is silently
      // dropped when defaults are not accepted, but throws when they are.
      if (value == null) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'region' to null.");
      }
      row.getTable().setString(columnInfo.regionIndex, row.getIndex(), value, true);
      return;
    }

    proxyState.getRealm$realm().checkIfValid();
    // Outside construction a null value always throws, and the row is left unchanged.
    if (value == null) {
      throw new IllegalArgumentException("Trying to set non-nullable field 'region' to null.");
    }
    proxyState.getRow$realm().setString(columnInfo.regionIndex, value);
  }

  /**
   * The builder takes the class name, 7 persisted properties and 0 computed ones. The three flags
   * are primary key, indexed and required: uniqueId sets all three, while region is only required.
   * Each link names "LinkTuple", which has to match that model's class name in the schema.
   */
  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("UserLinks", 7, 0);
    builder.addPersistedProperty("uniqueId", RealmFieldType.INTEGER, true, true, true);
    builder.addPersistedLinkProperty("legalTerms", RealmFieldType.OBJECT, "LinkTuple");
    builder.addPersistedLinkProperty("privacyTerms", RealmFieldType.OBJECT, "LinkTuple");
    builder.addPersistedLinkProperty("help", RealmFieldType.OBJECT, "LinkTuple");
    builder.addPersistedLinkProperty("regulatory", RealmFieldType.OBJECT, "LinkTuple");
    builder.addPersistedLinkProperty("faq", RealmFieldType.OBJECT, "LinkTuple");
    builder.addPersistedProperty("region", RealmFieldType.STRING, false, false, true);
    return builder.build();
  }

  /**
   * Returns the single instance built at class load. Repeated calls do not build the schema again.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Builds fresh indexes from the given schema. Every Realm schema passed in yields its own column
   * info object.
   */
  public static UserLinksColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new UserLinksColumnInfo(schemaInfo);
  }

  public static List<String> getFieldNames() {
    return FIELD_NAMES;
  }

  @SuppressWarnings("cast")
  public static UserLinks createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update)
      throws JSONException {
    // The capacity of 5 matches the five link fields, which are the only names this method ever
    // adds to the list.
    final List<String> excludeFields = new ArrayList<String>(5);
    UserLinksRealmProxy obj = null;
    // With update set, the method looks for an existing row by uniqueId. JSONObject.isNull is true
    // for a missing key as well as a null one, so either case leaves rowIndex at NO_MATCH and a
    // new object is created below. For example, {} with update true reaches the missing-key
    // exception.
    if (update) {
      Table table = realm.getTable(UserLinks.class);
      long pkColumnIndex = ((UserLinksColumnInfo) realm.getSchema().getColumnInfo(UserLinks.class)).uniqueIdIndex;
      long rowIndex = Table.NO_MATCH;
      if (!json.isNull("uniqueId")) {
        // The key is read as a long and searched on the integer column. The create path below
        // reads it with getInt instead.
        rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("uniqueId"));
      }
      if (rowIndex != Table.NO_MATCH) {
        // The sequence is set, construct, then clear in finally, so the context cannot spill into
        // a later proxy construction even if the constructor throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // false for acceptDefaultValue means defaults never overwrite the values of the existing
          // row while its proxy is being built.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UserLinks.class), false, Collections.<String> emptyList());
          obj = new io.realm.UserLinksRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // New-object path: every link that appears in the JSON is excluded from defaults, so
    // construction does not create a LinkTuple row that the JSON value would replace a moment
    // later.
    if (obj == null) {
      if (json.has("legalTerms")) {
        excludeFields.add("legalTerms");
      }
      if (json.has("privacyTerms")) {
        excludeFields.add("privacyTerms");
      }
      if (json.has("help")) {
        excludeFields.add("help");
      }
      if (json.has("regulatory")) {
        excludeFields.add("regulatory");
      }
      if (json.has("faq")) {
        excludeFields.add("faq");
      }
      if (json.has("uniqueId")) {
        if (json.isNull("uniqueId")) {
          // A JSON null key is passed on to createObjectInternal as a null primary key.
          obj = (io.realm.UserLinksRealmProxy) realm.createObjectInternal(UserLinks.class, null, true, excludeFields);
        } else {
          obj = (io.realm.UserLinksRealmProxy) realm.createObjectInternal(UserLinks.class, json.getInt("uniqueId"), true, excludeFields);
        }
      } else {
        // Reached only when no existing row was found. The JSON has no uniqueId, and the exception
        // is thrown before any UserLinks row is created.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uniqueId'.");
      }
    }

    // Both found and new objects get the same field pass. An absent key leaves the current value
    // untouched, while an explicit null clears a link.
    final UserLinksRealmProxyInterface objProxy = (UserLinksRealmProxyInterface) obj;
    if (json.has("legalTerms")) {
      if (json.isNull("legalTerms")) {
        objProxy.realmSet$legalTerms(null);
      } else {
        // The nested object is built or updated by LinkTupleRealmProxy with the same update flag
        // and then linked in. Because this object is no longer under construction, the setter
        // expects the result to be managed already.
        LinkTuple legalTermsObj = LinkTupleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("legalTerms"), update);
        objProxy.realmSet$legalTerms(legalTermsObj);
      }
    }
    if (json.has("privacyTerms")) {
      if (json.isNull("privacyTerms")) {
        objProxy.realmSet$privacyTerms(null);
      } else {
        LinkTuple privacyTermsObj = LinkTupleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("privacyTerms"), update);
        objProxy.realmSet$privacyTerms(privacyTermsObj);
      }
    }
    if (json.has("help")) {
      if (json.isNull("help")) {
        objProxy.realmSet$help(null);
      } else {
        LinkTuple helpObj = LinkTupleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("help"), update);
        objProxy.realmSet$help(helpObj);
      }
    }
    if (json.has("regulatory")) {
      if (json.isNull("regulatory")) {
        objProxy.realmSet$regulatory(null);
      } else {
        LinkTuple regulatoryObj = LinkTupleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("regulatory"), update);
        objProxy.realmSet$regulatory(regulatoryObj);
      }
    }
    if (json.has("faq")) {
      if (json.isNull("faq")) {
        objProxy.realmSet$faq(null);
      } else {
        LinkTuple faqObj = LinkTupleRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("faq"), update);
        objProxy.realmSet$faq(faqObj);
      }
    }
    if (json.has("region")) {
      if (json.isNull("region")) {
        // A JSON null region reaches the non-nullable setter, which throws
        // IllegalArgumentException after any links have already been written.
        objProxy.realmSet$region(null);
      } else {
        objProxy.realmSet$region((String) json.getString("region"));
      }
    }
    return obj;
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @SuppressWarnings("cast")
  public static UserLinks createUsingJsonStream(Realm realm, JsonReader reader)
      throws IOException {
    // Fills a plain unmanaged UserLinks first. Nothing is written for this object until
    // copyToRealm at the end.
    UserLinks obj = new UserLinks();
    final UserLinksRealmProxyInterface objProxy = (UserLinksRealmProxyInterface) obj;
    reader.beginObject();
    // Tracks whether the key appeared at all, because the missing-key check can only run once the
    // whole object has been read.
    boolean hasUniqueId = false;
    while (reader.hasNext()) {
      String name = reader.nextName();
      if (name.equals("uniqueId")) {
        if (reader.peek() == JsonToken.NULL) {
          // Consumes the null token before throwing, so the reader stands after the value when the
          // exception leaves.
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'uniqueId' to null.");
        } else {
          // nextInt also accepts a numeric string, and it throws if the value does not fit in an
          // int.
          objProxy.realmSet$uniqueId((int) reader.nextInt());
        }
        hasUniqueId = true;
      } else if (name.equals("legalTerms")) {
        if (reader.peek() == JsonToken.NULL) {
          // Nullable property is explicitly set to null.
          reader.skipValue();
          objProxy.realmSet$legalTerms(null);
        } else {
          // The nested object is read from this same reader, so its tokens are consumed before the
          // loop goes on to the next name.
          LinkTuple legalTermsObj = LinkTupleRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$legalTerms(legalTermsObj);
        }
      } else if (name.equals("privacyTerms")) {
        if (reader.peek() == JsonToken.NULL) {
          // Nullable property is explicitly set to null.
          reader.skipValue();
          objProxy.realmSet$privacyTerms(null);
        } else {
          LinkTuple privacyTermsObj = LinkTupleRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$privacyTerms(privacyTermsObj);
        }
      } else if (name.equals("help")) {
        if (reader.peek() == JsonToken.NULL) {
          // Nullable property is explicitly set to null.
          reader.skipValue();
          objProxy.realmSet$help(null);
        } else {
          LinkTuple helpObj = LinkTupleRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$help(helpObj);
        }
      } else if (name.equals("regulatory")) {
        if (reader.peek() == JsonToken.NULL) {
          // Nullable property is explicitly set to null.
          reader.skipValue();
          objProxy.realmSet$regulatory(null);
        } else {
          LinkTuple regulatoryObj = LinkTupleRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$regulatory(regulatoryObj);
        }
      } else if (name.equals("faq")) {
        if (reader.peek() == JsonToken.NULL) {
          // Nullable property is explicitly set to null.
          reader.skipValue();
          objProxy.realmSet$faq(null);
        } else {
          LinkTuple faqObj = LinkTupleRealmProxy.createUsingJsonStream(realm, reader);
          objProxy.realmSet$faq(faqObj);
        }
      } else if (name.equals("region")) {
        // A null region is passed to realmSet$region rather than skipped, so the model's own
        // setter decides whether null is allowed here.
        if (reader.peek() != JsonToken.NULL) {
          objProxy.realmSet$region((String) reader.nextString());
        } else {
          reader.skipValue();
          objProxy.realmSet$region(null);
        }
      } else {
        // Unknown names are skipped together with their whole value, nested objects and arrays
        // included.
        reader.skipValue();
      }
    }
    reader.endObject();
    // The object has been fully read and closed by now. A missing key throws here, and the copy
    // into the Realm below is never reached.
    if (!hasUniqueId) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'uniqueId'.");
    }
    // Unlike createOrUpdateUsingJsonObject there is no update mode: the parsed object is always
    // copied in, never merged into an existing row.
    return realm.copyToRealm(obj);
  }

  public static UserLinks copyOrUpdate(Realm realm, UserLinks object, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // A managed object from a Realm on another thread throws. One that already lives in a Realm
    // with this same path is returned unchanged. Managed objects from a Realm with a different
    // path fall through and are copied.
    if (object instanceof RealmObjectProxy) {
      RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
        BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    // Fetched here but used only in the update branch, where it gives the proxy for the existing
    // row its context.
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    // The cache maps source objects to their managed counterparts, so an object reached twice in
    // one graph, or through a cycle, yields one row.
    RealmObjectProxy cachedRealmObject = cache.get(object);
    if (cachedRealmObject != null) {
      return (UserLinks) cachedRealmObject;
    }

    UserLinks realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(UserLinks.class);
      long pkColumnIndex = ((UserLinksColumnInfo) realm.getSchema().getColumnInfo(UserLinks.class)).uniqueIdIndex;
      // Looks up the row by the source object's uniqueId. When nothing matches, canUpdate becomes
      // false and a new row is created by copy.
      long rowIndex = table.findFirstLong(pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
      if (rowIndex == Table.NO_MATCH) {
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(UserLinks.class), false, Collections.<String> emptyList());
          realmObject = new io.realm.UserLinksRealmProxy();
          // The proxy is cached before update runs, so a link cycle back to this object during the
          // update gets the same proxy instead of recursing.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }

    // Example: with update true and a row for key 7 already present, update overwrites its fields.
    // With update false, copy creates a new row with key 7 through createObjectInternal.
    return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
  }

  public static UserLinks copy(Realm realm, UserLinks newObject, boolean update,
      Map<RealmModel, RealmObjectProxy> cache) {
    // A cached source has already been copied in this call, so its managed copy is returned and no
    // second row is created.
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (UserLinks) cachedRealmObject;
    }

    // Creates the row with the source's key, accepting no defaults and excluding no fields, so
    // every field below is set explicitly.
    UserLinks realmObject = realm.createObjectInternal(UserLinks.class, ((UserLinksRealmProxyInterface) newObject).realmGet$uniqueId(), false, Collections.<String>emptyList());
    // Registered before the links are copied, so a LinkTuple graph that leads back to this object
    // resolves to this row instead of recursing forever.
    cache.put(newObject, (RealmObjectProxy) realmObject);

    UserLinksRealmProxyInterface realmObjectSource = (UserLinksRealmProxyInterface) newObject;
    UserLinksRealmProxyInterface realmObjectCopy = (UserLinksRealmProxyInterface) realmObject;

    // A null link is cleared, a cached LinkTuple is reused, and any other value is copied through
    // LinkTupleRealmProxy.copyOrUpdate with the same update flag. The same pattern repeats for
    // each link below.
    LinkTuple legalTermsObj = realmObjectSource.realmGet$legalTerms();
    if (legalTermsObj == null) {
      realmObjectCopy.realmSet$legalTerms(null);
    } else {
      LinkTuple cachelegalTerms = (LinkTuple) cache.get(legalTermsObj);
      if (cachelegalTerms != null) {
        realmObjectCopy.realmSet$legalTerms(cachelegalTerms);
      } else {
        realmObjectCopy.realmSet$legalTerms(LinkTupleRealmProxy.copyOrUpdate(realm, legalTermsObj, update, cache));
      }
    }

    LinkTuple privacyTermsObj = realmObjectSource.realmGet$privacyTerms();
    if (privacyTermsObj == null) {
      realmObjectCopy.realmSet$privacyTerms(null);
    } else {
      LinkTuple cacheprivacyTerms = (LinkTuple) cache.get(privacyTermsObj);
      if (cacheprivacyTerms != null) {
        realmObjectCopy.realmSet$privacyTerms(cacheprivacyTerms);
      } else {
        realmObjectCopy.realmSet$privacyTerms(LinkTupleRealmProxy.copyOrUpdate(realm, privacyTermsObj, update, cache));
      }
    }

    LinkTuple helpObj = realmObjectSource.realmGet$help();
    if (helpObj == null) {
      realmObjectCopy.realmSet$help(null);
    } else {
      LinkTuple cachehelp = (LinkTuple) cache.get(helpObj);
      if (cachehelp != null) {
        realmObjectCopy.realmSet$help(cachehelp);
      } else {
        realmObjectCopy.realmSet$help(LinkTupleRealmProxy.copyOrUpdate(realm, helpObj, update, cache));
      }
    }

    LinkTuple regulatoryObj = realmObjectSource.realmGet$regulatory();
    if (regulatoryObj == null) {
      realmObjectCopy.realmSet$regulatory(null);
    } else {
      LinkTuple cacheregulatory = (LinkTuple) cache.get(regulatoryObj);
      if (cacheregulatory != null) {
        realmObjectCopy.realmSet$regulatory(cacheregulatory);
      } else {
        realmObjectCopy.realmSet$regulatory(LinkTupleRealmProxy.copyOrUpdate(realm, regulatoryObj, update, cache));
      }
    }

    LinkTuple faqObj = realmObjectSource.realmGet$faq();
    if (faqObj == null) {
      realmObjectCopy.realmSet$faq(null);
    } else {
      LinkTuple cachefaq = (LinkTuple) cache.get(faqObj);
      if (cachefaq != null) {
        realmObjectCopy.realmSet$faq(cachefaq);
      } else {
        realmObjectCopy.realmSet$faq(LinkTupleRealmProxy.copyOrUpdate(realm, faqObj, update, cache));
      }
    }

    // Region is copied last. A null region on the source throws here, after the row and its links
    // have already been written.
    realmObjectCopy.realmSet$region(realmObjectSource.realmGet$region());
    return realmObject;
  }

  public static long insert(Realm realm, UserLinks object, Map<RealmModel, Long> cache) {
    // An object already managed in a Realm with this path is not written again, and its existing
    // row index is returned.
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(UserLinks.class);
    long tableNativePtr = table.getNativePtr();
    UserLinksColumnInfo columnInfo = (UserLinksColumnInfo) realm.getSchema().getColumnInfo(UserLinks.class);
    long pkColumnIndex = columnInfo.uniqueIdIndex;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = ((UserLinksRealmProxyInterface) object).realmGet$uniqueId();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
    }
    // If a row with the same key exists, throwDuplicatePrimaryKeyException is called, so insert
    // does not modify an existing row.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
    } else {
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // The cache entry is stored before the links, so a link path back to this object finds its row
    // index instead of inserting it twice.
    cache.put(object, rowIndex);

    LinkTuple legalTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$legalTerms();
    // A null link is left unset on the new row. A LinkTuple already in the cache reuses its row
    // index, and any other is inserted recursively with the same cache.
    if (legalTermsObj != null) {
      Long cachelegalTerms = cache.get(legalTermsObj);
      if (cachelegalTerms == null) {
        cachelegalTerms = LinkTupleRealmProxy.insert(realm, legalTermsObj, cache);
      }
      // A raw native call on the table pointer. The trailing false distinguishes it from the
      // default-value writes in the setters.
      Table.nativeSetLink(tableNativePtr, columnInfo.legalTermsIndex, rowIndex, cachelegalTerms, false);
    }

    LinkTuple privacyTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$privacyTerms();
    if (privacyTermsObj != null) {
      Long cacheprivacyTerms = cache.get(privacyTermsObj);
      if (cacheprivacyTerms == null) {
        cacheprivacyTerms = LinkTupleRealmProxy.insert(realm, privacyTermsObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.privacyTermsIndex, rowIndex, cacheprivacyTerms, false);
    }

    LinkTuple helpObj = ((UserLinksRealmProxyInterface)object).realmGet$help();
    if (helpObj != null) {
      Long cachehelp = cache.get(helpObj);
      if (cachehelp == null) {
        cachehelp = LinkTupleRealmProxy.insert(realm, helpObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.helpIndex, rowIndex, cachehelp, false);
    }

    LinkTuple regulatoryObj = ((UserLinksRealmProxyInterface)object).realmGet$regulatory();
    if (regulatoryObj != null) {
      Long cacheregulatory = cache.get(regulatoryObj);
      if (cacheregulatory == null) {
        cacheregulatory = LinkTupleRealmProxy.insert(realm, regulatoryObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.regulatoryIndex, rowIndex, cacheregulatory, false);
    }

    LinkTuple faqObj = ((UserLinksRealmProxyInterface)object).realmGet$faq();
    if (faqObj != null) {
      Long cachefaq = cache.get(faqObj);
      if (cachefaq == null) {
        cachefaq = LinkTupleRealmProxy.insert(realm, faqObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.faqIndex, rowIndex, cachefaq, false);
    }

    // Region is written only when non-null, so a null region leaves the new row's column as it was
    // created.
    String realmGet$region = ((UserLinksRealmProxyInterface)object).realmGet$region();
    if (realmGet$region != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.regionIndex, rowIndex, realmGet$region, false);
    }
    return rowIndex;
  }

  /**
   * Resolves the table, pointer and column info once and then handles every object from the
   * iterator with them.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(UserLinks.class);
    long tableNativePtr = table.getNativePtr();
    UserLinksColumnInfo columnInfo = (UserLinksColumnInfo) realm.getSchema().getColumnInfo(UserLinks.class);
    long pkColumnIndex = columnInfo.uniqueIdIndex;
    UserLinks object = null;
    while (objects.hasNext()) {
      object = (UserLinks) objects.next();
      // Objects already in the cache are skipped entirely, whether they were written earlier in
      // this batch or as link targets of an earlier object.
      if(!cache.containsKey(object)) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          // A managed object of this Realm is recorded with its existing row index, and none of
          // its fields are rewritten.
          cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((UserLinksRealmProxyInterface) object).realmGet$uniqueId();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
        }
        if (rowIndex == Table.NO_MATCH) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
        } else {
          // As in the single-object insert, an existing row with the same key triggers
          // throwDuplicatePrimaryKeyException rather than an update.
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);

        LinkTuple legalTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$legalTerms();
        if (legalTermsObj != null) {
          Long cachelegalTerms = cache.get(legalTermsObj);
          if (cachelegalTerms == null) {
            cachelegalTerms = LinkTupleRealmProxy.insert(realm, legalTermsObj, cache);
          }
          // Writes through the Table.setLink wrapper, where the single-object insert calls
          // nativeSetLink. Both set the same column on the same row.
          table.setLink(columnInfo.legalTermsIndex, rowIndex, cachelegalTerms, false);
        }

        LinkTuple privacyTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$privacyTerms();
        if (privacyTermsObj != null) {
          Long cacheprivacyTerms = cache.get(privacyTermsObj);
          if (cacheprivacyTerms == null) {
            cacheprivacyTerms = LinkTupleRealmProxy.insert(realm, privacyTermsObj, cache);
          }
          table.setLink(columnInfo.privacyTermsIndex, rowIndex, cacheprivacyTerms, false);
        }

        LinkTuple helpObj = ((UserLinksRealmProxyInterface)object).realmGet$help();
        if (helpObj != null) {
          Long cachehelp = cache.get(helpObj);
          if (cachehelp == null) {
            cachehelp = LinkTupleRealmProxy.insert(realm, helpObj, cache);
          }
          table.setLink(columnInfo.helpIndex, rowIndex, cachehelp, false);
        }

        LinkTuple regulatoryObj = ((UserLinksRealmProxyInterface)object).realmGet$regulatory();
        if (regulatoryObj != null) {
          Long cacheregulatory = cache.get(regulatoryObj);
          if (cacheregulatory == null) {
            cacheregulatory = LinkTupleRealmProxy.insert(realm, regulatoryObj, cache);
          }
          table.setLink(columnInfo.regulatoryIndex, rowIndex, cacheregulatory, false);
        }

        LinkTuple faqObj = ((UserLinksRealmProxyInterface)object).realmGet$faq();
        if (faqObj != null) {
          Long cachefaq = cache.get(faqObj);
          if (cachefaq == null) {
            cachefaq = LinkTupleRealmProxy.insert(realm, faqObj, cache);
          }
          table.setLink(columnInfo.faqIndex, rowIndex, cachefaq, false);
        }

        String realmGet$region = ((UserLinksRealmProxyInterface)object).realmGet$region();
        if (realmGet$region != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.regionIndex, rowIndex, realmGet$region, false);
        }
      }
    }
  }

  /**
   * Unlike insert, this reuses an existing row with the same key and writes every field. Links are
   * nullified and region is set to null when the object lacks them, so a reused row keeps nothing
   * from its earlier contents.
   */
  public static long insertOrUpdate(Realm realm, UserLinks object, Map<RealmModel, Long> cache) {
    if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = realm.getTable(UserLinks.class);
    long tableNativePtr = table.getNativePtr();
    UserLinksColumnInfo columnInfo = (UserLinksColumnInfo) realm.getSchema().getColumnInfo(UserLinks.class);
    long pkColumnIndex = columnInfo.uniqueIdIndex;
    long rowIndex = Table.NO_MATCH;
    Object primaryKeyValue = ((UserLinksRealmProxyInterface) object).realmGet$uniqueId();
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
    }
    // A row is created only when the key is missing, and an existing key is not an error.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
    }
    // Cached before the links are handled, for the same cycle reason as in insert.
    cache.put(object, rowIndex);

    LinkTuple legalTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$legalTerms();
    if (legalTermsObj != null) {
      Long cachelegalTerms = cache.get(legalTermsObj);
      if (cachelegalTerms == null) {
        // Nested LinkTuple objects also go through insertOrUpdate, so they follow the same
        // reuse-or-create rule.
        cachelegalTerms = LinkTupleRealmProxy.insertOrUpdate(realm, legalTermsObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.legalTermsIndex, rowIndex, cachelegalTerms, false);
    } else {
      // Clears a link left over from the earlier contents of a reused row. On a freshly created
      // row the link is null already.
      Table.nativeNullifyLink(tableNativePtr, columnInfo.legalTermsIndex, rowIndex);
    }

    LinkTuple privacyTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$privacyTerms();
    if (privacyTermsObj != null) {
      Long cacheprivacyTerms = cache.get(privacyTermsObj);
      if (cacheprivacyTerms == null) {
        cacheprivacyTerms = LinkTupleRealmProxy.insertOrUpdate(realm, privacyTermsObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.privacyTermsIndex, rowIndex, cacheprivacyTerms, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.privacyTermsIndex, rowIndex);
    }

    LinkTuple helpObj = ((UserLinksRealmProxyInterface)object).realmGet$help();
    if (helpObj != null) {
      Long cachehelp = cache.get(helpObj);
      if (cachehelp == null) {
        cachehelp = LinkTupleRealmProxy.insertOrUpdate(realm, helpObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.helpIndex, rowIndex, cachehelp, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.helpIndex, rowIndex);
    }

    LinkTuple regulatoryObj = ((UserLinksRealmProxyInterface)object).realmGet$regulatory();
    if (regulatoryObj != null) {
      Long cacheregulatory = cache.get(regulatoryObj);
      if (cacheregulatory == null) {
        cacheregulatory = LinkTupleRealmProxy.insertOrUpdate(realm, regulatoryObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.regulatoryIndex, rowIndex, cacheregulatory, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.regulatoryIndex, rowIndex);
    }

    LinkTuple faqObj = ((UserLinksRealmProxyInterface)object).realmGet$faq();
    if (faqObj != null) {
      Long cachefaq = cache.get(faqObj);
      if (cachefaq == null) {
        cachefaq = LinkTupleRealmProxy.insertOrUpdate(realm, faqObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.faqIndex, rowIndex, cachefaq, false);
    } else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.faqIndex, rowIndex);
    }

    String realmGet$region = ((UserLinksRealmProxyInterface)object).realmGet$region();
    if (realmGet$region != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.regionIndex, rowIndex, realmGet$region, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.regionIndex, rowIndex, false);
    }
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate, with one table lookup shared by all objects from the iterator.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
      Map<RealmModel, Long> cache) {
    Table table = realm.getTable(UserLinks.class);
    long tableNativePtr = table.getNativePtr();
    UserLinksColumnInfo columnInfo = (UserLinksColumnInfo) realm.getSchema().getColumnInfo(UserLinks.class);
    long pkColumnIndex = columnInfo.uniqueIdIndex;
    UserLinks object = null;
    while (objects.hasNext()) {
      object = (UserLinks) objects.next();
      // An object already in the cache is skipped, so a UserLinks that appears twice in the
      // iterator is written only once.
      if(!cache.containsKey(object)) {
        // Managed objects of this Realm only have their row index recorded and are not rewritten.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
          cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
          continue;
        }
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((UserLinksRealmProxyInterface) object).realmGet$uniqueId();
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
        }
        if (rowIndex == Table.NO_MATCH) {
          // A missing key creates a row, while a found key reuses that row with no duplicate
          // error.
          rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((UserLinksRealmProxyInterface) object).realmGet$uniqueId());
        }
        cache.put(object, rowIndex);

        LinkTuple legalTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$legalTerms();
        if (legalTermsObj != null) {
          Long cachelegalTerms = cache.get(legalTermsObj);
          if (cachelegalTerms == null) {
            cachelegalTerms = LinkTupleRealmProxy.insertOrUpdate(realm, legalTermsObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.legalTermsIndex, rowIndex, cachelegalTerms, false);
        } else {
          // A null link on the object clears the stored link, so the reused row matches the
          // object.
          Table.nativeNullifyLink(tableNativePtr, columnInfo.legalTermsIndex, rowIndex);
        }

        LinkTuple privacyTermsObj = ((UserLinksRealmProxyInterface)object).realmGet$privacyTerms();
        if (privacyTermsObj != null) {
          Long cacheprivacyTerms = cache.get(privacyTermsObj);
          if (cacheprivacyTerms == null) {
            cacheprivacyTerms = LinkTupleRealmProxy.insertOrUpdate(realm, privacyTermsObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.privacyTermsIndex, rowIndex, cacheprivacyTerms, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.privacyTermsIndex, rowIndex);
        }

        LinkTuple helpObj = ((UserLinksRealmProxyInterface)object).realmGet$help();
        if (helpObj != null) {
          Long cachehelp = cache.get(helpObj);
          if (cachehelp == null) {
            cachehelp = LinkTupleRealmProxy.insertOrUpdate(realm, helpObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.helpIndex, rowIndex, cachehelp, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.helpIndex, rowIndex);
        }

        LinkTuple regulatoryObj = ((UserLinksRealmProxyInterface)object).realmGet$regulatory();
        if (regulatoryObj != null) {
          Long cacheregulatory = cache.get(regulatoryObj);
          if (cacheregulatory == null) {
            cacheregulatory = LinkTupleRealmProxy.insertOrUpdate(realm, regulatoryObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.regulatoryIndex, rowIndex, cacheregulatory, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.regulatoryIndex, rowIndex);
        }

        LinkTuple faqObj = ((UserLinksRealmProxyInterface)object).realmGet$faq();
        if (faqObj != null) {
          Long cachefaq = cache.get(faqObj);
          if (cachefaq == null) {
            cachefaq = LinkTupleRealmProxy.insertOrUpdate(realm, faqObj, cache);
          }
          Table.nativeSetLink(tableNativePtr, columnInfo.faqIndex, rowIndex, cachefaq, false);
        } else {
          Table.nativeNullifyLink(tableNativePtr, columnInfo.faqIndex, rowIndex);
        }

        String realmGet$region = ((UserLinksRealmProxyInterface)object).realmGet$region();
        if (realmGet$region != null) {
          Table.nativeSetString(tableNativePtr, columnInfo.regionIndex, rowIndex, realmGet$region, false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.regionIndex, rowIndex, false);
        }
      }
    }
  }

  public static UserLinks createDetachedCopy(UserLinks realmObject, int currentDepth,
      int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
    // A null source, or a depth beyond maxDepth, gives null. Example: a call at currentDepth 3
    // with maxDepth 2 returns null without touching the cache.
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
    UserLinks unmanagedObject;
    // On a first visit the copy is registered with its depth before its fields are filled, so a
    // cycle back to this object returns the same unmanaged instance.
    if (cachedObject == null) {
      unmanagedObject = new UserLinks();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        // Example: an object first reached at depth 2 and then at depth 1 is refilled on the
        // second visit, because 1 < 2, with links one level deeper, and its minDepth becomes 1. A
        // later visit at depth 1 or more returns it unchanged.
        return (UserLinks)cachedObject.object;
      }
      unmanagedObject = (UserLinks)cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    UserLinksRealmProxyInterface unmanagedCopy = (UserLinksRealmProxyInterface) unmanagedObject;
    UserLinksRealmProxyInterface realmSource = (UserLinksRealmProxyInterface) realmObject;
    // The target is a plain UserLinks, so this uses the model's own setter rather than the proxy
    // setter that throws.
    unmanagedCopy.realmSet$uniqueId(realmSource.realmGet$uniqueId());

    // Deep copy of legalTerms
    unmanagedCopy.realmSet$legalTerms(LinkTupleRealmProxy.createDetachedCopy(realmSource.realmGet$legalTerms(), currentDepth + 1, maxDepth, cache));

    // Deep copy of privacyTerms
    unmanagedCopy.realmSet$privacyTerms(LinkTupleRealmProxy.createDetachedCopy(realmSource.realmGet$privacyTerms(), currentDepth + 1, maxDepth, cache));

    // Deep copy of help
    unmanagedCopy.realmSet$help(LinkTupleRealmProxy.createDetachedCopy(realmSource.realmGet$help(), currentDepth + 1, maxDepth, cache));

    // Deep copy of regulatory
    unmanagedCopy.realmSet$regulatory(LinkTupleRealmProxy.createDetachedCopy(realmSource.realmGet$regulatory(), currentDepth + 1, maxDepth, cache));

    // Deep copy of faq
    unmanagedCopy.realmSet$faq(LinkTupleRealmProxy.createDetachedCopy(realmSource.realmGet$faq(), currentDepth + 1, maxDepth, cache));
    // Region is copied as read, and the LinkTuple copies above each receive currentDepth + 1
    // together with the shared cache.
    unmanagedCopy.realmSet$region(realmSource.realmGet$region());
    return unmanagedObject;
  }

  /**
   * Overwrites the links and region of an existing managed row from newObject. uniqueId is left
   * alone, since copyOrUpdate found this row by that same key.
   */
  static UserLinks update(Realm realm, UserLinks realmObject, UserLinks newObject,
      Map<RealmModel, RealmObjectProxy> cache) {
    UserLinksRealmProxyInterface realmObjectTarget = (UserLinksRealmProxyInterface) realmObject;
    UserLinksRealmProxyInterface realmObjectSource = (UserLinksRealmProxyInterface) newObject;

    // A null source link clears the target link. Otherwise a cached copy is reused, or the
    // LinkTuple goes through copyOrUpdate with update forced to true, whatever flag the caller
    // passed to copyOrUpdate.
    LinkTuple legalTermsObj = realmObjectSource.realmGet$legalTerms();
    if (legalTermsObj == null) {
      realmObjectTarget.realmSet$legalTerms(null);
    } else {
      LinkTuple cachelegalTerms = (LinkTuple) cache.get(legalTermsObj);
      if (cachelegalTerms != null) {
        realmObjectTarget.realmSet$legalTerms(cachelegalTerms);
      } else {
        realmObjectTarget.realmSet$legalTerms(LinkTupleRealmProxy.copyOrUpdate(realm, legalTermsObj, true, cache));
      }
    }

    LinkTuple privacyTermsObj = realmObjectSource.realmGet$privacyTerms();
    if (privacyTermsObj == null) {
      realmObjectTarget.realmSet$privacyTerms(null);
    } else {
      LinkTuple cacheprivacyTerms = (LinkTuple) cache.get(privacyTermsObj);
      if (cacheprivacyTerms != null) {
        realmObjectTarget.realmSet$privacyTerms(cacheprivacyTerms);
      } else {
        realmObjectTarget.realmSet$privacyTerms(LinkTupleRealmProxy.copyOrUpdate(realm, privacyTermsObj, true, cache));
      }
    }

    LinkTuple helpObj = realmObjectSource.realmGet$help();
    if (helpObj == null) {
      realmObjectTarget.realmSet$help(null);
    } else {
      LinkTuple cachehelp = (LinkTuple) cache.get(helpObj);
      if (cachehelp != null) {
        realmObjectTarget.realmSet$help(cachehelp);
      } else {
        realmObjectTarget.realmSet$help(LinkTupleRealmProxy.copyOrUpdate(realm, helpObj, true, cache));
      }
    }

    LinkTuple regulatoryObj = realmObjectSource.realmGet$regulatory();
    if (regulatoryObj == null) {
      realmObjectTarget.realmSet$regulatory(null);
    } else {
      LinkTuple cacheregulatory = (LinkTuple) cache.get(regulatoryObj);
      if (cacheregulatory != null) {
        realmObjectTarget.realmSet$regulatory(cacheregulatory);
      } else {
        realmObjectTarget.realmSet$regulatory(LinkTupleRealmProxy.copyOrUpdate(realm, regulatoryObj, true, cache));
      }
    }

    LinkTuple faqObj = realmObjectSource.realmGet$faq();
    if (faqObj == null) {
      realmObjectTarget.realmSet$faq(null);
    } else {
      LinkTuple cachefaq = (LinkTuple) cache.get(faqObj);
      if (cachefaq != null) {
        realmObjectTarget.realmSet$faq(cachefaq);
      } else {
        realmObjectTarget.realmSet$faq(LinkTupleRealmProxy.copyOrUpdate(realm, faqObj, true, cache));
      }
    }

    // A null region on the source throws here, after all five links have already been updated.
    realmObjectTarget.realmSet$region(realmObjectSource.realmGet$region());
    return realmObject;
  }

  @Override
  public String toString() {
    // An invalid object returns a fixed text before any accessor runs its validity check.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("UserLinks = proxy[");
    stringBuilder.append("{uniqueId:");
    stringBuilder.append(realmGet$uniqueId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{legalTerms:");
    // Links are shown only as "LinkTuple" or "null", so nested objects are never expanded. A
    // result looks like "UserLinks = proxy[{uniqueId:7},{legalTerms:LinkTuple},...,{region:us}]".
    stringBuilder.append(realmGet$legalTerms() != null ? "LinkTuple" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{privacyTerms:");
    stringBuilder.append(realmGet$privacyTerms() != null ? "LinkTuple" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{help:");
    stringBuilder.append(realmGet$help() != null ? "LinkTuple" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{regulatory:");
    stringBuilder.append(realmGet$regulatory() != null ? "LinkTuple" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{faq:");
    stringBuilder.append(realmGet$faq() != null ? "LinkTuple" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{region:");
    stringBuilder.append(realmGet$region());
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  @Override
  public ProxyState<?> realmGet$proxyState() {
    // Other proxies read this to get the row index when this object is set as a link target.
    return proxyState;
  }

  @Override
  public int hashCode() {
    // Identity comes from the Realm path, table name and row index, not from field values, so
    // editing fields does not change the hash.
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getIndex();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit index into an int. Example: index 5 gives 5 ^ 0 = 5, while index 4294967297
    // (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, which casts to 0.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The exact class check means a plain UserLinks never equals a proxy, even with the same field
    // values.
    if (o == null || getClass() != o.getClass()) return false;

    UserLinksRealmProxy aUserLinks = (UserLinksRealmProxy)o;

    String path = proxyState.getRealm$realm().getPath();
    String otherPath = aUserLinks.proxyState.getRealm$realm().getPath();
    // Null-safe comparison: two null paths count as equal, but null and non-null do not.
    if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aUserLinks.proxyState.getRow$realm().getTable().getName();
    if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

    // Two distinct proxy instances on the same row of the same table and Realm path are equal,
    // which keeps equals consistent with hashCode.
    if (proxyState.getRow$realm().getIndex() != aUserLinks.proxyState.getRow$realm().getIndex()) return false;

    return true;
  }

  public static String getSimpleClassName() {
    // Matches the "UserLinks" name used for the schema and for the column info lookup.
    return "UserLinks";
  }

}
