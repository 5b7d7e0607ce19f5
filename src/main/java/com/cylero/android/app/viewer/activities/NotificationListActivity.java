/*
 * Lists stored notifications. It reads the JSON array string saved in preferences under
 * "notify_data", adds each element as a JSONObject, and shows them through
 * NotificationsListViewAdapter in a vertical RecyclerView with divider lines. The back image
 * finishes the activity.
 */
package com.cylero.android.app.viewer.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.NotificationsListViewAdapter;
import com.cylero.android.app.viewer.managers.STController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lists the stored notifications in a Recycler View
 */
public class NotificationListActivity extends Activity implements View.OnClickListener {

    private RecyclerView notificationRecycle;
    private ImageView backImage;
    private Context context;
    /**
     * Shared with the adapter; it is cleared and refilled on each load, so repeated loads do not
     * duplicate rows.
     */
    private List<JSONObject> list = new ArrayList<JSONObject>();
    private NotificationsListViewAdapter notificationsListViewAdapter;
    private JSONArray getNotifyDataArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list);

        this.context = this;
        notificationRecycle = (RecyclerView)findViewById(R.id.notification_list_recycle);
        backImage = (ImageView) findViewById(R.id.notify_list_back);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NotificationListActivity.this);
        notificationRecycle.setLayoutManager(linearLayoutManager);
        // Lets the RecyclerView skip re-measuring itself when item contents change.
        notificationRecycle.setHasFixedSize(true);
        notificationRecycle.setItemAnimator(new DefaultItemAnimator());
        notificationRecycle.addItemDecoration(new DividerItemDecoration(NotificationListActivity.this, DividerItemDecoration.VERTICAL));


        backImage.setOnClickListener(this);
        getNotifyDataValues();


    }

    public void getNotifyDataValues(){

        try {

        // When nothing is stored under "notify_data", no adapter is set and the list stays empty.
        if(STController.getInstance().getPreferencesManager(getApplicationContext()).getString("notify_data") != null) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            // The whole stored string must parse as a JSON array. A parse error, or an element
            // that is not an object, is caught below and leaves no new adapter set.
            getNotifyDataArray = new JSONArray(STController.getInstance().getPreferencesManager(getApplicationContext()).getString("notify_data"));
            if (getNotifyDataArray != null) {
                for (int i = 0; i < getNotifyDataArray.length(); i++) {

                        list.add(getNotifyDataArray.getJSONObject(i));
                }
            }

            // A new adapter is built on every load, so it always shows the rebuilt list.
            notificationsListViewAdapter = new NotificationsListViewAdapter(context, list);
            notificationRecycle.setAdapter(notificationsListViewAdapter);
        }
        }catch (JSONException ex){
            ex.printStackTrace();
        }


    }


    @Override
    public void onClick(View v) {
        // Only the back image is handled; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.notify_list_back:
                finish();
                break;
            default:
                break;
        }
    }
}
