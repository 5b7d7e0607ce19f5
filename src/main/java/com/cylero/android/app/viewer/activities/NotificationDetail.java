/*
 * Shows one notification's title and message, taken from the starting intent's extras under
 * "notification_title" and "notification_message". The back image closes the screen.
 */
package com.cylero.android.app.viewer.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;

/**
 * Activity used to display details of each notification
 */

public class NotificationDetail extends Activity {

    private TextView titleText;
    private TextView messageText;
    private ImageView notificationBack;
    private String notificationMessage;
    private String notificationTitle;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail);
        titleText = (TextView)findViewById(R.id.notify_title);
        messageText = (TextView)findViewById(R.id.notify_message);
        notificationBack = (ImageView) findViewById(R.id.notify_back);

        notificationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationDetail.this.finish();
            }
        });


        // Without extras, both text views keep their layout content. With extras, a missing title
        // falls back to a fixed default and a missing message to an empty string.
        if(getIntent().getExtras() != null){
            bundle = getIntent().getExtras();
            notificationTitle = bundle.getString("notification_title", "Northwind");
            notificationMessage = bundle.getString("notification_message", "");

            titleText.setText(notificationTitle);
            messageText.setText(notificationMessage);
        }
    }
}
