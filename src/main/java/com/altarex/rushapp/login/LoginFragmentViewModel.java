/*
 * Runs the sign-in request for LoginFragment. validateForm checks visibility and connectivity,
 * then LoginAsyncTask sends a JSON body with uin and password through AthleteServicesGateway in
 * the background, behind a progress dialog. On success the first AthleteDetails is stored in
 * CalenderSharedPreference, default reminder intervals are saved, and the fragment opens the
 * dashboard. Otherwise an error is shown in the fragment.
 */
package com.altarex.rushapp.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import calendar.roster.servicesgateway.helper.CalenderSharedPreference;
import calendar.roster.servicesgateway.pojo.AthleteDetails;
import calendar.roster.servicesgateway.services.AthleteServicesGateway;
import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.altarex.rushapp.R;
import com.altarex.rushapp.helper.Interval;
import com.altarex.rushapp.helper.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class LoginFragmentViewModel {

    private Context context;
    private LoginFragment fragment;
    private AthleteServicesGateway gateway;
    private LoginAsyncTask loginAsyncTask;
    private CalenderSharedPreference preference;

    public LoginFragmentViewModel(LoginFragment fragment) {
        this.fragment = fragment;
        context = fragment.getActivity();
        gateway = new AthleteServicesGateway(context);
        preference = new CalenderSharedPreference(context);
    }

    public void validateForm() {

        // Clicks or Done presses that arrive while the fragment is hidden or detached are ignored.
        if (!isFragmentVisible()) {
            return;
        }

        if (GlobalUtils.checkForInternetConnection(context)) {
            fragment.hideErrorMsg();
            loginAsyncTask = new LoginAsyncTask();
            // doInBackground reads index 0 as uin and index 1 as password, so this order must
            // match.
            loginAsyncTask.execute(fragment.edtStudentId.getText().toString().trim(), fragment.edtPassword.getText().toString().trim());
        } else {
            fragment.setErrorMsg(fragment.getString(R.string.error_network));
        }

    }

    private Boolean isFragmentVisible() {
        return (fragment != null && fragment.isVisible());
    }

    private class LoginAsyncTask extends AsyncTask<String, Void, Pair<ArrayList<AthleteDetails>, String>> {

        private ProgressDialog progressDialog;

        @Override
        protected Pair<ArrayList<AthleteDetails>, String> doInBackground(String... strings) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uin", strings[0]);
            jsonObject.addProperty("password", strings[1]);
            return gateway.verifyAthleteAccessApiCall(jsonObject.toString());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = GlobalUtils.initProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Pair<ArrayList<AthleteDetails>, String> result) {
            super.onPostExecute(result);

            GlobalUtils.dismissProgressDialog(progressDialog);

            if (!isFragmentVisible()) {
                return;
            }

            // Three outcomes: null gets a fixed failure text, a non-null list is a reply, and a
            // null list means second holds the message to show.
            if (result == null) {
                fragment.setErrorMsg("Authentication failed!");
            } else if (result.first != null) {
                // An empty list is treated as no such user; when several entries come back, only
                // the first is used.
                if (result.first.size() > 0) {
                    AthleteDetails athleteDetails = result.first.get(0);

                    preference.setAthleteDetails(athleteDetails.toString());

                    Gson gson = new Gson();
                    // Two defaults are written on each successful login, each stored as Gson JSON
                    // under a string-resource key: timed events get '1 hour before' with 60, and
                    // all-day events get '1 day before (9 AM)' with 1.
                    Interval interval = new Interval("1 hour before", 60);
                    Interval allDayEventInterval = new Interval("1 day before (9 AM)", 1);
                    Utils.setSavedPreferenceData(context, context.getString(R.string.event_interval), gson.toJson(interval));
                    Utils.setSavedPreferenceData(context, context.getString(R.string.all_day_event_interval), gson.toJson(allDayEventInterval));

                    // Called last, after the preferences are written, because it finishes the
                    // activity.
                    fragment.callDashboardActivity();
                } else {
                    fragment.setErrorMsg("No user Found.");
                }

            } else {
                fragment.setErrorMsg(result.second);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            gateway.cancelVerifyAthleteAccessApiCall();
            GlobalUtils.dismissProgressDialog(progressDialog);
        }

    }

}
