/*
 * Shows the sign-up form, a student id field and an email field, and hands the work to
 * SignUpFragmentViewModel, which reads those fields, runs the request and calls back into
 * hideErrorMsg, setErrorMsg and success. Views are bound in onCreateView, so they exist before
 * onActivityCreated builds the view model and sets up the id field; onDestroyView unbinds them
 * again. The sign-up button goes to the view model, while the have-account button and the dialog
 * listener both go back through the activity.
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

public class SignUpFragment extends BaseFragment implements TextView.OnEditorActionListener {

    /**
     * These fields are package-private so the binding class can write them and the view model can
     * read them directly; they are null again after onDestroyView.
     */
    @BindView(R.id.signup_edu_email_edt)
    EditText edtmailid;
    @BindView(R.id.signup_student_id_edt)
    EditText edtstudentid;
    @BindView(R.id.signup_btn_sign_up)
    TextView btnsignup;
    @BindView(R.id.signup_btn_haveaccnt)
    TextView btnhaveaccnt;
    @BindView(R.id.signup_txtvw_error)
    TextView signuperror;
    @BindView(R.id.signup_useredit_layout)
    LinearLayout signupuserin;
    @BindView(R.id.signup_success_layout)
    LinearLayout signupsucces;

    Unbinder unbinder;

    private SignUpFragmentViewModel model;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is made once per fragment instance and kept if the view is rebuilt; its
        // constructor reads getActivity(), which is set by this point.
        if (model == null) {
            model = new SignUpFragmentViewModel(this);
        }

        initView();
    }

    private void initView() {
        edtstudentid.setOnEditorActionListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.signup_btn_sign_up)
    public void onClickSignIn() {
        model.validateForm();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action to the field's default handling.
        return  false;
    }

    public void hideErrorMsg() {
        signuperror.setText("");
        signuperror.setVisibility(View.VISIBLE);
    }

    public void setErrorMsg(String msg) {
        signuperror.setText(GlobalUtils.getText(msg));
        signuperror.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.signup_btn_haveaccnt)
    public void onBtnClick(View view){
        if (R.id.signup_btn_haveaccnt == view.getId()) {

            getActivity().onBackPressed();
        }
    }

    /**
     * The button index is ignored, so every dialog button goes back the same way.
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            getActivity().onBackPressed();
        }
    };

    public DialogInterface.OnClickListener getDialogListener() {
        return dialogListener;
    }

    public void success() {
        // Hands a new LoginFragment to Utils.replaceFragment for R.id.container; the view model
        // calls this once the success layout has been shown.
        Utils.replaceFragment(getActivity().getSupportFragmentManager(), new LoginFragment(), R.id.container, false);
    }
}
