/*
 * Signs a user in by POSTing the email and password from the Bundle as JSON to the server address
 * under Login, and reports the reply to the listener with tag 101. onCreateLoader builds the body
 * through getrequestBody and returns an APITaskLoader; onLoadFinished later turns the reply into
 * exactly one onSuccessResponse or onErrorResponse call. A reply that cannot be read as JSON with
 * a "message" key counts as an error here, whatever its status.
 */
package com.cylero.android.app.viewer.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.managers.APITaskLoader;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.LogUtil;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
	private Context context;
	private APITaskLoaderListener callbacklistener;
	private Object Jsonresponse;
	private APITaskLoader sAPITASKLOADER;
	JSONObject json;

	public LoginCallback(Context context, APITaskLoaderListener callbacklistener) {
		super();
		this.context = context;
		this.callbacklistener = callbacklistener;

	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {
		HashMap<String, String> requesthead = null;
		requesthead = new HashMap<String, String>();
		requesthead.put("Content-Type", "application/json");
		// The Bundle must hold "user_email" and "user_password"; a null Bundle throws in
		// getrequestBody before the loader exists.
		byte[] requestbody = getrequestBody(arg1);
		String sSignupUrl =  STController.getInstance(). getResourceManager(context).getServerPropertyValue( "Login");
		
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				sSignupUrl, "POST", requesthead,null, requestbody));
		Log.e("URL", sSignupUrl);

		return sAPITASKLOADER;

	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> arg0,APIResponseInfo response) {
		if (response.getContent() == null) {
			LogUtil.d("Error Response");
			// A null body uses the localized some_error_occured string, while every other error
			// path below uses fixed English text.
			callbacklistener.onErrorResponse(101,
					context.getResources().getString(R.string.some_error_occured));

		} else {
			String responseString = new String(response.getContent());
			LogUtil.d("responseString"+responseString);
			try {
				json = new JSONObject(responseString);
				LogUtil.d("json"+json);
				// get throws when "message" is absent, so even a 200 reply with valid JSON but no
				// "message" key goes to the catch and is reported as an error.
				Jsonresponse = json.get("message");
			} catch (JSONException e1) {
				e1.printStackTrace();
				// This is the only place where a parse failure reports an error. The status checks
				// below are then skipped, so one response gives the listener a single outcome.
				callbacklistener.onErrorResponse(101,
						"Server Error..Please try again later!");
				return;
			}

			// A success with empty content is reported as "Server Error".
			if (response.isSuccess()) {
				if ((response.getContent() != null)
						&& (response.getContent().length > 0)) {
					callbacklistener.onSuccessResponse(101,
							response.getContent());
				} else {
					callbacklistener.onErrorResponse(101,
							"Server Error");
				}
			} else {
				// 400, 0, 500 and 404 get specific messages. Other failing statuses get a generic one.
				if (response.getStatusCode() == 400) {
					callbacklistener.onErrorResponse(101,
							"User id not exist");
				} else if (response.getStatusCode() == 0) {
					callbacklistener.onErrorResponse(101,
							"Server Error..Please try again later!");
				} else if (response.getStatusCode() == 500) {
					callbacklistener.onErrorResponse(101,
							"Internal Server Error");
				} else if (response.getStatusCode() == 404) {
					callbacklistener.onErrorResponse(101,
							"Server Error");
				} else {
					// A 401 or 503, for example, lands here and gets the same text as status 0.
					callbacklistener.onErrorResponse(101,
							"Server Error..Please try again later!");
				}
			}
		}

	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {

	}

	
	public  byte[] getrequestBody(Bundle bundle) {
		// The "gcm_key" preference is sent as regid; when it was never stored, the literal
		// "SAMPLE" is sent instead, so regid is always in the body.
		String gcmkey = STController.getInstance().getPreferencesManager(context).getString("gcm_key");
		JSONObject json = new JSONObject();
		try {
			json.put("username",bundle.getString("user_email") );
			json.put("passwd",bundle.getString("user_password"));
			if (gcmkey == null) {
				json.put("regid","SAMPLE");
			} else {
				json.put("regid",gcmkey);
			}
			// type is sent as the string "1", not as a number.
			json.put("type","1");
			
			String signuppostdata = json.toString();
				return signuppostdata.getBytes("UTF-8");
			
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				e2.printStackTrace();

			}
		}
		return null;
	}

}
