/*
 * Fetches the report list for the stored organisation and role with a GET, and passes the outcome
 * to an APITaskLoaderListener. onCreateLoader builds the query from the parentorgid and userroleid
 * preferences and returns an APITaskLoader. onLoadFinished logs the body length, tries to parse
 * the body's status field into the json and Jsonresponse fields, then makes one listener call with
 * 131 as its first argument. The loader id and bundle are not read.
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

public class GetReportListCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private APITaskLoader sAPITASKLOADER;
    JSONObject json;
    private Object Jsonresponse;

    public GetReportListCallback(Context context, APITaskLoaderListener listener) {

        this.context = context;
        this.callbacklistener = listener;

    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {


        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        // This uses parentorgid, not orgidvalue. With base B, parentorgid 3 and userroleid 2, the
        // URL is B?OrgId=3&roleId=2, with the values joined as they are.
        String reporListApiUrl = STController.getInstance().getResourceManager(context)
                .getServerPropertyValue("REPORTS_LIST_API")+"?OrgId="+ STController.getInstance().getPreferencesManager(context).getString("parentorgid")+"&roleId="+
                STController.getInstance().getPreferencesManager(context).getString("userroleid");


        // A GET has no body, so the last argument is null.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                reporListApiUrl, "GET", requesthead, null, null));

        Log.e("REPORTS_LIST_API",reporListApiUrl);


        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo result) {


        // A null body is an error for any status code and is checked before the String conversion
        // below.
        if (result.getContent() == null) {
            callbacklistener.onErrorResponse(131, "Server Error");

        } else {
            // The body is decoded with the platform default charset. Only its length is logged;
            // the listener receives the raw bytes.
            String content = new String(result.getContent());
            Log.e("Response","REsponse"+content.length());

            // A body that is not a JSON object, or has no status key, only prints a stack trace;
            // the listener is still called afterwards.
            try {
                json = new JSONObject(content);
                Jsonresponse = json.get("status");

            } catch (JSONException e) {
                e.printStackTrace();

            }

            if (result.isSuccess()) {

                // An empty successful body is reported as "Server Error".
                if (result.getContent() != null && result.getContent().length > 0) {

                    callbacklistener.onSuccessResponse(131, result.getContent());

                } else {
                    callbacklistener.onErrorResponse(131, "Server Error");
                }
            } else {

                // Only 400, 0, 500 and 404 are mapped, so other failing statuses are reported as
                // "Server Error".
                if (result.getStatusCode() == 400) {

                    callbacklistener.onErrorResponse(131, "User id not exist");

                } else if (result.getStatusCode() == 0) {
                    callbacklistener.onErrorResponse(131, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(131, "Internal Server Error");

                } else if (result.getStatusCode() == 404) {

                    callbacklistener.onErrorResponse(131, "Server Error");
                } else {
                    callbacklistener.onErrorResponse(131, "Server Error");
                }

            }
        }

    }

    /**
     * Reset clears nothing; the loader reference is only replaced by the next onCreateLoader.
     */
    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {


    }
}
