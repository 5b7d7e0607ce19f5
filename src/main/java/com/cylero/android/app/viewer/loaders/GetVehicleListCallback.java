/*
 * Requests a list for the current organisation by POSTing the stored org id and user id as JSON to
 * the server address under GetVehicleList, and reports the reply to the listener with tag 103.
 * onCreateLoader takes nothing from its Bundle; all input comes from preferences through
 * getrequestBody. onLoadFinished hands the raw reply bytes to onSuccessResponse, or a message
 * chosen by status code to onErrorResponse.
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

public class GetVehicleListCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
	private Context context;
	private APITaskLoaderListener callbacklistener;
	private Object Jsonresponse;
	private APITaskLoader sAPITASKLOADER;
	JSONObject json;

	public GetVehicleListCallback(Context context,APITaskLoaderListener callbacklistener) {
		super();
		this.context = context;
		this.callbacklistener = callbacklistener;

	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {
		HashMap<String, String> requesthead = null;

			requesthead = new HashMap<String, String>();
			requesthead.put("Content-Type", "application/json");
		// The Bundle argument is ignored, so restarting this loader with different arguments still
		// sends the same body.
		byte[] requestbody = getrequestBody();
		String sSignupUrl =  STController.getInstance(). getResourceManager(context).getServerPropertyValue( "GetVehicleList");
		
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				sSignupUrl, "POST", requesthead, null, requestbody));
		Log.e("API_GETVEHICLELIST", sSignupUrl);

		return sAPITASKLOADER;

	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> arg0, APIResponseInfo response) {
		// A null body ends here with "Server Error" whatever the status code, so the status
		// mapping below only sees replies that have content.
		if (response.getContent() == null) {
			callbacklistener.onErrorResponse(103,
					"Server Error");

		} else {
			String responseString = new String(response.getContent());
			Log.e("Response", "REsponse"+responseString.length());
			// A parse failure, or a reply with no "status" key, is only printed; it does not
			// change which listener method is called.
			try {
				json = new JSONObject(responseString);
				Jsonresponse = json.get("status");
			} catch (JSONException e1) {
				e1.printStackTrace();}

			// A success with empty content is reported as "Server Error".
			if (response.isSuccess()) {
				if ((response.getContent() != null)
						&& (response.getContent().length > 0)) {
					callbacklistener.onSuccessResponse(103,
							response.getContent());
				} else {
					callbacklistener.onErrorResponse(103,
							"Server Error");
				}
			} else {
				
				  // Same 400/0/500/404 mapping as the other loaders. Any other failing status
				  // is reported as a server error.
				  if (response.getStatusCode() == 400) {
						callbacklistener.onErrorResponse(103,
								"User id not exist");
					} else if (response.getStatusCode() == 0) {
						callbacklistener.onErrorResponse(103,
								"Server Error..Please try again later!");
					} else if (response.getStatusCode() == 500) {
						callbacklistener.onErrorResponse(103,
								"Internal Server Error");
					} else if (response.getStatusCode() == 404) {
						callbacklistener.onErrorResponse(103,
								"Server Error");
					} else {
						callbacklistener.onErrorResponse(103,
								"Server Error");
					}
				}
			}
		

	}
		

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {
	

	}

	
	/**
	 * Builds {"orgid": …, "userId": …} from preferences; a preference that returns null is dropped
	 * from the JSON by JSONObject.put.
	 */
	public byte[] getrequestBody() {
		String orgId = STController.getInstance().
				getPreferencesManager(context).
				getString("orgidvalue");
		JSONObject json = new JSONObject();
		byte[] bytes = null;
		try {
			json.put("orgid",orgId);
			json.put("userId", STController.getInstance().
					getPreferencesManager(context).
					getString("userid"));
			String signuppostdata = json.toString();
			Log.e("Veh List ", "-------" + signuppostdata);
			// Exceptions are caught without logging, so a failure shows up only as a null body on
			// the request.
			bytes = signuppostdata.getBytes("UTF-8");
		} catch (Exception e) {
		}

		return bytes;

	}

	
}
