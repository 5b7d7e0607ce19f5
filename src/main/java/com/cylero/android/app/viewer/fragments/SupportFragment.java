/*
 * Shows a support list with two entries, a location finder and a contact option, and hides the
 * host's toolbar actions while visible. Choosing the location finder opens FindLocationActivity.
 * Choosing contact places a phone call directly when CALL_PHONE is already granted; otherwise it
 * requests the permission, and onRequestPermissionsResult places the call or asks once more.
 */
package com.cylero.android.app.viewer.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.FindLocationActivity;
import com.cylero.android.app.viewer.adapter.HelpAdapter;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The inflated view is kept in a field, so later onCreateView calls reuse it.
 */
public class SupportFragment extends Fragment {
    private View view;

    private ListView helpList;

    /**
     * Holds the display strings; the click handler matches on these strings rather than on
     * position.
     */
    private List<String> helpListContent = new ArrayList<String>();

    private LandingActivityListener landingActivityListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement LandingActivityListener, the exception is printed and
            // the field stays null; nothing in this class reads it.
            landingActivityListener = (LandingActivityListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem searchIconItem = menu.findItem(R.id.action_search);
        searchIconItem.setVisible(false);
        searchIconItem.setEnabled(false);

        final MenuItem refreshIconItem = menu.findItem(R.id.action_refresh);
        refreshIconItem.setVisible(false);
        refreshIconItem.setEnabled(false);

        final MenuItem sevenIconItem = menu.findItem(R.id.seven_days);
        sevenIconItem.setVisible(false);
        sevenIconItem.setEnabled(false);
        final MenuItem thirtyIconItem = menu.findItem(R.id.thirty_days);
        thirtyIconItem.setVisible(false);
        thirtyIconItem.setEnabled(false);
        final MenuItem oneIconItem = menu.findItem(R.id.one_days);
        oneIconItem.setVisible(false);
        oneIconItem.setEnabled(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is cleared before refilling because the fragment instance, and this list, can
        // outlive its view; otherwise each view creation would add two more entries.
        helpListContent.clear();
        helpListContent.add(getResources().getString(R.string.location_finder));
        helpListContent.add(getResources().getString(R.string.contact_us));

        // Inflation, adapter and listener setup run only on the first call; the adapter keeps its
        // reference to helpListContent, so the refill above is what it shows.
        if(view == null) {
            view = inflater.inflate(R.layout.support_fragment, null);

            helpList = (ListView) view.findViewById(R.id.help_list);
            HelpAdapter adapter = new HelpAdapter(getActivity(), helpListContent);
            helpList.setAdapter(adapter);

            helpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Comparing against the current resource strings, ignoring case, keeps the
                    // actions tied to the labels even if the list order changes.
                    if(helpListContent.get(position).equalsIgnoreCase(getResources().getString(R.string.location_finder))) {
                        Intent asc = new Intent(getActivity(), FindLocationActivity.class);
                        startActivity(asc);
                    } else if(helpListContent.get(position).equalsIgnoreCase(getResources().getString(R.string.contact_us))) {
                        // ACTION_CALL dials without user confirmation, so it needs CALL_PHONE
                        // granted at runtime.
                        int checkPremission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE);
                        if(checkPremission == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel: 5550100123"));
                            getActivity().startActivity(intent);
                        } else {
                            // The request is made through this fragment, so its
                            // onRequestPermissionsResult places the call once granted.
                            requestPermissions(new String[] {Manifest.permission.CALL_PHONE}, 1000);
                        }
                    }
                }
            });
        }

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1000 must match the request made in the click handler; a denial asks once more
        // with code 1001. An empty grantResults (request interrupted) counts as a denial.
        if(requestCode == 1000 || requestCode == 1001) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel: 5550100123"));
                startActivity(intent);
            } else {
                // Each denial shows this message; after a denial of the second request, code 1001,
                // nothing more is requested.
                Toast.makeText(getActivity(), getResources().getString(R.string.enable_call_permission), Toast.LENGTH_LONG).show();
                if (requestCode == 1000)
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
            }
        }
    }
}
