/*
 * Shows a fleet dashboard whose charts are HTML strings loaded into WebViews, where Google Charts
 * draws rows built in Java. Start-up chains loaders: the organisation list (when the multiple_org
 * preference is set) leads to the vehicle list, which fills the vehicle spinner and requests fleet
 * totals; choosing a vehicle then starts five per-vehicle requests. Each result comes back through
 * onSuccessResponse, which switches on the request id and passes parsed JSON to a load method that
 * builds rows and calls a draw method. SELCTED_DAY, vehId, canDataEnabled and mapTitleDate carry
 * the chosen period, vehicle and fuel mode into later requests and titles.
 */
package com.cylero.android.app.viewer.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.cylero.android.app.viewer.Model.VehicleListModel;
import com.cylero.android.app.viewer.R;
import com.cylero.android.app.viewer.activities.LandingActivity;
import com.cylero.android.app.viewer.listeners.APITaskLoaderListener;
import com.cylero.android.app.viewer.listeners.LandingActivityListener;
import com.cylero.android.app.viewer.loaders.DashboardStatusCallback;
import com.cylero.android.app.viewer.loaders.OrgListCallback;
import com.cylero.android.app.viewer.loaders.VehicleDashboardStatusCallback;
import com.cylero.android.app.viewer.loaders.VehicleListCallback;
import com.cylero.android.app.viewer.managers.STController;
import com.cylero.android.app.viewer.vo.APIResponseInfo;
import com.cylero.android.app.viewer.vo.VehicleVo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader results arrive through the APITaskLoaderListener callbacks, and the level labels, tab
 * labels, chart arrows and switch button all share the one onClick switch keyed on view id. Most
 * state lives in fields set by view, menu and spinner callbacks, so the methods depend on
 * onCreateView having bound every view before any response or click is handled.
 */
public class DashboardFragment extends Fragment implements APITaskLoaderListener, View.OnClickListener {
    /**
     * Set in onAttach from the host and used to show and hide the progress overlay and, in case
     * 103, to pass the parsed vehicle list up. The host must implement LandingActivityListener,
     * because a failed cast only prints and leaves this null while onCreateView calls showProgress
     * on it without a check.
     */
    private LandingActivityListener landingActivityListener;
    private TextView noPieChartView, noBarChartView;
    Spinner orgSpinner, vehSpinner;
    LinearLayout orgSpinnerLayout, vehSpinnerLayout, orgAndVehHeaderLayout, orgAndVehHeaderWithSpinnerLayout;
    TextView orgBasedTxt, vehBasedTxt;
    /**
     * The four flip-card tiles, bound in onCreateView. The flip loop in onResume indexes them 0 to
     * 3 and expects each to hold at least two children, of which it keeps one visible at a time.
     */
    private RelativeLayout[] relLayoutToAnimate = new RelativeLayout[4];
    /**
     * Cached by onPrepareOptionsMenu and used by onOptionsItemSelected to swap the period icons;
     * they stay null until the menu has been prepared once.
     */
    private MenuItem oneIconItem, sevenIconItem, thirtyIconItem;
    FloatingActionButton switchBtn;
    /**
     * Fallback page with a centered 'No chart available' paragraph, built once in onCreate.
     */
    String data;
    ViewSwitcher viewswitcher;
    /**
     * Drives the repeating tile flip started in onResume. The no-argument Handler binds to the
     * looper of the thread that constructs the fragment, and onPause removes every callback and
     * message it holds, which ends the loop.
     */
    final Handler animateHandler = new Handler();
    /**
     * Which of the two charts in the top chart area is showing; holds one of the ChartViewState
     * strings and starts with the same text as ChartViewState.VECHILES_STATE, the pie.
     */
    private String CHART_STATE = "vehicle_state";
    /**
     * Parallel lists: a spinner shows the names, and the same position indexes the matching id.
     */
    ArrayList<String> vehicleListIdArray = new ArrayList<>();
    ArrayList<String> vehicleListNameArray = new ArrayList<>();
    ArrayList<String> orgListIdArray = new ArrayList<>();
    ArrayList<String> orgListNameArray = new ArrayList<>();
    /**
     * Spinner bookkeeping for the organisation list: orgchanged marks that the spinner's first
     * selection callback has already happened, and manuallySet marks a selection made by code so
     * its callback does not reload vehicles.
     */
    boolean orgchanged = false;
    /**
     * Period values are sent to the server as text, so dashboard_days is "0", "7" or "30".
     * SELCTED_DAY starts at the seven-day value, matching the default title range computed in
     * onCreateView and the icon that onPrepareOptionsMenu highlights first.
     */
    int ONE_DAY_SELECTION = 0;
    int SEVEN_DAY_SELECTION = 7;
    int THIRTY_DAY_SELECTION = 30;
    int SELCTED_DAY = SEVEN_DAY_SELECTION;
    /**
     * currentLevel holds ORG_LEVEL or VEH_LEVEL and is compared with equalsIgnoreCase. At
     * ORG_LEVEL a period change shows the progress overlay and dashboard response 122 hides it; at
     * VEH_LEVEL neither step happens.
     */
    String ORG_LEVEL = "org_level", VEH_LEVEL = "veh_level", currentLevel = ORG_LEVEL;
    TextView scrollTxt;
    WebView vehMoveingStateWebView, vehDistanceTravelWebView;
    ProgressBar vehDistanceProgressBar, vehMovingProgressBar;
    WebView speedAlersWebView, avgSpeedWebViewId, fuelLevelWebview, fuelconsumptionWebview;
    ProgressBar speedAlertsProgressBar, avgSpeedProgressBar, fuelLevelProgressBar, fuelconsumptionProgressBar;
    TextView avgSpeedTxt, vehDistTxt, vehMovingTxt, alertsTxt, fuelLevelTxt, fuelConsumptionTxt;
    /**
     * Last total read from response 138, shown in the fuel consumed header.
     */
    String totlaFuelconsumption;
    ViewFlipper viewFlipper;
    /**
     * Labels for the three tabs of the view flipper; CURRENT_VEHICLE_VIEW starts on the vehicle
     * details tab.
     */
    String VEHICLE_DETAILS_VIEW = "vehicle_deails_view",
            SPEED_ALERTS_VIEW = "speed_alerts_view",
            FUEL_DETAILS_VIEW = "fuel_details_view",
            CURRENT_VEHICLE_VIEW = VEHICLE_DETAILS_VIEW;
    TextView vehicleDetatilsTxt, speedAlertsTxt, fuelDetailsTxt;
    View vehicleDetailsView, speedAlertsView, fuelDetailsView;
    LinearLayout fuelHeaderLayout, fuelAndCanChartLayout;
    private TextView vehicleStrengthTextView, distanceTravelledTextView, acEnabledTextView, fuelEnabledTextView;
    private WebView vehiclePieWebView, top10BarWebView;
    private ProgressBar chatProgressBar;
    private TextView movingCountTextView, stopCountTextView, idleCountTextView, notConnectedTextView;
    private ScrollView bounceScrollView;
    /**
     * CAN flag of the selected vehicle, copied by showFuelOption. When it equals "1", the fuel
     * line chart takes each row's last element as its value and uses a 0 to 100 vertical window;
     * otherwise it takes element 1 and a 0 to 500 window. Starts as "0".
     */
    private String canDataEnabled = "0";
    private LinearLayout topTenChartLinearLayout;
    /*CODe TO CHANGE BAR PIE CHART*/
    int BAR_CHART = 0, PIE_CHART = 1, GAUGE_CHART = 2, LINE_CHART = 3;
    /**
     * Chart kind codes. Each response case in onSuccessResponse sets chartType before calling its
     * load method, and loadVehicleDistanceBarChart draws only when it receives BAR_CHART together
     * with id 132.
     */
    int chartType = PIE_CHART;
    /*CODe TO CHANGE BAR PIE CHART*/
    RelativeLayout avgSpeedGaugelayout, fuelConsumptionGaugeLayout;
    private ImageView chartLeftArrow;
    private ImageView chartRightArrow;
    private TextView chartBarTitleTxt, chartPieTitleTxt;
    private TextView fuelConsumedLevelTxt;
    private LinearLayout overAllStatusLinearLayout;
    /**
     * Vehicle records from response 134, kept in the same order as vehicleListIdArray and
     * vehicleListNameArray, so a vehicle spinner position also finds that vehicle's fuel and CAN
     * flags in showFuelOption.
     */
    ArrayList<VehicleListModel> vehicleListModelArrayList = new ArrayList<>();
    /**
     * Date range text placed in the top chart titles: 'start - end' in dd-MM-yyyy form for the
     * seven and thirty day periods, or today's date alone for the one-day period.
     */
    private String mapTitleDate;
    /**
     * Set just before the organisation spinner is moved by code, so the next selection callback
     * only resets it instead of treating the move as a user choice.
     */
    boolean manuallySet = false;

