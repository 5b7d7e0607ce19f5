/*
 * Holds one report row as raw strings, in four separate field groups. Each constructor fills
 * exactly one group and leaves every field of the other three groups null. The constructors are
 * told apart only by how many String arguments they take (22, 18, 11 or 12). The getters return
 * the stored values unchanged, and there are no setters. Callers must therefore read the getters
 * that match the constructor used; getters from any other group return null.
 */
package com.cylero.android.app.viewer.Model;

public class ReportDetailModel {
    /**
     * Set only by the 22-argument constructor. They stay null on objects built by any other
     * constructor.
     */
    String orgId;
    String orgName;
    String vehicleNo;
    String dateTime;
    String endTime;
    String gpsLocation;
    String speed;
    String status;
    String odometer;
    String ignition;
    String ac;
    String gpsStartLocation;
    String gpsEndLocation;
    String idleTime;
    String distance;
    String month;
    String zoneInDate;
    String zoneOutDate;
    String zoneName;
    /**
     * Separate from distance. Both are filled by the 22-argument constructor, distance as the 15th
     * argument and dist as the 20th, so swapping them in a call goes unnoticed.
     */
    String dist;
    String runningTime;
    String timeIdle;

    /**
     * Set only by the 11-argument constructor. They are null on every other kind of row.
     */
    String canDate;
    String cummulativeFuelConsumed;
    String odometerRead;
    String fuelLevel;
    String RedStopLamp;
    String milStatus;
    String engineSpeed;
    String engineOpeHours;
    String vehicleSpeed;
    String engineOilPressure;
    String engineCoolantTemp;

    /**
     * Set only by the 12-argument constructor. That constructor stores its vehicleNo and status
     * arguments here, not in vehicleNo and status.
     */
    String faultVehicleNo;
    String chassisNo;
    String faultVehicleStatus;
    String lastOccurance;
    String firstOccurance;
    String occurancecount;
    String spn;
    String fmi;
    String description;
    String cm;
    String faultLocation;
    String faultClosedTime;

    /**
     * Set only by the 18-argument constructor. They are null on every other kind of row.
     */
    String driveId;
    String truckId;
    String vinNo;
    String tripDistance;
    String tripFuel;
    String tripFuelMove;
    String avgTripFuel;
    String moveEngineHrs;
    String idleTimeSpent;
    String moveTimeSpent;
    String harshBreaking;
    String overSpeeding;
    String startLocation;
    String endLocation;
    String tripStartDate;
    String violentCount;
    String violentHrs;
    String maxSpeed;

    public String getDriveId() {
        return driveId;
    }

    public String getTruckId() {
        return truckId;
    }

    public String getVinNo() {
        return vinNo;
    }

    public String getTripDistance() {
        return tripDistance;
    }

    public String getTripFuel() {
        return tripFuel;
    }

    public String getTripFuelMove() {
        return tripFuelMove;
    }

    public String getAvgTripFuel() {
        return avgTripFuel;
    }

    public String getMoveEngineHrs() {
        return moveEngineHrs;
    }

    public String getIdleTimeSpent() {
        return idleTimeSpent;
    }

    public String getMoveTimeSpent() {
        return moveTimeSpent;
    }

    public String getHarshBreaking() {
        return harshBreaking;
    }

