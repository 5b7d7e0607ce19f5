/*
 * Saves alert-notification settings for the signed-in user. The Bundle is ignored: the request
 * body comes from the static map Util.savevalues, which other code must fill before the loader is
 * created, plus the user and org ids held in preferences. The body is POSTed to the URL stored
 * under "SAVE_GEO_ZONE_SETTING". onLoadFinished reports the outcome to the listener with request
 * id 113, using the same status mapping as the zone-saving callback.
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
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIRequestInfo;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveGeoZoneSettingCallback implements LoaderManager.LoaderCallbacks<APIResponseInfo> {

	private Context context;
	private APITaskLoaderListener callbacklistener;
	private APITaskLoader sAPITASKLOADER;
	JSONObject json;
	public SaveGeoZoneSettingCallback(Context context,
			APITaskLoaderListener callbacklistener) {
		this.context = context;
		this.callbacklistener = callbacklistener;
	}

	@Override
	public Loader<APIResponseInfo> onCreateLoader(int id, Bundle args) {
		HashMap<String, String> requesthead = new HashMap<String, String>();
		requesthead.put("Content-Type", "application/json");
		// Takes no arguments, so the Bundle passed to initLoader has no effect; all input is read
		// from shared state at the moment the loader is created.
		byte[] requestbody = getrequestBody();
		String sSignupUrl = STController
				.getInstance()
				.getResourceManager(context)
				.getServerPropertyValue("SAVE_GEO_ZONE_SETTING");

		sAPITASKLOADER = new APITaskLoader(context, new APIRequestInfo(
				sSignupUrl, "POST", requesthead, null,
				requestbody));
		Log.e("URL", sSignupUrl);
		return sAPITASKLOADER;
	}

	@Override
	public void onLoadFinished(Loader<APIResponseInfo> loader,
			APIResponseInfo response) {
		

		// A null body is reported with id 113 before any parsing.
		if (response.getContent() == null) {
			callbacklistener.onErrorResponse(113,
					"Server Error");
		} else {
			String responseString = new String(response.getContent());
			

			try {
				// A body that is not a JSON object only prints a trace; success is still decided
				// by isSuccess, and the listener receives the raw bytes.
				json = new JSONObject(responseString);

				

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Success is passed on only with non-empty content; empty content is reported as
			// "Server Error". Status codes other than 400, 0, 500 and 404 are reported as "Server Error".
			if (response.isSuccess()) {
				if (response.getContent() != null
						&& response.getContent().length > 0) {
					callbacklistener.onSuccessResponse(
							113,
							response.getContent());
				} else {
					callbacklistener.onErrorResponse(113,
							"Server Error");
				}

			} else if (response.getStatusCode() == 400) {

								
							callbacklistener.onErrorResponse(
										113,
										"User id not exist");

			}else if (response.getStatusCode() == 0) {
				callbacklistener.onErrorResponse(113,
						"Server Error..Please try again later!");
			} else if (response.getStatusCode() == 500) {
						
							
							callbacklistener.onErrorResponse(
									113,
									"Internal Server Error");

			
			} else if (response.getStatusCode() == 404) {
				callbacklistener.onErrorResponse(113,
						"Server Error");
			} else {
				callbacklistener.onErrorResponse(113,
						"Server Error");
			}
		}

	}

	@Override
	public void onLoaderReset(Loader<APIResponseInfo> loader) {

	}

	/**
	 * Walks every key of Util.savevalues; each recognised alert name chooses a JSON key prefix,
	 * and every string stored under that name can set its Email, Sms or Push field. Fixed vehicle
	 * status flags and the stored ids are added afterwards, and the whole object is returned as
	 * UTF-8 bytes.
	 */
	public byte[] getrequestBody() {
		JSONObject json = new JSONObject();
		byte[] varifydata = null;
		// Map iteration order does not change the result, because each alert name writes its own
		// distinct keys; names matching no branch fall through and add nothing.
		for (String hkey : Util.savevalues.keySet()) {
			if (hkey.equals("GeoZone Alert")) {
				// Each entry is a type label and a value joined by a slash: "Email/1" under
				// "GeoZone Alert" becomes geoAlertEmail = "1". Types are tested Email, then SMS,
				// then Push Notification, so an entry naming two types takes the first, and a
				// repeated type keeps the last value seen.
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							// split("/")[1] takes the text between the first and second slash. An
							// entry with no slash, or with nothing after it ("Email/" splits to
							// one element because trailing empties are dropped), throws
							// ArrayIndexOutOfBoundsException, which this JSONException catch does
							// not stop.
							json.put("geoAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("geoAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("geoAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else if (hkey.equals("Speed Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					// This log performs the split before any type test, so in this block even an
					// entry that matches no type must contain a slash followed by text.
					try {Log.i("Speed alert","--->"+
								keytype.split("/")[1]);
						if (keytype.contains("Email")) {
							// Values are put as Strings, for example "1", not as JSON numbers.
							json.put("speedAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("speedAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("speedAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else if (hkey.equals("Idle AC Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("idleAcAlertEmail",
							keytype.split("/")[1]);
							
						} else if (keytype.contains("SMS")) {
							json.put("idleAcAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("idleAcAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (hkey.equals("Idle Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("idleAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("idleAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("idleAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (hkey.equals("Ignition Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("ignitionAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("ignitionAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("ignitionAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (hkey
					.equals("Main Power Removal Alert")) {
				// The remaining blocks repeat the same three type tests with their own key prefix;
				// a new alert needs a new branch here that matches the exact name stored in the
				// map.
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("mainPowerRemovalAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("mainPowerRemovalAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("mainPowerRemovalAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (hkey
					.equals("Coolant Temperature Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("coolantTemperatureAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("coolantTemperatureAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("coolantTemperatureAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			else if (hkey
					.equals("Oil Pressure Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("oilPressureAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("oilPressureAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("oilPressureAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				} else if (hkey
					.equals("Engine Speed Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("engineSpeedAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("engineSpeedAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("engineSpeedAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				} else if (hkey
					.equals("Fuel Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("fuelAlertAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("fuelAlertAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("fuelAlertAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				} else if (hkey
					.equals("Vehicle Offline Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("vehicleOfflineAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("vehicleOfflineAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("vehicleOfflineAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				} else if (hkey
					.equals("Harsh Alert")) {
				for (String keytype : Util.savevalues.get(hkey)) {
					try {
						if (keytype.contains("Email")) {
							json.put("harshAlertEmail",
									keytype.split("/")[1]);
						} else if (keytype.contains("SMS")) {
							json.put("harshAlertSms",
									keytype.split("/")[1]);
						} else if (keytype.contains("Push Notification")) {
							json.put("harshAlertPush",
									keytype.split("/")[1]);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				

			}

		}
		// Read after the loop; a null preference value makes JSONObject.put drop userId or orgId
		// from the body.
		String user_id = STController.getInstance()
				.getPreferencesManager(context)
				.getString("userid");
		String orgid = STController
				.getInstance()
				.getPreferencesManager(context)
				.getString("orgidvalue");

		try {

			// These three flags are fixed at 1, 0 and 0 whatever the map holds, and go out as JSON
			// numbers, unlike the string alert values.
			json.put("vehicleStatusEmail", 1);

			json.put("vehicleStatusSMS", 0);

			json.put("vehicleStatusPush", 0);

			json.put("userId",
					user_id);
			json.put(
					"orgId",
					orgid);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String signuppostdata = json.toString();
		System.out.println("Save GeoZone ----------------------- "+signuppostdata);
		try {
			// Java guarantees UTF-8 support, so this catch is not expected to run; if it did,
			// varifydata would stay null.
			varifydata = signuppostdata.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return varifydata;
	}

}
