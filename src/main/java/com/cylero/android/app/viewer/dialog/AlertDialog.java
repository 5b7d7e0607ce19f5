/*
 * Shows a no-title translucent dialog whose title, message, icon and button labels all come from
 * the argument bundle, and reports the user's choice to the host activity through
 * IAlertDialogFragment. onAttach captures the host, onCreateView reads the arguments and fills the
 * views, and onClick reports the tapped button before dismissing. The dismissedByButton flag is
 * set just before dismiss() so the following onDismiss does not report a second negative action.
 * Any other dismissal reports onNegativeFlow unless is_activity_finished is true.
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
import com.cylero.android.app.viewer.listeners.IAlertDialogFragment;
import com.cylero.android.app.viewer.util.Util;

/**
 * AlertDialog is
 * responsible for triggering the Alert
 * Dialog where information are shown as messages.
 *
 */
public class AlertDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Host callback set in onAttach; it stays null when the activity does not implement
     * IAlertDialogFragment.
     */
    IAlertDialogFragment mIAlertDialogFragment;

    private String alertTitle_string = null;
    /**
     * Read from dismiss_flag in onCreateView; when false, a positive tap reports onPositiveFlow
     * but leaves the dialog open.
     */
    private boolean dismissOnPositiveFlow = true;
    private boolean showNegativeButton = false;
    private boolean dismissedByButton = false;
    int alertTitle;

    public AlertDialog() {
        // Required empty public constructor
    }


    public static AlertDialog newInstance() {
        AlertDialog fragment = new AlertDialog();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IAlertDialogFragment)
            mIAlertDialogFragment = (IAlertDialogFragment) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a system title bar, the layout's own titlestring view is the only place the
        // title appears.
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

        // Every value below comes from the arguments, so they must be set before the dialog is
        // shown.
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

        // This second read defaults to false and sets visibility in both branches, so it decides
        // the final state: the negative button shows only when show_cancel is explicitly true.
        showNegativeButton = bundle.getBoolean("show_cancel");
        if (showNegativeButton)
            negativeButton.setVisibility(View.VISIBLE);
        else
            negativeButton.setVisibility(View.GONE);


        // Example: alert_message "Wi-Fi" with a nonzero alert_dialog_message passes "Wi-Fi" as the
        // single argument to Util.getFormatedMessage along with that resource's text; with
        // alert_dialog_message 0 the raw "Wi-Fi" is shown.
        if(!TextUtils.isEmpty(extraDesc)){
            Object[] args=new Object[1];
            args[0]=extraDesc;
            if (alertDescription!=0)
               description.setText(Util.getFormatedMessage(args,getString(alertDescription)));
            else
               description.setText(extraDesc);

        }else {
            // With no extra text the resource id is used directly, so alert_dialog_message must
            // then name a string resource.
            description.setText(alertDescription);
        }

        // A literal alert_title takes precedence; otherwise the alert_dialog resource id supplies
        // the title.
        if(TextUtils.isEmpty(alertTitle_string)) {
            titleString.setText(alertTitle);
        } else {
            titleString.setText(alertTitle_string);
        }

        // Only positive ids are applied; the drawable sits left of the title with 10 pixels of
        // padding.
        if (icon > 0) {
            titleString.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            titleString.setCompoundDrawablePadding(10);
        }

        // Labels of 0 or less keep the layout's default button text.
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
                mIAlertDialogFragment.onPositiveFlow(getArguments());
                // The host is notified before this check, so it sees the positive action even when
                // the dialog stays open.
                if (dismissOnPositiveFlow) {
                    if (getDialog() != null) {
                        dismissedByButton = true;
                        dismiss();
                    }
                }
                break;
            case R.id.negative_action:
                mIAlertDialogFragment.onNegativeFlow(getArguments());
                if (getDialog() != null) {
                    dismissedByButton = true;
                    dismiss();
                }
                break;
        }
    }

    /**
     * onDismiss also runs after the dismiss() calls in onClick. Those clicks have already reported
     * their action, so onNegativeFlow is reported here only for other dismissals, unless
     * is_activity_finished is true.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reading and then clearing the flag lets a later dismissal of the same instance report
        // again.
        boolean handled = dismissedByButton;
        dismissedByButton = false;
        if (!handled && !getArguments().getBoolean("is_activity_finished", false))
            mIAlertDialogFragment.onNegativeFlow(getArguments());
    }
}
