/*
 * Plain holder for one organisation row: its id and name, vehicle counts by state held as Strings,
 * and an optional parent organisation. Either create it empty and fill it through setters, or use
 * the seven-argument constructor, which fills everything except the parent fields.
 */
package com.cylero.android.app.viewer.vo;

public class OrgListVo 
{
	/**
	 * The fields are package-private, so other classes in the vo package can read and write them
	 * without the accessors.
	 */
	String orgId;
	String orgName;
	String orgVehicleMoving;
	String orgVehicleIdle;
	String orgVehicleStop;
	String orgVehicleConnected;
	String orgTotalVehicle;
	/**
	 * Starts null and is set only through setParentOrgId; neither constructor touches it.
	 */
	String parentOrgId				= null;
	String parentOrgName			= null;

	public OrgListVo()
	{
		
	}
	
	/**
	 * Arguments come connected before stop, while the assignments below set stop first. Each
	 * argument still reaches its like-named field, so callers must pass connected fifth and stop
	 * sixth.
	 */
	public OrgListVo(String _orgId,String _orgName,String _orgVehicleMoving,String _orgVehicleIdle,String _orgVehicleConnected,String _orgVehicleStop,String _orgTotalVehicle)
	{
		orgId = _orgId;
		orgName = _orgName;
		orgVehicleMoving = _orgVehicleMoving;
		orgVehicleIdle = _orgVehicleIdle;
		orgVehicleStop = _orgVehicleStop;
		orgVehicleConnected = _orgVehicleConnected;
		orgTotalVehicle = _orgTotalVehicle;		
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgVehicleMoving() {
		return orgVehicleMoving;
	}

	public void setOrgVehicleMoving(String orgVehicleMoving) {
		this.orgVehicleMoving = orgVehicleMoving;
	}

	public String getOrgVehicleIdle() {
		return orgVehicleIdle;
	}

	public void setOrgVehicleIdle(String orgVehicleIdle) {
		this.orgVehicleIdle = orgVehicleIdle;
	}

	public String getOrgVehicleStop() {
		return orgVehicleStop;
	}

	public void setOrgVehicleStop(String orgVehicleStop) {
		this.orgVehicleStop = orgVehicleStop;
	}

	public String getOrgVehicleConnected() {
		return orgVehicleConnected;
	}

	public void setOrgVehicleConnected(String orgVehicleConnected) {
		this.orgVehicleConnected = orgVehicleConnected;
	}

	public String getOrgTotalVehicle() {
		return orgTotalVehicle;
	}

	public void setOrgTotalVehicle(String orgTotalVehicle) {
		this.orgTotalVehicle = orgTotalVehicle;
	}
	public String getParentOrgId()
	{
		return parentOrgId;
	}

	public void setParentOrgId(String _parentOrgId)
	{
		this.parentOrgId = _parentOrgId;
	}

	public String getParentOrgName()
	{
		return parentOrgName;
	}

	public void setParentOrgName(String _parentOrgName)
	{
		this.parentOrgName = _parentOrgName;
	}
}
