/*
 * A callback that passes the clicked row's view and its adapter position to the implementer.
 */
package com.cylero.android.app.viewer.interfaces;

import android.view.View;

public interface CanDataRecycleViewListener {

	public void recyclerViewItemClicked(View view, int position);
}
