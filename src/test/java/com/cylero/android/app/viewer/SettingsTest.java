/*
 * Drives the settings screen opened from the landing toolbar and the alert-settings screen, and
 * checks four things: what they show, which activity each row starts, logout, and that changed
 * alert channels are saved to the fleet and read back. openSettings signs in and clicks the
 * toolbar's settings icon, and opens reads the next started activity after a row click.
 * openAlertSettings starts the alert screen and waits for its list adapter, and channel and ticked
 * build one child row of that list to read its tick. The sign-in preferences and fleet data come
 * from GeozoneTestCase through prefs() and fleet.
 */
package com.cylero.android.app.viewer;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.ChangePasswordActivity;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.activities.ProfileActivity;
import com.cylero.android.app.viewer.activities.SettingGeoZoneActivity;

import org.junit.Test;

import stubserver.Fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen from the landing toolbar, and the alert settings. */
public class SettingsTest extends GeozoneTestCase {

    /**
     * Returns the landing activity that hosts the settings screen, after asserting that the
     * toolbar title changed to SETTINGS; later clicks go to that same activity.
     */
    LandingActivity openSettings() {
        signedInAs("501", "11", "2", "Northwind North");
        LandingActivity landing = startLanding();
        landing.findViewById(R.id.geofencesettingicon).performClick();
        idle(100);
        assertEquals("SETTINGS", ((Toolbar) landing.findViewById(R.id.tool_bar_id)).getTitle().toString());
        return landing;
    }

    /**
     * Robolectric records started intents instead of launching them, so the landing activity stays
     * on screen for the next row. Each call takes one recorded intent, and it throws if the click
     * started nothing, because getNextStartedActivity then returns null.
     */
    String opens(LandingActivity landing, int row) {
        landing.findViewById(row).performClick();
        return shadowOf(landing).getNextStartedActivity().getComponent().getClassName();
    }

    /** The tick of an alert type's channel (0 Email, 1 SMS, 2 Push Notification). */
    static View channel(ExpandableListView list, int group, int child) {
        // Builds a new child view with no view to reuse, so its tick reflects the adapter's
        // current state and not a view the list laid out earlier.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /**
     * Only VISIBLE counts as ticked; INVISIBLE and GONE both read as off.
     */
    static boolean ticked(ExpandableListView list, int group, int child) {
        return channel(list, group, child).findViewById(R.id.alertgreentick).getVisibility() == View.VISIBLE;
    }

    /**
     * The adapter is set only after the activity starts, so reading the list before the wait would
     * give a null adapter.
     */
    ExpandableListView openAlertSettings() {
        final SettingGeoZoneActivity settings = start(SettingGeoZoneActivity.class);
        final ExpandableListView list = (ExpandableListView) settings.findViewById(R.id.alertexpandablelist);
        waitUntil("the alert settings", () -> list.getExpandableListAdapter() != null);
        return list;
    }

    @Test
    public void settingsShowTheOrganisationAndAvatarAndOpenTheirScreens() {
        // The avatar file name is set on the user before sign-in, so the stored profile image path
        // can be checked to end with it.
        fleet.userById("501").image = "asha.png";
        final LandingActivity landing = openSettings();
        assertEquals("Northwind North", ((TextView) landing.findViewById(R.id.changetext)).getText().toString());
        // The picture arrives asynchronously, so PROFILE_IMG is read only after the updated flag
        // becomes true.
        waitUntil("the profile picture is fetched", () -> prefs().getBoolean("PROFILE_IMG_UPDATED"));
        assertTrue(prefs().getString("PROFILE_IMG").endsWith("/asha.png"));

        // Each opens call takes one started intent, so these three checks match the three clicks
        // in order.
        assertEquals(ProfileActivity.class.getName(), opens(landing, R.id.profile_layout_ripple));
        assertEquals(ChangePasswordActivity.class.getName(), opens(landing, R.id.change_password_layout_ripple));
        assertEquals(SettingGeoZoneActivity.class.getName(), opens(landing, R.id.notification_layout_ripple));
    }

    @Test
    public void logoutFromSettingsForgetsTheSessionAndOpensTheLoginForm() {
        LandingActivity landing = openSettings();
        landing.findViewById(R.id.logout_layout_ripple).performClick();
        // Logout goes through a confirmation; only the positive button of the dialog carrying the
        // logout message carries it out.
        clickDialogButton(string(R.string.alert_logout_msg), AlertDialog.BUTTON_POSITIVE);
        Intent login = shadowOf(landing).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that the login screen replaces the task and back
        // cannot return to the signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored user id is removed, so a later start finds nobody signed in.
        assertNull(prefs().getString("userid"));
    }

    @Test
    public void alertChannelsAreShownChangedSavedAndReadBack() {
        signedInAs("501", "11", "2", "Northwind North");
        ExpandableListView list = openAlertSettings();
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Twelve alert types, with group 0 the speed alert; child 0 is Email, as the next line
        // checks.
        assertEquals(12, groups.getGroupCount());
        assertEquals("Speed Alert", groups.getGroup(0));
        assertEquals("Email", ((TextView) channel(list, 0, 0).findViewById(R.id.childitemtext)).getText().toString());
        // Starting state as the fleet holds it: group 0 has Email and push ticked and SMS off.
        assertTrue(ticked(list, 0, 0) && !ticked(list, 0, 1) && ticked(list, 0, 2));
        assertTrue(ticked(list, 3, 0) && !ticked(list, 3, 1));
        assertTrue(!ticked(list, 10, 0) && ticked(list, 10, 2));

        // Clicking a channel row toggles its tick: group 3's SMS goes from off to on, and group
        // 10's push goes from on to off.
        channel(list, 3, 1).findViewById(R.id.childparent).performClick();
        channel(list, 10, 2).findViewById(R.id.childparent).performClick();
        assertTrue(ticked(list, 3, 1) && !ticked(list, 10, 2));
        SettingGeoZoneActivity settings = (SettingGeoZoneActivity) list.getContext();
        // Saving goes through the toolbar menu and then a confirmation; the screen must be
        // finishing after OK.
        shadowOf(settings).clickMenuItem(R.id.save_settings_id);
        clickDialogButton("Alert setting saved successfully...!", AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        // The loop keeps the last matching record; if the fleet holds no Geofence record for user
        // 501, geofence stays null and the assertion below throws.
        Fleet.AlertSetting geofence = null;
        for (Fleet.AlertSetting setting : fleet.alertSettings) {
            if (setting.userid.equals("501") && setting.alertType.equals("Geofence")) {
                geofence = setting;
            }
        }
        // Read as email/SMS/push flags of the stored record, so 1/1/0 means email and SMS on and
        // push off.
        assertEquals("1/1/0", geofence.email + "/" + geofence.sms + "/" + geofence.pushNotification);

        // Reopening loads the settings again, so both changed ticks must come back, and the
        // untouched group 0 Email tick must stay.
        list = openAlertSettings();
        assertTrue(ticked(list, 3, 1) && !ticked(list, 10, 2) && ticked(list, 0, 0));
    }
}
