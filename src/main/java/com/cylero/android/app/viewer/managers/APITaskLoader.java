package com.cylero.android.app.viewer.managers;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.util.InterestingConfigChanges;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Loader class implementation based on AsyncTaskLoader that executes an API request in the background.
 *
 */
public class APITaskLoader extends AsyncTaskLoader<APIResponseInfo> {

    private APIResponseInfo response=null;
    /** The result last handed to the client, so a restart does not hand it over again. */
    private APIResponseInfo delivered=null;
    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    /**
     * Set by onStopLoading and onCanceled and cleared by onStartLoading. It is read at the end of
     * loadInBackground.
     */
    private boolean sCancelled=false;
    private APITaskLoaderListener mCancelListener;
    private URLConnectionManager urlConnectionMgr;
    private APIRequestInfo request;
    private Context context;

    /**
     * constructor without cancel listener
     * @param context
     * @param request
     */
    public APITaskLoader(Context context,APIRequestInfo request ){
        super(context);
        this.context=context;
        this.request=request;
        urlConnectionMgr = new URLConnectionManager();
    }

    /**
     * constructor with cancel listener
     * @param context
     * @param request
     * @param listener
     */
    public APITaskLoader(Context context,APIRequestInfo request,APITaskLoaderListener listener){
        super(context);
        this.context=context;
        this.request=request;
        this.mCancelListener =listener;
        urlConnectionMgr = new URLConnectionManager();
    }

    @Override
    public APIResponseInfo  loadInBackground(){
        // Counts attempts. The loop stops once counter passes 3, so one load sends the request at
        // most four times.
        int counter=0;
        APIResponseInfo response=null;

        // Retry failed requests that carry no status code (-1)
        do {
            response=   urlConnectionMgr.exceuteRequest(this.request);
            counter++;
        }
        while ((response!=null) && (!response.isSuccess()) && (counter<=3) && (response.getStatusCode()==-1) );

        // Only a failed result is replaced when the load was stopped or cancelled. The listener
        // sees the real failure, but the caller gets a generic "operation cancelled" response.
        if(sCancelled&&!response.isSuccess()){
            if(this.mCancelListener!=null){
                mCancelListener.onCancelled(response);
            }
            response= new APIResponseInfo();
            response.setSuccess(false);
            response.setMessage("operation cancelled");
        }
        return response;
    }

    @Override
    public void deliverResult(APIResponseInfo responseObject) {
        if (isReset()) {
            // The Loader has been reset; ignore the result and invalidate the data.
            if (responseObject != null) {
                onReleaseResources(responseObject);
            }
        }

        APIResponseInfo oldResponse=null;
        oldResponse = responseObject;
        // Caches the result so onStartLoading can hand it back again without sending a new
        // request.
        response=responseObject;

        if (isStarted()) {
            // If the Loader is in a started state, deliver the results to the client.
            delivered=responseObject;
            super.deliverResult(responseObject);
        }

        if (oldResponse != null) {
            onReleaseResources(oldResponse);
        }
    }

    @Override
    protected void onStartLoading() {
        // Clears a stop from an earlier cycle so it does not mark this new load as cancelled.
        sCancelled=false;
        // Hands a cached result the client has not had yet (one that came while stopped) to it
        // right away. A reload may still follow below.
        if (response != null && response != delivered) {
            deliverResult(response);
        }
        // Has something interesting in the configuration changed since we
        // last loaded?
        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || response == null || configChange) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    @Override protected void onStopLoading() {
        // The Loader is in a stopped state, so we should attempt to cancel the
        // current load (if there is one).
        sCancelled = true;
        // The flag is set before cancelLoad so that a running loadInBackground sees it when the
        // request returns.
        cancelLoad();
    }

    @Override
        public void onCanceled(APIResponseInfo cancelledResponse) {
        super.onCanceled(cancelledResponse);
        cancelLoad();

        // At this point we can release the resources associated with 'response'
        // if needed.
        sCancelled = true;
        onReleaseResources(cancelledResponse);
    }

    @Override protected void onReset() {
        super.onReset();
        // Stops first, which also marks the loader cancelled. Dropping the cached response then
        // forces a fresh load on the next start.
        onStopLoading();
        if (response != null) {
            onReleaseResources(response);
            response = null;
        }
    }

    /**
     * A hook for subclasses. This version holds nothing that needs releasing.
     */
    protected void onReleaseResources(APIResponseInfo releasedResponse) {
        // Nothing to release.
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
    }
}
