package com.cylero.android.app.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.managers.PreferenceManager;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.ToastUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.concurrent.Callable;

import stubserver.Fleet;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the in-process stub server: the server's data is read
 * again and its clock fixed for each test, and the app's singletons start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StubServer server;
    protected Fleet fleet;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
        fleet = server.fleet();
        fleet.clock = Clock.fixed(Instant.now(), ZoneId.systemDefault());
        Field instance = STController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ToastUtil.sToast = null;
    }

    protected PreferenceManager prefs() {
        return STController.getInstance().getPreferencesManager(RuntimeEnvironment.getApplication());
    }

    /** Stores what a successful sign-in stores. */
    protected void signedInAs(String userid, String orgid, String roleid, String orgName) {
        prefs().storeString("userid", userid);
        prefs().storeString("orgidvalue", orgid);
        prefs().storeString("parentorgid", orgid);
        prefs().storeString("userroleid", roleid);
        prefs().storeString("parentorgname", orgName);
        prefs().storeString("orgtype", fleet.organisation(orgid).orgtype);
    }

    /** A user of several organisations who picked one of them, as the picker stores it. */
    protected LandingActivity openLanding(String userid, String parentOrgid, String roleid, String orgid) {
        signedInAs(userid, parentOrgid, roleid, fleet.organisation(parentOrgid).orgname);
        prefs().storeString("orgidvalue", orgid);
        prefs().storeString("childorgname", fleet.organisation(orgid).orgname);
        prefs().storeBoolean("multiple_org", true);
        return startLanding();
    }

    /** Starts the landing screen and waits for the drawer menu, whose reply picks the start screen. */
    protected LandingActivity startLanding() {
        final LandingActivity landing = start(LandingActivity.class);
        waitUntil("the drawer menu", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.ListView) landing.findViewById(R.id.menu_list)).getAdapter() != null;
            }
        });
        return landing;
    }

    /** Opens the map view and waits until it listed the organisation's vehicles (and "All"). */
    protected com.cylero.android.app.viewer.fragments.MapViewFragment showMap(final LandingActivity landing, final int vehicles) {
        landing.loadMapViewFragment();
        idle(100);
        waitUntil("the map's vehicles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return landing.fetchVehicleArrayList().size() == vehicles + 1;
            }
        });
        return (com.cylero.android.app.viewer.fragments.MapViewFragment) shownFragment(landing);
    }

    protected Fragment shownFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_holder_id);
    }

    /** Asks the stub server directly, as the app would (for expected values). */
    protected String ask(String method, String pathAndQuery) {
        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                    new java.net.URL("http://localhost:" + StubServer.PORT + "/api/" + pathAndQuery).openConnection();
            connection.setRequestMethod(method);
            java.util.Scanner scanner = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Measures and lays the view out at the given size, as the window would. */
    protected static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The row view at a position of a list laid out on a phone-sized screen. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        layOut(list, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The map a SupportMapFragment hands out (null until its view exists). */
    protected static com.google.android.gms.maps.GoogleMap mapOf(com.google.android.gms.maps.SupportMapFragment fragment) {
        final com.google.android.gms.maps.GoogleMap[] ready = new com.google.android.gms.maps.GoogleMap[1];
        fragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                ready[0] = googleMap;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return ready[0];
    }

    /** A finger tap in the middle of the view, the way a user taps. */
    protected void tap(View view) {
        layOut(view, 300, 300);
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 150, 150, 0));
        idle(500);
    }

    /** The map a screen shows in the given container (null until it is there). */
    protected com.google.android.gms.maps.GoogleMap googleMap(android.support.v4.app.FragmentManager fragments, int containerId) {
        Fragment map = fragments.findFragmentById(containerId);
        if (!(map instanceof com.google.android.gms.maps.SupportMapFragment) || map.getView() == null) {
            return null;
        }
        return mapOf((com.google.android.gms.maps.SupportMapFragment) map);
    }

    /** Lets the main looper run (its clock moving on) while the app's calls reach the server. */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting until " + what);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Waits for the activity to start another one, then starts that one. */
    protected Activity follow(final Activity from) {
        waitUntil(from.getClass().getSimpleName() + " starts a screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(nextClass, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void waitForToast(final String text) {
        waitUntil("toast \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the user name and password into the login form and taps the login button. */
    protected void signIn(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.emailedit)).setText(userName);
        ((EditText) login.findViewById(R.id.passwordedit)).setText(password);
        View button = login.findViewById(R.id.loginbutton);
        button.performClick();
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
