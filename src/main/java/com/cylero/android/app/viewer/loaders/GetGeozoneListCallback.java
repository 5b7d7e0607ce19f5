/*
 * Fetches the geo-zone list for the stored organisation by POSTing {"orgId":...} to the
 * GET_GEO_ZONE_LIST server property, and reports back to an APITaskLoaderListener. onCreateLoader
 * calls getrequestBody with its bundle and returns an APITaskLoader. onLoadFinished tries to parse
 * the response's status field, then makes one listener call carrying 116. Unlike the other
 * callbacks here, a 400 gives the retry message instead of a user-id message.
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

public class GetGeozoneListCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private APITaskLoader sAPITASKLOADER;
    JSONObject json;
    private Object Jsonresponse;

    public GetGeozoneListCallback(Context context, APITaskLoaderListener listener) {

        this.context = context;
        this.callbacklistener = listener;

    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        byte[] postdata = null;
        // arg1 must not be null, because getrequestBody calls getString on it outside its try
        // block.
        postdata = getrequestBody(arg1);

        String sSignupUrl = STController.getInstance().getResourceManager(context)
                .getServerPropertyValue("GET_GEO_ZONE_LIST");

        // The body is sent as a POST with only the Content-Type header in the map.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                sSignupUrl, "POST", requesthead, null, postdata));

        Log.e("URL--- GetGeozoneList", sSignupUrl);

        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo result) {

        // A null body is an error whatever the status, and it is checked before new String can be
        // given null.
        if (result.getContent() == null) {
            callbacklistener.onErrorResponse(116, "Server Error");

        } else {
            String content = new String(result.getContent());

            // A body that is not a JSON object, or lacks status, only prints a stack trace;
            // processing goes on to the listener call.
            try {
                json = new JSONObject(content);
                Jsonresponse = json.get("status");

            } catch (JSONException e) {
                e.printStackTrace();

            }

            if (result.isSuccess()) {

                // An empty successful body is reported as "Server Error".
                if (result.getContent() != null && result.getContent().length > 0) {

                    callbacklistener.onSuccessResponse(116, result.getContent());

                } else {
                    callbacklistener.onErrorResponse(116, "Server Error");
                }
            } else {

                // 400 and 0 share the retry message. 404 and any unlisted code, such as 503, give
                // Server Error.
                if (result.getStatusCode() == 400) {

                    callbacklistener.onErrorResponse(116, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 0) {
                    callbacklistener.onErrorResponse(116, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(116, "Internal Server Error");

                } else if (result.getStatusCode() == 404) {

                    callbacklistener.onErrorResponse(116, "Server Error");
                } else {
                    callbacklistener.onErrorResponse(116, "Server Error");
                }

            }
        }

    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {


    }

    /**
     * The JSON holds only orgId, taken from preferences. On any exception inside the try, the
     * method returns null.
     */
    public byte[] getrequestBody(Bundle bundle) {

        byte[] rDdata = null;
        String vehcle_id = bundle.getString("vehicle_id");

        JSONObject json = new JSONObject();
        try {

            // JSONObject.put declares JSONException and getBytes with a charset name declares
            // UnsupportedEncodingException, which is why these steps sit in the try.
            json.put("orgId", STController.getInstance().getPreferencesManager(context).getString("orgidvalue"));
            String signuppostdata = json.toString();

            System.out.println("--------------" + signuppostdata + "------------------");
            rDdata = signuppostdata.getBytes("UTF-8");
        } catch (Exception e) {
        }
        return rDdata;
    }
}
