/*
 * Posts a geozone-to-vehicle assignment to the server through a LoaderManager loader and reports
 * the outcome to an APITaskLoaderListener under request id 110. onCreateLoader builds a JSON body
 * from a stored preference and the Bundle, looks up the ASSIGN_GEO_ZONE URL and returns a new
 * APITaskLoader for a POST. When the loader finishes, onLoadFinished turns the APIResponseInfo
 * into either onSuccessResponse with the raw bytes or onErrorResponse with a fixed message chosen
 * by the status code.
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

/**
 * Keeps per-request state in fields (the loader and the parsed JSON), which each new
 * onCreateLoader or onLoadFinished call overwrites.
 */
public class AssignGeoZoneCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

    /**
     * Used for the preference and resource lookups and to construct the loader; it is set once in
     * the constructor.
     */
    private Context context;
    /**
     * Holds the most recently created loader; each onCreateLoader call replaces it.
     */
    private APITaskLoader sAPITASKLOADER;
    /**
     * Receives every outcome; it must be non-null, because onLoadFinished calls it without a
     * check.
     */
    private APITaskLoaderListener callbacklistener;
    private Object Jsonresponse;
    /**
     * Holds the last response that parsed; a body that fails to parse leaves the previous value in
     * place.
     */
    JSONObject json;

    public AssignGeoZoneCallback(Context context,
                                 APITaskLoaderListener mActivity) {
        this.context = context;
        this.callbacklistener = mActivity;
    }

    @Override
    public android.support.v4.content.Loader<APIResponseInfo> onCreateLoader(
            int arg0, Bundle bundle) {

        // The header map passed with the request declares the body as JSON.
        HashMap<String, String> requesthead = new HashMap();
        requesthead.put("Content-Type", "application/json");

        // The body is built before the URL lookup; getrequestBody returns null if any exception
        // occurs while building it.
        byte[] requestbody = getrequestBody(bundle);

        Log.e("Request", ">>>>>>>>>>" + new String(requestbody));

        // The endpoint comes from the server properties under ASSIGN_GEO_ZONE, and nothing is
        // appended to it, so all parameters travel in the body.
        String sSignupUrl = STController.getInstance()
                .getResourceManager(context)

                .getServerPropertyValue("ASSIGN_GEO_ZONE");

        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                sSignupUrl, "POST", requesthead, null, requestbody));

        Log.e("URL", sSignupUrl);
        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(
            android.support.v4.content.Loader<APIResponseInfo> loader,
            APIResponseInfo apiReponseInfo) {

        // Null content is reported as "Server Error" under 110 without looking at the status code.
        if (apiReponseInfo.getContent() == null) {

            callbacklistener.onErrorResponse(110,
                    "Server Error");

        } else {

            String responseString = new String(apiReponseInfo.getContent());

            // Only the status field is read here; a body that is not a JSON object just prints a
            // stack trace, and dispatch continues on the raw bytes.
            try {
                json = new JSONObject(responseString);
                Jsonresponse = json.get("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // isSuccess alone picks the branch; the status code is inspected only when isSuccess
            // is false.
            if (apiReponseInfo.isSuccess()) {

                // A successful response with an empty body is reported as "Server Error".
                if (apiReponseInfo.getContent() == null
                        || apiReponseInfo.getContent().length <= 0) {
                    callbacklistener.onErrorResponse(110, "Server Error");
                } else {

                    // The listener receives the undecoded bytes and must parse them itself.
                    callbacklistener.onSuccessResponse(
                            110,
                            apiReponseInfo.getContent());

                }

            } else {

                // Each handled status maps to a fixed message under id 110; other statuses are
                // reported as "Server Error".
                if (apiReponseInfo.getStatusCode() == 400) {
                    callbacklistener.onErrorResponse(
                            110, "User id not exist");
                } else if (apiReponseInfo.getStatusCode() == 0) {

                    callbacklistener
                            .onErrorResponse(110,
                                    "Server Error..Please try again later!");

                } else if (apiReponseInfo.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(
                            110, "Internal Server Error");

                } else if (apiReponseInfo.getStatusCode() == 404) {

                    callbacklistener.onErrorResponse(
                            110, "Server Error");

                } else {
                    callbacklistener.onErrorResponse(
                            110, "Server Error");
                }

            }

        }
    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {

    }

    /**
     * Builds the POST body {orgId, vehicleId, geoZoneList} as UTF-8 JSON: orgId comes from the
     * orgidvalue preference, and the other two come from the Bundle keys vehicle_id and
     * geozone_id.
     */
    public byte[] getrequestBody(Bundle bundle) {

        String orgId = STController
                .getInstance()
                .getPreferencesManager(context)
                .getString("orgidvalue");
        String orggeozone_id = bundle.getString("geozone_id");
        String vehicle_id = bundle.getString("vehicle_id");

        JSONObject json = new JSONObject();
        byte[] postdata = null;
        try {

            json.put("orgId", orgId);
            json.put("vehicleId", vehicle_id);
            // geoZoneList is sent as the single string taken from geozone_id, not as a JSON array.
            json.put("geoZoneList", orggeozone_id);
            // When a Bundle key is missing, getString returns null and JSONObject.put drops that
            // key; any exception is swallowed, leaving postdata null.
            postdata = json.toString().getBytes("UTF-8");
        } catch (Exception e) {

        }
        return postdata;
    }

}
