/*
 * Sends the profile fields held in preferences to the server as a JSON POST, and reports the
 * outcome to a listener under the fixed id 115. A LoaderManager calls onCreateLoader, which builds
 * the body through getrequestBody and pairs it with the configured UPDATE_PROFILE address in an
 * APITaskLoader. When that loader delivers, onLoadFinished turns the response content and status
 * code into exactly one success or one error callback. The profile values must be in preferences
 * before the loader starts, because they are read only when the loader is created.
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

public class UpdateProfileCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

    private APITaskLoader sAPITASKLOADER;
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private Object Jsonresponse;
    JSONObject json;

    public UpdateProfileCallback(Context context, APITaskLoaderListener listener) {
        this.context = context;
        this.callbacklistener = listener;
    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int i, Bundle bundle) {


        // Only a Content-Type header is sent, and the body built below is JSON encoded as UTF-8.
        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        // If getrequestBody hits an exception it returns null, and that null is passed on as the
        // POST body.
        byte[] requestbody = getrequestBody();
        final String sSignupUrl = STController.getInstance().getResourceManager(context).getServerPropertyValue("UPDATE_PROFILE");
        // The loader is kept in a field and also returned to the LoaderManager, which runs it and
        // later hands its result to onLoadFinished.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(sSignupUrl, "POST", requesthead, null, requestbody));
        Log.e("URL", sSignupUrl);
        return sAPITASKLOADER;
    }

    /**
     * A null body is reported as "Server Error" before the status is checked. A successful
     * response with an empty body gives "Server Error". So does a failing status other than 400, 0, 500
     * or 404.
     */
    @Override

    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo apiResponseInfo) {

        if (apiResponseInfo.getContent() == null) {

            callbacklistener.onErrorResponse(115, "Server Error");

        } else {
            // The body is parsed only to read its status key. A body that is not JSON, or that
            // lacks the key, prints a stack trace, and the status dispatch below still runs.
            String responseString = new String(apiResponseInfo.getContent());
            try {
                json = new JSONObject(responseString);
                Jsonresponse = json.get("status");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            // A successful status is checked before any status code, so the messages for 400, 0
            // and 500 only appear for failing responses. 404 and any unlisted code share the
            // generic text.
            if (apiResponseInfo.isSuccess()) {

                if (apiResponseInfo.getContent() != null && apiResponseInfo.getContent().length > 0) {
                    callbacklistener.onSuccessResponse(115, apiResponseInfo.getContent());
                } else {
                    callbacklistener.onErrorResponse(115, "Server Error");
                }
            } else if (apiResponseInfo.getStatusCode() == 400) {
                callbacklistener.onErrorResponse(115, "User id not exist");

            } else if (apiResponseInfo.getStatusCode() == 0) {
                callbacklistener.onErrorResponse(115, "Server Error..Please try again later!");
            } else if (apiResponseInfo.getStatusCode() == 500) {
                callbacklistener.onErrorResponse(115, "Internal Server Error");

            } else if (apiResponseInfo.getStatusCode() == 404) {
                callbacklistener.onErrorResponse(115, "Server Error");
            } else {
                callbacklistener.onErrorResponse(115, "Server Error");
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> loader) {

    }


    /**
     * Reads the user id and the three profile values from preferences and writes them under the
     * JSON keys userId, username, emailid and mobno. For example, a stored user id "42" appears in
     * the body as "userId":"42". If a preference comes back null, its key is left out, because
     * JSONObject.put with a null value removes the mapping. Any exception while building or
     * encoding is caught, and the method then returns null.
     */
    public byte[] getrequestBody() {
        String userid = STController.getInstance().getPreferencesManager(context)
                .getString("userid");

        String username = STController.getInstance().getPreferencesManager(context)
                .getString("profileusername");

        String useremail = STController.getInstance().getPreferencesManager(context)
                .getString("profilemail");

        String usermobile = STController.getInstance().getPreferencesManager(context)
                .getString("profilemobile");


        JSONObject json = new JSONObject();
        byte[] requestbody = null;
        try {
            json.put("userId", userid);
            json.put("username", username);
            json.put("emailid", useremail);
            json.put("mobno", usermobile);


            requestbody = json.toString().getBytes("UTF-8");
        } catch (Exception e) {

        }
        return requestbody;

    }

}
