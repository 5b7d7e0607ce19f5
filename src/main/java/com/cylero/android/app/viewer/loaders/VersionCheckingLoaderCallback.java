/*
 * Asks the configured VERSION_CHECKING_API address for version data with a GET that has no body,
 * and hands the raw response to a listener under the fixed id 127. Unlike the other loader
 * callbacks here, onLoadFinished never looks at the status code or the success flag.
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

public class VersionCheckingLoaderCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

    private APITaskLoader sAPITASKLOADER;
    private Context context;
    private APITaskLoaderListener callbacklistener;
    private Object Jsonresponse;
    JSONObject json;

    public VersionCheckingLoaderCallback(Context context, APITaskLoaderListener listener) {
        this.context = context;
        this.callbacklistener = listener;
    }

    @Override
    public Loader<APIResponseInfo> onCreateLoader(int i, Bundle bundle) {

        HashMap<String, String> requesthead = new HashMap<String, String>();
        requesthead.put("Content-Type", "application/json");

        final String sSignupUrl = STController.getInstance().getResourceManager(context).getServerPropertyValue("VERSION_CHECKING_API");
        // The loader is stored and returned. The LoaderManager runs it and passes the result to
        // onLoadFinished.
        sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(sSignupUrl, "GET", requesthead, null, null));
        Log.e("URL", sSignupUrl);
        return sAPITASKLOADER;
    }

    @Override
    public void onLoadFinished(Loader<APIResponseInfo> loader, APIResponseInfo apiResponseInfo) {

        // Only a null body is treated as an error here. Any non-empty body goes to
        // onSuccessResponse whatever its status. An empty body produces no callback at all, so the
        // listener gets nothing in that case.
        if (apiResponseInfo.getContent() == null) {

            callbacklistener.onErrorResponse(127, "Server Error");

        } else {
            String responseString = new String(apiResponseInfo.getContent());
            if (apiResponseInfo.getContent() != null && apiResponseInfo.getContent().length > 0) {
                callbacklistener.onSuccessResponse(127, apiResponseInfo.getContent());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<APIResponseInfo> loader) {

    }

}
