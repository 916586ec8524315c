/*
 * Declares the Realm accessor pairs for a geofence record: a String key, a centre point as double
 * latitude and longitude, and a float radius.
 */
package io.realm;

public interface CoordinatesGeofenceRealmProxyInterface {
    public String realmGet$keyLocation();
    public void realmSet$keyLocation(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public float realmGet$radius();
    public void realmSet$radius(float value);
}
