/*
 * Lets a component start a request by integer id, pass back a JSON object and read a shared JSON
 * array.
 */
package com.cylero.android.app.viewer.interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CanDataEventListener {

	public void callWebService(int requestId);

	public void canDataEventListener(JSONObject canJsoArrayObject);

	public JSONArray getCanJsonArray();

}
