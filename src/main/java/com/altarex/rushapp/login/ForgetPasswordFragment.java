/*
 * Password-reset screen that collects a student id and an email address and hands them to
 * ForgetPasswordFragmentViewModel when the send button is pressed. The model reads the two
 * EditText fields directly. It calls back into hideErrorMsg, setErrorMsg, success and the two
 * layouts to switch from the input form to the success message. The model is created in
 * onActivityCreated, after binding in onCreateView, so the views exist before it can touch them.
 */
package com.altarex.rushapp.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import calendar.roster.servicesgateway.utils.GlobalUtils;

import com.altarex.rushapp.R;
import com.altarex.rushapp.helper.BaseFragment;
import com.altarex.rushapp.helper.Utils;

public class ForgetPasswordFragment extends BaseFragment implements EditText.OnEditorActionListener {
    Unbinder unbinder;
    @BindView(R.id.forget_edu_email_edt)
    EditText edtemailid;
    @BindView(R.id.forget_studentid_edt)
    EditText edtstudentid;
    @BindView(R.id.forget_btn_send)
    TextView btnsend;
    @BindView(R.id.forget_error_txt)
    TextView forgeterror;
    @BindView(R.id.forget_userinput_layout)
    LinearLayout forgetuserin;
    @BindView(R.id.forget_success_layout)
    LinearLayout forgetsucces;
    private ForgetPasswordFragmentViewModel model;

    public ForgetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The model is built once per fragment instance and captures the activity as its context
        // at that moment.
        if (model == null) {
            model = new ForgetPasswordFragmentViewModel(this);
        }
        initView();
    }

    private void initView() {
        edtstudentid.setOnEditorActionListener(this);

    }

    @Override
    public void onDestroyView() {
        // Clears every bound view. The model checks isVisible before touching them, so a task that
        // finishes later does not reach these nulled fields.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.forget_btn_send)
    public void onClickSignIn() {
        model.validateForm();
    }

    public void hideErrorMsg() {
        forgeterror.setText("");
        forgeterror.setVisibility(View.VISIBLE);
    }

    public void setErrorMsg(String error) {
        forgeterror.setText(GlobalUtils.getText(error));
        forgeterror.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    public DialogInterface.OnClickListener getDialogListener(){
        return dialogListener;
    }

    /**
     * Closes the screen by acting as if Back was pressed. It is exposed through getDialogListener
     * for use as a dialog button listener.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getActivity().onBackPressed();
        }
    };

    public void success() {
        // Puts a fresh LoginFragment in R.id.container with false as the last argument, as
        // LoginActivity does for its first screen; LoginFragment passes true when it opens this
        // screen.
        Utils.replaceFragment(getActivity().getSupportFragmentManager(), new LoginFragment(), R.id.container, false);
    }
}
