package com.cylero.android.app.viewer.managers;

/**
 * GET counterpart of URLConnectionManager. Callers only create an instance and call nothing on
 * it; requests go through URLConnectionManager and APITaskLoader.
 */
public class URLConnectionManagerGet {

    public URLConnectionManagerGet() {

    }
}
