/*
 * Pairs a report's display label with its URL. Both strings are stored as given at construction
 * and cannot be changed through any method.
 */
package com.cylero.android.app.viewer.Model;

public class ReportListModel {
    String reportListItem;
    String reportListUrl;

    public String getReportListItem() {
        return reportListItem;
    }

    public String getReportListUrl() {
        return reportListUrl;
    }

    public ReportListModel(String reportListItem, String reportListUrl) {
        this.reportListItem = reportListItem;
        this.reportListUrl = reportListUrl;
    }
}
