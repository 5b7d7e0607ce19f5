package com.cylero.android.app.viewer.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads the FontAwesome icon font from the assets and applies it to views whose text holds icon
 * glyphs.
 */
public class FontAwesomeManager {

    public static final String ROOT = "fonts/";
    public static final String FONTAWESOME = ROOT + "fontawesome-webfont.ttf";

    private static Typeface fontAwesome = null;

    /**
     * The font is read from the assets once and then reused. If it cannot be loaded, the default
     * typeface is returned and loading is tried again on the next call.
     */
    public static synchronized Typeface getTypeFace(Context context) {
        if (fontAwesome == null) {
            try {
                fontAwesome = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONTAWESOME);
            } catch (Exception e) {
                LogUtil.d("FontAwesomeManager: cannot load " + FONTAWESOME + " " + e.toString());
                return Typeface.DEFAULT;
            }
        }
        return fontAwesome;
    }

    /**
     * Sets the typeface on a TextView (and its subclasses), or on every TextView found inside a
     * ViewGroup, at any depth. Other views are left unchanged.
     */
    public static void markAsIconContainer(View v, Typeface typeface) {
        if (v == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                markAsIconContainer(vg.getChildAt(i), typeface);
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        }
    }
}
