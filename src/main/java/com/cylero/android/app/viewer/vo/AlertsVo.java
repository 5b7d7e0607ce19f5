/*
 * Holds one alert as four strings, set only by the constructor and read back through getters; no
 * setter exists, so a row stays as built.
 */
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
     * All parameters are strings, so a swapped pair still compiles.
     */
    public AlertsVo(String _date, String _alertId, String _alertType, String _location) {
        this.date = _date;
        this.alertId = _alertId;
        this.alertType = _alertType;
        this.location = _location;
    }

    public String getDate() {
        return date;
    }

    public String getAlertId() {
        return alertId;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getLocation() {
        return location;
    }
}
