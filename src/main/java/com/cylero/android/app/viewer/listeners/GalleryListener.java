/*
 * A pair of callbacks that ask the implementer to hide or to show all of its buttons.
 */
package com.cylero.android.app.viewer.listeners;

public interface GalleryListener {
    void hideallbutton();

    void showallbutton();
}
