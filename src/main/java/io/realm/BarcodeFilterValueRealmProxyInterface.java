/*
 * Declares the accessor pairs through which Realm reads and writes each persisted field of a
 * barcode filter record. Every field, including the dimensions, is typed as String, so numeric use
 * needs parsing by the caller.
 */
package io.realm;

public interface BarcodeFilterValueRealmProxyInterface {
    public String realmGet$depth();
    public void realmSet$depth(String value);
    public String realmGet$familyName();
    public void realmSet$familyName(String value);
    public String realmGet$filterModel();
    public void realmSet$filterModel(String value);
    public String realmGet$length();
    public void realmSet$length(String value);
    public String realmGet$mpr();
    public void realmSet$mpr(String value);
    public String realmGet$upc();
    public void realmSet$upc(String value);
    public String realmGet$width();
    public void realmSet$width(String value);
    /**
     * The replacement date is also a String, so this interface fixes no date type or format.
     */
    public String realmGet$replacementDate();
    public void realmSet$replacementDate(String value);
}
