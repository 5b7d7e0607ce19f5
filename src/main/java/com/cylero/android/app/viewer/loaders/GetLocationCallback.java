/*
 * Fetches the resource at the SERVICE_CENTER_LIST server property with a GET that has no body, and
 * passes the outcome to an APITaskLoaderListener. onCreateLoader reads neither the id nor the
 * bundle, only the stored Context for the URL lookup. onLoadFinished tries to read the status
 * field from the JSON body, then makes one listener call with 134 as its first argument.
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

public class GetLocationCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private APITaskLoader sAPITASKLOADER;
    JSONObject json;
    private Object Jsonresponse;

    public GetLocationCallback(Context context, APITaskLoaderListener listener) {

        this.context = context;
        this.callbacklistener = listener;

    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        // No query string is added, so every load asks for the same URL. arg1 may be null.
        String sSignupUrl = STController.getInstance().getResourceManager(context)
                .getServerPropertyValue("SERVICE_CENTER_LIST");

        // No body is sent with this GET, so the last argument is null.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                sSignupUrl, "GET", requesthead, null, null));

        Log.e("URL",sSignupUrl);

        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo result) {

        // A null body is reported as an error for any status code, before new String could be
        // given null.
        if (result.getContent() == null) {
            callbacklistener.onErrorResponse(134, "Server Error");

        } else {
            String content = new String(result.getContent());

            // Parse failures, or a missing status key, only print a stack trace; the listener is
            // still called below.
            try {
                json = new JSONObject(content);
                Jsonresponse = json.get("status");

            } catch (JSONException e) {
                e.printStackTrace();

            }

            if (result.isSuccess()) {

                // An empty successful body is reported as "Server Error".
                if (result.getContent() != null && result.getContent().length > 0) {

                    callbacklistener.onSuccessResponse(134, result.getContent());

                } else {
                    callbacklistener.onErrorResponse(134, "Server Error");
                }
            } else {

                // Only 400, 0, 500 and 404 are mapped, so other failing statuses are reported as
                // "Server Error".
                if (result.getStatusCode() == 400) {

                    callbacklistener.onErrorResponse(134, "User id not exist");

                } else if (result.getStatusCode() == 0) {
                    callbacklistener.onErrorResponse(134, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(134, "Internal Server Error");

                } else if (result.getStatusCode() == 404) {

                    callbacklistener.onErrorResponse(134, "Server Error");
                } else {
                    callbacklistener.onErrorResponse(134, "Server Error");
                }

            }
        }

    }

    /**
     * Reset clears nothing; sAPITASKLOADER is only replaced when onCreateLoader runs again.
     */
    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {


    }
}
