/*
 * Requests data for one vehicle between a start and an end value with a GET whose parameters are
 * all built into the URL, and reports the reply to the listener with tag 121. onCreateLoader reads
 * the vehicle object and both date strings from the Bundle, adds the org id from preferences, and
 * returns an APITaskLoader for that URL. onLoadFinished logs the reply and passes its bytes on, or
 * maps a failing status to a message.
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
import com.cylero.android.app.viewer.vo.VehicleVo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
	private Context context;
	private APITaskLoaderListener callbacklistener;
	private APITaskLoader sAPITASKLOADER;
	JSONObject Jsonresponse;

	public PlayBackCallback(Context context, APITaskLoaderListener callbacklistener) {
		super();
		this.context = context;
		this.callbacklistener = callbacklistener;
	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle bundle) {
		HashMap<String, String> requesthead = null;
			requesthead = new HashMap<String, String>();
			requesthead.put("Content-Type", "application/json");

		// The Bundle must hold "vehicle_vo_obj" and both date strings; if any is missing, a
		// NullPointerException is thrown here or a few lines below.
		VehicleVo vehicleVo = bundle.getParcelable("vehicle_vo_obj");

		String startDateReceived = bundle.getString("vehicle_history_state_date");
		String endDateReceived = bundle.getString("vehicle_history_end_date");

		// Only spaces are escaped, so "a b" becomes "a%20b"; every other character goes into the
		// query as it is.
		String startDate = startDateReceived.replace(" ", "%20");
		String endDate = endDateReceived.replace(" ", "%20");
		// The query has a fixed order: orgId, truckid, startdate, enddate, then startOdometer and
		// endOdometer, both fixed at 0. The org id and vehicle id are inserted as they are.
		String playBackUrl =  STController.getInstance(). getResourceManager(context).getServerPropertyValue("API_PLAYBACK_HISTORY")+
				"?orgId=" +STController.getInstance().
				getPreferencesManager(context).
				getString("orgidvalue")+"&"+"truckid="+vehicleVo.getsVehcileId()+"&"+"startdate="+
				startDate+"&"+"enddate="+endDate+"&"+"startOdometer=0&endOdometer=0";
		Log.e("Playback Service", ""+playBackUrl);
		// GET with a null body; all input travels in the URL.
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				playBackUrl, "GET", requesthead,null, null));

		Log.e("Live Tracking Status", playBackUrl);
		return sAPITASKLOADER;	
	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> loader,APIResponseInfo response) {
		Log.e("Content", "::: " + response.getContent());
		Log.e("Message", "::: " + response.getMessage());
		Log.e("StatusCode", "::: " + response.getStatusCode());
		if (response.getContent() == null) {
			callbacklistener.onErrorResponse(121, "Server Error");
		} else {
			String responseString = new String(response.getContent());
			// A body that is not JSON is only printed; it still goes on to the status checks.
			try {
				Jsonresponse = new JSONObject(responseString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Both branches call onSuccessResponse, so an empty 200 reply reaches the listener as
			// a success with a zero-length array.
			if (response.isSuccess()) {
				if ((response.getContent() != null)
						&& (response.getContent().length > 0)) {
					callbacklistener.onSuccessResponse(121, response.getContent());
				} else {
					callbacklistener.onSuccessResponse(121, response.getContent());
				}
			} else {
				// 400, 0, 500 and 404 get their own messages. Other failing statuses are reported as "Server Error".
				if (response.getStatusCode() == 400) {
					callbacklistener.onErrorResponse(121, "User id not exist");
				} else if (response.getStatusCode() == 0) {
					callbacklistener.onErrorResponse(121,"Server Error..Please try again later!");
				} else if (response.getStatusCode() == 500) {
					callbacklistener.onErrorResponse(121, "Internal Server Error");
				} else if (response.getStatusCode() == 404) {
					callbacklistener.onErrorResponse(121, "Server Error");
				} else {
					callbacklistener.onErrorResponse(121, "Server Error");
				}
			}
		}

	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {

	}

}
