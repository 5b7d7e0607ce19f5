/*
 * Checks where the splash screen hands over, driven by the stored sign-in and the ORG_LIST_COUNT
 * preference set before it starts. With nobody signed in it goes to the login form; a user of one
 * organisation gets the landing screen and a user of several gets the organisation picker. Once
 * back is pressed it goes nowhere.
 */
package com.cylero.android.app.viewer;

import android.app.Activity;

import com.cylero.android.app.viewer.activities.CyleroOrgLanding;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.activities.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenTest extends AppTestCase {

    @Test
    public void opensTheLoginFormWhenNobodyIsSignedIn() {
        Activity next = follow(start(SplashScreenActivity.class));
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(next.findViewById(R.id.loginbutton).isShown());
    }

    @Test
    public void opensTheLandingScreenForASignedInUserOfOneOrganisation() {
        signedInAs("503", "3", "9", "Solo Freight");
        // ORG_LIST_COUNT is stored before the splash starts, so the count is already there when
        // the splash chooses the next screen.
        prefs().storeString("ORG_LIST_COUNT", "1");
        assertEquals(LandingActivity.class, follow(start(SplashScreenActivity.class)).getClass());
    }

    @Test
    public void opensTheOrganisationPickerForASignedInUserOfSeveral() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        prefs().storeString("ORG_LIST_COUNT", "2");
        assertEquals(CyleroOrgLanding.class, follow(start(SplashScreenActivity.class)).getClass());
        // Choosing the picker also records multiple_org as true.
        assertTrue(prefs().getBoolean("multiple_org"));
    }

    @Test
    public void backOnTheSplashScreenOpensNothingAfterIt() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Runs 3000 ms past the destroyed splash so that any delayed hand-over would have fired;
        // none may have started.
        idle(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
