/*
 * Posts the stored orgidvalue and userid preferences as JSON to the GET_SETTING server property
 * and reports the result to an APITaskLoaderListener. onCreateLoader gets the body from
 * getrequestBody and returns an APITaskLoader. onLoadFinished first tries to parse the body's
 * status field into the json and Jsonresponse fields, then makes a single listener call with 112
 * as its first argument. The bundle given to onCreateLoader is never read.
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

public class GeoZoneSettingCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private APITaskLoader sAPITASKLOADER;
    JSONObject json;
    private Object Jsonresponse;

    public GeoZoneSettingCallback(Context context, APITaskLoaderListener listener) {

        this.context = context;
        this.callbacklistener = listener;

    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        byte[] postdata = null;
        // The body comes only from preferences, so arg1 may be null here.
        postdata = getrequestBody();

        String sSignupUrl = STController.getInstance().getResourceManager(context)
                .getServerPropertyValue("GET_SETTING");

        // Even though the property name starts with GET, the request is sent as a POST carrying
        // the JSON body.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                sSignupUrl, "POST", requesthead, null, postdata));

        Log.e("URL",sSignupUrl);

        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo result) {

        // Any status code with a null body is reported as an error before any parsing is tried.
        if (result.getContent() == null) {
            callbacklistener.onErrorResponse(112, "Server Error");

        } else {
            String content = new String(result.getContent());

            // A body that is not a JSON object, or has no status key, only prints a stack trace.
            // The listener is still called below.
            try {
                json = new JSONObject(content);
                Jsonresponse = json.get("status");

            } catch (JSONException e) {
                e.printStackTrace();

            }

            if (result.isSuccess()) {

                // A successful but empty body is reported as Server Error, so onSuccessResponse
                // always gets at least one byte.
                if (result.getContent() != null && result.getContent().length > 0) {

                    callbacklistener.onSuccessResponse(112, result.getContent());

                } else {
                    callbacklistener.onErrorResponse(112, "Server Error");
                }
            } else {

                // Only 400, 0, 500 and 404 are mapped, so other failing statuses are reported as
                // "Server Error".
                if (result.getStatusCode() == 400) {

                    callbacklistener.onErrorResponse(112, "User id not exist");

                } else if (result.getStatusCode() == 0) {
                    callbacklistener.onErrorResponse(112, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(112, "Internal Server Error");

                } else if (result.getStatusCode() == 404) {

                    callbacklistener.onErrorResponse(112, "Server Error");
                } else {
                    callbacklistener.onErrorResponse(112, "Server Error");
                }

            }
        }

    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {


    }

    /**
     * Produces {"orgId":...,"userId":...} as UTF-8 bytes from the two preferences. If anything
     * throws, the exception is dropped, null is returned, and the loader is then built with a null
     * body.
     */
    public byte[] getrequestBody() {

        byte[] rDdata = null;
        String orgId= STController.getInstance().getPreferencesManager(context).getString("orgidvalue");
        String userid = STController.getInstance().getPreferencesManager(context).getString("userid");

        JSONObject json = new JSONObject();
        try {
            json.put("orgId", orgId);
            json.put("userId", userid);

            String signuppostdata = json.toString();

            System.out.println("--------------------- "+signuppostdata+" ------------------");
            rDdata = signuppostdata.getBytes("UTF-8");
        } catch (Exception e) {
        }
        return rDdata;
    }
}
