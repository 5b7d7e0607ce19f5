/*
 * Shows a web page of service locations chosen through a filter popup, and loads a service center
 * list through loader 114. SERVICE_SELECTION holds the chosen option, 0, 1 or 2; the popup's radio
 * buttons set it and its Done button loads the matching page into serviceCenterWeb. Either toolbar
 * opens the popup. The loader's JSON array is parsed into ServiceCenterVO rows for
 * serviceCenterList. The WebView callbacks hide the redirect text and progress bar once a page
 * loads.
 */
package com.cylero.android.app.viewer.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.adapter.AuthorizedServiceCenterAdapter;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.loaders.GetLocationCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.util.LogUtil;
import com.cylero.android.app.viewer.util.Util;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.ServiceCenterVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindLocationActivity extends CyleRoBaseActivity implements APITaskLoaderListener {

    private Context context;

    private Toolbar mToolBar, filterToolBar;
    private LinearLayout authorizedServiceLayout;
    private WebView serviceCenterWeb;
    private ListView serviceCenterList;
    TextView redirectTxt;
    /**
     * Survives between popups, so a reopened popup checks the last choice; values other than 0, 1
     * and 2 fall back to the first option.
     */
    private int SERVICE_SELECTION = 0;
    ProgressBar serviceCenterProgressBar;

    @Override
    protected void onCreate(Bundle onCreateInstance) {
        super.onCreate(onCreateInstance);
        setContentView(R.layout.authorised_service_details_fragment);
        context = this;
        initializeUIViews();
    }

    /**
     * Method to initialize UI Elements
     */
    private void initializeUIViews() {
        serviceCenterWeb = (WebView) findViewById(R.id.servicecenter_view);
        authorizedServiceLayout = (LinearLayout) findViewById(R.id.authorised_service_details_fragment);
        mToolBar = (Toolbar) findViewById(R.id.tool_bar_id);
        filterToolBar = (Toolbar) findViewById(R.id.filter_tool_bar);
        filterToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPopUpDialog();
            }
        });

        // initFilterToolBar runs after initToolBar, so filterToolBar is the last one passed to
        // setSupportActionBar and ends up as the action bar.
        initToolBar("FIND LOCATION");
        initFilterToolBar();
        serviceCenterList = (ListView) findViewById(R.id.service_center_list);
        serviceCenterProgressBar = (ProgressBar) findViewById(R.id.service_center_progressbar);
        redirectTxt = (TextView) findViewById(R.id.redirect_txt);
        // redirectTxt and serviceCenterProgressBar are assigned first because the WebView
        // callbacks dereference them.
        loadServiceCenterWebview();
        executeServiceCenter();
    }

    public void loadServiceCenterWebview() {

        WebSettings webSettings = serviceCenterWeb.getSettings();
        // JavaScript is enabled and history and cache are cleared, so each visit fetches the page
        // again.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        serviceCenterWeb.clearHistory();
        serviceCenterWeb.clearCache(true);
        serviceCenterWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("onPageFinished", "onPageFinished");
                redirectTxt.setVisibility(View.GONE);

                serviceCenterProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // On API 23 and later the redirect text is hidden as soon as the page is first drawn,
            // before loading finishes; the progress bar waits for onPageFinished.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

                redirectTxt.setVisibility(View.GONE);
            }
        });

        // The first page is the same one loaded for selection 0, which matches the default of
        // SERVICE_SELECTION.
        serviceCenterWeb.loadUrl("https://vts.example/?page_id=241");
    }

    /**
     * Get the service center locations
     */
    public void executeServiceCenter() {
        showProgressDialog();
        // Restarting an existing loader forces a new request rather than returning the cached
        // result.
        Loader<Object> locationService = getSupportLoaderManager().getLoader(114);

        if (locationService == null)
            getSupportLoaderManager().initLoader(114, null, new GetLocationCallback(this, this));
        else
            getSupportLoaderManager().restartLoader(114, null, new GetLocationCallback(this, this));
    }

    public void initToolBar(String title) {
        mToolBar.setNavigationIcon(R.drawable.svg_left_arrow_ic);
        mToolBar.setTitleMargin(0, 0, 0, 0);
        mToolBar.setTitle(title);
        // The subtitle is the child org name saved by CyleroOrgLanding when one exists, otherwise
        // the parent org name.
        if (STController.getInstance().getPreferencesManager(this).getString("childorgname") != null) {
            mToolBar.setSubtitle(STController.getInstance().getPreferencesManager(this).getString("childorgname"));
        } else {
            mToolBar.setSubtitle(STController.getInstance().getPreferencesManager(this).getString("parentorgname"));
        }
        mToolBar.setLogo(null);
        setSupportActionBar(mToolBar);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Util.hideKeyboard(FindLocationActivity.this);
                finish();
            }
        });
    }

    /**
     * Keeps the last popup, which lets showPopUpDialog detect one that is still on screen and the
     * Done button dismiss it.
     */
    private PopupWindow mPopupWindow;

    /**
     * A new popup is built and stored in mPopupWindow unless one is already showing.
     */
    private void showPopUpDialog() {
        // Prevents a second popup from stacking on top of one that is still open.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.filter_layout, null);

        mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RadioButton authorizedService = (RadioButton) customView.findViewById(R.id.authorised_service);
        RadioButton directContact = (RadioButton) customView.findViewById(R.id.direct_contact);
        RadioButton wholeSale = (RadioButton) customView.findViewById(R.id.wholesale);

        RadioGroup select_service = (RadioGroup) customView.findViewById(R.id.service_selection);

        Button doneButton = (Button) customView.findViewById(R.id.done_button);

        switch (SERVICE_SELECTION) {
            case 0:
                authorizedService.setChecked(true);
                break;
            case 1:
                directContact.setChecked(true);
                break;
            case 2:
                wholeSale.setChecked(true);
                break;
            default:
                authorizedService.setChecked(true);
                break;
        }


        // The selection changes as soon as a radio button is checked, even if the popup is never
        // confirmed with Done.
        select_service.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.authorised_service:
                        SERVICE_SELECTION = 0;
                        break;
                    case R.id.direct_contact:
                        SERVICE_SELECTION = 1;
                        break;
                    case R.id.wholesale:
                        SERVICE_SELECTION = 2;
                        break;
                }
            }
        });

        // Done dismisses the popup and loads the page for the current SERVICE_SELECTION; unknown
        // values load the first page.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                switch (SERVICE_SELECTION) {
                    case 0:
                        serviceCenterWeb.loadUrl("https://vts.example/?page_id=241");
                        break;
                    case 1:
                        serviceCenterWeb.loadUrl("https://vts.example/?page_id=243");
                        break;
                    case 2:
                        serviceCenterWeb.loadUrl("https://vts.example/?page_id=245");
                        break;
                    default:
                        serviceCenterWeb.loadUrl("https://vts.example/?page_id=241");
                        break;
                }
            }
        });

        // Elevation exists only from API 21, so older devices show the popup without a shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            mPopupWindow.setElevation(5.0f);
        }
        // The popup is anchored to the top-right corner of the main layout without any offset.
        mPopupWindow.showAtLocation(authorizedServiceLayout, Gravity.TOP | Gravity.RIGHT, 0, 0);


    }

    public void initFilterToolBar() {
        filterToolBar.setNavigationIcon(R.drawable.svg_menu_ic);
        filterToolBar.setTitleMargin(0, 0, 0, 0);
        filterToolBar.setTitle(null);
        filterToolBar.setLogo(null);
        setSupportActionBar(filterToolBar);

        filterToolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Util.hideKeyboard(FindLocationActivity.this);
                showPopUpDialog();
            }
        });
    }

    @Override
    public void onCancelled(APIResponseInfo response) {

    }

    @Override
    public void onSuccessResponse(int requestID) {

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content) {

        // requestID is not checked, so any response body that reaches here is parsed as the
        // service center array.
        try {

            // The dialog is hidden before parsing, so it closes even when the body fails to parse.
            hideProgressDialog();
            String stringServiceCenterResponse = new String(content);

            // The body must be a JSON array whose objects each have address, city, state and
            // customerType; a missing key ends parsing and leaves the list unchanged.
            JSONArray serviceJsonArray = new JSONArray(stringServiceCenterResponse);
            List<ServiceCenterVO> serviceCenterVOs = new ArrayList<ServiceCenterVO>();
            for (int i = 0; i < serviceJsonArray.length(); i++) {

                JSONObject serviceJsonObject = serviceJsonArray.getJSONObject(i);
                String address = serviceJsonObject.getString("address");
                String city = serviceJsonObject.getString("city");
                String state = serviceJsonObject.getString("state");
                String customerType = serviceJsonObject.getString("customerType");

                ServiceCenterVO serviceCenterVO = new ServiceCenterVO(address, state, city, customerType);
                serviceCenterVOs.add(serviceCenterVO);
            }

            final AuthorizedServiceCenterAdapter serviceAdapter = new AuthorizedServiceCenterAdapter(this, serviceCenterVOs);
            // The adapter is built here, but it is attached through runOnUiThread so the ListView
            // is only touched on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    serviceCenterList.setAdapter(serviceAdapter);
                }
            });
        } catch (Exception ex) {

            // Any parse failure is only logged; no message is shown to the user.
            LogUtil.log("EXCEPTION", ex.toString(), 1);
        }

    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content, int id) {

    }

    @Override
    public void onErrorResponse(int requestID, String errorMessage) {
        // On error only the dialog is hidden, so the list keeps its previous content, or stays
        // empty.
        hideProgressDialog();
    }
}
