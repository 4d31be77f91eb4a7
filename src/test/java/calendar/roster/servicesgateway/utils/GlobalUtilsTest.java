/*
 * Covers GlobalUtils under Robolectric: number and date parsing with their fallbacks, the debug
 * toast, dialogs and progress, the share, browse, mail and call intents, and showing and hiding
 * the keyboard. Each test builds its own activity and reads started intents back from the
 * Robolectric shadow, where chooser intents carry the real intent in EXTRA_INTENT.
 */
package calendar.roster.servicesgateway.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.altarex.rushapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalUtilsTest {

    @Test
    public void numbersAndDatesParseAndFormatOrFallBack() {
        // Integer parsing trims spaces but falls back to 0 on a decimal; long parsing gives 0 for
        // null and double parsing 0 for text that is not a number.
        assertEquals(42, GlobalUtils.getIntegerFromString(" 42 "));
        assertEquals(0, GlobalUtils.getIntegerFromString("4.2"));
        assertEquals(0, GlobalUtils.getLongFromString(null));
        assertEquals(0d, GlobalUtils.getStringToDouble("x"), 0);
        // Whole numbers get grouping commas; a decimal string and a long of 0 both give an empty
        // string.
        assertEquals("1,234,567", GlobalUtils.getCountFormaterText("1234567"));
        assertEquals("", GlobalUtils.getCountFormaterText("12.5"));
        assertEquals("", GlobalUtils.getStringFromLong(0));

        // The database date form round-trips through Date and its epoch equals the Date's time; a
        // string in another form gives 0 and null.
        Date date = GlobalUtils.getDateFromdbFormat("2026-03-05 14:07:09");
        assertEquals("2026-03-05 14:07:09", GlobalUtils.getDBFormatFromDate(date));
        assertEquals(date.getTime(), GlobalUtils.getEpochFromDB("2026-03-05 14:07:09"));
        assertEquals(0, GlobalUtils.getEpochFromDB("05/03/2026"));
        assertNull(GlobalUtils.getDateFromdbFormat("05/03/2026"));
        // The UI form puts the day first with a three-letter month; getStringFromdbFormat turns
        // day/month/year into year-month-day and gives an empty string for the input it cannot
        // parse.
        assertEquals("05-Mar-2026 14:07:09", GlobalUtils.getStringFromUIFormat("2026-03-05 14:07:09"));
        assertEquals("2026-03-05", GlobalUtils.getStringFromdbFormat("05/03/2026"));
        assertEquals("", GlobalUtils.getStringFromdbFormat("2026-03-05x"));
        // Day, month, year and hour are all read from the same Date, with the month zero-padded.
        assertEquals("05/03/2026 03 2026 14", GlobalUtils.getUiFromatfomDate(date) + " " + GlobalUtils.getMonthfomDate(date)
                + " " + GlobalUtils.getYearfomDate(date) + " " + GlobalUtils.getHoursfomDate(date));

        // Checked against a fixed lowercase hex digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GlobalUtils.MD5("abc"));
    }

    @Test
    public void debugToastsShowOnlyInDebugBuildsAsBuildConfigSays() {
        Context context = TestSupport.context();
        // The test build counts as debug, so the first toast below is shown.
        assertTrue(GlobalUtils.isDebug(context));

        // An unknown duration such as 99 comes out as LENGTH_SHORT.
        GlobalUtils.showToast(context, "saved", 99, true);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // Reset first, so the null check sees only the call below: with null text and the flag
        // false no toast appears.
        ShadowToast.reset();
        GlobalUtils.showToast(context, null, Toast.LENGTH_LONG, false);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void dialogsAndProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set on the activity before showDialog builds its dialog from it.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);

        GlobalUtils.showDialog(activity, "Title", "Saved.");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // initProgressDialog only creates the dialog; the caller shows it, and
        // dismissProgressDialog hides a showing one.
        ProgressDialog progress = GlobalUtils.initProgressDialog(activity);
        assertFalse(progress.isShowing());
        progress.show();
        GlobalUtils.dismissProgressDialog(progress);
        assertFalse(progress.isShowing());
    }

    @Test
    public void intentsShareOpenMailAndCallAfterAskingForThePermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GlobalUtils.openShareTextIntent(activity, "Subject", "Body", "Share");
        // Share intents are wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals("Body", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Subject", text.getStringExtra(Intent.EXTRA_SUBJECT));

        // pdf is registered with the shadow MIME map; the upper-case extension below still
        // resolves, so the lookup ignores case.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        GlobalUtils.openShareFileIntent(activity, new File("/tmp/schedule.PDF"), "Share");
        Intent file = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", file.getType());

        GlobalUtils.openURLIntent(activity, "https://example.edu");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        GlobalUtils.openEmailIntent(activity, "coach@state.edu", "Practice");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The address is sent in EXTRA_EMAIL as an array.
        assertEquals("coach@state.edu", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Without CALL_PHONE no call is started; the permission is requested with the given code 7
        // instead, and after it is granted the same call starts ACTION_CALL.
        GlobalUtils.openCallIntent(activity, "tel:5550100", 7);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        GlobalUtils.openCallIntent(activity, "tel:5550100", 7);
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theKeyboardIsShownForAFieldAndHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Visibility is read from the shadow of the input method manager.
        GlobalUtils.showSoftInputKeyboard(activity, field);
        assertTrue(shadowOf(manager).isSoftInputVisible());
        GlobalUtils.hideSoftInputKeyboard(activity, field);
        assertFalse(shadowOf(manager).isSoftInputVisible());
    }
}
