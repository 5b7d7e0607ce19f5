/*
 * Fetches dashboard data with a GET request that carries its parameters in the query string, and
 * reports the result to an APITaskLoaderListener under request id 122. onCreateLoader builds the
 * URL from the DASHBOARD property plus the stored organisation and user ids and the Bundle's
 * period. onLoadFinished forwards the raw bytes on success, or a message chosen by the status code
 * on failure. No request body is sent.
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

public class DashboardStatusCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoader mApiTaskLoader;
	private APITaskLoaderListener callbacklistener;
	private Object Jsonresponse;
	JSONObject json;

	public DashboardStatusCallback(Context context, APITaskLoaderListener mActivity) {
		this.context = context;
		this.callbacklistener = mActivity;
	}

	@Override
	public android.support.v4.content.Loader<APIResponseInfo> onCreateLoader(
			int arg0, Bundle bundle) {

		HashMap<String, String> requesthead = new HashMap();
		requesthead.put("Content-Type", "application/json");

		// Values are appended as they are; for example, orgidvalue 7, dashboard_days 30 and userid
		// 12 give base?OrgId=7&selectedPeriod=30&userId=12, and a missing dashboard_days key
		// yields selectedPeriod=null.
		String liveTrackingUpdatedStatus = STController.getInstance()

		.getResourceManager(context)

		.getServerPropertyValue("DASHBOARD")
				+ "?OrgId="
				+ STController
						.getInstance()
						.getPreferencesManager(context)
						.getString("orgidvalue")
				+ "&selectedPeriod=" + bundle.getString("dashboard_days")
				+ "&userId="
				+ STController.getInstance().getPreferencesManager(context)
						.getString("userid");

		Log.e("DashboardCall", ">>>>>>>>>>>>>" + liveTrackingUpdatedStatus);

		// A GET with a null body, although the header map still declares JSON content.
		mApiTaskLoader = new APITaskLoader(context, new APIRequestInfo(
				liveTrackingUpdatedStatus, "GET", requesthead, null, null));

		Log.e("Live Tracking Status", liveTrackingUpdatedStatus);

		return mApiTaskLoader;
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<APIResponseInfo> loader,
			APIResponseInfo apiReponseInfo) {

		// Null content is reported as "Server Error" under 122, regardless of the status.
		if (apiReponseInfo.getContent() == null) {

			callbacklistener.onErrorResponse(
					122,"Server Error");

		} else {

			String responseString = new String(apiReponseInfo.getContent());

			// The parsed object is stored in json but plays no part in dispatch; invalid JSON only
			// prints a stack trace.
			try {
				json = new JSONObject(responseString);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (apiReponseInfo.isSuccess()) {

				// A successful but empty body is reported as "Server Error".
				if (apiReponseInfo.getContent() == null
						|| apiReponseInfo.getContent().length <= 0) {
					callbacklistener.onErrorResponse(122, "Server Error");
				} else {

					// The raw bytes are passed on, and the listener decodes the dashboard data.
					callbacklistener.onSuccessResponse(
							122,
							apiReponseInfo.getContent());

				}

			} else {

				// Statuses other than 400, 0, 500 and 404 are reported as "Server Error".
				if (apiReponseInfo.getStatusCode() == 400) {
					callbacklistener.onErrorResponse(
							122,
							"User id not exist");
				} else if (apiReponseInfo.getStatusCode() == 0) {

					callbacklistener
							.onErrorResponse(122,
									"Server Error..Please try again later!");

				} else if (apiReponseInfo.getStatusCode() == 500) {

					callbacklistener.onErrorResponse(
							122,
							"Internal Server Error");

				} else if (apiReponseInfo.getStatusCode() == 404) {

					callbacklistener.onErrorResponse(
							122,
							"Server Error");

				} else {
					callbacklistener.onErrorResponse(
							122,
							"Server Error");
				}

			}

		}
	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {

	}

}
