/*
 * Serializable value object for one geo zone of an organisation: its id, name, radius, owner id, a
 * combined lat/lng string, dates, address, status and a map bitmap, each behind a plain getter and
 * setter. Every value except the bitmap is a String, so any numeric use of the radius or
 * coordinates needs parsing first.
 */
package com.cylero.android.app.viewer.vo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class OrgGeoZoneVO implements Serializable{
	private String sGeoZoneId;
	private String sGeoName;
	/**
	 * Radius is kept as text, exactly as it was set.
	 */
	private String sRadious;
	private String sOrgid;
	/**
	 * Latitude and longitude share one String; their format is whatever the setter was given.
	 */
	private String sLatLng;
	private String sModifieddate;
	private String sDatetime;
	private String sAddress;
	private String sStatus;
	/**
	 * The only non-String field; it is never set through a constructor, only through
	 * setSmapBitmap.
	 */
	private Bitmap smapBitmap;
	
	public Bitmap getSmapBitmap() {
		return smapBitmap;
	}
	public void setSmapBitmap(Bitmap smapBitmap) {
		this.smapBitmap = smapBitmap;
	}
	public String getsOrgid() {
		return sOrgid;
	}
	public void setsOrgid(String sOrgid) {
		this.sOrgid = sOrgid;
	}
	public String getsLatLng() {
		return sLatLng;
	}
	public void setsLatLng(String sLatLng) {
		this.sLatLng = sLatLng;
	}
	public String getsStatus() {
		return sStatus;
	}
	public void setsStatus(String sStatus) {
		this.sStatus = sStatus;
	}
	public String getsAddress() {
		return sAddress;
	}
	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}
	public String getsDatetime() {
		return sDatetime;
	}
	public void setsDatetime(String sDatetime) {
		this.sDatetime = sDatetime;
	}
	public String getsGeoZoneId() {
		return sGeoZoneId;
	}
	public void setsGeoZoneId(String sGeoZoneId) {
		this.sGeoZoneId = sGeoZoneId;
	}
	public String getsGeoName() {
		return sGeoName;
	}
	public void setsGeoName(String sGeoName) {
		this.sGeoName = sGeoName;
	}
	public String getsRadious() {
		return sRadious;
	}
	public void setsRadious(String sRadious) {
		this.sRadious = sRadious;
	}
	public String getsModifieddate() {
		return sModifieddate;
	}
	public void setsModifieddate(String sModifieddate) {
		this.sModifieddate = sModifieddate;
	}
	
	
	

}
