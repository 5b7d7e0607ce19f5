/*
 * Holds the parts of one API request: the endpoint URL, a request method string, header and
 * request parameter maps, a raw post body and an optional bitmap. Both constructors store the
 * given references directly, and the getters and setters read and replace them. toString prints
 * the URL, the method and both maps for logging.
 */
package com.cylero.android.app.viewer.vo;

import android.graphics.Bitmap;

import java.util.HashMap;

public class APIRequestInfo {
	@Override
	public String toString() {
		// Leaves out the post body and the bitmap; after the method and map labels there is no
		// separator, so each value runs straight on from its label text.
		StringBuffer sf = new StringBuffer();
		sf.append("\n~~~~~~~~~~~~APIRequestInfo~~~~~~~~~~~~~~~~");
		sf.append("\napiURL::" + apiURL);
		sf.append("\nrequestMethod" + requestMethod);
		sf.append("\nheaderParams" + headerParams);
		sf.append("\nrequestParams" + requestParams);
		sf.append("\n~~~~~~~~~~~~~~~~~~~~~~~~~~");
		return sf.toString();
	}
	/**
	 * Leaves bitmap null, so getmBitmap returns null for requests built this way.
	 */
	public APIRequestInfo(String apiURL, String requestMethod,
			HashMap<String, String> headerParams,
			HashMap<String, String> requestParams, byte[] mPostContent) {
		super();
		this.apiURL = apiURL;
		this.requestMethod = requestMethod;
		this.headerParams = headerParams;
		this.requestParams = requestParams;
		this.mPostContent = mPostContent;
	}

	public APIRequestInfo(String apiURL, String requestMethod,
			HashMap<String, String> headerParams,
			HashMap<String, String> requestParams, byte[] mPostContent,Bitmap bitmap) {
		super();
		this.apiURL = apiURL;
		this.requestMethod = requestMethod;
		this.headerParams = headerParams;
		this.requestParams = requestParams;
		this.mPostContent = mPostContent;
		this.bitmap=bitmap;
	}
	/**
	 * This getter and setmEndPoint use the name mEndPoint, but both act on apiURL.
	 */
	public String getmEndPoint() {
		return apiURL;
	}
	public Bitmap getmBitmap(){
		return bitmap;
	}
	public void setmEndPoint(String mEndPoint) {
		this.apiURL = mEndPoint;
	}

	public HashMap<String, String> getHeaderParams() {
		return headerParams;
	}

	public void setmHeaderParams(HashMap<String, String> mHeaderParams) {
		this.headerParams = mHeaderParams;
	}

	public HashMap<String, String> getRequestParams() {
		return requestParams;
	}

	public void setmRequestParams(HashMap<String, String> mRequestParams) {
		this.requestParams = mRequestParams;
	}

	public byte[] getmPostContent() {
		return mPostContent;
	}

	public void setmPostContent(byte[] mPostContent) {
		this.mPostContent = mPostContent;
	}
	/**
	 * Writes the same requestMethod field that the constructors fill and getRequestType returns.
	 */
	public void setmRequestType(String mRequestType){
		this.requestMethod=mRequestType;
	}
	public String getRequestType(){
		return this.requestMethod;
	}

	private String apiURL;
	private Bitmap bitmap;
	private String requestMethod;
	private HashMap<String, String> headerParams;
	private HashMap<String, String> requestParams;
	private byte[] mPostContent;
	

}
