/*
 * Declares Realm accessor pairs for a coordinate record with an int uniqueIndex, keeping latitude
 * and longitude as Strings, unlike the geofence's doubles.
 */
package io.realm;

public interface CoordinatesRealmProxyInterface {
    public int realmGet$uniqueIndex();
    public void realmSet$uniqueIndex(int value);
    public String realmGet$latitude();
    public void realmSet$latitude(String value);
    public String realmGet$longitude();
    public void realmSet$longitude(String value);
}
