/*
 * Shared base for the app's activities. It owns one lazily created, non-cancelable progress dialog
 * that subclasses show before a request and hide in their callbacks, both switched onto the UI
 * thread. It also provides an offline alert, dialogs for updating and exiting, and a Volley logout
 * request whose queue is created on first use. onDestroy dismisses the dialog and stops that queue
 * so neither outlives the activity. Two pure helpers convert 12-hour times and compare dotted
 * version strings.
 */
package com.cylero.android.app.viewer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.managers.PreferenceManager;
import com.cylero.android.app.viewer.managers.STController;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's screens: the shared progress dialog, the offline notice, the exit, update and
 * logout flows, and the time and version helpers.
 */
public abstract class CyleRoBaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressDialog and reused afterwards, so repeated show calls never
     * stack dialogs.
     */
    private ProgressDialog progressDialog;
    /**
     * Created by the first executeLogout only, and stopped and cleared in onDestroy.
     */
    private RequestQueue logoutQueue;

    public void showProgressDialog() {
        // runOnUiThread lets loader or network callbacks call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A finishing activity can no longer host a dialog window, so the show is skipped.
                if (isFinishing()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(CyleRoBaseActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.setCancelable(false);
                }
                // Avoids a second show when two requests start back to back.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dismiss is wrapped so an exception is logged instead of crashing the callback
                // that asked for it.
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e("CYLERO BASE ACTIVITY", e.toString());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Stopping the queue keeps a pending logout reply from being delivered to this activity
        // after it is gone.
        if (logoutQueue != null) {
            logoutQueue.stop();
            logoutQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Both buttons only close the dialog; it informs and takes no action.
     */
    public void networkFailureMsg(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(getResources().getString(R.string.alert_offline_msg))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Shows the offline alert only when there is no connection and does nothing when online.
     */
    public void networkConnection() {
        if (!STController.getInstance().getConnectionManager(this).isInternetConnected()) {
            networkFailureMsg(this);
        }
    }

    /**
     * Turns "hh:mm:ss AM" (also written "a.m."/"p.m.", any case, seconds optional) into "HH:mm:ss".
     * An unreadable time is returned as it came.
     */
    public String convert24FormatTime(String time12) {
        // Lower-casing first brings every spelling to one form, so "10:05 p.m." becomes "10:05 PM"
        // before parsing.
        String normalised = time12.trim().toLowerCase(Locale.US)
                .replace("a.m.", "AM").replace("p.m.", "PM")
                .replace("am", "AM").replace("pm", "PM");
        // Tried in order, with seconds first and then hours and minutes only; parsing is
        // non-lenient, so out-of-range fields fail instead of rolling over.
        String[] patterns = {"hh:mm:ss aa", "hh:mm aa"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                in.setLenient(false);
                Date date = in.parse(normalised);
                // Example: "07:30 pm" fails the seconds pattern, parses with "hh:mm aa" and comes
                // back as "19:30:00".
                return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
            } catch (Exception e) {
                Log.d("CYLERO BASE ACTIVITY", "time " + time12 + " does not match " + pattern);
            }
        }
        // Reached when neither pattern parses, and the caller gets its own input back unchanged.
        return time12;
    }

    /**
     * Compares dotted numeric versions part by part; missing parts count as 0.
     * Negative when installed is older than store, 0 when equal, positive when newer.
     */
    public int versionCompare(String installed, String store) {
        // The dot is escaped because split takes a regex and a bare "." would match any character.
        String[] installedParts = installed.trim().split("\\.");
        String[] storeParts = store.trim().split("\\.");
        // The shorter version is padded with zeros, so "1.2" compares equal to "1.2.0".
        int length = Math.max(installedParts.length, storeParts.length);
        for (int i = 0; i < length; i++) {
            // Each part must be an integer; a part such as "3b" makes parseInt throw
            // NumberFormatException out to the caller.
            int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
            int storePart = i < storeParts.length ? Integer.parseInt(storeParts[i]) : 0;
            if (installedPart != storePart) {
                // signum narrows the result to -1, 0 or 1: "1.10" against "1.9" gives 10 - 9, so
                // 1, meaning the installed version is newer.
                return Integer.signum(installedPart - storePart);
            }
        }
        return 0;
    }

    /**
     * Not cancelable by back or an outside touch, so the user must press Update or Later; Later
     * just closes it.
     */
    public void showAppUpdateAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("A newer version of the app is available. Please update to continue.");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
    }

    public void showAppExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.exit_app));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
    }

    /**
     * Signs out on the server; once it answers "success" the preferences are cleared and the
     * login screen starts in a new task.
     */
    public void executeLogout() {
        try {
            // Anything thrown while the request is built is logged at the end, and then no request
            // is sent.
            String url = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("Logout");
            PreferenceManager preferences = STController.getInstance().getPreferencesManager(this);
            JSONObject logoutParamsJson = new JSONObject();
            logoutParamsJson.put("username", preferences.getString("parentorgname"));
            logoutParamsJson.put("regid", preferences.getString("gcm_key"));
            logoutParamsJson.put("orgid", preferences.getString("parentorgid"));
            logoutParamsJson.put("userId", preferences.getString("userid"));

            JsonObjectRequest logoutRequest = new JsonObjectRequest(Request.Method.POST, url, logoutParamsJson, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only a "success" message (case ignored) signs the user out locally; any
                        // other reply leaves preferences and screen as they are.
                        if (response.getString("message").equalsIgnoreCase("success")) {
                            STController.getInstance().getPreferencesManager(CyleRoBaseActivity.this).clearAllPreferenceValue();
                            Intent i = new Intent(CyleRoBaseActivity.this, LoginActivity.class);
                            // The flags start login as the root of a new task and clear the old
                            // one, so back cannot return to screens of the signed-out session.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.animator.slideup, R.animator.slidedown);
                        }
                    } catch (Exception e) {
                        Log.e("CYLERO BASE ACTIVITY", e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged, and the user stays signed in.
                    Log.e("LOGOUT ERROR RESPONSE", String.valueOf(error));
                }
            });
            if (logoutQueue == null) {
                logoutQueue = Volley.newRequestQueue(getApplicationContext());
            }
            logoutQueue.add(logoutRequest);
        } catch (Exception e) {
            Log.e("CYLERO BASE ACTIVITY", e.toString());
        }
    }
}
