/*
 * Fetches CAN data for one vehicle with a GET request and reports the outcome to an
 * APITaskLoaderListener. The LoaderManager calls onCreateLoader first. It builds the URL from the
 * CAN_DATA_API server property, the stored orgidvalue preference and the vehicle_id bundle
 * argument, then returns an APITaskLoader. When that loader delivers, onLoadFinished turns the
 * APIResponseInfo into exactly one onSuccessResponse or onErrorResponse call, and each of those
 * calls passes 123 as its first argument.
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

import org.json.JSONObject;

public class EicherCanDataCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
    private Context context;
    private APITaskLoaderListener callbacklistener;
    /**
     * Holds the loader made by the latest onCreateLoader call; each call replaces it.
     */
    private APITaskLoader sAPITASKLOADER;
    JSONObject json;
    private Object Jsonresponse;

    public EicherCanDataCallback(Context context, APITaskLoaderListener listener) {

        this.context = context;
        this.callbacklistener = listener;

    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int id, Bundle args) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        // Values are joined as they are. With base B, orgidvalue 7 and vehicle_id 42, the request
        // goes to B?OrgId=7&vehicleId=42. A missing vehicle_id comes back from Bundle.getString as
        // null and appears as the text null.
        String liveTrackingUpdatedStatus = STController.getInstance().getResourceManager(context)
                .getServerPropertyValue("CAN_DATA_API") + "?OrgId=" + STController.getInstance().getPreferencesManager(context).
                getString("orgidvalue") + "&vehicleId=" + args.getString("vehicle_id");
        Log.e("CAN DATA ", "Request GET :::"+liveTrackingUpdatedStatus);

        // A GET has no body, so the last argument is null, and the header map holds only
        // Content-Type.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                liveTrackingUpdatedStatus, "GET", requesthead, null,null));

        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo result) {

        Log.e("Content", "::: " + result.getContent());
        Log.e("Message", "::: " + result.getMessage());
        Log.e("StatusCode", "::: " + result.getStatusCode());

        // A null body is an error even when the status was a success, so onSuccessResponse is
        // never handed null bytes.
        if (result.getContent() != null) {

            if (result.isSuccess()) {

                // A successful response with an empty body is reported as "Server Error".
                if (result.getContent() != null && result.getContent().length > 0) {

                    callbacklistener.onSuccessResponse(123, result.getContent());

                } else {
                    callbacklistener.onErrorResponse(123, "Server Error");
                }
            } else {

                // Only 400, 0, 500 and 404 are mapped, so any other failing status is reported as
                // "Server Error".
                if (result.getStatusCode() == 400) {

                    callbacklistener.onErrorResponse(123, "User id not exist");

                } else if (result.getStatusCode() == 0) {
                    callbacklistener.onErrorResponse(123, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(123, "Internal Server Error");

                } else if (result.getStatusCode() == 404) {

                    // 404 and the final else give the same message, so a 503, for example, also
                    // ends as Server Error.
                    callbacklistener.onErrorResponse(123, "Server Error");
                } else {
                    callbacklistener.onErrorResponse(123, "Server Error");
                }
            }
        } else {

            callbacklistener.onErrorResponse(123, "Server Error");

        }
    }

    /**
     * Reset clears nothing; sAPITASKLOADER is only replaced by the next onCreateLoader.
     */
    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {

    }
}
