/*
 * Checks the two support entries on the landing screen's navigation menu. openSupport opens the
 * help list, and each test clicks a row in it. Row 0 opens the location finder: the test checks
 * that it lists one row per fleet service centre and that the wholesale filter in its popup loads
 * a page into the web view. Row 1 starts a phone call once CALL_PHONE is granted.
 */
package com.cylero.android.app.viewer;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.cylero.android.app.viewer.activities.FindLocationActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends AppTestCase {

    private ListView openSupport(LandingActivity landing) {
        // Navigates through the landing activity's menu handler instead of tapping the drawer,
        // then waits 100 ms before looking up the help list.
        landing.navigationMenuClick("support");
        idle(100);
        return (ListView) landing.findViewById(R.id.help_list);
    }

    @Test
    public void locationFinderListsTheServiceCentresAndFiltersThePage() {
        LandingActivity landing = openLanding("501", "1", "2", "11");
        ListView help = openSupport(landing);
        help.performItemClick(null, 0, 0);
        // The finder is the activity the help row started on the landing screen.
        final FindLocationActivity finder = (FindLocationActivity) follow(landing);

        final ListView centres = (ListView) finder.findViewById(R.id.service_center_list);
        waitUntil("the service centres", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ready when the list has one row per fleet service centre; until then the adapter
                // is null or short.
                return centres.getAdapter() != null && centres.getAdapter().getCount() == fleet.serviceCenters.size();
            }
        });
        // Row 0 is built straight from the adapter, so it must show the first fleet centre's city.
        View first = centres.getAdapter().getView(0, null, centres);
        assertEquals(fleet.serviceCenters.get(0).city, ((TextView) first.findViewById(R.id.city)).getText().toString());

        finder.findViewById(R.id.filter_tool_bar).performClick();
        // The filter button opens a popup; Robolectric keeps the latest one shown, and its content
        // view holds the radio buttons.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.wholesale)).setChecked(true);
        popup.getContentView().findViewById(R.id.done_button).performClick();
        WebView page = (WebView) finder.findViewById(R.id.servicecenter_view);
        // Checking wholesale and pressing done must load the wholesale page into the web view.
        assertEquals("https://vts.example/?page_id=245", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void contactUsCallsSupport() {
        // CALL_PHONE is granted before the screen opens, so the test covers the path where the
        // permission is already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LandingActivity landing = openLanding("501", "1", "2", "11");
        openSupport(landing).performItemClick(null, 1, 1);
        Intent call = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The expected data string keeps the space after "tel:".
        assertEquals("tel: 5550100123", call.getDataString());
    }
}
