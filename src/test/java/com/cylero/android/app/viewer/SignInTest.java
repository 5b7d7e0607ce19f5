/*
 * Checks where each kind of sign-in on the login form leads. A user of several organisations
 * reaches the organisation picker, and a user of one goes straight to the landing screen. A wrong
 * password and a role without access are refused with a toast, and back on the form asks before
 * leaving. follow(login) gives the activity the form started, and prefs() shows what sign-in
 * stored.
 */
package com.cylero.android.app.viewer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cylero.android.app.viewer.activities.CyleroOrgLanding;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.LoginActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {

    @Test
    public void goodPasswordOfAUserOfSeveralOrganisationsOpensThePicker() {
        LoginActivity login = start(LoginActivity.class);
        signIn(login, "fleetadmin", "admin123");
        // The activity the login form started after the sign-in reply.
        final Activity picker = follow(login);
        assertTrue(picker instanceof CyleroOrgLanding);
        waitUntil("the organisations are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) picker.findViewById(R.id.org_list_land_rv);
                // Polled until the adapter exists and holds three rows; a null adapter means the
                // list is not filled yet.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("501", prefs().getString("userid"));
        assertEquals("2", prefs().getString("ORG_LIST_COUNT"));
    }

    @Test
    public void userOfOneOrganisationLandsOnItsScreen() {
        LoginActivity login = start(LoginActivity.class);
        signIn(login, "solo", "solo1234");
        // With one organisation the picker is skipped, and that organisation's id is stored.
        assertEquals(LandingActivity.class, follow(login).getClass());
        assertEquals("3", prefs().getString("orgidvalue"));
        assertEquals("1", prefs().getString("ORG_LIST_COUNT"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        signIn(login, "fleetadmin", "wrong");
        waitForToast(string(R.string.login_failed));
        // On failure no activity starts and no organisation is stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("orgidvalue"));
    }

    @Test
    public void roleWithoutAccessIsSignedOutAgain() {
        LoginActivity login = start(LoginActivity.class);
        signIn(login, "viewer", "viewer123");
        waitForToast(string(R.string.login_failed_admin));
        // The account is sent back to the login form. No organisation is stored, and its
        // registration id on the fleet stays null.
        assertEquals(LoginActivity.class, follow(login).getClass());
        assertNull(prefs().getString("orgidvalue"));
        assertNull(fleet.userById("504").regid);
    }

    @Test
    public void backOnTheLoginFormAsksBeforeLeaving() {
        LoginActivity login = start(LoginActivity.class);
        login.onBackPressed();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.exit_app), shadowOf(dialog).getMessage().toString());
        // The negative button only dismisses the dialog; the form must not finish.
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(!login.isFinishing());
    }
}
