/*
 * Runs a GET request against a URL and request id supplied by the caller, so one class serves many
 * read-only endpoints. onCreateLoader sends no body. onLoadFinished passes the raw response bytes
 * or an error message to the listener, tagged with that id. Unlike the POST callbacks, a success
 * with empty content produces its own retry message.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCallGETMethodCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoaderListener callbacklistener;
	private APITaskLoader sAPITASKLOADER;
	private int apiID;
	private String apiURL;
	JSONObject Jsonresponse;

	public ServiceCallGETMethodCallback(String url,int API_ID,Context context,APITaskLoaderListener callbacklistener) {
		this.context = context;
		this.callbacklistener = callbacklistener;
		this.apiID = API_ID;
		this.apiURL = url;
	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle bundle) {
		HashMap<String, String> requesthead = new HashMap<String, String>();
		requesthead.put("Content-Type", "application/json");
		// Only the content type header is set and there is no body, so any query parameters must
		// already be part of apiURL.
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				apiURL, "GET", requesthead, null,
				null));	
		return sAPITASKLOADER;
	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> loader,
			APIResponseInfo response) {
		// Concatenating the byte array logs its identity, not the response text.
		Log.e("Content", "::: " + response.getContent());
		Log.e("Message", "::: " + response.getMessage());
		Log.e("StatusCode", "::: " + response.getStatusCode());

		if (response.getContent() == null) {
			callbacklistener.onErrorResponse(apiID,
					"Server Error");
		} else {
			String responseString = new String(response.getContent());
			
			try {
				// Parse failures are only printed, so a JSON array or plain-text body still
				// reaches onSuccessResponse as raw bytes; the listener parses it itself.
				Jsonresponse=new JSONObject(responseString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.e(">>>>>>>>>","VVVVVVVVVVVVVv"+response.isSuccess());
			if (response.isSuccess()) {
				
				if (response.getContent() != null
						&& response.getContent().length > 0) {
					callbacklistener.onSuccessResponse(
							apiID,
							response.getContent());
				}
				else if(response.getContent().length == 0){
					
					callbacklistener.onErrorResponse(apiID,
							"ContentLength is zero,Please try after some time");
				}
			} else if (response.getStatusCode() == 400) {
				callbacklistener.onErrorResponse(apiID,
						"User id not exist");
							

			}else if (response.getStatusCode() == 0) {
				callbacklistener.onErrorResponse(apiID,
						"Server Error..Please try again later!");
			} else if (response.getStatusCode() == 500) {
						callbacklistener.onErrorResponse(apiID,
									"Internal Server Error");

							
			} else if (response.getStatusCode() == 404) {
				callbacklistener.onErrorResponse(apiID,"Server Error");
			} else {
				callbacklistener.onErrorResponse(apiID,"Server Error");
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> loader) {
			
	}

}
