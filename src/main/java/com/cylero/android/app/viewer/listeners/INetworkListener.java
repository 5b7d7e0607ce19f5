package com.cylero.android.app.viewer.listeners;

import android.os.Bundle;

/**
 * Button callbacks from a network dialog; each receives the dialog's data Bundle.
 */
public interface INetworkListener {

	/**
	 * Click on positive button.
	 * 
	 * @param data
	 *            bundle assign here.
	 */
	public void onNetworkPositive(Bundle data);

	/**
	 * Click on Negative button.
	 * 
	 * @param data
	 *            bundle here.
	 */
	public void onNetworkNegative(Bundle data);
}
