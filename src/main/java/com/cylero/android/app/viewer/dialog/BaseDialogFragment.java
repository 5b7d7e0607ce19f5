package com.cylero.android.app.viewer.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Common parent of the app's dialog fragments (AlertDialog, NetworkDialog). It is a support
 * DialogFragment, so the dialogs are shown through getSupportFragmentManager().
 */
public class BaseDialogFragment extends DialogFragment {

    public BaseDialogFragment() {
        // Required empty public constructor
    }
}
