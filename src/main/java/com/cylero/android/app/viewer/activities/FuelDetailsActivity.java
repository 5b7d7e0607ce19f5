/*
 * Shows one vehicle's current fuel level and the fuel it consumed today. onCreate reads the
 * vehicle from the intent, shows the progress dialog and starts two dashboard loaders. They differ
 * only in request id and request name and share the vehicle, day and interval parameters.
 * onSuccessResponse tells the replies apart by request id and fills the matching text view, and
 * the progress dialog is hidden after each reply, error or cancel.
 */
package com.cylero.android.app.viewer.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.VehicleDashboardStatusCallback;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fuel of one vehicle (extra "vehicle_vo_obj"): its current fuel level (FUEL_LEVEL) and the fuel
 * it consumed today (FUEL_CONSUMPTION_TOTAL).
 */
public class FuelDetailsActivity extends CyleRoBaseActivity implements APITaskLoaderListener {
    /**
     * Loader ids that come back as requestID; they must differ so both loaders can run at once,
     * since restartLoader with one shared id would replace the first request.
     */
    private static final int FUEL_LEVEL_ID = 136;
    private static final int FUEL_CONSUMPTION_TOTAL_ID = 138;

    private TextView fuelLevelTextView;
    private TextView fuelConsumedTextView;
    private VehicleVo vehicleVo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_details);
        // The vehicle object is required, because the toolbar title and both requests read from
        // it.
        vehicleVo = (VehicleVo) getIntent().getExtras().get("vehicle_vo_obj");
        fuelLevelTextView = (TextView) findViewById(R.id.fuel_level_tv_id);
        fuelConsumedTextView = (TextView) findViewById(R.id.fuel_consumed_tv_id);
        initToolBar(vehicleVo.getsVehicleName() + " - FUEL DETAILS");
        showProgressDialog();
        executeFuelRequest(FUEL_LEVEL_ID, "FUEL_LEVEL");
        executeFuelRequest(FUEL_CONSUMPTION_TOTAL_ID, "FUEL_CONSUMPTION_TOTAL");
    }

    private void initToolBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void executeFuelRequest(int id, String request) {
        Bundle bundle = new Bundle();
        bundle.putInt("selected_request_id", id);
        bundle.putString("selected_request", request);
        bundle.putString("vehicle_id", String.valueOf(vehicleVo.getsVehcileId()));
        bundle.putString("dashboard_days", "0");
        bundle.putString("timeInterval", "30");
        // currentDate is today in the device's default time zone, formatted yyyy-MM-dd with
        // Locale.US so the digits stay ASCII whatever the user's locale.
        bundle.putString("currentDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
        getSupportLoaderManager().restartLoader(id, bundle, new VehicleDashboardStatusCallback(this, this));
    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        try {
            JSONObject response = new JSONObject(new String(content));
            if (requestID == FUEL_LEVEL_ID) {
                // The level is the "v" value of the second cell ("c" index 1) of the first row; a
                // v of "62" shows as the fuel-level label, then ": 62 %".
                JSONObject row = response.getJSONArray("rows").getJSONObject(0);
                fuelLevelTextView.setText(getString(R.string.current_fuel_level) + ": "
                        + row.getJSONArray("c").getJSONObject(1).getString("v") + " %");
            } else if (requestID == FUEL_CONSUMPTION_TOTAL_ID) {
                // A missing totalFuelConsumption throws into the catch, which changes nothing on
                // screen for this request.
                fuelConsumedTextView.setText(getString(R.string.fuel_consumption) + ": "
                        + response.getString("totalFuelConsumption") + " (Litres)");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed level reply gets fallback text; a failed consumption reply leaves its
            // view untouched.
            if (requestID == FUEL_LEVEL_ID) {
                fuelLevelTextView.setText(getString(R.string.no_fuel_level_chart));
            }
        }
        // Runs after both success and failure, since the catch does not return.
        hideProgressDialog();
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int responseCode) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        hideProgressDialog();
        ToastUtil.showToast(this, this, errorMessage);
    }

    @Override
    public void onCancelled(APIResponseInfo responseInfo) {
        hideProgressDialog();
    }
}
