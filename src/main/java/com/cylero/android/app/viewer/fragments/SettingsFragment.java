/*
 * Shows the account settings screen: a profile picture, the parent organisation name and rows that
 * open the profile, geo-zone notification and change-password screens or log the user out. On each
 * resume it either loads a profile image URL already saved in preferences with Glide, or starts
 * loader 114 to fetch the profile data. The response comes back through onSuccessResponse, which
 * saves the image URL and sets the PROFILE_IMG_UPDATED flag, so later resumes skip the fetch.
 * Progress is reported to the host activity through LandingActivityListener, which onAttach must
 * set before onResume runs.
 */
package com.cylero.android.app.viewer.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.ChangePasswordActivity;
import com.cylero.android.app.viewer.activities.LoginActivity;
import com.cylero.android.app.viewer.activities.ProfileActivity;
import com.cylero.android.app.viewer.activities.SettingGeoZoneActivity;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.GetProfileDataCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.APIResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four ripple rows and as the API callback target that
 * GetProfileDataCallback reports to.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener,APITaskLoaderListener {

    private TextView sProfielname,sProfielText,changeTxt,sTitle, sTermsofuse,sPrivacytext,sLogouttext,sPasscodetext;
    private LinearLayout mLogout,mNotficationlayout,mTermsofuse,mprivacypolicy,mProfile,sPasscodeLayout;
    private Context context;
    private Typeface mTypeface;

    //Profile Layout for background
    private RelativeLayout profileRippleLayout,logoutRippleLayout,notifyReppleLayout,changePwdRippleLayout;

    /**
     * Host activity cast in onAttach; if the host does not implement the interface, the exception
     * is printed and this stays null.
     */
    private LandingActivityListener landingActivityListener;

    private LinearLayout driverLayout;

    private ImageView profileImg;

    private ProgressBar imgProgressBar;

    /**
     * Full image URL built from the server base URL and the file name in the last handled
     * response.
     */
    String imagefileNameStr;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * context is assigned before initializeUiComponents runs; executeUserDetails later passes this
     * same context to the loader callback.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        context = getActivity();

        initializeUiComponents(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            landingActivityListener = (LandingActivityListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the framework does not invoke onPrepareOptionsMenu for this fragment,
        // and the host's search, refresh and range items would stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem searchIconItem = menu.findItem(R.id.action_search);
        if(searchIconItem != null){
            searchIconItem.setVisible(false);
            searchIconItem.setEnabled(false);
        }

        final MenuItem refreshIconItem = menu.findItem(R.id.action_refresh);
        if(refreshIconItem != null){
            refreshIconItem.setVisible(false);
            refreshIconItem.setEnabled(false);
        }

        final MenuItem sevenIconItem = menu.findItem(R.id.seven_days);
        if(sevenIconItem != null){
            sevenIconItem.setVisible(false);
            sevenIconItem.setEnabled(false);
        }
        final MenuItem thirtyIconItem = menu.findItem(R.id.thirty_days);
        if(thirtyIconItem != null){
            thirtyIconItem.setVisible(false);
            thirtyIconItem.setEnabled(false);
        }
        final MenuItem oneIconItem = menu.findItem(R.id.one_days);
        if(oneIconItem != null){
            oneIconItem.setVisible(false);
            oneIconItem.setEnabled(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Binds views and click handlers; it must run before onResume, which uses imgProgressBar and
     * profileImg.
     */
    private void initializeUiComponents(View view) {

        profileImg = (ImageView) view.findViewById(R.id.profileimage);
        imgProgressBar = (ProgressBar) view.findViewById(R.id.img_progress_bar);

        changeTxt=(TextView)view.findViewById(R.id.changetext);
        // The name comes from preferences at bind time and is not refreshed while the view exists.
        changeTxt.setText(STController.getInstance().getPreferencesManager(getActivity())
                .getString("parentorgname"));


        mProfile=(LinearLayout)view.findViewById(R.id.profile_layout);
        mLogout=(LinearLayout)view.findViewById(R.id.logout_layout);
        mNotficationlayout=(LinearLayout)view.findViewById(R.id.notification_layout);
        mTermsofuse=(LinearLayout)view.findViewById(R.id.terms_contions_layout);
        mprivacypolicy=(LinearLayout)view.findViewById(R.id.privacy_policy_layout);
        sPasscodeLayout=(LinearLayout)view.findViewById(R.id.change_password_layout);
        driverLayout=(LinearLayout)view.findViewById(R.id.driver_master_layout);

        profileRippleLayout=(RelativeLayout)view.findViewById(R.id.profile_layout_ripple);
        logoutRippleLayout=(RelativeLayout)view.findViewById(R.id.logout_layout_ripple);
        notifyReppleLayout=(RelativeLayout) view.findViewById(R.id.notification_layout_ripple);
        changePwdRippleLayout=(RelativeLayout)view.findViewById(R.id.change_password_layout_ripple);

        sProfielname=(TextView)view.findViewById(R.id.changetext);
        sProfielText=(TextView)view.findViewById(R.id.profiletext);
        sTermsofuse=(TextView)view.findViewById(R.id.termsofuse);
        sPrivacytext=(TextView)view.findViewById(R.id.privacytext);
        sLogouttext=(TextView)view.findViewById(R.id.logouttext);




        // Clicks are registered on the ripple wrappers rather than the inner LinearLayouts, so
        // onClick switches on the ripple ids.
        profileRippleLayout.setOnClickListener(this);
        logoutRippleLayout.setOnClickListener(this);
        notifyReppleLayout.setOnClickListener(this);
        changePwdRippleLayout.setOnClickListener(this);


    }


    /**
     * Uses initLoader the first time and restartLoader afterwards, so a loader left over from an
     * earlier visit is rerun with a fresh callback instead of handing back its old result. Id 114
     * must match the check in onSuccessResponse.
     */
    public void executeUserDetails() {
        Loader < Object > loader = getActivity().getSupportLoaderManager()
                .getLoader(114);
        if (loader == null) {
            getActivity().getSupportLoaderManager().initLoader(114, null,
                    new GetProfileDataCallback(context, this));
        } else {
            getActivity().getSupportLoaderManager().restartLoader(114, null,
                    new GetProfileDataCallback(context, this));
        }
    }


    @Override
    public void onResume() {

         // A fetch happens unless both conditions hold: the flag is set and a URL is stored. For
         // example, a fresh install or a session after logout has no flag, so the else branch
         // shows progress and runs loader 114.
         if(STController.getInstance().getPreferencesManager(getActivity())
                .getBoolean("PROFILE_IMG_UPDATED")) {

             if (STController.getInstance().getPreferencesManager(getActivity())
                     .getString("PROFILE_IMG") != null) {
                 imgProgressBar.setVisibility(View.VISIBLE);
                 String img = STController.getInstance().getPreferencesManager(getActivity())
                         .getString("PROFILE_IMG");

                 // Glide shows the default profile drawable while loading and on failure;
                 // fitCenter scales the bitmap to fit the ImageView.
                 Glide.with(getActivity()).load(img).asBitmap().error(R.drawable.profile)
                         .placeholder(R.drawable.profile)
                         .fitCenter().listener(new RequestListener<String, Bitmap>() {
                     @Override
                     public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                         imgProgressBar.setVisibility(View.GONE);
                         // Returning false lets Glide continue its normal handling, so the error
                         // drawable is still set on the target.
                         return false;
                     }

                     @Override
                     public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                         imgProgressBar.setVisibility(View.GONE);
                         // Returning false lets Glide put the bitmap into profileImg itself.
                         return false;
                     }
                 }).into(profileImg);
             } else {
                 landingActivityListener.showProgress();
                 executeUserDetails();
                 // The image spinner is hidden here because onSuccessResponse shows it again only
                 // when there is an image to download.
                 imgProgressBar.setVisibility(View.GONE);
             }
        } else {
             landingActivityListener.showProgress();
             executeUserDetails();
             imgProgressBar.setVisibility(View.GONE);
         }


        super.onResume();
    }

    @Override
    public void onClick (View v){
        switch (v.getId()) {

            case R.id.profile_layout_ripple:
                Intent in=new Intent(getActivity(),ProfileActivity.class);
                startActivity(in);
                break;
            case R.id.notification_layout_ripple:
                Intent i=new Intent(getActivity(),SettingGeoZoneActivity.class);
                startActivity(i);
                break;
            case R.id.change_password_layout_ripple:
                Log.i("click","--->");
                Intent changePwdActivity = new Intent(getActivity(),ChangePasswordActivity.class);
                startActivity(changePwdActivity);
                break;

            case R.id.logout_layout_ripple:
                // Logout runs only after the user confirms; Cancel closes the dialog without doing
                // anything.
                new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.alert_logout_msg))
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Clear all stored preferences
                                STController.getInstance().getPreferencesManager(getActivity())
                                        .clearAllPreferenceValue();


                                // Preferences are cleared first, so the login screen starts with
                                // no stored session or image flag.
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                // start a new task and clear the back stack
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // With NEW_TASK and CLEAR_TASK, LoginActivity becomes the root of
                                // a fresh task, so Back cannot return to this screen.
                                startActivity(i);

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

                break;
        }

    }
    /**
     * Left empty; this fragment only handles responses that carry content.
     */
    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        // Decodes the bytes with the platform default charset.
        String list = new String(content);

        if (requestID == 114) {
            try {
                JSONObject json = new JSONObject(list);
                // The array is read before the status check, so a body with no "result" key throws
                // and is handled in the catch block like any other parse failure.
                JSONArray jArray = json.getJSONArray("result");

                if (json.getString("status").equals("success")) {
                    landingActivityListener.hideProgress();

                    // With several entries, each one with an image overwrites PROFILE_IMG and
                    // restarts the load, so the last such entry decides what is shown and saved.
                    for (int i = 0; i < jArray.length(); i++) {

                        if (jArray.getJSONObject(i).has("userImage")) {
                            // A null or empty userImage is treated the same as having no picture,
                            // and the default drawable is shown.
                            if (jArray.getJSONObject(i).isNull("userImage") || jArray.getJSONObject(i).getString("userImage").isEmpty()) {

                                landingActivityListener.hideProgress();
                                profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                                imgProgressBar.setVisibility(View.GONE);

                            } else {

                                landingActivityListener.hideProgress();
                                imgProgressBar.setVisibility(View.VISIBLE);

                                // The stored value is IMAGE_BASE_URL followed by the file name,
                                // e.g. "a1.png" becomes IMAGE_BASE_URL + "a1.png".
                                imagefileNameStr = STController.getInstance().getResourceManager(getActivity()).getServerPropertyValue("IMAGE_BASE_URL") + jArray.getJSONObject(i).getString("userImage");
                                // Saving the URL and then the flag lets the next onResume load the
                                // image straight from preferences without calling the server.
                                STController.getInstance().getPreferencesManager(getActivity()).storeString("PROFILE_IMG", imagefileNameStr);
                                STController.getInstance().getPreferencesManager(getActivity()).storeBoolean("PROFILE_IMG_UPDATED", true);
                               Log.i("FileNameSTr","--->"+imagefileNameStr);
                                Glide.with(getActivity()).load(imagefileNameStr).asBitmap().error(R.drawable.profile)
                                        .placeholder(R.drawable.profile)
                                        .fitCenter().listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                        imgProgressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        imgProgressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(profileImg);
                            }
                        } else {
                            landingActivityListener.hideProgress();
                            profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                            imgProgressBar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any status other than "success" leaves preferences untouched, so the next
                    // resume fetches again.
                    landingActivityListener.hideProgress();
                    imgProgressBar.setVisibility(View.GONE);
                    profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }


            } catch (JSONException e) {
                // Parse errors fall back to the same state as a failed status: progress hidden and
                // the default picture shown.
                e.printStackTrace();
                landingActivityListener.hideProgress();
                imgProgressBar.setVisibility(View.GONE);
                profileImg.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            }
        }
    }

    /**
     * Left empty; request 114 arrives through the two-argument overload.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        // Only the host progress is hidden here; onResume has already hidden the image spinner on
        // the fetch path, so the picture already on screen stays.
        landingActivityListener.hideProgress();
    }

    @Override
    public void onCancelled(APIResponseInfo response) {

    }
}
