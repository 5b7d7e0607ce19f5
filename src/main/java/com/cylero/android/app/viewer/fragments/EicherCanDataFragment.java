/*
 * Shows one vehicle CAN data record as readings with two decimals, plus its date. The record
 * arrives as a JSON string under the key "can_data_content_in_json" in one of two ways: from the
 * fragment arguments in onCreateView, or later through onRefresh(Bundle). Both paths store the
 * string and its parsed object and then run parseResponseCanData. A swipe-to-refresh resets the
 * readings to "0" and asks the host, through CanDataEventListener, to call its web service.
 * createBarChart builds an HTML column chart and loads it into the WebView with a progress bar.
 */
package com.cylero.android.app.viewer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.CanDataActivity;
import com.cylero.android.app.viewer.interfaces.CanDataEventListener;
import com.cylero.android.app.viewer.views.BounceScrollView;

import org.json.JSONException;
import org.json.JSONObject;

public class EicherCanDataFragment extends Fragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private CanDataEventListener canDataEventListener;
    /**
     * Latest record as raw text, and as a parsed object in canDataJson; both are replaced each
     * time a record is loaded.
     */
    private String jsonData;
    private WebView webView;
    private ProgressBar progressBar;
    private TextView dateTextView, fuelLevelTextView, vehicleSpeedTextView, sweetSpotPercentTextView,
            engineSpeedTextView, odometerTextView, engineOilPressureTextView, hrlfcTextView, topGearTextView, engineOffHoursTextView,
            sweetSpotTextView, engineCoolantTextView, flashTextView, redStopTextView, malFunctionTextView, amberTextView;
    private JSONObject canDataJson = new JSONObject();
    private BounceScrollView bounceScrollView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to CanDataActivity, so attaching this fragment to any other activity
        // throws ClassCastException.
        canDataEventListener = (CanDataActivity) context;
    }

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_can_data, container, false);
        webView = (WebView) rootview.findViewById(R.id.webview_id);
        progressBar = (ProgressBar) rootview.findViewById(R.id.chart_progress_bar_id);
        dateTextView = (TextView) rootview.findViewById(R.id.date_tv_id);
        engineOilPressureTextView = (TextView) rootview.findViewById(R.id.engine_oil_pressure_tv_id);
        fuelLevelTextView = (TextView) rootview.findViewById(R.id.fuel_level_tv_id);
        vehicleSpeedTextView = (TextView) rootview.findViewById(R.id.vehicle_speed_tv_id);
        sweetSpotTextView = (TextView) rootview.findViewById(R.id.sweetspot_tv_id);
        topGearTextView = (TextView) rootview.findViewById(R.id.topgear_tv_id);
        sweetSpotPercentTextView = (TextView) rootview.findViewById(R.id.sweetsopt_percent_tv_id);
        engineSpeedTextView = (TextView) rootview.findViewById(R.id.engine_speed_tv_id);
        engineOffHoursTextView = (TextView) rootview.findViewById(R.id.engine_off_hours_tv_id);
        hrlfcTextView = (TextView) rootview.findViewById(R.id.hrlfc_tv_id);
        odometerTextView = (TextView) rootview.findViewById(R.id.total_dist_tv_id);
        engineCoolantTextView = (TextView) rootview.findViewById(R.id.engine_coolent_tv_id);
        bounceScrollView = (BounceScrollView) rootview.findViewById(R.id.bounce_scroll_view_id);

        amberTextView = (TextView) rootview.findViewById(R.id.amber_tv_id);
        malFunctionTextView = (TextView) rootview.findViewById(R.id.malfunction_tv_id);
        flashTextView = (TextView) rootview.findViewById(R.id.flash_tv_id);
        redStopTextView = (TextView) rootview.findViewById(R.id.red_stop_tv_id);

        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every reading is zeroed before the request, so stale values are not shown while
                // new data loads. The date text is left as it was.
                engineOilPressureTextView.setText("0");
                fuelLevelTextView.setText("0");
                vehicleSpeedTextView.setText("0");
                sweetSpotTextView.setText("0");
                topGearTextView.setText("0");
                sweetSpotPercentTextView.setText("0");
                engineSpeedTextView.setText("0");
                engineOffHoursTextView.setText("0");
                hrlfcTextView.setText("0");
                odometerTextView.setText("0");
                engineCoolantTextView.setText("0");
                flashTextView.setText("0");
                redStopTextView.setText("0");
                malFunctionTextView.setText("0");
                amberTextView.setText("0");
                // The value 222 is passed to the host unchanged.
                canDataEventListener.callWebService(222);
            }
        });


        // Without arguments, the views keep their layout defaults until onRefresh(Bundle) supplies
        // a record.
        if (getArguments() != null) {
            try {

                jsonData = getArguments().getString("can_data_content_in_json");
                // If the string is not valid JSON, this first parse throws JSONException. jsonData
                // is then set, but canDataJson keeps its previous value and parseResponseCanData
                // is skipped.
                canDataJson = new JSONObject(getArguments().getString("can_data_content_in_json"));

                parseResponseCanData(new JSONObject(getArguments().getString("can_data_content_in_json")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return rootview;
    }

    /**
     * Needs onCreateView to have run, because swipeRefreshLayout and the text views are assigned
     * there. The spinner is stopped first, so it stops even when the JSON fails to parse.
     */
    public void onRefresh(Bundle bundle) {
        try {
            swipeRefreshLayout.setRefreshing(false);
            jsonData = bundle.getString("can_data_content_in_json");
            canDataJson = new JSONObject(bundle.getString("can_data_content_in_json"));
            parseResponseCanData(new JSONObject(bundle.getString("can_data_content_in_json")));
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void parseResponseCanData(JSONObject cannedDataJsonObject) {
        try {
            // Keeps only the text before the first whitespace, so a value like "A B" shows "Date :
            // A". A missing "date" key throws here, and the outer catch then skips every reading
            // below, leaving the views unchanged.
            dateTextView.setText("Date : " + cannedDataJsonObject.getString("date").split("\\s+")[0]);
            setReading(engineOilPressureTextView, cannedDataJsonObject, "engineOilPressure");
            setReading(fuelLevelTextView, cannedDataJsonObject, "fuelLevel");
            setReading(vehicleSpeedTextView, cannedDataJsonObject, "vehicleSpeed");
            setReading(sweetSpotPercentTextView, cannedDataJsonObject, "sweetSpotPercent");
            setReading(engineSpeedTextView, cannedDataJsonObject, "engineSpeed");
            setReading(odometerTextView, cannedDataJsonObject, "totalDistance");
            setReading(engineOffHoursTextView, cannedDataJsonObject, "engineOpHours");
            setReading(hrlfcTextView, cannedDataJsonObject, "hrlfc");
            setReading(topGearTextView, cannedDataJsonObject, "topGear");
            setReading(sweetSpotTextView, cannedDataJsonObject, "sweetSpot");
            setReading(engineCoolantTextView, cannedDataJsonObject, "engineCoolantTemp");

            // Flash is always shown as "0"; it is not read from the record.
            flashTextView.setText("0");

            // Each setReading call catches its own failures, so one bad key only blanks its own
            // view and the rest still update.
            setReading(redStopTextView, cannedDataJsonObject, "redStop");
            setReading(malFunctionTextView, cannedDataJsonObject, "malfunctionLamp");
            setReading(amberTextView, cannedDataJsonObject, "amberWarn");

            cannedDataJsonObject.getString("sweetSpot");
            cannedDataJsonObject.getString("topGear");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not parsing succeeded, so each new record is shown from the top of
            // the scroll view.
            bounceScrollView.scrollTo(0,0);
        }
    }

    /**
     * Shows one reading with two decimals. A reading that is missing or not numeric is shown blank.
     */
    private void setReading(TextView textView, JSONObject json, String key) {
        try {
            // Example: "12.345" shows "12.35". "abc" throws NumberFormatException, and a missing
            // key throws JSONException; both clear the view. String.format uses the default
            // locale, so the decimal separator may be a comma.
            textView.setText(String.format("%.2f", Double.parseDouble(json.getString(key))));
        } catch (Exception e) {
            textView.setText("");
            e.printStackTrace();
        }
    }

    /**
     * Each of the three rows is label, value and bar colour. The values are spliced into the
     * JavaScript array verbatim, so each must be a numeric literal for the chart script to parse.
     */
    private void createBarChart(String sweetSpotStr, String topGearStr, String cruiseValue) {

        // The progress bar stays visible until onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("['Sweetspot',  " + sweetSpotStr + ",'#0073c3'],");
        strBuffer.append("['Topgear',  " + topGearStr + ",'#cc0099'],");
        strBuffer.append("['Cruise',  " + cruiseValue + " ,'#ecec06']");


        try {
            // The header row has empty labels and a style role column, so the third entry of each
            // data row sets that bar's colour. jsapi.js is a relative path that resolves against
            // the base URL given to loadDataWithBaseURL.
            String content = "<html>"
                    + "  <head>"
                    + "    <script type=\"text/javascript\" src=\"jsapi.js\"></script>"
                    + "    <script type=\"text/javascript\">"
                    + "      google.load(\"visualization\", \"1\", {packages:[\"corechart\"]});"

                    + "      google.setOnLoadCallback(drawChart);"
                    + "      function drawChart() {"
                    + "        var data = google.visualization.arrayToDataTable(["
                    + "          ['', '', { role: 'style' }],"
                    + "          " + strBuffer + ""
                    + "        ]);"
                    + "        var options = {"
                    + "          chartArea : {width: '100%', height: '60%'},"
                    + "          vAxis: {title: 'Values'},"
                    + "        };"
                    + "        var chart = new google.visualization.ColumnChart(document.getElementById('chart_div'));"
                    + "        chart.draw(data, options);"
                    + "      }"
                    + "    </script>"
                    + "  </head>"
                    + "  <body>"
                    + "    <div id=\"chart_div\" style=\"width: 100%; height: 100%;\"></div>"
                    + "  </body>"
                    + "</html>";

            // The chart is drawn by script, so nothing renders without JavaScript enabled.
            webView.getSettings().setJavaScriptEnabled(true);

            webView.requestFocusFromTouch();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // Hides the progress bar and scrolls back to the top once the chart page has
                    // loaded.
                    progressBar.setVisibility(View.GONE);
                    bounceScrollView.scrollTo(0,0);
                }
            });
            webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
