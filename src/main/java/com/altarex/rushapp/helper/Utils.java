/*
 * Stateless static helpers used across the app. They parse and format numbers and dates with fixed
 * fallback strings for bad input, build alert and progress dialogs, and run fragment transactions
 * whose animations depend on the API level. They also read and write default shared preferences,
 * measure the screen, and do Java object serialization. Each call builds its own formatter, so
 * nothing is shared between calls.
 */
package com.altarex.rushapp.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.altarex.rushapp.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Turns null into "", so callers can set text without a null check.
     */
    public static String getText(String text) {
        if (TextUtils.isEmpty(text))
            return "";
        else
            return text;
    }

    /**
     * The "00.00" pattern pads to two integer digits and gives exactly two decimals. "5.5" becomes
     * "05.50", and 1234.567 becomes "1234.57". Empty or non-numeric input gives "00.00".
     */
    public static String getTextQuantity(String quantity) {
        DecimalFormat df = new DecimalFormat("00.00");
        if (TextUtils.isEmpty(quantity))
            return "00.00";
        else {
            try {
                return df.format(Double.parseDouble(quantity));
            } catch (NumberFormatException e) {
                return "00.00";
            } catch (NullPointerException e) {
                return "00.00";
            } catch (ClassCastException e) {
                return "00.00";
            }
        }
    }

    /**
     * Rounds to a whole number with at least two digits, using DecimalFormat's default half-even
     * rounding. "7.6" gives "08", "2.5" gives "02", and bad input gives "00".
     */
    public static String getTextPrices(String quantity) {
        DecimalFormat df = new DecimalFormat("00");
        if (TextUtils.isEmpty(quantity))
            return "00";
        else {
            try {
                return df.format(Double.parseDouble(quantity));
            } catch (NumberFormatException e) {
                return "00";
            } catch (NullPointerException e) {
                return "00";
            } catch (ClassCastException e) {
                return "00";
            }
        }
    }

    /**
     * Uses the same rules as getTextPrices: "9" gives "09" and "abc" gives "00".
     */
    public static String getTextTime(String quantity) {
        DecimalFormat df = new DecimalFormat("00");
        if (TextUtils.isEmpty(quantity))
            return "00";
        else {
            try {
                return df.format(Double.parseDouble(quantity));
            } catch (NumberFormatException e) {
                return "00";
            } catch (NullPointerException e) {
                return "00";
            } catch (ClassCastException e) {
                return "00";
            }
        }
    }

    /**
     * Each overload ends in createDialog. The three shorter ones pass true for the Cancel button,
     * but it only appears when a click listener is given.
     */
    public static void showDialog(Context context, String message) {
        createDialog(context, "", message, null, true);
    }

    public static void showDialog(Context context, String title, String message) {
        createDialog(context, title, message, null, true);
    }

    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener clickListener) {
        createDialog(context, title, message, clickListener, true);
    }

    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener clickListener, boolean isNegativeButton) {
        createDialog(context, title, message, clickListener, isNegativeButton);
    }

    /**
     * Does nothing for a null context. Any other context must be an Activity, because of the cast
     * at the isFinishing check. Without a listener the dialog has one "OK" button that only closes
     * it. With one, the listener is on the neutral "OK " button and Cancel is optional. Since the
     * dialog cannot be cancelled, a button press is the only way to close it.
     */
    private static void createDialog(Context context, String title, String message, DialogInterface.OnClickListener clickListener, boolean isNegativeButton) {

        if (context != null) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setInverseBackgroundForced(true);
            builder.setCancelable(false);
            if (clickListener == null) {
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
            } else {
                if (isNegativeButton) { // optional Cancel button
                    builder.setNegativeButton("Cancel", null);
                }
                builder.setNeutralButton("OK ", clickListener);
            }
            // Skips showing the dialog on an activity that is already finishing, since its window
            // is going away.
            if (!((Activity) context).isFinishing()) {
                builder.show();
            }

        }
    }


    /**
     * Built the same way as createDialog but with Yes and No labels, and with the same rule that
     * the context must be an Activity.
     */
    public static void logoutDialog(Context context, String title, String message, DialogInterface.OnClickListener clickListener, boolean isNegativeButton) {

        if (context != null) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setInverseBackgroundForced(true);
            builder.setCancelable(false);
            if (clickListener == null) {
                builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
            } else {
                if (isNegativeButton) { // optional No button
                    builder.setNegativeButton("No", null);
                }
                builder.setNeutralButton("yes ", clickListener);
            }
            if (!((Activity) context).isFinishing()) {
                builder.show();
            }

        }
    }

    public static String getDecimalTwoDigit(float price) {
        try {
            // Goes through String.valueOf, so the float's short decimal form is rounded rather
            // than its binary expansion. 2.345f gives "2.345", then half-up rounding gives "2.35".
            // NaN or infinity makes BigDecimal throw, and the result is "0".
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(price));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getCurrencyFormatted(String price) {

        if (TextUtils.isEmpty(price)) {
            return "$";
        }

        try {
            BigDecimal bigDecimal = new BigDecimal(price);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            // The US currency format with a symbol of "$ " turns "1234.5" into "$ 1,234.50". The
            // plain negative prefix gives negatives a leading "-" instead of the default form.
            // Empty or unparseable input gives just "$".
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);

            DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
            decimalFormatSymbols.setCurrencySymbol("$ ");
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            decimalFormat.setNegativePrefix("-");
            decimalFormat.setNegativeSuffix("");
            return decimalFormat.format(bigDecimal);
        } catch (Exception e) {
            return "$";
        }
    }


    public static String getNumber(String quantity) {

        if (TextUtils.isEmpty(quantity))
            return "0";
        else {
            // Only plain digit strings pass through, so "-5", "3.2" and "12a" all become "0".
            if (TextUtils.isDigitsOnly(quantity))
                return quantity;
            else
                return "0";
        }
    }

    public static void hideSoftInputKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it on purpose.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Returns a third of the screen width.
     */
    public static int getBitmapWidth(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // For example, a screen 1080 pixels wide gives 360.
        return metrics.widthPixels / 3;
    }


    public static Pair<Integer, Integer> getUserThumbnailSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Widths under 640 lose a quarter, so 480 becomes 360. Widths from 640 to 1279 lose a
        // third, so 900 becomes 600. Widths of 1280 or more are kept as they are.
        if (width < 320) {
            height = width = width - width / 4;

        } else if (width < 640) {
            height = width = width - width / 4;
        } else if (width < 1280) {
            width = width - width / 3;
            height = width;

        }

        // square thumbnail based on the screen width
        return Pair.create(width, width);
    }

    /**
     * Returns a non-cancelable spinner ProgressDialog with a loading message.
     */
    public static ProgressDialog getProgressDialog(Context context) {
        // The caller must call show(), then dismiss() when done, because the dialog cannot be
        // cancelled.
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("loading...");
        mProgressDialog.setCancelable(false);
        return mProgressDialog;
    }


    /**
     * Null, empty and non-numeric strings all give 0.0, so callers never see a parse exception.
     */
    public static Double getStringToDouble(String data) {

        if (TextUtils.isEmpty(data))
            return 0.0;
        else {
            try {
                return Double.parseDouble(data);
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
    }

    /**
     * Below API 21 it sets XML slide animations. On later versions the animation comes from the
     * fragment's own transitions, as in BaseFragment. The back-stack entry is named after the
     * fragment's class. commit runs later, not at once.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerID, boolean isAddToBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (Build.VERSION.SDK_INT < 21)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

        ft.replace(containerID, fragment);
        if (isAddToBackStack)
            ft.addToBackStack(fragment.getClass().getSimpleName());
        ft.commit();
    }

    /**
     * The fragment is tagged with title. The back-stack entry takes that name when it is
     * non-empty, and null otherwise.
     */
    public static void replaceFragmentWithTag(FragmentManager fragmentManager, Fragment fragment,
                                              int containerID, boolean isAddToBackStack, String title) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (Build.VERSION.SDK_INT < 21)
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

        ft.replace(containerID, fragment, title);
        if (isAddToBackStack && !TextUtils.isEmpty(title))
            ft.addToBackStack(title);
        else if (isAddToBackStack)
            ft.addToBackStack(null);

        ft.commit();
    }


    /**
     * Uses Java serialization, so every object reached from obj must be Serializable, or
     * writeObject throws an IOException. The stream is not flushed before the bytes are read.
     */
    public static byte[] serialize(Object obj) throws IOException, OutOfMemoryError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);

        return out.toByteArray();
    }

    /**
     * Reads back bytes made by serialize. The class must be on the classpath, or
     * ClassNotFoundException is thrown.
     */
    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        ObjectInputStream is = new ObjectInputStream(in);
        return is.readObject();
    }



    public static Date getDateFromString(String charDate) {

        // Get calendar set to current date and time
        Calendar c = Calendar.getInstance();
        // The format is day/month/year, a dash, then 24-hour time. An empty or unparseable string
        // leaves the calendar unchanged, so the result is the current time.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy-HH:mm", Locale.ENGLISH);
        try {
            if (!TextUtils.isEmpty(charDate))
                c.setTime(sdf.parse(charDate));
            return c.getTime();

        } catch (ParseException e) {
            return c.getTime();
        }

    }

    public static String getDBtoUIDate(String charDate) {

        if (TextUtils.isEmpty(charDate))
            return "";

        // Turns the database form yyyy-MM-dd into dd/MM/yyyy for display. Empty or unparseable
        // input gives "".
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        java.text.SimpleDateFormat sdf2 = new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = sdf.parse(charDate);
        } catch (ParseException e) {
            return "";
        }

        return sdf2.format(date);
    }

    public static String getStringFromDate(Date date) {

        // Writes the same pattern getDateFromString reads, so a round trip drops seconds and
        // milliseconds.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy-HH:mm", Locale.ENGLISH);

        return sdf.format(date);
    }

    public static String getStringDateFromDate(Date date) {

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        return sdf.format(date);
    }


    public static String getStringTimeFromDate(Date date) {

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm", Locale.ENGLISH);

        return sdf.format(date);
    }

    /**
     * Empty, decimal or out-of-range input, such as "3.5" or "99999999999", gives 0 because
     * Integer.valueOf throws.
     */
    public static int getInteger(String value) {
        try {
            if (TextUtils.isEmpty(value))
                return 0;
            else
                return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    public static int getColor(Context context, int resID) {
        // On API 23 and up it uses Context.getColor. Older versions use the Resources call, which
        // ignores the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(resID);
        } else {
            return context.getResources().getColor(resID);
        }
    }

    public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After removing the fragment it also pops the newest back-stack entry. Both steps run
        // later, not at once.
        transaction.remove(fragment);
        transaction.commit();
        fragmentManager.popBackStack();
    }

    public static String getSavedPreferenceData(Context mContext, String key) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        // Returns "" when the key was never saved.
        return sharedPref.getString(key, "");
    }

    public static void setSavedPreferenceData(Context applicationContext, String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getSavedPreferenceData call right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Determines if the two dates fall on the same calendar day.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Both dates are formatted in the default time zone, so "same day" means the same calendar
        // day there.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String date1Format = simpledateformat.format(date1);
        String date2Format = simpledateformat.format(date2);

        return date1Format.equals(date2Format);

    }

    public static boolean isNull(String string) {
        // Besides null and "", it treats the exact strings "null", "<null>" and "(null)" as null.
        // The match is case-sensitive, so "NULL" counts as a value.
        if (string == null || string.equals("<null>") || string.equals("(null)") || string.equals("null") || string.length() == 0) {
            return true;
        }
        return false;
    }



}
