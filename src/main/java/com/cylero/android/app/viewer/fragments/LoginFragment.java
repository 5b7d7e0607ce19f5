/*
 * Collects an email or mobile number and a password, then passes them to the host activity to
 * check the login. A tap on the login button validates both fields, closes the keyboard and checks
 * connectivity. It then switches the button to a spinning progress state and, after 1.5 seconds,
 * sends the credentials in a Bundle to LoginModuleEventListener.checkValidUser. The button's
 * progress value is the only state: 0 means idle, and a tap while it is non-zero cancels the
 * pending send. The host must implement LoginModuleEventListener and must be a LoginActivity,
 * which onResume casts it to.
 */
package com.cylero.android.app.viewer.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.interfaces.LoginModuleEventListener;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.util.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

public class LoginFragment extends Fragment implements View.OnClickListener {

    private EditText mEmailEditText, mPasswordTxt;
    boolean currentPwdBool = false;
    private TextView resetPasswordTextView;
    private FirebaseAnalytics firebaseAnalytics;
    private LoginModuleEventListener loginModuleEventListener;
    private Context context;
    /**
     * Its progress value doubles as the login state: 0 is idle, and 50 in indeterminate mode means
     * a send is pending.
     */
    public CircularProgressButton loginButton;
    private RelativeLayout totalLayout;
    private TextInputLayout mEmailTextInputLayout;
    private TextInputLayout mPasswordTextInputLayout;
    /**
     * Bound to the main looper so the delayed runnable touches views on the UI thread; it is kept
     * as a field so the pending send can be removed.
     */
    private final Handler mLoginHandler = new Handler(Looper.getMainLooper());

    /**
     * If the host does not implement LoginModuleEventListener, the exception is only printed and
     * the listener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            loginModuleEventListener = (LoginModuleEventListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the context field, so it must run after onCreateView assigns it; it records the login
     * screen view with item id "1".
     */
    private void initializeCrashlatics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "LOGIN_SCREEN");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screens");
        firebaseAnalytics.setCurrentScreen(getActivity(), "Login Screen", "Alerts");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_screen, container, false);
        this.context = this.getActivity();
        initializeUiComponents(view);
        initializeCrashlatics();
        return view;
    }

    /**
     * Casts the host to LoginActivity and sets its login flag on every resume; any other host
     * makes this cast throw.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LoginActivity) getActivity()).login = true;
    }

    private void initializeUiComponents(View view) {
        mEmailEditText = (EditText) view.findViewById(R.id.emailedit);
        // This replaces the whole input type with plain text and the no-suggestions flag.
        mEmailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEmailTextInputLayout = (TextInputLayout) view.findViewById(R.id.emailtextinput);
        mPasswordTextInputLayout = (TextInputLayout) view.findViewById(R.id.PasswordEditInput);
        resetPasswordTextView = (TextView) view.findViewById(R.id.forgotpassword);
        totalLayout = (RelativeLayout) view.findViewById(R.id.whole_layout);

        loginButton = (CircularProgressButton) view.findViewById(R.id.loginbutton);

        Util.setTypeface(getActivity(), loginButton);
        Util.setTypeface(getActivity(), mEmailEditText);

        mPasswordTxt = (EditText) view.findViewById(R.id.passwordedit);
        mEmailTextInputLayout.setBackgroundColor(Color.TRANSPARENT);
        mPasswordTextInputLayout.setBackgroundColor(Color.TRANSPARENT);
        // Gives initial focus to the container instead of one of the text fields.
        totalLayout.requestFocus();

        resetPasswordTextView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginbutton:
                // A tap on an idle button starts a login; a tap on a busy button cancels it
                // instead.
                if (loginButton.getProgress() == 0) {
                    if (validateFields()) {
                        Util.closeKeyboard(getActivity(), getActivity().getWindow()
                                .getDecorView().getRootView().getWindowToken());
                        // Connectivity is checked before any progress is shown, so an offline tap
                        // leaves the button idle.
                        if (STController.getInstance().getConnectionManager(getActivity()).isInternetConnected()) {
                            loginButton.setIndeterminateProgressMode(true);
                            loginButton.setProgress(50);
                            // The field values are read when the runnable runs, not at the tap, so
                            // edits made during the 1500 ms delay are what gets sent.
                            mLoginHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    // The single identifier field's trimmed text is stored under
                                    // both "user_email" and "user_mobile".
                                    bundle.putString("user_email",
                                            mEmailTextInputLayout.getEditText().getText().toString().trim());
                                    bundle.putString("user_mobile",
                                            mEmailTextInputLayout.getEditText().getText().toString().trim());
                                    bundle.putString("user_password",
                                            mPasswordTextInputLayout.getEditText().getText().toString().trim());
                                    loginModuleEventListener.checkValidUser(bundle);
                                }
                            }, 1500);
                        } else {
                            Util.networkFailure(getActivity());
                        }
                    }
                } else {
                    // Passing null removes every callback and message on this handler; the only
                    // thing posted here is the login runnable, so a tap during the delay cancels
                    // the send. After 1.5 seconds checkValidUser has already been called.
                    mLoginHandler.removeCallbacksAndMessages(null);
                    loginButton.setProgress(0);
                }
                break;
            case R.id.forgotpassword:
                loginModuleEventListener.requestResetPasswordView();
                break;
        }
    }

    /**
     * Checks the identifier first and then the password; the first empty one shows its own toast
     * and returns false. Trimming makes "   " count as empty, so an identifier of only spaces
     * stops before the password is checked.
     */
    public boolean validateFields() {
        boolean isValidData = false;
        if (TextUtils.isEmpty(mEmailTextInputLayout.getEditText().getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), getActivity(), getResources().getString(R.string.validusername));
        } else if (TextUtils.isEmpty(mPasswordTextInputLayout.getEditText().getText().toString().trim())) {
            ToastUtil.showToast(getActivity(), getActivity(), getResources().getString(R.string.paasword_req));
        } else {
            isValidData = true;
        }
        return isValidData;
    }
}
