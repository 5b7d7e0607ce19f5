/*
 * Requests speed level data for one vehicle with a GET, and reports the outcome to a listener
 * under the fixed id 128. onCreateLoader appends the vehicle id from the bundle, plus stored
 * organisation and role values, to the configured VEHICLE_SPEED_LEVEL address and returns an
 * APITaskLoader. onLoadFinished maps the response to exactly one success or one error callback,
 * checking a successful status first and then the codes 400, 0, 500 and 404.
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

public class VehicleSpoeedListCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

    private APITaskLoader sAPITASKLOADER;
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private Object Jsonresponse;
    JSONObject json;

    public VehicleSpoeedListCallback(Context context, APITaskLoaderListener listener) {
        this.context = context;
        this.callbacklistener = listener;
    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int i, Bundle bundle) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        // The vehicle id is appended directly after the configured value with no separator, and
        // the next parameter starts with &. So the configured value itself must end where the
        // vehicle id belongs in the query. The organisation comes from parentorgid rather than
        // orgidvalue, and the bundle must be non-null.
        final String reporListApiUrl = STController.getInstance().getResourceManager(context).getServerPropertyValue("VEHICLE_SPEED_LEVEL") + bundle.getString("selected_vehicle_id")+"&OrgId=" +
                STController.getInstance().getPreferencesManager(context).getString("parentorgid")+"&roleId="+STController.getInstance().getPreferencesManager(context).getString("userroleid");

        // The request is a GET with no body. The loader is stored and returned so the
        // LoaderManager can run it and call onLoadFinished.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(reporListApiUrl, "GET", requesthead, null, null));
        Log.e("VEHICLE_LIST", reporListApiUrl);

        return sAPITASKLOADER;
    }

    /**
     * A null body gives "Server Error". A successful response with an empty body gives "Server Error". A
     * failing status other than 400, 0, 500 or 404 also gives "Server Error".
     */
    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo apiResponseInfo) {

        if (apiResponseInfo.getContent() == null) {

            callbacklistener.onErrorResponse(128, "Server Error");

        } else {

            // A successful status with a non-empty body passes the raw bytes to onSuccessResponse.
            // Failing statuses 400, 0 and 500 each get their own message, and everything else gets
            // the generic one.
            if (apiResponseInfo.isSuccess()) {

                if (apiResponseInfo.getContent() != null && apiResponseInfo.getContent().length > 0) {
                    callbacklistener.onSuccessResponse(128, apiResponseInfo.getContent());
                } else {
                    callbacklistener.onErrorResponse(128, "Server Error");
                }
            } else if (apiResponseInfo.getStatusCode() == 400) {
                callbacklistener.onErrorResponse(128, "User id not exist");

            } else if (apiResponseInfo.getStatusCode() == 0) {
                callbacklistener.onErrorResponse(128, "Server Error..Please try again later!");
            } else if (apiResponseInfo.getStatusCode() == 500) {
                callbacklistener.onErrorResponse(128, "Internal Server Error");

            } else if (apiResponseInfo.getStatusCode() == 404) {
                callbacklistener.onErrorResponse(128, "Server Error");
            } else {
                callbacklistener.onErrorResponse(128, "Server Error");
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> loader) {

    }


}
