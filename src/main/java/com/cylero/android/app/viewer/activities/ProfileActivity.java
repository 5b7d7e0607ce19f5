/*
 * Shows the signed-in user's profile and lets them replace its picture. The profile is fetched
 * through loader 114, and its JSON reply fills three read-only text fields and loads the server
 * image with Glide. The floating button toggles the edit flag. Only in edit mode does tapping the
 * picture open the image picker, asking for permissions when needed. The picked image goes to a
 * crop screen held as the second child of the ViewSwitcher. After rotating and cropping, the
 * result is compressed to JPEG into byteArray and changeInImg is set. A second press of the button
 * uploads those bytes as a multipart POST and then restarts the loader to refresh the profile.
 */
package com.cylero.android.app.viewer.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.GetProfileDataCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.volley.VolleyMultipartRequest;
import com.cylero.android.app.viewer.volley.VolleySingleton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, loader results and crop-view callbacks, so every event
 * in the flow arrives at a method of this class.
 */
public class ProfileActivity extends CyleRoBaseActivity implements
        View.OnClickListener, APITaskLoaderListener,
        CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    private Toolbar mToolbar;
    /**
     * These fields are disabled in every state of this class. They only display loaded values and
     * are never sent in the upload.
     */
    private EditText sUsername, sEmail, sMobileno;
    private String snamevalue, semailvalue, smobilevalue;
    ImageView profileImg, cropImg, rotateImg, cancelImg;
    /**
     * True between the first and second press of the edit/save button. It decides whether a tap on
     * the profile layout opens the picker or shows the hint snackbar.
     */
    boolean edit = false;
    /**
     * Read from preferences at the end of UI setup. The upload sends it as both userId and
     * loggedInUserId.
     */
    String userId;
    private Context context;
    FloatingActionButton editSaveBtn;
    RelativeLayout profileLayout;
    CropImageView selectedImg;
    /**
     * JPEG bytes of the latest crop, or null when no new image is pending. It is cleared by the
     * cancel icon and by a successful upload.
     */
    byte[] byteArray;
    /**
     * Holds the picked URI while storage permission is requested, so the permission result can
     * still open the crop screen.
     */
    Uri mCropImageUri;
    /**
     * Full URL of the server image, or null when the profile has none. The null case selects the
     * upload-image label, and the cancel icon reloads this URL.
     */
    String imagefileNameStr;
    ProgressBar imgProgressBar;
    TextView updateImgTxt;
    ViewSwitcher viewSwitcher;
    /**
     * Assigned in onPrepareOptionsMenu. The screen-switching methods dereference it, so they need
     * the menu to have been prepared first.
     */
    MenuItem cancelItem;
    CoordinatorLayout profileCoorLayout;
    /**
     * Set when a crop finishes and cleared on cancel or a successful upload. Saving needs both
     * this flag and a non-null byteArray.
     */
    boolean changeInImg = false;
    private GoogleAnalytics analytics;
    private Tracker tracker;
    @Override
    protected void onCreate(Bundle savedinstance) {
        super.onCreate(savedinstance);
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.activity_profile);
        // The context field must be set before UI setup, because the connectivity check there uses
        // it.
        context = ProfileActivity.this;

        initializeMint();
        initializeCrashlytics();

        // Runs after setContentView, since every view lookup inside depends on the inflated
        // layout.
        intializeUiComponents();
    }

    /**
     * Posts the edit hint 1500 ms later through a Handler bound to the calling thread's looper, so
     * the hint appears after the loaded profile is shown.
     */
    private void showSnackBar() {
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                Util.showCustomSnackBar(ProfileActivity.this,profileCoorLayout, getResources().getString(R.string.use_edit_option));
            }
        };
        handler.postDelayed(r, 1500);
    }

    private void initializeMint() {
        // Starts a Mint session for this activity and turns on its logging.
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        Mint.enableLogging(true);
        Mint.setLogging(1000);
    }

    /**
     * Logs any crashes or exceptions and reports them to a remote server
     */
    private void initializeCrashlytics() {
        // BEGIN: Enable Google Analytics for activity tracking
        analytics = GoogleAnalytics.getInstance(this);
        // dispatch every 30 minutes
        analytics.setLocalDispatchPeriod(1800);

        // One tracker is created per onCreate. Exception reporting, advertising id collection and
        // automatic activity tracking are all enabled on it.
        tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        analytics.reportActivityStart(this);
        // END: Enable Google Analytics for activity tracking
    }

    /**
     * Configures the toolbar with a fixed title and a back arrow. Any exception is printed and
     * swallowed, so a toolbar failure does not stop the activity from starting.
     */
    public void initToolBar(String title) {
        try {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
            mToolbar.setTitleMargin(0, 0, 0, 0);
            mToolbar.setTitle("PROFILE");
            mToolbar.setLogo(null);
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Child 0 is the profile screen, so the arrow closes the activity. Any other
                    // child is the crop screen, and the arrow flips back without cropping.
                    if (viewSwitcher.getDisplayedChild() == 0) {
                        finish();
                    } else {
                        showProfileScreenWhileClose();
                    }
                }
            });

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Finds and wires every view. It starts the profile fetch only when a connection exists;
     * otherwise it reports the network failure and the fields stay empty.
     */
    private void intializeUiComponents() {
        profileCoorLayout = (CoordinatorLayout) findViewById(R.id.profile_coordinatolayout);
        sUsername = (EditText) findViewById(R.id.profiledisplayname);
        sEmail = (EditText) findViewById(R.id.profileemailedit);
        sMobileno = (EditText) findViewById(R.id.profilemobilenoedit);
        // Disabled fields with transparent backgrounds read as plain text rather than input boxes.
        sUsername.setEnabled(false);
        sEmail.setEnabled(false);
        sMobileno.setEnabled(false);
        sUsername.setBackgroundColor(Color.TRANSPARENT);
        sEmail.setBackgroundColor(Color.TRANSPARENT);
        sMobileno.setBackgroundColor(Color.TRANSPARENT);
        // The progress dialog is shown only when a fetch actually starts. The loader result or
        // error callback hides it again.
        if (Util.isInternetConnected(context) == true) {
            showProgressDialog();
            executeUserDetails();
        } else {
            Util.networkFailure(context);
        }
        profileLayout = (RelativeLayout) findViewById(R.id.profile_layout);
        profileLayout.setOnClickListener(this);

        cancelImg = (ImageView) findViewById(R.id.cancel_img);
        cancelImg.setOnClickListener(this);

        profileImg = (ImageView) findViewById(R.id.profile_image);
        initToolBar(getString(R.string.app_name));
        imgProgressBar = (ProgressBar) findViewById(R.id.img_progress_bar);
        updateImgTxt = (TextView) findViewById(R.id.update_img_txt);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        selectedImg = (CropImageView) findViewById(R.id.img);
        selectedImg.setOnSetImageUriCompleteListener(this);
        selectedImg.setOnCropImageCompleteListener(this);
        rotateImg = (ImageView) findViewById(R.id.rotate_img_btn);
        cropImg = (ImageView) findViewById(R.id.crop_img_btn);

        cropImg.setOnClickListener(this);
        rotateImg.setOnClickListener(this);
        editSaveBtn = (FloatingActionButton) findViewById(R.id.edit_save_btn);
        editSaveBtn.setOnClickListener(this);
        // The layout stays clickable in view mode so a tap can show the hint. The image itself is
        // enabled only while editing.
        profileLayout.setEnabled(true);
        profileImg.setEnabled(false);
        userId = STController.getInstance().getPreferencesManager(getApplicationContext()).getString("userid");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caches the cancel item and hides and disables it on every call. showCropScreen later
        // reveals it.
        cancelItem = menu.findItem(R.id.profile_cancel);
        cancelItem.setVisible(false);
        cancelItem.setEnabled(false);
        cancelItem.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu cancel leaves the crop screen the same way as the toolbar arrow, leaving
            // any pending image untouched.
            case R.id.profile_cancel:
                showProfileScreenWhileClose();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void executeUserDetails() {
        // Loader id 114 is also the requestID that onSuccessResponse checks.
        Loader<Object> loader = getSupportLoaderManager().getLoader(114);
        if (loader == null) {
            // On the first call initLoader creates the loader. Later calls, such as the one after
            // a successful upload, use restartLoader so a fresh request runs instead of reusing
            // the earlier result.
            getSupportLoaderManager().initLoader(114, null, new GetProfileDataCallback(this, this));
        } else{
            getSupportLoaderManager().restartLoader(114, null, new GetProfileDataCallback(this, this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_layout:
                // The label is set before the picker opens. It reads upload when no server image
                // URL is known and change otherwise.
                if (edit) {
                    if (imagefileNameStr == null)
                        updateImgTxt.setText(getResources().getString(R.string.upload_image));
                    else
                        updateImgTxt.setText(getResources().getString(R.string.change_image));
                    // When the crop library reports that camera permission must be requested
                    // explicitly, the picker opens from onRequestPermissionsResult only after the
                    // user grants it.
                    if (CropImage.isExplicitCameraPermissionRequired(this)) {
                        // request permissions and handle the result in onRequestPermissionsResult()
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                    } else {
                        CropImage.startPickImageActivity(this);
                    }
                } else {
                    Log.i("should show msg","--->");
                    Util.showCustomSnackBar(this,profileCoorLayout, getResources().getString(R.string.use_edit_option));
                }
                break;
            case R.id.cancel_img:
                // Discards the pending crop. Resetting changeInImg and byteArray means a later
                // save uploads nothing, and the stored PROFILE_IMG_UPDATED flag is set to false.
                changeInImg = false;
                STController.getInstance().getPreferencesManager(this).storeBoolean("PROFILE_IMG_UPDATED", false);
                byteArray = null;
                if (imagefileNameStr == null) {
                    profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                    imgProgressBar.setVisibility(View.GONE);
                    updateImgTxt.setText(getResources().getString(R.string.upload_image));
                } else {
                    // Reloads the server image into the profile view. Each listener method returns
                    // false, so Glide still puts the loaded bitmap or the error drawable into the
                    // target after the listener hides the progress bar.
                    Glide.with(getApplicationContext()).load(imagefileNameStr).asBitmap()
                            .error(R.drawable.profile)
                            .placeholder(R.drawable.profile)
                            .fitCenter().listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            imgProgressBar.setVisibility(View.GONE);
                            updateImgTxt.setText(getResources().getString(R.string.upload_image));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            imgProgressBar.setVisibility(View.GONE);
                            updateImgTxt.setText(getResources().getString(R.string.change_image));
                            return false;
                        }
                    }).into(profileImg);
                }
                updateImgTxt.setVisibility(View.VISIBLE);
                // The cancel icon is shown only while an unsaved crop exists, so it hides itself
                // once used.
                cancelImg.setVisibility(View.INVISIBLE);
                break;
            case R.id.rotate_img_btn:
                // Each tap turns the image a further 90 degrees, so four taps bring it back to its
                // starting orientation.
                selectedImg.rotateImage(90);
                break;
            case R.id.crop_img_btn:
                // Flips back to the profile screen and requests the crop asynchronously. The
                // bitmap arrives later in onCropImageComplete.
                showProfileScreen();

                break;
            case R.id.edit_save_btn:
                // The first press enters edit mode and swaps the icon to save. The text fields
                // stay disabled, so only the picture becomes editable.
                if (!edit) {
                    profileLayout.setEnabled(true);
                    profileImg.setEnabled(true);
                    editSaveBtn.setImageResource(R.drawable.ic_save_black_24px);
                    updateImgTxt.setVisibility(View.VISIBLE);
                    sUsername.setEnabled(false);
                    sEmail.setEnabled(false);
                    sMobileno.setEnabled(false);
                    edit = true;
                } else {
                    edit = false;
                    editSaveBtn.setImageResource(R.drawable.ic_mode_edit_black_24px);
                    profileLayout.setEnabled(true);
                    profileImg.setEnabled(false);
                    updateImgTxt.setVisibility(View.INVISIBLE);
                    cancelImg.setVisibility(View.INVISIBLE);
                    sUsername.setEnabled(false);
                    sEmail.setEnabled(false);
                    sMobileno.setEnabled(false);
                    // Leaving edit mode uploads only when a new crop is pending. Without a
                    // connection the bytes and flag stay set, so a later edit-then-save press
                    // tries the upload again.
                    if (byteArray != null && changeInImg) {
                        if (STController.getInstance().getConnectionManager(getApplicationContext()).isInternetConnected()) {
                            showProgressDialog();
                            saveProfileDetails();
                        } else {
                            Util.networkFailure(getApplicationContext());
                        }
                    }
                }
                break;
        }
    }

    private void saveProfileDetails() {
        // The endpoint URL comes from the server property LOADER_UPDATE_PROFILE_API.
        final String URL = STController.getInstance().getResourceManager(getApplicationContext()).getServerPropertyValue("LOADER_UPDATE_PROFILE_API");
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The response bytes are decoded with the platform default charset.
                        String resultResponse = new String(response.data);
                        Log.i("resultResponse", "--->" + resultResponse);
                        try {
                            JSONObject json = new JSONObject(resultResponse);
                            String statusCode = json.getString("result_code");
                            String statusMsg = json.getString("result_text");
                            // Success needs result_code "1" together with result_text equal to
                            // success, ignoring case. For example,
                            // {"result_code":"1","result_text":"Success"} passes, while
                            // result_code "0" shows result_text in a dialog.
                            if (statusCode.equals("1") && statusMsg.equalsIgnoreCase("success")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.profile_updated), Toast.LENGTH_LONG).show();
                                byteArray = null;
                                changeInImg = false;
                                STController.getInstance().getPreferencesManager(ProfileActivity.this).storeBoolean("PROFILE_IMG_UPDATED", true);
                                // The progress dialog stays up here. The refreshed profile
                                // response hides it once the reload finishes.
                                executeUserDetails();
                            } else {
                                hideProgressDialog();
                                showMsg(statusMsg);
                            }
                        } catch (JSONException e) {
                            // A non-JSON body, or a missing key (getString throws for it), lands
                            // here. The user gets a dialog and the activity stays open.
                            hideProgressDialog();
                            e.printStackTrace();
                            showMsg("Server Error, Please try again later");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = "Unknown error";
                        hideProgressDialog();
                        if (networkResponse == null) {
                            // The error class is compared exactly, so a subclass of either error
                            // type keeps "Unknown error".
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }
                        } else {
                            String result = new String(networkResponse.data);
                            Log.i("result", "--->" + result);
                            try {
                                // The body must hold both status and message. If parsing fails,
                                // the exception skips the status-code checks, so even a 404 with a
                                // non-JSON body reports "Unknown error".
                                JSONObject response = new JSONObject(result);
                                String status = response.getString("status");
                                String message = response.getString("message");
                                Log.e("Error Status", status);
                                Log.e("Error Message", message);
                                if (networkResponse.statusCode == 404) {
                                    errorMessage = "Resource not found";
                                } else if (networkResponse.statusCode == 401) {
                                    // The server message is prefixed to a hint. For example, a 401
                                    // with message "Token expired" gives "Token expired Please
                                    // login again". Codes other than 400, 401, 404 and 500 keep
                                    // "Unknown error".
                                    errorMessage = message + " Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    errorMessage = message + " Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    errorMessage = message + " Something is getting wrong";
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                        showSuccessMsg(errorMessage);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", userId);
                params.put("loggedInUserId", userId);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                if (byteArray != null) {
                    params.put("userImage", new DataPart("profile_img.jpeg", byteArray, "image/jpeg"));
                } else {
                    params.put("userImage", null);
                }
                return params;
            }
        };
        //adding the request to volley
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Trims and stores all three values, then reports only the first empty one, in the order name,
     * email, mobile. It returns true only when all three are non-empty. For example, a name of "
     * " trims to empty and gives the display-name message.
     */
    public boolean validateFields() {
        boolean value = false;
        snamevalue = sUsername.getText().toString().trim();
        semailvalue = sEmail.getText().toString().trim();
        smobilevalue = sMobileno.getText().toString().trim();
        if (TextUtils.isEmpty(snamevalue)) {
            showMsg("Display name is required...!");
        } else if (TextUtils.isEmpty(semailvalue)) {
            showMsg("Email address is required...!");
        } else if (TextUtils.isEmpty(smobilevalue)) {
            showMsg("Mobile no is required...!");
            value = false;
        } else {
            value = true;
        }
        return value;
    }

    /**
     * Shows msg with an Ok button that finishes the activity. The upload error listener and the
     * non-success profile response use it.
     */
    public void showSuccessMsg(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();

    }

    /**
     * Shows msg with an Ok button that only dismisses the dialog, leaving the activity open.
     */
    public void showMsg(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        // Decoded with the default charset. Only requestID 114 is handled, and any other id is
        // ignored.
        String list = new String(content);
        if (requestID == 114) {
            hideProgressDialog();
            try {
                JSONObject json = new JSONObject(list);
                JSONArray jArray = json.getJSONArray("result");
                String message = json.getString("status");
                // The status must equal "success" exactly, which is case-sensitive, unlike the
                // upload check.
                if (message.equals("success")) {
                    // Each array item overwrites the fields, so with several items the last one
                    // wins. An empty array leaves the fields and image as they were.
                    for (int i = 0; i < jArray.length(); i++) {
                        sUsername.setText(jArray.getJSONObject(i).getString("username"));
                        sEmail.setText(jArray.getJSONObject(i).getString("email"));
                        sMobileno.setText(jArray.getJSONObject(i).getString("mobileNumber"));
                        // There are three image cases. A missing key, or a null or empty value,
                        // shows the default picture with the upload label. Any other value is
                        // joined to IMAGE_BASE_URL and loaded.
                        if (jArray.getJSONObject(i).has("userImage")) {
                            if (jArray.getJSONObject(i).isNull("userImage") || jArray.getJSONObject(i).getString("userImage").isEmpty()) {
                                profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                                imgProgressBar.setVisibility(View.GONE);
                                updateImgTxt.setText(getResources().getString(R.string.upload_image));
                            } else {
                                // imagefileNameStr holds the full URL (IMAGE_BASE_URL plus the
                                // returned name). It is what the cancel action reloads.
                                imagefileNameStr = STController.getInstance().getResourceManager(this).getServerPropertyValue("IMAGE_BASE_URL") + jArray.getJSONObject(i).getString("userImage");
                                // The URL and an updated flag are written to preferences each time
                                // a server image is present.
                                STController.getInstance().getPreferencesManager(this).storeString("PROFILE_IMG", imagefileNameStr);
                                STController.getInstance().getPreferencesManager(this).storeBoolean("PROFILE_IMG_UPDATED", true);
                                Log.i("FileNameSTr", "--->" + imagefileNameStr);
                                Glide.with(getApplicationContext())
                                        .load(imagefileNameStr)
                                        .asBitmap()
                                        .error(R.drawable.profile)
                                        .fitCenter().listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                        imgProgressBar.setVisibility(View.GONE);
                                        updateImgTxt.setText(getResources().getString(R.string.upload_image));
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        imgProgressBar.setVisibility(View.GONE);
                                        updateImgTxt.setText(getResources().getString(R.string.change_image));
                                        return false;
                                    }
                                }).into(profileImg);
                            }
                        } else {
                            profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                            imgProgressBar.setVisibility(View.GONE);
                            updateImgTxt.setText(getResources().getString(R.string.upload_image));
                        }
                    }
                    // The hint snackbar appears only while PROFILE_EDIT_MSG is false. Setting it
                    // right after means it shows once, until that preference is cleared.
                    if(!STController.getInstance().getPreferencesManager(this).getBoolean("PROFILE_EDIT_MSG")) {
                        showSnackBar();
                        STController.getInstance().getPreferencesManager(this).storeBoolean("PROFILE_EDIT_MSG",true);
                    }
                } else {
                    profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                    // The activity closes when the error dialog is confirmed with Ok.
                    showSuccessMsg("Server Error, Please try again later");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON only resets the picture. The progress dialog was already hidden
                // above, and no message is shown.
                profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            }
        }
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        // The fields stay empty or unchanged. Only the progress dialog is dismissed.
        hideProgressDialog();
    }

    @Override
    public void onCancelled(APIResponseInfo apiResponseInfo) {
        hideProgressDialog();
    }

    @Override
    public void onCropImageComplete(CropImageView cropImageView, CropImageView.CropResult result) {
        Bitmap bitmap = null;
        if (result.getBitmap() == null) {
            return;
        }
        // An oval crop shape gets its bitmap masked to an oval; any other shape uses the bitmap as
        // returned.
        if (selectedImg.getCropShape() == CropImageView.CropShape.OVAL) {
            bitmap = CropImage.toOvalBitmap(result.getBitmap());
        } else {
            bitmap = result.getBitmap();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The bitmap is compressed as JPEG at quality 100, and these bytes are both the preview
        // source and the upload payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byteArray = byteArrayOutputStream.toByteArray();
        // The preview is decoded from the same bytes, resized to 200 by 200 with a centre crop,
        // and loaded with skipMemoryCache(true) so Glide's memory cache is not used for it.
        Glide.with(this).load(byteArray)
                .asBitmap()
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .override(200, 200).
                centerCrop().skipMemoryCache(true)
                .into(profileImg);
        // Sets PROFILE_SAVE_MSG to true the first time a crop completes.
        if(!STController.getInstance().getPreferencesManager(this).getBoolean("PROFILE_SAVE_MSG")) {
            STController.getInstance().getPreferencesManager(this).storeBoolean("PROFILE_SAVE_MSG",true);
        }
        // These are the flags the save branch checks. The cancel icon becomes visible so the crop
        // can be discarded.
        changeInImg = true;
        cancelImg.setVisibility(View.VISIBLE);
        Base64.encodeToString(byteArray, 0);
    }

    @Override
    public void onSetImageUriComplete(CropImageView cropImageView, Uri uri, Exception e) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                // When reading the chosen URI needs storage permission, the URI is kept and the
                // crop screen opens from the permission result. Otherwise it opens immediately.
                // Any exception is printed and the pick is dropped.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    mCropImageUri = imageUri;
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
                } else {
                    Log.i("image Uroi ", "--->" + imageUri);
                    showCropScreen(imageUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the save button and shows the menu cancel, so the crop screen can only be left by
     * cropping or cancelling. The image then loads into the crop view asynchronously.
     */
    public void showCropScreen(Uri imageUri) {
        editSaveBtn.setVisibility(View.GONE);
        cancelItem.setEnabled(true);
        cancelItem.setVisible(true);
        // showNext moves to the next child, wrapping after the last one. Each flip method must
        // therefore be called only from the opposite screen.
        viewSwitcher.showNext();
        selectedImg.setImageUriAsync(imageUri);
    }

    /**
     * Returns to the profile screen without cropping. byteArray and changeInImg keep whatever they
     * held before.
     */
    public void showProfileScreenWhileClose() {
        editSaveBtn.setVisibility(View.VISIBLE);
        cancelItem.setEnabled(false);
        cancelItem.setVisible(false);
        mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
        viewSwitcher.showNext();
    }

    /**
     * Returns to the profile screen, sets the label to the save prompt and starts the asynchronous
     * crop. onCropImageComplete then fills byteArray and the preview.
     */
    public void showProfileScreen() {
        editSaveBtn.setVisibility(View.VISIBLE);
        cancelItem.setEnabled(false);
        cancelItem.setVisible(false);
        updateImgTxt.setText(getResources().getString(R.string.save_image));
        mToolbar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
        viewSwitcher.showNext();
        selectedImg.getCroppedImageAsync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(ProfileActivity.this);
            } else {
                Toast.makeText(this, getResources().getString(R.string.enable_camera_premission), Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            // The URI must have been kept by onActivityResult. Without it, even a granted
            // permission falls to the toast.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCropScreen(mCropImageUri);
            } else {
                Toast.makeText(this, getResources().getString(R.string.enable_camera_premission), Toast.LENGTH_LONG).show();
            }
        }
    }
}
