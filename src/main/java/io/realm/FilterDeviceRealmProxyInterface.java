/*
 * Declares the Realm accessor pairs for a filter device record. Besides String, boolean, int and
 * float fields, it links to other model objects through object-typed accessors: a
 * BarcodeFilterValue, a SensorFilterValue and a ProductImage. Each getter has a matching setter of
 * the same type, so a field's read and write types always agree.
 */
package io.realm;

import com.obmetia.a3m_filtrete_android.model.BarcodeFilterValue;
import com.obmetia.a3m_filtrete_android.model.SensorFilterValue;
import com.obmetia.a3m_filtrete_android.products.ProductImage;

public interface FilterDeviceRealmProxyInterface {
    /**
     * The getter returns another model object rather than a scalar, so reading it reaches into a
     * second record.
     */
    public BarcodeFilterValue realmGet$barcodeFilterValue();
    public void realmSet$barcodeFilterValue(BarcodeFilterValue value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public String realmGet$deviceId();
    public void realmSet$deviceId(String value);
    public String realmGet$deviceLabel();
    public void realmSet$deviceLabel(String value);
    /**
     * drsActive is the record's only boolean field.
     */
    public boolean realmGet$drsActive();
    public void realmSet$drsActive(boolean value);
    public String realmGet$drsDeviceModel();
    public void realmSet$drsDeviceModel(String value);
    public String realmGet$drsSerialNumber();
    public void realmSet$drsSerialNumber(String value);
    public String realmGet$filterId();
    public void realmSet$filterId(String value);
    public ProductImage realmGet$filterImage();
    public void realmSet$filterImage(ProductImage value);
    public String realmGet$filterLabel();
    public void realmSet$filterLabel(String value);
    public String realmGet$filterType();
    public void realmSet$filterType(String value);
    /**
     * The header colour start and end are plain Strings, and this interface does not fix their
     * format.
     */
    public String realmGet$headerBackgroundColorEnd();
    public void realmSet$headerBackgroundColorEnd(String value);
    public String realmGet$headerBackgroundColorStart();
    public void realmSet$headerBackgroundColorStart(String value);
    /**
     * The install date and last upload time are Strings, so any time arithmetic requires parsing
     * first.
     */
    public String realmGet$installDate();
    public void realmSet$installDate(String value);
    public String realmGet$lastUploadTS();
    public void realmSet$lastUploadTS(String value);
    /**
     * Latitude and longitude are float here, while the geofence interface uses double and the
     * coordinates interface uses String, so precision differs between these records.
     */
    public float realmGet$latitude();
    public void realmSet$latitude(float value);
    public String realmGet$locationId();
    public void realmSet$locationId(String value);
    public String realmGet$locationLabel();
    public void realmSet$locationLabel(String value);
    public float realmGet$longitude();
    public void realmSet$longitude(float value);
    /**
     * This interface enforces no range on percentRemaining.
     */
    public int realmGet$percentRemaining();
    public void realmSet$percentRemaining(int value);
    public SensorFilterValue realmGet$sensorFilterValue();
    public void realmSet$sensorFilterValue(SensorFilterValue value);
    public String realmGet$state();
    public void realmSet$state(String value);
}
