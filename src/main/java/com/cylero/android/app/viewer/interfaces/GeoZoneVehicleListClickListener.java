/*
 * A callback that hands the selected VehicleVo object itself to the implementer, rather than a
 * list position.
 */
package com.cylero.android.app.viewer.interfaces;

import com.cylero.android.app.viewer.vo.VehicleVo;

public interface GeoZoneVehicleListClickListener {

	public abstract void viewGeoZone(VehicleVo mVehicleVo);

}
