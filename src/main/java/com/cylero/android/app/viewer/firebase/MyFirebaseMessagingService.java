package com.cylero.android.app.viewer.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.NotificationDetail;
import com.cylero.android.app.viewer.managers.STController;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

/**
* FirebaseMessagingService is the service
* class which receive the message during notification
* from Firebase.
* 
*
*/
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";



    /**
     * Called when message is received.
     *
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
       // Catches every exception so a failing message does not escape the service callback.
       try {
           Log.e(TAG, "From: " + remoteMessage.getFrom());

           // Check if message contains a data payload.
           if (remoteMessage.getData().size() > 0) {
               Log.d(TAG, "Message data payload: " + remoteMessage.getData());
           }

           // Check if message contains a notification payload.
           if (remoteMessage.getNotification() != null) {
               Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getTitle());
           }

           // Data-only messages carry no notification payload. The NullPointerException thrown
           // here is caught below, so such messages are neither shown nor stored.
           sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody());

       }catch(Exception e){
           e.printStackTrace();
      }
    }



    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageTitle,String messageBody) {
            // Only JSONException is caught here; other exceptions reach the catch in
            // onMessageReceived.
            try {
                // A null or empty title falls back to the app name.
                if (messageTitle == null) {
                    messageTitle = getResources().getString(R.string.app_name);
                } else if (messageTitle != null && messageTitle.equalsIgnoreCase("")) {
                    messageTitle = getResources().getString(R.string.app_name);
                }

                // Parsing drops all tags and decodes entities, leaving plain text.
                // The cleaned text is both displayed and stored.
                String message = Jsoup.parse(messageBody).text();  //removes HTML

                Bundle bundle = new Bundle();
                bundle.putString("notification_title", messageTitle);
                bundle.putString("notification_message", message);

                Intent intent = new Intent(this, NotificationDetail.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                // Request code 0 with FLAG_ONE_SHOT: the pending intent can be sent once, opening
                // NotificationDetail with the title and cleaned message. FLAG_UPDATE_CURRENT puts
                // this push's extras into a pending intent an earlier, untapped push left.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder;

                // Both branches build the same notification: icon, accent color, title, text,
                // priority, default sound, auto-cancel and tap intent.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder = new NotificationCompat.Builder(this);
                    //set the notification icon if the device is below LOLLIPOP
                    notificationBuilder.setSmallIcon(R.mipmap.push_noti_ic);
                    //set the notification color with app accent color if the device is below LOLLIPOP
                    notificationBuilder.setColor(getResources().getColor(R.color.colorAccent));
                    //set the title
                    notificationBuilder.setContentTitle(messageTitle);
                    //set the content
                    notificationBuilder.setContentText(message);
                    notificationBuilder.setPriority(4);
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setSound(defaultSoundUri);
                    notificationBuilder.setContentIntent(pendingIntent);

                } else {
                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.push_noti_ic)
                            .setContentTitle(messageTitle)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setPriority(4)
                            .setSound(defaultSoundUri)
                            .setColor(getResources().getColor(R.color.colorAccent))
                            .setContentIntent(pendingIntent);
                }

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // The fixed id 0 makes each new push replace the previous one in the shade;
                // earlier ones remain only in notify_data.
                notificationManager.notify(0 /*ID of notification*/, notificationBuilder.build());

                JSONObject json = new JSONObject();
                json.put("title", messageTitle);
                json.put("message", message);
                storeNotifyData(json);

                // Sent after storeNotifyData, so a receiver reading notify_data sees the new
                // entry. The action and extra names must match the receiver.
                sendBroadCast();

            } catch (JSONException e) {
                Log.e(TAG, "Sending notification Exception " + e.toString());
            }


    }

    /**
     * broadcasting for getting Notification
     * data.
     * */
    private void sendBroadCast() {
        Intent intent = new Intent();
        intent.setAction("com.fleetjackviewer.REFRESH_NOTIFICATION");
        intent.putExtra("new_notification_coming", true);
        sendBroadcast(intent);
    }

    /**
     * getting notification data and
     * storing in preferencemanager.
     * */
    public void storeNotifyData(JSONObject jsonObj) {

        JSONArray notifyJsonArray = null;
        JSONArray notifyJsonArray1 = null;
        JSONArray notifyDulicateJsonArray = null;
        try {

            notifyJsonArray = new JSONArray();
            // A null result means nothing is stored yet, so the list starts with just this entry.
            if (STController.getInstance().getPreferencesManager(getApplicationContext()).getString("notify_data") == null) {
                notifyJsonArray.put(jsonObj);
                STController.getInstance().getPreferencesManager(getApplicationContext()).storeString("notify_data", notifyJsonArray.toString());

            } else {
                // Stored text that is not a JSON array throws JSONException, caught below, and the
                // new entry is not saved.
                notifyJsonArray1 = new JSONArray(STController.getInstance().getPreferencesManager(getApplicationContext()).getString("notify_data"));
                notifyDulicateJsonArray = new JSONArray();
                // The newest entry goes first. Below five stored entries all are kept; from five
                // on only the first five follow. The list thus tops out at six: 5 stored becomes
                // 6, and 6 stays 6 with the oldest dropped.
                if (notifyJsonArray1.length() < 5) {
                    notifyDulicateJsonArray.put(jsonObj);
                    for (int i = 0; i < notifyJsonArray1.length(); i++) {
                        notifyDulicateJsonArray.put(notifyJsonArray1.get(i));
                    }
                } else {
                    notifyDulicateJsonArray.put(jsonObj);
                    for (int i = 0; i < 5; i++) {
                        notifyDulicateJsonArray.put(notifyJsonArray1.get(i));
                    }
                }

                STController.getInstance().getPreferencesManager(getApplicationContext()).storeString("notify_data", notifyDulicateJsonArray.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
