/*
 * Robolectric tests of the organisation picker. Signed in as one account, the user sees a flat
 * RecyclerView of three organisations; as another, an expandable list of groups. Picking an entry
 * opens the landing screen and stores the chosen organisation's id and name in preferences. Other
 * tests cover the toast for an organisation without vehicles, the update dialog when the server
 * reports a newer version, the exit prompt on back, and logout clearing the stored organisation.
 */
package com.cylero.android.app.viewer;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.CyleroOrgLanding;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrganisationPickerTest extends AppTestCase {

    /**
     * Signs in as user 501 and waits until the adapter reports 3 items. The tests that use it rely
     * on that count and on the row order.
     */
    private CyleroOrgLanding openFlatList() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        final CyleroOrgLanding picker = start(CyleroOrgLanding.class);
        waitUntil("the organisations are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) picker.findViewById(R.id.org_list_land_rv);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        return picker;
    }

    /**
     * Reads the row through the inherited RecyclerView helper, using the flat list.
     */
    private View row(CyleroOrgLanding picker, int position) {
        return row((RecyclerView) picker.findViewById(R.id.org_list_land_rv), position);
    }

    @Test
    public void flatListRowOpensThatOrganisation() {
        CyleroOrgLanding picker = openFlatList();
        View first = row(picker, 0);
        assertEquals("Northwind North", ((TextView) first.findViewById(R.id.org_land_adap_org_name_tv)).getText().toString());
        assertEquals("Total Vehicles : 4", ((TextView) first.findViewById(R.id.org_land_adap_total_cars_tv)).getText().toString());

        // The click goes on the row layout, and follow(picker) yields the activity that the picker
        // started.
        first.findViewById(R.id.org_land_rel_layout).performClick();
        assertEquals(LandingActivity.class, follow(picker).getClass());
        // Both the id 11 and the child's name are kept for the landing screen.
        assertEquals("11", prefs().getString("orgidvalue"));
        assertEquals("Northwind North", prefs().getString("childorgname"));
    }

    @Test
    public void organisationWithoutVehiclesStaysClosed() {
        CyleroOrgLanding picker = openFlatList();
        // Row 2's organisation has no vehicles. The click only shows a toast, and the stored id
        // stays "1".
        row(picker, 2).findViewById(R.id.org_land_lin_layout).performClick();
        waitForToast(string(R.string.no_vehicle_found));
        assertEquals("1", prefs().getString("orgidvalue"));
    }

    @Test
    public void groupedListOpensTheChosenChildOrganisation() {
        signedInAs("502", "100", "12", "Fleet Group");
        final CyleroOrgLanding picker = start(CyleroOrgLanding.class);
        final ExpandableListView groups = (ExpandableListView) picker.findViewById(R.id.org_exp_list);
        waitUntil("the groups are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getExpandableListAdapter() != null;
            }
        });
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(0));
        // getChildView builds group 1, child 0 straight from the adapter, without expanding the
        // group in the view.
        View child = groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups);
        assertEquals("Harbor Port", ((TextView) child.findViewById(R.id.org_land_adap_org_name_tv)).getText().toString());

        child.findViewById(R.id.org_land_rel_layout).performClick();
        assertEquals(LandingActivity.class, follow(picker).getClass());
        // The child's id, 21, replaces the stored organisation.
        assertEquals("21", prefs().getString("orgidvalue"));
    }

    @Test
    public void newerServerVersionAsksForAnUpdate() {
        // Setting the server version to 1.7 before the picker opens makes it show the update
        // dialog; only the message text is checked.
        fleet.version = "1.7";
        openFlatList();
        waitUntil("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing()
                        && shadowOf(dialog).getMessage().toString().contains("newer version");
            }
        });
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        CyleroOrgLanding picker = openFlatList();
        picker.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.exit_app), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button finishes the activity once the message loop has run.
        idle(100);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void logoutSignsOutAndReturnsToTheLoginForm() {
        CyleroOrgLanding picker = openFlatList();
        picker.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class, follow(picker).getClass());
        // Logout removes orgidvalue, so getString returns null.
        assertNull(prefs().getString("orgidvalue"));
    }
}
