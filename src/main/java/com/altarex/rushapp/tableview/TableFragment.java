/*
 * Lets the user pick a table name from a spinner and shows that table's contents, read as HTML
 * from TableDatabase, in a WebView. Views are bound in onCreateView; onActivityCreated then opens
 * the database and fills the spinner with its table names. Each selection starts a TableSync task
 * that reads the chosen table in the background behind a progress dialog and loads the returned
 * HTML on the main thread. onDestroyView cancels the latest task before unbinding, so its result
 * does not reach a cleared WebView.
 */
package com.altarex.rushapp.tableview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import calendar.roster.servicesgateway.database.TableDatabase;

import com.altarex.rushapp.R;

import java.util.ArrayList;

public class TableFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.table_spn)
    Spinner spinner;

    Unbinder unbinder;

    @BindView(R.id.table_web)
    WebView webView;
    private Context context;

    private ArrayList<String>tableList;

    private TableDatabase database;

    /**
     * Holds the most recently started read; each new selection replaces it.
     */
    private TableSync tableSync;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_table, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        database = new TableDatabase(getActivity());
        initView();
    }

    private void initView() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        ArrayList tableNameList = database.getTableNameList();
        spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, tableNameList));
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A read still running is dropped with its dialog, as its result has no view to go to.
        if (tableSync != null) {
            tableSync.cancel(true);
            tableSync.dialog.dismiss();
        }
        unbinder.unbind();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        tableSync = new TableSync();
        // The adapter holds the names from getTableNameList, so the item is cast to the String
        // table name that doInBackground reads.
        tableSync.execute((String) parent.getAdapter().getItem(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private class TableSync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the returned HTML string goes straight to onPostExecute.
            return database.getDataFromTable(params[0]);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity context saved in onActivityCreated, as a dialog needs a window to
            // show in.
            dialog = new ProgressDialog(context);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String html) {
            super.onPostExecute(html);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Loads the HTML string directly, with a null base URL and UTF-8 encoding, replacing
            // whatever table was shown before.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
