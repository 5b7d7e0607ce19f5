/*
 * Wraps one row's values as a list of strings, keeping a reference to the caller's list rather
 * than a copy.
 */
package com.cylero.android.app.viewer.Model;

import java.util.ArrayList;

public class ReportDetailModelBasedOnFields {

    ArrayList<String> listFields;

    public ArrayList<String> getListFields() {
        return listFields;
    }

    public ReportDetailModelBasedOnFields(ArrayList<String> listFields) {
        this.listFields = listFields;
    }
}
