/*
 * Binds and clears the fragment's WebView field. The constructor looks the view up in the source
 * hierarchy and assigns it, and unbind drops both that field and the reference to the fragment.
 */
package com.altarex.rushapp.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarex.rushapp.R;

/**
 * Binds AcknowledgmentsFragment's WebView. The lookup throws if the layout lacks the id.
 */
public class AcknowledgmentsFragment_ViewBinding implements Unbinder {
  private AcknowledgmentsFragment target;

  @UiThread
  public AcknowledgmentsFragment_ViewBinding(AcknowledgmentsFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.acknowledgments_web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcknowledgmentsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
