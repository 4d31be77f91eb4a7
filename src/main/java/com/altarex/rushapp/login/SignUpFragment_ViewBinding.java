/*
 * Connects SignUpFragment's annotated fields and click methods to the inflated layout when
 * ButterKnife.bind is called, and undoes this in unbind. The constructor finds each view by id,
 * casts it to the field type and stores it in the fragment. The two buttons also get click
 * listeners, and their views are kept in fields so unbind can remove those listeners. unbind nulls
 * every fragment field and listener, and a second call throws because target is already null.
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

public class SignUpFragment_ViewBinding implements Unbinder {
    private SignUpFragment target;

    private View view2131230926;
    private View view2131230925;

    @UiThread
    public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the quoted field if the id is missing
        // from the layout or the view has another type.
        target.edtmailid = Utils.findRequiredViewAsType(source, R.id.signup_edu_email_edt, "field 'edtmailid'", EditText.class);
        target.edtstudentid = Utils.findRequiredViewAsType(source, R.id.signup_student_id_edt, "field 'edtstudentid'", EditText.class);
        view = Utils.findRequiredView(source, R.id.signup_btn_sign_up, "field 'btnsignup' and method 'onClickSignIn'");
        target.btnsignup = Utils.castView(view, R.id.signup_btn_sign_up, "field 'btnsignup'", TextView.class);
        view2131230926 = view;
        // DebouncingOnClickListener filters out repeat clicks that arrive in the same instant as
        // the first, before calling the fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSignIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.signup_btn_haveaccnt, "field 'btnhaveaccnt' and method 'onBtnClick'");
        target.btnhaveaccnt = Utils.castView(view, R.id.signup_btn_haveaccnt, "field 'btnhaveaccnt'", TextView.class);
        view2131230925 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through, and onBtnClick checks it against the
                // have-account id.
                target.onBtnClick(p0);
            }
        });
        target.signuperror = Utils.findRequiredViewAsType(source, R.id.signup_txtvw_error, "field 'signuperror'", TextView.class);
        target.signupuserin = Utils.findRequiredViewAsType(source, R.id.signup_useredit_layout, "field 'signupuserin'", LinearLayout.class);
        target.signupsucces = Utils.findRequiredViewAsType(source, R.id.signup_success_layout, "field 'signupsucces'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignUpFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes unbind single-use: a second call hits the null check above.
        this.target = null;

        target.edtmailid = null;
        target.edtstudentid = null;
        target.btnsignup = null;
        target.btnhaveaccnt = null;
        target.signuperror = null;
        target.signupuserin = null;
        target.signupsucces = null;

        view2131230926.setOnClickListener(null);
        view2131230926 = null;
        view2131230925.setOnClickListener(null);
        view2131230925 = null;
    }
}
