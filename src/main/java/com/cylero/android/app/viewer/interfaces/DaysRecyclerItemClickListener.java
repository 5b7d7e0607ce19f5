/*
 * A callback that reports only the position of a clicked day item, without its view.
 */
package com.cylero.android.app.viewer.interfaces;

public interface DaysRecyclerItemClickListener {

	public abstract void onDayItemClickListener(int position);

}
