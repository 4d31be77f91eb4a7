/*
 * Static helpers shared across the app: a build-flag lookup by reflection, logging and toasts,
 * connectivity checks, resource and clipboard access, runtime permission requests, progress and
 * alert dialogs, share, call, URL and email intents, screen-based bitmap sizing, forgiving number
 * parsing, date conversion between the "yyyy-MM-dd HH:mm:ss" pattern and display patterns, and MD5
 * hex hashing. The class keeps no mutable state, so each method works only from its arguments and
 * the Context passed in. Many helpers catch their own exceptions, send them to logThis and return
 * a neutral value such as null, 0, false or an empty string. isDebug gates showToast,
 * requestMultiplePermissions backs openCallIntent, and most showDialog overloads funnel into
 * createDialog.
 */
package calendar.roster.servicesgateway.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GlobalUtils implements GlobalUtilsInterface {

    /**
     * Log tag used by the catch blocks in this class when they report through logThis.
     */
    public static final String TAG =  GlobalUtils.class.getSimpleName();

    public static final String SUCCESS = "Success";
    public static final String ALERT = "Alert";
    public static final String CONFIRM = "Confirm";
    public static final String WARNING = "Warning";

    /**
     * Returns true only when the looked-up DEBUG field holds a Boolean true; a null or non-Boolean
     * lookup result gives false, so failed lookups count as a release build.
     */
    public static boolean isDebug(Context mContext) {
        Object obj = getBuildConfigValue("DEBUG", mContext);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return false;
    }

    /**
     * Finds the app's package name through the string resource "build_config_package" and then
     * reads a public static field of that package's BuildConfig class by reflection.
     */
    private static Object getBuildConfigValue(String fieldName, Context context) {
        int resId = context.getResources().getIdentifier("build_config_package", "string",
                context.getPackageName());
        String fieldPackage = context.getString(resId);
        try {
            Class<?> cls = Class.forName(fieldPackage + ".BuildConfig");
            Field field = cls.getField(fieldName);
            // A null target is passed because BuildConfig fields are static.
            return field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null message logs nothing; with an exception the message goes to the error level together
     * with the stack trace, otherwise it goes to the debug level.
     */
    public static void logThis(String tag, String message, Throwable exception) {
        if (message != null) {
            if (exception != null) {
                Log.e(tag, message, exception);
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void showToast(Context mContext, String message, int duration, boolean isDebug) {
        // Any duration other than the two Toast constants is replaced with LENGTH_SHORT, so a raw
        // millisecond value such as 3000 becomes a short toast.
        if (duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT) {
            duration = Toast.LENGTH_SHORT;
        }
        if (message != null) {
            // With isDebug true the toast is shown only in debug builds; with isDebug false it is
            // always shown.
            if (isDebug && isDebug(mContext)) {
                Toast.makeText(mContext, message, duration).show();
            } else if (!isDebug) {
                Toast.makeText(mContext, message, duration).show();
            }
        }
    }

    public static boolean checkForInternetConnection(Context context) {
        return checkForInternetConnection(context, "Utils");
    }

    /**
     * The logFrom argument becomes the log tag if the lookup throws, so callers can see where the
     * check came from.
     */
    public static boolean checkForInternetConnection(Context context, String logFrom) {
        boolean state = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // The network must be both connected and available; a null active network means none,
            // so the result stays false.
            if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
                state = true;
            }
        } catch (Exception e) {
            String msg = "checkForInternetConnection Exception " + e.getMessage();
            GlobalUtils.logThis(logFrom, msg, e);
        }
        return state;
    }

    public static Typeface getTypeFace(Context context, String path) {
        // A null context yields null instead of a Typeface; a missing asset path is not caught
        // here.
        return context != null ? Typeface.createFromAsset(context.getAssets(), path) : null;
    }

    /**
     * Returns null when the context is null or the array id cannot be resolved; the caller owns
     * the returned TypedArray.
     */
    public static TypedArray getTypedArrayResource(Context mContext, int arrayId) {
        TypedArray typedArray = null;
        try {
            if (mContext != null) {
                typedArray = mContext.getResources().obtainTypedArray(arrayId);
            }
        } catch (Resources.NotFoundException e) {
            logThis(TAG, "getAppResources Resources.NotFoundException", e);
        } catch (Exception ex) {
            logThis(TAG, "getTypedArrayResource Exception", ex);
        }
        return typedArray;
    }

    public static String[] getStringArray(Context mContext, int arrayId) {
        return mContext.getResources().getStringArray(arrayId);
    }

    public static int[] getIntArray(Context mContext, int arrayId) {
        return mContext.getResources().getIntArray(arrayId);
    }

    /**
     * Returns null rather than an empty list for a null or zero-length array; otherwise the
     * ArrayList is a separate, resizable copy.
     */
    public static ArrayList<String> convertStringArrayToArrayList(String[] values) {
        if (values != null && values.length > 0) {
            return new ArrayList<String>(Arrays.asList(values));
        }
        return null;
    }

    public static String getContentFromClipboard(Context context) {
        String content = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Reads only the first clip item as text; an empty clipboard or a non-text item makes
            // this chain throw, and the method then returns the empty string.
            content = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception e) {
            logThis(TAG, "getContentFromClipboard Exception", e);
        }
        return content;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestMultiplePermissions(Activity activity, String[] permissions, int requestCode) {
        if (isAPILevelAbove_23()) {
            List<String> permissionsNeeded = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean shouldGrant = activity.checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED;
                if (shouldGrant) {
                    permissionsNeeded.add(permission);
                }
            }
            if (!permissionsNeeded.isEmpty()) {
                activity.requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        requestCode);
            }
        }
    }

    /**
     * Despite the name, API level 23 itself also counts.
     */
    public static boolean isAPILevelAbove_23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static ProgressDialog initProgressDialog(Context mContext) {
        return initProgressDialog(mContext, null, false, true);
    }

    public static ProgressDialog initProgressDialog(Context mContext, String message) {
        return initProgressDialog(mContext, message, false, true);
    }

    /**
     * The dialog is only built, not shown; the caller must show it, and the result is null when
     * the context is null or construction throws.
     */
    public static ProgressDialog initProgressDialog(Context mContext, String message, boolean isCancellable,
                                                    boolean isIndeterminate) {
        ProgressDialog progressDialog = null;
        try {
            if (mContext != null) {
                if (message == null) {
                    // A null message falls back to a default loading text, which is why the
                    // one-argument overload passes null.
                    message = "Loading. Please wait...";
                }
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCancelable(isCancellable);
                progressDialog.setMessage(message);
                progressDialog.setIndeterminate(isIndeterminate);
            }
        } catch (Exception e) {
            logThis(TAG, "initProgressDialog Exception", e);
        }
        return progressDialog;
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        // Safe to call with null or an already dismissed dialog; only a showing dialog is
        // dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Bitmap getBitmapByResourceID(Context mContext, int draweableId) {
        return BitmapFactory.decodeResource(mContext.getResources(), draweableId);
    }

    public static void openShareFileIntent(Context mContext, File fileName, String title) {
        try {
            // The share uses a file scheme Uri, and its MIME type comes from GlobalFileUtils for
            // that Uri.
            Uri finalUri = Uri.fromFile(fileName);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, finalUri);
            intent.setType(GlobalFileUtils.getMimeType(mContext, finalUri));
            mContext.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            logThis(TAG, "openShareFileIntent Exception", e);
        }
    }

    public static void openShareTextIntent(Context mContext, String subject, String body, String title) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.setType("text/plain");
            // Wrapping the intent in a chooser lets the user pick the receiving app, with title as
            // the chooser heading.
            mContext.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            logThis(TAG, "openShareTextIntent Exception", e);
        }
    }

    /**
     * The number is parsed directly as the call Uri, so it must already include its scheme, for
     * example the tel: prefix.
     */
    public static void openCallIntent(Activity mContext, String number, int phoneRequestCode) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse(number));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(callIntent);
                } else {
                    requestMultiplePermissions(mContext, new String[]{Manifest.permission.CALL_PHONE},
                            phoneRequestCode);
                }
            } else {
                mContext.startActivity(callIntent);
            }
        } catch (ActivityNotFoundException activityException) {
            logThis(TAG, "Calling failed", activityException);
        }
    }

    public static void openURLIntent(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            logThis(TAG, "Unable to open website!", e);
        }
    }

    public static void openEmailIntent(Context context, final String email, String subject) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            // The "message/rfc822" type narrows the chooser toward email apps, and the recipient
            // is wrapped in a one-element array because EXTRA_EMAIL expects a String array.
            intent.setType("message/rfc822");
            context.startActivity(Intent.createChooser(intent, "Choose an Email client:"));
        } catch (Exception e) {
            logThis(TAG, "Unable to open email application!", e);
        }
    }

    public static void showDialog(Context mContext, String title, String message) {
        showDialog(mContext, title, message, null);
    }

    /**
     * Shows a status dialog with an OK button, and a Cancel button when a listener is given.
     */

    public static void showDialog(Context mContext, String dialogTitle, String dialogMessage, DialogInterface.OnClickListener listener) {
        showDialog(mContext, dialogTitle, dialogMessage, listener, true);
    }

    /**
     * Shows a status dialog with an OK button; the Cancel button is added only when a listener
     * is given and showCancelButton is true.
     */

    public static void showDialog(Context mContext, String dialogTitle, String dialogMessage,
                                  DialogInterface.OnClickListener listener, boolean showCancelButton) {
        createDialog(mContext, dialogTitle, dialogMessage, listener, showCancelButton);
    }


    /**
     * Passes an empty title, so the dialog shows only the message and the OK button.
     */
    public static void showDialog(Context mContext,String dialogMessage){
        showDialog(mContext, "", dialogMessage, null);
    }


    /**
     * The context must be an Activity, since it is cast below to check isFinishing before the
     * dialog is shown.
     */
    private static void createDialog(final Context mContext, String dialogTitle,
                                     String dialogMessage, DialogInterface.OnClickListener listener,
                                     boolean showCancelButton) {
        if (mContext != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(dialogTitle);
            alertDialog.setMessage(dialogMessage);
            alertDialog.setInverseBackgroundForced(true);
            // The dialog cannot be dismissed with the back button or an outside tap, so the user
            // must press one of its buttons.
            alertDialog.setCancelable(false);

            // With no listener there is a single OK button that only closes the dialog; with a
            // listener OK runs it, and an optional Cancel with a null listener simply dismisses.
            if (listener == null) {
                alertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }

                });

            } else {
                if (showCancelButton) {
                    alertDialog.setNegativeButton("Cancel",
                            null);
                }
                alertDialog.setNeutralButton("OK ", listener);
            }

            // Skipping show on a finishing activity keeps the dialog from being attached to a
            // window that is going away.
            if (!((Activity) mContext).isFinishing()) {
                alertDialog.show();
            }

        }
    }

    /**
     * Variant whose action button carries the caller's retry label; with no listener only a Cancel
     * button that closes the dialog appears.
     */
    public static void showDialog(Context mContext, String dialogTitle, String dialogMessage, String retry,
                                  DialogInterface.OnClickListener listener) {
        if (mContext != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(dialogTitle);
            alertDialog.setMessage(dialogMessage);
            alertDialog.setInverseBackgroundForced(true);
            alertDialog.setCancelable(false);

            if (listener == null) {
                alertDialog.setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }

                        });
            } else {
                alertDialog.setNegativeButton(" Cancel ",
                        null);
                alertDialog.setNeutralButton(retry, listener);
            }

            if (!((Activity) mContext).isFinishing()) {
                alertDialog.show();
            }

        }
    }

    /**
     * Provides the appropriate bitmap width and height for bitmap generation
     */
    public static Pair<Integer, Integer> getBitmapWidth(Context context,int scale) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels / scale;
        int width = metrics.widthPixels / scale;

        return new Pair<>(width, height);
    }

    /**
     * Provides the appropriate bitmap width for bitmap generation
     *
     * @param imageOrientaion "H" for a third of the screen height, anything else for a third of the width
     */
    public static int getBitmapWidth(Context context, String imageOrientaion) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width_h = 0;
        int height = metrics.heightPixels / 3;
        int width = metrics.widthPixels / 3;

        // For a 1080x1920 screen, "H" in any letter case gives 1920/3 = 640, while any other
        // value, null included, gives 1080/3 = 360.
        if ("H".equalsIgnoreCase(imageOrientaion)) {
            width_h = height;
        } else {
            width_h = width;
        }

        return width_h;
    }

    /**
     * Returns a square size derived only from screen width; the height is read but not used in the
     * result.
     */
    public static Pair<Integer, Integer> getUserThumbnailSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // Below 640 pixels wide the side is three quarters of the width: a width of 480 gives 480
        // - 120 = 360.
        if (width < 320) {
            int w = width - (width / 4);
            return Pair.create(w, w);

        } else if (width < 640) {
            int w = width - (width / 4);
            return Pair.create(w, w);

        } else if (width < 1280) {
            // From 640 up to 1279 pixels the side is a third of two thirds of the width: 1080
            // gives 1080 - 360 = 720, then 720 / 3 = 240.
            int w1 = width - (width / 3);
            int w = w1 / 3;
            return Pair.create(w, w);

        } else {
            // At 1280 pixels or wider the full screen width is used for both sides.
            return Pair.create(width, width);
        }

    }

    /**
     * Null, empty or non-numeric text all yield 0.0, so a real zero cannot be told apart from bad
     * input.
     */
    public static double getStringToDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0d;
        }
        double doubleValue;
        try {
            doubleValue = Double.valueOf(value);
        } catch (NumberFormatException e) {
            return 0d;
        }
        return doubleValue;
    }

    /**
     * Surrounding whitespace is trimmed first, so " 42 " gives 42; null, empty, non-numeric or
     * out-of-range input is caught and yields 0.
     */
    public static int getIntegerFromString(String string) {
        try {
            return Integer.parseInt(string.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same handling as getIntegerFromString but for the long range.
     */
    public static long getLongFromString(String string) {
        try {
            return Long.parseLong(string.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        return text;
    }

    /**
     * Adds grouping separators under the default locale, so "1234567" becomes "1,234,567" in
     * English locales; empty or non-numeric input gives an empty string.
     */
    public static Object getCountFormaterText(String count) {
        if (TextUtils.isEmpty(count)) {
            return "";
        }

        try {
            return String.format("%,d", Long.parseLong(count));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * With a view, its window token is used to hide the keyboard; with a null view the keyboard
     * state is toggled instead.
     */
    public static void hideSoftInputKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Focus is requested before showing so the keyboard attaches to this field; a null field
     * toggles the keyboard instead.
     */
    public static void showSoftInputKeyboard(Context context, EditText editText) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int drawableId) {
        Drawable drawable = null;
        // From Lollipop on, the theme-aware overload resolves theme attributes inside the
        // drawable; older devices use the deprecated single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(drawableId, context.getTheme());
        } else {
            drawable = context.getResources().getDrawable(drawableId);
        }

        return drawable;
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Context context, int colorId) {
        int color = 0;
        // From API 23 the theme-aware getColor is used; below that the deprecated call without a
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getResources().getColor(colorId, context.getTheme());
        } else {
            color = context.getResources().getColor(colorId);
        }

        return color;
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" pattern in the default time zone into epoch milliseconds;
     * empty input returns the current time, while unparseable input returns 0.
     */
    public static long getEpochFromDB(String date) {
        if (TextUtils.isEmpty(date)) {
            return new Date().getTime();
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date parsedDate = null;
        try {
            parsedDate = format.parse(date);
            Log.e("utils", "date:" + date + " dd:" + parsedDate.getTime());
            return parsedDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Formats in the same "yyyy-MM-dd HH:mm:ss" pattern that getEpochFromDB and
     * getDateFromdbFormat parse, and returns an empty string for a null date.
     */
    public static String getDBFormatFromDate(Date date) {
        if (date == null) {
            return "";
        }

        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dbFormat.format(date);
    }

    /**
     * The date must not be null here or in the day, month, year, hour and minute helpers below,
     * because none of them checks it before formatting.
     */
    public static String getUiFromatfomDate(Date date) {

        SimpleDateFormat dbFormat = new SimpleDateFormat("dd/MM/yyyy");
        return dbFormat.format(date);
    }

    public static String getDayfomDate(Date date) {

        SimpleDateFormat dbFormat = new SimpleDateFormat("dd");
        return dbFormat.format(date);
    }

    public static String getMonthfomDate(Date date) {

        SimpleDateFormat dbFormat = new SimpleDateFormat("MM");
        return dbFormat.format(date);
    }

    public static String getYearfomDate(Date date) {

        SimpleDateFormat dbFormat = new SimpleDateFormat("yyyy");
        return dbFormat.format(date);
    }

    public static String getHoursfomDate(Date date) {

        SimpleDateFormat dbFormat = new SimpleDateFormat("HH");
        return dbFormat.format(date);
    }

    public static String getMinutefomDate(Date date) {

        SimpleDateFormat dbFormat = new SimpleDateFormat("mm");
        return dbFormat.format(date);
    }

    /**
     * Zero and negative values both map to an empty string, so only positive values are shown.
     */
    public static String getStringFromLong(long longvalue) {
        if (longvalue <= 0) {
            return "";
        } else {
            return String.valueOf(longvalue);
        }
    }

    /**
     * Returns null both for null input and for text that does not match "yyyy-MM-dd HH:mm:ss".
     */
    public static Date getDateFromdbFormat(String date) {

        if (date == null) {
            return null;
        }

        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date postdate = null;
        try {
            postdate = fromUser.parse(date);
            return postdate;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return postdate;
    }

    /**
     * Reads the "yyyy-MM-dd HH:mm:ss" pattern and rewrites it as "dd-MMM-yyyy HH:mm:ss" with an
     * abbreviated month name from the default locale; empty or unparseable input gives an empty
     * string.
     */
    public static String getStringFromUIFormat(String date) {
        String converted = "";
        if (TextUtils.isEmpty(date)) {
            return converted;
        }
        SimpleDateFormat fromUser = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            converted = fromUser.format(myFormat.parse(date));
        } catch (ParseException e) {
            return converted;
        }
        return converted;
    }

    /**
     * Reads "dd/MM/yyyy" text and rewrites it as "yyyy-MM-dd", returning an empty string for empty
     * or unparseable input.
     */
    public static String getStringFromdbFormat(String date) {
        String converted = "";
        if (TextUtils.isEmpty(date)) {
            return converted;
        }
        SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            converted = format.format(fromUser.parse(date));
        } catch (ParseException e) {
            return converted;
        }
        return converted;
    }

    /**
     * Hashes the UTF-8 bytes of the input and returns 32 lowercase hex characters, or null if MD5
     * or UTF-8 is not available.
     */
    public static String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; i++) {
                // OR-ing with 0x100 forces three hex digits so the last two keep a leading zero:
                // byte 10 gives 0x10A, "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
