/*
 * Callbacks to add a geozone by name, or to view one by geozone id, geozone name and vehicle id.
 */
package com.cylero.android.app.viewer.listeners;

public interface NavigatefromgeoVehicleadpter {

	void addgeozone(String mNameofpostion);

	public abstract void viewgeoZone(String mGeoZoneId, String mGeoZoneName,
                                     String mvehicleid);

}
