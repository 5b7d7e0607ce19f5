/*
 * Plain holder for one geo zone entry: its name, a combined lat/lng string, radius, creation time
 * and zone id, each held as a String behind a getter and setter. Unlike OrgGeoZoneVO it is not
 * Serializable and has no bitmap.
 */
package com.cylero.android.app.viewer.vo;

public class ViewGeoZoneVehicleVO {

	private String sVehicleGeoName;
	private String sVehicleLatLng;
	/**
	 * Radius is kept as text, so numeric use needs parsing first.
	 */
	private String sVehicleRadious;
	private String sVehicleGeocreateTime;
	private String sGeoZoneId;

	public String getsVehicleGeoName() {
		return sVehicleGeoName;
	}

	public void setsVehicleGeoName(String sVehicleGeoName) {
		this.sVehicleGeoName = sVehicleGeoName;
	}

	public String getsVehicleLatLng() {
		return sVehicleLatLng;
	}

	public void setsVehicleLatLng(String sVehicleLatLng) {
		this.sVehicleLatLng = sVehicleLatLng;
	}

	public String getsVehicleRadious() {
		return sVehicleRadious;
	}

	public void setsVehicleRadious(String sVehicleRadious) {
		this.sVehicleRadious = sVehicleRadious;
	}

	public String getsVehicleGeocreateTime() {
		return sVehicleGeocreateTime;
	}

	public void setsVehicleGeocreateTime(String sVehicleGeocreateTime) {
		this.sVehicleGeocreateTime = sVehicleGeocreateTime;
	}

	public String getsGeoZoneId() {
		return sGeoZoneId;
	}

	public void setsGeoZoneId(String sGeoZoneId) {
		this.sGeoZoneId = sGeoZoneId;
	}

	
}
