/*
 * Builds a GET request for one of several dashboard endpoints, chosen by the request id and
 * property key in the loader bundle, and reports the result to a listener under that same id.
 * onCreateLoader reads the bundle, stores the id in a field, builds a query string from bundle
 * values and stored preferences, and returns an APITaskLoader. onLoadFinished reads that stored
 * id, so it reports under the id from the most recent onCreateLoader call on this instance. Each
 * response produces exactly one success callback or one error callback.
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
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class VehicleDashboardStatusCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

    private APITaskLoader mApiTaskLoader;
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private Object Jsonresponse;
    JSONObject json;
    /**
     * Set in onCreateLoader from the bundle and read in onLoadFinished. It stays 0 until a loader
     * has been created.
     */
    int id;

    public VehicleDashboardStatusCallback(Context context, APITaskLoaderListener listener) {
         this.context = context;
         this.callbacklistener = listener;
    }
    @Override
    public Loader<APIResponseInfo> onCreateLoader(int i, Bundle bundle) {
        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");
        String url;
         // The bundle must be non-null and should carry selected_request_id, selected_request,
         // vehicle_id and dashboard_days. Ids 135 and 138 also need timeInterval and currentDate.
         // A missing int id reads as 0 and falls through to the last branch, and a missing string
         // is concatenated as the text null.
         id = bundle.getInt("selected_request_id");
        // Each dashboard request id expects its own query parameter spelling
        if (id == 137) {
            // Ids 137 and 133 fix timeInterval at 10 and take currentDate from
            // Util.convertMilliSecToDate. They differ only in spelling the organisation key as
            // orgId or orgid. For example, id 137 with dashboard_days "7" yields the configured
            // address followed by
            // ?timeInterval=10&currentDate=<date>&orgId=<org>&vehicleId=<vehicle>&selPeriod=7&userId=<user>.
            String currentdate = Util.convertMilliSecToDate();
            url = STController.getInstance().getResourceManager(context).getServerPropertyValue(bundle.getString("selected_request")) + "?timeInterval=10&currentDate=" + currentdate+ "&orgId=" + STController.getInstance().getPreferencesManager(context)
                    .getString("orgidvalue") + "&vehicleId="+bundle.getString("vehicle_id")+"&selPeriod="+bundle.getString("dashboard_days") + "&userId=" + STController.getInstance().getPreferencesManager(context).getString("userid");

        } else if (id == 133) {

            String currentdate = Util.convertMilliSecToDate();
            url = STController.getInstance().getResourceManager(context).getServerPropertyValue(bundle.getString("selected_request")) + "?timeInterval=10&currentDate=" + currentdate+ "&orgid=" + STController.getInstance().getPreferencesManager(context)
                    .getString("orgidvalue")+"&vehicleId="+bundle.getString("vehicle_id")+"&selPeriod="+bundle.getString("dashboard_days") + "&userId=" + STController.getInstance().getPreferencesManager(context).getString("userid");

        }else if(id==135 || id==138 ){

            // Ids 135 and 138 take timeInterval and currentDate from the bundle instead of
            // computing them. This branch is also the only one that adds roleid from the stored
            // user role.
            url = STController.getInstance().getResourceManager(context).getServerPropertyValue(bundle.getString("selected_request")) + "?orgId="
                    + STController.getInstance().getPreferencesManager(context).getString("orgidvalue") + "&vehicleId="
                    + bundle.getString("vehicle_id") + "&selPeriod=" + bundle.getString("dashboard_days") + "&userId=" + STController.getInstance().getPreferencesManager(context).getString("userid")+"&timeInterval="+bundle.getString("timeInterval")+"&currentDate="+bundle.getString("currentDate")+"&roleid="+STController.getInstance().getPreferencesManager(context).getString("userroleid");


        }else if(id==132){

            // Id 132 sends only organisation, vehicle, period and user. The fallback below sends
            // the same set, with the organisation key spelled OrgId.
            url = STController.getInstance().getResourceManager(context).getServerPropertyValue(bundle.getString("selected_request")) + "?orgId=" + STController.getInstance().getPreferencesManager(context).getString("orgidvalue") + "&vehicleId="
                    + bundle.getString("vehicle_id") + "&selPeriod=" + bundle.getString("dashboard_days") + "&userId=" + STController.getInstance().getPreferencesManager(context).getString("userid");
        }else{
            url = STController.getInstance().getResourceManager(context).getServerPropertyValue(bundle.getString("selected_request")) + "?OrgId=" + STController.getInstance().getPreferencesManager(context).getString("orgidvalue") + "&vehicleId=" + bundle.getString("vehicle_id") + "&selPeriod=" + bundle.getString("dashboard_days") + "&userId=" + STController.getInstance().getPreferencesManager(context).getString("userid");

        }

        Log.e("DashboardCall", ">>>>>>>>>>>>>" + url);
        // The request is a GET with no body. The loader is kept in a field and returned for the
        // LoaderManager to run.
        mApiTaskLoader = new APITaskLoader(context, new APIRequestInfo(url, "GET", requesthead, null, null));
        Log.e("Live Tracking Status", url);
        return mApiTaskLoader;

    }

    /**
     * Outcomes are reported under the stored id. A null body gives "Server Error". A successful
     * response with an empty body gives "Server Error", and so does a failing status other than 400, 0,
     * 500 or 404.
     */
    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo apiResponseInfo) {

        Log.e("Content", "::: " + apiResponseInfo.getContent());
        Log.e("Message", "::: " + apiResponseInfo.getMessage());
        Log.e("StatusCode", "::: " + apiResponseInfo.getStatusCode());
        if (apiResponseInfo.getContent() == null) {

            callbacklistener.onErrorResponse(id, "Server Error");

        } else {
            // A successful status is checked before any status code, so the messages for 400, 0
            // and 500 only reach the listener for failing responses. On success, the raw bytes are
            // passed on for the listener to parse.
            if (apiResponseInfo.isSuccess()) {
                if (apiResponseInfo.getContent() != null && apiResponseInfo.getContent().length > 0) {
                    callbacklistener.onSuccessResponse(id, apiResponseInfo.getContent());
                } else {
                    callbacklistener.onErrorResponse(id, "Server Error");
                }
            } else if (apiResponseInfo.getStatusCode() == 400) {

                callbacklistener.onErrorResponse(id, "User id not exist");

            } else if (apiResponseInfo.getStatusCode() == 0) {

                callbacklistener.onErrorResponse(id, "Server Error..Please try again later!");
            } else if (apiResponseInfo.getStatusCode() == 500) {

                callbacklistener.onErrorResponse(id, "Internal Server Error");
            } else if (apiResponseInfo.getStatusCode() == 404) {

                callbacklistener.onErrorResponse(id, "Server Error");
            } else {
                callbacklistener.onErrorResponse(id, "Server Error");
            }

        }

    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> loader) {

    }

}
