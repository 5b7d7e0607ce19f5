/*
 * Robolectric tests of incoming Firebase pushes. push hands a RemoteMessage straight to a newly
 * created messaging service. The service must post a system notification, append the message to a
 * JSON array in the notify_data preference, and send taps to NotificationDetail. The drawer test
 * checks that the landing screen's notification panel and the full notification list read the same
 * stored pushes, newest first.
 */
package com.cylero.android.app.viewer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.activities.NotificationDetail;
import com.cylero.android.app.viewer.activities.NotificationListActivity;
import com.cylero.android.app.viewer.firebase.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushNotificationTest extends AppTestCase {

    private void push(String title, String body) {
        // Each push gets a new service instance, but the stored list and the notification manager
        // keep what earlier calls added.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(null, title, body));
    }

    private List<Notification> shownNotifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: starts the screen its intent names. */
    private Activity open(Notification notification) throws PendingIntent.CanceledException {
        // send() starts the PendingIntent's activity, so the next started activity can be read
        // from the application's shadow.
        notification.contentIntent.send();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationDetail.class.getName(), next.getComponent().getClassName());
        // The detail activity is built from the captured intent, so it reads the same extras a
        // real tap would deliver.
        return Robolectric.buildActivity(NotificationDetail.class, next).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void pushIsShownStoredAndOpensItsDetail() throws Exception {
        push("Overspeed", "KA-01 crossed 80 km/h");
        List<Notification> shown = shownNotifications();
        // One push gives one posted notification with its title and text in the extras.
        assertEquals(1, shown.size());
        assertEquals("Overspeed", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("KA-01 crossed 80 km/h", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The stored copy is a JSON array with one object per push, each holding at least the
        // title.
        JSONArray stored = new JSONArray(prefs().getString("notify_data"));
        assertEquals(1, stored.length());
        assertEquals("Overspeed", stored.getJSONObject(0).getString("title"));

        Activity detail = open(shown.get(0));
        assertEquals("Overspeed", text(detail.getWindow().getDecorView(), R.id.notify_title));
        assertEquals("KA-01 crossed 80 km/h", text(detail.getWindow().getDecorView(), R.id.notify_message));
    }

    @Test
    public void tappingTheNotificationOpensTheLatestPush() throws Exception {
        push("Geozone", "KA-02 left Depot");
        push("Overspeed", "KA-01 crossed 80 km/h");
        List<Notification> shown = shownNotifications();
        // Two pushes still leave one notification, replaced by the later push, so a tap opens the
        // Overspeed one.
        assertEquals(1, shown.size());
        Activity detail = open(shown.get(0));
        assertEquals("Overspeed", text(detail.getWindow().getDecorView(), R.id.notify_title));
        assertEquals("KA-01 crossed 80 km/h", text(detail.getWindow().getDecorView(), R.id.notify_message));
    }

    @Test
    public void drawerPanelAndListShowTheStoredPushes() {
        signedInAs("501", "1", "2", "Northwind Logistics");
        LandingActivity landing = start(LandingActivity.class);
        ListView panel = (ListView) landing.findViewById(R.id.notification_recycler_view_id);
        // The panel stays hidden while no pushes are stored.
        assertEquals(View.GONE, panel.getVisibility());

        push("Geozone", "KA-02 left Depot");
        push("Overspeed", "KA-01 crossed 80 km/h");
        idle(100);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ListAdapter rows = panel.getAdapter();
        // Two pushes give three rows. Rows 0 and 1 are the pushes, newest first, and row 2 opens
        // the full list.
        assertEquals(3, rows.getCount());
        assertEquals("KA-01 crossed 80 km/h", text(rows.getView(0, null, panel), R.id.noti_content_tv_id));
        assertEquals("KA-02 left Depot", text(rows.getView(1, null, panel), R.id.noti_content_tv_id));

        rows.getView(2, null, panel).findViewById(R.id.whole_layout).performClick();
        NotificationListActivity list = (NotificationListActivity) follow(landing);
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.notification_list_recycle);
        // The full list holds only the two pushes, and position 1 is the older Geozone one.
        assertEquals(2, recycler.getAdapter().getItemCount());
        View second = row(recycler, 1);
        assertEquals("KA-02 left Depot", text(second, R.id.noti_content_tv_id));

        second.findViewById(R.id.parentlayout).performClick();
        Activity detail = follow(list);
        assertEquals("Geozone", text(detail.getWindow().getDecorView(), R.id.notify_title));
        assertEquals("KA-02 left Depot", text(detail.getWindow().getDecorView(), R.id.notify_message));
    }
}
