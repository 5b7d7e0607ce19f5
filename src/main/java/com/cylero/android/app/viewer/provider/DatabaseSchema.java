/*
 * Holds shared table and column name constants and an array of DatabaseAdapter.Patch objects, each
 * of which receives a SQLiteDatabase in apply.
 */
package com.cylero.android.app.viewer.provider;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database schema containing database patches
 *
 */
public interface DatabaseSchema {


    String HOTEL_RECENT_SEARCH_TABLE = "hotel_booking_summary_table";
    String HOTEL_GUEST_INFO = "hotels_guest_details_table";
    String _ID = "_id";


    /**
     * Database patches, applied in order
     */
    DatabaseAdapter.Patch[] PATCHES = new DatabaseAdapter.Patch[]
    {
            new DatabaseAdapter.Patch() {
                @Override
                public void apply(SQLiteDatabase db){
                }
            }
    };


}
