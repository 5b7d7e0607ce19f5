/*
 * Lets the user pick one of the organisation's geozones and assign it to a vehicle. onCreate reads
 * the vehicle id, binds the RecyclerView to the shared geoZoneList and, when online, starts the
 * list loader. A row tap calls recyclerViewListClicked, which starts the assign loader with the
 * tapped zone's id. Both loaders report to onSuccessResponse, which tells the replies apart by
 * request id: the list reply refills geoZoneList in place, and a successful assign reply sets
 * RESULT_OK with should_refresh_activity and closes the screen. The progress dialog shown before
 * each request is hidden in onSuccessResponse with content, onErrorResponse and onCancelled.
 */
package com.cylero.android.app.viewer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.AssignGeoZoneListAdapter;
import com.cylero.android.app.viewer.interfaces.AssignGeozoneRecylcleViewListener;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.AssignGeoZoneCallback;
import com.cylero.android.app.viewer.loaders.GetGeozoneListCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.OrgGeoZoneVO;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The organisation's geozones (GET_GEO_ZONE_LIST); a tap assigns that geozone to the vehicle of
 * extra "vehicle_id" (ASSIGN_GEO_ZONE) and returns "should_refresh_activity" to the caller.
 */
public class AssignGeoZoneListActivity extends CyleRoBaseActivity implements APITaskLoaderListener, AssignGeozoneRecylcleViewListener {
    /**
     * Loader ids that also come back as requestID in the listener callbacks, which is how
     * onSuccessResponse tells the list reply from the assign reply, so the two must differ.
     */
    private static final int GEOZONE_LIST_ID = 116;
    private static final int ASSIGN_GEOZONE_ID = 110;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged; assigning a new list object here would leave the adapter showing the
     * old one.
     */
    private ArrayList<OrgGeoZoneVO> geoZoneList = new ArrayList<OrgGeoZoneVO>();
    private AssignGeoZoneListAdapter assignGeoZoneListAdapter;
    private TextView noGeoZoneText;
    private String vehicleId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_geozone_list);
        // String.valueOf turns a missing "vehicle_id" extra into the text "null" rather than
        // throwing, but getExtras() itself must not be null.
        vehicleId = String.valueOf(getIntent().getExtras().get("vehicle_id"));
        initToolBar("ASSIGN GEO ZONE");
        noGeoZoneText = (TextView) findViewById(R.id.no_geozone_text);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.geozone_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        assignGeoZoneListAdapter = new AssignGeoZoneListAdapter(this, this, geoZoneList);
        recyclerView.setAdapter(assignGeoZoneListAdapter);

        // Offline, only the notice is shown and no loader starts, so the list stays empty.
        if (STController.getInstance().getConnectionManager(this).isInternetConnected()) {
            showProgressDialog();
            Bundle bundle = new Bundle();
            bundle.putString("vehicle_id", vehicleId);
            // restartLoader discards any earlier loader with this id, so a fresh request runs
            // instead of an old result being delivered again.
            getSupportLoaderManager().restartLoader(GEOZONE_LIST_ID, bundle, new GetGeozoneListCallback(this, this));
        } else {
            networkFailureMsg(this);
        }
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

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // Ignores a position that no longer indexes the list, such as -1 or an index past the end
        // after the list was cleared.
        if (position < 0 || position >= geoZoneList.size()) {
            return;
        }
        showProgressDialog();
        Bundle bundle = new Bundle();
        // Sends the tapped zone's id together with the vehicle id read in onCreate.
        bundle.putString("geozone_id", geoZoneList.get(position).getsGeoZoneId());
        bundle.putString("vehicle_id", vehicleId);
        getSupportLoaderManager().restartLoader(ASSIGN_GEOZONE_ID, bundle, new AssignGeoZoneCallback(this, this));
    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        hideProgressDialog();
        try {
            JSONObject response = new JSONObject(new String(content));
            if (requestID == GEOZONE_LIST_ID) {
                // GeoZoneId, Name and LatLng are required, and getString throws when one is
                // absent, sending the whole reply to the catch block; Radius, OrgId,
                // CreatedDateTime and Address fall back to an empty string through optString.
                JSONArray result = response.getJSONArray("result");
                geoZoneList.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject zone = result.getJSONObject(i);
                    OrgGeoZoneVO geoZoneVO = new OrgGeoZoneVO();
                    geoZoneVO.setsGeoZoneId(zone.getString("GeoZoneId"));
                    geoZoneVO.setsGeoName(zone.getString("Name"));
                    geoZoneVO.setsRadious(zone.optString("Radius"));
                    geoZoneVO.setsOrgid(zone.optString("OrgId"));
                    geoZoneVO.setsLatLng(zone.getString("LatLng"));
                    geoZoneVO.setsDatetime(zone.optString("CreatedDateTime"));
                    geoZoneVO.setsAddress(zone.optString("Address"));
                    geoZoneList.add(geoZoneVO);
                }
                assignGeoZoneListAdapter.notifyDataSetChanged();
                // A result array of length 0 leaves the list empty and shows the no-geozone text;
                // a length of 3 gives three rows and hides it.
                noGeoZoneText.setVisibility(geoZoneList.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (requestID == ASSIGN_GEOZONE_ID) {
                // Any status other than "success" (case ignored) keeps the screen open and toasts
                // the server's message; a missing "status" throws into the catch.
                if (response.getString("status").equalsIgnoreCase("success")) {
                    Intent data = new Intent();
                    // Handed back to the starting activity with RESULT_OK; finish() then delivers
                    // it.
                    data.putExtra("should_refresh_activity", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ToastUtil.showToast(this, this, response.optString("message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A broken list reply empties the list and shows the no-geozone text, while a broken
            // assign reply only toasts and leaves the list as it was.
            if (requestID == GEOZONE_LIST_ID) {
                geoZoneList.clear();
                assignGeoZoneListAdapter.notifyDataSetChanged();
                noGeoZoneText.setVisibility(View.VISIBLE);
            }
            ToastUtil.showToast(this, this, "Something went wrong. Please try again.");
        }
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
