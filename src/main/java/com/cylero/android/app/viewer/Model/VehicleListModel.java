/*
 * Holds one vehicle's attributes as strings. Ten of them are fixed by the constructor, while the
 * odometer reading is set separately afterwards. Only some fields have getters; the others can be
 * read only by code in the same package.
 */
package com.cylero.android.app.viewer.Model;

public class VehicleListModel {
    String liveTrackingEn;
    String vehicleId;
    String fuelFlag;
    String vehicleName;
    String imei;
    String ac;
    String ignition;
    String vehicleType;
    String VehicleStatus;
    String canDataEn;
    /**
     * Not a constructor parameter, so it stays null until setOdometerReading is called.
     */
    String odometerReading;

    public String getVehicleId() {
        return vehicleId;
    }

    public String getFuelFlag() {
        return fuelFlag;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    /**
     * Stores its ten arguments as given. Of these fields, only vehicleId, fuelFlag, vehicleName
     * and canDataEn have getters.
     */
    public VehicleListModel(String liveTrackingEn, String vehicleId, String fuelFlag, String vehicleName, String imei, String ac, String ignition, String vehicleType, String VehicleStatus, String canDataEn) {
        this.liveTrackingEn = liveTrackingEn;
        this.vehicleId = vehicleId;
        this.fuelFlag = fuelFlag;
        this.vehicleName = vehicleName;
        this.imei = imei;
        this.ac = ac;
        this.ignition = ignition;
        this.vehicleType = vehicleType;
        this.VehicleStatus = VehicleStatus;
        this.canDataEn = canDataEn;
    }

    public String getCanDataEn() {
        return canDataEn;
    }

    /**
     * Overwrites any earlier reading. Passing null resets the field to null.
     */
    public void setOdometerReading(String odometerReading) {
        this.odometerReading = odometerReading;
    }

    public String getOdometerReading() {
        return odometerReading;
    }
}
