/*
 * Static helpers for an Android viewer app. They format messages, check email syntax, hide the
 * soft keyboard, test connectivity and show an offline dialog, and build "yyyy-MM-dd HH:mm:ss"
 * timestamps for now or for a day a given number of days back, in UTC or the device zone. Other
 * helpers measure the gap between two such timestamps, reverse-geocode coordinates through
 * Geocoder or through an HTTP request whose JSON getCityAddress reads, apply an asset font to
 * widgets, and animate a custom snackbar inside a CoordinatorLayout. Each date helper builds its
 * own SimpleDateFormat, so calls share no formatter state.
 */
package com.cylero.android.app.viewer.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylero.android.app.viewer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class without creating an instance.
 */
public class Util {
    /**
     * Public and non-final, so any caller can reassign it; nothing in this class reads it.
     */
    public static String Sender_ID = "YOUR_SENDER_ID";
    /**
     * The field is typed as HashMap but holds a LinkedHashMap, so iteration follows insertion
     * order; it is shared process-wide, and this class never reads or writes it.
     */
    public static HashMap<String, List<String>> savevalues=new LinkedHashMap<String,List<String>>();

    /**
     * Regex to validate the email address
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^([^.@]+)(\\.[^.@]+)*@([^.@]+\\.)+([^.@]+)$");
    /**
     * Contructs the message
     *
     * @param msgVariable - arguments inserted into the message
     * @param message     - the message pattern
     * @return string message
     */
    public static String getFormatedMessage(Object[] msgVariable, String message) {
        // The result is "" rather than null when the pattern is empty or null, or when no
        // arguments are given, even if the pattern has no placeholders; for example "{0} items"
        // with {3} gives "3 items".
        String formatedMessage = "";
        if (!TextUtils.isEmpty(message) && msgVariable != null && msgVariable.length != 0) {
            // A malformed pattern, such as an unclosed brace, makes MessageFormat throw
            // IllegalArgumentException, and nothing here catches it.
            formatedMessage = MessageFormat.format(message, msgVariable);
        }
        return formatedMessage;
    }

    /**
     * Validates Email address
     *
     * @param userId Email Address
     * @return true,if the function finds the match in the email address
     */
    public static boolean isValidEmail(String userId) {
        return EMAIL_PATTERN.matcher(userId).matches();
    }

