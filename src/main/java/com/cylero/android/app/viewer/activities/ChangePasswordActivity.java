/*
 * Lets a user change a password in two steps inside a ViewSwitcher. First the current password is
 * checked with request 129, and only after the server reports success does the switcher show the
 * new-password form, whose submission sends request 130. Each step has a plain button that sends
 * at once and a circular progress button that shows a loading state and sends after 1500 ms. Every
 * response reaches the listener methods, which set the circular buttons to idle, done or failed
 * and show toasts; an unexpected response closes the screen, and a confirmed change closes it
 * after a delay.
 */
package com.cylero.android.app.viewer.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewSwitcher;

import com.dd.CircularProgressButton;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.ChangePasswordCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends CyleRoBaseActivity implements View.OnClickListener,APITaskLoaderListener{

    EditText oldPwdTxt,newPwdTxt,confirmPwdTxt;
    Button checkBtn,changeBtn;
    TextInputLayout oldPasswordLayout,newPasswordLayout,confimPasswordLayout;

    boolean currentPwdBool = false,newPwdBool = false,confirmNewPwdBool = false;

    private Toolbar mToolbar;

    ViewSwitcher viewSwitcher;
    private GoogleAnalytics analytics;
    private Tracker tracker;

    /**
     * Progress 0 is idle and accepts a submit, 50 in indeterminate mode is loading, and 100 is
     * done; the listener methods return both buttons to 0.
     */
    CircularProgressButton changeCirculrBtn,checkCircularBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initializeMint();
        initializeCrashlytics();

        initToolBar();

        initializiUiComponents();

    }

    private void initializeMint()
    {
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    private void initializeCrashlytics()
    {
	/* Google Analytics */
        analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    /**
     * tool bar Initialisation
     */
    public void initToolBar() {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            mToolbar.setTitleMargin(0, 0, 0, 0);

            mToolbar.setTitle(getResources().getString(R.string.change_password).toUpperCase());
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // This screen has no fragment back stack, so the arrow simply closes it.
                   finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializiUiComponents()
    {
        oldPasswordLayout = (TextInputLayout)findViewById(R.id.old_password_txtinputlayout);
        newPasswordLayout = (TextInputLayout)findViewById(R.id.new_password_txtinputlayout);
        confimPasswordLayout = (TextInputLayout)findViewById(R.id.confirm_password_txtinputlayout);

        oldPwdTxt = (EditText)findViewById(R.id.old_pwd_txt);
        newPwdTxt = (EditText)findViewById(R.id.new_pwd_txt);
        confirmPwdTxt = (EditText)findViewById(R.id.confirm_pwd_txt);

        changeBtn = (Button)findViewById(R.id.change_btn);
        // The plain and the circular buttons all use this activity as click listener and are told
        // apart by view id in onClick.
        changeBtn.setOnClickListener(this);

        checkBtn = (Button)findViewById(R.id.check_btn);
        checkBtn.setOnClickListener(this);

        // view switcher
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);

        checkCircularBtn = (CircularProgressButton) findViewById(R.id.check_circular_btn);
        checkCircularBtn.setOnClickListener(this);

        changeCirculrBtn = (CircularProgressButton) findViewById(R.id.change_circular_btn);
        changeCirculrBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.change_btn :
                Util.closeKeyboard(getApplicationContext(), getWindow().getDecorView().getRootView().getWindowToken());

                // An offline tap only shows the network-failure message; nothing is validated or
                // sent.
                if ( STController.getInstance().getConnectionManager(getApplicationContext()).isInternetConnected() )
                {

                    // A request is sent only when validation passes; each failed check has already
                    // shown its own toast.
                    if (validateFields())
                    {
                        Bundle bundle = new Bundle();
                        // The trimmed confirm text is sent, but validation compared the untrimmed
                        // fields, so 'secret123 ' typed in both boxes passes and 'secret123' is
                        // sent.
                        bundle.putString("password",confimPasswordLayout.getEditText().getText().toString().trim());
                        // Passed to the callback with the password; 130 matches the loader id that
                        // executeChangePasswordcall uses.
                        bundle.putInt("selected_request_id",130);
                        executeChangePasswordcall(bundle);
                    }

                }else
                {
                    Util.networkFailure(getApplicationContext());
                }

                break;

            case R.id.change_circular_btn:
                Util.closeKeyboard(getApplicationContext(), getWindow().getDecorView().getRootView().getWindowToken());

                // A tap while the button is not idle (loading or done) only returns it to idle; it
                // does not cancel a request already posted by an earlier tap.
                if (changeCirculrBtn.getProgress() == 0)
                {
                    if ( STController.getInstance().getConnectionManager(getApplicationContext()).isInternetConnected() )
                    {
                        if (validateFields())
                        {

                            changeCirculrBtn.setIndeterminateProgressMode(true);
                            // 50 in indeterminate mode shows the spinning state until a response
                            // sets 100 or 0.
                            changeCirculrBtn.setProgress(50);
                            final String newPassword = confimPasswordLayout.getEditText().getText().toString().trim();

                            // The request starts 1500 ms after the tap. The password text is read
                            // at the tap, so edits made during the delay are not sent.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("password",newPassword);
                                    bundle.putInt("selected_request_id",130);
                                    executeChangePasswordcall(bundle);
                                }
                            }, 1500);

                        }
                    } else {
                        Util.networkFailure(getApplicationContext());
                    }

                } else
                {
                    changeCirculrBtn.setProgress(0);
                }

                break;

            case R.id.check_btn :
                Util.closeKeyboard(getApplicationContext(), getWindow().getDecorView().getRootView().getWindowToken());

                if ( STController.getInstance().getConnectionManager(getApplicationContext()).isInternetConnected() )
                {
                    if (validateCurrentPwdFields())
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("password",oldPasswordLayout.getEditText().getText().toString().trim());
                        bundle.putInt("selected_request_id",129);
                        executeCheckPasswordcall(bundle);

                    }

                }else
                {
                    Util.networkFailure(getApplicationContext());
                }

                break;

            case R.id.check_circular_btn:

                if (checkCircularBtn.getProgress() == 0)
                {
                    Util.closeKeyboard(getApplicationContext(), getWindow().getDecorView().getRootView().getWindowToken());

                    if ( STController.getInstance().getConnectionManager(getApplicationContext()).isInternetConnected() )
                    {
                        if (validateCurrentPwdFields())
                        {
                            checkCircularBtn.setIndeterminateProgressMode(true);
                            checkCircularBtn.setProgress(50);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    // Unlike the change button, the current password is read when
                                    // the delayed task runs, so edits made during the 1500 ms wait
                                    // are what gets sent.
                                    bundle.putString("password", oldPasswordLayout.getEditText().getText().toString().trim());
                                    bundle.putInt("selected_request_id", 129);
                                    executeCheckPasswordcall(bundle);
                                }
                            }, 1500);
                        }
                    }else
                    {
                        Util.networkFailure(getApplicationContext());
                    }
                } else
                {
                    checkCircularBtn.setProgress(0);
                }
                break;
        }
    }


    /**
     * The trimmed current password must be non-empty and at least 8 characters long. Example: '
     * abc1234 ' trims to 7 characters and is rejected with the length message. At most one toast
     * is shown, and any failure returns false.
     */
    public boolean validateCurrentPwdFields()
    {
        boolean currentFlag = false;

        if (TextUtils.isEmpty(oldPasswordLayout.getEditText().getText().toString().trim()))
        {
            ToastUtil.showToast(this, this,getResources().getString(R.string.current_password_empty));

        }else if (oldPasswordLayout.getEditText().getText().toString().trim().length() <= 7)
        {
            ToastUtil.showToast(this, this,getResources().getString(R.string.password_length));
        }

        else {
            currentFlag = true;
        }

        return currentFlag;
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: the untrimmed
     * new password must be longer than 7, the confirm field must not be blank, the confirm text
     * must be longer than 7, and the two untrimmed texts must match exactly. Example: eight spaces
     * in both boxes pass the first check and then fail as a blank confirmation.
     */
    public boolean  validateFields()
    {
        boolean registrationFlag = false;

        if (newPasswordLayout.getEditText().getText().toString().length() <= 7)
        {
            ToastUtil.showToast(this, this,getResources().getString(R.string.password_length));
        }
        else if (TextUtils.isEmpty(confimPasswordLayout.getEditText().getText().toString().trim()))
        {
            ToastUtil.showToast(this, this,getResources().getString(R.string.confirm_new_password_empty));

        }
        else if (confimPasswordLayout.getEditText().getText().toString().length() <= 7)
        {
            ToastUtil.showToast(this, this,getResources().getString(R.string.password_length));
        }
        else if (!newPasswordLayout.getEditText().getText().toString().equals(confimPasswordLayout.getEditText().getText().toString()))
        {
            ToastUtil.showToast(this, this,getResources().getString(R.string.password_mismatch));

        } else {
            registrationFlag = true;
        }




        return registrationFlag;
    }

    /**
     * Loader 129 runs the current-password check. initLoader would return an existing loader's
     * earlier result, so a repeat check restarts the loader to send a new request with this
     * bundle.
     */
    public void executeCheckPasswordcall(Bundle bundle)
    {
        LoaderManager loaderManager = null;
        loaderManager = getSupportLoaderManager();
        Loader<Object> loader = loaderManager.getLoader(129);
        if (loader == null)
        {
            loaderManager.initLoader(129,bundle ,
                    new ChangePasswordCallback(this, this));

        } else
        {
            loaderManager.restartLoader(129,bundle,
                    new ChangePasswordCallback(this, this));
        }
    }
    /**
     * Same pattern under id 130, so the check and the change keep separate loaders and results.
     */
    public void executeChangePasswordcall(Bundle bundle)
    {
        LoaderManager loaderManager = null;
        loaderManager = getSupportLoaderManager();
        Loader<Object> loader = loaderManager.getLoader(130);
        if (loader == null)
        {
            loaderManager.initLoader(130,bundle ,
                    new ChangePasswordCallback(this, this));

        } else
        {
            loaderManager.restartLoader(130,bundle,
                    new ChangePasswordCallback(this, this));
        }
    }

    /**
     * A cancelled request returns both circular buttons to idle so they can be tapped again; no
     * message is shown.
     */
    @Override
    public void onCancelled(APIResponseInfo response)
    {
        changeCirculrBtn.setProgress(0);
        checkCircularBtn.setProgress(0);
    }

    @Override
    public void onSuccessResponse(int requestID)
    {
        changeCirculrBtn.setProgress(0);
        checkCircularBtn.setProgress(0);
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content)
    {
        // Id 129 is the current-password check; any other id is handled as the change-password
        // result.
        if (requestID == 129)
        {
            if (content != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(new String(content));
                    if (jsonObject != null)
                    {

                        // 'Status' is compared ignoring case. A missing key makes getString throw,
                        // which leads to someErrorExceptionMsg, as does any status other than
                        // Success or Failed.
                        if (jsonObject.getString("Status").equalsIgnoreCase("Success"))
                        {
                            ToastUtil.showToast(this, this,getResources().getString(R.string.current_password_valid));
                            checkCircularBtn.setIndeterminateProgressMode(false);
                            // 100 shows the done state; while it is non-zero, a tap on this button
                            // only resets it.
                            checkCircularBtn.setProgress(100);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After the 1500 ms delay, the switcher shows the
                                    // new-password form, so the success state stays visible
                                    // first. The loader hands this result again when the screen
                                    // comes back, which must not flip back to the first form.
                                    viewSwitcher.setDisplayedChild(1);
                                }
                            }, 1500);

                        } else if (jsonObject.getString("Status").equalsIgnoreCase("Failed"))
                        {
                            // Failed keeps the user on the first form with the button idle, so the
                            // current password can be entered again.
                            checkCircularBtn.setIndeterminateProgressMode(false);
                            checkCircularBtn.setProgress(0);
                            ToastUtil.showToast(this, this,getResources().getString(R.string.current_password_not_valid));

                        }else
                        {
                            someErrorExceptionMsg();
                        }
                    } else
                    {
                        someErrorExceptionMsg();
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    someErrorExceptionMsg();
                }
            } else
            {
                someErrorExceptionMsg();
            }
        } else
        {
            if (content != null)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(new String(content));
                    if (jsonObject != null)
                    {

                        if (jsonObject.getString("Status").equalsIgnoreCase("Success"))
                        {
                            changeCirculrBtn.setIndeterminateProgressMode(false);
                            changeCirculrBtn.setProgress(100);
                            ToastUtil.showToast(this, this,getResources().getString(R.string.password_changed_sucessfully));
                            // The activity finishes 1500 ms after the toast, and the done state
                            // stays on screen until then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1500);

                        } else if (jsonObject.getString("Status").equalsIgnoreCase("Failed"))
                        {
                            // Unlike an unknown status, Failed leaves the form open for another
                            // attempt instead of closing the screen.
                            changeCirculrBtn.setIndeterminateProgressMode(false);
                            changeCirculrBtn.setProgress(0);
                            ToastUtil.showToast(this, this,getResources().getString(R.string.error_while_changing_password));
                        }
                        else
                        {
                            someErrorExceptionMsg();
                        }
                    } else
                    {
                        someErrorExceptionMsg();
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                    someErrorExceptionMsg();
                }
            } else
            {
                someErrorExceptionMsg();
            }
        }

    }

    /**
     * This overload and the one without content carry no body to read here, so they only reset
     * both buttons.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id)
    {
        changeCirculrBtn.setProgress(0);
        checkCircularBtn.setProgress(0);
    }

    /**
     * Handles null bodies, malformed JSON and unknown statuses from either request. It shows the
     * change-password error text even during the check step, then closes the activity.
     */
    public void someErrorExceptionMsg()
    {
        changeCirculrBtn.setProgress(0);
        checkCircularBtn.setProgress(0);
        ToastUtil.showToast(this, this,getResources().getString(R.string.error_while_changing_password));
        finish();
    }

    /**
     * Server or transport errors keep the screen open: both buttons go idle and the given message
     * is shown as a toast.
     */
    @Override
    public void onErrorResponse(int requestID, String errorMessage)
    {
        changeCirculrBtn.setProgress(0);
        checkCircularBtn.setProgress(0);
        ToastUtil.showToast(this, this,errorMessage);
    }
}
