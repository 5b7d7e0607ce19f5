/*
 * Saves a geographic zone for a vehicle through the server. The loader framework calls
 * onCreateLoader with the caller's Bundle, which becomes a JSON POST body sent to the URL stored
 * under "SAVE_GEO_ZONE". When the loader delivers, onLoadFinished turns the APIResponseInfo into
 * exactly one listener call, always tagged with request id 109. The parsed JSON is kept in the
 * fields json and Jsonresponse, but which listener call is made depends only on the response's
 * success flag and status code.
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
import com.cylero.android.app.viewer.util.LogUtil;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveGeoZoneCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoaderListener callbacklistener;
	private APITaskLoader sAPITASKLOADER;
	private Object Jsonresponse;
	JSONObject json;
	public SaveGeoZoneCallback(Context context,
			APITaskLoaderListener callbacklistener) {
		this.context = context;
		this.callbacklistener = callbacklistener;
	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle bundle) {
		HashMap<String, String> requesthead = new HashMap<String, String>();
		requesthead.put("Content-Type", "application/json");
		// The body is built before the URL lookup from the Bundle passed to initLoader, so a null
		// bundle fails inside getrequestBody.
		byte[] requestbody = getrequestBody(bundle);
		String sSignupUrl = STController
				.getInstance()
				.getResourceManager(context)
				.getServerPropertyValue("SAVE_GEO_ZONE");
		// Concatenating a byte array prints its object identity, not its text; the decoded body is
		// logged a few lines below.
		Log.e("requestbody", ">>>>>>>>>>>>" +requestbody);
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				sSignupUrl, "POST", requesthead, null,
				requestbody));
		Log.e("URL", sSignupUrl);
		// This needs a non-null body: a null from getrequestBody makes this String constructor
		// throw NullPointerException, and then no loader is returned.
		Log.e("RquestBody ::: ", new String(requestbody));
		return sAPITASKLOADER;
	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> loader,
			APIResponseInfo response) {
		

		// A null body is reported at once with id 109, before any parsing or status check, so a
		// successful status with no content also ends here.
		if (response.getContent() == null) {
			callbacklistener.onErrorResponse(109,
					"Server Error");
		} else {
			String responseString = new String(response.getContent());
			Log.e("REsponse", ""
					+ responseString);

			try {
				// Parse failures are only printed, so a non-JSON body still reaches the status
				// dispatch below, which never reads the body's own status value.
				json = new JSONObject(responseString);

				
				// json.get throws JSONException when "status" is absent, and the catch below
				// absorbs it, so a missing status never blocks the callback.
				Jsonresponse = json.get("status");
				

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Success is passed on only with non-empty content; empty content is reported as
			// "Server Error". Status codes other than 400, 0, 500 and 404 are reported as "Server Error".
			if (response.isSuccess()) {
				if (response.getContent() != null
						&& response.getContent().length > 0) {
					callbacklistener.onSuccessResponse(
							109,
							response.getContent());
				} else {
					callbacklistener.onErrorResponse(109,
							"Server Error");
				}

			} else if (response.getStatusCode() == 400) {

								
							callbacklistener.onErrorResponse(
										109,
										"User id not exist");

			}else if (response.getStatusCode() == 0) {
				callbacklistener.onErrorResponse(109,
						"Server Error..Please try again later!");
			} else if (response.getStatusCode() == 500) {
						
							
							callbacklistener.onErrorResponse(
									109,
									"Internal Server Error");

			
			} else if (response.getStatusCode() == 404) {
				callbacklistener.onErrorResponse(109,
						"Server Error");
			} else {
				callbacklistener.onErrorResponse(109,
						"Server Error");
			}
		}

	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> loader) {

	}

	/**
	 * Collects the zone form values and the stored org id into one JSON object and returns its
	 * UTF-8 bytes; the catch swallows every exception, so the method returns null if any step
	 * throws.
	 */
	public byte[] getrequestBody(Bundle bundle) {
			String orgId=STController.getInstance().getPreferencesManager(context)
			.getString("orgidvalue");

			String meter = bundle.getString("geozone_circle_meter"); 
			String latlng = bundle.getString("geozone_lat_lng");
			String vehicleid = bundle.getString("vehicle_id");
			String geozonename = bundle.getString("geozone_title");
			LogUtil.d("vehicleid" +vehicleid);
			byte[] varifydata = null;
			JSONObject json = new JSONObject();
			try {

				
				json.put(
						"orgId",
						orgId);
				// A key missing from the Bundle yields null, and Android's JSONObject.put with a
				// null value removes the mapping, so that field is simply absent from the body.
				json.put("name", geozonename);
				// Radius and coordinates are sent as the strings the caller stored in the Bundle;
				// no numeric parsing or validation happens here.
				json.put("radious", meter);
				json.put("latLng", latlng);
				json.put("vehicleId", vehicleid);
				json.put("flag", "save");
				json.put("geoId", "");


				String signuppostdata = json.toString();
				System.out.println("----------------------"+signuppostdata+"------------------------");
				varifydata = signuppostdata.getBytes("UTF-8");

			} catch (Exception e) {
				

			}
			return varifydata;
	}

}
