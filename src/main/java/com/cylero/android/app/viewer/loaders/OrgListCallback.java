/*
 * Posts the stored parent org id as JSON to the server address under ORG_LIST_API and reports the
 * reply to the listener with tag 117. getrequestBody reads the id from preferences, onCreateLoader
 * wraps it in an APITaskLoader for the LoaderManager, and onLoadFinished either hands the raw
 * bytes on or maps the failure to a message.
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

public class OrgListCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
	
	Context context;
	APITaskLoader apiTaskLoader;
	APITaskLoaderListener orgListListener;
	
	JSONObject json; 
	private Object Jsonresponse;
	
	public OrgListCallback(Context con, APITaskLoaderListener listener) {
		context = con;
		orgListListener = listener;
	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle args) {
		HashMap<String, String> requesthead = null;

		requesthead = new HashMap<String, String>();
		requesthead.put("Content-Type", "application/json");
		// The body ignores the Bundle and depends only on the "parentorgid" preference, not on the
		// "orgidvalue" one the vehicle loaders send.
		byte[] requestbody = getrequestBody();
		
		String sOrgListUrl =  STController.getInstance(). getResourceManager(context).getServerPropertyValue( "ORG_LIST_API");
		
		apiTaskLoader = new APITaskLoader(context, new APIRequestInfo(
				sOrgListUrl, "POST", requesthead, null, requestbody));
		Log.e("API_GETVEHICLELIST", sOrgListUrl);

		return apiTaskLoader;
	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> arg0,
			APIResponseInfo response) {
		// A missing body is reported before parsing is tried, so the JSON step below never sees
		// null.
		if (response.getContent() == null) {
			orgListListener.onErrorResponse(
					117, "Server Error");

		} else {
			String responseString = new String(response.getContent());
			// A parse failure is printed and ignored; the outcome still depends only on isSuccess
			// and the status code.
			try {
				json = new JSONObject(responseString);
				Jsonresponse = json.get("status");
				System.out.println("Org List ----- reponse"+Jsonresponse);
			} catch (JSONException e1) {
				e1.printStackTrace();
				}

			// A success with empty content is reported as "Server Error".
			if (response.isSuccess()) {
				if ((response.getContent() != null)
						&& (response.getContent().length > 0)) {
					// The listener receives the raw bytes and must parse them itself; the
					// JSONObject built above is not passed on.
					orgListListener.onSuccessResponse(
							117,
							response.getContent());
				} else {
					orgListListener.onErrorResponse(
							117,
							"Server Error");
				}
			} else {
				
				  // 400, 0, 500 and 404 get their own messages. Any other failing status is reported as "Server Error".
				  if (response.getStatusCode() == 400) {
					  orgListListener.onErrorResponse(
								117,
								"User id not exist");
					} else if (response.getStatusCode() == 0) {
						orgListListener.onErrorResponse(
								117,
								"Server Error..Please try again later!");
					} else if (response.getStatusCode() == 500) {
						orgListListener.onErrorResponse(
								117,
								"Internal Server Error");
					} else if (response.getStatusCode() == 404) {
						orgListListener.onErrorResponse(
								117,
								"Server Error");
					} else {
						orgListListener.onErrorResponse(
								117,
								"Server Error");
					}
				}
			}

	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {
		
	}
	
	/**
	 * Produces {"orgid": …}; if "parentorgid" was never stored the value is null, JSONObject.put
	 * drops it and the body is just {}.
	 */
	public byte[] getrequestBody() {
		String orgId = STController.getInstance().
				getPreferencesManager(context).
				getString("parentorgid");
		JSONObject json = new JSONObject();
		byte[] bytes = null;
		try {
			json.put("orgid",orgId);
			String orgPostData = json.toString();
			Log.e("Org List ", "-------" + orgPostData);
			bytes = orgPostData.getBytes("UTF-8");
		} catch (Exception e) {
			// On an exception bytes stays null and the request is sent without a body.
			e.printStackTrace();
		}

		return bytes;

	}

}
