/*
 * Binds MonthFragment's calenderContainer field to the required view with id
 * calendar_viewer_container, and sets that field back to null on unbind.
 */
package com.altarex.rushapp.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altarex.rushapp.R;

public class MonthFragment_ViewBinding implements Unbinder {
  private MonthFragment target;

  @UiThread
  public MonthFragment_ViewBinding(MonthFragment target, View source) {
    this.target = target;

    target.calenderContainer =
        Utils.findRequiredViewAsType(source, R.id.calendar_viewer_container, "field 'calenderContainer'",
            ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthFragment target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calenderContainer = null;
  }
}
