/*
 * Runs the sign-up request for SignUpFragment and reports the outcome back onto its views.
 * validateForm checks that the fragment is visible and the connection check passes, then starts
 * SignUpAsyncTask with the trimmed student id and email; otherwise it shows the network error
 * instead. The task shows a progress dialog and sends a JSON body to the gateway off the main
 * thread. On return it hides the dialog and sets either an error text or the success layout,
 * followed by a delayed switch to login. Each callback rechecks visibility, since the user may
 * leave while the request runs.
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

public class SignUpFragmentViewModel {

    private SignUpFragment fragment;
    private CalenderSharedPreference preference;
    private Context context;
    private AthleteServicesGateway gateway;

    private SignUpAsyncTask signUpAsyncTask;

    public SignUpFragmentViewModel(SignUpFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        gateway = new AthleteServicesGateway(context);
    }

    public void validateForm() {
        // Nothing is started if the fragment is detached or hidden, for example when a click
        // arrives while the screen is leaving.
        if (!isFragmentVisible()) return;
        if (GlobalUtils.checkForInternetConnection(context)) {
            fragment.hideErrorMsg();
            signUpAsyncTask = new SignUpAsyncTask();
            // Argument order matters: doInBackground reads index 0 as the id and index 1 as the
            // email.
            signUpAsyncTask.execute(fragment.edtstudentid.getText().toString().trim(),
                    fragment.edtmailid.getText().toString().trim());
        } else {
            fragment.setErrorMsg(fragment.getString(R.string.error_network));
        }
    }

    private Boolean isFragmentVisible() {
        return (fragment != null && fragment.isVisible());
    }

    private class SignUpAsyncTask extends AsyncTask<String, Void, Pair<String, String>> {

        private ProgressDialog progressDialog;

        @Override
        protected Pair<String, String> doInBackground(String... strings) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("uin", strings[0]);
            jsonObject.addProperty("email", strings[1]);
            return gateway.initialCredentialRequestApiCall(jsonObject.toString());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = GlobalUtils.initProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Pair<String, String> result) {
            super.onPostExecute(result);
            GlobalUtils.dismissProgressDialog(progressDialog);
            // The dialog is dismissed before the visibility check, so it never stays up after the
            // user has left.
            if (!isFragmentVisible()) return;
            // A null pair means no usable response and a non-null first value means success;
            // otherwise second carries the message shown to the user.
            if (result == null) {
                fragment.signuperror.setText("Authentication failed!");
            } else if (result.first != null) {
                // success
                fragment.signupuserin.setVisibility(View.GONE);
                fragment.signupsucces.setVisibility(View.VISIBLE);

                // The Handler is created on the main thread, so success() runs there after the
                // success layout has been shown for 3000 ms, unless the user has left this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFragmentVisible()) {
                            fragment.success();
                        }
                    }
                },3000);


            } else {
                //failure
                fragment.signuperror.setText(result.second);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            gateway.cancelInitialCredentialRequestApiCall();
            GlobalUtils.dismissProgressDialog(progressDialog);
        }
    }

}