    /**
     * Takes the window token directly, so it works without an Activity or a focused view; flag 0
     * requests a plain hide.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr =
                (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The cast requires ctx to be an Activity, otherwise a ClassCastException is thrown.
        View v = ((Activity) ctx).getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static boolean isInternetConnected(Context context) {
        // Starts false and only becomes true on a connected network; with no active network
        // getActiveNetworkInfo gives null, the call on it throws, the catch logs it, and false is
        // returned.
        boolean isConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo.isConnected()) {
                isConnected = true;
            } else {
                isConnected = false;
            }
        } catch (Exception e) {
            Log.e("ContentValues", "INTERNET CONNECTED EXCEPTION " + e.toString());
        }
        return isConnected;
    }

    public static void networkFailure(Context context) {
        // The "Ok" listener adds nothing, since a positive button already dismisses the dialog;
        // setCanceledOnTouchOutside(false) applies to the dialog returned by show(), so outside
        // taps do not close it, while the back key still can.
        new AlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.internetlost)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }

        }).show().setCanceledOnTouchOutside(false);
    }

    public static String CurrentDate() {

        // Formats the current instant as UTC wall-clock time, so the string does not depend on the
        // device zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = df.format(new Date());
        return date;

    }

    public static String CurrentDateNonUTC() {

        // Same pattern as CurrentDate but in the device's default zone, so strings from the two
        // are comparable only when that zone is UTC.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = df.format(new Date());
        return date;

    }

    /**
     * Produces the same device-zone string as CurrentDateNonUTC.
     */
    public static String lastConnectCalculation() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String deviceValueLastConnect = df.format(new Date());
        return deviceValueLastConnect;
    }

    /**
     * Both strings are parsed in the device zone, and the gap is cut down to whole days; for
     * instance 36 hours apart is 129,600,000 ms, divided by 86,400,000 ms gives 1, so the result
     * is "1". Argument order does not matter because of Math.abs, and a parse failure leaves days
     * at 0 and returns "0".
     */
    public static String differenceBetweenDate(String startdate, String currentDate) {
        long days = 0;
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date sDate = sourceFormat.parse(startdate);
            Date sEdate = sourceFormat.parse(currentDate);


            days = (sDate.getTime() - sEdate.getTime()) / 1000 / 60 / 60 / 24;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return String.valueOf(Math.abs(days));


    }

    /**
     * Returns only the coarsest nonzero unit, always with a plural word: a gap of 90,061 s (1 d 1
     * h 1 min 1 s) gives "1 days ago", and 3,700 s gives "1 hours ago". A parse failure or a gap
     * under one second gives "0".
     */
    public static String printDifference(String startDate, String endDate) {
        String OutPut = new String();
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date sDate = null;
        Date sEdate = null;
        try {
            sDate = sourceFormat.parse(startDate);
            sEdate = sourceFormat.parse(endDate);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

        //milliseconds
        long different = sEdate.getTime() - sDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        // Java's % keeps the sign of the dividend, so when endDate is earlier every unit comes out
        // negative, the != 0 checks still pick the right unit, and Math.abs still prints a
        // positive count.
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        if (elapsedDays != 0) {
            OutPut = String.valueOf(Math.abs(elapsedDays) + " days ago");
        } else if (elapsedHours != 0) {
            OutPut = String.valueOf(Math.abs(elapsedHours) + " hours ago");
        } else if (elapsedMinutes != 0) {
            OutPut = String.valueOf(Math.abs(elapsedMinutes) + " minutes ago");
        } else if (elapsedSeconds != 0) {
            OutPut = String.valueOf(Math.abs(elapsedSeconds) + " seconds ago");
        } else {
            OutPut = "0";
        }
        return OutPut;
    }

    /**
     * Returns the same value as differenceBetweenDate but reaches it through minutes: 1,500
     * minutes gives 25 hours, which gives 1 day. The logged values keep their sign (start minus
     * current), and only the returned days are made absolute; a parse failure logs and returns
     * zeros.
     */
    public static String differenceBetweenTime(String startdate, String currentDate) {
        long days = 0;
        long hours = 0;
        long minutes = 0;

        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date sDate = sourceFormat.parse(startdate);
            Date sEdate = sourceFormat.parse(currentDate);


            minutes = ((sDate.getTime() - sEdate.getTime()) / 1000) / 60;
            hours = minutes / 60;
            days = hours / 24;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtil.d("minutes" + minutes);
        LogUtil.d("hours" + hours);
        LogUtil.d("Days" + days);

        return String.valueOf(Math.abs(days));


    }

    /**
     * Takes today's UTC date from CurrentDate, appends midnight, then parses that in the device
     * zone and formats it in UTC. The result is device-local midnight of the UTC date, shown in
     * UTC: at UTC+5:30 it reads 18:30:00 on the day before. An exception returns "".
     */
    public static String StratingDate() {

        String result = "";

        try {
            String[] seperate = CurrentDate().split(" ");


            String dateUTC = seperate[0] + " " + "00:00:00";
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date parsed = sourceFormat.parse(dateUTC);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            result = formatter.format(parsed);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * For i days back, mill is i * 1000 and the long product with 60*60*24 is i * 86,400,000 ms,
     * so i = 1 means one day ago. It returns the two-digit day of month in the device zone. i *
     * 1000 is int arithmetic, so i must stay within about ±2,147,483.
     */
    public static String DifferedDate(int i) {
        int mill = i * 1000;
        // The (long) cast comes before multiplying by 60*60*24, so the product of up to 86,400,000
        // per day does not wrap in int.
        long l = System.currentTimeMillis() - (long) mill * 60 * 60 * 24;
        Date d = new Date(l);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String yesterda = sdf.format(d);

        return yesterda.split("-")[2];

    }
    /**
     * The "MMMM" field gives the full month name in the default locale for the day i days back,
     * and only that middle field is returned.
     */
    public static String DifferMonthYear(int i) {
        int mill = i * 1000;
        long l = System.currentTimeMillis() - (long) mill * 60 * 60 * 24;
        Date d = new Date(l);

        SimpleDateFormat sdf = new SimpleDateFormat("yy-MMMM-dd");

        String month_year = sdf.format(d).split("-")[1];

        return month_year;

    }
    /**
     * Returns the four-digit year of the day i days back; the month and day fields are formatted
     * and then dropped.
     */
    public static String YearAlone(int i) {
        int mill = i * 1000;
        long l = System.currentTimeMillis() - (long) mill * 60 * 60 * 24;
        Date d = new Date(l);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");

        String month_year = sdf.format(d).split("-")[0];

        return month_year;

    }


    /**
     * Gives device-local midnight of the day i days back, shown in UTC, or null if parsing fails.
     */
    public static String SevenDayStartingDate(int i) {
        String finaldate = null;
        int mill = i * 1000;
        try {
            Date d = new Date(System.currentTimeMillis() - (long) mill * 60 * 60 * 24);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


            String yesterda = sdf.format(d) + " 00:00:00";


            // SimpleDateFormat.parse(String) stops once "yyyy-MM-dd" is consumed and ignores the
            // appended time text, so midnight comes from the date-only parse.
            Date dat = sdf.parse(yesterda);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            finaldate = formatter.format(dat);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finaldate;

    }

    /**
     * Same as SevenDayStartingDate but formatted in the device zone, so the output is simply
     * "yyyy-MM-dd 00:00:00" for the day i days back.
     */
    public static String SevenDayStartingDateNonUTC(int i) {
        String finaldate = null;
        int mill = i * 1000;
        try {
            Date d = new Date(System.currentTimeMillis() - (long) mill * 60 * 60 * 24);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


            String yesterda = sdf.format(d) + " 00:00:00";


            Date dat = sdf.parse(yesterda);

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            finaldate = formatter.format(dat);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return finaldate;

    }

    public static String SevenDayEndDate(int i) {
        String finaldate = null;
        try {
            // i == 0 returns the current moment in UTC. Any other i returns 23:59:59 of the local
            // day i days back, formatted in UTC.
            if (i == 0) {
                finaldate = CurrentDate();
            } else {
                int mill = i * 1000;
                Date d = new Date(System.currentTimeMillis() - (long) mill * 60 * 60 * 24);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


                String yesterda = sdf.format(d) + " 23:59:59";

                SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Unlike the start-date helpers, this parse uses the full pattern, so 23:59:59 is
                // kept as device-local time before it is converted to UTC.
                Date dat = simpleformat.parse(yesterda);


                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                finaldate = formatter.format(dat);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finaldate;

    }

    /**
     * i == 0 returns the current device-zone time; any other i returns "yyyy-MM-dd 23:59:59" of
     * the day i days back, with no zone conversion.
     */
    public static String SevenDayEndDateNonUTC(int i) {
        String finaldate = null;
        try {
            if (i == 0) {
                finaldate = CurrentDateNonUTC();
            } else {
                int mill = i * 1000;
                Date d = new Date(System.currentTimeMillis() - (long) mill * 60 * 60 * 24);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


                String yesterda = sdf.format(d) + " 23:59:59";

                SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dat = simpleformat.parse(yesterda);


                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                finaldate = formatter.format(dat);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finaldate;

    }

    /**
     * "EEE" gives the abbreviated weekday name, in the default locale, of the day i days back.
     */
    public static String getDay(int i) {

        int mill = i * 1000;
        long l = System.currentTimeMillis() - (long) mill * 60 * 60 * 24;
        Date d = new Date(l);

        SimpleDateFormat sdf = new SimpleDateFormat("EEE");

        String yesterda = sdf.format(d);

        return yesterda;

    }

    /**
     * Keeps the current time of day and moves it back by whole days, so the result is not midnight
     * or end of day.
     */
    public static String getDate(int i) {

        int mill = i * 1000;
        long l = System.currentTimeMillis() - (long) mill * 60 * 60 * 24;
        Date d = new Date(l);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String yesterda = sdf.format(d);

        return yesterda;

    }

    /**
     * Date only, in the device zone, for the day i days back; i = 0 is today.
     */
    public static String getDatewithoutTime(int i) {

        int mill = i * 1000;
        long l = System.currentTimeMillis() - (long) mill * 60 * 60 * 24;
        Date d = new Date(l);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String yesterda = sdf.format(d);

        return yesterda;

    }

    public static String address(double lat, double lng, Context con) {
        String finaladdress = new String();
        if (con != null) {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(con, Locale.getDefault());

            try {
                addresses = geocoder.getFromLocation(lat, lng, 1);


                if (addresses.size() > 0) {
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    finaladdress = address + "," + city + "," + state + "," + country;
                }
            } catch (IOException e) {
                e.printStackTrace();
                finaladdress = "";
            }
        }


        return finaladdress;

    }

    /**
     * Joins the two arguments as "lat,lng" and returns the formatted address of the first result.
     * It returns null when the request throws IOException, when there are no results, or when the
     * JSON does not fit.
     */
    public static String getLocationCityName(String params, String params2) {

        JSONObject result = null;
        try {
            result = getLocationFormGoogle(params + "," + params2);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (getCityAddress(result));
    }

    /**
     * Appends every address line from 0 to getMaxAddressLineIndex, each followed by "\n", so a
     * non-empty result ends in a newline. Any exception or an empty list leaves "".
     */
    public static String getLocationFromGeoCodeGoogle(Context context, double lat, double lng) {
        String address = "";
        try {
            final Geocoder geocoder = new Geocoder(context);
            List<Address> addressList = geocoder.getFromLocation(lat, lng, 1);
            if (addressList.size() > 0) {
                final Address fetchedAddress = addressList.get(0);
                final StringBuilder addressStringBuilder = new StringBuilder();
                for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                    addressStringBuilder.append(fetchedAddress.getAddressLine(i)).append("\n");
                }
                address = addressStringBuilder.toString();

            }
        } catch (Exception e) {
            Log.e("GEOCODE LOCATION", e.toString());
        }
        return address;
    }

    /**
     * Sends a GET and joins the body lines without separators, which leaves JSON meaning
     * unchanged. Android throws NetworkOnMainThreadException if this runs on the main thread, so
     * callers need a background thread. Other IOExceptions, such as a failed connection, propagate
     * to the caller.
     */
    protected static JSONObject getLocationFormGoogle(String latlng) throws IOException {

        //====Using Google Map API to achieve this=========>>

        String apiRequest = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latlng + "&sensor=true" + "&key=" + "YOUR_API_KEY";

        if (latlng.contains(",")) {
        }
        JSONObject jsonObject = null;
        try {
            URL url = new URL(apiRequest);
            HttpURLConnection httpconnection = (HttpURLConnection) url.openConnection();
            httpconnection.setRequestMethod("GET");
            httpconnection.setDoInput(true);
            httpconnection.setDoOutput(false);

            BufferedReader in = null;
            String inputLine;
            StringBuffer response = new StringBuffer();
            try {
                in = new BufferedReader(
                        new InputStreamReader(httpconnection.getInputStream()));
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } finally {
                // The reader is closed and the connection dropped in finally, so both are released
                // even when reading throws.
                if (in != null) {
                    in.close();
                }
                httpconnection.disconnect();
            }

            // This empty object is what gets returned when the body is not valid JSON; a
            // MalformedURLException instead leaves the result null.
            jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(response.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * For {"results":[{"formatted_address":"X"}]} it returns "X". A null input, a missing key, an
     * empty array, or a first entry without formatted_address gives null.
     */
    protected static String getCityAddress(JSONObject result) {
        if (result != null && result.has("results")) {
            try {
                JSONArray array = result.getJSONArray("results");

                if (array.length() > 0) {
                    return array.getJSONObject(0).getString("formatted_address");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Loads the asset font again on each call; if loading fails the stack trace is printed and the
     * widget keeps its current typeface. The overloads below differ only in the widget type.
     */
    public static void setTypeface(Context context, TextView textView) {
        try {
            Typeface roboBlack = Typeface.createFromAsset(context.getAssets(),
                    "fonts/NotoSans-Regular.ttf");
            textView.setTypeface(roboBlack);
        } catch (Exception e) {
            // Font was not found in assets
            e.printStackTrace();
        }
    }

    public static void setTypeface(Context context, EditText editText) {
        try {
            Typeface roboBlack = Typeface.createFromAsset(context.getAssets(),
                    "fonts/NotoSans-Regular.ttf");
            editText.setTypeface(roboBlack);
        } catch (Exception e) {
            // Font was not found in assets
            e.printStackTrace();
        }
    }

    public static void setTypeface(Context context, Button button) {
        try {
            Typeface roboBlack = Typeface.createFromAsset(context.getAssets(),
                    "fonts/NotoSans-Regular.ttf");
            button.setTypeface(roboBlack);
        } catch (Exception e) {
            // Font was not found in assets
            e.printStackTrace();
        }
    }

    public static void setTypeface(Context context, TextInputLayout textInputLayout) {
        try {
            Typeface roboBlack = Typeface.createFromAsset(context.getAssets(),
                    "fonts/NotoSans-Regular.ttf");
            textInputLayout.setTypeface(roboBlack);
        } catch (Exception e) {
            // Font was not found in assets
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when activity is null; otherwise view must not be null. After a 2000 ms first
     * animation and a 1000 ms pause, a 400 ms slide to -height runs, and then the container is
     * emptied.
     */
    public static void showCustomSnackBar(final Activity activity, final CoordinatorLayout view, final String messageText) {
        if (activity != null) {
            // Removes whatever the container already holds, such as an earlier snackbar, so the
            // new one is its only child.
            view.removeAllViews();
            final View view1 = activity.getLayoutInflater().inflate(R.layout.snackbar_custom_view, null);
            final LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.rootLL);

            final TextView textView = (TextView) view1.findViewById(R.id.snackbar_text_new);
            final Button button = (Button) view1.findViewById(R.id.snackbar_action_new);
            // The action button is hidden, so the bar shows only the message text.
            button.setVisibility(View.GONE);

            linearLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
            textView.setTextColor(Color.WHITE);
            textView.setText(messageText);
            view.addView(view1);
            linearLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            // The view was just added and has not been laid out yet, so getHeight() is 0 here and
            // this 2000 ms animation ends at translationY 0.
            view1.animate()
                    .translationY(view1.getHeight())
                    .alpha(1)
                    .setDuration(2000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(
                        Animator animation) {
                    super.onAnimationEnd(animation);
                    // new Handler() binds to the current thread's Looper; animator callbacks run
                    // on the UI thread, so the delayed slide-out is posted there.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (view1 != null) {
                                view1.animate()
                                        .translationY(-view1.getHeight())
                                        .alpha(1)
                                        .setDuration(400).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(
                                            Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (view != null) {
                                            // Clears the whole container, not only view1.
                                            view.removeAllViews();
                                        }
                                    }
                                });
                            }
                        }
                    }, 1000);
                }
            });

        }
    }

    public static String convertMilliSecToDate(){
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added. Nothing is zero-padded, so the fifth of
        // January comes out as year-1-5.
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(mYear + "-" + mMonth + "-" + mDay);
    }

    /**
     * Same unpadded year-month-day format as the no-argument version, taken from an epoch
     * millisecond value in the device's default zone.
     */
    public static String convertMilliSecToDate(long millStr){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millStr);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(mYear + "-" + mMonth + "-" + mDay);
    }
}
