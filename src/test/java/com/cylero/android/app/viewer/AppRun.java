/*
 * Walks the splash, login, organisation picker and landing screens in turn, starting each activity
 * the previous one launched through follow(). It waits for each network-fed screen to fill before
 * printing it. The walk stops with a ClassCastException if the screen after the splash is not a
 * LoginActivity.
 */
package com.cylero.android.app.viewer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.activities.SplashScreenActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The README's start command: runs the app from its launcher activity under Robolectric against
 * the stub server, signs in as a user of the stub data and prints each screen it reaches
 * (activity, title, the texts shown). Not part of the test run.
 */
public class AppRun extends AppTestCase {

    @Test
    public void run() {
        Activity screen = start(SplashScreenActivity.class);
        print(screen);
        // follow() waits up to 15 seconds for the splash screen to launch its next activity.
        screen = follow(screen);
        print(screen);

        // The next follow() times out unless this sign-in leads the login screen to start another
        // activity.
        signIn((LoginActivity) screen, "fleetadmin", "admin123");
        final Activity picker = follow(screen);
        waitUntil("the organisations are listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) picker.findViewById(R.id.org_list_land_rv);
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        print(picker);

        // row() lays the list out at 480 by 800 so the holder for position 0 exists before its
        // click.
        row((RecyclerView) picker.findViewById(R.id.org_list_land_rv), 0).findViewById(R.id.org_land_rel_layout).performClick();
        final Activity landing = follow(picker);
        waitUntil("the drawer menu and the dashboard figures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Dashboard figures leaving "0" marks their replies as arrived; a fleet whose real
                // total is 0 would time out here.
                return ((android.widget.ListView) landing.findViewById(R.id.menu_list)).getAdapter() != null
                        && !((TextView) landing.findViewById(R.id.total_distance_data)).getText().toString().equals("0")
                        && !((TextView) landing.findViewById(R.id.speed_alert_data)).getText().toString().equals("0");
            }
        });
        print(landing);
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " | title: " + activity.getTitle());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree, so texts under a GONE or INVISIBLE
        // parent are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are dropped and newlines become spaces, keeping each text on one printed
            // line.
            if (text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
