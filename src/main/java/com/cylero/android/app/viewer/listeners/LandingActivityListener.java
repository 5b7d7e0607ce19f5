/*
 * Lets other components read and replace a vehicle list held by the implementer, and show or hide
 * its progress indicator.
 */
package com.cylero.android.app.viewer.listeners;

import com.cylero.android.app.viewer.vo.VehicleVo;

import java.util.ArrayList;

public interface LandingActivityListener {

	public ArrayList<VehicleVo> fetchVehicleArrayList();

	public void updateVehicleListInActivity(
			ArrayList<VehicleVo> mVehicleListInActivity);

	public void showProgress();

	public void hideProgress();
}
