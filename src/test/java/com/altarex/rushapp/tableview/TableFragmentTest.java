/*
 * Checks the table viewer reached from the settings menu. The test signs in, stores the events the
 * local ApiServer gives athlete 501, opens SettingsActivity and clicks the first options item,
 * which puts a TableFragment into android.R.id.content. It then picks calendar_master in the
 * fragment's spinner and checks the HTML the web view got. Last, it starts another read and
 * destroys the activity while that read runs.
 */
package com.altarex.rushapp.tableview;

import android.app.Dialog;
import android.widget.Spinner;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.dashboard.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableFragmentTest {

    @Test
    public void theSettingsMenuOpensTheTableViewerThatShowsAChosenTableAsHtmlAndDropsAReadOnLeaving() {
        TestSupport.signIn();
        TestSupport.storeEvents();
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        RoboMenu menu = new RoboMenu(settings);
        settings.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        // The fragment shows up only after the main looper runs its transaction, so the test polls
        // for it.
        TestSupport.await(() -> settings.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        TableFragment table = (TableFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);

        Spinner spinner = table.getView().findViewById(R.id.table_spn);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add((String) spinner.getAdapter().getItem(i));
        }
        // The list itself is the failure message, so a failure shows which table names the spinner
        // offered.
        assertTrue(names.toString(), names.contains("calendar_master"));
        spinner.setSelection(names.indexOf("calendar_master"));
        // The selection starts a read behind a progress dialog; once that dialog is dismissed, the
        // HTML has been handed to the web view.
        TestSupport.awaitProgress();

        String html = shadowOf(table.webView).getLastLoadDataWithBaseURL().data;
        // The column name and two values of the stored Weights event must each be in a table cell.
        assertTrue(html, html.contains("<td>cal_event_id</td>") && html.contains("<td>Weights</td>")
                && html.contains("<td>#43A047</td>"));

        // leaving while a read runs drops it and its dialog
        table.onItemSelected(spinner, null, names.indexOf("android_metadata"), 0);
        // Taken right after the read starts, so this is that read's progress dialog.
        Dialog reading = ShadowDialog.getLatestDialog();
        controller.destroy();
        // If the dialog stays up, await gives up after 10 seconds and the next assert fails.
        TestSupport.await(() -> !reading.isShowing());
        assertFalse(reading.isShowing());
    }
}
