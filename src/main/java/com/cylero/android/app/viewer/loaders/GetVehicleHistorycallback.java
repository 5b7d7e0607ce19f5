/*
 * Requests a vehicle's history for a date range by POSTing a JSON body to the server address
 * stored under GET_VEHICLE_HISTORY_HOURLY_BASIS, then reports the reply to the listener tagged
 * 139. onCreateLoader builds the body with getrequestBody from the Bundle given to the
 * LoaderManager, adding the org id and user id held in preferences, and returns an APITaskLoader.
 * When that loader delivers, onLoadFinished sends the raw bytes to onSuccessResponse or a short
 * message to onErrorResponse, once per reply.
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

public class GetVehicleHistorycallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
	private Context context;
	private APITaskLoaderListener callbacklistener;
	private Object Jsonresponse;
	private APITaskLoader sAPITASKLOADER;
	JSONObject json;

	public GetVehicleHistorycallback(Context context,APITaskLoaderListener callbacklistener) {
		super();
		this.context = context;
		this.callbacklistener = callbacklistener;

	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {
		HashMap<String, String> requesthead = null;

			requesthead = new HashMap<String, String>();
			requesthead.put("Content-Type", "application/json");
		// The Bundle must carry the date, IMEI and type keys read in getrequestBody; a null Bundle
		// throws there, before any loader exists.
		byte[] requestbody = getrequestBody(arg1);
		// The endpoint address is looked up by key in the server properties rather than written
		// here.
		String sSignupUrl =  STController.getInstance(). getResourceManager(context).getServerPropertyValue( "GET_VEHICLE_HISTORY_HOURLY_BASIS");
		
		 sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				sSignupUrl, "POST", requesthead, null, requestbody));
		Log.e("URL", sSignupUrl);

		return sAPITASKLOADER;

	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> arg0, APIResponseInfo response) {
		if (response.getContent() == null) {
			// A null body is reported before the status is looked at, so a 500 with no content
			// gets "Server Error" rather than "Internal Server Error".
			callbacklistener.onErrorResponse(139,
					"Server Error");

		} else {
			// Decodes with the platform default charset, while the request body is encoded as
			// UTF-8.
			String responseString = new String(response.getContent());
			Log.e(">>>>>>>>>>>>", ">>>>>>>>>>>>>" + responseString);
			// A body that is not JSON, or has no "message" key, is only printed here; the status
			// checks still run, so a successful non-JSON reply is passed on as success.
			try {
				json = new JSONObject(responseString);
				Jsonresponse = json.get("message");
			} catch (JSONException e1) {
				e1.printStackTrace();}

			// A success with empty content is reported as "Server Error".
			if (response.isSuccess()) {
				if ((response.getContent() != null)
						&& (response.getContent().length > 0)) {
					callbacklistener.onSuccessResponse(139,
							response.getContent());
				} else {
					callbacklistener.onErrorResponse(139,
							"Server Error");
				}
			} else {
				
			
					
					// 400, 0, 500 and 404 have their own messages. Any other failing status is
					// reported as a server error.
					if (response.getStatusCode() == 400) {
						callbacklistener.onErrorResponse(139,
								"User id not exist");
					} else if (response.getStatusCode() == 0) {
						callbacklistener.onErrorResponse(139,
								"Server Error..Please try again later!");
					} else if (response.getStatusCode() == 500) {
						callbacklistener.onErrorResponse(139,
								"Internal Server Error");
					} else if (response.getStatusCode() == 404) {
						callbacklistener.onErrorResponse(139,
								"Server Error");
					} else {
						callbacklistener.onErrorResponse(139,
								"Server Error");
					}
				}
			}
		

	}
		

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {
	

	}

	public  byte[] getrequestBody(Bundle bundle) {
		// Keys are read exactly as written, including "vehicle_history_state_date"; a missing key
		// gives null, and JSONObject.put then leaves that field out of the body.
		String endate = bundle.getString("vehicle_history_end_date");
		String startdate = bundle.getString("vehicle_history_state_date");
		Log.e("End Date", ">>>>>>" + endate);
		Log.e("Start Date", ">>>>>>" + startdate);
		String ime = bundle.getString("vehicle_history_imei");
		String type = bundle.getString("type");
		// "orgidvalue" and "userid" must already be saved in preferences, or the body goes out
		// without them.
		String orgId = STController.getInstance().
				getPreferencesManager(context).
				getString("orgidvalue");
		JSONObject json = new JSONObject();
		byte[] bytes = null;
		try {
			json.put("enddate",endate);
			json.put("orgid",orgId);
			json.put("imei",ime);
			json.put("startdate",startdate);
			json.put("userId", STController.getInstance().
					getPreferencesManager(context).
					getString("userid"));
			json.put("type",type);
			String signuppostdata = json.toString();
			System.out.println("---------------" + signuppostdata+ "----------------------");
			// If anything in the try block throws, the error is logged and null is returned, so
			// the loader is created with no body.
			bytes = signuppostdata.getBytes("UTF-8");
		} catch (Exception e) {
			Log.e("GET HISTORY CALLBACK", "FORMING JSON "+e.toString());
		}

		return bytes;

	}

	
}
