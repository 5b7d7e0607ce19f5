/*
 * Callbacks for two geozone dialog actions; because the interface extends Serializable, an
 * implementation can be put into a Bundle with putSerializable.
 */
package com.cylero.android.app.viewer.interfaces;

import java.io.Serializable;

public interface AddGeozoneDialogListener extends Serializable{

	public abstract void onAddGeozoneClick();

	public abstract void onAssignGeozoneClick();

}
