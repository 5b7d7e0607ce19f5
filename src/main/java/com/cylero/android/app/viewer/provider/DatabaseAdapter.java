package com.cylero.android.app.viewer.provider;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the patch type used by DatabaseSchema.PATCHES.
 */
public class DatabaseAdapter {

    /**
     * One step of the database schema, applied to the open database in array order.
     */
    public interface Patch {
        void apply(SQLiteDatabase db);
    }
}
