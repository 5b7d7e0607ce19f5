/*
 * Sends a GET to whatever URL the caller puts in the Bundle under "URL" and reports the reply to
 * the listener with tag 124. Nothing is built here: there is no body and no preference lookup,
 * only a JSON content-type header. onLoadFinished logs the reply and either passes the raw bytes
 * to onSuccessResponse or maps the failure to a message for onErrorResponse.
 */
package com.cylero.android.app.viewer.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.managers.APITaskLoader;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ReportDetailsStatusCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
	private Context context;
	private APITaskLoaderListener callbacklistener;
	private APITaskLoader mApiTaskLoader;
	JSONObject json;

	private Object Jsonresponse;

	public ReportDetailsStatusCallback(Context context, APITaskLoaderListener callbacklistener) {
		super();
		this.context = context;
		this.callbacklistener = callbacklistener;
	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle args) {
		HashMap<String, String> requesthead = null;
			requesthead = new HashMap<String, String>();
			requesthead.put("Content-Type", "application/json");

			// The Bundle is required; a null Bundle throws a NullPointerException here, before the
			// loader exists.
			mApiTaskLoader = new APITaskLoader(context, new APIRequestInfo(
					args.getString("URL"), "GET", requesthead,null, null));

			Log.e("Live Tracking Status", args.getString("URL"));
			return mApiTaskLoader;
	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> arg0, APIResponseInfo response) {
		// getContent is a byte array, so this logs the array reference rather than its text; the
		// decoded text is logged only on success below.
		Log.e("Content", "::: " + response.getContent());
		Log.e("Message", "::: " + response.getMessage());
		Log.e("StatusCode", "::: " + response.getStatusCode());
		// A null body ends here with "Server Error" even when the status is 404 or 500, so those
		// specific messages only appear for replies that have content.
		if (response.getContent() == null) {
			callbacklistener.onErrorResponse(124, "Server Error");
		} else {
			String responseString = new String(response.getContent());
			// No JSON parsing is attempted, so any non-empty success body is passed on, JSON or
			// not.
			if (response.isSuccess()) {
				// A success with empty content is reported as "Server Error".
				if ((response.getContent() != null)
						&& (response.getContent().length > 0)) {

					Log.e("Content", "::: " + new String(response.getContent()));
					callbacklistener.onSuccessResponse(124, response.getContent());
				} else {
					callbacklistener.onErrorResponse(124, "Server Error");
				}
			} else {
				// 400, 0, 500 and 404 get their own messages. Any other failing status is reported as "Server Error".
				if (response.getStatusCode() == 400) {
					callbacklistener.onErrorResponse(124, "User id not exist");
				} else if (response.getStatusCode() == 0) {
					callbacklistener.onErrorResponse(124, "Server Error..Please try again later!");
				} else if (response.getStatusCode() == 500) {
					callbacklistener.onErrorResponse(124, "Internal Server Error");
				} else if (response.getStatusCode() == 404) {
					callbacklistener.onErrorResponse(124, "Server Error");
				} else {
					callbacklistener.onErrorResponse(124, "Server Error");
				}
			}
		}


	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {


	}


}
