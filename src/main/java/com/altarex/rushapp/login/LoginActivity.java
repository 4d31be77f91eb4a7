/*
 * Entry screen. It skips straight to the dashboard when CalenderSharedPreference reports a stored
 * login, and otherwise shows LoginFragment in R.id.container.
 */
package com.altarex.rushapp.login;

import android.content.Intent;
import android.os.Bundle;

import calendar.roster.servicesgateway.helper.CalenderSharedPreference;

import com.altarex.rushapp.R;
import com.altarex.rushapp.dashboard.DashBoardActivity;
import com.altarex.rushapp.helper.BaseActivity;
import com.altarex.rushapp.helper.Utils;

public class LoginActivity extends BaseActivity {

    private CalenderSharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preference = new CalenderSharedPreference(this);


        // Checked on every creation, so a stored login takes effect each time the activity starts.
        if (preference.isAlreadyLogin()) {
            callDashboardActivity();
        } else {
            Utils.replaceFragment(getSupportFragmentManager(), new LoginFragment(), R.id.container, false);
        }

    }

    /**
     * Start Dashboard Activity.
     */
    public void callDashboardActivity() {
        Intent intent = new Intent(this, DashBoardActivity.class);
        // Finishing before starting removes the login screen from the task, so Back from the
        // dashboard does not return here.
        finish();
        startActivity(intent);
    }
}
