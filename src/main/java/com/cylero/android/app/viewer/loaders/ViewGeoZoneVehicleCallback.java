/*
 * Posts an organisation and vehicle pair to the configured VIEW_GEO_ZONE_VEHICLE address, and
 * reports the outcome to a listener under the fixed id 107. onCreateLoader passes its bundle to
 * getrequestBody, which reads a VehicleVo parcelable from it, so the bundle must carry
 * vehicle_vo_obj before the loader is started. onLoadFinished maps the response to exactly one
 * success or one error callback, checking a successful status first and then the codes 400, 0, 500
 * and 404.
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
import com.cylero.android.app.viewer.util.LogUtil;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewGeoZoneVehicleCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

    private APITaskLoader sAPITASKLOADER;
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private Object Jsonresponse;
    JSONObject json;

    public ViewGeoZoneVehicleCallback(Context context, APITaskLoaderListener listener) {
        this.context = context;
        this.callbacklistener = listener;
    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int i, Bundle bundle) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        // The body is built before the request. If building it hits an exception, null is sent as
        // the POST body.
        byte[] requestbody = getrequestBody(bundle);
        final String sSignupUrl = STController.getInstance().getResourceManager(context).getServerPropertyValue("VIEW_GEO_ZONE_VEHICLE");
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(sSignupUrl, "POST", requesthead, null, requestbody));
        Log.e("URL", sSignupUrl);
        return sAPITASKLOADER;
    }

    /**
     * A null body gives "Server Error". A successful response with an empty body gives "Server Error". A
     * failing status other than 400, 0, 500 or 404 gives "Server Error".
     */
    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo apiResponseInfo) {

        if (apiResponseInfo.getContent() == null) {

            callbacklistener.onErrorResponse(107, "Server Error");

        } else {
            // A body that is not JSON, or that has no status key, prints a stack trace, and the
            // dispatch below still runs on the status code.
            String responseString = new String(apiResponseInfo.getContent());
            try {
                json = new JSONObject(responseString);
                Jsonresponse = json.get("status");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            // A successful status is checked before any status code. Failing 400, 0 and 500 get
            // specific messages, and every other code gets the generic one.
            if (apiResponseInfo.isSuccess()) {

                if (apiResponseInfo.getContent() != null && apiResponseInfo.getContent().length > 0) {
                    callbacklistener.onSuccessResponse(107, apiResponseInfo.getContent());
                } else {
                    callbacklistener.onErrorResponse(107, "Server Error");
                }
            } else if (apiResponseInfo.getStatusCode() == 400) {
                callbacklistener.onErrorResponse(107, "User id not exist");

            } else if (apiResponseInfo.getStatusCode() == 0) {
                callbacklistener.onErrorResponse(107, "Server Error..Please try again later!");
            } else if (apiResponseInfo.getStatusCode() == 500) {
                callbacklistener.onErrorResponse(107, "Internal Server Error");

            } else if (apiResponseInfo.getStatusCode() == 404) {
                callbacklistener.onErrorResponse(107, "Server Error");
            } else {
                callbacklistener.onErrorResponse(107, "Server Error");
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> loader) {

    }


    /**
     * Reads orgidvalue from preferences and the vehicle id from the bundle's VehicleVo. It writes
     * them as orgId, a string, and vehicleId, a JSON number because the id is an int. For example,
     * org "9" and vehicle 12 give "orgId":"9" and "vehicleId":12. Exceptions while building or
     * encoding are caught, and the method then returns null.
     */
    public byte[] getrequestBody(Bundle bundle) {

        String orgid = STController.getInstance().getPreferencesManager(context)
                .getString("orgidvalue");
        // The bundle must contain vehicle_vo_obj. Without it, vo is null and the next line throws
        // a NullPointerException before any request exists.
        VehicleVo vo = bundle.getParcelable("vehicle_vo_obj");
        int vehicleid = vo.getsVehcileId();

        JSONObject json = new JSONObject();
        LogUtil.d("vehicle id"+vehicleid);
        byte[] requestbody = null;
        try {
            json.put("orgId", orgid);
            json.put("vehicleId", vehicleid);

            requestbody = json.toString().getBytes("UTF-8");
        } catch (Exception e) {

        }
        return requestbody;
    }

}
