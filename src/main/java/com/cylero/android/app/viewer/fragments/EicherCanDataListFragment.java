/*
 * Lists the CAN data records held by the host activity by their "date" values and passes a tapped
 * row's record back to the host. onRefresh reads the JSON array from CanDataEventListener,
 * collecting each record's date and array index side by side. It then shows the rows through
 * CanDataListAdapter, or a no-results text when no record has a date. recyclerViewItemClicked maps
 * the tapped row position through rowIndexes to its array record and hands that record to
 * canDataEventListener.
 */
package com.cylero.android.app.viewer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.CanDataActivity;
import com.cylero.android.app.viewer.adapter.CanDataListAdapter;
import com.cylero.android.app.viewer.interfaces.CanDataEventListener;
import com.cylero.android.app.viewer.interfaces.CanDataRecycleViewListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

public class EicherCanDataListFragment extends Fragment implements CanDataRecycleViewListener {

    private RecyclerView recyclerView;
    private TextView noDataText;

    Calendar calendar;
    int Year;
    int Month;
    int Day;

    private CanDataEventListener canDataEventListener;

    // Array index of the record shown at each row position.
    private final ArrayList<Integer> rowIndexes = new ArrayList<Integer>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to CanDataActivity, so any other host activity throws
        // ClassCastException here.
        canDataEventListener = (CanDataActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.fragment_can_data_list, container, false);

        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        noDataText = (TextView) rootview.findViewById(R.id.no_results_found);

        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycler_view_id);
        recyclerView.setLayoutManager(layout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSystemUiVisibility(View.VISIBLE);

        List<String> categories = new ArrayList<>();
        categories.add("10 min");
        categories.add("30 min");
        categories.add("All");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        // Called last, after recyclerView and noDataText are assigned, because onRefresh uses both
        // views.
        onRefresh();


        return rootview;
    }


    /**
     * Rebuilds both lists and a new adapter on every call.
     */
    public void onRefresh() {
        ArrayList<String> arrList = new ArrayList<String>();
        rowIndexes.clear();
        // A record without "date" throws before either list is added to, so the rows and indexes
        // stay aligned. Example: in an array of three where record 1 lacks "date", rows show
        // records 0 and 2, rowIndexes is [0, 2], and tapping row 1 opens record 2.
        for (int i = 0; i < canDataEventListener.getCanJsonArray().length(); i++) {
            try {
                arrList.add(canDataEventListener.getCanJsonArray().getJSONObject(i).getString("date"));
                rowIndexes.add(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("arrList", "arrList>>>>>>>>>>>" + arrList.size());
        // When the list is empty, the previous adapter is left attached but hidden, and the
        // no-results text is shown.
        if (arrList.size() > 0) {
            CanDataListAdapter canDataListAdapter = new CanDataListAdapter(getActivity(), EicherCanDataListFragment.this, arrList);
            recyclerView.setAdapter(canDataListAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void recyclerViewItemClicked(View v, int position) {
        try {
            // The row position maps to the array index of the record shown in that row. An index
            // outside the array raises JSONException, which is only logged.
            int index = position >= 0 && position < rowIndexes.size() ? rowIndexes.get(position) : -1;
            canDataEventListener.canDataEventListener(canDataEventListener.getCanJsonArray().getJSONObject(index));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
