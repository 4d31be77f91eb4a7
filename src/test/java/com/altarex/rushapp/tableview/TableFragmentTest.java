package com.altarex.rushapp.tableview;

import android.widget.Spinner;

import com.altarex.rushapp.R;
import com.altarex.rushapp.TestSupport;
import com.altarex.rushapp.dashboard.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TableFragmentTest {

    @Test
    public void theSettingsMenuOpensTheTableViewerThatShowsAChosenTableAsHtml() {
        TestSupport.signIn();
        TestSupport.storeEvents();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(settings);
        settings.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        TestSupport.await(() -> settings.getSupportFragmentManager().findFragmentById(android.R.id.content) != null);
        TableFragment table = (TableFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);

        Spinner spinner = table.getView().findViewById(R.id.table_spn);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add((String) spinner.getAdapter().getItem(i));
        }
        assertTrue(names.toString(), names.contains("calendar_master"));
        spinner.setSelection(names.indexOf("calendar_master"));
        TestSupport.awaitProgress();

        String html = shadowOf(table.webView).getLastLoadData().data;
        assertTrue(html, html.contains("<td>cal_event_id</td>") && html.contains("<td>Weights</td>"));
    }
}