    /**
     * Casts the host to LandingActivityListener. A host that does not implement it raises
     * ClassCastException, which is caught and printed, leaving the listener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            landingActivityListener = (LandingActivityListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on the options menu so onPrepareOptionsMenu and onOptionsItemSelected run for this
     * fragment, and builds the fallback HTML held in data.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        data = "\n" +
                "<html>\n" +
                "<head>\n" +
                "  <style type=\"text/css\"> \n" +
                "\n" +
                "#text{ \n" +
                "text-align: center;\n" +
                "padding-top:150px;\n" +
                "} \n" +
                "</style> \n" +
                "</head>\n" +
                "<body>\n" +
                "<p id=\"text\">No chart available</p>\n" +
                " </body>\n" +
                "</html>  \n" +
                "\n";
    }

    /**
     * Each period item follows the same steps: scroll, show the overlay at organisation level, set
     * SELCTED_DAY and the title range, request the fleet totals and all per-vehicle charts, then
     * highlight its own icon and dim the other two. Drawable icons are used from Lollipop on and
     * mipmap icons below it. Returns true for the three handled ids and defers any other id to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val = false;
        switch (item.getItemId()) {
            case R.id.seven_days:
                //Seven Days Option Selected
                bounceScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                // The overlay is shown only at organisation level because the only place that
                // hides it after a period change is dashboard response 122, and that also checks
                // for organisation level.
                if (currentLevel.equalsIgnoreCase(ORG_LEVEL)) {
                    landingActivityListener.showProgress();
                }
                SELCTED_DAY = SEVEN_DAY_SELECTION;
                // The seven-day title runs from seven days before today to yesterday: both ends
                // come from Calendar.add on the current time and are formatted dd-MM-yyyy, then
                // joined as 'start - end'.
                Calendar y = Calendar.getInstance();
                y.add(Calendar.DATE, -1);
                Date dateAfterMinus = y.getTime();
                SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy");
                String showDate = timeFormat.format(dateAfterMinus);

                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -7);
                Date dateAfterAdding = cal.getTime();
                SimpleDateFormat timeFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                String datelastShow = timeFormat2.format(dateAfterAdding);
                mapTitleDate = datelastShow + " - " + showDate;
                // SELCTED_DAY is set above before these calls because both the totals request and
                // each per-vehicle request copy it into their argument bundles.
                executeDashBoardService(String.valueOf(SELCTED_DAY));
                executeAllChartAPIs();
                // Icons reflect the new period at once; onPrepareOptionsMenu later redraws the
                // same state from SELCTED_DAY whenever the menu is prepared again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sevenIconItem.setIcon(R.drawable.svg_7_enable);
                    oneIconItem.setIcon(R.drawable.svg_1_disable);
                    thirtyIconItem.setIcon(R.drawable.svg_30_disable);
                } else {
                    sevenIconItem.setIcon(R.mipmap.seven_selected);
                    oneIconItem.setIcon(R.mipmap.one);
                    thirtyIconItem.setIcon(R.mipmap.thirty);
                }
                val = true;
                break;

            case R.id.thirty_days:
                //30 Days Selected
                bounceScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                if (currentLevel.equalsIgnoreCase(ORG_LEVEL)) {
                    landingActivityListener.showProgress();
                }
                SELCTED_DAY = THIRTY_DAY_SELECTION;
                // The thirty-day title runs from thirty days before today to yesterday, formatted
                // and joined the same way as the seven-day title.
                Calendar x = Calendar.getInstance();
                x.add(Calendar.DATE, -1);
                Date dateAfterMinu = x.getTime();
                SimpleDateFormat timeFormatss = new SimpleDateFormat("dd-MM-yyyy");
                String showDeate = timeFormatss.format(dateAfterMinu);

                Calendar caly = Calendar.getInstance();
                caly.add(Calendar.DATE, -30);
                Date dateAfterAddin = caly.getTime();
                SimpleDateFormat timeFormat23 = new SimpleDateFormat("dd-MM-yyyy");
                String datelastShows = timeFormat23.format(dateAfterAddin);
                mapTitleDate = datelastShows + " - " + showDeate;
                executeDashBoardService(String.valueOf(SELCTED_DAY));
                executeAllChartAPIs();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sevenIconItem.setIcon(R.drawable.svg_7_disable);
                    thirtyIconItem.setIcon(R.drawable.svg_30_enable);
                    oneIconItem.setIcon(R.drawable.svg_1_disable);
                } else {
                    sevenIconItem.setIcon(R.mipmap.seven);
                    thirtyIconItem.setIcon(R.mipmap.thirty_selected);
                    oneIconItem.setIcon(R.mipmap.one);
                }
                val = true;
                break;

            case R.id.one_days:
                //Current Day Selected
                bounceScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                if (currentLevel.equalsIgnoreCase(ORG_LEVEL)) {
                    landingActivityListener.showProgress();
                }
                // The one-day period sends "0" as dashboard_days and titles the charts with
                // today's date only.
                SELCTED_DAY = ONE_DAY_SELECTION;
                executeDashBoardService(String.valueOf(SELCTED_DAY));
                executeAllChartAPIs();
                Calendar today = Calendar.getInstance();
                Date todaysDate = today.getTime();
                SimpleDateFormat timeFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                String displayDate = timeFormat1.format(todaysDate);
                mapTitleDate = displayDate;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sevenIconItem.setIcon(R.drawable.svg_7_disable);
                    thirtyIconItem.setIcon(R.drawable.svg_30_disable);
                    oneIconItem.setIcon(R.drawable.svg_1_enable);
                } else {
                    sevenIconItem.setIcon(R.mipmap.seven);
                    thirtyIconItem.setIcon(R.mipmap.thirty);
                    oneIconItem.setIcon(R.mipmap.one_selected);
                }

                val = true;
                break;

            default:
                // Other ids go to the superclass, whose result is returned unchanged.
                val = super.onOptionsItemSelected(item);
                break;


        }
        return val;
    }


    /**
     * Hides search and refresh, shows and enables the three period items and stores them in the
     * icon fields. The menu must contain all five ids, since each findItem result is used without
     * a null check.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        //At the Initial stage to show the dashboard all charts info
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item.setEnabled(false);

        MenuItem itemzxc = menu.findItem(R.id.action_refresh);
        itemzxc.setVisible(false);
        itemzxc.setEnabled(false);


        MenuItem itemOne1 = menu.findItem(R.id.seven_days);
        itemOne1.setVisible(true);
        itemOne1.setEnabled(true);
        sevenIconItem = itemOne1;
        itemOne1.setEnabled(true);

        MenuItem itemTwo = menu.findItem(R.id.thirty_days);
        itemTwo.setVisible(true);
        itemTwo.setEnabled(true);
        thirtyIconItem = itemTwo;

        MenuItem itemThree = menu.findItem(R.id.one_days);
        itemThree.setVisible(true);
        itemThree.setEnabled(true);
        oneIconItem = itemThree;

        // Each time the menu is prepared, the icon of the filter held in SELCTED_DAY is shown as
        // selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sevenIconItem.setIcon(SELCTED_DAY == SEVEN_DAY_SELECTION ? R.drawable.svg_7_enable : R.drawable.svg_7_disable);
            oneIconItem.setIcon(SELCTED_DAY == ONE_DAY_SELECTION ? R.drawable.svg_1_enable : R.drawable.svg_1_disable);
            thirtyIconItem.setIcon(SELCTED_DAY == THIRTY_DAY_SELECTION ? R.drawable.svg_30_enable : R.drawable.svg_30_disable);
        } else {
            sevenIconItem.setIcon(SELCTED_DAY == SEVEN_DAY_SELECTION ? R.mipmap.seven_selected : R.mipmap.seven);
            oneIconItem.setIcon(SELCTED_DAY == ONE_DAY_SELECTION ? R.mipmap.one_selected : R.mipmap.one);
            thirtyIconItem.setIcon(SELCTED_DAY == THIRTY_DAY_SELECTION ? R.mipmap.thirty_selected : R.mipmap.thirty);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Starts a loop that flips one or two of the four tiles every 5000 ms, with the first pass
     * also delayed 5000 ms. Each pass reposts the same Runnable and onPause removes it, so every
     * resume starts one new loop.
     */
    @Override
    public void onResume() {
        super.onResume();
        animateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // randInt(0, 3) returns 0 to 3 inclusive, so each tile is equally likely. The
                    // two picks are independent and match one time in four, in which case only the
                    // horizontal flip runs.
                    int positionPrimary = randInt(0, 3);
                    final int positionSecondary = randInt(0, 3);
                    // Each flip is split into two animator resources: the _0_180 resource plays
                    // first, and its end listener swaps the tile's faces and then plays the
                    // matching _180_360 resource.
                    final AnimatorSet horizontalAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.card_flip_horizontal_0_180);
                    final AnimatorSet verticalAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.card_flip_vertical_0_180);
                    horizontalAnimatorSet.setTarget(relLayoutToAnimate[positionSecondary]);
                    horizontalAnimatorSet.start();
                    horizontalAnimatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // At the end of the first half the visible child is toggled: if child
                            // 0 is visible it is hidden and child 1 shown, otherwise the reverse.
                            // Any failure here, such as a tile with fewer than two children, is
                            // caught and printed, and the loop keeps running.
                            try {
                                //reset the values...
                                if (relLayoutToAnimate[positionSecondary].getChildAt(0).getVisibility() == View.VISIBLE) {
                                    relLayoutToAnimate[positionSecondary].getChildAt(0).setVisibility(View.GONE);
                                    relLayoutToAnimate[positionSecondary].getChildAt(1).setVisibility(View.VISIBLE);
                                } else {
                                    relLayoutToAnimate[positionSecondary].getChildAt(1).setVisibility(View.GONE);
                                    relLayoutToAnimate[positionSecondary].getChildAt(0).setVisibility(View.VISIBLE);
                                }
                                // A fresh animator set is loaded for the second half, targeted at
                                // the same tile index captured in positionSecondary.
                                AnimatorSet horizontalAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                                        R.animator.card_flip_horizontal_180_360);
                                horizontalAnimatorSet.setTarget(relLayoutToAnimate[positionSecondary]);
                                horizontalAnimatorSet.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    // Skipping the vertical flip when both picks match keeps two animations off
                    // the same tile at the same time.
                    if (positionPrimary != positionSecondary) {
                        verticalAnimatorSet.setTarget(relLayoutToAnimate[positionPrimary]);
                        verticalAnimatorSet.start();
                        verticalAnimatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                //reset the values...
                                try {
                                    // Same face toggle as the horizontal flip, applied to the
                                    // primary tile before its second half plays.
                                    if (relLayoutToAnimate[positionPrimary].getChildAt(0).getVisibility() == View.VISIBLE) {
                                        relLayoutToAnimate[positionPrimary].getChildAt(0).setVisibility(View.GONE);
                                        relLayoutToAnimate[positionPrimary].getChildAt(1).setVisibility(View.VISIBLE);
                                    } else {
                                        relLayoutToAnimate[positionPrimary].getChildAt(1).setVisibility(View.GONE);
                                        relLayoutToAnimate[positionPrimary].getChildAt(0).setVisibility(View.VISIBLE);
                                    }
                                    AnimatorSet verticalAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(),
                                            R.animator.card_flip_vertical_180_360);
                                    verticalAnimatorSet.setTarget(relLayoutToAnimate[positionPrimary]);
                                    verticalAnimatorSet.start();


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rescheduled after the try block, so an exception while starting a flip does not
                // stop the loop.
                animateHandler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    /**
     * Returns a uniform integer between min and max inclusive. nextInt takes the count of values,
     * max - min + 1, and the result is shifted up by min; randInt(0, 3) is nextInt(4), giving 0,
     * 1, 2 or 3. max must not be below min, since nextInt rejects a bound below 1.
     */
    public static int randInt(int min, int max) {
        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    private static String jsString(String value) {
        return JSONObject.quote(value).replace("<", "\\u003c").replace(">", "\\u003e").replace("&", "\\u0026");
    }

    /**
     * Returns the value's trimmed text when Double.parseDouble accepts it, so it can be spliced
     * into script as a number, and the word null otherwise. A null value or "abc" gives null; "
     * 12.5 " gives 12.5. The accepted text is returned as written, so "05.30" stays 05.30.
     */
    private static String jsNumber(Object value) {
        if (value == null) {
            return "null";
        }
        String text = value.toString().trim();
        try {
            Double.parseDouble(text);
            return text;
        } catch (NumberFormatException e) {
            return "null";
        }
    }

    /**
     * Stops the tile flip loop by clearing every pending callback and message on animateHandler;
     * onResume starts a new loop.
     */
    @Override
    public void onPause() {
        super.onPause();
        animateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Binds every view, wires click listeners, sets the header for one or many organisations,
     * shows the overlay, starts the loader chain and finally sets the default seven-day title
     * range. Chart titles are written only in WebView page callbacks and click handlers, which run
     * on the main thread after this method returns, so mapTitleDate is in place before any title
     * reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootview = inflater.inflate(R.layout.fragment_dashboard, container, false);

        /*INITALIZING LAYOUT IDS*/
        noPieChartView = (TextView) rootview.findViewById(R.id.no_pie_chart_view);
        noBarChartView = (TextView) rootview.findViewById(R.id.no_bar_chart_view);
        orgSpinner = (Spinner) rootview.findViewById(R.id.org_spinner);
        vehSpinner = (Spinner) rootview.findViewById(R.id.veh_spinner);
        orgSpinnerLayout = (LinearLayout) rootview.findViewById(R.id.org_spinner_layout);
        vehSpinnerLayout = (LinearLayout) rootview.findViewById(R.id.veh_spinner_layout);
        orgAndVehHeaderLayout = (LinearLayout) rootview.findViewById(R.id.org_veh_header_layout);
        orgAndVehHeaderWithSpinnerLayout = (LinearLayout) rootview.findViewById(R.id.org_veh_header_spinner_layout);

        orgBasedTxt = (TextView) rootview.findViewById(R.id.org_based_switch_txt);
        // The two level labels, the three tab labels, both chart arrows and the floating switch
        // button all route to this fragment's onClick.
        orgBasedTxt.setOnClickListener(this);
        vehBasedTxt = (TextView) rootview.findViewById(R.id.veh_based_switch_txt);
        vehBasedTxt.setOnClickListener(this);
        viewswitcher = (ViewSwitcher) rootview.findViewById(R.id.view_switcher);

        scrollTxt = (TextView) rootview.findViewById(R.id.scroll_txt);
        vehDistanceTravelWebView = (WebView) rootview.findViewById(R.id.veh_distance_travelled_web_view_id);
        vehDistanceProgressBar = (ProgressBar) rootview.findViewById(R.id.veh_distance_travelled_progress_bar_id);
        vehDistTxt = (TextView) rootview.findViewById(R.id.dis_travel_txt);

        vehMoveingStateWebView = (WebView) rootview.findViewById(R.id.vehicles_moving_state_web_view_id);
        vehMovingProgressBar = (ProgressBar) rootview.findViewById(R.id.vehicles_moving_state_progress_bar_id);
        vehMovingTxt = (TextView) rootview.findViewById(R.id.veh_moving_txt);

        speedAlersWebView = (WebView) rootview.findViewById(R.id.alers_webview_id);
        speedAlertsProgressBar = (ProgressBar) rootview.findViewById(R.id.alers_progresss_id);
        alertsTxt = (TextView) rootview.findViewById(R.id.alert_txt);

        avgSpeedWebViewId = (WebView) rootview.findViewById(R.id.avg_speed_webview_id);
        avgSpeedProgressBar = (ProgressBar) rootview.findViewById(R.id.avg_speed_progress_id);
        avgSpeedTxt = (TextView) rootview.findViewById(R.id.avg_speed_txt);

        fuelLevelWebview = (WebView) rootview.findViewById(R.id.fuel_level_webview_id);
        fuelLevelProgressBar = (ProgressBar) rootview.findViewById(R.id.fuel_level_progress_id);
        fuelLevelTxt = (TextView) rootview.findViewById(R.id.fuel_level_txt);

        fuelconsumptionWebview = (WebView) rootview.findViewById(R.id.fuel_consumption_webview_id);
        fuelconsumptionProgressBar = (ProgressBar) rootview.findViewById(R.id.fuel_consumption_progress_id);
        fuelConsumptionTxt = (TextView) rootview.findViewById(R.id.fuel_consumption_txt);

        vehicleDetatilsTxt = (TextView) rootview.findViewById(R.id.vehicle_level_txt);
        vehicleDetatilsTxt.setOnClickListener(this);

        speedAlertsTxt = (TextView) rootview.findViewById(R.id.speed_alerts_txt);
        speedAlertsTxt.setOnClickListener(this);

        fuelDetailsTxt = (TextView) rootview.findViewById(R.id.fuel_details_txt);
        fuelDetailsTxt.setOnClickListener(this);

        vehicleDetailsView = rootview.findViewById(R.id.veh_based_switch_txt_view);
        speedAlertsView = rootview.findViewById(R.id.speed_alerts_txt_view);
        fuelDetailsView = rootview.findViewById(R.id.fuel_details_txt_view);

        fuelHeaderLayout = (LinearLayout) rootview.findViewById(R.id.fuel_header_layout);
        fuelAndCanChartLayout = (LinearLayout) rootview.findViewById(R.id.fuel_can_details_chart_layout);
        viewFlipper = (ViewFlipper) rootview.findViewById(R.id.view_flipper);
        // The flipper fades between the three tabs chosen by vehDetailsUIChanges,
        // speedAndAlertsUIChanges and fuelDetailsUIChanges.
        viewFlipper.setInAnimation(getActivity(), android.R.anim.fade_in);
        viewFlipper.setOutAnimation(getActivity(), android.R.anim.fade_out);
        vehicleStrengthTextView = (TextView) rootview.findViewById(R.id.fleet_strength_count_id);
        distanceTravelledTextView = (TextView) rootview.findViewById(R.id.fleet_distance_travelled_count_id);
        acEnabledTextView = (TextView) rootview.findViewById(R.id.ac_enabled_count_id);
        fuelEnabledTextView = (TextView) rootview.findViewById(R.id.fuel_enabled_count_id);
        vehiclePieWebView = (WebView) rootview.findViewById(R.id.vehicles_state_web_view_id);
        top10BarWebView = (WebView) rootview.findViewById(R.id.top_10_web_view_id);
        chatProgressBar = (ProgressBar) rootview.findViewById(R.id.chart_progress_bar_id);
        movingCountTextView = (TextView) rootview.findViewById(R.id.moving_count_tv_id);
        stopCountTextView = (TextView) rootview.findViewById(R.id.stop_count_tv_id);
        idleCountTextView = (TextView) rootview.findViewById(R.id.idle_count_tv_id);
        notConnectedTextView = (TextView) rootview.findViewById(R.id.not_connected_tv_id);
        bounceScrollView = (ScrollView) rootview.findViewById(R.id.bounce_scroll_view_id);
        avgSpeedGaugelayout = (RelativeLayout) rootview.findViewById(R.id.gauge_avg_speed_layout);
        fuelConsumptionGaugeLayout = (RelativeLayout) rootview.findViewById(R.id.fuel_gauge_layout);
        topTenChartLinearLayout = (LinearLayout) rootview.findViewById(R.id.top_ten_chart_lyt_id);
        overAllStatusLinearLayout = (LinearLayout) rootview.findViewById(R.id.overall_status_lin_lyt_id);
        chartBarTitleTxt = (TextView) rootview.findViewById(R.id.chart_bar_title_id);
        chartPieTitleTxt = (TextView) rootview.findViewById(R.id.chart_title_id);
        chartLeftArrow = (ImageView) rootview.findViewById(R.id.chart_left_arrow_id);
        fuelConsumedLevelTxt = (TextView) rootview.findViewById(R.id.fuel_consumed_header_txt);
        // The pie chart shows first, so only the right arrow starts visible; the page callbacks
        // and relocateCharts swap the arrows afterwards.
        chartLeftArrow.setVisibility(View.GONE);
        chartRightArrow = (ImageView) rootview.findViewById(R.id.chart_right_arrow_id);

        /*Page Flip View Animation Initialization*/
        relLayoutToAnimate[0] = (RelativeLayout) rootview.findViewById(R.id.first_block_rel_id);
        // The four tile slots are filled in order here; the flip loop in onResume can pick any
        // index from 0 to 3, so none may be left empty.
        relLayoutToAnimate[1] = (RelativeLayout) rootview.findViewById(R.id.second_block_rel_id);
        relLayoutToAnimate[2] = (RelativeLayout) rootview.findViewById(R.id.third_block_rel_id);
        relLayoutToAnimate[3] = (RelativeLayout) rootview.findViewById(R.id.fourth_block_rel_id);
        chartLeftArrow.setOnClickListener(this);
        chartRightArrow.setOnClickListener(this);
        switchBtn = (FloatingActionButton) rootview.findViewById(R.id.switch_btn);
        switchBtn.setOnClickListener(this);
        /*Check Organization is Enabled or Not*/
        if (STController.getInstance().getPreferencesManager(getActivity()).getBoolean("multiple_org")) {
            orgUIChanges();
        } else {
            noOrgUIchanges();
        }
        // The overlay is shown before the first request; dashboard response 122, a parse failure
        // in any response case, or onErrorResponse hides it.
        landingActivityListener.showProgress();
        bounceScrollView.fullScroll(ScrollView.FOCUS_DOWN);
      /*INITALIZING LAYOUT IDS*/
        if (STController.getInstance().getPreferencesManager(getActivity()).getBoolean("multiple_org")) {
            // With multiple_org set, the chain starts at the organisation list (loader 117), whose
            // success handler then requests vehicles; otherwise it goes straight to the vehicle
            // list (loader 134).
            executeOrgListService();
        } else {
            executeVehicleApiListener();
        }

        // Default title range for the initial seven-day period, from seven days ago to yesterday,
        // computed as in the seven-day menu case.
        Calendar y = Calendar.getInstance();
        y.add(Calendar.DATE, -1);
        Date dateAfterMinus = y.getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy");
        String showDate = timeFormat.format(dateAfterMinus);

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        Date dateAfterAdding = cal.getTime();
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("dd-MM-yyyy");
        String datelastShow = timeFormat2.format(dateAfterAdding);
        mapTitleDate = datelastShow + " - " + showDate;
        return rootview;
    }

    /**
     * Requests the vehicle list under loader id 134, whose result is handled by case 134 of
     * onSuccessResponse. initLoader is used only when no loader with that id exists; otherwise
     * restartLoader replaces it so a new request runs, which an organisation change relies on.
     * Exceptions, such as a call while the fragment has no activity, are printed and ignored.
     */
    public void executeVehicleApiListener() {
        try {
            Loader<Object> loader = getActivity().getSupportLoaderManager().getLoader(134);
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(134, null, new VehicleListCallback(getActivity(), DashboardFragment.this));
            } else {
                getActivity().getSupportLoaderManager().restartLoader(134, null, new VehicleListCallback(getActivity(), DashboardFragment.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header for many organisations: the organisation spinner is shown and the vehicle spinner
     * hidden until the vehicle level is chosen.
     */
    public void orgUIChanges() {
        //Organisation is Enabled
        orgAndVehHeaderWithSpinnerLayout.setVisibility(View.VISIBLE);
        orgAndVehHeaderLayout.setVisibility(View.VISIBLE);
        orgSpinnerLayout.setVisibility(View.VISIBLE);
        vehSpinnerLayout.setVisibility(View.GONE);
    }

    /**
     * Header for a single organisation: both spinners are hidden while the header rows stay
     * visible.
     */
    public void noOrgUIchanges() {
        //Organisation is Disabled
        orgAndVehHeaderWithSpinnerLayout.setVisibility(View.VISIBLE);
        orgAndVehHeaderLayout.setVisibility(View.VISIBLE);
        orgSpinnerLayout.setVisibility(View.GONE);
        vehSpinnerLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the organisation level active: its label gets the accent background, the vehicle label
     * goes white, and the organisation spinner is shown unless multiple_org is off. onClick calls
     * it only when the level is VEH_LEVEL, so each call moves the switcher once and its shown
     * child stays paired with currentLevel.
     */
    public void orgBasedUISwitch() {
        /*Textview Org Based*/
        currentLevel = ORG_LEVEL;
        orgBasedTxt.setTextColor(getResources().getColor(android.R.color.white));
        orgBasedTxt.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        /*Textview Veh Based*/
        vehBasedTxt.setTextColor(getResources().getColor(android.R.color.black));
        vehBasedTxt.setBackgroundColor(getResources().getColor(android.R.color.white));
        orgAndVehHeaderWithSpinnerLayout.setVisibility(View.VISIBLE);
        orgAndVehHeaderLayout.setVisibility(View.VISIBLE);
        orgSpinnerLayout.setVisibility(View.VISIBLE);
        vehSpinnerLayout.setVisibility(View.GONE);
        // ViewSwitcher holds two children, so showNext alternates between them; this depends on
        // being called only on a real level change.
        viewswitcher.showNext();
        if (!STController.getInstance().getPreferencesManager(getActivity()).getBoolean("multiple_org")) {
            orgSpinnerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of orgBasedUISwitch for the vehicle level: the vehicle spinner is shown, the
     * organisation spinner hidden, and the switcher moved to its other child. onClick calls it
     * only from ORG_LEVEL.
     */
    public void vehBasedUISwitch() {
        /*Textview Veh Based*/
        currentLevel = VEH_LEVEL;
        vehBasedTxt.setTextColor(getResources().getColor(android.R.color.white));
        vehBasedTxt.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        /*Textview Org Based*/
        orgBasedTxt.setTextColor(getResources().getColor(android.R.color.black));
        orgBasedTxt.setBackgroundColor(getResources().getColor(android.R.color.white));
        orgAndVehHeaderWithSpinnerLayout.setVisibility(View.VISIBLE);
        orgAndVehHeaderLayout.setVisibility(View.VISIBLE);
        orgSpinnerLayout.setVisibility(View.GONE);
        vehSpinnerLayout.setVisibility(View.VISIBLE);
        viewswitcher.showNext();
    }

    /**
     * Binds orgListNameArray to the organisation spinner, with positions mapping to
     * orgListIdArray. Spinner reports a selection for its initial item once an adapter is set; the
     * listener treats that first callback as a restore of the stored position and every later user
     * choice as a switch that stores the organisation and reloads vehicles.
     */
    public void setOrganisationSpinner() {
        ArrayAdapter<String> adapterBusinessType = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, orgListNameArray);
        adapterBusinessType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orgSpinner.setAdapter(adapterBusinessType);
        orgSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                //Loaded for second time
                if (orgchanged) {
                    Log.i("Initially called", "-->");
                    // A selection made by setSelection in the first-callback branch only clears
                    // manuallySet; any other selection reaching here is a user choice.
                    if (!manuallySet) {
                        orgchanged = true;
                        String orgId = orgListIdArray.get(position).toString();
                        // The chosen id, position and name are stored in preferences before
                        // reloading, so the toolbar subtitle and a later restore read the same
                        // choice. The host is cast to LandingActivity to reach its toolbar, so
                        // this branch needs that activity as host.
                        STController.getInstance().getPreferencesManager(getActivity()).storeString("orgidvalue", orgId);
                        landingActivityListener.showProgress();
                        STController.getInstance().getPreferencesManager(getActivity()).storeInteger("position", position);
                        STController.getInstance().getPreferencesManager(getActivity()).storeString("childorgname", orgListNameArray.get(position));
                        ((LandingActivity) getActivity()).mToolBar.setSubtitle(STController.getInstance().getPreferencesManager(getActivity()).getString("childorgname"));
                        // Reloading vehicles leads on to case 134, which refills the vehicle
                        // spinner and requests fleet totals for the new organisation.
                        executeVehicleApiListener();
                    } else {
                        manuallySet = false;
                    }
                } else {
                    // First callback: the stored position is restored when it is nonzero; position
                    // 0 is already the spinner's default, so nothing is reselected then. The
                    // setSelection call raises another callback, which manuallySet reduces to
                    // clearing the flag.
                    orgchanged = true;
                    if (STController.getInstance().getPreferencesManager(getActivity()).getInteger("position") != 0) {
                        int pos = STController.getInstance().getPreferencesManager(getActivity()).getInteger("position");
                        manuallySet = true;
                        orgSpinner.setSelection(pos);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Id of the vehicle last picked in the vehicle spinner, sent with every per-vehicle request;
     * null until the first selection callback.
     */
    String vehId;

    /**
     * Binds vehicleListNameArray to the vehicle spinner with a new adapter on each call. Every
     * selection, including the one reported for the initial item, sets vehId, updates the fuel tab
     * from that vehicle's flags and requests all per-vehicle charts.
     */
    public void setVehicleSpinner() {
        ArrayAdapter<String> adapterBusinessType = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, vehicleListNameArray);
        adapterBusinessType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vehSpinner.setAdapter(adapterBusinessType);
        vehSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // vehId must be set before executeAllChartAPIs, since each request bundle reads
                // it.
                vehId = vehicleListIdArray.get(position).toString();
                //Show Fuel Graph pr note
                showFuelOption(position);
                // showFuelOption runs first so canDataEnabled matches this vehicle before the fuel
                // responses are parsed.
                executeAllChartAPIs();
                Log.i("next line of 3333333 service", "--->");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Starts the five per-vehicle requests and resets each chart area to its loading state. Ids:
     * 132 distance, 133 moving hours plus alerts plus average speed, 136 fuel level, 138 fuel
     * total and 135 fuel line chart; each comes back to the matching case of onSuccessResponse.
     */
    private void executeAllChartAPIs() {

        // Each block sets the message text back to its default before hiding it, so a no-chart
        // message left from an earlier empty result does not carry over to the next response.
        vehDistanceProgressBar.setVisibility(View.VISIBLE);
        vehDistTxt.setText(getResources().getString(R.string.dis_travel_chart));
        vehDistTxt.setVisibility(View.GONE);
        loadIndividualVehicleGetVehicleRunningIdleHoursRequest(132,
                "LOADER_VEHICLE_DISTANCE_DASHBOARD");

        /*MOVING CHART*/
        vehMovingProgressBar.setVisibility(View.VISIBLE);
        vehMovingTxt.setText(getResources().getString(R.string.moving_chart));
        vehMovingTxt.setVisibility(View.GONE);
        speedAlertsProgressBar.setVisibility(View.VISIBLE);
        alertsTxt.setText(getResources().getString(R.string.alert_chart));
        alertsTxt.setVisibility(View.GONE);
        avgSpeedProgressBar.setVisibility(View.VISIBLE);
        avgSpeedTxt.setText(getResources().getString(R.string.speed_alert_chart));
        avgSpeedTxt.setVisibility(View.GONE);
        // Request 133 feeds three charts, so the moving, alert and average-speed progress bars are
        // all shown before this single call.
        loadIndividualVehicleGetVehicleRunningIdleHoursRequest(133,
                "LOADER_VEHICLE_MOVING_DASHBOARD");
        /*ALERT CHART*/
        /*AVG SPEED CHART*/
        /*FUEl CHART*/
        fuelLevelProgressBar.setVisibility(View.VISIBLE);
        fuelLevelTxt.setText(getResources().getString(R.string.fuel_level_chart));
        fuelLevelTxt.setVisibility(View.GONE);
        loadIndividualVehicleGetVehicleRunningIdleHoursRequest(136, "FUEL_LEVEL");
        fuelconsumptionProgressBar.setVisibility(View.VISIBLE);
        fuelConsumptionTxt.setText(getResources().getString(R.string.fuel_consum_chart));
        fuelConsumptionTxt.setVisibility(View.GONE);
        // Both fuel consumption requests carry the extra timeInterval and currentDate arguments
        // added in loadIndividualVehicleGetVehicleRunningIdleHoursRequest.
        loadIndividualVehicleGetVehicleRunningIdleHoursRequest(138, "FUEL_CONSUMPTION_TOTAL");
        loadIndividualVehicleGetVehicleRunningIdleHoursRequest(135, "FUEL_CONSUMPTION");
        /*FUEl CHART*/

    }


    /**
     * Copies the vehicle's CAN flag into canDataEnabled and shows the fuel tab header when
     * fuelFlag or canDataEn equals "1", ignoring case. Both "0", or any other value in either
     * field, hides it; fuelFlag "1" with canDataEn "2" matches none of the first four tests and
     * falls to the hidden branch. position must be valid in vehicleListModelArrayList.
     */
    private void showFuelOption(int position) {
        canDataEnabled = vehicleListModelArrayList.get(position).getCanDataEn();
        if (vehicleListModelArrayList.get(position).getFuelFlag().equalsIgnoreCase("1")
                && vehicleListModelArrayList.get(position).getCanDataEn().equalsIgnoreCase("1")) {
            fuelHeaderLayout.setVisibility(View.VISIBLE);
        } else if (vehicleListModelArrayList.get(position).getFuelFlag().equalsIgnoreCase("0") &&
                vehicleListModelArrayList.get(position).getCanDataEn().equalsIgnoreCase("1")) {
            fuelHeaderLayout.setVisibility(View.VISIBLE);
        } else if (vehicleListModelArrayList.get(position).getFuelFlag().equalsIgnoreCase("1") &&
                vehicleListModelArrayList.get(position).getCanDataEn().equalsIgnoreCase("0")) {
            fuelHeaderLayout.setVisibility(View.VISIBLE);
        } else if (vehicleListModelArrayList.get(position).getFuelFlag().equalsIgnoreCase("0") &&
                vehicleListModelArrayList.get(position).getCanDataEn().equalsIgnoreCase("0")) {
            fuelHeaderLayout.setVisibility(View.GONE);
        } else {
            fuelHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the argument bundle for one per-vehicle request and starts loader id with a
     * VehicleDashboardStatusCallback. The bundle carries the id, a request name, vehId and
     * SELCTED_DAY as text. restartLoader is used when the loader already exists because initLoader
     * would keep the existing loader and ignore the new arguments.
     */
    private void loadIndividualVehicleGetVehicleRunningIdleHoursRequest(int id, String url) {
        try {
            Bundle mBundle = new Bundle();
            mBundle.putInt("selected_request_id", id);
            mBundle.putString("selected_request", url);
            mBundle.putString("vehicle_id", vehId);
            mBundle.putString("dashboard_days", String.valueOf(SELCTED_DAY));

            // Only the fuel consumption requests 135 and 138 add a timeInterval of "30" and
            // today's date as yyyy-MM-dd; the other ids send just the four common keys.
            if (id == 135 || id == 138) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String date = dateFormat.format(cal.getTime());
                Log.i("DAte----->", "----" + date);
                mBundle.putString("timeInterval", "30");
                mBundle.putString("currentDate", date);
            }
            Loader<Object> loader = getActivity().getSupportLoaderManager().getLoader(id);
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(id, mBundle, new VehicleDashboardStatusCallback(getActivity(), DashboardFragment.this));
            } else {
                getActivity().getSupportLoaderManager().restartLoader(id, mBundle, new VehicleDashboardStatusCallback(getActivity(), DashboardFragment.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the fleet-level pie of moving, idle, stop and offline totals from one object of
     * response 122. Each value is read as text; zero-looking forms become "0" and mark that slice
     * empty, colons become dots, and values are written through jsNumber. The offline slice and
     * its color are left out when it is zero, and when all four are zero the no-chart text
     * replaces the WebView.
     */
    @JavascriptInterface
    private void loadVehicleStatusPieChart(JSONObject obj) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        String moveVehicles = null, idleVechiles = null, stopVehicles = null, offlineVehicles = null;
        boolean moveDraw = true, idleDraw = true, stopDraw = true, offlineDraw = true;

        try {
            // getString returns text for numeric JSON values too, so 0, 0.0 or "00:00" all arrive
            // as strings and are checked against the same zero forms.
            moveVehicles = obj.getString("Moving");
            // Five spellings count as zero here: 0, 0.0, 0.00, 00.00 and 00:00. Any other
            // spelling, such as 0.000, keeps its slice flagged for drawing.
            if (moveVehicles.equalsIgnoreCase("0")
                    || moveVehicles.equalsIgnoreCase("0.0")
                    || moveVehicles.equalsIgnoreCase("0.00")
                    || moveVehicles.equalsIgnoreCase("00.00")
                    || moveVehicles.equalsIgnoreCase("00:00")) {
                moveVehicles = "0";
                moveDraw = false;
            } else {
                moveDraw = true;
            }

            idleVechiles = obj.getString("Idle");
            if (idleVechiles.equalsIgnoreCase("0")
                    || idleVechiles.equalsIgnoreCase("0.0")
                    || idleVechiles.equalsIgnoreCase("0.00")
                    || idleVechiles.equalsIgnoreCase("00.00")
                    || idleVechiles.equalsIgnoreCase("00:00")) {
                idleVechiles = "0";
                idleDraw = false;
            } else {
                idleDraw = true;
            }

            stopVehicles = obj.getString("Stop");
            if (stopVehicles.equalsIgnoreCase("0")
                    || stopVehicles.equalsIgnoreCase("0.0")
                    || stopVehicles.equalsIgnoreCase("0.00")
                    || stopVehicles.equalsIgnoreCase("00.00")
                    || stopVehicles.equalsIgnoreCase("00:00")) {
                stopVehicles = "0";
                stopDraw = false;
            } else {
                stopDraw = true;
            }

            offlineVehicles = obj.getString("Offline");
            if (offlineVehicles.equalsIgnoreCase("0")
                    || offlineVehicles.equalsIgnoreCase("0.0")
                    || offlineVehicles.equalsIgnoreCase("0.00")
                    || offlineVehicles.equalsIgnoreCase("00.00")
                    || offlineVehicles.equalsIgnoreCase("00:00")) {
                offlineVehicles = "0";
                offlineDraw = false;
            } else {
                offlineDraw = true;
            }

            if (moveVehicles.equalsIgnoreCase("00:00")) {
                moveVehicles = "0";
            }
            if (moveVehicles.length() > 0) {
            }


            if (idleVechiles.equalsIgnoreCase("00:00")) {
                idleVechiles = "0";
            }

            if (stopVehicles.equalsIgnoreCase("00:00")) {
                stopVehicles = "0";
            }

            if (offlineVehicles.equalsIgnoreCase("00:00")) {
                offlineVehicles = "0";
            }

            // A time-style value keeps its digits but swaps the colon for a dot, so "05:30" is
            // written into the chart as 05.30.
            if (moveVehicles.contains(":")) {
                moveVehicles = moveVehicles.replace(":", ".");
            }
            if (idleVechiles.contains(":")) {
                idleVechiles = idleVechiles.replace(":", ".");
            }
            if (stopVehicles.contains(":")) {
                stopVehicles = stopVehicles.replace(":", ".");
            }
            if (offlineVehicles.contains(":")) {
                offlineVehicles = offlineVehicles.replace(":", ".");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String vehicleString = "", colorVehiclesString = "";
        // Offline is compared after normalisation, so "0.00" has already become "0" and also drops
        // the fourth slice. The color list grows with the slice list, so the fourth color is
        // present only when the fourth slice is.
        if (offlineVehicles.equalsIgnoreCase("0")) {
            vehicleString = "['Moving',     " + jsNumber(moveVehicles) + "]," +
                    "['Idle',      " + jsNumber(idleVechiles) + "]," +
                    "['Stop',  " + jsNumber(stopVehicles) + "]";
            colorVehiclesString = "colors: ['#147002', '#01A9DB', '#B40404'],";
        } else {
            vehicleString = "['Moving',     " + jsNumber(moveVehicles) + "]," +
                    "['Idle',      " + jsNumber(idleVechiles) + "]," +
                    "['Stop',  " + jsNumber(stopVehicles) + "]," +
                    "['Offline', " + jsNumber(offlineVehicles) + "]";
            colorVehiclesString = "colors: ['#147002', '#01A9DB', '#B40404','#636464'],";
        }
        // On API level 16 and below DOM storage is enabled for this WebView before the page loads.
        if (Build.VERSION.SDK_INT <= 16) {
            vehiclePieWebView.getSettings().setDomStorageEnabled(true);
        }
        // Generate HTML for Vehicles Stats
        if (moveDraw || idleDraw || stopDraw || offlineDraw) {//draw chart
            // The page loads the charts loader script from the network, registers drawChart as its
            // ready callback and draws a 3D pie whose slice labels show value and percentage. The
            // first data row ['Task', 'Numbers'] is the header row that arrayToDataTable expects.
            String content = "<html>" +
                    "<head>" +
                    "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                    "<script type=\"text/javascript\">" +
                    "google.charts.load('current', {'packages':['corechart']});" +
                    "google.charts.setOnLoadCallback(drawChart);" +
                    "function drawChart() {" +
                    "var data = google.visualization.arrayToDataTable([" +
                    "['Task',     'Numbers']," +
                    vehicleString +
                    "]);" +
                    "var options = {chartArea : {width: '80%', height: '80%'},legend:'bottom'," +
                    colorVehiclesString +
                    "is3D:true,pieSliceText:'value-and-percentage'};" +
                    "var chart = new google.visualization.PieChart(document.getElementById('piechart'));" +
                    "chart.draw(data, options);" +
                    "}" +
                    "</script>" +
                    "</head>" +
                    "<body>" +
                    "<div id=\"piechart\" style=\"width: 80% ; height: 100%;\"></div>" +
                    "</body>" +
                    "</html>";

            final WebSettings webSettings = vehiclePieWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            vehiclePieWebView.requestFocusFromTouch();
            // When the page finishes, the top chart area shows the pie title, hides the bar title
            // and offers the right arrow. The bar page from the same response sets the opposite
            // state in its own callback, so the state on screen follows whichever page finished
            // last.
            vehiclePieWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, final String url) {
                    Log.e("onPageFinished", "onPageFinished");
                    chatProgressBar.setVisibility(View.GONE);
                    chartPieTitleTxt.setText("Moving/Idle/Stop/Offline(Hours) (" + mapTitleDate + ")");
                    chartBarTitleTxt.setVisibility(View.GONE);
                    chartPieTitleTxt.setVisibility(View.VISIBLE);
                    chartRightArrow.setVisibility(View.VISIBLE);
                    chartLeftArrow.setVisibility(View.GONE);
                }
            });
            Log.e("OrgBasedWebchart", ">>>>>>>>" + content);
            vehiclePieWebView.setVisibility(View.VISIBLE);
            noPieChartView.setVisibility(View.GONE);
            // With the asset folder as base URL, relative script paths resolve to files under
            // assets, while absolute URLs load from the network.
            vehiclePieWebView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
        } else {
            // Nothing to draw: the progress bar and WebView are hidden and the no-pie message
            // shown.
            chatProgressBar.setVisibility(View.GONE);
            vehiclePieWebView.setVisibility(View.GONE);
            noPieChartView.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * True after the top-five bar page was handed to its WebView, false when the response had no
     * usable rows.
     */
    boolean orgBarChart = false;

    /**
     * Builds the top-five bar chart from response 122. At most the first five entries are read;
     * each entry's vehicle object must hold vehicleNo, movmins, idlemins and stopmins, and a
     * JSONException skips only that entry. Entries whose three minute counts are all zero are left
     * out, and if no row remains the no-bar message is shown instead.
     */
    private void loadTopTenBarChart(JSONArray array) {
        Log.i("loadtoptenchart", "--" + array);

        if (array == null || array.length() <= 0) {
            orgBarChart = false;
            top10BarWebView.setVisibility(View.GONE);
            noBarChartView.setVisibility(View.VISIBLE);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        StringBuffer strBuffer = new StringBuffer();
        // Row cap is min(length, 5): eight entries give five rows, three entries give three.
        int looSzie = 0;
        if (array.length() > 5) {
            looSzie = 5;
        } else {
            looSzie = array.length();
        }
        for (int i = 0; i < looSzie; i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                JSONObject vehicleObj = obj.getJSONObject("vehicle");
                Log.i("string buffer", "--->" + vehicleObj);
                if (vehicleObj.getInt("movmins") == 0 || vehicleObj.getInt("movmins") == 0.0 || vehicleObj.getInt("movmins") == 0.0) {
                }

                if (vehicleObj.getInt("idlemins") == 0 || vehicleObj.getInt("idlemins") == 0.0 || vehicleObj.getInt("idlemins") == 0.0) {
                }

                if (vehicleObj.getInt("stopmins") != 0 && vehicleObj.getInt("stopmins") != 0.0 && vehicleObj.getInt("stopmins") != 0.0) {
                    Log.i("string buffer", "--" + i + "--" + vehicleObj.getInt("stopmins"));
                }

                if (array.length() == i) {
                    if (!((vehicleObj.getInt("movmins") == 0 || vehicleObj.getInt("movmins") == 0.0 || vehicleObj.getInt("movmins") == 0.0)
                            && (vehicleObj.getInt("idlemins") == 0 || vehicleObj.getInt("idlemins") == 0.0 || vehicleObj.getInt("idlemins") == 0.0)
                            && (vehicleObj.getInt("stopmins") == 0 || vehicleObj.getInt("stopmins") == 0.0 || vehicleObj.getInt("stopmins") == 0.0))) {
                        strBuffer.append("          [" + jsString(vehicleObj.getString("vehicleNo")) + ",  " + vehicleObj.getInt("movmins") + ", " + vehicleObj.getInt("idlemins") + " ,    " + vehicleObj.getInt("stopmins") + "]");
                    }
                } else {
                    // A row is kept unless all three counts are zero: 0, 0, 12 is kept and 0, 0, 0
                    // is dropped. Counts are read with getInt, so a fractional value such as 12.7
                    // is written as 12.
                    if (!((vehicleObj.getInt("movmins") == 0 || vehicleObj.getInt("movmins") == 0.0 || vehicleObj.getInt("movmins") == 0.0)
                            && (vehicleObj.getInt("idlemins") == 0 || vehicleObj.getInt("idlemins") == 0.0 || vehicleObj.getInt("idlemins") == 0.0)
                            && (vehicleObj.getInt("stopmins") == 0 || vehicleObj.getInt("stopmins") == 0.0 || vehicleObj.getInt("stopmins") == 0.0))) {
                        // Kept rows end with a comma; a trailing comma before the closing bracket
                        // is allowed in a JavaScript array literal, so the row written last needs
                        // no separate form.
                        strBuffer.append("          [" + jsString(vehicleObj.getString("vehicleNo")) + ",  " + vehicleObj.getInt("movmins") + ", " + vehicleObj.getInt("idlemins") + " ,    " + vehicleObj.getInt("stopmins") + "],");
                    }
                }
                Log.i("string buffer", "--->" + strBuffer);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        Log.i("stringbuffer", "--->");
        // strBuffer is empty when every read entry was skipped or all zero; then the bar WebView
        // is hidden and the message shown.
        if (strBuffer == null || strBuffer.length() <= 0) {
            orgBarChart = false;
            top10BarWebView.setVisibility(View.GONE);
            noBarChartView.setVisibility(View.VISIBLE);
            return;
        }
        // This page loads jsapi.js by relative path, so it resolves against the asset base URL
        // given to loadDataWithBaseURL, and it starts through google.load rather than
        // google.charts.load. The header row is vehicle number, then moving, idle and stop
        // minutes, in the same order as the three colors.
        String content = "<html>" +
                "  <head>" +
                "    <script type=\"text/javascript\" src=\"jsapi.js\"></script>" +
                "    <script type=\"text/javascript\">" +
                "      google.load(\"visualization\", \"1\", {packages:[\"corechart\"]});" +
                "      google.setOnLoadCallback(drawChart);" +
                "      function drawChart() {" +
                "        var data = google.visualization.arrayToDataTable([" +
                "          ['Vehicle No', 'Moving', 'Idle','stop'],          " +
                strBuffer +
                "        ]);" +
                "        var options = {" +
                "          chartArea : {width: '100%', height: '60%'}," +
                "          colors: ['#147002', '#01A9DB', '#B40404']," +
                "          legend: 'bottom'," +
                "          vAxis: {title: 'Minutes'}," +
                "          hAxis: {title: 'Vehicles'}" +
                "        };" +
                "        var chart = new google.visualization.ColumnChart(document.getElementById('chart_div'));" +
                "        chart.draw(data, options);" +
                "      }" +
                "    </script>" +
                "  </head>" +
                "  <body>" +
                "    <div id=\"chart_div\" style=\"width: 100%; height: 100%;\"></div>" +
                "  </body>" +
                "</html>";
        top10BarWebView.getSettings().setJavaScriptEnabled(true);
        top10BarWebView.requestFocusFromTouch();
        // Finished page: bar title visible, pie title hidden, and the left arrow shown to go back
        // to the pie.
        top10BarWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.e("onPageFinished", "onPageFinished");
                chartBarTitleTxt.setText("Top 5 Vehicles Moving / Idle / Stop (Minutes) (" + mapTitleDate + ")");
                chartBarTitleTxt.setVisibility(View.VISIBLE);
                chartPieTitleTxt.setVisibility(View.GONE);
                chartRightArrow.setVisibility(View.GONE);
                chartLeftArrow.setVisibility(View.VISIBLE);
            }
        });
        // The flag and visibility are set before the load call, so the WebView is already shown
        // while the page loads.
        orgBarChart = true;
        noBarChartView.setVisibility(View.GONE);
        top10BarWebView.setVisibility(View.VISIBLE);
        top10BarWebView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);


    }

    /**
     * Requests fleet totals for the given period under loader id 122, with days as the
     * dashboard_days argument; the result returns to case 122 of onSuccessResponse. restartLoader
     * replaces an existing loader so a new period is actually fetched.
     */
    private void executeDashBoardService(String days) {
        try {
            Bundle mBundle = new Bundle();
            mBundle.putString("dashboard_days", days);

            Loader<Object> loader = getActivity().getSupportLoaderManager().getLoader(122);
            if (loader == null) {
                getActivity().getSupportLoaderManager().initLoader(122, mBundle, new DashboardStatusCallback(getActivity(), DashboardFragment.this));
            } else {
                getActivity().getSupportLoaderManager().restartLoader(122, mBundle, new DashboardStatusCallback(getActivity(), DashboardFragment.this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessResponse(int requestID) {
    }

    /**
     * Single dispatch point for loader results: content is decoded with the platform default
     * charset and handled by request id. Handled ids are 122 totals, 103 and 134 vehicle lists,
     * 117 organisations, and 132, 133, 135, 136 and 138 per-vehicle charts; any other id is
     * ignored. Each case catches its own parse errors and hides the progress overlay.
     */
    @Override
    public void onSuccessResponse(int requestID, byte[] content) {
        Log.e("onSuccessResponse ", "byte[] :::" + new String((byte[]) content));
        switch (requestID) {

            // Expected shape: top-level totalVehicleCount, totalDistanceTraveled, acEnabledCount
            // and fuelEnabledCount, plus the arrays VehicleCurrentStatus,
            // topTenVehiclesByMovingIdleMinutes and totalRunningIdleHours. A missing key throws
            // and jumps to the catch, after any earlier text views were already updated.
            case 122: {
                try {
                    JSONObject obj = new JSONObject(new String(content));
                    Log.e("onSuccessResponse ", "byte[] :::" + new String((byte[]) content));
                    vehicleStrengthTextView.setText(obj.get("totalVehicleCount").toString());
                    distanceTravelledTextView.setText((obj.get("totalDistanceTraveled").toString()));
                    acEnabledTextView.setText((obj.get("acEnabledCount").toString()));
                    fuelEnabledTextView.setText((obj.get("fuelEnabledCount").toString()));
                    // The current counts come from element 0 of VehicleCurrentStatus, which is
                    // looked up again for each of the four fields.
                    idleCountTextView.setText((obj.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentIdleVehicles").toString()));
                    movingCountTextView.setText((obj.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentMovingVehicles").toString()));
                    stopCountTextView.setText((obj.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentStopVehicles").toString()));
                    notConnectedTextView.setText((obj.getJSONArray("VehicleCurrentStatus").getJSONObject(0).get("CurrentOfflineVehicles").toString()));
                    // The bar chart is loaded before the pie, and each sets the shared title and
                    // arrows when its own page finishes.
                    loadTopTenBarChart(obj.getJSONArray("topTenVehiclesByMovingIdleMinutes"));
                    loadVehicleStatusPieChart(obj.getJSONArray("totalRunningIdleHours").getJSONObject(0));
                    Log.i("currentlevel", "-->" + currentLevel);
                    // The overlay is hidden only at organisation level, matching the menu cases,
                    // which show it only there.
                    if (currentLevel.equalsIgnoreCase(ORG_LEVEL)) {
                        landingActivityListener.hideProgress();
                    }
                    try {
                        if (currentLevel.equalsIgnoreCase(ORG_LEVEL) && landingActivityListener != null) {
                            landingActivityListener.hideProgress();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    // A parse failure still hides the overlay, whatever the current level.
                    landingActivityListener.hideProgress();
                    e.printStackTrace();
                }
            }
            break;

            // Full vehicle list: each entry becomes a VehicleVo, gpslocation is split on the comma
            // into latitude and longitude, the list is passed to the host, and the id and name
            // lists are rebuilt before the spinner and totals are refreshed.
            case 103: {
                try {
                    JSONObject vehicleListObject = new JSONObject(new String(content));
                    JSONArray jsonArray = vehicleListObject.getJSONArray("result");
                    ArrayList<VehicleVo> vehicleStatusList = new ArrayList<VehicleVo>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            VehicleVo vehicleVo = new VehicleVo();
                            vehicleVo.setsVehcileId(jsonArray.getJSONObject(i).getInt("vehicleid"));
                            vehicleVo.setsVehicleGoeZoneCount(jsonArray.getJSONObject(i).getInt("geozonecount"));
                            vehicleVo.setsVehicleLiveTrack(jsonArray.getJSONObject(i).getInt("live_track"));
                            // "12.9,77.6" splits into "12.9" and "77.6". A value without a comma
                            // has no element 1, so that entry's exception is caught, the vehicle
                            // is left out and the overlay hidden, while the loop goes on with the
                            // next entry.
                            String cordinatesValuesAll[] = jsonArray.getJSONObject(i).getString("gpslocation").split(",");
                            vehicleVo.setsVehicleLatitude(cordinatesValuesAll[0]);
                            vehicleVo.setsVehicleLongitude(cordinatesValuesAll[1]);
                            vehicleVo.setsVehicleName(jsonArray.getJSONObject(i).getString("vehiclename"));
                            vehicleVo.setsVehicleAddress(jsonArray.getJSONObject(i).getString("address"));
                            vehicleVo.setsVehicleStatus(jsonArray.getJSONObject(i).getString("vehiclestatus"));
                            vehicleVo.setsVehicleSpeed(jsonArray.getJSONObject(i).getString("speed"));
                            vehicleVo.setsVehicleIme(jsonArray.getJSONObject(i).getString("imei"));
                            vehicleVo.setsVehicleac(jsonArray.getJSONObject(i).getString("ac"));
                            vehicleVo.setsVehicleIgination(jsonArray.getJSONObject(i).getString("ignition"));
                            vehicleVo.setsVehicleTrackdate(jsonArray.getJSONObject(i).getString("recentlytrackeddate"));
                            vehicleStatusList.add(vehicleVo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            landingActivityListener.hideProgress();
                        }
                    }
                    // The host receives the list even when some entries were skipped.
                    landingActivityListener.updateVehicleListInActivity(vehicleStatusList);
                    // The lists are cleared only when the name list already has entries; both are
                    // then rebuilt from vehicleStatusList in the same order.
                    if (vehicleListIdArray != null && vehicleListNameArray.size() > 0) {
                        vehicleListIdArray.clear();
                        vehicleListNameArray.clear();
                    }
                    for (int i = 0; i < vehicleStatusList.size(); i++) {
                        vehicleListIdArray.add(String.valueOf(vehicleStatusList.get(i).getsVehcileId()));
                        vehicleListNameArray.add(vehicleStatusList.get(i).getsVehicleName());
                    }
                    // Rebinding the spinner makes it report a selection, which starts the
                    // per-vehicle requests; the totals request for SELCTED_DAY follows.
                    setVehicleSpinner();
                    executeDashBoardService(String.valueOf(SELCTED_DAY));
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        landingActivityListener.hideProgress();
                    } catch (Exception e1) {
                        landingActivityListener.hideProgress();
                        e1.printStackTrace();
                    }
                }
            }
            break;

            // Vehicle list for the spinner: the body is a JSON array whose element 0 holds a
            // Vehicles array. optString does not throw on a missing field, so partial entries
            // still produce a model. The three lists are appended in the same loop, keeping one
            // position valid across ids, names and models.
            case 134: {
                try {
                    JSONArray jsonArray = new JSONArray((new String(content)).toString()).getJSONObject(0).getJSONArray("Vehicles");
                    // Clearing all three lists together keeps their positions aligned with the
                    // spinner; the clear runs only when the name list is non-empty.
                    if (vehicleListIdArray != null && vehicleListNameArray.size() > 0) {
                        vehicleListIdArray.clear();
                        vehicleListNameArray.clear();
                        vehicleListModelArrayList.clear();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The model receives fuelFlag and canDataEn from this entry, which
                        // showFuelOption reads later for the same spinner position.
                        VehicleListModel vehicleListModel = new VehicleListModel(jsonArray.getJSONObject(i).optString("liveTrackingEn"),
                                jsonArray.getJSONObject(i).optString("vehicleId"), jsonArray.getJSONObject(i).optString("fuelFlag"),
                                jsonArray.getJSONObject(i).optString("vehicleName"),
                                jsonArray.getJSONObject(i).optString("imei"),
                                jsonArray.getJSONObject(i).optString("ac"),
                                jsonArray.getJSONObject(i).optString("ignition"),
                                jsonArray.getJSONObject(i).optString("vehicleType"),
                                jsonArray.getJSONObject(i).optString("VehicleStatus"),
                                jsonArray.getJSONObject(i).optString("canDataEn")
                        );
                        vehicleListIdArray.add(jsonArray.getJSONObject(i).optString("vehicleId"));
                        vehicleListNameArray.add(jsonArray.getJSONObject(i).optString("vehicleName"));
                        vehicleListModelArrayList.add(vehicleListModel);
                    }
                    // A new spinner adapter triggers a selection and with it the per-vehicle
                    // charts; the totals request follows for the current period.
                    setVehicleSpinner();
                    executeDashBoardService(String.valueOf(SELCTED_DAY));
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        landingActivityListener.hideProgress();
                    } catch (Exception e1) {
                        landingActivityListener.hideProgress();
                        e1.printStackTrace();
                    }
                }
            }
            break;

            // The organisation list text goes to getOrgListResposne, which fills the organisation
            // spinner and then requests vehicles.
            case 117: {
                try {
                    String oryResposne = new String(content);
                    getOrgListResposne(oryResposne);
                } catch (Exception e) {
                    landingActivityListener.hideProgress();
                    e.printStackTrace();
                }
            }
            break;

            case 132: {
                try {
                    // chartType is set before the load method, which draws only for BAR_CHART with
                    // id 132.
                    chartType = BAR_CHART;
                    Log.i("nresponse 111111111 service", "--->");
                    JSONObject obj = new JSONObject(new String(content));
                    loadVehicleDistanceBarChart(obj, chartType, 132);
                } catch (Exception e) {
                    landingActivityListener.hideProgress();
                    e.printStackTrace();
                }
            }
            break;
            case 133: {
                try {
                    // One 133 response carries three sub-objects, and each load method reads its
                    // own key: vehicleDistanceRunningIdleHours, vehicleCapturedAlerts and
                    // vehicleAvgSpeed. A failure inside one method is caught there, so the other
                    // two still draw.
                    chartType = PIE_CHART;
                    JSONObject obj = new JSONObject(new String(content));
                    loadVehicleRunningIdleHoursInPieChart(obj, chartType, 133);
                    loadSpeedAlertsPieChart(obj, chartType, 133);
                    loadAveSpeedAlertsGaugeChart(obj, chartType, 133);
                } catch (Exception e) {
                    landingActivityListener.hideProgress();
                    e.printStackTrace();
                }
            }
            break;
            // Fuel level arrives as an object with a rows array and is drawn as a gauge.
            case 136: {
                try {
                    chartType = GAUGE_CHART;
                    JSONObject obj = new JSONObject(new String(content));
                    loadFuelLevelData(obj, chartType, 136);
                } catch (Exception e) {
                    landingActivityListener.hideProgress();
                    e.printStackTrace();
                }
            }
            break;
            // Fuel consumption arrives as a bare JSON array of reading rows, so it is parsed with
            // JSONArray rather than JSONObject.
            case 135: {
                try {
                    chartType = LINE_CHART;
                    JSONArray obj = new JSONArray(new String(content));
                    if (obj != null) {
                        loadFuelConsumptionData(obj, chartType, 135);
                    } else {
                        fuelconsumptionWebview.setVisibility(View.GONE);
                        fuelconsumptionProgressBar.setVisibility(View.GONE);
                        fuelConsumptionTxt.setText(getResources().getString(R.string.no_fuel_level_chart));
                        fuelConsumptionTxt.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    landingActivityListener.hideProgress();
                    e.printStackTrace();
                }
            }
            break;
            // Only totalFuelConsumption is used, shown as the label, a dash, the value and
            // "(Litres)" in the fuel header. A missing field throws and leaves the previous header
            // text in place.
            case 138: {
                try {
                    chartType = LINE_CHART;
                    JSONObject obj = new JSONObject(new String(content));
                    totlaFuelconsumption = obj.getString("totalFuelConsumption");
                    fuelConsumedLevelTxt.setText(getResources().getString(R.string.fuel_consumption) + "- " + totlaFuelconsumption + " (Litres)");
                } catch (Exception e) {
                    landingActivityListener.hideProgress();
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds the fuel line chart from an array of per-reading arrays: element 1 is fuel, 2 the
     * time in epoch milliseconds, 3 odometer, 4 the ignition flag and the last element the CAN
     * value. A header row comes first, then one row per reading with a JavaScript Date, a number
     * from jsNumber and an HTML tooltip. An empty array shows the no-consumption message; any
     * exception is printed and leaves the chart area as it was.
     */
    private void loadFuelConsumptionData(JSONArray obj, int chartType, int loaderVehicleMovingDashboard) {
        try {
            JSONArray rowjsonArray = obj;
            if (rowjsonArray != null && rowjsonArray.length() > 0) {
                StringBuffer strBuffer = new StringBuffer();
                int loop = rowjsonArray.length() - 1;
                SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");

                // Use a datetime axis when the first and last entries fall on the same day
                try {
                    // The axis type depends on the span: both end readings are formatted to
                    // dd-MM-yyyy and parsed back, which drops the time of day, so equal results
                    // mean one calendar day. One day gives a datetime column shown as clock times;
                    // several days give a date column.
                    Date date1 = new Date(Long.parseLong((rowjsonArray.getJSONArray(0).get(2)).toString()));
                    Date date2 = new Date(Long.parseLong((rowjsonArray.getJSONArray(rowjsonArray.length() - 1).get(2)).toString()));
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String d1 = sdf.format(date1);
                    String d2 = sdf.format(date2);
                    Date date1BeforeParse = sdf.parse(d1);
                    Date date2BeforeParse = sdf.parse(d2);
                    if (date1BeforeParse.compareTo(date2BeforeParse) == 0) {
                        strBuffer.append("[{label: 'Period', id: 'time', type: 'datetime'}," +
                                "{label: 'Fuel Level', id: 'fuel', type: 'number'}," +
                                "{label: 'T1', role: 'tooltip', 'p': {'html': true}}],");
                    } else {
                        strBuffer.append("[{label: 'Period', id: 'time', type: 'date'}," +
                                "{label: 'Fuel Level', id: 'fuel', type: 'number'}," +
                                "{label: 'T1', role: 'tooltip', 'p': {'html': true}}],");
                    }


                } catch (Exception e) {
                    Log.e("ContentValues", e.toString());
                }

                String ignittionTxt;
                // Rows are written from the last array element down to element 0, so the chart
                // data runs in reverse of the response order, and element 0, written last, is the
                // row without a trailing comma.
                for (int i = loop; i >= 0; i--) {
                    // x is the reading time in milliseconds as text; it goes straight into new
                    // Date(x) in the script and also into the two display formats.
                    String x = (rowjsonArray.getJSONArray(i).get(2)).toString();
                    DateFormat formatterWithTime = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                    long milliSeconds = Long.parseLong(x);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(milliSeconds);
                    String date = formatter.format(calendar.getTime());
                    String dateWithTime = formatterWithTime.format(calendar.getTime());
                    Log.i("Date----->", "----" + date);
                    // Ignition "1" shows ON in the tooltip; any other value shows OFF.
                    String ignittion = (rowjsonArray.getJSONArray(i).get(4)).toString();
                    if (ignittion.equalsIgnoreCase("1")) {
                        ignittionTxt = "ON";
                    } else {
                        ignittionTxt = "OFF";
                    }
                    // The fuel and odometer values are HTML-encoded because the tooltip is
                    // rendered as HTML; the whole tooltip is then quoted by jsString as a
                    // JavaScript string.
                    String tooltipTxt = " Date: " + dateWithTime + "<br/> Fuel level(Litres) : " + TextUtils.htmlEncode((rowjsonArray.getJSONArray(i).get(1)).toString()) + "<br/> Odometer Distance Travelled(KMS): <br/> " + TextUtils.htmlEncode((rowjsonArray.getJSONArray(i).get(3)).toString()) + "<br/> Ignition: " + ignittionTxt;
                    String datetime[] = date.split(" ");
                    int year = Integer.parseInt(datetime[2]);
                    int day = Integer.parseInt(datetime[1]);
                    Calendar cal = Calendar.getInstance();

                    cal.setTime(new SimpleDateFormat("MMM").parse(datetime[0]));
                    int month = cal.get(Calendar.MONTH);
                    String value;
                    // With CAN data the value is the row's last element, otherwise element 1. For
                    // a row [id, 40.5, t, 1200, 1, 62] that is 62 with CAN and 40.5 without.
                    if (canDataEnabled.equalsIgnoreCase("1")) {
                        value = rowjsonArray.getJSONArray(i).get(rowjsonArray.getJSONArray(i).length() - 1).toString();
                    } else {
                        value = rowjsonArray.getJSONArray(i).get(1).toString();
                    }
                    if (i == 0) {
                        strBuffer.append(" [new Date(" + x + "),  " + jsNumber(value) + "," + jsString(tooltipTxt) + "]");
                    } else {
                        strBuffer.append(" [new Date(" + x + "),  " + jsNumber(value) + "," + jsString(tooltipTxt) + "],");
                    }
                }
                String title = getResources().getString(R.string.current_fuel_level);
                String vAxistitle = "Fuel Level";
                String hAxistitle = "Period";
                Log.i("Fuel consumption", "---> " + strBuffer);
                // drawLinechart receives the fuel consumption views and chooses its axis settings
                // from the header row and canDataEnabled.
                fuelconsumptionWebview.setVisibility(View.VISIBLE);
                drawLinechart(strBuffer, title, vAxistitle, hAxistitle, fuelconsumptionWebview, fuelconsumptionProgressBar, fuelConsumptionTxt);
            } else {
                fuelconsumptionWebview.setVisibility(View.GONE);
                fuelconsumptionProgressBar.setVisibility(View.GONE);
                fuelConsumptionTxt.setText(getResources().getString(R.string.no_fuel_consum_chart));
                fuelConsumptionTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the given rows in a line chart page and loads it into whichever WebView, progress bar
     * and message view the caller passes. The vertical window is 0 to 100 when canDataEnabled is
     * "1" and 0 to 500 otherwise. A header containing datetime selects hh:mm a labels; any other
     * header selects dd/MM/yy labels.
     */
    private void drawLinechart(StringBuffer strBuffer, String
            title, String vAxistitle, String hAxistitle, final WebView
                                       avgSpeedWebViewId, final ProgressBar avgSpeedProgressBar, final TextView
                                       msgTxtView) {
        if (android.os.Build.VERSION.SDK_INT <= 16) {
            avgSpeedWebViewId.getSettings().setDomStorageEnabled(true);
        }

        String htmlCode = "";
        String ticks;
        if (canDataEnabled.equalsIgnoreCase("1")) {
            ticks = "{min: 0, max: 100},ticks: [0, 20, 40, 60, 80, 100]";
        } else {
            ticks = "{min: 0, max: 500},ticks: [0, 100, 200, 300, 400, 500]";
        }

        if (strBuffer.toString().contains("datetime")) {
            // More than five characters of rows selects the options with the fixed vertical window
            // and a top legend; a shorter buffer uses the alternative options with a bottom legend
            // and label spacing.
            if (strBuffer.length() > 5) {

                htmlCode = "<html>" +
                        "<head>" +
                        "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                        "<script type=\"text/javascript\">" +
                        "google.charts.load('current', {'packages':['corechart']});" +
                        "google.charts.setOnLoadCallback(drawChart);" +
                        "function drawChart() {" +
                        "var data = google.visualization.arrayToDataTable([" +
                        strBuffer +
                        "]);" +
                        "var options = { tooltip: { isHtml: true }," +
                        "          chartArea : {width: '100%', height: '60%'}," +
                        "vAxis : {title: '" + vAxistitle + "',textStyle:{fontSize: '12'}, viewWindow: " + ticks + "}," +
                        "hAxis : {title: '" + hAxistitle + "',format:'hh:mm a', direction: 1, \n" +
                        "                      slantedText: false, \n" +
                        "                       slantedTextAngle: 90 ,textStyle:{fontSize: '8'}}," +
                        "legend:'top'," +
                        "colors: ['#147002', '#01A9DB', '#B40404'],};" +
                        "var chart = new google.visualization.LineChart(document.getElementById('curve_chart'));" +
                        "chart.draw(data, options);" +
                        "}" +
                        "</script>" +
                        "</head>" +
                        "<body>" +
                        "<div id=\"curve_chart\" style=\"width: 100% ; height: 100%;\"></div>" +
                        "</body>" +
                        "</html>";
            } else {
                htmlCode = "<html>" +
                        "<head>" +
                        "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                        "<script type=\"text/javascript\">" +
                        "google.charts.load('current', {'packages':['corechart']});" +
                        "google.charts.setOnLoadCallback(drawChart);" +
                        "function drawChart() {" +
                        "var data = google.visualization.arrayToDataTable([" +
                        strBuffer +
                        "]);" +
                        "var options = { tooltip: { isHtml: true }," +
                        "          chartArea : {width: '100%', height: '60%'}," +
                        "vAxis : {title: '" + vAxistitle + "',textStyle:{fontSize: '12'}}," +
                        "hAxis :  {showTextEvery: 10}," +
                        "{title: '" + hAxistitle + "',format:'hh:mm a', direction: 1, \n" +
                        "                      slantedText: false, \n" +
                        "                       slantedTextAngle: 90 ,textStyle:{fontSize: '8'},showTextEvery: 2}," +
                        "legend:'bottom'," +
                        "colors: ['#147002', '#01A9DB', '#B40404'],};" +
                        "var chart = new google.visualization.LineChart(document.getElementById('curve_chart'));" +
                        "chart.draw(data, options);" +
                        "}" +
                        "</script>" +
                        "</head>" +
                        "<body>" +
                        "<div id=\"curve_chart\" style=\"width: 100% ; height: 100%;\"></div>" +
                        "</body>" +
                        "</html>";
            }
        } else {
            if (strBuffer.length() > 5) {
                htmlCode = "<html>" +
                        "<head>" +
                        "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                        "<script type=\"text/javascript\">" +
                        "google.charts.load('current', {'packages':['corechart']});" +
                        "google.charts.setOnLoadCallback(drawChart);" +
                        "function drawChart() {" +
                        "var data = google.visualization.arrayToDataTable([" +
                        strBuffer +
                        "]);" +
                        "var options = { tooltip: { isHtml: true }," +
                        "          chartArea : {width: '100%', height: '60%'}," +
                        "vAxis : {title: '" + vAxistitle + "',textStyle:{fontSize: '12'}, viewWindow: " + ticks + "}," +
                        "hAxis : {title: '" + hAxistitle + "',format:'dd/MM/yy', direction: 1, \n" +
                        "                      slantedText: false, \n" +
                        "                       slantedTextAngle: 90 ,textStyle:{fontSize: '8'}}," +
                        "legend:'top'," +
                        "colors: ['#147002', '#01A9DB', '#B40404'],};" +
                        "var chart = new google.visualization.LineChart(document.getElementById('curve_chart'));" +
                        "chart.draw(data, options);" +
                        "}" +
                        "</script>" +
                        "</head>" +
                        "<body>" +
                        "<div id=\"curve_chart\" style=\"width: 100% ; height: 100%;\"></div>" +
                        "</body>" +
                        "</html>";
            } else {
                htmlCode = "<html>" +
                        "<head>" +
                        "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                        "<script type=\"text/javascript\">" +
                        "google.charts.load('current', {'packages':['corechart']});" +
                        "google.charts.setOnLoadCallback(drawChart);" +
                        "function drawChart() {" +
                        "var data = google.visualization.arrayToDataTable([" +
                        strBuffer +
                        "]);" +
                        "var options = { tooltip: { isHtml: true }," +
                        "          chartArea : {width: '100%', height: '60%'}," +
                        "vAxis : {title: '" + vAxistitle + "',textStyle:{fontSize: '12'}}," +
                        "hAxis :  {showTextEvery: 10}," +
                        "{title: '" + hAxistitle + "',format:'dd/MM/yy', direction: 1, \n" +
                        "                      slantedText: false, \n" +
                        "                       slantedTextAngle: 90 ,textStyle:{fontSize: '8'},showTextEvery: 2}," +
                        "legend:'bottom'," +
                        "colors: ['#147002', '#01A9DB', '#B40404'],};" +
                        "var chart = new google.visualization.LineChart(document.getElementById('curve_chart'));" +
                        "chart.draw(data, options);" +
                        "}" +
                        "</script>" +
                        "</head>" +
                        "<body>" +
                        "<div id=\"curve_chart\" style=\"width: 100% ; height: 100%;\"></div>" +
                        "</body>" +
                        "</html>";
            }
        }

        // JavaScript must be on for the chart script to run.
        avgSpeedWebViewId.getSettings().setJavaScriptEnabled(true);
        avgSpeedWebViewId.requestFocusFromTouch();
        // onPageStarted shows the progress bar again if it finds it hidden, and onPageFinished
        // hides both the bar and the message once the chart page has loaded.
        avgSpeedWebViewId.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.e("onPageFinished", "onPageFinished");
                avgSpeedProgressBar.setVisibility(View.GONE);
                msgTxtView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (avgSpeedProgressBar.getVisibility() == View.GONE) {
                    avgSpeedProgressBar.setVisibility(View.VISIBLE);
                    msgTxtView.setVisibility(View.GONE);
                }
            }
        });
        avgSpeedWebViewId.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "utf-8", null);
        // The bar is hidden right after the load call; WebViewClient callbacks run later on the
        // main thread, so onPageStarted can still show it while the page loads.
        avgSpeedProgressBar.setVisibility(View.GONE);

    }

    /**
     * Builds a one-value gauge from the first row of rows: c[0].v is the label and c[1].v the
     * reading, read with getLong so 42.7 is drawn as 42. Further rows are ignored; an empty rows
     * array shows the no-fuel-level message instead.
     */
    private void loadFuelLevelData(JSONObject obj, int chartType, int loaderVehicleMovingDashboard) {
        try {
            JSONArray rowjsonArray = obj.getJSONArray("rows");
            if (rowjsonArray != null && rowjsonArray.length() > 0) {
                StringBuffer strBuffer = new StringBuffer();
                strBuffer.append("['Task','Numbers'],");
                // The buffer holds the header ['Task','Numbers'] followed by a single label and
                // value pair, the two-column shape the gauge is drawn from.
                strBuffer.append("          [" + jsString(rowjsonArray.getJSONObject(0).getJSONArray("c").getJSONObject(0).getString("v")) + ",  " + rowjsonArray.getJSONObject(0).getJSONArray("c").getJSONObject(1).getLong("v") + "]");
                String title = getResources().getString(R.string.current_fuel_level);
                Log.i("Fuel consumption", "---> " + strBuffer);
                fuelLevelWebview.setVisibility(View.VISIBLE);
                drawGaugechart(strBuffer, title, fuelLevelWebview, fuelLevelProgressBar, fuelLevelTxt);
            } else {
                fuelLevelWebview.setVisibility(View.GONE);
                fuelLevelProgressBar.setVisibility(View.GONE);
                fuelLevelTxt.setText(getResources().getString(R.string.no_fuel_level_chart));
                fuelLevelTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the per-vehicle moving, idle and stop pie from response 133. The sub-object is read
     * as text and parsed again, which works whether it arrives as nested JSON or JSON text, since
     * getString turns an object into its text. It draws only when at least one slice is nonzero:
     * Moving 3.5, Idle 0, Stop 0 gives a count of 1 and a chart.
     */
    private void loadVehicleRunningIdleHoursInPieChart(JSONObject obj, int chartType, int id) {

        try {
            String str = obj.getString("vehicleDistanceRunningIdleHours");

            JSONObject obje = new JSONObject(str);
            String cols = obje.getString("cols");
            String rows = obje.getString("rows");
            StringBuffer strBuffer = new StringBuffer();
            JSONArray jsonArray = new JSONArray(rows);
            strBuffer.append("['Task','Numbers'],");
            int hasSomeValue = 0;
            // An empty rows array shows the no-moving message and returns before any row is built.
            if (jsonArray == null || jsonArray.length() <= 0) {
                vehMoveingStateWebView.setVisibility(View.GONE);
                vehMovingProgressBar.setVisibility(View.GONE);
                vehMovingTxt.setText(getResources().getString(R.string.no_moving_chart));
                vehMovingTxt.setVisibility(View.VISIBLE);
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("c");
                // Every row except the last ends with a comma. Values are read with getDouble, so
                // fractional hours such as 3.5 are kept.
                if ((jsonArray.length() - 1) == i) {
                    strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getDouble("v") + "]");
                } else {
                    strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getDouble("v") + "],");
                }

                if (!(jsonArray2.getJSONObject(1).getDouble("v") == 0)) {
                    hasSomeValue++;
                }

            }

            if (hasSomeValue > 0) {
                vehMoveingStateWebView.setVisibility(View.VISIBLE);
                String title = getResources().getString(R.string.moving_idle_stop);
                drawPieChart(strBuffer, title, vehMoveingStateWebView, vehMovingProgressBar, vehMovingTxt);
            } else {
                vehMoveingStateWebView.setVisibility(View.GONE);
                vehMovingProgressBar.setVisibility(View.GONE);
                vehMovingTxt.setText(getResources().getString(R.string.no_moving_chart));
                vehMovingTxt.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same row building as the moving pie, for vehicleCapturedAlerts, but values are read with
     * getInt, so 2.9 is written as 2. Empty or all-zero rows show the no-alert message.
     */
    private void loadSpeedAlertsPieChart(JSONObject obj, int chartType, int id) {

        try {
            String str = obj.getString("vehicleCapturedAlerts");

            JSONObject obje = new JSONObject(str);
            String cols = obje.getString("cols");
            Log.i("cols", "---->" + cols);
            String rows = obje.getString("rows");
            Log.i("rows", "---->" + rows);
            StringBuffer strBuffer = new StringBuffer();
            JSONArray jsonArray = new JSONArray(rows);
            strBuffer.append("['Task','Numbers'],");

            int hasSomeValue = 0;
            if (jsonArray == null || jsonArray.length() <= 0) {
                speedAlersWebView.setVisibility(View.GONE);
                speedAlertsProgressBar.setVisibility(View.GONE);
                alertsTxt.setText(getResources().getString(R.string.no_alert_chart));
                alertsTxt.setVisibility(View.VISIBLE);
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("c");
                Log.i("childJsonArr lenfth", "-->" + jsonArray2.length());
                if ((jsonArray.length() - 1) == i) {
                    strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getInt("v") + "]");
                } else {
                    strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getInt("v") + "],");
                }
                // The nonzero test uses the same truncated value that was written, so a reading of
                // 0.4 counts as zero here.
                if (!(jsonArray2.getJSONObject(1).getInt("v") == 0)) {
                    hasSomeValue++;
                }
            }
            if (hasSomeValue > 0) {
                speedAlersWebView.setVisibility(View.VISIBLE);
                String title = getResources().getString(R.string.alerts);
                drawAlertPieChart(strBuffer, title, speedAlersWebView, speedAlertsProgressBar, alertsTxt);
            } else {
                speedAlersWebView.setVisibility(View.GONE);
                speedAlertsProgressBar.setVisibility(View.GONE);
                alertsTxt.setText(getResources().getString(R.string.no_alert_chart));
                alertsTxt.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the alert pie with its own three colors. Unlike drawPieChart it sets only
     * onPageFinished, so the progress bar is hidden when the page finishes but is not shown again
     * when a page starts.
     */
    public void drawAlertPieChart(StringBuffer strBuffer, String title, final WebView
            vehMoveingStateWebView, final ProgressBar vehMovingProgressBar, final TextView txt) {
        if (android.os.Build.VERSION.SDK_INT <= 16) {
            vehMoveingStateWebView.getSettings().setDomStorageEnabled(true);
        }
        String htmlCode = "<html>" +
                "<head>" +
                "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                "<script type=\"text/javascript\">" +
                "google.charts.load('current', {'packages':['corechart']});" +
                "google.charts.setOnLoadCallback(drawChart);" +
                "function drawChart() {" +
                "var data = google.visualization.arrayToDataTable([" +
                strBuffer +
                "]);" +
                "var options = {chartArea : {width: '100%', height: '80%'},legend:'bottom',colors: ['#DD4B39', '#00A65A', '#999966'],is3D:true,pieSliceText:'value-and-percentage'};" +
                "var chart = new google.visualization.PieChart(document.getElementById('piechart'));" +
                "chart.draw(data, options);" +
                "}" +
                "</script>" +
                "</head>" +
                "<body>" +
                "<div id=\"piechart\" style=\"width: 100% ; height: 100%;\"></div>" +
                "</body>" +
                "</html>";
        final WebSettings webSettings = vehMoveingStateWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        vehMoveingStateWebView.requestFocusFromTouch();
        vehMoveingStateWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.e("onPageFinished", "onPageFinished");
                vehMovingProgressBar.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
            }
        });
        vehMoveingStateWebView.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "utf-8", null);
    }

    /**
     * Builds the average speed gauge from vehicleAvgSpeed. Every row is drawn, including a zero
     * reading, with values read by getLong. An empty rows array shows the no-speed message; any
     * exception, such as a missing key, falls back to a gauge showing 100 with the label Avg Speed
     * (km/h).
     */
    private void loadAveSpeedAlertsGaugeChart(JSONObject obj, int chartType, int id) {

        try {
            String str = obj.getString("vehicleAvgSpeed");

            JSONObject obje = new JSONObject(str);
            String cols = obje.getString("cols");
            Log.i("cols", "---->" + cols);
            String rows = obje.getString("rows");
            Log.i("rows", "---->" + rows);
            StringBuffer strBuffer = new StringBuffer();
            JSONArray jsonArray = new JSONArray(rows);
            strBuffer.append("['Task','Numbers'],");
            if (jsonArray == null || jsonArray.length() <= 0) {
                avgSpeedWebViewId.setVisibility(View.GONE);
                avgSpeedProgressBar.setVisibility(View.GONE);
                avgSpeedTxt.setText(getResources().getString(R.string.no_speed_alert_chart));
                avgSpeedTxt.setVisibility(View.VISIBLE);
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("c");
                Log.i("childJsonArr lenfth", "-->" + jsonArray2.length());
                if ((jsonArray.length() - 1) == i) {
                    // Values are written as whole numbers from getLong, so an average of 47.8 is
                    // drawn as 47.
                    strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getLong("v") + "]");
                } else {
                    strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getLong("v") + "],");
                }
            }
            // No nonzero check is made before drawing, so a zero average still draws a gauge.
            avgSpeedWebViewId.setVisibility(View.VISIBLE);
            String title = getResources().getString(R.string.ave_speed);
            drawGaugechart(strBuffer, title, avgSpeedWebViewId, avgSpeedProgressBar, avgSpeedTxt);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("['Task','Numbers'],");
            // The Java literal puts \/ inside a quoted JavaScript string, where it reads as a
            // plain slash, so the label shows km/h.
            strBuffer.append("['Avg Speed (km\\/h)',100]");
            String title = getResources().getString(R.string.ave_speed);
            drawGaugechart(strBuffer, title, avgSpeedWebViewId, avgSpeedProgressBar, avgSpeedTxt);
        }


    }

    /**
     * Loads a gauge page for the given rows into the passed WebView, with a red band from 90 to
     * 140, a yellow band from 60 to 90 and 5 minor ticks. It serves both the average speed and the
     * fuel level gauges, so both use the same bands.
     */
    private void drawGaugechart(StringBuffer strBuffer, String title, final WebView avgSpeedWebViewId,
                                final ProgressBar avgSpeedProgressBar, final TextView txt) {
        if (android.os.Build.VERSION.SDK_INT <= 16) {
            avgSpeedWebViewId.getSettings().setDomStorageEnabled(true);
        }

        // The gauge package is loaded rather than corechart; the CSS in the body sets a 20px font
        // on nested SVG groups for the gauge labels.
        String htmlCode = "<html>" +
                "<head>" +
                "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                "<script type=\"text/javascript\">" +
                "google.charts.load('current', {'packages':['gauge']});" +
                "google.charts.setOnLoadCallback(drawChart);" +
                "function drawChart() {" +
                "var data = google.visualization.arrayToDataTable([" +
                strBuffer +
                "]);" +
                "var options = {chartArea : {width: '100%', height: '100%'}," +
                "legend:'bottom'," +
                "redFrom:'90',redTo:'140',yellowFrom:'60',yellowTo:'90'," +
                "minorTicks:'5'," +
                "colors: ['#147002', '#01A9DB', '#B40404'],is3D:true,pieSliceText:'value-and-percentage'" +
                "};" +
                "var chart = new google.visualization.Gauge(document.getElementById('chart_div'));" +
                "chart.draw(data, options);" +
                "}" +
                "</script>" +
                "</head>" +
                "<body>" +
                "<style>\n" +
                "* {text-rendering: optimizeLegibility; font-size:97%;}\n" +
                "svg g g {" +
                "font-size:20px;" +
                "}\n" +
                "</style>" +
                "<div id=\"chart_div\" style=\"width: 100% ; height: 100%;\"></div>" +
                "</body>" +
                "</html>";

        final WebSettings webSettings = avgSpeedWebViewId.getSettings();
        webSettings.setJavaScriptEnabled(true);
        avgSpeedWebViewId.requestFocusFromTouch();
        avgSpeedWebViewId.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.e("onPageFinished", "onPageFinished");
                avgSpeedProgressBar.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (avgSpeedProgressBar.getVisibility() == View.GONE) {
                    avgSpeedProgressBar.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.GONE);
                }
            }
        });
        avgSpeedWebViewId.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "utf-8", null);

    }

    /**
     * Loads a 3D pie of the given rows with four colors into the passed WebView; the client hides
     * the progress bar and message when the page finishes and shows the bar again if a page starts
     * while it is hidden.
     */
    public void drawPieChart(StringBuffer strBuffer, String title, final WebView
            vehMoveingStateWebView, final ProgressBar vehMovingProgressBar, final TextView txt) {
        if (android.os.Build.VERSION.SDK_INT <= 16) {
            vehMoveingStateWebView.getSettings().setDomStorageEnabled(true);
        }
        String htmlCode = "<html>" +
                "<head>" +
                "<script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>" +
                "<script type=\"text/javascript\">" +
                "google.charts.load('current', {'packages':['corechart']});" +
                "google.charts.setOnLoadCallback(drawChart);" +
                "function drawChart() {" +
                "var data = google.visualization.arrayToDataTable([" +
                strBuffer +
                "]);" +
                "var options = {chartArea : {width: '100%', height: '80%'},legend:'bottom',colors: ['#00A65A', '#373DEF', '#DD4B39','#636464'],is3D:true,pieSliceText:'value-and-percentage'};" +
                "var chart = new google.visualization.PieChart(document.getElementById('piechart'));" +
                "chart.draw(data, options);" +
                "}" +
                "</script>" +
                "</head>" +
                "<body>" +
                "<div id=\"piechart\" style=\"width: 100% ; height: 100%;\"></div>" +
                "</body>" +
                "</html>";
        final WebSettings webSettings = vehMoveingStateWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        vehMoveingStateWebView.requestFocusFromTouch();
        vehMoveingStateWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.e("onPageFinished", "onPageFinished");
                vehMovingProgressBar.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (vehMovingProgressBar.getVisibility() == View.GONE) {
                    vehMovingProgressBar.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.GONE);
                }
            }
        });
        Log.e("Pie chart", ">>>>>>>>" + htmlCode);
        vehMoveingStateWebView.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "utf-8", null);

    }

    /**
     * Builds the per-vehicle distance column chart from response 132. Column labels become the
     * quoted header row, and each row is kept unless its values are all zero. With exactly three
     * columns both value columns are tested and written; with any other count only column 1 is. No
     * rows key, an empty rows array, or no kept row shows the no-distance message.
     */
    private void loadVehicleDistanceBarChart(JSONObject obj, int type, int id) {
        try {
            StringBuffer colBuffer = new StringBuffer();
            StringBuffer strBuffer = new StringBuffer();
            JSONArray colArray = obj.getJSONArray("cols");
            // Labels are quoted by jsString and joined with commas: labels Date and Km become
            // "Date","Km".
            for (int i = 0; i < colArray.length(); i++) {
                if ((colArray.length() - 1) == i) {
                    colBuffer.append(jsString(colArray.getJSONObject(i).getString("label")));
                } else {
                    colBuffer.append(jsString(colArray.getJSONObject(i).getString("label")) + ",");
                }
            }
            if (obj.has("rows")) {
                JSONArray jsonArray = obj.getJSONArray("rows");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    vehDistanceTravelWebView.setVisibility(View.GONE);
                    vehDistanceProgressBar.setVisibility(View.GONE);
                    vehDistTxt.setText(getResources().getString(R.string.no_dis_travel_chart));
                    vehDistTxt.setVisibility(View.VISIBLE);
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("c");
                    Log.i("childJsonArr lenfth", "-->" + jsonArray2.length());
                    if ((jsonArray.length() - 1) == i) {
                        // Three columns: a row whose two values are 0 and 0 is dropped, while 0
                        // and 4.2 is kept and written with both values.
                        if (colArray.length() == 3) {
                            if (!((jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0) && (jsonArray2.getJSONObject(2).getDouble("v") == 0 || jsonArray2.getJSONObject(2).getDouble("v") == 0 || jsonArray2.getJSONObject(2).getDouble("v") == 0))) {
                                strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getDouble("v") + ", " + jsonArray2.getJSONObject(2).getDouble("v") + "]");
                            }
                        } else {
                            if (!((jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0))) {
                                strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getDouble("v") + "]");
                            }
                        }
                    } else {
                        if (colArray.length() == 3) {
                            if (!((jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0) && (jsonArray2.getJSONObject(2).getDouble("v") == 0 || jsonArray2.getJSONObject(2).getDouble("v") == 0 || jsonArray2.getJSONObject(2).getDouble("v") == 0))) {
                                strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getDouble("v") + ", " + jsonArray2.getJSONObject(2).getDouble("v") + "],");
                            }
                        } else {
                            if (!((jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0 || jsonArray2.getJSONObject(1).getDouble("v") == 0))) {
                                strBuffer.append("          [" + jsString(jsonArray2.getJSONObject(0).getString("v")) + ",  " + jsonArray2.getJSONObject(1).getDouble("v") + "],");
                            }
                        }
                    }
                }
                // Drawing happens only for the BAR_CHART type with id 132, which is how case 132
                // calls this; any other pair parses the rows but draws nothing.
                if (type == BAR_CHART && id == 132) {


                    // When every row was dropped, the scroll hint is hidden along with the
                    // WebView.
                    if (strBuffer == null || strBuffer.length() <= 0) {
                        scrollTxt.setVisibility(View.GONE);
                        vehDistanceTravelWebView.setVisibility(View.GONE);
                        vehDistanceProgressBar.setVisibility(View.GONE);
                        vehDistTxt.setText(getResources().getString(R.string.no_dis_travel_chart));
                        vehDistTxt.setVisibility(View.VISIBLE);
                        return;
                    }
                    vehDistanceTravelWebView.setVisibility(View.VISIBLE);
                    scrollTxt.setVisibility(View.VISIBLE);
                    String title = getResources().getString(R.string.dis_traveled);
                    String hAxistitle = getResources().getString(R.string.period);
                    String vAxistitle = getResources().getString(R.string.dis_traveled);

                    Log.i("strBuffer", "--->" + strBuffer);
                    drawBarChart(colBuffer, strBuffer, title, vAxistitle, hAxistitle, vehDistanceTravelWebView, vehDistanceProgressBar, vehDistTxt);

                }

            } else {
                vehDistanceTravelWebView.setVisibility(View.GONE);
                vehDistanceProgressBar.setVisibility(View.GONE);
                vehDistTxt.setText(getResources().getString(R.string.no_dis_travel_chart));
                vehDistTxt.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the header and rows in a column chart page that loads the local jsapi.js through the
     * asset base URL, and loads it into the passed WebView. The client hides the progress bar and
     * message when the page finishes and shows the bar again if a page starts while it is hidden.
     */
    public void drawBarChart(StringBuffer colBuffer, StringBuffer strBuffer, String title, String vAxistitle
            , String hAxistitle, final WebView vehDistanceTravelWebView, final ProgressBar vehDistanceProgressBar, final TextView txt) {
        Log.i("Column names", "--->" + colBuffer);
        String htmlCode = "<html>" +
                "  <head>" +
                "    <script type=\"text/javascript\" src=\"jsapi.js\"></script>" +
                "    <script type=\"text/javascript\">" +
                "      google.load(\"visualization\", \"1\", {packages:[\"corechart\"]});" +
                "      google.setOnLoadCallback(drawChart);" +
                "      function drawChart() {" +
                "        var data = google.visualization.arrayToDataTable([ " +
                "          [" + colBuffer + "]," +
                "          " +
                strBuffer +
                "        ]);" +
                "        var options = {" +
                "          chartArea : {width: '100%', height: '60%'}," +
                "          colors: ['#147002', '#E28A2B', '#B40404','#636464']," +
                "          legend: 'bottom'," +
                "axis: 'horizontal', keepInBounds: true,vAxis : {title: '" + vAxistitle + "',textStyle:{fontSize: '12'}},hAxis : {title: '" + hAxistitle + "',textStyle:{fontSize: '12'}}, direction: 1,slantedText:false,slantedTextAngle: 90" +
                "        };" +
                "        var chart = new google.visualization.ColumnChart(document.getElementById('chart_div'));" +
                "        chart.draw(data, options);" +
                "      }" +
                "    </script>" +
                "  </head>" +
                "  <body>" +
                "    <div id=\"chart_div\" style=\"width: 100%; height: 100%;\"></div>" +
                "  </body>" +
                "</html>";
        vehDistanceTravelWebView.getSettings().setJavaScriptEnabled(true);
        vehDistanceTravelWebView.requestFocusFromTouch();
        vehDistanceTravelWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.e("onPageFinished", "onPageFinished");
                vehDistanceProgressBar.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (vehDistanceProgressBar.getVisibility() == View.GONE) {
                    vehDistanceProgressBar.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.GONE);
                }
            }
        });
        Log.e("WebContent", ">>>>>>>>" + htmlCode);
        vehDistanceTravelWebView.loadDataWithBaseURL("file:///android_asset/", htmlCode, "text/html", "utf-8", null);
    }

    /**
     * Parses the organisation list; any status other than success only hides the overlay. Each
     * result adds its orgid and a display name, then the spinner is bound and vehicles are
     * requested. Both lists are appended to without clearing here, so they keep entries from any
     * earlier response.
     */
    private void getOrgListResposne(String resposne) {
        try {
            JSONObject status_obj = new JSONObject(resposne);
            if (status_obj.getString("status").equalsIgnoreCase("success")) {
                JSONArray result_array = status_obj.getJSONArray("result");
                for (int i = 0; i < result_array.length(); i++) {
                    JSONObject result_obj = result_array.getJSONObject(i);
                    orgListIdArray.add(result_obj.getString("orgid"));
                    // Users whose stored userroleid is 12, 13 or 14 see parentOrgName; every other
                    // role sees orgname. The id list is filled the same way for all roles.
                    if (!STController.getInstance().getPreferencesManager(getActivity()).getString("userroleid").equalsIgnoreCase("12")
                            && !STController.getInstance().getPreferencesManager(getActivity()).getString("userroleid").equalsIgnoreCase("13")
                            && !STController.getInstance().getPreferencesManager(getActivity()).getString("userroleid").equalsIgnoreCase("14")) {
                        orgListNameArray.add(result_obj.getString("orgname"));
                    } else {
                        orgListNameArray.add(result_obj.getString("parentOrgName"));
                    }
                }
                setOrganisationSpinner();
                executeVehicleApiListener();
            } else {
                landingActivityListener.hideProgress();
            }
        } catch (JSONException e) {
            landingActivityListener.hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Requests the organisation list under loader id 117; its result returns to case 117. An
     * existing loader is restarted so the list is fetched again.
     */
    private void executeOrgListService() {
        Loader<Object> loader = getActivity().getSupportLoaderManager().getLoader(117);
        if (loader == null) {
            getActivity().getSupportLoaderManager().initLoader(117, null, new OrgListCallback(getActivity(), DashboardFragment.this));
        } else {
            getActivity().getSupportLoaderManager().restartLoader(117, null, new OrgListCallback(getActivity(), DashboardFragment.this));
        }
    }

    @Override
    public void onSuccessResponse(int requestID, byte[] content,
                                  int responseFrom) {

    }

    /**
     * Any failed request, whatever its id, hides the overlay; the chart areas keep whatever they
     * last showed.
     */
    @Override
    public void onErrorResponse(int requestID, String error) {
        Log.e("onSuccessResponse ", "String :::" + error);
        landingActivityListener.hideProgress();
    }

    @Override
    public void onCancelled(APIResponseInfo response) {

    }

    /**
     * Handles every registered click by view id. The screen width from the default display sets
     * how far the top chart slides: on a display 1080 pixels wide the right arrow moves it from 0
     * to 1080 and back, the left arrow from 0 to -1080 and back.
     */
    @Override
    public void onClick(View view) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float displayWidth = size.x;
        switch (view.getId()) {
            case R.id.org_based_switch_txt:
                // Level switches run only when the level actually changes, which keeps the
                // two-child switcher in step with currentLevel.
                if (currentLevel.equalsIgnoreCase(VEH_LEVEL)) {
                    orgBasedUISwitch();
                }
                break;
            case R.id.veh_based_switch_txt:
                if (currentLevel.equalsIgnoreCase(ORG_LEVEL)) {
                    vehBasedUISwitch();
                }
                break;
            // The left arrow returns to the pie: CHART_STATE is set before relocateCharts, which
            // reads it to choose the titles and the chart to show after the slide.
            case R.id.chart_left_arrow_id:
                CHART_STATE = ChartViewState.VECHILES_STATE;
                relocateCharts(0, -displayWidth);
                chartPieTitleTxt.setText("Moving/Idle/Stop(Hours) (" + mapTitleDate + ")");
                chartBarTitleTxt.setVisibility(View.GONE);
                chartPieTitleTxt.setVisibility(View.VISIBLE);
                chartLeftArrow.setVisibility(View.GONE);
                chartRightArrow.setVisibility(View.VISIBLE);
                break;
            // The right arrow moves to the top-five chart, setting CHART_STATE first for the same
            // reason.
            case R.id.chart_right_arrow_id:
                CHART_STATE = ChartViewState.TOP_10_VEHICLE;
                relocateCharts(0, displayWidth);
                chartBarTitleTxt.setText("Top 5 Vehicles Moving / Idle / Stop (Minutes) (" + mapTitleDate + ")");
                chartBarTitleTxt.setVisibility(View.VISIBLE);
                chartPieTitleTxt.setVisibility(View.GONE);
                chartLeftArrow.setVisibility(View.VISIBLE);
                chartRightArrow.setVisibility(View.GONE);
                break;
            // The tab labels select flipper children 0, 1 and 2 through their UI methods.
            case R.id.vehicle_level_txt:
                vehDetailsUIChanges();
                break;
            case R.id.speed_alerts_txt:
                speedAndAlertsUIChanges();
                break;
            case R.id.fuel_details_txt:
                fuelDetailsUIChanges();
                break;
            default:
                break;
        }
    }

    /**
     * Gives the vehicle details indicator the accent color, sets the other two to white and shows
     * flipper child 0; the two methods below do the same for children 1 and 2.
     */
    public void vehDetailsUIChanges() {
        vehicleDetailsView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        speedAlertsView.setBackgroundColor(getResources().getColor(R.color.white));
        fuelDetailsView.setBackgroundColor(getResources().getColor(R.color.white));
        viewFlipper.setDisplayedChild(0);
    }

    public void speedAndAlertsUIChanges() {
        vehicleDetailsView.setBackgroundColor(getResources().getColor(R.color.white));
        speedAlertsView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        fuelDetailsView.setBackgroundColor(getResources().getColor(R.color.white));
        viewFlipper.setDisplayedChild(1);
    }

    public void fuelDetailsUIChanges() {
        vehicleDetailsView.setBackgroundColor(getResources().getColor(R.color.white));
        speedAlertsView.setBackgroundColor(getResources().getColor(R.color.white));
        fuelDetailsView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        viewFlipper.setDisplayedChild(2);
    }

    /**
     * String values for CHART_STATE; VECHILES_STATE has the same text as the field's initial
     * value.
     */
    interface ChartViewState {
        String VECHILES_STATE = "vehicle_state";
        String TOP_10_VEHICLE = "top_10_vehicle";
    }


    /**
     * Slides the top chart area from fromXDelta to toXDelta and back as two animations played in
     * sequence. Titles are set at once from CHART_STATE; when the first half ends, the pie and bar
     * WebViews swap visibility so the other chart slides back in, and titles and arrows are set
     * again. The caller must set CHART_STATE beforehand.
     */
    private void relocateCharts(float fromXDelta, float toXDelta) {
        ObjectAnimator rightOut = ObjectAnimator.ofFloat(
                topTenChartLinearLayout, "translationX", fromXDelta, toXDelta);
        ObjectAnimator leftIn = ObjectAnimator.ofFloat(
                topTenChartLinearLayout, "translationX", toXDelta, fromXDelta);
        AnimatorSet animSet = new AnimatorSet();
        // playSequentially runs rightOut to completion before leftIn starts, so the chart is at
        // the far offset when the listener below swaps the WebViews.
        animSet.playSequentially(rightOut, leftIn);
        animSet.start();
        // This first title shows while the slide runs: the top-five text for TOP_10_VEHICLE and
        // the moving, idle and stop text for any other state.
        if (CHART_STATE.equals(ChartViewState.TOP_10_VEHICLE)) {
            chartBarTitleTxt.setVisibility(View.VISIBLE);
            chartPieTitleTxt.setVisibility(View.GONE);
            chartBarTitleTxt.setText("Top 5 Vehicles Moving / Idle / Stop (Minutes) (" + mapTitleDate + ")");
        } else {
            chartBarTitleTxt.setVisibility(View.GONE);
            chartPieTitleTxt.setVisibility(View.VISIBLE);
            chartPieTitleTxt.setText("Moving/Idle/Stop(Hours) (" + mapTitleDate + ")");
        }
        rightOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the slide-out the text matches the new state but sits in the other
                // title view: the top-five text goes into the pie title view and the moving, idle
                // and stop text into the bar title view, each made visible.
                if (CHART_STATE.equals(ChartViewState.TOP_10_VEHICLE)) {
                    CHART_STATE = ChartViewState.TOP_10_VEHICLE;
                    vehiclePieWebView.setVisibility(View.GONE);
                    top10BarWebView.setVisibility(View.VISIBLE);
                    chartBarTitleTxt.setVisibility(View.GONE);
                    chartPieTitleTxt.setVisibility(View.VISIBLE);
                    chartPieTitleTxt.setText("Top 5 Vehicles Moving / Idle / Stop (Minutes) (" + mapTitleDate + ")");
                    chartLeftArrow.setVisibility(View.VISIBLE);
                    chartRightArrow.setVisibility(View.GONE);
                } else {
                    CHART_STATE = ChartViewState.VECHILES_STATE;
                    vehiclePieWebView.setVisibility(View.VISIBLE);
                    top10BarWebView.setVisibility(View.GONE);
                    chartBarTitleTxt.setVisibility(View.VISIBLE);
                    chartPieTitleTxt.setVisibility(View.GONE);
                    chartBarTitleTxt.setText("Moving/Idle/Stop(Hours) (" + mapTitleDate + ")");
                    chartLeftArrow.setVisibility(View.GONE);
                    chartRightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
