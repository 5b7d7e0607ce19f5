/*
 * Result callbacks keyed by a request id: three success overloads (no body, a body, and a body
 * plus a transaction id) and one error callback that takes a message.
 */
package com.cylero.android.app.viewer.listeners;

public interface BaseCallbackListener {

	public void onSuccessResponse(int requestedID, byte[] responseObject);

	public void onSuccessResponse(int requestedID);

	public void onSuccessResponse(int requestedID, byte[] responseObject,
			int transactionId);

	public void onErrorResponse(int requestedID, String errorResponse);
}
