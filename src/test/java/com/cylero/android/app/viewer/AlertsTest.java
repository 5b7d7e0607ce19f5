/*
 * Checks the alerts screen against the stub server. The expected rows are fetched straight from
 * the server, and the landing screen opens for user 501 viewing organisation 11 under parent 1.
 * The list's count and first row are then compared with that data before the row's location button
 * is tried.
 */
package com.cylero.android.app.viewer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.LandingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertsTest extends AppTestCase {

    @Test
    public void listsTheOrganisationsSpeedAlertsAndLooksUpTheirPlace() throws Exception {
        JSONObject expected = new JSONObject(ask("POST", "GetAlerts?orgId=11&start=0&length=100"));
        final JSONArray alerts = expected.getJSONArray("data");
        // An empty stub set would let the count check below pass with nothing shown.
        assertTrue(alerts.length() > 0);

        LandingActivity landing = openLanding("501", "1", "2", "11");
        landing.navigationMenuClick("alerts");
        final ListView list = (ListView) landing.findViewById(R.id.alerts_list_view);
        waitUntil("the alerts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter holds exactly as many rows as the server returned.
                return list.getAdapter().getCount() == alerts.length();
            }
        });
        // getView with a null convertView builds a fresh row for position 0 from the adapter.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(alerts.getJSONObject(0).getString("date"), ((TextView) first.findViewById(R.id.date_text)).getText().toString());
        assertEquals(alerts.getJSONObject(0).getString("alertType"), ((TextView) first.findViewById(R.id.alerttype_text)).getText().toString());
        assertEquals(alerts.getJSONObject(0).getString("location"), ((TextView) first.findViewById(R.id.latlng_text)).getText().toString());

        first.findViewById(R.id.location).performClick();
        waitUntil("the address dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Passes only once the latest dialog is showing with the no_add_found message.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing()
                        && string(R.string.no_add_found).equals(String.valueOf(shadowOf(dialog).getMessage()));
            }
        });
    }
}
