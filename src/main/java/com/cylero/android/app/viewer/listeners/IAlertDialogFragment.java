/*
 * Positive and negative outcome callbacks, each of which receives a Bundle of data.
 */
package com.cylero.android.app.viewer.listeners;

import android.os.Bundle;

public interface IAlertDialogFragment {

	public void onPositiveFlow(Bundle data);

	public void onNegativeFlow(Bundle data);
}
