/*
 * Posts the stored userid preference as JSON to the GET_PROFILE server property and returns the
 * raw reply to an APITaskLoaderListener. onCreateLoader gets the body from getrequestBody and
 * returns an APITaskLoader. onLoadFinished tries to parse the reply's status field into the json
 * and Jsonresponse fields, then makes one listener call with 114 as its first argument. The bundle
 * passed to onCreateLoader is not read, so a null bundle is accepted.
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

public class GetProfileDataCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private APITaskLoader sAPITASKLOADER;
    JSONObject json;
    private Object Jsonresponse;

    public GetProfileDataCallback(Context context, APITaskLoaderListener listener) {

        this.context = context;
        this.callbacklistener = listener;

    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        byte[] postdata = null;
        // The body depends only on the userid preference, not on the loader id or bundle.
        postdata = getrequestBody();

        String sSignupUrl = STController.getInstance().getResourceManager(context)
                .getServerPropertyValue("GET_PROFILE");

        // Sent as a POST with the JSON body and only the Content-Type header in the map.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                sSignupUrl, "POST", requesthead, null, postdata));

        Log.e("URL",sSignupUrl);

        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo result) {

        // A null body is an error whatever the status code. It is checked first so new String is
        // never given null.
        if (result.getContent() == null) {
            callbacklistener.onErrorResponse(114, "Server Error");

        } else {
            String content = new String(result.getContent());

            // A body that is not a JSON object, or lacks status, only prints a stack trace; the
            // listener call below still happens.
            try {
                json = new JSONObject(content);
                Jsonresponse = json.get("status");

            } catch (JSONException e) {
                e.printStackTrace();

            }

            if (result.isSuccess()) {

                // On success the raw response bytes go to the listener. An empty body is reported as
                // "Server Error".
                if (result.getContent() != null && result.getContent().length > 0) {

                    callbacklistener.onSuccessResponse(114, result.getContent());

                } else {
                    callbacklistener.onErrorResponse(114, "Server Error");
                }
            } else {

                // Only 400, 0, 500 and 404 are mapped, so other failing statuses are reported as
                // "Server Error".
                if (result.getStatusCode() == 400) {

                    callbacklistener.onErrorResponse(114, "User id not exist");

                } else if (result.getStatusCode() == 0) {
                    callbacklistener.onErrorResponse(114, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(114, "Internal Server Error");

                } else if (result.getStatusCode() == 404) {

                    callbacklistener.onErrorResponse(114, "Server Error");
                } else {
                    callbacklistener.onErrorResponse(114, "Server Error");
                }

            }
        }

    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {


    }

    /**
     * Turns the userid preference into UTF-8 JSON. For example, userid 55 gives {"userId":"55"}.
     * Any exception is swallowed and null is returned, so the loader is then built with a null
     * body.
     */
    public byte[] getrequestBody() {

        byte[] rDdata = null;
        String userid = STController.getInstance().getPreferencesManager(context).getString("userid");

        JSONObject json = new JSONObject();
        try {
            // JSONObject.put declares JSONException and getBytes with a charset name declares
            // UnsupportedEncodingException, so both sit inside the try.
            json.put("userId", userid);

            String signuppostdata = json.toString();

            System.out.println("Profile details ----------------------" + " " + signuppostdata);
            rDdata = signuppostdata.getBytes("UTF-8");
        } catch (Exception e) {

        }

        return rDdata;
    }

}
