/*
 * Login screen. It binds the student id, password and error views, creates LoginFragmentViewModel
 * once the activity exists, and sends both the sign-in button and the keyboard's Done action on
 * the password field to validateForm. The sign-up, forgot-password and acknowledgments buttons
 * each replace this fragment in R.id.container, passing true to Utils.replaceFragment. The model
 * reads the two EditText fields and calls back into hideErrorMsg, setErrorMsg and
 * callDashboardActivity.
 */
package com.altarex.rushapp.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.altarex.rushapp.R;
import com.altarex.rushapp.dashboard.DashBoardActivity;
import com.altarex.rushapp.helper.BaseFragment;
import com.altarex.rushapp.helper.Utils;

/**
 * A Login Fragment which is used to show fragment_login to user for login.
 */

public class LoginFragment extends BaseFragment implements EditText.OnEditorActionListener {

    Unbinder unbinder;
    @BindView(R.id.login_student_id_edt)
    EditText edtStudentId;
    @BindView(R.id.login_password_edt)
    EditText edtPassword;
    @BindView(R.id.login_forgot_btn)
    TextView btnForgot;
    @BindView(R.id.login_sign_up_btn)
    TextView btnSignUp;
    @BindView(R.id.login_error_txt)
    TextView txtError;

    /**
     * Built in onActivityCreated rather than the constructor, because it needs getActivity() to be
     * non-null.
     */
    private LoginFragmentViewModel model;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (model == null) {
            model = new LoginFragmentViewModel(this);
        }
        initView();
    }

    private void initView() {
        edtPassword.setOnEditorActionListener(this);
        // Slide transitions exist only from API 21 (Lollipop); older devices keep the default
        // animation.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setEnterTransition(new Slide(Gravity.RIGHT));
            setExitTransition(new Slide(Gravity.LEFT));
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the views and their listeners; the model stays away from them afterwards
        // through its isVisible check.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.login_sign_in_btn)
    public void onClickSignIn() {
        model.validateForm();
    }

    @OnClick({R.id.login_sign_up_btn, R.id.login_forgot_btn, R.id.acknowledgment_button})
    public void onBtnClick(View view) {
        // One handler serves three buttons: the view id picks the screen, and any other id does
        // nothing.
        if (R.id.login_sign_up_btn == view.getId()) {
            Utils.replaceFragment(getActivity().getSupportFragmentManager(), new SignUpFragment(), R.id.container, true);
        } else if (R.id.login_forgot_btn == view.getId()) {
            Utils.replaceFragment(getActivity().getSupportFragmentManager(), new ForgetPasswordFragment(), R.id.container, true);
        } else if (R.id.acknowledgment_button == view.getId()) {
            Utils.replaceFragment(getActivity().getSupportFragmentManager(), new AcknowledgmentsFragment(), R.id.container, true);
        }
    }

    public void hideErrorMsg() {
        txtError.setText("");
        // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift when
        // an error appears.
        txtError.setVisibility(View.INVISIBLE);
    }

    public void setErrorMsg(String error) {
        txtError.setText(GlobalUtils.getText(error));
        txtError.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE submits. Returning false lets the system still apply its default
        // handling, such as hiding the keyboard.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            model.validateForm();
        }
        return false;
    }

    /**
     * Start Dashboard Activity.
     */
    public void callDashboardActivity() {
        Intent intent = new Intent(getActivity(), DashBoardActivity.class);
        // Finishing the hosting activity removes the login screen, so Back from the dashboard does
        // not return here.
        getActivity().finish();
        getActivity().startActivity(intent);
    }
}
