/*
 * Forgot-password screen shown inside LoginActivity. On submit, a non-empty, trimmed value from
 * the forgot field is put in a Bundle under "user_email". The CircularProgressButton switches to
 * its indeterminate progress state, and 1.5 seconds later the bundle goes to the host's
 * requestResetPasswordService. A tap while the button shows progress returns it to idle without
 * sending anything.
 */
package com.cylero.android.app.viewer.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dd.CircularProgressButton;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.interfaces.LoginModuleEventListener;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.util.Util;

public class ForgotPasswordFragment extends Fragment implements View.OnClickListener {

    private EditText resetPasswordEditText;
    private EditText mobileNumberEditText;
    private TextInputLayout mForgotEditTextInputLayout;
    private TextInputLayout mobileNumberLayout;
    private LoginModuleEventListener loginModuleEventListener;

    public CircularProgressButton resetPasswordButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the host does not implement LoginModuleEventListener, the ClassCastException is
            // logged and the field stays null. The submit path uses the field without a check, so
            // the host must implement the interface.
            loginModuleEventListener = ((LoginModuleEventListener) context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password_screen, container, false);
        initializeUiComponents(view);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        ((LoginActivity)getActivity()).login=false;
    }

    private void initializeUiComponents(View view) {
        resetPasswordEditText = (EditText) view.findViewById(R.id.forgotedit);
        mobileNumberEditText = (EditText) view.findViewById(R.id.mobileno);
        resetPasswordButton = (CircularProgressButton) view.findViewById(R.id.submitbutton);
        resetPasswordButton.setOnClickListener(this);
        Util.setTypeface(getActivity(), resetPasswordButton);

        mForgotEditTextInputLayout = (TextInputLayout) view.findViewById(R.id.forgottextinput);
        // Both input layouts are given transparent backgrounds.
        mForgotEditTextInputLayout.setBackgroundColor(Color.TRANSPARENT);

        mobileNumberLayout=(TextInputLayout)view.findViewById(R.id.forgetmobileinput);
        mobileNumberLayout.setBackgroundColor(Color.TRANSPARENT);
        Util.setTypeface(getActivity(), resetPasswordEditText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitbutton:
                // Progress 0 is the idle state and the only state that sends a request. Any other
                // value is reset to 0 by the else branch.
                if (resetPasswordButton.getProgress() == 0) {
                    if (!TextUtils.isEmpty(mForgotEditTextInputLayout.getEditText().getText().toString().trim())) {
                        final Bundle bundle = new Bundle();
                        // The value is trimmed, so "  name  " is sent as "name". Whitespace-only
                        // input is treated as empty.
                        bundle.putString("user_email", mForgotEditTextInputLayout.getEditText().getText().toString().trim());
                        resetPasswordButton.setIndeterminateProgressMode(true);
                        // In indeterminate mode, a value of 50 shows the spinning state. It also
                        // makes the next tap take the reset branch.
                        resetPasswordButton.setProgress(50);
                        Handler handler = new Handler();
                        // The runnable still runs after 1500 ms even if the user taps again
                        // meanwhile, because the reset branch only changes the button and does not
                        // remove the posted callback.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loginModuleEventListener.requestResetPasswordService(bundle);
                            }
                        }, 1500);
                    } else {
                        // On empty input, a toast is shown and the button stays at 0, so the user
                        // can retry at once.
                        ToastUtil.showToast(getActivity(), getActivity(), getResources().getString(R.string.validusername));
                    }
                } else {
                    resetPasswordButton.setProgress(0);
                }
                break;
        }
    }
}
