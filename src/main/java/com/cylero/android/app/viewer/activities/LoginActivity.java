/*
 * Runs the sign-in flow. It swaps a login fragment and a forgot-password fragment in one frame and
 * sends their requests through support loaders keyed 101 (login), 104 (password reset) and 117
 * (org list). Every loader reply comes back through onSuccessResponse, which branches on that ID.
 * A successful login stores the user and org ids in preferences; for the accepted role IDs it then
 * requests the org list, and that reply decides whether the org picker or the landing screen
 * opens. The login field records which fragment is showing, so Back either asks to exit or returns
 * to the login form.
 */
package com.cylero.android.app.viewer.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.fragments.ForgotPasswordFragment;
import com.cylero.android.app.viewer.fragments.LoginFragment;
import com.cylero.android.app.viewer.interfaces.LoginModuleEventListener;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.ForgotPasswordCallBack;
import com.cylero.android.app.viewer.loaders.LoginCallback;
import com.cylero.android.app.viewer.loaders.OrgListCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.ToastUtil;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.OrgListVo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CyleRoBaseActivity implements View.OnClickListener, APITaskLoaderListener, LoginModuleEventListener {
    private FrameLayout frameLayout;
    LoginFragment loginFragment;
    private Context context;
    /**
     * Set from the "user_email" parameter when a login is sent, and saved as "loginUserName" only
     * when the login reply reports success.
     */
    private String loginUsername;
    ForgotPasswordFragment forgotPwdFrag;
    /**
     * Static, so each new LoginActivity replaces these in initializeCrashlytics and they are
     * reachable without an activity reference.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /*---- Override Methods -----*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Kept so the delayed runnables and toast calls below can reach the activity.
        this.context = this;
        // Runs before tracking and UI setup; any exception inside it is printed and swallowed, so
        // onCreate always goes on.
        registerGCM();

        /*-- Initialize Mint for Crash Reports --*/
        initializeMint();

        /*-- Initialize Google Analytics for event tracking --*/
        initializeCrashlytics();

        // Runs last, so the first fragment is attached only after crash reporting and analytics
        // are set up.
        intializeUiComponents();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a Mint session on every resume; onDestroy closes it.
        Mint.startSession(LoginActivity.this);
    }

    public boolean login = true;

    /**
     * Service to keep tracking for the crashes on production app (To debug user crashes)
     * (Crash Reports from Mint)
     */
    private void initializeMint() {
        Mint.initAndStartSession(LoginActivity.this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    /**
     * Service to keep tracking for the crashes on production app (To debug user crashes)
     * (Google Analytics)
     */
    private void initializeCrashlytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // Queued analytics hits are sent in batches every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("YOUR_GA_TRACKER_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        // Screen views of activities are then recorded automatically by the tracker, alongside the
        // explicit start report below.
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
    }

    /*---- Methods -----*/

    private void intializeUiComponents() {
        // This single container hosts whichever fragment is current; both loaders below replace
        // its content by its id.
        frameLayout = (FrameLayout) findViewById(R.id.frame_content_id);

        loadLoginFragment();
    }

    /*-----Override methods-----*/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void loadLoginFragment() {
        // Set before the transaction so onBackPressed sees the login state at once, even though
        // commit() applies the replacement asynchronously.
        login = true;
        loginFragment = new LoginFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // No back stack entry is added, so the login fragment becomes the frame's root content
        // each time.
        fragmentTransaction.replace(frameLayout.getId(), loginFragment).commit();
    }


    private void loadForgotPassFragment() {
        // From now on Back returns to the login form instead of offering to exit.
        login = false;
        forgotPwdFrag = new ForgotPasswordFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same slide pair is used for entering and for popping, so the form slides in the same
        // way both times.
        fragmentTransaction.setCustomAnimations(R.anim.slide_down_from_top, R.anim.slide_up_from_position, R.anim.slide_down_from_top, R.anim.slide_up_from_position);
        // onBackPressed is overridden and does not pop this entry; it replaces the frame with a
        // fresh login fragment instead.
        fragmentTransaction.replace(frameLayout.getId(), forgotPwdFrag).addToBackStack(null).commit();
    }

    @Override
    public void onCancelled(APIResponseInfo response) {
        // Cancellation only logs the message and hides the progress dialog; neither fragment's
        // button is touched.
        Log.e("onCancelled", ">>>>>" + response.getMessage());
        hideProgressDialog();
    }

    public void executeForgotPassword(Bundle bundleParams) {
        // The first reset request creates loader 104 with initLoader. Later ones use
        // restartLoader, because initLoader on an existing loader keeps its old arguments and
        // would hand back the previous result instead of sending the new bundle.
        Loader<Object> loader = getSupportLoaderManager().getLoader(104);
        if (loader == null) {
            getSupportLoaderManager().initLoader(104, bundleParams, new ForgotPasswordCallBack(this, this));
        } else {
            getSupportLoaderManager().restartLoader(104, bundleParams, new ForgotPasswordCallBack(this, this));
        }
    }

    public void registerGCM() {

        try {
            // The token is stored under "gcm_key" exactly as returned, with no check of its value.
            String register_ID = FirebaseInstanceId.getInstance().getToken();
            STController.getInstance().getPreferencesManager(this).storeString("gcm_key", register_ID);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void executeLogincall(Bundle params) {
        // Captured before the request starts, because the reply handler needs it but only receives
        // the response bytes.
        loginUsername = params.getString("user_email");
        // Uses the same create-or-restart pattern as executeForgotPassword, with loader ID 101.
        Loader<Object> loader = getSupportLoaderManager().getLoader(101);
        if (loader == null) {
            getSupportLoaderManager().initLoader(101, params, new LoginCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(101, params, new LoginCallback(this, this));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Mint.closeSession(LoginActivity.this);
    }

    @Override
    public void onBackPressed() {
        try {
            // true means the login fragment is showing and Back offers to exit. false means the
            // forgot-password form is showing and Back swaps the login form back in.
            if (login) {
                showAppExitDialog();
            } else {
                loadLoginFragment();
            }
        } catch (Exception e) {
            // If anything above throws, the activity and every activity below it in this task are
            // closed.
            finishAffinity();
        }
    }

    @Override
    public void showAppExitDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginActivity.this);
        builder1.setMessage(getResources().getString(R.string.exit_app));
        // The dialog cannot be dismissed with Back or an outside tap: Yes closes the whole task
        // through finishAffinity, and No only dismisses the dialog.
        builder1.setCancelable(false);
        builder1.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finishAffinity();
            }
        });
        builder1.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void onSuccessResponse(int requestID) {

        // Resets progress to 0 on any fragment created so far; either field may still be null if
        // its fragment was never shown.
        if (loginFragment != null) {
            loginFragment.loginButton.setProgress(0);
        }

        if (forgotPwdFrag != null) {
            forgotPwdFrag.resetPasswordButton.setProgress(0);
        }
    }

    /**
     * The progress dialog shown here is hidden in the 117 branch of onSuccessResponse or in
     * onErrorResponse. The org list request takes no arguments.
     */
    private void executeOrgListService() {
        showProgressDialog();

        Loader<Object> loader = getSupportLoaderManager().getLoader(117);
        if (loader == null) {
            getSupportLoaderManager().initLoader(117, null, new OrgListCallback(this, this));
        } else {
            getSupportLoaderManager().restartLoader(117, null, new OrgListCallback(this, this));
        }

    }

    /*---- Override Methods for OnSuccess response from API Handler -----*/

    @Override
    public void onSuccessResponse(int requestID, byte[] res) {
        // Loader replies are told apart only by request ID: 101 is login, 104 is password reset,
        // 117 is the org list.
        if (requestID == 101) {
            hideProgressDialog();

            // Decodes the reply bytes with the platform's default charset.
            String list = new String(res);
            Log.e("list", list);

            try {
                JSONObject jsonobj = new JSONObject(list);

                // A missing "message" key throws JSONException here and ends in the catch below.
                // Only "success" and "failed" are handled.
                String Message = jsonobj.getString("message");

                if (Message.equals("success")) {

                    String userRoleId = jsonobj.getString("userroleid");
                    String OrgId = jsonobj.getString("orgid");
                    String userid = jsonobj.getString("userid");
                    String orgName = jsonobj.getString("orgname");
                    // orgType is optional in the reply; when it is absent, null is stored under
                    // "orgtype".
                    String orgType = null;
                    if (jsonobj.has("orgType")) {
                        orgType = jsonobj.getString("orgType");
                    }

                    STController.getInstance().getPreferencesManager(LoginActivity.this).storeString("loginUserName", loginUsername);
                    STController.getInstance().getPreferencesManager(LoginActivity.this).storeString("userid", userid);
                    // The login org id goes into both "orgidvalue" and "parentorgid". Later,
                    // getOrgListResposne may overwrite "orgidvalue" with a single child org's id,
                    // while "parentorgid" keeps the login org.
                    STController.getInstance().getPreferencesManager(LoginActivity.this).storeString("orgidvalue", OrgId);
                    STController.getInstance().getPreferencesManager(LoginActivity.this).storeString("parentorgid", OrgId);
                    STController.getInstance().getPreferencesManager(LoginActivity.this).storeString("userroleid", userRoleId);
                    STController.getInstance().getPreferencesManager(LoginActivity.this).storeString("parentorgname", orgName);
                    STController.getInstance().getPreferencesManager(LoginActivity.this).storeString("orgtype", orgType);


                    // Only role IDs 2, 3, 4, 9, 10, 11, 12, 13 and 14 may continue. Any other
                    // value, for example "5", takes the else branch, which logs out and shows the
                    // admin-failure toast. The ids are digit strings, so equalsIgnoreCase matches
                    // exactly like equals here.
                    if (userRoleId.equalsIgnoreCase("9") || userRoleId.equalsIgnoreCase("10") || userRoleId.equalsIgnoreCase("11")
                            || userRoleId.equalsIgnoreCase("2") || userRoleId.equalsIgnoreCase("3") || userRoleId.equalsIgnoreCase("4")
                            || userRoleId.equalsIgnoreCase("12") || userRoleId.equalsIgnoreCase("13")
                            || userRoleId.equalsIgnoreCase("14")) {

                        // The success state is shown after 1500 ms: the button is set to 100, the
                        // toast appears, and only then is the org list requested. Exceptions
                        // inside the runnable are logged and go no further.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("-------------", "------------------------------- " + STController.getInstance().getPreferencesManager(getApplicationContext()).getString("parentorgname"));
                                    loginFragment.loginButton.setIndeterminateProgressMode(false);
                                    loginFragment.loginButton.setProgress(100);
                                    ToastUtil.showToast(LoginActivity.this, context, getResources().getString(R.string.logged_in_sucessfully));

                                    executeOrgListService();
                                } catch (Exception e) {
                                    Log.e("LOGIN ACTIVITY", e.toString());
                                }

                            }
                        }, 1500);

                    } else {

                        loginFragment.loginButton.setIndeterminateProgressMode(false);
                        loginFragment.loginButton.setProgress(0);
                        // executeLogout runs before the toast, so the values stored just above do
                        // not decide the next screen for a rejected role.
                        executeLogout();
                        Toast.makeText(context, getResources().getString(R.string.login_failed_admin), Toast.LENGTH_SHORT).show();
                    }

                } else if (Message.equals("failed")) {

                    // A well-formed "failed" reply resets the button to 0 and shows the
                    // login-failed toast; the dialog was already hidden above.
                    loginFragment.loginButton.setIndeterminateProgressMode(false);
                    loginFragment.loginButton.setProgress(0);
                    ToastUtil.showToast(this, this, getResources().getString(R.string.login_failed));
                }
            } catch (JSONException e) {
                // Parsing is retried to tell a well-formed "failed" reply apart from anything
                // else. Any other reply shows the server-error toast.
                try {
                    JSONObject jObject = new JSONObject(list);
                    String message = jObject.getString("message");

                    if (message.equals("failed")) {

                        loginFragment.loginButton.setIndeterminateProgressMode(false);
                        loginFragment.loginButton.setProgress(0);
                        ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.login_failed));
                    } else {
                        loginFragment.loginButton.setIndeterminateProgressMode(false);
                        loginFragment.loginButton.setProgress(0);
                        ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.servererror));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    loginFragment.loginButton.setIndeterminateProgressMode(false);
                    loginFragment.loginButton.setProgress(0);
                    ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.servererror));

                }
                // Printed after the fallback handling, so the user-facing reset and toast happen
                // first.
                e.printStackTrace();
            }

        } else if (requestID == 104) {

            // Password-reset reply. Any decoding or parsing failure falls into the catch at the
            // end of this branch.
            hideProgressDialog();
            System.out.println("Forgot response----------------------------------- " + res);

            String list = new String(res);

            try {
                JSONObject json = new JSONObject(list);

                // A missing "message" key, a null value and "failed" all reset the button to 0 and
                // show the same generic error toast.
                if (json.has("message")) {
                    String Message = json.getString("message");
                    if (Message != null) {
                        if (Message.equals("success")) {

                            forgotPwdFrag.resetPasswordButton.setIndeterminateProgressMode(false);
                            // Marks the reset button as finished; every failure path below sets it
                            // back to 0 instead.
                            forgotPwdFrag.resetPasswordButton.setProgress(100);
                            ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.checkemailtogetpass));

                            // After 1500 ms, a new Handler on the main looper sends message 1. Its
                            // handler calls loadLoginFragment, which sets login back to true and
                            // swaps the login form in.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.what == 1) {
                                                loadLoginFragment();
                                            }
                                        }
                                    }.sendEmptyMessage(1);

                                }
                            }, 1500);


                        } else if (Message.equals("failed")) {

                            forgotPwdFrag.resetPasswordButton.setIndeterminateProgressMode(false);
                            forgotPwdFrag.resetPasswordButton.setProgress(0);
                            ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.some_error_occured));

                        }
                    } else {
                        forgotPwdFrag.resetPasswordButton.setIndeterminateProgressMode(false);
                        forgotPwdFrag.resetPasswordButton.setProgress(0);
                        ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.some_error_occured));
                    }

                } else {
                    forgotPwdFrag.resetPasswordButton.setIndeterminateProgressMode(false);
                    forgotPwdFrag.resetPasswordButton.setProgress(0);
                    ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.some_error_occured));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Guarded because this catch also handles failures that could happen before the
                // reset fragment was ever created.
                if (forgotPwdFrag != null) {
                    forgotPwdFrag.resetPasswordButton.setIndeterminateProgressMode(false);
                    forgotPwdFrag.resetPasswordButton.setProgress(0);
                }
                ToastUtil.showToast(LoginActivity.this, this, getResources().getString(R.string.some_error_occured));
            }


        } else if (requestID == 117) {
            // Hides the dialog that executeOrgListService opened before parsing the list.
            hideProgressDialog();
            String list = new String(res);

            System.out.println("Org listr" + list);

            getOrgListResposne(list);


        }
    }


    private void getOrgListResposne(String resposne) {
        try {
            // orgList collects entries for most roles. For roles 12, 13 and 14, entries are split
            // into child orgs (totalChildOrg) and header entries (groupHeaderOrg).
            List<OrgListVo> orgList = new ArrayList<>();
            JSONObject status_obj = new JSONObject(resposne);
            if (status_obj.getString("status").equalsIgnoreCase("success")) {
                JSONArray result_array = status_obj.getJSONArray("result");
                List<OrgListVo> groupHeaderOrg = new ArrayList<>();
                List<OrgListVo> totalChildOrg = new ArrayList<>();
                for (int i = 0; i < result_array.length(); i++) {
                    JSONObject result_obj = result_array.getJSONObject(i);

                    // The role is read back from preferences, where the login reply stored it
                    // under "userroleid".
                    if (STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("13") ||
                            STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("12") ||
                            STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("14")) {


                        // Only entries whose "orgtype" is "1" become child orgs with their vehicle
                        // counts and parent id. Any other entry, or one without "orgtype", becomes
                        // a header named from "parentOrgName" with all counts "0".
                        if (result_obj.has("orgtype") && result_obj.getString("orgtype").equalsIgnoreCase("1")) {
                            OrgListVo orgListVo = new OrgListVo(result_obj.getString("orgid"), result_obj.getString("orgname")
                                    , result_obj.getString("moving"), result_obj.getString("idle"), result_obj.getString("notconnected"), result_obj.getString("stop")
                                    , result_obj.getString("totalvehicles"));
                            orgListVo.setParentOrgId(result_obj.getString("parentOrgid"));
                            totalChildOrg.add(orgListVo);
                        } else {
                            OrgListVo orgListVo = new OrgListVo(result_obj.getString("orgid")
                                    , result_obj.getString("parentOrgName"), "0", "0", "0", "0", "0");
                            groupHeaderOrg.add(orgListVo);
                        }


                    } else {

                        // For the remaining roles every entry is kept. A missing field throws
                        // JSONException and ends in the catch at the end of this method.
                        OrgListVo orgListVo = new OrgListVo(result_obj.getString("orgid"), result_obj.getString("orgname")
                                , result_obj.getString("moving"), result_obj.getString("idle"), result_obj.getString("notconnected"), result_obj.getString("stop")
                                , result_obj.getString("totalvehicles"));
                        orgList.add(orgListVo);

                    }

                }


                if (STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("12") ||
                        STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("13")
                        || STController.getInstance().getPreferencesManager(context).getString("userroleid").equalsIgnoreCase("14")) {

                    // With more than one org, the org picker opens and this activity finishes.
                    // With one org, that org becomes "orgidvalue". An empty list makes get(0)
                    // throw; the catch below then resets the button, logs out and shows an error.
                    if (totalChildOrg.size() > 1) {
                        STController.getInstance().getPreferencesManager(context).getString("userroleid");
                        // ORG_LIST_COUNT is "2" for any count above one, not the real count. The
                        // two boolean flags are stored for the next screen.
                        STController.getInstance().getPreferencesManager(context).storeString("ORG_LIST_COUNT", "2");
                        STController.getInstance().getPreferencesManager(LoginActivity.this).storeBoolean("multiple_org", true);
                        STController.getInstance().getPreferencesManager(LoginActivity.this).storeBoolean("no_back", true);
                        Intent in = new Intent(LoginActivity.this, CyleroOrgLanding.class);
                        startActivity(in);
                        // Only the multi-org paths call finish(). The single-org paths leave
                        // LoginActivity on the back stack beneath LandingActivity.
                        finish();


                    } else {

                        // Example: one child org with id "X" makes "X" the current "orgidvalue",
                        // replacing the login org id stored earlier.
                        STController.getInstance().getPreferencesManager(context).storeString("orgidvalue", totalChildOrg.get(0).getOrgId());
                        STController.getInstance().getPreferencesManager(context).storeString("ORG_LIST_COUNT", "1");
                        Intent in = new Intent(LoginActivity.this, LandingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trasport_menu", "false");
                        // The landing screen gets the parent org name saved from the login reply,
                        // and "trasport_menu" set to "false".
                        bundle.putString("transport_name", STController.getInstance().getPreferencesManager(context).getString("parentorgname"));
                        in.putExtras(bundle);
                        startActivity(in);
                    }
                } else {

                    // Same decision as for roles 12 to 14, but on the unfiltered list. For
                    // example, 3 entries open the picker, 1 entry opens the landing screen with
                    // that org, and 0 entries throw in get(0).
                    if (orgList.size() > 1) {
                        STController.getInstance().getPreferencesManager(context).getString("userroleid");
                        STController.getInstance().getPreferencesManager(context).storeString("ORG_LIST_COUNT", "2");
                        STController.getInstance().getPreferencesManager(LoginActivity.this).storeBoolean("multiple_org", true);
                        STController.getInstance().getPreferencesManager(LoginActivity.this).storeBoolean("no_back", true);

                        Intent in = new Intent(LoginActivity.this, CyleroOrgLanding.class);
                        startActivity(in);
                        finish();
                    } else {
                        STController.getInstance().getPreferencesManager(context).storeString("orgidvalue", orgList.get(0).getOrgId());
                        STController.getInstance().getPreferencesManager(context).storeString("ORG_LIST_COUNT", "1");
                        Intent in = new Intent(LoginActivity.this, LandingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trasport_menu", "false");
                        bundle.putString("transport_name", STController.getInstance().getPreferencesManager(context).getString("parentorgname"));
                        in.putExtras(bundle);
                        startActivity(in);
                    }

                }


            } else {
                // A status other than "success" is handled like a failed login: the button is
                // reset, the user is logged out, and an error toast appears.
                loginFragment.loginButton.setIndeterminateProgressMode(false);
                loginFragment.loginButton.setProgress(0);
                executeLogout();
                Toast.makeText(context, getResources().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            loginFragment.loginButton.setIndeterminateProgressMode(false);
            loginFragment.loginButton.setProgress(0);
            executeLogout();
            Toast.makeText(context, getResources().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onSuccessResponse(int requestID, byte[] res, int responseCode) {

        // This three-argument overload ignores the reply body and response code and only resets
        // button progress.
        if (loginFragment != null) {
            loginFragment.loginButton.setProgress(0);
        }

        if (forgotPwdFrag != null) {
            forgotPwdFrag.resetPasswordButton.setProgress(0);
        }
    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        // Error replies hide the dialog, reset progress on any fragment already created, and toast
        // the message text as given.
        hideProgressDialog();

        if (loginFragment != null) {
            loginFragment.loginButton.setProgress(0);
        }

        if (forgotPwdFrag != null) {
            forgotPwdFrag.resetPasswordButton.setProgress(0);
        }
        ToastUtil.showToast(this, this, errorMessage);
    }

    /*---- Override Methods for Triggering APIs -----*/

    @Override
    public void requestResetPasswordService(Bundle bundle) {
        // Called by the forgot-password fragment through LoginModuleEventListener; unlike login,
        // this does not check connectivity first.
        executeForgotPassword(bundle);
    }

    @Override
    public void checkValidUser(Bundle params) {
        // Without a connection no loader is started, and Util.networkFailure handles the notice.
        if (Util.isInternetConnected(context)) {
            executeLogincall(params);
        } else {
            Util.networkFailure(context);
        }
    }

    @Override
    public void requestResetPasswordView() {
        // Switches to the reset form and sets login to false, so Back returns here.
        loadForgotPassFragment();
    }
}
