/*
 * Sends a password to either the change-password or the check-password endpoint, chosen by
 * selected_request_id in the loader Bundle, and relays the outcome to an APITaskLoaderListener
 * under that same id. onCreateLoader stores the id in a field before it builds the request, and
 * onLoadFinished reuses that field. Missing content and unlisted statuses are reported with a
 * localized string, and the other listed failures with fixed English text.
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

import org.json.JSONObject;

public class ChangePasswordCallback implements
		LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoader sAPITASKLOADER;
	private APITaskLoaderListener callbacklistener;

	/**
	 * Holds the request id from the last onCreateLoader call; if onCreateLoader runs again before
	 * a result arrives, the earlier result is reported under the newer id.
	 */
	int id;

	JSONObject json;

	public ChangePasswordCallback(Context context,
			APITaskLoaderListener mActivity) {
		this.context = context;
		this.callbacklistener = mActivity;
	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int arg0, Bundle bundle) {

		HashMap<String, String> requesthead = new HashMap();
		requesthead.put("Content-Type", "application/json");

		// getInt returns 0 when the key is absent, so a Bundle without selected_request_id falls
		// through to the CHECK_PASSWORD branch.
		id = bundle.getInt("selected_request_id");

		byte[] requestbody = getrequestBody(bundle);

		String sSignupUrl;

		// 130 is the change-password request; any other id checks the password
		if (id == 130) {

			sSignupUrl = STController.getInstance().getResourceManager(context)

			.getServerPropertyValue("CHANGE_PASSWORD");

		} else {
			sSignupUrl = STController.getInstance().getResourceManager(context)

			.getServerPropertyValue("CHECK_PASSWORD");
		}

		// A POST with the JSON body; the URL carries no query parameters.
		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				sSignupUrl, "POST", requesthead, null, requestbody));

		Log.e("URL", sSignupUrl);
		return sAPITASKLOADER;
	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> loader,
			APIResponseInfo apiReponseInfo) {

		// Missing content is reported with the app's some_error_occured string, not "Server
		// Error".
		if (apiReponseInfo.getContent() == null) {
			LogUtil.d("Error Response");
			callbacklistener.onErrorResponse(id, context.getResources().getString(R.string.some_error_occured));
		} else {

			String responseString = new String(apiReponseInfo.getContent());
			LogUtil.d("responseString" + responseString);

			if (apiReponseInfo.isSuccess()) {

				// A successful response with an empty body is reported as "Server Error".
				if (apiReponseInfo.getContent() == null
						|| apiReponseInfo.getContent().length <= 0) {
					callbacklistener.onErrorResponse(id, "Server Error");
				} else {

					// The raw bytes go to the listener under the id that chose the endpoint, so
					// the listener can tell a change result from a check result.
					callbacklistener.onSuccessResponse(id,
							apiReponseInfo.getContent());
					

				}

			} else {

				// Status codes 400, 0, 500 and 404 get messages; other failures get a
				// generic message.
				if (apiReponseInfo.getStatusCode() == 400) {
					callbacklistener.onErrorResponse(id, "User id not exist");
				} else if (apiReponseInfo.getStatusCode() == 0) {

					callbacklistener.onErrorResponse(id,
							"Server Error..Please try again later!");

				} else if (apiReponseInfo.getStatusCode() == 500) {

					callbacklistener.onErrorResponse(id, "Internal Server Error");

				} else if (apiReponseInfo.getStatusCode() == 404) {

					callbacklistener.onErrorResponse(id, "Server Error");
				} else {

					callbacklistener.onErrorResponse(id, context.getResources().getString(R.string.some_error_occured));
				}

			}

		}
	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> arg0) {

	}

	/**
	 * The body is {userId, password}: userId comes from the stored userid preference and password
	 * from the Bundle's password key; on any exception the stack trace is printed and null is
	 * returned.
	 */
	public byte[] getrequestBody(Bundle bundle) {
		JSONObject json = new JSONObject();
		byte[] postdata = null;
		try {

			String userid = STController.getInstance()
					.getPreferencesManager(context)
					.getString("userid");

			json.put("userId", userid);
			// A null password drops that key, so the body then holds only userId.
			json.put("password", bundle.getString("password"));

			String signuppostdata = json.toString();

			postdata = signuppostdata.getBytes("UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return postdata;

	}

}
