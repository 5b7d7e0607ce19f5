/*
 * Requests data from the DRIVER_MASTER endpoint with a GET that carries the stored OrgId, and
 * reports the outcome to an APITaskLoaderListener. onLoadFinished logs the content, message and
 * status, then forwards the raw bytes on success or a message chosen by the status code on
 * failure. Success is reported under id 127 while every error path uses 123, so a listener must
 * match both ids.
 */
package com.cylero.android.app.viewer.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.managers.APITaskLoader;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class DriverMasterEicherCallback implements
		LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoader sAPITASKLOADER;
	private APITaskLoaderListener callbacklistener;
	private Object Jsonresponse;
	JSONObject json;

	public DriverMasterEicherCallback(Context context,
			APITaskLoaderListener mActivity) {
		this.context = context;
		this.callbacklistener = mActivity;
	}

	@Override
	public android.support.v4.content.Loader<APIResponseInfo> onCreateLoader(
			int arg0, Bundle bundle) {

		HashMap<String, String> requesthead = new HashMap();
		requesthead.put("Content-Type", "application/json");

		// Only OrgId is sent, appended as it is from the orgidvalue preference; for example,
		// orgidvalue 7 gives base?OrgId=7.
		String liveTrackingUpdatedStatus = STController.getInstance()
				.getResourceManager(context)
				.getServerPropertyValue("DRIVER_MASTER") + "?OrgId="
				+ STController.getInstance()
				.getPreferencesManager(context)
				.getString("orgidvalue");

		Log.e("CAN DATA ", "Request GET :::"+ liveTrackingUpdatedStatus);

		// A GET with no body; the Bundle passed to onCreateLoader is never read.
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				liveTrackingUpdatedStatus, "GET", requesthead, null, null));

		return sAPITASKLOADER;
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<APIResponseInfo> loader,
			APIResponseInfo apiReponseInfo) {

		// getContent returns a byte array, so this logs the array's reference rather than the
		// response text.
		Log.e("Content", "::: "+ apiReponseInfo.getContent());
		Log.e("Message", "::: "+ apiReponseInfo.getMessage());
		Log.e("StatusCode", "::: "+ apiReponseInfo.getStatusCode());

		// Null content is reported as "Server Error" under 123.
		if (apiReponseInfo.getContent() == null) {
			
			callbacklistener.onErrorResponse(
					123,
				"Server Error");

		} else {

			// The body is never parsed here; dispatch depends only on isSuccess and the status
			// code.
			if (apiReponseInfo.isSuccess()) {

				// A successful response with an empty body is reported as "Server Error".
				if (apiReponseInfo.getContent() == null
						|| apiReponseInfo.getContent().length <= 0) {
					callbacklistener.onErrorResponse(123, "Server Error");
				} else {


					// Success is reported under 127, not under the 123 used by every error path.
					callbacklistener.onSuccessResponse(
							127,
							apiReponseInfo.getContent());

				}

			} else {

				// Failures use id 123; statuses other than 400, 0, 500 and 404 are reported as "Server Error".
				if (apiReponseInfo.getStatusCode() == 400) {
					callbacklistener.onErrorResponse(
							123,
							"User id not exist");
				} else if (apiReponseInfo.getStatusCode() == 0) {

					callbacklistener
					.onErrorResponse(123,
							"Server Error..Please try again later!");


				} else if (apiReponseInfo.getStatusCode() == 500) {

					callbacklistener.onErrorResponse(
							123,
							"Internal Server Error");

				} else if (apiReponseInfo.getStatusCode() == 404) {

					callbacklistener.onErrorResponse(
							123,
							"Server Error");

				} else {
					callbacklistener.onErrorResponse(
							123,
							"Server Error");
				}

			}

		}
	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {

	}

}
