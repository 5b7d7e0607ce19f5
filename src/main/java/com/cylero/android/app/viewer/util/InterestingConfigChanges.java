package com.cylero.android.app.viewer.util;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Used to listen for configuration changes.
 */
public class InterestingConfigChanges {
    /**
     * Config last read
     */
    final Configuration mLastConfiguration = new Configuration();

    /**
     * Last density read
     */
    int mLastDensity;

    /**
     * Apply the new config to the current context.
     *
     * @param resources the resources of the context
     * @return true if the density, locale, screen layout or UI mode changed
     */
    public boolean applyNewConfig(Resources resources) {
        // updateFrom copies the new values into mLastConfiguration and returns a bitmask of the
        // fields that differed, so each change is reported once.
        int configChanged = mLastConfiguration.updateFrom(resources.getConfiguration());
        boolean densityChanged = mLastDensity != resources.getDisplayMetrics().densityDpi;
        if (densityChanged
                || (configChanged & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
            // Density is stored only when a change is reported. mLastDensity starts at 0, so the
            // first call reports a change unless the density reads 0.
            mLastDensity = resources.getDisplayMetrics().densityDpi;
            return true;
        }

        return false;
    }
}
