package com.cylero.android.app.viewer.vo;

/**
 * One alert row. All values are kept as strings; location is "lat,lng".
 */
public class AlertsVo {

    private String date;
    private String alertId;
    private String alertType;
    private String location;

    /**
     * Leaves every field null until the setters are called.
     */
    public AlertsVo() {

    }

    public AlertsVo(String _date, String _alertId, String _alertType, String _location) {
        this.date = _date;
        this.alertId = _alertId;
        this.alertType = _alertType;
        this.location = _location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAlertId() {
        return alertId;
    }

    public void setAlertId(String alertId) {
        this.alertId = alertId;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
