/*
 * Sends a forgot-password request as a JSON POST and reports the result to an
 * APITaskLoaderListener. onCreateLoader builds the body with getrequestBody from the user_email
 * bundle entry, takes the URL from the ForgotPassword server property and returns an
 * APITaskLoader. onLoadFinished then makes one listener call, with 104 as its first argument.
 * getrequestBody also checks the app's package name through the Context stored by the constructor,
 * so that Context must be usable when the loader is created.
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

public class ForgotPasswordCallBack implements LoaderManager.LoaderCallbacks<APIResponseInfo> {
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private APITaskLoader sAPITASKLOADER;
    JSONObject json;
    private Object Jsonresponse;

    public ForgotPasswordCallBack(Context context, APITaskLoaderListener listener) {

        this.context = context;
        this.callbacklistener = listener;

    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int id, Bundle arg1) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        byte[] postdata = null;
        // If building the body throws inside getrequestBody, postdata is null and the loader is
        // still built, with a null body.
        postdata = getrequestBody(arg1);

        String sSignupUrl = STController.getInstance().getResourceManager(context)
                .getServerPropertyValue("ForgotPassword");

        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
                sSignupUrl, "POST", requesthead, null, postdata));

        Log.e("URL",sSignupUrl);
        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo result) {

        // This check comes before the String conversion below, so new String is never given null.
        // Any status code with a null body ends here.
        if (result.getContent() == null) {
            callbacklistener.onErrorResponse(104, "Server Error");

        } else {
            // The body is decoded with the platform default charset. The listener still receives
            // the raw bytes, not this string.
            String content = new String(result.getContent());

            if (result.isSuccess()) {

                // A successful but empty body is reported as "Server Error".
                if (result.getContent() != null && result.getContent().length > 0) {
                    callbacklistener.onSuccessResponse(104, result.getContent());

                } else {
                    callbacklistener.onErrorResponse(104, "Server Error");
                }
            } else {

                // Only 400, 0, 500 and 404 are mapped, so other failing statuses are reported as
                // "Server Error".
                if (result.getStatusCode() == 400) {

                    callbacklistener.onErrorResponse(104, "User id not exist");

                } else if (result.getStatusCode() == 0) {
                    callbacklistener.onErrorResponse(104, "Server Error..Please try again later!");

                } else if (result.getStatusCode() == 500) {

                    callbacklistener.onErrorResponse(104, "Internal Server Error");

                } else if (result.getStatusCode() == 404) {

                 callbacklistener.onErrorResponse(104, "Server Error");
                } else {
                    callbacklistener.onErrorResponse(104, "Server Error");
                }

            }
        }

    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> arg0) {


    }

    /**
     * Turns the bundle's user_email into UTF-8 JSON bytes, or returns null if anything inside the
     * try throws.
     */
    public byte[] getrequestBody(Bundle bundle) {

        byte[] rDdata = null;
        String forgotpasswordvalue = bundle.getString("user_email");
        String forgotpasswordMobile = "";

        // user_mobile is read from the bundle only when the app runs under this package name.
        if (context.getPackageName().equalsIgnoreCase("com.cylero.android.app.viewer")) {
            forgotpasswordMobile = bundle.getString("user_mobile");
        }

        JSONObject json = new JSONObject();
        try {
            // A numeric value is sent as a mobile number, anything else as the user name
            if (forgotpasswordvalue.matches("-?\\d+(\\.\\d+)?")) {
                json.put("username", "");
                json.put("mobno", forgotpasswordvalue);
            } else {
                json.put("username", forgotpasswordvalue);
            }

            String signuppostdata = json.toString();
            Log.e("signuppostdata", signuppostdata);
            // getBytes with a charset name declares UnsupportedEncodingException, and
            // JSONObject.put declares JSONException. That is why these steps sit inside the try.
            rDdata = signuppostdata.getBytes("UTF-8");
        } catch (Exception e) {
            // A missing user_email makes matches throw on null. That exception is caught here too,
            // and the method returns null.
            e.printStackTrace();
        }
        return rDdata;
    }
}
