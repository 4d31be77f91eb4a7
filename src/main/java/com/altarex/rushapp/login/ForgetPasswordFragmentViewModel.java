/*
 * Runs the password-reset request for ForgetPasswordFragment. validateForm checks that the
 * fragment is visible and the device is online, then starts ForgetAsyncTask with the trimmed
 * student id and email. The task shows a progress dialog and sends a JSON body with uin and email
 * through AthleteServicesGateway off the main thread. On return it either shows an error or swaps
 * the form for the success layout and returns to login after three seconds. The fragment, its
 * activity as context, and the gateway are shared by both classes.
 */
package com.altarex.rushapp.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Pair;
import android.view.View;

import calendar.roster.servicesgateway.helper.CalenderSharedPreference;
import calendar.roster.servicesgateway.services.AthleteServicesGateway;
import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.altarex.rushapp.R;
import com.google.gson.JsonObject;

public class ForgetPasswordFragmentViewModel {

    private Context context;
    private ForgetPasswordFragment fragment;
    private AthleteServicesGateway gateway;
    private ForgetAsyncTask forgetAsyncTask;
    private CalenderSharedPreference preference;

    public ForgetPasswordFragmentViewModel(ForgetPasswordFragment fragment) {
        this.fragment = fragment;
        // Captured once, so the fragment must already be attached when the model is built, as it
        // is in onActivityCreated; otherwise getActivity() returns null.
        context = fragment.getActivity();
        gateway = new AthleteServicesGateway(context);
    }

    public void validateForm() {

        if (!isFragmentVisible()) {
            return;
        }

        // When offline, no task is started and only the network error string is shown.
        if (GlobalUtils.checkForInternetConnection(context)) {
            fragment.hideErrorMsg();
            forgetAsyncTask = new ForgetAsyncTask();
            // Argument order matters: doInBackground reads index 0 as uin and index 1 as email.
            forgetAsyncTask.execute(fragment.edtstudentid.getText().toString().trim(), fragment.edtemailid.getText().toString().trim());
        } else {
            fragment.setErrorMsg(fragment.getString(R.string.error_network));
        }

    }

    private Boolean isFragmentVisible() {
        return (fragment != null && fragment.isVisible());
    }

    private class ForgetAsyncTask extends AsyncTask<String, Void, Pair<String, String>> {

        private ProgressDialog progressDialog;

        @Override
        protected Pair<String, String> doInBackground(String... strings) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uin", strings[0]);
            jsonObject.addProperty("email", strings[1]);
            return gateway.credentialResetRequestApiCall(jsonObject.toString());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = GlobalUtils.initProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(final Pair<String, String> result) {
            super.onPostExecute(result);

            GlobalUtils.dismissProgressDialog(progressDialog);

            // The dialog is dismissed before this check, so it closes even when the user has left;
            // after that the views may already be unbound, so nothing else is touched.
            if (!isFragmentVisible()) {
                return;
            }

            // Three outcomes: null gets a fixed failure text, a non-null first means success, and
            // otherwise second is shown as the error text.
            if (result == null) {
                fragment.forgeterror.setText("Authentication failed!");
            } else if (result.first != null) {


                fragment.forgetuserin.setVisibility(View.GONE);
                fragment.forgetsucces.setVisibility(View.VISIBLE);

                // Created on the UI thread, since onPostExecute runs there. After 3000 ms, which
                // is 3 s, success() shows the login screen, unless the user has left this screen.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFragmentVisible()) {
                            fragment.success();
                        }
                    }
                }, 3000);

            } else {
                fragment.forgeterror.setText(result.second);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling stops the gateway call and closes the dialog here, because onPostExecute
            // does not run for a cancelled AsyncTask.
            gateway.cancelCredentialResetRequestApiCall();
            GlobalUtils.dismissProgressDialog(progressDialog);
        }

    }

}
