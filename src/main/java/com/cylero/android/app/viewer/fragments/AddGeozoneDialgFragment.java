/*
 * Shows a dialog offering "add geozone" and "assign geozone" options plus a close icon.
 * onCreateView inflates the layout and takes the host activity as the listener when it implements
 * AddGeozoneDialogListener. It then wires each option to call its listener method and dismiss the
 * dialog. The close icon only dismisses.
 */
package com.cylero.android.app.viewer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.interfaces.AddGeozoneDialogListener;

public class AddGeozoneDialgFragment extends DialogFragment {

    ImageView closeImageView;
    TextView addGeozoneTextView;
    TextView assignGeoZoneTextView;
    AddGeozoneDialogListener addGeoZoneDialogListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the dialog itself.
        final View view = inflater.inflate(R.layout.fragment_dialog_geozone_fragment, container, false);
        closeImageView = (ImageView) view.findViewById(R.id.close_img_view_id);
        addGeozoneTextView = (TextView) view.findViewById(R.id.add_geozone_id);
        assignGeoZoneTextView = (TextView) view.findViewById(R.id.assign_geo_zone_id);

        // The listener is the activity showing the dialog, also after it is recreated. Any other
        // activity leaves the field null, so the add or assign options must not be tapped there.
        if (getActivity() instanceof AddGeozoneDialogListener) {
            addGeoZoneDialogListener = (AddGeozoneDialogListener) getActivity();
        }

        addGeozoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is notified before dismiss() is called, so the choice reaches the
                // listener even though the dialog closes right after.
                addGeoZoneDialogListener.onAddGeozoneClick();
                dismiss();
            }
        });

        assignGeoZoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addGeoZoneDialogListener.onAssignGeozoneClick();
                dismiss();
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends no callback to the listener.
                dismiss();
            }
        });
        return view;
    }

}
