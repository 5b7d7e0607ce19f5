/*
 * A callback that passes both the clicked position and its VehicleVo, so implementers need not
 * look the item up again.
 */
package com.cylero.android.app.viewer.interfaces;

import com.cylero.android.app.viewer.vo.VehicleVo;

public interface VehicleRecyclerItemClickListener {

	public abstract void onVehicleItemClickListener(int position,
			VehicleVo mVehicleVo);

}
