/*
 * Mutable holder for one route point: values go in through the s-prefixed setters and come out
 * through the matching getters. They are stored unchanged, with no parsing or checks, so null or
 * malformed text is kept as given.
 */
package com.cylero.android.app.viewer.vo;

/**
 * One point of a vehicle's route history, all strings as read from the server. Latitude and
 * longitude are parsed by the caller when the point is drawn.
 */
public class VehicleTrackVo {

    private String sIndex;
    private String sGpsStatus;
    private String sAddress;
    /**
     * A latitude that is not a number is only noticed when the caller parses it.
     */
    private String sLatitude;
    private String sLongitude;
    /**
     * Date and time are held in separate fields, each in whatever format the server sent.
     */
    private String sDate;
    private String sTime;
    /**
     * Both sAc and sIngnition are plain strings; nothing here reads them as flags.
     */
    private String sAc;
    private String sIngnition;

    public void setsIndex(String sIndex) {
        this.sIndex = sIndex;
    }

    public String getsGpsStatus() {
        return sGpsStatus;
    }

    public void setsGpsStatus(String sGpsStatus) {
        this.sGpsStatus = sGpsStatus;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getsLatitude() {
        return sLatitude;
    }

    public void setsLatitude(String sLatitude) {
        this.sLatitude = sLatitude;
    }

    public String getsLongitude() {
        return sLongitude;
    }

    public void setsLongitude(String sLongitude) {
        this.sLongitude = sLongitude;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String getsAc() {
        return sAc;
    }

    public void setsAc(String sAc) {
        this.sAc = sAc;
    }

    public String getsIngnition() {
        return sIngnition;
    }

    public void setsIngnition(String sIngnition) {
        this.sIngnition = sIngnition;
    }
}
