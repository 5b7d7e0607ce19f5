/*
 * Adds a cancellation callback, which receives the APIResponseInfo, to the success and error
 * callbacks of BaseCallbackListener.
 */
package com.cylero.android.app.viewer.listeners;

import com.cylero.android.app.viewer.vo.APIResponseInfo;

public interface APITaskLoaderListener extends BaseCallbackListener {
	public void onCancelled(APIResponseInfo responseInfo);
}
