/*
 * Read-only record of one vehicle report row: id, date, address, state, speed, odometer, ignition
 * and AC, all held as Strings. Only the constructor sets the fields, and there are getters but no
 * setters. The fields are package-private, though, so code in the same package can still change
 * them.
 */
package com.cylero.android.app.viewer.vo;

public class ReportsVo 
{
    String vehicleId;
    public String getVehicleId() {
		return vehicleId;
	}

	public String getVehicleDate() {
		return vehicleDate;
	}

	public String getVehicleAddress() {
		return vehicleAddress;
	}

	public String getVehicleState() {
		return vehicleState;
	}

	public String getVehicleSpeed() {
		return vehicleSpeed;
	}

	public String getVehicleOdometer() {
		return vehicleOdometer;
	}

	public String getVehicleIgnition() {
		return vehicleIgnition;
	}

	public String getVehicleAc() {
		return vehicleAc;
	}

	String vehicleDate;
    String vehicleAddress;
    String vehicleState;
    String vehicleSpeed;
    String vehicleOdometer;
    String vehicleIgnition;
    String vehicleAc;
    
    /**
     * Each argument maps one-to-one to the field of the same name; swapping two String arguments
     * still compiles, with no warning.
     */
    public ReportsVo(String vehicleId,String vehicleDate,String vehicleAddress,String vehicleState,String vehicleSpeed,String vehicleOdometer,String vehicleIgnition,String vehicleAc)
    {
    	this.vehicleId = vehicleId;
    	this.vehicleDate = vehicleDate;
    	this.vehicleAddress = vehicleAddress;
    	this.vehicleState = vehicleState;
    	this.vehicleSpeed = vehicleSpeed;
    	this.vehicleOdometer = vehicleOdometer;
    	this.vehicleIgnition = vehicleIgnition;
    	this.vehicleAc = vehicleAc;
    }
}
