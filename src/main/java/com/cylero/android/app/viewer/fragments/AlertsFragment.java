/*
 * Lists the organisation's alerts and shows the address of an alert position on request.
 * onCreateView binds the adapter to alertsList and posts the alerts request through a Volley queue
 * the fragment creates once and stops in onDestroy. The reply is parsed into a fresh list that is
 * handed to the adapter. The hosting activity must implement LandingActivityListener, which shows
 * and hides progress around both the request and the address lookup. startGetAddressExecute
 * geocodes a position on a background thread and shows the result in a dialog.
 */
package com.cylero.android.app.viewer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.AlertAdapter;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.AlertsVo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation's alerts (API_ALERTS "GetAlerts"); a row's location icon shows the address of
 * the alert's position.
 */
public class AlertsFragment extends Fragment {
    private static final String TAG = "ALERTS FRAGMENT";

    private LandingActivityListener landingActivityListener;
    private Context context;
    private AlertAdapter alertAdapter;
    private TextView noAlertsText;
    private List<AlertsVo> alertsList = new ArrayList<AlertsVo>();
    private RequestQueue alertsQueue;

    public AlertsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The cast is the fragment's only link to the host's progress display; a host that
            // fails it only has the exception logged.
            landingActivityListener = (LandingActivityListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Stopping the queue keeps a reply from reaching parseAlerts after the fragment is
        // destroyed.
        if (alertsQueue != null) {
            alertsQueue.stop();
            alertsQueue = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts, container, false);
        ListView alertsListView = (ListView) view.findViewById(R.id.alerts_list_view);
        noAlertsText = (TextView) view.findViewById(R.id.no_alerts_text);
        alertAdapter = new AlertAdapter(context, alertsList, this);
        alertsListView.setAdapter(alertAdapter);
        // The request is sent each time the view is created, so returning to this fragment reloads
        // the list.
        executeAlertsRequest();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides host menu items that do not apply here; an item absent from the menu is skipped by
        // the null check.
        int[] hiddenItems = {R.id.action_search, R.id.action_refresh, R.id.seven_days, R.id.thirty_days, R.id.one_days};
        for (int itemId : hiddenItems) {
            if (menu.findItem(itemId) != null) {
                menu.findItem(itemId).setVisible(false);
                menu.findItem(itemId).setEnabled(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Posts the alerts query for the current organisation, newest first.
     */
    private void executeAlertsRequest() {
        try {
            landingActivityListener.showProgress();
            if (alertsQueue == null) {
                alertsQueue = Volley.newRequestQueue(context);
            }
            // The org id is appended straight to the GetAlerts base URL, followed by paging and
            // sorting: the first 100 rows from offset 0, sorted descending on column 1.
            String url = STController.getInstance().getResourceManager(context).getServerPropertyValue("GetAlerts") +
                    STController.getInstance().getPreferencesManager(context).getString("orgidvalue") +
                    "&start=0&length=100&order[0][dir]=desc&order[0][column]=1";
            StringRequest alertRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    landingActivityListener.hideProgress();
                    parseAlerts(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    landingActivityListener.hideProgress();
                    noAlertsText.setVisibility(View.VISIBLE);
                    Log.e(TAG, String.valueOf(error));
                }
            });
            // Allows 20 s per try, with Volley's default retry count and backoff.
            alertRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Bypasses Volley's cache so each load fetches fresh alerts.
            alertRequest.setShouldCache(false);
            alertsQueue.add(alertRequest);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private void parseAlerts(String response) {
        // Filled as a new list so a failure partway still shows what was read: if the third entry
        // lacks "location", the first two alerts are shown.
        List<AlertsVo> parsedAlerts = new ArrayList<AlertsVo>();
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject alert = data.getJSONObject(i);
                parsedAlerts.add(new AlertsVo(alert.getString("date"), alert.getString("alertId"),
                        alert.getString("alertType"), alert.getString("location")));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        alertsList = parsedAlerts;
        // The adapter is given the new list object, because alertsList is replaced rather than
        // refilled.
        alertAdapter.setAlertsList(alertsList);
        noAlertsText.setVisibility(alertsList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks the address of the position up off the main thread and shows it in a dialog.
     */
    public void startGetAddressExecute(String lat, String lng) {
        new GetAddressTask().execute(lat, lng);
    }

    private class GetAddressTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            landingActivityListener.showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Coordinates arrive as strings; one that does not parse is logged and gives null,
                // which the dialog shows as no address found.
                return Util.getLocationFromGeoCodeGoogle(context, Double.parseDouble(params[0].trim()), Double.parseDouble(params[1].trim()));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String address) {
            landingActivityListener.hideProgress();
            // The fragment may have been detached while the lookup ran, in which case getString
            // and the dialog are skipped; progress is hidden first either way.
            if (!isAdded()) {
                return;
            }
            String message = (address == null || address.trim().isEmpty()) ? getString(R.string.no_add_found) : address.trim();
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton("Ok", null).show();
        }
    }
}
