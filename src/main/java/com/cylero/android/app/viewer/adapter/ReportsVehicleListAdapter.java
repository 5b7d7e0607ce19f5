package com.cylero.android.app.viewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs an AdapterView with vehicle names shown as single-choice rows and filters them by a typed
 * query. nameList holds the rows currently shown, and originalNameList keeps the full list that
 * every filter pass starts from. The filter compares names case-insensitively and ignores all
 * whitespace in both name and query. publishResults then swaps nameList for the matches and
 * refreshes the view.
 */
public class ReportsVehicleListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<String> idList;
    /**
     * Public and reassigned by publishResults, so code reading it after filtering sees only the
     * matching names.
     */
    public ArrayList<String> nameList;
    private LayoutInflater inflater;
    /**
     * Refers to the same list as nameList at construction, but it is never reassigned. Filtering
     * replaces only nameList, so this reference keeps the full set.
     */
    private ArrayList<String> originalNameList;

    public ReportsVehicleListAdapter(Context _context, ArrayList<String> _idList, ArrayList<String> _nameList) {
        this.context = _context;
        this.idList = _idList;
        this.nameList = _nameList;
        this.originalNameList = _nameList;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return nameList.size();
    }

    @Override
    public Object getItem(int i) {
        return nameList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position within the current, possibly filtered, list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Viewholder viewHolder ;
        if(view== null){
            // Uses the platform single-choice row with a null parent. Its text view has the id
            // android.R.id.text1.
            view = inflater.inflate(android.R.layout.simple_list_item_single_choice, null);

            viewHolder = new Viewholder();

            viewHolder.textView = (TextView) view.findViewById(android.R.id.text1);
            // The padding is 30 pixels on every side, set once at inflation; recycled rows keep
            // it.
            viewHolder.textView.setPadding(30, 30, 30, 30);

            view.setTag(viewHolder);
        }else{
            viewHolder = (Viewholder)view.getTag();
        }

        viewHolder.textView.setText((String) getItem(i));
        return view;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                List<String> nameListArray = new ArrayList<>();
                List<String> nameListOriginalArray = new ArrayList<>();

                List<String> filterList = new ArrayList<>();
                // Both lists are filled in the same loop, so index i refers to the same name in
                // each, and the loop below can use one index for both.
                for (String individual : originalNameList) {
                    String individualString = individual.replaceAll("\\s", "");//Removes all space from source
                    nameListArray.add(individualString);
                    nameListOriginalArray.add(individual);
                }
                // A null or empty query restores every name in its original order.
                if (charSequence == null || charSequence.length() == 0) {
                    filterList.addAll(originalNameList);
                } else {
                    for (int i = 0; i < nameListArray.size(); i++) {
                        // Both sides are lowercased and stripped of whitespace, so the query "ab
                        // 12" matches "AB12 X", since "ab12x" contains "ab12".
                        if (nameListOriginalArray.get(i).toString().toLowerCase().replaceAll("\\s", "")
                                .contains(charSequence.toString().toLowerCase().replaceAll("\\s", ""))) {
                            filterList.add(nameListOriginalArray.get(i));//Add original name here
                        }
                    }
                }
                // performFiltering runs on a worker thread, so it only builds a new list and does
                // not touch nameList.
                FilterResults filterResults = new FilterResults();
                filterResults.count = filterList.size();
                filterResults.values = filterList;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList in values.
                // This assignment runs on the UI thread before notifyDataSetChanged redraws the
                // rows.
                nameList = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    public class Viewholder {
        TextView textView;
    }
}
