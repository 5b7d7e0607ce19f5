/*
 * Unassigns a geographic zone from a vehicle. onCreateLoader turns the Bundle's vehicle and zone
 * ids into a JSON POST body for the URL stored under "UNASSIGN". onLoadFinished sends exactly one
 * listener call tagged with request id 111, using the same mapping from success and status code to
 * messages as the zone-saving callback. The response body is parsed into fields, but that parse
 * has no effect on which call is made.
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

public class UnAssignGeozoneCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoaderListener callbacklistener;
	private APITaskLoader sAPITASKLOADER;
	private Object Jsonresponse;
	JSONObject json;
	public UnAssignGeozoneCallback(Context context,
			APITaskLoaderListener callbacklistener) {
		this.context = context;
		this.callbacklistener = callbacklistener;
	}


	
	@Override
	
	   public Loader<APIResponseInfo> onCreateLoader(int id, Bundle bundle)
	{
		HashMap<String, String> requesthead = new HashMap<String, String>();
		requesthead.put("Content-Type", "application/json");
		// A null Bundle fails inside getrequestBody, so the loader must be started with args
		// holding vehicle_id and geozone_id.
		byte[] requestbody=getrequestBody(bundle);
		String unAssignGeoZone=STController.getInstance().getResourceManager(context)
		.getServerPropertyValue("UNASSIGN");
		// The body is passed to the request as-is, including null when getrequestBody failed.
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(unAssignGeoZone ,"POST", requesthead, null,requestbody));	
		Log.e("URL", unAssignGeoZone);
		return sAPITASKLOADER;
	        
	}
	@Override
	public void onLoadFinished(Loader<APIResponseInfo> loader,
			APIResponseInfo response) {

		// A null body is reported with id 111 before any parsing.
		if (response.getContent() == null) {
			callbacklistener.onErrorResponse(111,
					"Server Error");
		} else {
			String responseString = new String(response.getContent());
			

			try {
				json = new JSONObject(responseString);

				
				// A missing "status" field throws JSONException into the catch below; the dispatch
				// afterwards uses isSuccess and the status code, not this value.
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
							111,
							response.getContent());
				} else {
					callbacklistener.onErrorResponse(111,
							"Server Error");
				}

			} else if (response.getStatusCode() == 400) {

								
							callbacklistener.onErrorResponse(
										111,
										"User id not exist");

			}else if (response.getStatusCode() == 0) {
				callbacklistener.onErrorResponse(111,
						"Server Error..Please try again later!");
			} else if (response.getStatusCode() == 500) {
						
							
							callbacklistener.onErrorResponse(
									111,
									"Internal Server Error");

			
			} else if (response.getStatusCode() == 404) {
				callbacklistener.onErrorResponse(111,
						"Server Error");
			} else {
				callbacklistener.onErrorResponse(111,
						"Server Error");
			}
		}

	}


	@Override
	public void onLoaderReset(
			Loader<APIResponseInfo> loader) {
		
	}
	
	
	/**
	 * Builds {"vehicleId": ..., "geoId": ...} from the Bundle strings and returns the UTF-8 bytes.
	 * A missing key gives null, and JSONObject.put then leaves that field out. Every exception is
	 * swallowed, and the method then returns null.
	 */
	public byte[] getrequestBody(Bundle bundle) {

			String vehicleId=bundle.getString("vehicle_id");
			String vehicleGezoneId=bundle.getString("geozone_id");
			byte[] varifydata = null;
			JSONObject json = new JSONObject();
			LogUtil.d("vehicleid"+vehicleId);
			LogUtil.d("GeoZone id"+vehicleGezoneId);
			
			try {

					json.put("vehicleId", vehicleId);
					json.put("geoId",vehicleGezoneId);

					String signuppostdata = json.toString();
					varifydata = signuppostdata.getBytes("UTF-8");
			} catch (Exception e) {

			}
			return varifydata;

	}

	

}
