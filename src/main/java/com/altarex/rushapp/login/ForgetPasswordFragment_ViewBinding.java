/*
 * Connects ForgetPasswordFragment's annotated fields to views in the inflated layout and wires the
 * send button to onClickSignIn; unbind reverses all of it. The constructor runs once per bind
 * call. unbind may run only once, after which it throws IllegalStateException.
 */
package com.altarex.rushapp.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altarex.rushapp.R;

public class ForgetPasswordFragment_ViewBinding implements Unbinder {
  private ForgetPasswordFragment target;

  private View view2131230829;

  @UiThread
  public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class fails here with a message naming the field.
    target.edtemailid = Utils.findRequiredViewAsType(source, R.id.forget_edu_email_edt, "field 'edtemailid'", EditText.class);
    target.edtstudentid = Utils.findRequiredViewAsType(source, R.id.forget_studentid_edt, "field 'edtstudentid'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_btn_send, "field 'btnsend' and method 'onClickSignIn'");
    target.btnsend = Utils.castView(view, R.id.forget_btn_send, "field 'btnsend'", TextView.class);
    view2131230829 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap does not start two reset tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    target.forgeterror = Utils.findRequiredViewAsType(source, R.id.forget_error_txt, "field 'forgeterror'", TextView.class);
    target.forgetuserin = Utils.findRequiredViewAsType(source, R.id.forget_userinput_layout, "field 'forgetuserin'", LinearLayout.class);
    target.forgetsucces = Utils.findRequiredViewAsType(source, R.id.forget_success_layout, "field 'forgetsucces'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind fails the null check above.
    this.target = null;

    target.edtemailid = null;
    target.edtstudentid = null;
    target.btnsend = null;
    target.forgeterror = null;
    target.forgetuserin = null;
    target.forgetsucces = null;

    // The listener holds the fragment, so it is removed to let the fragment be freed.
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