    public String getOverSpeeding() {
        return overSpeeding;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getTripStartDate() {
        return tripStartDate;
    }

    public String getViolentCount() {
        return violentCount;
    }

    public String getViolentHrs() {
        return violentHrs;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Returns null for rows built by the 12-argument constructor, because its vehicle number goes
     * to faultVehicleNo instead.
     */
    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * Returns null for rows built by the 12-argument constructor, because its status argument is
     * kept in faultVehicleStatus.
     */
    public String getStatus() {
        return status;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getAc() {
        return ac;
    }

    public String getGpsStartLocation() {
        return gpsStartLocation;
    }

    public String getGpsEndLocation() {
        return gpsEndLocation;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getMonth() {
        return month;
    }

    public String getZoneInDate() {
        return zoneInDate;
    }

    public String getZoneOutDate() {
        return zoneOutDate;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getDist() {
        return dist;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public String getTimeIdle() {
        return timeIdle;
    }

    public String getCanDate() {
        return canDate;
    }

    public String getCummulativeFuelConsumed() {
        return cummulativeFuelConsumed;
    }

    public String getOdometerRead() {
        return odometerRead;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public String getRedStopLamp() {
        return RedStopLamp;
    }

    public String getMilStatus() {
        return milStatus;
    }

    public String getEngineSpeed() {
        return engineSpeed;
    }

    public String getEngineOpeHours() {
        return engineOpeHours;
    }

    public String getVehicleSpeed() {
        return vehicleSpeed;
    }

    public String getEngineOilPressure() {
        return engineOilPressure;
    }

    public String getEngineCoolantTemp() {
        return engineCoolantTemp;
    }

    /**
     * Filled by the 22-argument constructor. It is a different field from odometerRead, which only
     * the 11-argument constructor fills.
     */
    public String getOdometer() {
        return odometer;
    }

    public String getFaultVehicleNo() {
        return faultVehicleNo;
    }

    public String getChassisNo() {
        return chassisNo;
    }

    /**
     * Holds the status argument of the 12-argument constructor. For those rows this getter
     * replaces getStatus.
     */
    public String getFaultVehicleStatus() {
        return faultVehicleStatus;
    }

    public String getLastOccurance() {
        return lastOccurance;
    }

    public String getFirstOccurance() {
        return firstOccurance;
    }

    public String getOccurancecount() {
        return occurancecount;
    }

    public String getSpn() {
        return spn;
    }

    public String getFmi() {
        return fmi;
    }

    public String getDescription() {
        return description;
    }

    public String getCm() {
        return cm;
    }

    public String getFaultLocation() {
        return faultLocation;
    }

    public String getFaultClosedTime() {
        return faultClosedTime;
    }

    /**
     * Copies its 22 arguments into the matching fields in declaration order, without parsing or
     * checking them; nulls are stored as given. Every parameter is a String, so Java picks among
     * the four constructors only by argument count. For example, a call meant for this constructor
     * that drops four arguments reaches the 18-argument one instead, and the values land in
     * unrelated fields.
     */
    public ReportDetailModel(String orgId, String orgName, String vehicleNo, String dateTime, String endTime, String gpsLocation, String speed, String status, String odometer, String ignition, String ac, String gpsStartLocation, String gpsEndLocation, String idleTime, String distance, String month, String zoneInDate, String zoneOutDate, String zoneName, String dist, String runningTime, String timeIdle) {

        this.orgId = orgId;
        this.orgName = orgName;
        this.vehicleNo = vehicleNo;
        this.dateTime = dateTime;
        this.endTime = endTime;
        this.gpsLocation = gpsLocation;
        this.speed = speed;
        this.status = status;
        this.odometer = odometer;
        this.ignition = ignition;
        this.ac = ac;
        this.gpsStartLocation = gpsStartLocation;
        this.gpsEndLocation = gpsEndLocation;
        this.idleTime = idleTime;
        this.distance = distance;
        this.month = month;
        this.zoneInDate = zoneInDate;
        this.zoneOutDate = zoneOutDate;
        this.zoneName = zoneName;
        this.dist = dist;
        this.runningTime = runningTime;
        this.timeIdle = timeIdle;


    }

    /**
     * Fills only the 18 trip-group fields, storing each argument as given. Every field set by the
     * other three constructors stays null.
     */
    public ReportDetailModel(String driveId, String truckId, String vinNo, String tripDistance, String tripFuel, String tripFuelMove, String avgTripFuel, String moveEngineHrs, String idleTimeSpent, String moveTimeSpent, String harshBreaking, String overSpeeding, String startLocation, String endLocation, String tripStartDate, String violentCount, String violentHrs, String maxSpeed) {
        this.driveId = driveId;
        this.truckId = truckId;
        this.vinNo = vinNo;
        this.tripDistance = tripDistance;
        this.tripFuel = tripFuel;
        this.tripFuelMove = tripFuelMove;
        this.avgTripFuel = avgTripFuel;
        this.moveEngineHrs = moveEngineHrs;
        this.idleTimeSpent = idleTimeSpent;
        this.moveTimeSpent = moveTimeSpent;
        this.harshBreaking = harshBreaking;
        this.overSpeeding = overSpeeding;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.tripStartDate = tripStartDate;
        this.violentCount = violentCount;
        this.violentHrs = violentHrs;
        this.maxSpeed = maxSpeed;

    }

    /**
     * Fills only the 11 fields of this group. The RedStopLamp parameter has the same name as its
     * field, so the this. prefix is what makes the assignment reach the field.
     */
    public ReportDetailModel(String canDate, String cummulativeFuelConsumed, String odometerRead, String fuelLevel, String RedStopLamp, String milStatus, String engineSpeed, String engineOpeHours, String vehicleSpeed, String engineOilPressure, String engineCoolantTemp) {

        this.canDate = canDate;
        this.cummulativeFuelConsumed = cummulativeFuelConsumed;
        this.odometerRead = odometerRead;
        this.fuelLevel = fuelLevel;
        this.RedStopLamp = RedStopLamp;
        this.milStatus = milStatus;
        this.engineSpeed = engineSpeed;
        this.engineOpeHours = engineOpeHours;
        this.vehicleSpeed = vehicleSpeed;
        this.engineOilPressure = engineOilPressure;
        this.engineCoolantTemp = engineCoolantTemp;

    }

    /**
     * Fills the 12 fault-group fields. A call with one argument more than the 11-argument
     * constructor selects this one, so argument counts must match exactly.
     */
    public ReportDetailModel(String vehicleNo, String chassisNo, String status, String lastOccurance, String firstOccurance, String occurancecount, String spn, String fmi, String description, String cm, String faultLocation, String faultClosedTime) {

        // The vehicleNo parameter shadows the vehicleNo field but is written to faultVehicleNo.
        // The vehicleNo field therefore stays null on these rows.
        this.faultVehicleNo = vehicleNo;
        this.chassisNo = chassisNo;
        this.faultVehicleStatus = status;
        this.lastOccurance = lastOccurance;
        this.firstOccurance = firstOccurance;
        this.occurancecount = occurancecount;
        this.spn = spn;
        this.fmi = fmi;
        this.description = description;
        this.cm = cm;
        this.faultLocation = faultLocation;
        this.faultClosedTime = faultClosedTime;

    }


}
