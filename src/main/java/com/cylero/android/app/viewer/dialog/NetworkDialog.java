/*
 * Shows the same bundle-driven dialog layout as the alert dialog but reports taps to the host
 * through INetworkListener's onNetworkPositive and onNetworkNegative. onAttach captures the host,
 * and onCreateView turns the argument bundle into the title, message, icon, labels and
 * negative-button visibility. onClick reports a tap and, when it closes the dialog, sets
 * actionHandled first so onDismiss stays silent. Dismissals not caused by a button report
 * onNetworkNegative unless is_activity_finished is true.
 */
package com.cylero.android.app.viewer.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.INetworkListener;
import com.cylero.android.app.viewer.util.Util;

/**
 * NetworkDialog is
 * responsible for triggering the Alert
 * Dialog where information are shown as messages.
 *
 */
public class NetworkDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach only when the host activity implements INetworkListener; otherwise it stays
     * null.
     */
    INetworkListener mIAlertDialogFragment;

    private String alertTitle_string = null;
    private boolean dismissOnPositiveFlow = true;
    private boolean showNegativeButton = false;
    /**
     * Set before a button-driven dismiss and never cleared, so after such a tap this instance
     * reports nothing further from onDismiss.
     */
    private boolean actionHandled = false;
    int alertTitle;

    public NetworkDialog() {
        // Required empty public constructor
    }


    public static NetworkDialog newInstance() {
        NetworkDialog fragment = new NetworkDialog();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof INetworkListener)
            mIAlertDialogFragment = (INetworkListener) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is suppressed, leaving the layout's titlestring view to show the title.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog_Translucent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View alertView = inflater.inflate(R.layout.dialog_alert, container, false);
        TextView description = (TextView) alertView.findViewById(R.id.description);
        TextView titleString = (TextView) alertView.findViewById(R.id.titlestring);
        Button positiveButton = (Button) alertView.findViewById(R.id.positive_action);
        Button negativeButton = (Button) alertView.findViewById(R.id.negative_action);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        // All content comes from these arguments, which must be present before the dialog is
        // created.
        Bundle bundle = getArguments();
        //show cancel button
        Boolean showCancel = bundle.getBoolean("show_cancel", true);
        if (!showCancel)
            negativeButton.setVisibility(View.GONE);
        alertTitle_string = bundle.getString("alert_title");
        alertTitle = bundle.getInt("alert_dialog");
        String extraDesc = bundle.getString("alert_message");
        if (extraDesc == null)
            extraDesc = "";
        int alertDescription = bundle.getInt("alert_dialog_message", 0);
        int icon = bundle.getInt("alert_icon", 0);
        int positiveButtonLabel = bundle.getInt("positive_label", 0);
        int negativeButtonLabel = bundle.getInt("negative_label", 0);
        dismissOnPositiveFlow = bundle.getBoolean("dismiss_flag", true);

        // Defaults to true, matching the earlier show_cancel check, so the negative button
        // is hidden only when the flag is explicitly false.
        showNegativeButton = bundle.getBoolean("show_cancel", true);
        if (showNegativeButton)
            negativeButton.setVisibility(View.VISIBLE);
        else
            negativeButton.setVisibility(View.GONE);


        // When alert_message has text and alert_dialog_message is nonzero, the text is the single
        // format argument applied to that string resource; with 0, the text is shown as is.
        if(!TextUtils.isEmpty(extraDesc)){
            Object[] args=new Object[1];
            args[0]=extraDesc;
            if (alertDescription!=0)
               description.setText(Util.getFormatedMessage(args,getString(alertDescription)));
            else
               description.setText(extraDesc);

        }else {
            // Without extra text the message resource id is shown directly and must refer to a
            // string resource.
            description.setText(alertDescription);
        }

        // An alert_title string overrides the alert_dialog resource id.
        if(TextUtils.isEmpty(alertTitle_string)) {
            titleString.setText(alertTitle);
        } else {
            titleString.setText(alertTitle_string);
        }

        // The icon is drawn left of the title with 10 pixels of padding, and only for positive
        // ids.
        if (icon > 0) {
            titleString.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            titleString.setCompoundDrawablePadding(10);
        }

        // Nonpositive label ids leave the layout's default button text.
        if (positiveButtonLabel > 0) {
            positiveButton.setText(positiveButtonLabel);
        }
        if (negativeButtonLabel > 0) {
            negativeButton.setText(negativeButtonLabel);
        }



        return alertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive_action:
                mIAlertDialogFragment.onNetworkPositive(getArguments());
                // actionHandled is set only when the dialog will close; with dismiss_flag false it
                // stays false, so a later back press or outside tap still reports
                // onNetworkNegative after the positive action.
                if (dismissOnPositiveFlow) {
                    actionHandled = true;
                    if (getDialog() != null)
                        dismiss();
                }
                break;
            case R.id.negative_action:
                // The negative tap always reports and then always marks the action handled,
                // whether or not a dialog is attached.
                mIAlertDialogFragment.onNetworkNegative(getArguments());
                actionHandled = true;
                if (getDialog() != null)
                    dismiss();
                break;
        }
    }

    /**
     * Every dismissal ends here, including the dismiss() calls in onClick, which have already
     * reported their action and are skipped. Other dismissals report onNetworkNegative unless
     * is_activity_finished is true.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!actionHandled && !getArguments().getBoolean("is_activity_finished", false))
            mIAlertDialogFragment.onNetworkNegative(getArguments());
    }
}
