/*
 * A click callback that carries the row view, its position and an extra integer id.
 */
package com.cylero.android.app.viewer.listeners;

import android.view.View;

public interface RecylcleViewListener {
    void recyclerViewListClicked(View v, int position, int id);
}
