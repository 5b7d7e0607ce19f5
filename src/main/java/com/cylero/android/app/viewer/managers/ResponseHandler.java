/*
 * Pulls fields out of JSON API responses and substitutes defaults instead of throwing. Absent or
 * unreadable fields give an empty string or 0, and an error body that isn't JSON gives null.
 */
package com.cylero.android.app.viewer.managers;

import android.text.Html;

import com.cylero.android.app.viewer.util.LogUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler {
	
	public ResponseHandler(){
		
	}
	
	public String parseErrorResponse(String responseData){
		String message = null;
		try{
			JSONObject responseJSON = new JSONObject(responseData);	
			message = getJSONStringValue(responseJSON, "statusMessage");
		}catch (JSONException error) {
			LogUtil.d(error.getMessage());
		}
		return message;
	}

	public String getJSONStringValue(JSONObject jsonObject, String key) {
		String jsonData = "";
		try {
			if (jsonObject.has(key)) {
				jsonData = jsonObject.getString(key);
				// Values are URL-decoded and then stripped of HTML. For example,
				// "Tom%20%26amp%3B%20Jerry" becomes "Tom &amp; Jerry" and then "Tom & Jerry"; a
				// plus sign also becomes a space.
				jsonData = URLDecoder.decode(jsonData);
				jsonData = Html.fromHtml(jsonData).toString();
			}
		} catch (Exception ex) {

		}
		return jsonData;
	}


	public int getJSONIntegerValue(JSONObject jsonObject, String key){
		int jsonData = 0;
		if(jsonObject.has(key)){
			try {
				jsonData = jsonObject.getInt(key);
			} catch (JSONException e) {
				LogUtil.log(this, e.getMessage(), 3);
			}
		}
		return jsonData;
	}

}
