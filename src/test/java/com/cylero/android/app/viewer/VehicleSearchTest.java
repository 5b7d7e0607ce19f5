/*
 * Checks the map's vehicle search on the landing screen. The search menu item shows the search
 * toolbar, and text typed there fills the suggestion list. The test polls until the one suggestion
 * appears, then picks it. The map must then hold only that vehicle's marker with its info window
 * open, and the search toolbar must be hidden.
 */
package com.cylero.android.app.viewer;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.fragments.MapViewFragment;
import com.cylero.android.app.viewer.vo.VehicleVo;
import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VehicleSearchTest extends AppTestCase {

    @Test
    public void pickingASearchResultShowsThatVehicleOnTheMap() {
        LandingActivity landing = openLanding("501", "1", "2", "11");
        // The map fragment is needed later to find its GoogleMap among the child fragments.
        MapViewFragment map = showMap(landing, 4);

        // Calls the options handler directly with a menu item carrying the search id.
        landing.onOptionsItemSelected(new RoboMenuItem(R.id.action_map_search));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.search_tool_bar_id).getVisibility());
        final AutoCompleteTextView search = (AutoCompleteTextView) landing.findViewById(R.id.search_edittext_id);
        search.setText("All");
        idle(300);
        // "All" must match no vehicle; 300 ms gives the suggestion list time to update.
        assertEquals(0, search.getAdapter().getCount());

        search.setText("ef90");
        // Matching is asynchronous, so the suggestion count is polled until exactly one vehicle
        // matches "ef90".
        waitUntil("one match", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.getAdapter().getCount() == 1;
            }
        });
        ListAdapter results = search.getAdapter();
        assertEquals("KA02EF9012", ((VehicleVo) results.getItem(0)).getsVehicleName());
        // The click listener is called directly with position 0, as if the first suggestion were
        // tapped.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle(100);

        GoogleMap googleMap = googleMap(map.getChildFragmentManager(), R.id.content_frame_id);
        // Only the picked vehicle stays on the map.
        assertEquals(1, googleMap.getMarkers().size());
        // The marker tag starts with the plate followed by a tilde.
        assertTrue(((String) googleMap.getMarkers().get(0).getTag()).startsWith("KA02EF9012~"));
        assertTrue(googleMap.getMarkers().get(0).isInfoWindowShown());
        assertEquals(View.GONE, landing.findViewById(R.id.search_tool_bar_id).getVisibility());
    }
}
