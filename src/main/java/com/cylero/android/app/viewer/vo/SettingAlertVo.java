/*
 * Serializable settings for one alert type: a numeric value plus String fields for the email, SMS
 * and push-notification choices, each behind a plain getter and setter.
 */
package com.cylero.android.app.viewer.vo;

import java.io.Serializable;

public class SettingAlertVo implements Serializable{
	/**
	 * A boxed Integer, so it is null until set; unboxing that null into an int throws
	 * NullPointerException.
	 */
	private Integer sValue;
	private String sAlertType;
	private String sEmail;
	private String sSms;
	private String sPushNotification;
	public Integer getsValue() {
		return sValue;
	}
	public void setsValue(Integer sValue) {
		this.sValue = sValue;
	}
	public String getsAlertType() {
		return sAlertType;
	}
	public void setsAlertType(String sAlertType) {
		this.sAlertType = sAlertType;
	}
	public String getsEmail() {
		return sEmail;
	}
	public void setsEmail(String sEmail) {
		this.sEmail = sEmail;
	}
	public String getsSms() {
		return sSms;
	}
	public void setsSms(String sSms) {
		this.sSms = sSms;
	}
	public String getsPushNotification() {
		return sPushNotification;
	}
	public void setsPushNotification(String sPushNotification) {
		this.sPushNotification = sPushNotification;
	}
	
}
