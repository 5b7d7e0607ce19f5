/*
 * Posts a geozone name together with the organisation id to the CHECK_GEO_ZONE endpoint through a
 * LoaderManager loader, and reports the reply to an APITaskLoaderListener under request id 108.
 * onCreateLoader builds the JSON body and returns a new APITaskLoader. onLoadFinished forwards the
 * raw bytes on success, or a fixed message chosen by the status code on failure.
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

import org.json.JSONException;
import org.json.JSONObject;

public class CheckGeoZoneCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoader sAPITASKLOADER;
	private APITaskLoaderListener callbacklistener;
	private Object Jsonresponse;
	/**
	 * Holds the last response that parsed; an unparsable body leaves the previous object in place.
	 */
	JSONObject json;

	public CheckGeoZoneCallback(Context context, APITaskLoaderListener mActivity) {
		this.context = context;
		this.callbacklistener = mActivity;
	}

	@Override
	public android.support.v4.content.Loader<APIResponseInfo> onCreateLoader(
			int arg0, Bundle bundle) {

		HashMap<String, String> requesthead = new HashMap();
		requesthead.put("Content-Type", "application/json");

		// The body is built first; the URL below has no query string, so the body carries every
		// parameter.
		byte[] requestbody = getrequestBody(bundle);

		String sSignupUrl = STController.getInstance()
				.getResourceManager(context)

				.getServerPropertyValue("CHECK_GEO_ZONE");

		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				sSignupUrl, "POST", requesthead, null, requestbody));

		Log.e("URL", sSignupUrl);

		return sAPITASKLOADER;

	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<APIResponseInfo> loader,
			APIResponseInfo apiReponseInfo) {

		// Null content is reported as "Server Error" under 108, whatever the status code is.
		if (apiReponseInfo.getContent() == null) {

			callbacklistener.onErrorResponse(
					108, "Server Error");

		} else {

			String responseString = new String(apiReponseInfo.getContent());

			// Only the status field is read; a parse failure is printed and does not change which
			// callback fires.
			try {
				json = new JSONObject(responseString);
				Jsonresponse = json.get("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (apiReponseInfo.isSuccess()) {

				// A successful response with an empty body is reported as "Server Error".
				if (apiReponseInfo.getContent() == null
						|| apiReponseInfo.getContent().length <= 0) {
					callbacklistener.onErrorResponse(108, "Server Error");
				} else {

					// The listener receives undecoded bytes, and interpreting the check result is
					// left to it.
					callbacklistener.onSuccessResponse(
							108,
							apiReponseInfo.getContent());

				}

			} else {

				// Statuses 400, 0, 500 and 404 get their own messages, others "Server Error"; all under id 108.
				if (apiReponseInfo.getStatusCode() == 400) {
					callbacklistener.onErrorResponse(
							108,
							"User id not exist");
				} else if (apiReponseInfo.getStatusCode() == 0) {

					callbacklistener
							.onErrorResponse(108,
									"Server Error..Please try again later!");

				} else if (apiReponseInfo.getStatusCode() == 500) {

					callbacklistener.onErrorResponse(
							108,
							"Internal Server Error");

				} else if (apiReponseInfo.getStatusCode() == 404) {

					callbacklistener.onErrorResponse(
							108, "Server Error");

				} else {
					callbacklistener.onErrorResponse(
							108, "Server Error");
				}

			}

		}
	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {

	}

	/**
	 * The body is {name, orgId}: name comes from the Bundle's geozone_title and orgId from the
	 * orgidvalue preference; exceptions are swallowed silently and null is returned.
	 */
	public byte[] getrequestBody(Bundle bundle) {
		String orgId = STController
				.getInstance()
				.getPreferencesManager(context)
				.getString("orgidvalue");
		String geozone_title = bundle.getString("geozone_title");

		JSONObject json = new JSONObject();
		byte[] postdata = null;
		try {

			// A missing geozone_title makes put drop name, so only orgId is sent.
			json.put("name", geozone_title);
			json.put("orgId", orgId);

			postdata = json.toString().getBytes("UTF-8");

		} catch (Exception e) {

		}
		return postdata;
	}

}
