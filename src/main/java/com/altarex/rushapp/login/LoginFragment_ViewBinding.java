/*
 * Links LoginFragment's fields to views in the inflated layout and routes clicks. The forgot,
 * sign-up and acknowledgment buttons all call onBtnClick with the clicked view, and the sign-in
 * button calls onClickSignIn. Each clicked view is kept in its own field so unbind can detach its
 * listener. unbind nulls the fragment's fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.altarex.rushapp.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altarex.rushapp.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131230866;

  private View view2131230867;

  private View view2131230864;

  private View view2131230733;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class fails here with a message naming the field.
    target.edtStudentId = Utils.findRequiredViewAsType(source, R.id.login_student_id_edt, "field 'edtStudentId'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.login_password_edt, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_forgot_btn, "field 'btnForgot' and method 'onBtnClick'");
    target.btnForgot = Utils.castView(view, R.id.login_forgot_btn, "field 'btnForgot'", TextView.class);
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onBtnClick can tell the buttons apart by id.
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sign_up_btn, "field 'btnSignUp' and method 'onBtnClick'");
    target.btnSignUp = Utils.castView(view, R.id.login_sign_up_btn, "field 'btnSignUp'", TextView.class);
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.txtError = Utils.findRequiredViewAsType(source, R.id.login_error_txt, "field 'txtError'", TextView.class);
    // Sign-in and acknowledgment have no field in the fragment, so only a listener is attached to
    // each.
    view = Utils.findRequiredView(source, R.id.login_sign_in_btn, "method 'onClickSignIn'");
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.acknowledgment_button, "method 'onBtnClick'");
    view2131230733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check instead of nulling the
    // fields twice.
    this.target = null;

    target.edtStudentId = null;
    target.edtPassword = null;
    target.btnForgot = null;
    target.btnSignUp = null;
    target.txtError = null;

    // Each of the four listeners captures the fragment, so removing them lets it be freed once its
    // view is gone.
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230733.setOnClickListener(null);
    view2131230733 = null;
  }
}
