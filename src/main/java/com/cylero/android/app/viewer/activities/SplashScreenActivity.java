/*
 * Sets up the launch screen and routes onward. The delayed routing runs on a Handler, and the
 * posted Runnable is kept in a field so onDestroy can cancel it. Routing reads organisation keys
 * from the preferences manager obtained through STController, and every branch finishes the splash
 * so it does not stay on the back stack. A READ_CONTACTS request helper and its result callback
 * share one request-code field; the callback only shows a toast.
 */
package com.cylero.android.app.viewer.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.managers.STController;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Entry screen. It stores the push token, then after 3 seconds routes to LoginActivity,
 * LandingActivity or CyleroOrgLanding based on stored preferences.
 */
public class SplashScreenActivity extends Activity {
    private RelativeLayout splashLayout;

    private ImageView splashImage;
    /**
     * The request code passed to requestPermissions and compared in onRequestPermissionsResult;
     * both must use this field.
     */
    private int READ_CONTACTS_PERMISSION_CODE = 1000;
    private boolean mDeviceSize;
    private final Handler mSplashHandler = new Handler();
    private Runnable mSplashRunnable;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashscreen);
        splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
        splashImage = (ImageView) findViewById(R.id.imageView1);
        // Under this one package name, the layout background is replaced by splash_bg and the logo
        // image is hidden.
        if (getPackageName().equalsIgnoreCase("com.wabco.viewer")) {
            splashLayout.setBackgroundDrawable(getResources().getDrawable(R.mipmap.splash_bg));
            splashImage.setVisibility(View.GONE);
        }
        // The token is stored before the delayed routing is queued, so "gcm_key" is already
        // written when the next screen opens.
        registerGCM();

        mSplashHandler.postDelayed(mSplashRunnable = new Runnable() {
            @Override
            public void run() {
                // A stored org id chooses between the landing screens; without one, the user goes
                // to login. ORG_LIST_COUNT of exactly "1" opens LandingActivity with trasport_menu
                // "false". A null or any other count, such as "3", sets multiple_org and no_back
                // to true and opens the organisation landing activity.
                if (STController.getInstance().getPreferencesManager(SplashScreenActivity.this).getString("orgidvalue") != null){
                    if(STController.getInstance().getPreferencesManager(SplashScreenActivity.this).getString("ORG_LIST_COUNT")!=null && STController.getInstance().getPreferencesManager(SplashScreenActivity.this).getString("ORG_LIST_COUNT").equals("1")){
                        Bundle returnBundle=new Bundle();
                        returnBundle.putString("trasport_menu","false");
                        Intent i = new Intent(SplashScreenActivity.this,LandingActivity.class);
                        i.putExtras(returnBundle);
                        startActivity(i);
                        finish();

                    }else{
                        STController.getInstance().getPreferencesManager(SplashScreenActivity.this).storeBoolean("multiple_org", true);
                        STController.getInstance().getPreferencesManager(SplashScreenActivity.this).storeBoolean("no_back", true);
                        Intent i = new Intent(SplashScreenActivity.this, CyleroOrgLanding.class);
                        startActivity(i);
                        finish();
                    }

                    }else{
                  
                    Intent i = new Intent(SplashScreenActivity.this,
                            LoginActivity.class);
                    startActivity(i);
                    finish();
                }


            }
        }, 3000);


    }

    @Override
    protected void onDestroy() {
        // Cancels the pending routing, so leaving within 3 seconds does not start another screen
        // from a destroyed activity.
        mSplashHandler.removeCallbacks(mSplashRunnable);
        super.onDestroy();
    }

    public void registerGCM() {
        // getToken can return null before a token exists; the value is stored as is, and the log
        // records only whether it was present.
        String register_ID = FirebaseInstanceId.getInstance().getToken();
        STController.getInstance().getPreferencesManager(SplashScreenActivity.this).storeString("gcm_key", register_ID);
        Log.e("register_ID", ">>>>>>>>>>>>>> token stored: " + (register_ID != null));
    }

    private void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            //If the user has denied the permission previously your code will come to this block
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSION_CODE);
    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == READ_CONTACTS_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // An empty grantResults array, which arrives when the request is interrupted,
                // falls to the denied branch.
                Toast.makeText(this, "Permission granted now you can read the contacts", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
