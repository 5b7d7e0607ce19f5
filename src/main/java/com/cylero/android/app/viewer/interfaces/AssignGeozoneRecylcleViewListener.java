/*
 * A single callback that reports which list row view and which position were clicked.
 */
package com.cylero.android.app.viewer.interfaces;

import android.view.View;

public interface AssignGeozoneRecylcleViewListener {

	public abstract void recyclerViewListClicked(View v, int position);

}
