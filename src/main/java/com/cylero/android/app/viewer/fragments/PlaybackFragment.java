/*
 * Replays a vehicle's route on a map. onCreateView wires the play button and seek bar and adds a
 * map fragment, and the playback request starts only once the map is ready, so onSuccessResponse
 * can draw on it. The reply fills playbackPoints, draws the route with start and end markers and
 * adds the moving marker. showPoint moves the marker, camera, seek bar and info text to one point,
 * and both a user seek and stepRunnable go through it. setPlaying starts or stops stepRunnable,
 * which advances one point every STEP_MILLIS on the main thread until the last point.
 */
package com.cylero.android.app.viewer.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.ServiceCallGETMethodCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays back today's route of the vehicle in the arguments ("vehicle_vo_obj"): the playback content
 * (PLAYBACK_API, request 126) is drawn as a route, and a marker steps along its points.
 */
public class PlaybackFragment extends Fragment implements APITaskLoaderListener {
    private static final int PLAYBACK_CONTENT_ID = 126;
    /**
     * Delay between playback steps in milliseconds; 100 points take 99 steps, about 49.5 seconds.
     */
    private static final long STEP_MILLIS = 500;

    private GoogleMap map;
    private Marker playbackMarker;
    private Button playButton;
    private SeekBar seekBar;
    private TextView infoTextView;
    /**
     * Raw JSON of each point, kept so showPoint can read date, status and speed as well as
     * position; indices match seek bar progress.
     */
    private final List<JSONObject> playbackPoints = new ArrayList<JSONObject>();
    /**
     * Index of the point on screen, set only in showPoint.
     */
    private int currentIndex;
    private boolean playing;
    /**
     * Bound to the main looper so stepRunnable touches views and the map on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself after each step; at the last index it stops instead, which turns the
            // button back to Play.
            if (currentIndex < playbackPoints.size() - 1) {
                showPoint(currentIndex + 1);
                handler.postDelayed(this, STEP_MILLIS);
            } else {
                setPlaying(false);
            }
        }
    };

    public PlaybackFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        playButton = (Button) view.findViewById(R.id.playback_play_btn);
        seekBar = (SeekBar) view.findViewById(R.id.playback_seek_bar);
        infoTextView = (TextView) view.findViewById(R.id.playback_info_tv);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing play at the end rewinds to the first point, so playback restarts
                // instead of stopping at once.
                if (!playing && currentIndex >= playbackPoints.size() - 1) {
                    showPoint(0);
                }
                setPlaying(!playing);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress set by showPoint is not from the user, so it does not feed back into
                // showPoint.
                if (fromUser) {
                    showPoint(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        // Added as a child fragment in the layout container; getMapAsync calls back on the main
        // thread once the map can be drawn on.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(new GoogleMapOptions().zOrderOnTop(false));
        getChildFragmentManager().beginTransaction().replace(R.id.playback_map_container, mapFragment).commit();
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                executePlaybackContent();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops stepping before the views go away so stepRunnable no longer touches them.
        handler.removeCallbacks(stepRunnable);
        super.onDestroyView();
    }

    private void executePlaybackContent() {
        VehicleVo vehicleVo = (VehicleVo) getArguments().get("vehicle_vo_obj");
        // The two Util dates with offset 0 bound the period, and their spaces become %20 so the
        // URL carries no raw space.
        String url = STController.getInstance().getResourceManager(getActivity()).getServerPropertyValue("PLAYBACK_API")
                + "?orgId=" + STController.getInstance().getPreferencesManager(getActivity()).getString("orgidvalue")
                + "&truckid=" + vehicleVo.getsVehcileId()
                + "&startdate=" + Util.SevenDayStartingDateNonUTC(0).replace(" ", "%20")
                + "&enddate=" + Util.SevenDayEndDateNonUTC(0).replace(" ", "%20");
        // The request id also serves as the loader id; the callback gets the finished URL and
        // reports back to this fragment.
        getLoaderManager().restartLoader(PLAYBACK_CONTENT_ID, null, new ServiceCallGETMethodCallback(url, PLAYBACK_CONTENT_ID, getActivity(), this));
    }

    private void setPlaying(boolean play) {
        playing = play;
        playButton.setText(play ? "Pause" : "Play");
        // Any pending step is removed first, so toggling play repeatedly never leaves two chains
        // of steps running.
        handler.removeCallbacks(stepRunnable);
        if (play) {
            handler.postDelayed(stepRunnable, STEP_MILLIS);
        }
    }

    private void showPoint(int index) {
        try {
            currentIndex = index;
            JSONObject point = playbackPoints.get(index);
            LatLng position = toLatLng(point.getString("latlng"));
            playbackMarker.setPosition(position);
            map.animateCamera(CameraUpdateFactory.newLatLng(position));
            seekBar.setProgress(index);
            infoTextView.setText(point.getString("startDate") + "   " + point.getString("vehicleStatus")
                    + "   " + point.getString("speed") + " km/h");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LatLng toLatLng(String latLng) {
        // Expects "lat,lng" text: "12.97, 77.59" gives latitude 12.97 and longitude 77.59 after
        // trimming.
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        try {
            JSONObject response = new JSONObject(new String(content));
            // The points sit in the first entry of the outer playBackList array, under an inner
            // array of the same name.
            JSONArray points = response.getJSONArray("playBackList").getJSONObject(0).getJSONArray("playBackList");
            playbackPoints.clear();
            List<LatLng> route = new ArrayList<LatLng>();
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.getJSONObject(i);
                LatLng position = toLatLng(point.getString("latlng"));
                playbackPoints.add(point);
                route.add(position);
                bounds.include(position);
            }
            // Clears the previous route and markers before drawing, including when the new reply
            // has no points.
            map.clear();
            if (playbackPoints.isEmpty()) {
                infoTextView.setText(getString(R.string.no_value));
                return;
            }
            map.addPolyline(new PolylineOptions().addAll(route).width(4).color(getResources().getColor(R.color.wabco_blue)));
            LatLng first = toLatLng(playbackPoints.get(0).getString("latlng"));
            LatLng last = toLatLng(playbackPoints.get(playbackPoints.size() - 1).getString("latlng"));
            map.addMarker(new MarkerOptions().position(first).icon(BitmapDescriptorFactory.fromResource(R.drawable.loligreen)));
            map.addMarker(new MarkerOptions().position(last).icon(BitmapDescriptorFactory.fromResource(R.drawable.lolired)));
            playbackMarker = map.addMarker(new MarkerOptions().position(first).icon(BitmapDescriptorFactory.fromResource(R.drawable.orangemarker)));
            // A single point's bounds have no extent, so one point is centred at zoom 15 instead;
            // 50 is the padding in pixels around the route.
            map.moveCamera(playbackPoints.size() > 1 ? CameraUpdateFactory.newLatLngBounds(bounds.build(), 50)
                    : CameraUpdateFactory.newLatLngZoom(first, 15));
            // Seek range 0 to size - 1 matches point indices, so 10 points give a max of 9.
            seekBar.setMax(playbackPoints.size() - 1);
            playButton.setEnabled(true);
            // Places the marker on the first point; playback then waits for the play button.
            showPoint(0);
        } catch (Exception e) {
            e.printStackTrace();
            infoTextView.setText(getString(R.string.no_value));
        }
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int responseCode) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        // The fragment may already be detached when the reply arrives, so getActivity() is checked
        // first.
        if (getActivity() != null) {
            ToastUtil.showToast(getActivity(), getActivity(), errorMessage);
        }
    }

    @Override
    public void onCancelled(APIResponseInfo responseInfo) {

    }
}
