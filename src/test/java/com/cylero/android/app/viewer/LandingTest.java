/*
 * Checks LandingActivity's drawer, header icons, back handling, logout and notification panel.
 * Each test opens the landing screen through openLanding with a set of sign-in values. Screens are
 * identified by the class of the fragment that shownFragment returns.
 */
package com.cylero.android.app.viewer;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.activities.NotificationListActivity;
import com.cylero.android.app.viewer.fragments.AlertsFragment;
import com.cylero.android.app.viewer.fragments.GeoZoneVehicleListFragment;
import com.cylero.android.app.viewer.fragments.MapViewFragment;
import com.cylero.android.app.viewer.fragments.ReportsListViewFragment;
import com.cylero.android.app.viewer.fragments.SettingsFragment;
import com.cylero.android.app.viewer.fragments.SimpleDashboardFragment;
import com.cylero.android.app.viewer.fragments.SupportFragment;
import com.cylero.android.app.viewer.vo.MenuVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LandingTest extends AppTestCase {

    /**
     * The drawer's adapter is attached asynchronously, so callers get the ListView only once it is
     * set.
     */
    private ListView drawer(final LandingActivity landing) {
        final ListView menu = (ListView) landing.findViewById(R.id.menu_list);
        waitUntil("the drawer menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getAdapter() != null;
            }
        });
        return menu;
    }

    private void tapEntry(LandingActivity landing, ListView menu, String name) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuVo) menu.getAdapter().getItem(i)).getName().equals(name)) {
                // The listener receives a null view, and only the first entry with the name is
                // clicked; an unknown name fails with an AssertionError.
                menu.performItemClick(null, i, i);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    @Test
    public void drawerListsTheRolesMenuAndOpensEachScreen() {
        LandingActivity landing = openLanding("501", "1", "2", "11");
        ListView menu = drawer(landing);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            names.add(((MenuVo) menu.getAdapter().getItem(i)).getName());
        }
        // The full menu for this role in order, and the screen opens on the dashboard.
        assertEquals(Arrays.asList("Dashboard", "Map View", "Reports", "Alerts", "Geo Zone", "Support", "Logout"), names);
        assertTrue(shownFragment(landing) instanceof SimpleDashboardFragment);

        // Pairs each entry with the fragment it must show. Dashboard comes last to check the
        // return to the start, and Logout is tested on its own because it leads to a dialog and
        // the login screen.
        Object[][] screens = {{"Map View", MapViewFragment.class}, {"Reports", ReportsListViewFragment.class},
                {"Alerts", AlertsFragment.class}, {"Geo Zone", GeoZoneVehicleListFragment.class},
                {"Support", SupportFragment.class}, {"Dashboard", SimpleDashboardFragment.class}};
        for (Object[] screen : screens) {
            tapEntry(landing, menu, (String) screen[0]);
            assertEquals(screen[1], shownFragment(landing).getClass());
        }
        // The version label is the ver string, a space, then "1.6".
        assertEquals(string(R.string.ver) + " 1.6", ((TextView) landing.findViewById(R.id.version_tv_id)).getText().toString());
    }

    @Test
    public void roleWithoutADashboardStartsOnTheMap() {
        LandingActivity landing = openLanding("502", "100", "12", "21");
        drawer(landing);
        // With these sign-in values the landing screen opens on MapViewFragment instead of the
        // dashboard.
        assertTrue(shownFragment(landing) instanceof MapViewFragment);
    }

    @Test
    public void settingsIconOpensTheSettings() {
        LandingActivity landing = openLanding("501", "1", "2", "11");
        landing.findViewById(R.id.geofencesettingicon).performClick();
        idle(100);
        assertTrue(shownFragment(landing) instanceof SettingsFragment);
    }

    @Test
    public void homeOrganisationIconReturnsToThePicker() {
        LandingActivity landing = openLanding("501", "1", "2", "11");
        View home = landing.findViewById(R.id.homeorg);
        // The icon must be visible for this role, and clicking it finishes the landing screen at
        // once.
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        LandingActivity landing = openLanding("501", "1", "2", "11");
        landing.onBackPressed();
        // Back does not finish the screen directly; it shows a dialog with the exit_app message.
        assertEquals(string(R.string.exit_app), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void logoutFromTheDrawerSignsOut() {
        LandingActivity landing = openLanding("501", "1", "2", "11");
        tapEntry(landing, drawer(landing), "Logout");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.alert_logout_msg), shadowOf(confirm).getMessage().toString());
        // Confirming logout starts LoginActivity and removes the stored "orgidvalue", which then
        // reads as null.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, follow(landing).getClass());
        assertNull(prefs().getString("orgidvalue"));
    }

    @Test
    public void notificationPanelShowsTheStoredMessagesAndOpensTheFullList() {
        // The two entries are stored before the screen opens so the panel has them from the start;
        // the rows show each entry's message, not its title.
        prefs().storeString("notify_data", "[{\"title\":\"Over speed\",\"message\":\"KA01AB1234 at 72 km/h\"},"
                + "{\"title\":\"Geozone\",\"message\":\"KA01CD5678 left North Depot\"}]");
        LandingActivity landing = openLanding("501", "1", "2", "11");
        ListView panel = (ListView) landing.findViewById(R.id.notification_recycler_view_id);
        assertEquals(View.VISIBLE, panel.getVisibility());
        View first = panel.getAdapter().getView(0, null, panel);
        assertEquals("KA01AB1234 at 72 km/h", ((TextView) first.findViewById(R.id.noti_content_tv_id)).getText().toString());

        // The adapter's last position is the row that opens the full NotificationListActivity.
        View seeAll = panel.getAdapter().getView(panel.getAdapter().getCount() - 1, null, panel);
        seeAll.findViewById(R.id.whole_layout).performClick();
        assertEquals(NotificationListActivity.class, follow(landing).getClass());
    }
}
