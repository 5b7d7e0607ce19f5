/*
 * Sends one HTTP request described by an APIRequestInfo and wraps the outcome in an
 * APIResponseInfo. exceuteRequest appends encoded query parameters to the endpoint, sets fixed
 * no-cache headers and then the caller's headers, and writes any body. It reads the reply from the
 * input stream for 200, 201 and 204, or from the error stream for a set of 4xx codes. A 302
 * rewrites the request's endpoint and runs the whole call again. Exceptions and unlisted statuses
 * give a failed response with no content, so callers never receive null.
 */
package com.cylero.android.app.viewer.managers;

import android.net.Uri;

import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class URLConnectionManager {
	public static final String HOST = "host";
	/**
	 * Initial capacity of the response buffer, 400 × 1024 = 409600 bytes; ByteArrayOutputStream
	 * grows past it when a body is larger.
	 */
	private static final int OUTPUT_STREAM_SIZE = 400 * 1024;
	public static final String OPERATION_FAILED_ERROR = "Operation Failed";

	public static final String CONTENTTYPE_KEY = "Content-Type";
	public static final String CONTENT_TYPE_VALUE = "application/json";
	public static final String ACCEPT_KEY = "Accept";
	public static final String ACCEPT_TYPE_VALUE = "application/json";
	public static final String AMPERSAND = "&";
	public static final String QMARK = "?";
	public static final String KEEP_ALIVE = "http.keepAlive";
	public static final String KEEP_ALIVE_VALUE = "false";

	public static long sContentLength = 0;
	/**
	 * Connect timeout in milliseconds, 100000 ms = 100 s; only the connect timeout is set, not a
	 * read timeout.
	 */
	private final int mTimeoutConnection = 100000;

	public static final String JSON_ACCEPT = "application/json";

	public static final String JSON_CONTENT = "application/json";

	/**
	 * Changes aRequestInfo on a 302 by overwriting its endpoint, so the caller's object holds the
	 * redirected URL afterwards.
	 */
	public APIResponseInfo exceuteRequest(APIRequestInfo aRequestInfo) {

		APIResponseInfo aFacebookResponse = null;

		HttpURLConnection urlConnection = null;
		int statusCode = 0;
		byte[] responseContent = null;
		String location = null;
		BufferedOutputStream bufferOutputStream = null;

		String apiUrl = aRequestInfo.getmEndPoint();

		// Set via QueryParam
		if (aRequestInfo.getRequestParams() != null)
			apiUrl = setRequestParam(apiUrl, aRequestInfo.getRequestParams());

		// Runs after the query is appended, so it only affects spaces left in the endpoint itself,
		// since URLEncoder already turned parameter spaces into "+"; for example "/a b" becomes
		// "/a%20b".
		apiUrl = apiUrl.replace(" ", "%20");
		URL url;
		// One buffer serves both the success and the error branch; only one of them runs per call.
		ByteArrayOutputStream bufferedOutput = new ByteArrayOutputStream(
				OUTPUT_STREAM_SIZE);
		System.out.println("apiUrl" + apiUrl);

		try {
			url = new URL(apiUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Default user agent and no caching
			urlConnection.addRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");

			urlConnection.addRequestProperty("Cache-Control",
					"no-cache, no-store, must-revalidate");
			urlConnection.addRequestProperty("Pragma", "no-cache");

			setRequestHeaders(urlConnection, aRequestInfo.getHeaderParams());
			urlConnection.setRequestMethod(aRequestInfo.getRequestType().trim());
			urlConnection.setConnectTimeout(mTimeoutConnection);
			urlConnection.setDoInput(true);
			// GET sends no body, so output is turned off for it; every other method keeps output
			// enabled so a body can be written.
			if (urlConnection.getRequestMethod().trim().equals("GET")) {
				urlConnection.setDoOutput(false);
			} else {
				urlConnection.setDoOutput(true);
			}

			urlConnection.setUseCaches(false);
			urlConnection.setAllowUserInteraction(false);

		
		setRequestHeaders(urlConnection,
				aRequestInfo.getHeaderParams());

		// The body is written only when it is non-empty, so a POST with a null or zero-length body
		// sends nothing.
		urlConnection.connect();
		byte[] aPostContent = aRequestInfo.getmPostContent();
		if (aPostContent != null && aPostContent.length > 0) {

			bufferOutputStream = new BufferedOutputStream(
					urlConnection.getOutputStream());
			bufferOutputStream.write(aPostContent, 0, aPostContent.length);
			bufferOutputStream.flush();
		}

		// Blocks until the server answers; any IOException from here on lands in the catch blocks
		// with the status still 0.
		statusCode = urlConnection.getResponseCode();

		// 200, 201 and 204 fall through to the same read; a 204 yields an empty content array with
		// success true.
		switch (statusCode) {
		case HttpURLConnection.HTTP_OK:

		case HttpURLConnection.HTTP_CREATED:

		case HttpURLConnection.HTTP_NO_CONTENT:

			BufferedInputStream bufferedInput = new BufferedInputStream(
					urlConnection.getInputStream());
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = bufferedInput.read(buffer)) != -1)
				bufferedOutput.write(buffer, 0, length);
			bufferedInput.close();
			responseContent = bufferedOutput.toByteArray();
			bufferedOutput.close();

			aFacebookResponse = generateAPIResponseInfo(statusCode,
					responseContent, true);
			aFacebookResponse.setMessage(urlConnection.getResponseMessage());
			break;

		// Only 302 is handled here; the Location value is acted on after the connection is closed
		// in finally.
		case HttpURLConnection.HTTP_MOVED_TEMP:
			location = urlConnection.getHeaderField("Location");
			break;

		// These 4xx codes fall through to one error-stream read with success false; codes with no
		// case, such as 500, leave the response null.
		case HttpURLConnection.HTTP_NOT_FOUND:

		case HttpURLConnection.HTTP_BAD_REQUEST:

		case HttpURLConnection.HTTP_UNAUTHORIZED:

		case HttpURLConnection.HTTP_CONFLICT:

		case HttpURLConnection.HTTP_GONE:

		case HttpURLConnection.HTTP_LENGTH_REQUIRED:

		case HttpURLConnection.HTTP_PRECON_FAILED:

		case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:

		case HttpURLConnection.HTTP_UNSUPPORTED_TYPE:
			BufferedInputStream errorStream = new BufferedInputStream(
					urlConnection.getErrorStream());
			byte[] b = new byte[1024];
			int l = 0;
			while ((l = errorStream.read(b)) != -1)
				bufferedOutput.write(b, 0, l);
			errorStream.close();
			byte[] bytes = bufferedOutput.toByteArray();
			bufferedOutput.close();

			aFacebookResponse = generateAPIResponseInfo(statusCode, bytes,
					false);
			aFacebookResponse.setMessage(urlConnection.getResponseMessage());
			break;

		}

			for (int i = 0;; i++) {
				String mapKey = urlConnection.getHeaderFieldKey(i);
				String mapValue = urlConnection.getHeaderField(i);

				if (mapKey == null && mapValue == null)
					break;
			}
			
			
		}catch (MalformedURLException me) {
			// statusCode stays 0 when the failure happens before getResponseCode returns, for
			// example on a bad URL.
			aFacebookResponse = generateAPIResponseInfo(statusCode, null, false);

		} catch (ConnectException me) {

			aFacebookResponse = generateAPIResponseInfo(statusCode, null, false);

		}catch (UnknownHostException e) {
			
			aFacebookResponse = generateAPIResponseInfo(statusCode, null, false);

		} catch (IOException ie) {
			aFacebookResponse = generateAPIResponseInfo(statusCode, null, false);

		} catch (IllegalStateException e) {
			aFacebookResponse = generateAPIResponseInfo(statusCode, null, false);

		} catch (Exception e) {		
			aFacebookResponse = generateAPIResponseInfo(statusCode, null, false);

		} finally {

			// False only while urlConnection is null, so disconnect is skipped when the connection
			// was never opened.
			if (urlConnection instanceof HttpURLConnection) {
				urlConnection.disconnect();
			}

		}

		// Recurses with the same request object, so each 302 adds one nested call, and the nested
		// call's result replaces this one.
		if (location != null) {
			Uri redirected = Uri.parse(location);
			aRequestInfo.setmEndPoint(redirected.toString());
			aFacebookResponse = exceuteRequest(aRequestInfo);
		}

		// Reached for statuses with no case, giving a failed response with status 0 and no
		// content.
		if (aFacebookResponse == null) {
			aFacebookResponse = generateAPIResponseInfo(0, null, false);
		}
		return aFacebookResponse;
	}

	/**
	 * Leaves the content unset when pResponse is null, as in every exception path.
	 */
	private APIResponseInfo generateAPIResponseInfo(int statusCode,
			byte[] pResponse, boolean pSuccess) {

		APIResponseInfo aResoponse = new APIResponseInfo();
		aResoponse.setStatusCode(statusCode);
		aResoponse.setSuccess(pSuccess);

		if (pResponse != null) {
			aResoponse.setContent(pResponse);
		}

		return aResoponse;
	}

	private static String setRequestParam(String iApiURL,
			HashMap<String, String> iQParams) {

		String aApiURL = null;

		if (iApiURL != null) {
			if (iQParams.size() == 0)
				aApiURL = iApiURL;
			else {
				if (iApiURL.contains(QMARK))
					aApiURL = iApiURL + AMPERSAND;
				else
					aApiURL = iApiURL + QMARK;
			
				for(Map.Entry<String,String> entry: iQParams.entrySet()){
					aApiURL = aApiURL + URLEncoder.encode(entry.getKey()) + "="
							+ URLEncoder.encode(entry.getValue()) + AMPERSAND;
				}
				
				if (aApiURL.endsWith(AMPERSAND))
					aApiURL = aApiURL.substring(0, aApiURL.length() - 1);
			}

		}
		return aApiURL;
	}

	/**
	 * Does nothing for a null or empty map; setRequestProperty replaces any earlier value for the
	 * same key.
	 */
	private static void setRequestHeaders(HttpURLConnection urlConnection,
			HashMap<String, String> rHeaders) {
		if (rHeaders != null && rHeaders.size() > 0) {

		
			for(Map.Entry<String,String> entry: rHeaders.entrySet()){

				// Content-Type and Accept are forced to application/json whatever value was
				// supplied. Other keys and values are sent as given.
				if (entry.getKey().equals(CONTENTTYPE_KEY))
					urlConnection.setRequestProperty(CONTENTTYPE_KEY,
							"application/json");
				else if (entry.getKey().equals(ACCEPT_KEY))
					urlConnection.setRequestProperty(ACCEPT_KEY,
							"application/json");
				else
					urlConnection.setRequestProperty(entry.getKey(),
							entry.getValue());
			}
		}

	}
}
